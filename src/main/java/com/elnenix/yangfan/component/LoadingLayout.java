/*
 * Switches one screen between mutually exclusive states: loading, error, no data, data and update.
 * It does this by toggling the caller's data view and four ViewStubs found under the root. Each
 * stub is inflated the first time its state is shown and is then only shown or hidden. showStatus
 * records the last state and steers showErrorViewOrToastError: an error during loading replaces
 * the screen with the error view, while an error in any other state only raises a toast.
 * Construction always starts in the loading state.
 */
package com.elnenix.yangfan.component;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

public class LoadingLayout
{
    private ViewStub loadingViewStub;
    private View dataView;
    private View loadView;
    private View errorView;
    private View noDataView;
    private TextView errorMsgTv = null;
    private ViewStub errorViewStub;
    private ViewStub noDataViewStub;
    /**
     * Status codes run 1000 (data), 1001 (no data), 1002 (error), 1003 (loading) and, declared
     * further down, 1004 (update).
     */
    public static final int STATUS_DATA = 1000;
    public static final int STATUS_NO_DATA = STATUS_DATA + 1;
    public static final int STATUS_ERROR = STATUS_NO_DATA + 1;
    public static final int STATUS_LODA = STATUS_ERROR + 1;
    private int showStatus;
    private OnClickListener errorClickListener = null;
    private OnClickListener backClickListener = null;
    private ViewStub updateViewStub;
    private View updateView;


    public LoadingLayout(View root, View dataView, OnClickListener errorClickListener, OnClickListener titleBack)
    {
        this.dataView = dataView;
        this.errorClickListener = errorClickListener;
        backClickListener = titleBack;
        loadingViewStub = root.findViewById(R.id.loadView);
        errorViewStub = root.findViewById(R.id.errorView);
        noDataViewStub = root.findViewById(R.id.noDataView);
        updateViewStub = root.findViewById(R.id.updateView);
        // A back listener means the overlay title bar with its back button is shown from the first
        // frame.
        if (titleBack != null)
        {
            showLoadingView(true);
        }
        else {
        	showLoadingView();
        }
    }

    public LoadingLayout(View root, View dataView, OnClickListener errorClickListener)
    {
        this(root, dataView, errorClickListener, null);
    }

    public void showErrorViewOrToastError(String errorMsg, String toastMsg)
    {
        showErrorViewOrToastError(errorMsg, toastMsg, false);
    }

    public void showErrorViewOrToastError(String errorMsg, String toastMsg, boolean showTitle)
    {
        // Only the loading state escalates to the error view. In any other state, for example a
        // refresh failing while data is already on screen, the current views stay and the status
        // is set back to STATUS_DATA.
        if (showStatus == STATUS_LODA)
        {
            showStatus = STATUS_ERROR;
            setViewVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE, showTitle);
            // errorMsgTv is looked up only when the error stub is inflated, which
            // setViewVisibility has just done. The check covers an error layout without an
            // error_msg view.
            if(errorMsgTv != null)
            {
                errorMsgTv.setText(errorMsg);
            }
        }
        else
        {
            showStatus = STATUS_DATA;
            showToast(toastMsg);
        }
    }

    public void showLoadingView()
    {
        showLoadingView(false);
    }

    public void showLoadingView(boolean showTitle)
    {
    	KLog.d();
        showStatus = STATUS_LODA;
        setViewVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE, showTitle);
    }


    public void showNoDateView()
    {
        showNoDateView(false);
    }

    public void showNoDateView(boolean showTitle)
    {
        showStatus = STATUS_NO_DATA;
        setViewVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE, View.GONE, showTitle);
        KLog.d();
    }

    public void showListView()
    {
        showStatus = STATUS_DATA;
        // The data view never gets a title bar, so the title flag is fixed to false.
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE, false);
        KLog.d();
    }

    public void showUpdateView()
    {
        showUpdateView(false);
    }

    public void showUpdateView(boolean showTitle)
    {
        showStatus = STATUS_UPDATE;
        setViewVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE, showTitle);
        KLog.d();
    }

    /**
     * This is a constant expression, so it is 1004 even though it is declared after its first use
     * in showUpdateView.
     */
    public final static int STATUS_UPDATE = STATUS_LODA + 1;
    public int getShowStatus()
    {
        return showStatus;
    }

    /**
     * Arguments are View visibility constants in the order loading, error, no data, data, update,
     * and every caller passes exactly one VISIBLE. The data view is toggled first, then each
     * overlay. An overlay that was never inflated is left alone when it is to be hidden.
     */
    private void setViewVisibility(int loading, int error, int noData, int data, int updateVision, boolean showTitle)
    {
        setVisibility(dataView, data);
        if (View.VISIBLE == loading)
        {
            if(loadView == null)
            {
                // A ViewStub can be inflated only once, so the inflated view is kept and reused on
                // later shows.
                loadView = loadingViewStub.inflate();
            }
            loadView.setVisibility(loading);
            initTitle(loadView, showTitle);
        }
        else if(loadView != null)
        {
            loadView.setVisibility(loading);
        }

        if (View.VISIBLE == error)
        {
            if (errorView == null)
            {
                errorView = errorViewStub.inflate();
                // The retry listener and message view are wired only on the first inflation,
                // because later shows reuse the same view.
                errorView.setOnClickListener(errorClickListener);
                errorMsgTv = (TextView) errorView.findViewById(R.id.error_msg);
            }
            errorView.setVisibility(error);
            initTitle(errorView, showTitle);
        }
        else if(errorView != null)
        {
            errorView.setVisibility(error);
        }

        if (View.VISIBLE == noData)
        {
            if(noDataView == null)
            {
                noDataView = noDataViewStub.inflate();
            }
            noDataView.setVisibility(noData);
            initTitle(noDataView, showTitle);
        }
        else if(noDataView != null)
        {
            noDataView.setVisibility(noData);
        }
        
        if (View.VISIBLE == updateVision)
        {
            if(updateView == null)
            {
                updateView = updateViewStub.inflate();
            }
            updateView.setVisibility(updateVision);
            initTitle(updateView, showTitle);
        }
        else if(updateView != null)
        {
            updateView.setVisibility(updateVision);
        }
    }

    private void initTitle(View root, boolean showTitle)
    {
        // The title is themed on every show, whether it ends up visible or not.
        View title = root.findViewById(R.id.title);
        SkinSupportTitleBar.setTitleColorByTheme(title);
        View titleBack = root.findViewById(R.id.title_left);
        if(showTitle)
        {
            setVisibility(title, View.VISIBLE);
            if(titleBack != null)
            {
                // The back listener is attached only when the title is shown. If backClickListener
                // is null, the back view gets no click handler.
                titleBack.setOnClickListener(backClickListener);
            }
        }
        else
        {
            setVisibility(title, View.GONE);
        }
    }

    private void setVisibility(View view, int Visibility)
    {
        if(view == null)
        {
            return;
        }
        // Skips the call when the view already has the requested visibility. Null views, such as
        // an overlay without a title, are ignored.
        if(view.getVisibility() == Visibility)
        {
            return;
        }
        else
        {
            view.setVisibility(Visibility);
        }

    }

    private void showToast(String msg)
    {
        if (!TextUtils.isEmpty(msg))
        {
            // Uses the application context, so the toast does not depend on any activity. Null or
            // empty messages show nothing.
            Toast.makeText(AppApplication.getApp().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            KLog.d(msg);
        }
    }

}
