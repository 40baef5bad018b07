package com.elnenix.yangfan.community.ui;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;

import java.util.List;

/**
 * Base for paged lists. Pull-to-refresh comes from SwipeToLoadLayout, and loading more is driven
 * by the adapter's footer views. Subclasses opt in through supportRefresh and supportLoadMore.
 */
public abstract class DefaultLoadMoreListFragment extends BaseListFragment implements OnRefreshListener,
        RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener {
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Set once the more, no-more and error footers are installed. It is reset when the footers are
     * cleared, so they are installed again on the next successful load.
     */
    private boolean mHasSetLoadMore = false;

    @Override
    protected void initView() {
        super.initView();
        mSwipeToLoadLayout = getSwipeToLoadLayout();
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshEnabled(supportRefresh());
            // Load-more on the layout stays off because the adapter footer does that job instead.
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
            mSwipeToLoadLayout.setOnRefreshListener(this);
        }

        mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
    }

    @Override
    public void onErrorShow() {

    }

    /**
     * 加载更多的回调
     */
    @Override
    public void onLoadMore() {
        KLog.d();
        doLoadMorePage();
    }

    @Override
    public void onErrorClick() {
        if (mAdapter != null) {
            mAdapter.resumeMore();
        }
    }

    /**
     * 下拉刷新的回调
     */
    @Override
    public void onRefresh() {
        KLog.d();
        // A pending load-more footer is cleared first so it does not stay next to the refreshed
        // first page.
        cancelLoadMore();
        doRefreshPage();
    }

    /**
     * 取消加载更多
     */
    private void cancelLoadMore() {
        if (!supportLoadMore()) {
            return;
        }
        if (mAdapter.isLoadingMore()) {
            mAdapter.clearFooter();
            mHasSetLoadMore = false;
        }
    }

    /**
     * 刷新当前页
     * @param showLoading
     * true 则让SwipeToLoadLayout 显示刷新状态、false 则直接调用 onRefresh
     */
    @Override
    public void refreshCurrentPage(boolean showLoading) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + showLoading);
        // Skipped while a refresh is already running, so a second call never starts a duplicate
        // refresh.
        if (supportRefresh() && null != mSwipeToLoadLayout && !mSwipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (showLoading) {
                // This only shows the indicator; the page load is expected to arrive through the
                // refresh listener registered in initView.
                mSwipeToLoadLayout.setRefreshing(true);
            }
            else {
                // 只需刷新当前页但不用显示正在刷新
                onRefresh();
            }
        }
    }

    /**********************
     ** 异步任务回调 *******
     **********************/
    @Override
    public void onSuccessCallBack(int totalCount, List data) {
        super.onSuccessCallBack(totalCount, data);
        setLoadMore(totalCount);
    }

    /**
     * 在成功回调时设置加载更多
     */
    protected void setLoadMore(int totalCount) {
        if (mAdapter != null) {
            // Footers are installed only while the adapter count is below totalCount and the
            // subclass supports load more; otherwise loading more is stopped.
            if (mAdapter.getCount() < totalCount && supportLoadMore()) {
                if (!mHasSetLoadMore) {
                    mHasSetLoadMore = true;
                    mAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
                    mAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
                    mAdapter.setError(R.layout.easyrecycle_load_error_view, this);
                }
            }
            else {
                mAdapter.stopMore();
            }
        }
    }

    /**
     * 显示错误消息
     * @param requestId
     * @param mErrorMsg
     * @param toastMsg
     */
    @Override
    protected void showErrorViewOrToast(int requestId, String mErrorMsg, String toastMsg) {
        // The request id names the list, not the kind of load, so the failed load is told by
        // mCurrentState.
        switch (mCurrentState) {
            // For a load more the load-more footer is paused with the message, and onErrorClick
            // resumes it.
            case LOADMORE_STATUS:
                if (mAdapter != null) {
                    mAdapter.pauseMore(mErrorMsg);
                }
                break;
            case INIT_STATUS:
            case REFRESH_STATUS:
                // The full error view is shown only when the show status equals 1003; in any other
                // state a toast is used and the current content stays visible.
                if (mRecyclerView.getShowStatus() == EasyRecyclerView.STATUS_PROGRESS) {
                    // 显示错误信息
                    this.mErrorMsg = mErrorMsg;
                    mRecyclerView.showError();

                } else {
                    showToast(toastMsg);
                }
                break;

            default:
                showToast(toastMsg);
                break;
        }
    }


    /**
     * 回调完成
     * @param requestId
     */
    @Override
    public void onFinishCallBack(int requestId) {
        super.onFinishCallBack(requestId);
        // The refresh indicator is cleared only when mCurrentState is 1.
        if (mCurrentState == REFRESH_STATUS) {
            if (mSwipeToLoadLayout.isRefreshing()) {
                mSwipeToLoadLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 是否正在刷新当前页
     */
    public boolean isRefreshing() {
        if (mSwipeToLoadLayout != null) {
            return mSwipeToLoadLayout.isRefreshing();
        }
        return false;
    }


    /************* abstract method *************/
    /**
     * 获取 SwipeToLoadLayout
     */
    public abstract SwipeToLoadLayout getSwipeToLoadLayout();

    /**
     * 默认不支持加载更多
     */
    protected boolean supportLoadMore() {
        return false;
    }


    /**
     * 默认不支持刷新
     */
    protected boolean supportRefresh() {
        return false;
    }
}
