/*
 * Switches one screen between loading, error, empty and data views and records the intended state
 * in showStatus. Each show method picks a status and then calls setViewVisibility. That method
 * puts the data view in place of any view that was not supplied, and for such a missing view the
 * status becomes STATUS_DATA. showErrorViewOrToastError switches to the error view only while the
 * loading view is visible; otherwise it just shows a toast.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

/**
 *
 * @description BizControlDefaultPage 控制默认展示页
 *
 */
public class BizControlDefaultPage {
    /**
     * Values returned by getShowStatus. When the view a state needs was not supplied, STATUS_DATA
     * is recorded instead.
     */
    public static final int STATUS_DATA = 1000;//数据加载完成
    public static final int STATUS_NO_DATA = 1001;//数据为空
    public static final int STATUS_ERROR = 1002;//数据加载失败
    public static final int STATUS_LODA = 1003;//正在加载中

    private Activity mActivity;
    private int showStatus;//显示的状态
    private View loadView;//加载数据显示页
    private View noDataView;//数据为空显示页
    private View errorView;//数据加载错误显示页
    private View dataView;//数据显示页

    /**
     * Optional text view for the error message. When it is null, the error text goes to a toast
     * instead.
     */
    private TextView errorMsg = null;


    /**
     * 设置页面
     */
    public BizControlDefaultPage(Activity activity, View view, View noDataView, View loadView, View errorView,
                                 TextView errorMsg,View.OnClickListener listener) {
        this.mActivity = activity;
        this.dataView = view;
        this.noDataView = noDataView;
        this.loadView = loadView;
        this.errorView = errorView;
        // errorView may be null; in that case the click listener is not attached.
        if (errorView != null) {
            errorView.setOnClickListener(listener);
        }
        this.errorMsg = errorMsg;
    }

    /**
     * Requires noDataView to be non-null and to contain empty_msg, img_empty and goto_msg. A resId
     * of 0 or less hides the image, and an empty hint hides the text.
     */
    public void setNoDataView(int resId, String hintMsg, boolean isShowGoto) {
        TextView arg1 = (TextView) noDataView.findViewById(R.id.empty_msg);
        ImageView arg2 = (ImageView) noDataView.findViewById(R.id.img_empty);
        TextView arg3 = (TextView) noDataView.findViewById(R.id.goto_msg);
        if (resId > 0) {
            arg2.setImageResource(resId);
            arg2.setVisibility(View.VISIBLE);
        } else {
            arg2.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(hintMsg)) {
            arg1.setText(hintMsg);
            arg1.setVisibility(View.VISIBLE);
        } else {
            arg1.setVisibility(View.GONE);
        }
        if (isShowGoto) {
            arg3.setVisibility(View.VISIBLE);
        } else {
            arg3.setVisibility(View.GONE);
        }

    }

    /**
     * 错误页面显示异常，指定view不显示状态下显示toast
     *
     * @param errorShow
     *            ERROR VIEW显示信息
     */
    public void showErrorViewOrToastError(String errorShow, String errorToast) {
        int loadViewVisible = getVisibility(loadView);
        // The loading view decides how an error is shown. While it is visible, the screen switches
        // to the error state; otherwise the current views stay and only a toast appears. With no
        // loadView, the visibility reads as GONE, so errors are always toasted.
        if(loadViewVisible == View.VISIBLE) {
            // loadView可见时显示ERROR VIEW，有错误信息控件时不Toast
            if(errorView != null) {
                showStatus = STATUS_ERROR;
            } else {
                showStatus = STATUS_DATA;
            }
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
            // With an error text view present, the method returns without a toast. Without one, it
            // falls through, the status is reset to STATUS_DATA and the toast text is shown as
            // well.
            if(errorMsg != null) {
                errorMsg.setText(errorShow);
                return;
            }
        }

        showStatus = STATUS_DATA;
        // 否则仅Toast
        showToast(errorToast);
    }
    /**
     * 设置errorView点击监听
     */
    public void setErrorViewClickListener(View.OnClickListener onClickListener) {
        if (errorView != null) {
            errorView.setOnClickListener(onClickListener);
        }
    }

    /**
     * 设置页面，显示加载页面
     */
    public void showLoadingView() {
        KLog.d();
        if (loadView != null) {
            showStatus = STATUS_LODA;
        } else {
            showStatus = STATUS_DATA;
        }
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    /**
     * 设置页面，显示EMPTY页面
     */
    public void showNoDateView() {
        if (noDataView != null) {
            showStatus = STATUS_NO_DATA;
        } else {
            showStatus = STATUS_DATA;
        }
        // Unlike the other states, the empty state also asks for the data view to be visible.
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.VISIBLE);
        KLog.d();
    }

    /**
     * 设置页面，显示列表页面
     */
    public void showListView() {
        showStatus = STATUS_DATA;
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        KLog.d();
    }

    /**
     * 得到显示页面
     */
    public int getShowStatus() {
        return showStatus;
    }

    /**
     * 设置view的显示状态，未设置的view以数据显示页代替
     */
    private void setViewVisibility(int loadView, int errorView, int noDataView, int dataView) {
        // Slots are applied in the order data, load, error, empty, and each missing view is
        // replaced by the data view. When several slots fall back to it, the last one applied sets
        // its visibility.
        setVisibility(this.dataView, dataView);

        setVisibility(this.loadView == null ? this.dataView : this.loadView, loadView);

        setVisibility(this.errorView == null ? this.dataView : this.errorView, errorView);

        setVisibility(this.noDataView == null ? this.dataView : this.noDataView, noDataView);
    }

    /**
     * 设置view是否显示，如果不是当前的显示状态就显示
     */
    private void setVisibility(View targetView, int visibility) {
        if (targetView == null) {
            return;
        }
        // Calls setVisibility only when the value actually changes.
        if (targetView.getVisibility() != visibility) {
            targetView.setVisibility(visibility);
        }
    }

    /**
     * 获取view的状态是否显示的状态
     */
    private int getVisibility(View v) {
        // A missing view counts as GONE.
        if(v == null) {
            return View.GONE;
        }
        return v.getVisibility();
    }

    private void showToast(String msg) {
        // An empty or null message shows and logs nothing. The toast uses the application context,
        // not mActivity.
        if(!TextUtils.isEmpty(msg)) {
            Toast.makeText(AppApplication.getApp().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            KLog.d(msg);
        }
    }
}
