/*
 * Base for list fragments that load data through a BizBaseList and show it in an EasyRecyclerView.
 * Subclasses supply the recycler view, adapter and biz object, and this class registers itself as
 * the biz listener and as the adapter's click listener. The first page is requested only once the
 * view exists and the lazy-load callback has fired. mCurrentState records why a request was made,
 * so a success either replaces the list or appends to it. Failures show the error state while the
 * list is still loading, and a toast otherwise.
 */
package com.elnenix.yangfan.community.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.adapter.BaseListAdapter;
import com.elnenix.yangfan.community.biz.BizBaseList;

import java.util.List;

public abstract class BaseListFragment extends BaseFragment implements
        BizBaseList.ResponseListener, RecyclerArrayAdapter.OnItemClickListener {

    /**
     * 初始状态
     */
    protected static final int INIT_STATUS = 0;
    /**
     * 刷新状态
     */
    protected static final int REFRESH_STATUS = 1;
    /**
     * 加载状态
     */
    protected static final int LOADMORE_STATUS = 2;

    /**
     * Set before each request and read in onSuccessCallBack to choose between setAllData and
     * addAllData.
     */
    protected int mCurrentState = INIT_STATUS;
    protected BaseListAdapter mAdapter;
    protected EasyRecyclerView mRecyclerView;
    protected BizBaseList mBaseBiz;

    /**
     * While this stays true, doInitPage needs both readiness flags below, one set in onViewCreated
     * and one in onLazyLoad.
     */
    private boolean mIsLazyLoad = true;
    protected boolean mIsViewReadying = false;
    protected boolean mIsPageReadying = false;
    /** 错误信息 */
    protected String mErrorMsg;
    public static final String KEY_NEED_LAZY_LOAD = "BaseListFragment.key_need_lazy_load";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBiz and getAdapter are called here, so subclasses must have their own fields ready
        // before calling super.onCreate.
        mBaseBiz = getBiz();
        mBaseBiz.setResponseListener(this);
        mAdapter = getAdapter();
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();

        // Whichever of onViewCreated and onLazyLoad runs second is the one whose doInitPage call
        // actually requests data.
        mIsViewReadying = true;
        doInitPage();
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        mIsPageReadying = true;
        doInitPage();
    }

    /**
     * 获取recyclerview控件
     *
     * @return
     */
    protected abstract EasyRecyclerView getRecyclerView();

    /**
     * 获取adapter
     *
     * @return
     */
    protected abstract BaseListAdapter getAdapter();

    /**
     * 获取biz
     *
     * @return
     */
    protected abstract BizBaseList getBiz();

    /**
     * 初始化view
     */
    protected void initView() {


        // getRecyclerView may return null, in which case no adapter, layout manager or state
        // listener is set.
        mRecyclerView = getRecyclerView();
        if (mRecyclerView != null) {
            //不使用动画，避免剧烈的刷新
            RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
            // Change animations are turned off, which assumes the animator is a
            // DefaultItemAnimator; another type would fail this cast.
            if (animator != null) {
                ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
            }
             /*设置 loading view*/
            mRecyclerView
                    .setAdapterWithProgress(mAdapter);
            //设置线性管理器
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setDrawingCacheEnabled(true);
            mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

            /*设置点击*/
            mRecyclerView
                    .setOtherStateBindListener(new OtherStateBindListener() {
                        @Override
                        public void onBindView(OtherStateViewHolder holder, int state) {
                            // For state 1002, the holder's error_msg text is replaced with the
                            // stored mErrorMsg when one exists.
                            if (state == 1002) {
                                if (!TextUtils.isEmpty(mErrorMsg)) {
                                    TextView tvMsg = (TextView) holder.getView(R.id.error_msg);
                                    tvMsg.setText(mErrorMsg);
                                }
                            }
                        }

                        @Override
                        public boolean clickable() {
                            return true;
                        }

                        @Override
                        public void onItemClick(View view, int state) {
                            // Clicking the state 1002 view reloads the first page through
                            // doInitPage, which still respects the readiness checks.
                            if (state == 1002) {
                                doInitPage();
                            }
                        }
                    });
        }
    }

    @Override
    public void onItemClick(int position) {
    }

    /**
     * 初始化页面
     */
    protected void doInitPage() {
        // With lazy loading on, both mIsPageReadying and mIsViewReadying must be true before the
        // first page is requested.
        if (mIsPageReadying || !mIsLazyLoad) {
            if (mIsViewReadying) {
                mCurrentState = INIT_STATUS;
                mBaseBiz.requsetFirstPageData();
            }
        }
    }

    /**
     * 刷新界面
     */
    protected void doRefreshPage() {
        // A refresh asks for the first page again, and onSuccessCallBack then replaces the adapter
        // data instead of appending.
        mCurrentState = REFRESH_STATUS;
        mBaseBiz.requsetFirstPageData();
        refreshChildView();
    }

    /**
     * 刷新子类的界面，以及数据
     */
    protected void refreshChildView() {
        // 默认子类没有刷新
    }

    /**
     * 加载更多
     */
    protected void doLoadMorePage() {
        // Marks the request as a load-more so its results are appended to the current list.
        mCurrentState = LOADMORE_STATUS;
        mBaseBiz.requestMoreData();
    }

    @Override
    public void onStartCallBack(int requestId) {
        // Moving from the error or empty state back to progress matters for showErrorViewOrToast,
        // which shows the error view only while progress is shown.
        if (mRecyclerView.getShowStatus() == EasyRecyclerView.STATUS_ERROR || mRecyclerView.getShowStatus() == EasyRecyclerView.STATUS_EMPTY) {
            mRecyclerView.showProgress();
        }
    }

    @Override
    public void onFinishCallBack(int requestId) {
    }

    @Override
    public void onStateErrorCallBack(int requestId, int errorCode, String msg) {
        // Both messages carry the error code in parentheses, as built by getErrorStatusSting.
        showErrorViewOrToast(requestId, getErrorStatusSting(R.string.show_http_unknown_error, errorCode),
                getErrorStatusSting(R.string.http_unknown_error, errorCode));
    }

    @Override
    public void onFailedCallBack(int requestId, int error) {

        // The unknown-error texts are the default; only network and timeout errors replace them
        // with their own texts.
        String toastMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
        String showMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
        switch (error) {
            case BaseHttpResponseHandler.ERROR_STATE_NETWORK: // 网络错误
                toastMsg = CommonUtil.getResourceString(R.string.http_network_error);
                showMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
                break;
            case BaseHttpResponseHandler.ERROR_STATE_TIMEOUT: // 超时
                toastMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
                showMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                break;
            default:
                break;
        }
        showErrorViewOrToast(requestId, showMsg, toastMsg);
    }

    @Override
    public void onSuccessCallBack(int total, List pListData) {

        KLog.d("mCurrentState is " + mCurrentState);
        // INIT and REFRESH both replace the whole list with pListData, while LOADMORE adds
        // pListData after the existing items.
        switch (mCurrentState) {
            case INIT_STATUS:
            case REFRESH_STATUS:
                if (mAdapter != null) {
                    this.mAdapter.setAllData(pListData);
                }
                break;

            case LOADMORE_STATUS:
                if (mAdapter != null) {
                    this.mAdapter.addAllData(pListData);
                }
                break;
            default:
                KLog.e("unknown state : " + mCurrentState);
                break;
        }
    }

    /**
     * 加载错误页面或者toast错误
     */
    protected void showErrorViewOrToast(int requestId, String showMsg, String toastMsg) {
        // 无数据状态,判断情况调用errorView
        if (mRecyclerView.getShowStatus() == EasyRecyclerView.STATUS_PROGRESS) {
            // The message is stored first so the state 1002 binding can put it into the error
            // view.
            mErrorMsg = showMsg;
            mRecyclerView.showError();
        } else {
            // Once content is already on screen, failures become a toast, and null is passed
            // instead of the text when the fragment is hidden or not visible to the user.
            showToast(isHidden || !isVisibleToUser ? null : toastMsg);
        }
    }

    private String getErrorStatusSting(int id, int code) {

        StringBuilder errorStatus = new StringBuilder();

        // Produces the resource text followed by the code in parentheses; a resource text "Error"
        // with code 404 gives "Error(404)".
        errorStatus.append(CommonUtil.getResourceString(id)).append("(").append(code).append(")");

        return errorStatus.toString();
    }



}
