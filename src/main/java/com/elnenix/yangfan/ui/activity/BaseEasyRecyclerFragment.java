/*
 * Base class for a paged, pull-to-refresh list that drives requests and paging itself; subclasses
 * supply the layout, adapter, request and data merging. onCreateView inflates the layout and wires
 * up the refresh layout and recycler. onActivityCreated then loads cached data and decides whether
 * to fetch the first page. Refresh and load-more both go through queryPageData with a shared
 * listener; the query type passed in tells the listener which branch to take. curPageIdx and
 * queryPageIdx hold the paging state between calls. The first page's item count decides whether a
 * load-more footer is installed, and errors appear as an error view, a toast or a paused footer,
 * depending on the request and list state.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.player.view.GalnefenVideoView;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.List;

/**
 * <p>描述：支持EasyRecycleView列表展示的Fragment基类</p>
 * 主要提供
 * 1. 列表的初始化，包括下拉刷新、底部加载更多控件的绑定
 * 2. 下拉刷新、底部加载更多的逻辑处理，页号用整数表示
 * 3. 网络错误的逻辑处理，以及缓存数据的加载入口
 * 4. 封装了NoHttp的接入，完全由基类统一封装网络请求
 * 子类实现的接口，完成特定列表的展示：
 * 1. 需要设置页面的布局
 * 2. 需要设置下拉刷新控件ID
 * 3. 需要设置使用的适配器（RecyclerArrayAdapter的子类）
 * 4. 子类只需要组装出需要的网络请求对象及请求参数
 * 5. 实现首页数据刷新及下一页数据合并的方法，并将数据长度返回给基类
 * 6. 分页约定: 通过数据长度不小于每页数据长度来判断是否还有更多
 */

