/*
 * Wires a SwipeToLoadLayout, supplied by the subclass through getSwipeToLoadLayout, to the list's
 * pull-to-refresh and load-more flows. initView registers this fragment as both listeners and
 * leaves load-more off. onRefresh and onLoadMore pass the work to doRefreshPage and
 * doLoadMorePage. The data callbacks then re-enable load-more, record whether all data is loaded
 * by comparing the adapter count with the reported total, and stop whichever spinner mCurrentState
 * points to. mHasLoadAllData is the shared flag that makes later load-more pulls end at once.
 */
package com.elnenix.yangfan.community.ui;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.log.KLog;

import java.util.List;

/**
 * 支持下拉刷新和加载更多的列表fragment
 */

public abstract class SwipeToLoadListFragment extends BaseListFragment implements OnRefreshListener, OnLoadMoreListener {

    protected SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * Set by setLoadMore after each successful page. While it is true, onLoadMore only closes the
     * footer and requests nothing.
     */
    protected boolean mHasLoadAllData = false;

    @Override
    protected void initView() {
        super.initView();
        mSwipeToLoadLayout = getSwipeToLoadLayout();
        if (mSwipeToLoadLayout != null) {
            mSwipeToLoadLayout.setRefreshEnabled(supportRefresh());
            // Load-more stays off until onSuccessCallBack turns it on, so a pull-up cannot start
            // before any page has arrived.
            mSwipeToLoadLayout.setLoadMoreEnabled(false);
            mSwipeToLoadLayout.setOnRefreshListener(this);
            mSwipeToLoadLayout.setOnLoadMoreListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        KLog.d();
        if (mHasLoadAllData) {
            KLog.d("has load all data");
            // The footer may already be showing from the user's pull, so it is closed here even
            // though no request is made.
            if (mSwipeToLoadLayout.isLoadingMore()) {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        } else {
            doLoadMorePage();
        }
    }

    @Override
    public void onRefresh() {
        KLog.d();
        // Stopping and disabling load-more first keeps the user from starting a page load during
        // the refresh; onSuccessCallBack enables it again.
        cancelLoadMore();
        doRefreshPage();
    }

    @Override
    public void refreshCurrentPage(boolean showLoading) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:"+showLoading);
        // Does nothing when refresh is off, no layout was supplied, or a refresh is already
        // running. With showLoading the layout's refresh header is shown; otherwise onRefresh runs
        // directly with no header.
        if (supportRefresh() && mSwipeToLoadLayout != null && !mSwipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (showLoading) {
                mSwipeToLoadLayout.setRefreshing(true);
            } else {
                onRefresh();
            }
        }
    }

    /**
     * 支持加载更多
     */
    protected boolean supportLoadMore() {
        return true;
    }

    protected boolean supportRefresh() {
        return true;
    }

    @Override
    public void onSuccessCallBack(int totalCount, List dataList) {
        super.onSuccessCallBack(totalCount, dataList);
        // Re-enabled on every success, because onRefresh disabled it through cancelLoadMore.
        mSwipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
        setLoadMore(totalCount);
    }

    protected void setLoadMore(int totalCount) {
        if (supportLoadMore()) {
            // A null adapter counts as not fully loaded. Example: 20 items shown with totalCount
            // 45 keeps load-more open, while 45 of 45 marks everything loaded. When load-more is
            // unsupported, the flag is left as it was.
            if (mAdapter == null || mAdapter.getCount() < totalCount) {
                mHasLoadAllData = false;
                mSwipeToLoadLayout.setHasLoadAll(false);
            } else {
                mHasLoadAllData = true;
                mSwipeToLoadLayout.setHasLoadAll(true);
            }
        }
    }

    @Override
    public void onFinishCallBack(int code) {
        super.onFinishCallBack(code);
        // 1: 刷新，2: 加载更多
        if (this.mCurrentState == REFRESH_STATUS) {
            if (mSwipeToLoadLayout.isRefreshing()) {
                mSwipeToLoadLayout.setRefreshing(false);
            }
        } else if (this.mCurrentState == LOADMORE_STATUS) {
            if (mSwipeToLoadLayout.isLoadingMore()) {
                mSwipeToLoadLayout.setLoadingMore(false);
            }
        }

    }

    /**
     * 结束刷新
     */
    private void cancelRefreshing() {
        if (!supportRefresh()) return;
        if (mSwipeToLoadLayout.isRefreshing()) {
            mSwipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * 结束加载更多
     */
    private void cancelLoadMore() {
        // Unlike cancelRefreshing, it also disables load-more, and it does so only when load-more
        // is supported.
        if (!supportLoadMore()) return;
        if (mSwipeToLoadLayout.isLoadingMore()) {
            mSwipeToLoadLayout.setLoadingMore(false);
        }

        mSwipeToLoadLayout.setLoadMoreEnabled(false);
    }

    /**
     * 获取组件
     */
    public abstract SwipeToLoadLayout getSwipeToLoadLayout();

    public boolean isRefreshing() {
        // Returns false when no layout was supplied, so callers need no null check.
        return mSwipeToLoadLayout != null && mSwipeToLoadLayout.isRefreshing();
    }
}
