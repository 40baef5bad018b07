/*
 * Base fragment for a column's pull-to-refresh list: it reads column settings from its arguments,
 * builds the list and adapter, and loads data in pages over HTTP through subclass hooks. Loading
 * starts once the view exists and the fragment is visible. A handler message runs initData, which
 * shows cached data and then posts a second message that starts a silent refresh. A refresh
 * fetches page 0 and a load-more fetches the page after curPageIdx. Both use one response
 * listener, which tells them apart by the request type passed as the queue's what value.
 * Subclasses supply the adapter, the request and its parameters, and the code that stores and
 * merges pages.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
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
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.event.BackDeleteEvent;
import com.elnenix.yangfan.event.BackRefreshEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.List;

/**
 * @描述 下拉刷新及列表展示基类
 */
public abstract class BaseColumnListFragmt extends BehaviorColumnFragmt implements OnRefreshListener,
                                                                                   RecyclerArrayAdapter.OnLoadMoreListener,
                                                                                   RecyclerArrayAdapter.OnErrorListener {
    /**
     * Handler message that runs initData; posted by sendInitDataMsg and removed when the fragment
     * becomes invisible or its view is destroyed.
     */
    public static final int HANDLER_MSG_INIT_DATA = 0x9012;
    protected SwipeToLoadLayout swipeToLoadLayout = null;

    protected EasyRecyclerView mRecyclerView = null;

    /**
     * Text shown in the state-1002 view when it is non-empty; set by showErrorViewOrToast after a
     * failed refresh.
     */
    protected String mErrorMsg;

    /**
     * Created by the subclass in initAdapter, which onCreate calls before onCreateView, so
     * initRecyclerView can attach it.
     */
    protected BaseRecyclerViewAdapter mRecycleAdapter;

    /**
     * This is the most recently built request. The cancel methods use the latest request of each type.
     */
    private Request<BaseRespBean> request;
    /**
     * Latest refresh and load-more requests, kept so the cancel methods can cancel queued requests
     * by their type's sign.
     */
    private Request<BaseRespBean> refreshRequest;
    private Request<BaseRespBean> loadMoreRequest;

    /**
     * Column settings read from the fragment arguments in onCreate and, when saved state exists,
     * partly overwritten in onActivityCreated.
     */
    protected String columnName;
    protected String columnStyle;
    protected String columnId;
    protected int columnType;
    protected int dataType;
    protected int mColumnBelongType;
    protected String parentId;

    /**
     * Request types; each is used both as the queue's what value and as the cancel sign, so the
     * listener and the cancel methods can tell refreshes from load-more requests.
     */
    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOADMORE = 2;

    /**
     * Handler message that starts a silent refresh; initData posts it 200 ms after loading the
     * cache.
     */
    public static final int HANDLER_MSG_INIT_REFRESH_DATA = 0x9013;

    /**
     * curPageIdx is the last page shown and queryPageIdx the page being requested. curPageIdx
     * returns to 0 when a refresh brings new first-page data, and becomes queryPageIdx when a
     * load-more merge adds items.
     */
    private int curPageIdx = 0;
    private int queryPageIdx = 0;
    /**
     * When true, a successful refresh with data scrolls the list to the top;
     * refreshCurrentPage(false) clears it for a silent refresh, and each handled response sets it
     * back to true.
     */
    private boolean explicitRefresh = true;//是否用户手动刷新

    /**
     * Guards initData so that the cache load and the first refresh run once per fragment instance.
     */
    protected boolean hasInitData = false;
    /**
     * Set once setLoadMore has installed the load-more footers, so they are added a single time.
     */
    private boolean mHasSetLoadMore = false;
    /**
     * Set in startInitData from onCreateView; until then setUserVisibleHint does not post the init
     * message, because initData needs the views built in onCreateView.
     */
    private boolean mIsCreat = false;//保证setUserVisibleHint先于oncreate方法执行后，才能初始化数据
    protected int realtimeFlag = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them the column fields keep their defaults of null
        // strings and zero ints.
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnName = bundle.getString("columnName");
            columnStyle = bundle.getString("columnStyle");
            columnId = bundle.getString("columnId");
            columnType = bundle.getInt("columnType");
            dataType = bundle.getInt("dataType");
            parentId = bundle.getString("parentId");
            // columnBelongType falls back to 0 when absent; the other int keys also give 0 through
            // the Bundle defaults.
            mColumnBelongType = bundle.getInt("columnBelongType", 0);
            KLog.d(columnId + " | " + columnName + " | " + columnStyle);
        }

        // The adapter must exist before onCreateView, since initRecyclerView attaches it and may
        // set its no-more footer.
        initAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        KLog.d(TAG);

        View mView = inflater.inflate(getContentViewRes(), container, false);
        // Both the layout resource and the id of the refresh container come from the subclass.
        swipeToLoadLayout = mView.findViewById(getSwipeToLoadLayoutRes());
        swipeToLoadLayout.setRefreshEnabled(supportRefresh());
        // The swipe layout's own load-more stays off; paging is driven by the adapter's load-more
        // footer installed in setLoadMore.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Views are set up before startInitData, so a data message handled later finds the
        // recycler and adapter in place.
        initRecyclerView();
        initView(mView);
        startInitData();

        return mView;
    }

    private void initRecyclerView() {

        // The list is looked up by the swipe_target id inside the swipe layout.
        mRecyclerView =  swipeToLoadLayout.findViewById(R.id.swipe_target);
        if (mRecyclerView != null) {
            RecyclerView.ItemAnimator itemAnimator = mRecyclerView.getItemAnimator();
            if (itemAnimator != null) {
                ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
        }

        if (showMoreFooterView()) {
            // With the footer enabled, the no-more layout is registered before the adapter is
            // attached.
            mRecycleAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
        }
        mRecyclerView.setAdapterWithProgress(mRecycleAdapter);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        mRecyclerView.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder v, int state) {
                // Only for state 1002 with a non-empty mErrorMsg is the text of the error_msg view
                // replaced; other states keep their layout text.
                if (state == 1002 && !TextUtils.isEmpty(mErrorMsg)) {
                    TextView tvErrorMsg = (TextView) v.getView(R.id.error_msg);
                    tvErrorMsg.setText(mErrorMsg);
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }

            @Override
            public void onItemClick(View v, int state) {
                // Clicking the state-1002 view shows progress and retries through onErrorClicked.
                if (state == 1002) {
                    mRecyclerView.showProgress();
                    onErrorClicked();
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image requests are paused while the list is dragged or settling and resumed when
                // it stops, so image work is held back during scrolling.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(AppApplication.getApp()).resumeRequests();
                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }else if(newState == RecyclerView.SCROLL_STATE_SETTLING){
                    Glide.with(AppApplication.getApp()).pauseRequests();
                }
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A row leaving the screen releases its tagged video view unless that player is in
                // full screen, so playback stops off screen while full-screen playback survives
                // the row being detached.
                GalnefenVideoView videoView = view.findViewWithTag("galnefen_video_view");

                if (videoView != null && !videoView.isFullScreen()) {
                    videoView.release();
                    return;
                }

            }
        });
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    protected void startInitData() {
        // Marks the view as created; loading starts now if the fragment is already visible and has
        // not loaded, otherwise setUserVisibleHint starts it later.
        mIsCreat = true;
        if (getUserVisibleHint() && !hasInitData) {
            sendInitDataMsg();
        }
    }

    protected void onErrorClicked() {
        // Subclasses can override this to change how the error view retries; by default it queues
        // a refresh request.
        queryPageData(QUERY_TYPE_REFRESH);
    }

    /**
     * 判断当前是否正在刷新
     *
     * @return 是否正在刷新
     */
    public boolean isRefreshing() {
        // Returns false before the view exists.
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    /**
     * 是否需要延迟加载
     * @return
     */
    protected abstract boolean needLazyLoad();

    @Override
    public void refreshCurrentPage(boolean refreshLoadingWheel) {
        KLog.d(TAG, "refreshCurrentPage，showLoading:" + refreshLoadingWheel);
        // Does nothing when refresh is unsupported, the view is not built, or a refresh is
        // running. With a loading wheel the swipe layout shows its header and calls onRefresh
        // through the listener set in onCreateView; otherwise onRefresh runs directly with
        // explicitRefresh false, so the list is not scrolled to the top.
        if (supportRefresh() && swipeToLoadLayout != null && !swipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG, "can refresh current page");
            if (refreshLoadingWheel) {
                explicitRefresh = true;
                swipeToLoadLayout.setRefreshing(true);
            } else {
                explicitRefresh = false;
                onRefresh();
            }
        }
    }

    /**
     * ui控件初始化
     * @param view
     */
    protected abstract void initView(View view);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
        // Restores column settings after recreation; parentId and columnBelongType are not
        // restored here and keep the values read from the arguments in onCreate.
        if (savedInstanceState != null) {
            columnName = savedInstanceState.getString("columnName");
            columnId = savedInstanceState.getString("columnId");
            columnStyle = savedInstanceState.getString("columnStyle");
            columnType = savedInstanceState.getInt("columnType");
            dataType = savedInstanceState.getInt("dataType");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible after creation posts the init message, and initData returns early if
        // data was already loaded. Becoming invisible drops a pending init message, so swiping
        // quickly past a tab does not load it.
        if(isVisibleToUser && mIsCreat) {
            sendInitDataMsg();
        }else {
            if(mHandler != null) {
                mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
            }
        }
    }

    private void sendInitDataMsg() {
        // Lazy subclasses wait 200 ms, so a brief visibility change can still be cancelled by
        // setUserVisibleHint; others post with no delay.
        if(needLazyLoad()) {
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, 200);
        }else {
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_DATA, 0);
        }
    }

    public void initData() {
        KLog.d("initData:");
        if (hasInitData) {
            KLog.d("has init data, return");
            return;
        }
        // Set before loading so that a second init message arriving later returns at once.
        hasInitData = true;

        preInit();

        loadCacheData();

        if(mHandler != null) {
            // The network refresh is posted 200 ms later and runs as refreshCurrentPage(false), a
            // silent refresh that does not scroll to the top.
            mHandler.sendEmptyMessageDelayed(HANDLER_MSG_INIT_REFRESH_DATA, 200);
        }
    }

    /**
     * 数据初始化前置操作
     */
    protected abstract void preInit();

    protected boolean shouldRefreshOnInit(){
        return true;
    }

    /**
     * 加载缓存数据
     * @return
     */
    protected abstract int loadCacheData();

    /**
     * 数据适配器初始化
     */
    protected abstract void initAdapter();

    protected abstract int getContentViewRes();

    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    protected abstract int getSwipeToLoadLayoutRes();

    protected abstract int getPageSize();

    protected abstract int getDataSize();

    protected int getPageQueryStartIdx() {
        // Start offset of the page query: with a page size of 20 and queryPageIdx 2 the start
        // index is 40.
        return queryPageIdx * getPageSize();
    }

    protected abstract Request<BaseRespBean> getHttpRequest();

    protected abstract List<NameValuePair> getHttpRequestParams();


    private void queryPageData(int requestType) {
        // Builds a fresh request from the subclass each time, adds its parameters, and forces a
        // network-only fetch so paging does not read the HTTP cache.
        request = getHttpRequest();
        HttpRequestManager.addRequestParams(request, getHttpRequestParams());
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // The request type doubles as cancel sign and as the queue's what value, which the
        // listener checks.
        request.setCancelSign(requestType);
        // Only the latest request of each type is kept for cancelling.
        if (requestType == QUERY_TYPE_REFRESH) {
            refreshRequest = request;
        } else {
            loadMoreRequest = request;
        }
        HttpRequestManager.getInstance().addToRequestQueue(requestType, request, responseListener);
    }

    /**
     * Shared by refresh and load-more requests; what carries the request type.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            // Responses with any other what value are ignored.
            if (what != QUERY_TYPE_REFRESH && what != QUERY_TYPE_LOADMORE) {
                return;
            }

            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
            BaseRespBean respBaseBean = response.get();
            // A missing body counts as an unknown error with code -1, so the shown text ends in
            // (-1).
            if (respBaseBean == null) {
                showErrorViewOrToast(what, getErrorStatusSting(R.string.show_http_unknown_error, -1),
                                        getErrorStatusSting(R.string.http_unknown_error, -1));
            } else if (respBaseBean.isSuccess()) {
                if (what == QUERY_TYPE_REFRESH) {
                    KLog.d(TAG, "下拉刷新接口调用成功");
                    PageColContentListBean es = respBaseBean.parseData(PageColContentListBean.class);
                    int dataSize;
                    // The refresh body is compared with the cached first page of this column; when
                    // the text is equal the list is not rebuilt and dataSize is 0, but a
                    // user-started refresh still jumps to the top if the list has rows.
                    String lastResp = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);
                    if (!TextUtils.isEmpty(lastResp) && lastResp.equals(respBaseBean.getData())) {
                        KLog.d("下拉刷新数据与已缓存首页数据相同，不再刷新列表显示");
                        if (explicitRefresh && getAdapterDataCnt() > 0) {
                            mRecyclerView.scrollToPosition(0);
                        }
                        dataSize = 0;
                    } else {
                        // New first-page data resets paging to page 0 and lets the subclass store
                        // and show it, returning the number of items.
                        curPageIdx = 0;
                        dataSize = cacheAndRefreshFirstPageData(respBaseBean);
                    }

                    // refreshSuccessOp also runs with dataSize 0, so the load-more footer follows
                    // the new response.
                    refreshSuccessOp(dataSize, es);
                    KLog.d("dataCount : " + dataSize);
                    // The item count is handed to the swipe layout when the refresh header closes.
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false, dataSize);
                    }
                } else {
                    KLog.d(TAG, "加载更多接口调用成功");
                    PageColContentListBean es = respBaseBean.parseData(PageColContentListBean.class);

                    // curPageIdx moves only when the merge added items: with curPageIdx 1, a
                    // load-more asks for page 2, and if that page is empty the next load-more asks
                    // for page 2 again.
                    int dataSize = mergeNextPageData(es);
                    if (dataSize > 0) {
                        curPageIdx = queryPageIdx;
                    }
                }
            } else {
                // Server failure states go first to dealRespFailState; if it returns false an
                // error view or toast with the state code is shown, otherwise the refresh header
                // is closed and a load-more footer is paused with the server message.
                if(!dealRespFailState(respBaseBean.getState(), respBaseBean.getMessage())) {
                    showErrorViewOrToast(what,
                                            getErrorStatusSting(R.string.show_http_unknown_error, respBaseBean.getState()),
                                            getErrorStatusSting(R.string.http_unknown_error, respBaseBean.getState()));
                } else {
                    if (swipeToLoadLayout.isRefreshing()) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                    if (what == QUERY_TYPE_LOADMORE && null != mRecycleAdapter) {
                        mRecycleAdapter.pauseMore(respBaseBean.getMessage());
                    }
                }
            }
            // Resets the flag so the next refresh scrolls to the top unless it is started
            // silently.
            explicitRefresh = true;
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            response.getException().getMessage();
            String httpResponseLog = HttpResponseHandler.getResponseLog(response);
            KLog.d(TAG, "http request failed, " + httpResponseLog);
            if (what != QUERY_TYPE_REFRESH && what != QUERY_TYPE_LOADMORE) {
                return;
            }

            boolean isFragmtVisible = !isHidden && isVisibleToUser;
            KLog.d(TAG, "isFragmtVisible:" + isFragmtVisible);
            // The failure kind picks the message pair: network and timeout errors have their own
            // texts, anything else keeps the unknown-error texts.
            int errorType = BaseHttpResponseHandler.getErrorState(response);
            String showMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error) ;
            String toastMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
            // 1: network error, 2: timeout
            if(errorType == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {
                showMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
                toastMsg = CommonUtil.getResourceString(R.string.http_network_error);
            }else if(errorType == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {
                showMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                toastMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
            }

            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            showErrorViewOrToast(what, showMsg, toastMsg);
            explicitRefresh = true;
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Only refresh requests reach onRefreshRequestFinished.
            if (what == QUERY_TYPE_REFRESH) {
                onRefreshRequestFinished();
            }
        }
    };

    protected void onRefreshRequestFinished(){}

    protected abstract int getAdapterDataCnt();

    /**
     * 成功返回后刷新列表等操作
     * @param dataSize
     */
    protected void refreshSuccessOp(int dataSize, PageColContentListBean es) {
        // A user-started refresh with new data scrolls to the top. Load-more footers are installed
        // the first time a response reports more data or a total above one page, e.g. total 35
        // with page size 20; otherwise the adapter is told there is no more.
        if (explicitRefresh && dataSize > 0) {
            mRecyclerView.scrollToPosition(0);
        }
        if(null != mRecycleAdapter){
            if(es != null && (es.isMore() || es.getTotalCount() > getPageSize())){
                KLog.d( es.isMore()  + " | " + es.getTotalCount() + " | " + getPageSize() );
                if(!mHasSetLoadMore){
                    setLoadMore();
                }
            }else {
                mRecycleAdapter.stopMore();
            }
        }
    }

    /**
     * 是否需要显示加载更多页脚
     * @return
     */
    protected boolean showMoreFooterView(){
        return true;
    }

    private void setLoadMore(){
        KLog.d();
        // When the footer is hidden nothing is installed and mHasSetLoadMore stays false, so later
        // refreshes try again.
        if (showMoreFooterView()) {
            mHasSetLoadMore = true;
            mRecycleAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);
            // This fragment receives the footer's load-more and error-click callbacks.
            mRecycleAdapter.setMore(R.layout.easyrecycle_load_more_view, BaseColumnListFragmt.this);
            mRecycleAdapter.setError(R.layout.easyrecycle_load_error_view, BaseColumnListFragmt.this);
        }
    }

    /**
     * 取消正在进行的加载更多请求，隐藏加载更多页脚
     */
    private void cancelLoadMore() {
        // A running load-more is cancelled and its footer cleared, so a refresh is not followed by
        // a page from the old list.
        if (!supportLoadMore()) {
            return;
        }
        if (mRecycleAdapter.isLoadingMore()) {
            cancelLoadMoreRequest();
            mRecycleAdapter.clearFooter();
        }
    }

    /**
     * 刷新前置校验
     * @return
     */
    protected boolean refreshPreCheck(){
        return true;
    }

    @Override
    public void onRefresh() {
        KLog.d(TAG);
        // A failed pre-check closes the refresh header and sends no request.
        if(!refreshPreCheck()) {
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            return;
        }

        // Pending refresh and load-more requests are cancelled before the new refresh, so an older
        // response cannot overwrite it.
        cancelRefreshRequest();
        cancelLoadMore();

        queryPageIdx = 0;

        queryPageData(QUERY_TYPE_REFRESH);

        // Hook run right after the refresh request is queued.
        refreshMoreData();
    }

    /**
     * 取消刷新请求
     */
    protected void cancelRefreshRequest() {
        if (refreshRequest != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            refreshRequest.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    /**
     * 取消加载更多请求
     */
    protected void cancelLoadMoreRequest() {
        if (loadMoreRequest != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            loadMoreRequest.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    /**
     * 刷新时刷新更多数据
     */
    protected void refreshMoreData(){
    }

    @Override
    public void onLoadMore() {
        KLog.d();
        // Asks for the page after the last one shown: with curPageIdx 1 the request uses
        // queryPageIdx 2.
        queryPageIdx = curPageIdx + 1;
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        if (null != mRecycleAdapter) {
            // Tapping the footer error view resumes loading more.
            mRecycleAdapter.resumeMore();
        }
    }

    protected abstract int cacheAndRefreshFirstPageData(BaseRespBean respBean);

    protected abstract int mergeNextPageData(PageColContentListBean es);

    /**
     * 返回接口数据异常处理
     * @param errorCode
     * @param errorMsg
     * @return false :未处理，需要做toast提示
     */
    protected boolean dealRespFailState(int errorCode, String errorMsg){

        // Returns true when BizLogin reports the state as an invalid token, which suppresses the
        // generic error message in onSucceed.
        return BizLogin.isTokenInvalid(getActivity(), errorCode);
    }

    @Override
    protected void handleFragmentMessage(Message msg) {
        super.handleFragmentMessage(msg);
        // The two messages form the load sequence: HANDLER_MSG_INIT_DATA runs initData, which
        // posts HANDLER_MSG_INIT_REFRESH_DATA for a silent refresh.
        switch (msg.what) {
            case HANDLER_MSG_INIT_DATA:
                initData();
                break;
            case HANDLER_MSG_INIT_REFRESH_DATA:
                refreshCurrentPage(false);
                break;
            default:
                KLog.d("No this case :what=" + msg.what);
                break;
        }

    }

    /**
     * 根据请求类型显示提示信息
     *
     * @param requestType
     */
    private void showErrorViewOrToast(int requestType, String errorMsg, String toastMsg) {
        switch (requestType) {
            case QUERY_TYPE_REFRESH:
                // For a refresh, status 1003 gets the full error view with errorMsg and any other
                // status keeps the list and shows a toast; a load-more failure pauses the footer
                // with errorMsg instead.
                if (mRecyclerView.getShowStatus() == 1003) {
                    mErrorMsg = errorMsg;
                    mRecyclerView.showError();
                } else {
                    showToast(toastMsg);
                }

                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }

                break;
            case QUERY_TYPE_LOADMORE:
                if (null != mRecycleAdapter) {
                    mRecycleAdapter.pauseMore(errorMsg);
                }

                break;
            default:
                showToast(toastMsg);
                break;
        }
    }


    private String getErrorStatusSting(int id, int errorcode){
        // Appends the code in brackets, so code 500 gives the string text followed by (500).
        return CommonUtil.getResourceString(id) + "(" + errorcode + ")";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pending init messages and running requests are dropped with the view, so their handlers
        // do not run against views that are gone.
        if (mHandler != null) {
            mHandler.removeMessages(HANDLER_MSG_INIT_DATA);
            mHandler.removeMessages(HANDLER_MSG_INIT_REFRESH_DATA);
        }

        cancelRefreshRequest();
        cancelLoadMoreRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KLog.d("");
    }

    /**
     * Passes the id of a delete event to the subclass.
     */
    public void onEvent(BackDeleteEvent event) {
        KLog.d("Receive BackDeleteEvent:" + event.id);
        onBackDeleteEvent(event.id);
    }

    protected abstract void onBackDeleteEvent(String id);

    /**
     * Passes the id and count of a refresh event to the subclass.
     */
    public void onEvent(BackRefreshEvent event) {
        KLog.d("Receive BackRefreshEvent:" + event.id + "," + event.count);
        onBackRefreshEvent(event.id, event.count);
    }

    protected abstract void onBackRefreshEvent(String id, int count);

}