public abstract class BaseEasyRecyclerFragment extends BaseFragment
        implements OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener,
        RecyclerArrayAdapter.OnErrorListener {

    /**
     * Read from the PARAM_KEY_NEST_SCROLL argument in onCreate, defaulting to false, and kept here
     * for subclasses.
     */
    protected boolean mIsNestScroll;

    //EasyRecyclerView总布局
    protected com.aspsine.swipetoloadlayout.SwipeToLoadLayout swipeToLoadLayout = null;

    //RecycleView
    protected EasyRecyclerView mRecyclerView = null;

    //线上列表请求的网络请求参数设置
    private com.yanzhenjie.nohttp.rest.Request<BaseRespBean> request;
    /**
     * Refresh and load-more requests are kept apart so either can be cancelled by its own sign
     * without touching the other; the request field just holds the latest of the two.
     */
    private Request<BaseRespBean> refreshRequest;
    private Request<BaseRespBean> loadMoreRequest;

    //列表适配器
    protected RecyclerArrayAdapter mRecycleAdapter;

    //当前已获取的的页号
    private int curPageIdx = 0;
    //当前查询的网络请求页号
    private int queryPageIdx = 0;

    //已加载更多后提示没有更多控件,默认显示,部分栏目可配置不显示
    protected boolean mShowNoMore = true;
    //if set loadmore
    private boolean mHasSetLoadMore = false;

    //列表错误视图的提示信息
    protected String mErrorMsg;

    //是否显式要求刷新,是则刷新成功后滚动到顶部
    private boolean explicitRefresh = true;

    public static final String PARAM_KEY_NEST_SCROLL = "param_key_nest_scroll";



    /**
     * Used both as the listener's queryType and as the request cancel sign.
     */
    public static final int QUERY_TYPE_REFRESH = 1;

    public static final int QUERY_TYPE_LOADMORE = 2;

    /**
     * One listener serves both request kinds; queryType is the code passed to addToRequestQueue,
     * so the branches below can tell a first page from a next page.
     */
    private OnResponseListener<BaseRespBean> responseListener =
            new OnResponseListener<BaseRespBean>() {

                @Override
                public void onStart(int queryType) {
                    KLog.d(TAG, "start http request:" + queryType);
                }

                @Override
                public void onSucceed(int queryType, Response<BaseRespBean> response) {
                    KLog.d(TAG, "http request succeed:" + queryType);
                    // Computed for the log only; no branch below depends on it.
                    boolean isFragmtVisible = !isHidden && isVisibleToUser;
                    KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);

                    // Holds the first-page count on a successful refresh and stays 0 otherwise; it
                    // is passed on when the refresh spinner is released.
                    int itemWidth = 0;
                    BaseRespBean respBean = response.get();
                    // An empty body is treated as an unknown error with -1 appended to the
                    // message, so the text ends in "(-1)".
                    if (null == respBean) {
                        showErrorViewOrToast(queryType,getErrorStatusSting(R.string.show_http_unknown_error, -1),
                                getErrorStatusSting(R.string.http_unknown_error, -1));
                    } else if (!respBean.isSuccess()) {
                        // The subclass (by default the token check in BizLogin) gets first say. If
                        // it claims the state, nothing is shown, but a pending load-more is still
                        // paused with the server message so the footer does not stay in its
                        // loading state.
                        if (!dealRespFailState(respBean.getState(), respBean.getMessage())) {
                            if (respBean.getState() == 2063) {
                                //离线错误
                                showErrorViewOrToast(queryType, getErrorStatusSting(R.string.show_http_content_off_line, respBean.getState()),
                                        getErrorStatusSting(R.string.show_http_content_off_line, respBean.getState()));
                            } else {
                                showErrorViewOrToast(queryType, getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()),
                                        getErrorStatusSting(R.string.http_unknown_error, respBean.getState()));
                            }
                        } else if (queryType == QUERY_TYPE_LOADMORE && mRecycleAdapter != null) {
                            mRecycleAdapter.pauseMore(respBean.getMessage());
                        }
                    } else {
                        if (queryType == QUERY_TYPE_REFRESH) {
                            KLog.d(TAG, "下拉刷新接口调用成功");
                            // Reset so the next onLoadMore requests page 1.
                            curPageIdx = 0;
                            //缓存到数据库并刷新第一页数据
                            itemWidth = cacheAndRefreshFirstPageData(respBean);
                            KLog.d("pageDataCnt : " + itemWidth);
                            // explicitRefresh is false only for a silent
                            // refreshCurrentPage(false); then the scroll position is kept.
                            // Otherwise the list jumps to the top, but only if the first page
                            // brought items.
                            if (explicitRefresh) {
                                if (itemWidth > 0) {
                                    mRecyclerView.scrollToPosition(0);
                                }
                            }
                            //如果添加过更多，则判断是继续加载更多还是还是没有更多
                            if (mRecycleAdapter != null) {
                                //如果一页中存在较少的元素（不足一页），说明没有更多
                                if (itemWidth >= getPageSize()) {
                                    // mHasSetLoadMore keeps later refreshes from registering the
                                    // footer again.
                                    if (!mHasSetLoadMore && supportLoadMore()) {
                                        setLoadMore();
                                    }
                                } else {
                                    if (mShowNoMore) {
                                        mRecycleAdapter.stopMore();
                                    }
                                }
                            }

                        } else if (queryType == QUERY_TYPE_LOADMORE) {
                            KLog.d(TAG, "加载更多接口调用成功");
                            //当前存在更多,拼接下一页后，更新下一页的页号
                            int nextPageCnt = mergeNextPageData(respBean);
                            KLog.d("nextPageCnt : " + nextPageCnt);
                            // An empty next page leaves curPageIdx unchanged, so the next
                            // onLoadMore asks for the same page number again. This branch does not
                            // stop the footer itself.
                            if (nextPageCnt > 0) {
                                curPageIdx = queryPageIdx;
                            }
                        }
                    }
                    //释放刷新的锁定
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false, itemWidth);
                    }
                    // Restores the default so that the next refresh scrolls to the top again
                    // unless refreshCurrentPage(false) clears it.
                    explicitRefresh = true;
                }

                @Override
                public void onFailed(int queryType, Response<BaseRespBean> response) {
                    response.getException().getMessage();
                    KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));
                    boolean isFragmtVisible = !isHidden && isVisibleToUser;
                    KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
                    //更多和首次获取数据错误提示不相同，区别处理
                    int state = BaseHttpResponseHandler.getErrorState(response);
                    String htmlShowError = CommonUtil.getResourceString(R.string.show_http_unknown_error);
                    String htmlToastError = CommonUtil.getResourceString(R.string.http_unknown_error);
                    if (state == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {
                        //网络错误
                        htmlShowError = CommonUtil.getResourceString(R.string.show_http_network_error);
                        htmlToastError = CommonUtil.getResourceString(R.string.http_network_error);
                    } else if (state == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {
                        //超时错误
                        htmlShowError = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                        htmlToastError = CommonUtil.getResourceString(R.string.http_timeout_error);
                    }
                    //释放刷新的锁定
                    if (swipeToLoadLayout.isRefreshing()) {
                        // The spinner is released before the error is shown, so a failed refresh
                        // never leaves it spinning.
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    showErrorViewOrToast(queryType, htmlShowError, htmlToastError);
                    explicitRefresh = true;
                }

                @Override
                public void onFinish(int queryType) {
                    KLog.d(TAG, "finish http request:" + queryType);
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them mIsNestScroll stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            getArguments(bundle);
        }
    }

    private void getArguments(Bundle bundle) {
        mIsNestScroll = bundle.getBoolean(PARAM_KEY_NEST_SCROLL, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);
        View rootView = inflater.inflate(getContentViewRes(), container, false);
        swipeToLoadLayout = rootView.findViewById(getSwipeToLoadLayoutRes());
        // Pull-to-refresh follows the subclass, while the layout's own load-more is always off
        // because paging is done by the adapter footer.
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(this);

        // initArguments runs before initRecycler so that subclass arguments are available when
        // initadapter builds the adapter; initView runs last, once the list exists.
        initArguments();
        initRecycler();

        initView(rootView);

        return rootView;
    }

    private void initRecycler() {
        mRecyclerView = (EasyRecyclerView) swipeToLoadLayout.findViewById(R.id.swipe_target);
        if (mRecyclerView != null) {
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator != null) {
                // The cast assumes the default animator. Turning off change animations makes
                // updated items rebind in place without the cross-fade.
                DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) itemAnimator;
                defaultItemAnimator.setSupportsChangeAnimations(false);
            }
        }

        mRecycleAdapter = initadapter();

        mRecyclerView.setDrawingCacheEnabled(true);
        // Only the no-more view is registered up front; the load-more and error footers are added
        // later by setLoadMore, once a full first page arrives.
        mRecycleAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        mRecyclerView.setAdapterWithProgress(mRecycleAdapter);

        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        mRecyclerView.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int state) {
                //1002: 错误视图, 1001: 空视图
                if (state == 1002) {
                    // If no message has been stored, the error layout keeps its own text.
                    if (!TextUtils.isEmpty(mErrorMsg)) {
                        TextView textview = (TextView) holder.getView(R.id.error_msg);
                        textview.setText(mErrorMsg);
                    }
                }  else if(state == 1001){
                    setEmptyViewInfo(holder, state);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View view, int state) {
                // Tapping the list-level error view shows progress and requests the first page
                // again.
                if (state == 1002) {
                    //重新拉取数据
                    mRecyclerView.showProgress();
                    queryPageData(QUERY_TYPE_REFRESH);
                }
            }
        });
        //当item移出窗口后释放非全屏的播放器，播放列表使用
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Only players tagged "galnefen_video_view" are found. A full-screen player is not
                // released when its item leaves the window.
                GalnefenVideoView playerView = view.findViewWithTag("galnefen_video_view");
                if (null != playerView && !playerView.isFullScreen()) {
                    playerView.release();
                }
            }
        });
    }

    /**
     * 当前是否正在刷新
     */
    public boolean isRefreshing() {
        // False before onCreateView has found the layout.
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    @Override
    public void refreshCurrentPage(boolean showLoading) {
        KLog.d(TAG,"refreshCurrentPage，showLoading:" + showLoading);
        // Skipped when refresh is unsupported, the view doesn't exist yet, or a refresh is already
        // running. With showLoading, the spinner is set and the layout is relied on to start the
        // refresh; without it, onRefresh is called directly, without the spinner or the scroll to
        // top.
        if (supportRefresh() && swipeToLoadLayout != null && !swipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (showLoading) {
                explicitRefresh = true;
                swipeToLoadLayout.setRefreshing(true);
            } else {
                explicitRefresh = false;
                onRefresh();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
        // Cached data is loaded first so that getAdapterDataCnt in initData already counts it.
        loadCacheData();
        initData(shouldRefreshOnInit());
    }

    /**
     * 栏目加入缓存数据加载
     *
     * @return 缓存的数据长度
     */
    protected abstract int loadCacheData();

    /**
     * 网络请求对象
     *
     * @return
     */
    protected abstract Request<BaseRespBean> getHttpRequest();

    /**
     * 网络请求参数参数
     *
     * @return
     */
    protected abstract List<NameValuePair> getHttpRequestParams();

    /**
     * 根据参数判断是否需要刷新数据
     *
     * @param shouldRefresh true 网络请求 false，缓存加载等
     */
    public void initData(boolean shouldRefresh) {
        KLog.d("initData:" + shouldRefresh);
        //需要网络刷新且当前没有数据,则直接刷新
        queryPageIdx = 0;
        // With an empty list, onRefresh is called directly and the adapter's progress view stays
        // up; with existing data the spinner is shown over it instead.
        if (getAdapterDataCnt() == 0) {
            if (shouldRefresh) {
                onRefresh();
            }
        } else {
            if (shouldRefresh) {
                swipeToLoadLayout.setRefreshing(true);
            }
        }
    }

    /**
     * 当前页起始位置
     *
     * @return
     */
    protected int getPageQueryStartIdx() {
        // For example, a page size of 20 and queryPageIdx 3 give a start index of 60.
        return queryPageIdx * getPageSize();
    }

    /**
     * 页面大小
     *
     * @return
     */
    protected abstract int getPageSize();

    /**
     * 网络消息相应同一处理入口
     *
     * @param responseCode 网络请求id
     */
    private void queryPageData(int responseCode) {
        // A new request is built on every call, and its parameters are read now, so
        // getPageQueryStartIdx reflects the queryPageIdx set just before.
        request = getHttpRequest();
        HttpRequestManager.addRequestParams(request, getHttpRequestParams());
        // Network only: caching is left to loadCacheData and cacheAndRefreshFirstPageData rather
        // than the HTTP layer.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        //使用响应id便于定向取消特定请求
        request.setCancelSign(responseCode);
        if (responseCode == QUERY_TYPE_REFRESH) {
            refreshRequest = request;
        } else {
            loadMoreRequest = request;
        }
        HttpRequestManager.getInstance().addToRequestQueue(responseCode, request, responseListener);
    }

    /**
     * 取消加载更多请求及清除状态显示
     */
    private void cancelLoadMore() {
        // Only a footer that is actually loading is cancelled and cleared; otherwise nothing
        // changes.
        if (!supportLoadMore()) {
            return;
        }
        if (mRecycleAdapter.isLoadingMore()) {
            cancelLoadMoreRequest();
            mRecycleAdapter.clearFooter();
        }
    }

    /**
     * 提供默认的加载更多控件
     */
    protected void setLoadMore() {
        // Marks the footer as installed so that refresh success doesn't add it again.
        mHasSetLoadMore = true;
        mRecycleAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
        mRecycleAdapter.setError(R.layout.easyrecycle_load_error_view, this);
    }

    /**
     * 执行刷新请求，取消加载更多的请求，重新拉取第一页数据
     */
    @Override
    public void onRefresh() {
        KLog.d(TAG);
        // If the subclass blocks the refresh, the spinner is released, otherwise it would keep
        // spinning with no request behind it.
        if (!refreshPreCheck()) {
            if (swipeToLoadLayout.isRefreshing()) {
                //释放刷新的锁定
                swipeToLoadLayout.setRefreshing(false);
            }
            return;
        }
        // Both pending requests are cancelled before the first page is asked for, so an older
        // response cannot overwrite the new first page or append to it. refreshMoreData runs after
        // the request is queued.
        cancelRefreshRequest();
        cancelLoadMore();
        queryPageIdx = 0;
        queryPageData(QUERY_TYPE_REFRESH);
        refreshMoreData();
    }

    /**
     * 刷新时额外的数据加载，子类按需覆写
     **/
    protected void refreshMoreData(){

    }

    /**
     * 刷新前的条件控制,默认允许刷新
     *
     * @return
     */
    protected boolean refreshPreCheck() {
        return true;
    }

    /**
     * 取消当前的刷新请求
     */
    protected void cancelRefreshRequest() {
        if (refreshRequest != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            refreshRequest.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    /**
     * 取消当前的加载更多
     */
    protected void cancelLoadMoreRequest() {
        if (loadMoreRequest != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            loadMoreRequest.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    /**
     * 子类根据实际情况是否覆写
     *
     * @param state
     * @param msg
     * @return true:信息不需要再透出提示给用户，基类认为业务已处理掉此错误提示信息 false:基类统一按网络错误处理
     */
    protected boolean dealRespFailState(int state, String msg) {
        // By default only a state that BizLogin reports as an invalid token counts as handled;
        // every other state is shown as an error.
        return BizLogin.isTokenInvalid(getActivity(), state);
    }

    @Override
    public void onLoadMore() {
        KLog.d(TAG);
        // The next page is always one past the last page that returned data; for example,
        // curPageIdx 2 requests page 3.
        queryPageIdx = curPageIdx + 1;
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    /**
     * 供用户点击重试
     */
    @Override
    public void onErrorClick() {
        // Resumes the footer that pauseMore left in its error state.
        if (mRecycleAdapter != null) {
            mRecycleAdapter.resumeMore();
        }
    }

    @Override
    public void onErrorShow() {
    }

    /**
     * A refresh error either replaces the list with the error view or shows a toast. A load-more
     * error pauses the footer with the longer message, and any other type only gets a toast.
     */
    private void showErrorViewOrToast(int queryType, String htmlShowError, String htmlToastError) {
        switch (queryType) {
            case QUERY_TYPE_REFRESH:
                //刷新和加载更多条件各不相同,区别展示错误信息
                if (mRecyclerView.getShowStatus() == 1003) {
                    mErrorMsg = htmlShowError;
                    mRecyclerView.showError();
                } else {
                    showToast(htmlToastError);
                }
                break;
            case QUERY_TYPE_LOADMORE:
                if (mRecycleAdapter != null) {
                    mRecycleAdapter.pauseMore(htmlShowError);
                }
                break;
            default:
                showToast(htmlToastError);
                break;
        }
    }

    private String getErrorStatusSting(int id ,int state){
        // Appends the state in parentheses; for example, state 500 gives the resource text
        // followed by "(500)".
        return CommonUtil.getResourceString(id) + "(" + state + ")";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both requests are cancelled so that no late response touches views that have been torn
        // down.
        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    //get布局id, 必须复写
    protected abstract int getContentViewRes();

    /**
     * 子类初始化参数
     */
    protected void initArguments() {
    }

    //用于初始化布局文件中的控件
    protected abstract void initView(View convertView);

    //返回refresh布局id，必须复写
    protected abstract int getSwipeToLoadLayoutRes();

    //初始化adapter
    protected abstract RecyclerArrayAdapter initadapter();

    /**
     * 缓存并刷新第一页数据
     *
     * @param respBean
     * @return 当前保存的长度
     */
    protected abstract int cacheAndRefreshFirstPageData(BaseRespBean respBean);

    /**
     * @param respBean
     * @return 合并的分页数据长度
     */
    protected abstract int mergeNextPageData(BaseRespBean respBean);

    /**
     * 返回当前adapter的数据长度
     *
     * @return
     */
    protected abstract int getAdapterDataCnt();

    /**
     * Read when the view is created and again in refreshCurrentPage.
     */
    protected abstract boolean supportRefresh();

    /**
     * 是否支持上拉加载更多
     *
     * @return
     */
    protected abstract boolean supportLoadMore();

    /**
     * 初始化时是否刷新数据
     */
    protected boolean shouldRefreshOnInit() {
        // Returning false leaves the list with cached data only until a refresh is asked for.
        return true;
    }

    /**
     * Called while binding the empty-state view (state 1001) so subclasses can fill it in; it does
     * nothing by default.
     */
    protected void setEmptyViewInfo(OtherStateViewHolder holder, int state) {
    }
}
