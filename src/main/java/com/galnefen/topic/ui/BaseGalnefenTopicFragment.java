/*
 * Abstract fragment that shows a paged list of topic messages (chat, live chat, comment or live
 * hall) and can also receive new messages live from an IM group. onCreate binds the biz object to
 * the handler and reads the topic id. onCreateView inflates the subclass layout, wires the views,
 * then initData sets up the subclass adapter, requests the first page and joins the IM group. Page
 * replies flow through responseListener into the subclass refresh and merge hooks, while send,
 * praise and count replies come back from the biz object as handler messages. Sent messages and
 * IM-pushed messages both pass a duplicate check by msgid before insertion, and the single request
 * field lets refresh, load-more and onDestroy cancel the latest page query.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.base.GalnefenFragment;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.R;
import com.galnefen.topic.actionbar.MenuItemClickInnerCallBack;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.biz.BizGalnefenTopic;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.component.SingleLineCommentDialogView;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.component.WrapContentLinearLayoutManager;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.galnefen.topic.http.bean.MsgListBean;
import com.galnefen.topic.http.bean.SendMsgBean;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.galnefen.topic.tencentIM.presenter.ChatPresenter;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

public abstract class BaseGalnefenTopicFragment extends GalnefenFragment implements OnRefreshListener {

    /**
     * The query types double as the "what" id handed to the request queue, so onSucceed, onFailed
     * and onFinish receive them back and branch on them.
     */
    protected static final int QUERY_TYPE_REFRESH = 1;
    protected static final int QUERY_TYPE_LOADMORE = 2;

    /**
     * Argument key; onCreate copies its value into topicId, which stays null when no arguments
     * were set.
     */
    public static final String KEY_TOPIC_ID = "KEY_TOPIC_ID";

    /**
     * Only assigned when the subclass returns a layout id greater than 0 from
     * getSwipeToLoadLayoutRes, so it may be null; isRefreshing checks for that.
     */
    protected SwipeToLoadLayout swipeToLoadLayout;
    protected EasyRecyclerView recyclerView;

    private BizGalnefenTopic mBiz;
    /**
     * Holds only the most recent page request, because queryPageData overwrites it, so
     * cancelRequest can stop only that one.
     */
    private Request<BaseGetRespBean> request;
    private TopicDialogView mTopicDialogView;
    protected String topicId;
    /**
     * Local copy of the topic's message count: set from the server in handleMsgCount and raised by
     * one in msgCountPlusOne for each newly sent message.
     */
    private long topicMsgCount;
    private TopicActionMenu topicActionMenu;
    protected String topicBusinessType;
    private SingleLineCommentDialogView mCommentDialog;
    /**
     * When true, queryMsgCount asks for the count even if no action menu shows comments.
     */
    private boolean mShowMsgCount = false;

    /**
     * Starts true and is changed only by hasLoadAllCheck, which does nothing unless load-more is
     * supported.
     */
    protected boolean hasLoadAllData = true;

    /**
     * im聊天presenter
     */
    private ChatPresenter imPresenter;
    /**
     * Single optional observer that showMsgCount notifies; setMsgCountListener replaces it.
     */
    private OnMsgCountListener mMsgCountListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler field is assigned by its initializer before onCreate runs, so the biz object
        // can post its results to it from the start.
        mBiz = new BizGalnefenTopic(handler);
        Bundle bundle = getArguments();
        if (bundle != null) {
            topicId = bundle.getString(KEY_TOPIC_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container.
        View view = inflater.inflate(getContentViewRes(), container, false);
        // initView must come before initData, because initData installs the adapter on
        // recyclerView, which initView assigns.
        initView(view);

        initData();
        return view;
    }

    protected abstract int getContentViewRes();

    /**
     * The default of 0 means there is no pull-to-refresh layout; initView skips that setup for any
     * value not greater than 0.
     */
    protected int getSwipeToLoadLayoutRes() {
        return 0;
    }

    protected abstract int getRecyclerViewRes();

    protected void initView(View view) {

        if(getSwipeToLoadLayoutRes() > 0) {
            swipeToLoadLayout = view.findViewById(getSwipeToLoadLayoutRes());
            swipeToLoadLayout.setRefreshEnabled(supportRefresh());
            // Swipe load-more stays off because paging is driven by the adapter footer that
            // registerLoadMore installs.
            swipeToLoadLayout.setLoadMoreEnabled(false);
            swipeToLoadLayout.setOnRefreshListener(this);
        }

        recyclerView = view.findViewById(getRecyclerViewRes());
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Rows are inserted and merged all the time, so the list size is not fixed.
        recyclerView.setHasFixedSize(false);
    }

    /**
     * Installs the adapter listeners before setAdapterWithProgress, then requests the first page,
     * then starts IM. It runs once per view creation.
     */
    private void initData() {

        registerLoadMore();

        if(getAdapter() != null) {
            if(!isChatType()) {
                // The no-more footer is only for non-chat types; chat lists fetch older pages by
                // pull-down (see onRefresh), not through a footer.
                getAdapter().setNoMore(R.layout.topic_footer_load_all);
            }
            // Item clicks are wired only for top-level comment lists, where there is no parent id.
            if(TextUtils.isEmpty(getParentId()) && TopicType.COMMENT.equals(getTopicType())) {
                getAdapter().setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The bounds check skips positions with no data item behind them, so
                        // handleItemClick always receives a real MsgBean.
                        if(getAdapterDataSource() != null && getAdapterDataSource().size() > position) {
                            MsgBean msgBean = getAdapterDataSource().get(position);
                            handleItemClick(msgBean);
                        }
                    }
                });
            }
            // Tapping the error layout retries the first-page query.
            getAdapter().setError(R.layout.topic_swipe_error_layout, new RecyclerArrayAdapter.OnErrorListener() {
                @Override
                public void onErrorShow() {
                    KLog.d();
                }

                @Override
                public void onErrorClick() {
                    KLog.d();
                    queryPageData(QUERY_TYPE_REFRESH);
                }
            });
            // The adapter shows its progress view until the first query succeeds or fails.
            recyclerView.setAdapterWithProgress(getAdapter());
        }

        queryMsgData();

        initializeIM();
    }

    protected void handleItemClick(MsgBean msg) {
    }

    /**
     * Protected so subclasses can change it. It installs the footer only when supportLoadMore is
     * true and an adapter exists; reaching the footer requests the next page.
     */
    protected void registerLoadMore() {
        if(supportLoadMore() && getAdapter() != null) {
            getAdapter().setMore(R.layout.topic_footer_load_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    KLog.d();
                    queryPageData(QUERY_TYPE_LOADMORE);
                }
            });
        }
    }

    protected abstract boolean supportRefresh();

    protected abstract boolean supportLoadMore();

    private void queryMsgData() {
        KLog.i("refreshOnInit");
        queryPageData(QUERY_TYPE_REFRESH);
    }

    protected void queryMsgCount() {
        // Read as (menu present and showing comments) or mShowMsgCount, because && binds tighter
        // than ||.
        if(topicActionMenu != null && topicActionMenu.isShowComment() || mShowMsgCount) {
            mBiz.getTopicMsgCount(topicId);
        }
    }

    /**
     * Returns true when the list is null or empty, or when no loaded message has this id. Example:
     * with loaded ids "a" and "b", msgid "b" gives false and "c" gives true.
     */
    private boolean msgNotExist(String msgid) {
        boolean isNewMsg;
        List<MsgBean> dataList = getAdapterDataSource();
        if (dataList != null && dataList.size() > 0) {
            isNewMsg = true;
            for (MsgBean msgBean : dataList) {
                if (msgBean.getMsgid().equals(msgid)) {
                    isNewMsg = false;
                    break;
                }
            }

        } else {
            isNewMsg = true;
        }

        KLog.d(String.format(Locale.getDefault(), "isNewMsg:%b", isNewMsg));
        return isNewMsg;
    }

    /**
     * Both chat types keep the oldest message first and the newest at the bottom, which drives
     * scrolling, paging and error handling below.
     */
    private boolean isChatType() {
        return TopicType.CHAT.equals(getTopicType()) || TopicType.LIVECHAT.equals(getTopicType());
    }

    /**
     * Called after each successful first-page refresh to switch from the progress, empty or error
     * view back to the list.
     */
    protected void resetDataLayout() {
        int adapterCount = 0;

        showData();

        switch (getTopicType()) {
            case CHAT:
            case LIVECHAT:
                adapterCount = getAdapterDataCnt();
                break;
            case COMMENT:
            case LIVEHALL:
                adapterCount = getAdapterDataCnt();
                break;
            default:
                break;
        }
        
    }

    /**
     * For a refresh, existing rows stay visible with a toast, and only an empty list turns into
     * the error view. For chat types a load-more is their pull-down paging, so it is handled like
     * a refresh; other types just stop the load-more footer.
     */
    private void handleQueryFailed(int queryType, String errorMsg) {
        switch (queryType) {
            case QUERY_TYPE_REFRESH:
                if(getAdapterDataCnt() > 0) {
                    showData();
                    if(! TextUtils.isEmpty(errorMsg)) {
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }else {
                    showError(errorMsg);
                }
                break;
            case QUERY_TYPE_LOADMORE:

                if(isChatType()) {
                    if(getAdapterDataCnt() > 0) {
                        showData();
                        if(! TextUtils.isEmpty(errorMsg)) {
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        showError(errorMsg);
                    }
                }else {
                    if(getAdapter() != null) {
                        getAdapter().stopMore();
                    }
                }

                break;
        }
    }

    /**
     * An empty first page clears any old rows and shows the empty view. An empty chat load-more
     * keeps the rows if there are any; other types stop the footer.
     */
    private void handleQueryNoData(int queryType) {
        switch (queryType) {
            case QUERY_TYPE_REFRESH:
                getAdapter().clear();
                showEmpty();
                break;
            case QUERY_TYPE_LOADMORE:

                if(isChatType()) {
                    if(getAdapterDataCnt() > 0) {
                        showData();
                    }else {
                        showEmpty();
                    }
                }else {
                    if(getAdapter() != null) {
                        getAdapter().stopMore();
                    }
                }

                break;
        }
    }

    /**
     * Returns the adapter's count, or 0 when there is no adapter.
     */
    private int getAdapterDataCnt() {
        int cnt = 0;
        if(getAdapter() != null) {
            cnt = getAdapter().getCount();
        }
        return cnt;
    }

    /**
     * Headers come before the data rows, so scroll targets are offset by this count.
     */
    protected int getHeaderCount() {
        int headers = 0;
        if(getAdapter() != null) {
            headers = getAdapter().getHeaderCount();
        }
        return headers;
    }

    private List<MsgBean> getAdapterDataSource() {
        List<MsgBean> msgBeans = null;
        if(getAdapter() != null) {
            msgBeans = getAdapter().getAllData();
        }
        return msgBeans;
    }

    /**
     * False whenever there is no swipe layout.
     */
    protected boolean isRefreshing() {
        return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
    }

    /**
     * Drops the request in flight and hides the spinner before a new query replaces the request
     * field.
     */
    private void cancelIfRefreshing() {
        if (isRefreshing()) {
            cancelRequest();
            swipeToLoadLayout.setRefreshing(false);
        }
    }

    /**
     * Only when load-more is supported: cancels a pending next-page request and removes its footer
     * so it cannot finish after the new query.
     */
    private void cancelIfLoadingMore() {
        if(!supportLoadMore()) {
            return;
        }

        if (getAdapter().isLoadingMore()) {
            cancelRequest();
            getAdapter().clearFooter();
        }
    }

    /**
     * Cancels whatever is pending, because only one request is tracked. Chat types, with the
     * newest message at the bottom, use pull-down to fetch older messages (LOADMORE); other types
     * reload the first page.
     */
    @Override
    public void onRefresh() {
        KLog.d("onRefresh");
        cancelIfRefreshing();
        cancelIfLoadingMore();

        if(isChatType()) {
            queryPageData(QUERY_TYPE_LOADMORE);
        }else {
            queryPageData(QUERY_TYPE_REFRESH);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Cancelling the request keeps page callbacks from reaching a destroyed fragment; releaseIM
     * stops live messages and leaves the group.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRequest();

        releaseIM();
    }

    /**
     * Receives the biz object's results on the handler.
     */
    private BaseHandler.HandleMsgCallback handleMsgCallback = new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BizGalnefenTopic.CODE_GETMSGCOUNT:
                    List<MsgCountBean> msgCountBeans = (List<MsgCountBean>) msg.obj;
                    handleMsgCount(msgCountBeans);
                    break;
                // CODE_SENDMSG and CODE_SENDSUBMSG are both handled as send replies.
                case BizGalnefenTopic.CODE_SENDMSG:
                    BasePostRespBean basePostRespBean = (BasePostRespBean) msg.obj;
                    handleSendMsg(basePostRespBean);
                    break;
                case BizGalnefenTopic.CODE_SENDSUBMSG:
                    basePostRespBean = (BasePostRespBean) msg.obj;
                    handleSendMsg(basePostRespBean);
                    break;
                case BizGalnefenTopic.CODE_OPERATEMSG_PRAISE:
                    // The biz object remembers which message was praised; clearing it afterwards
                    // keeps a later praise reply from reusing this id.
                    handlePraise(mBiz.getCurPraiseMsgId());
                    mBiz.clearCurPraiseMsgId();
                    break;
            }
        }
    };

    /**
     * Field initializers run in source order, so handleMsgCallback must stay declared above this
     * line or the handler would get null.
     */
    private BaseHandler handler = new BaseHandler(this, handleMsgCallback);

    /**
     * rc 0 means success: the reply is turned into a MsgBean by mBiz.completeCacheData, inserted
     * if it is new, and then submitSuccess is called. Otherwise the server message is shown,
     * falling back to the topic_submit_failed string when it is empty, and submitFailed receives
     * the code and message.
     */
    private void handleSendMsg(BasePostRespBean data) {
        int rc = data.getState().getRc();
        KLog.d(rc);
        if(rc == 0) {
            SendMsgBean sendMsgBean = data.parseData(SendMsgBean.class);

            MsgBean msgBean = mBiz.completeCacheData(sendMsgBean);
            handleAfterMsgSent(msgBean);

            submitSuccess();
        }else {
            String errorMsg = "";
            if(data.getState() != null) {
                errorMsg = data.getState().getMsg();
            }
            if(TextUtils.isEmpty(errorMsg)) {
                errorMsg = getResources().getString(R.string.topic_submit_failed);
            }
            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            submitFailed(data.getState().getRc(), errorMsg);
        }

    }

    /**
     * Hook for subclasses after a failed send; the toast has already been shown.
     */
    protected void submitFailed(int rc, String msg) {

    }

    protected void submitSuccess() {

    }

    /**
     * Null results are ignored. A message already in the list, for example one an IM push
     * delivered first, is neither inserted again nor counted twice.
     */
    protected void handleAfterMsgSent(MsgBean msgBean) {
        if(msgBean == null) {
            return;
        }
        if (msgNotExist(msgBean.getMsgid())) {
            KLog.d(msgBean.getMsgid());
            insertNewArrivalData(msgBean);

            locate2NewMsg();

            msgCountPlusOne();
        }
    }

    private void msgCountPlusOne() {
        final long count = topicMsgCount + 1;
        topicMsgCount = count;

        // count is the value just stored, so the menu and the listener see the same number.
        showMsgCount(count);
    }

    /**
     * Updates the action menu and the optional listener; either may be absent.
     */
    protected void showMsgCount(long count) {
        KLog.d("count:"+count);
        if(topicActionMenu != null) {
            topicActionMenu.showTopicCount(count);
        }

        if(mMsgCountListener != null) {
            mMsgCountListener.updateMsgCount(count);
        }
    }

    /**
     * The reply can hold counts for several topics; only the first entry whose topicid equals this
     * topicId is applied, and the rest are ignored.
     */
    private void handleMsgCount(List<MsgCountBean> data) {
        if(data != null && data.size() > 0) {
            for (MsgCountBean countBean : data) {
                if(!TextUtils.isEmpty(countBean.getTopicid()) && countBean.getTopicid().equals(topicId)) {
                    topicMsgCount = countBean.getMsgcount();
                    showMsgCount(topicMsgCount);

                    break;
                }
            }
        }
    }

    /**
     * Finds the first loaded message with this id and passes its index in the data list, not the
     * adapter position with headers, to updatePraiseInfo.
     */
    private void handlePraise(String msgId) {
        List<MsgBean> dataList = getAdapterDataSource();
        if(dataList == null || dataList.size() <= 0) {
            return;
        }

        for (int i = 0; i < dataList.size(); i++) {
            MsgBean msgBean = dataList.get(i);
            if(msgId.equals(msgBean.getMsgid())) {
                updatePraiseInfo(i);
                return;
            }
        }
    }

    /**
     * Hook for subclasses to redraw praise state for the data-list index from handlePraise.
     */
    protected void updatePraiseInfo(int index) {

    }

    protected void showData() {
        recyclerView.showRecycler();
    }

    protected void showEmpty() {
        recyclerView.showEmpty();
    }

    /**
     * The base view ignores errorMsg; subclasses may override to show it.
     */
    protected void showError(String errorMsg) {
        recyclerView.showError();
    }

    /**
     * Returns the timestamp of the oldest loaded message: index 0 for the ascending chat lists,
     * the last index for the descending comment lists. With no data, or another topic type, it
     * returns the timestamp of a freshly built MsgBean.
     */
    protected Long getMinDataTime() {
        MsgBean msgBean = new MsgBean();

        List<MsgBean> dataList = getAdapterDataSource();
        if(dataList != null && dataList.size() > 0) {
            switch (getTopicType()) {
                case CHAT:
                case LIVECHAT:
                    // 正序(从小到大)
                    msgBean = dataList.get(0);

                    break;
                case COMMENT:
                case LIVEHALL:
                    // 倒序(从大到小)
                    msgBean = dataList.get(dataList.size() - 1);
                    break;
                default:
                    break;
            }
        }

        return msgBean.getTimestamp();
    }

    /**
     * Without a parent id the text goes out as a top-level message tagged with topicBusinessType;
     * with one it is a reply under that parent. Both reply codes end up in handleSendMsg.
     */
    protected void submitMessage(String text) {
        if(TextUtils.isEmpty(getParentId())) {
            mBiz.sendMainMsg(topicId, text, null, "text2", topicBusinessType);
        }else {
            mBiz.sendSubMsg(topicId, getParentId(), text, null, "text2");
        }
    }

    /**
     * Hook run by the menu's input action once topicId is known to be non-empty.
     */
    protected void handleTopicInput() {

    }

    /**
     * Jumps to the first data row, just after the headers, and does nothing when there are no
     * rows.
     */
    protected void locateOnClick() {
        if (getAdapterDataCnt() > 0) {
            scrollRecycleToPosition(getHeaderCount());
        }
    }

    /**
     * Chat lists put new messages at the bottom: with 2 headers and 10 rows it scrolls to position
     * 12. Comment lists put them at the top, at the header count.
     */
    protected void locate2NewMsg() {
        switch (getTopicType()) {
            case CHAT:
            case LIVECHAT:
                scrollRecycleToPosition(getAdapterDataCnt() + getHeaderCount());
                break;
            case COMMENT:
            case LIVEHALL:
                scrollRecycleToPosition(getHeaderCount());
                break;
            default:
                break;
        }
    }

    protected void scrollRecycleToPosition(int position) {
        if(recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Public-facing way for subclasses to request the next page.
     */
    protected void queryNextPageData() {
        KLog.i(TAG);
        queryPageData(QUERY_TYPE_LOADMORE);
    }

    protected void praiseComment(String msgId, boolean isPraise) {
        mBiz.praiseOperate(topicId, msgId, isPraise);
    }

    /**
     * Requires login, passing true to isUserLogin. The dialog is built once and reused.
     * Whitespace-only text is dropped, and the callback always returns false. For replies, private
     * messaging is offered only when the head message's author id is known and differs from the
     * current user's id.
     */
    protected void showTextInputDialog() {
        TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
        if(!callbackUtil.isUserLogin(true)) {
            return;
        }

        if(mTopicDialogView == null) {
            mTopicDialogView = new TopicDialogView(getContext(), new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String text) {

                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                        KLog.d("submitMessage");
                        submitMessage(text);
                    } else {
                        KLog.e("content empty");
                    }
                    return false;
                }
            });
        }
        if(!TextUtils.isEmpty(getParentId())) {
            String headMsgUId = getHeadMsgUId();
            String userId = new TopicCallbackUtil().getUserId();
            boolean supportPrivate = true;
            if(TextUtils.isEmpty(headMsgUId) || headMsgUId.equals(userId)) {
                supportPrivate = false;
            }

            mTopicDialogView.setSupportPrivateMsg(supportPrivate);
            mTopicDialogView.setUid(headMsgUId);
            mTopicDialogView.setName(getHeadMsgNickName());
        }
        mTopicDialogView.show();
    }

    /**
     * Defaults to empty; subclasses showing a reply thread supply the head message author's name
     * for the dialog.
     */
    protected String getHeadMsgNickName() {
        return "";
    }

    protected String getHeadMsgUId() {
        return "";
    }

    /**
     * Same login check and blank-text filtering as showTextInputDialog, but with a one-line dialog
     * and no private-message options.
     */
    protected void showSingleLineDialog() {
        if(!new TopicCallbackUtil().isUserLogin(true)) {
            return;
        }
        
        if(mCommentDialog == null) {
            mCommentDialog = new SingleLineCommentDialogView(getContext(), new SingleLineCommentDialogView.OnSendCommentlistener() {
                @Override
                public void onCommentSend(String text) {
                    if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
                        KLog.d("submitMessage");
                        submitMessage(text);
                    } else {
                        KLog.e("content empty");
                    }
                }
            });
        }

        mCommentDialog.show();
    }

    /**
     * Stored and passed with top-level messages sent by submitMessage.
     */
    public void setTopicBusinessType(String businessType) {
        this.topicBusinessType = businessType;
    }

    /**
     * Subclasses return true to join the topic's IM group in initializeIM and leave it in
     * releaseIM.
     */
    protected boolean withIMFunction() {
        return false;
    }

    /**
     * Adds the menu only if setTopicActionMenu was called earlier with a non-null menu.
     */
    protected void initActionMenuBar(FrameLayout actionbar) {
        if(actionbar != null && topicActionMenu != null) {
            actionbar.addView(topicActionMenu);
        }
    }

    /**
     * A null menu is ignored, so a menu set earlier is kept; the menu's input and location clicks
     * are routed to itemClickInnerCallBack.
     */
    public void setTopicActionMenu(TopicActionMenu actionMenu) {
        if(actionMenu != null) {
            topicActionMenu = actionMenu;
            topicActionMenu.setItemClickInnerCallBack(itemClickInnerCallBack);
        }
    }

    public void setNeedShowMsgCount(boolean shouldShow) {
        mShowMsgCount = shouldShow;
    }

    /**
     * release im
     */
    private void releaseIM() {
        // The presenter exists only if the group join succeeded, hence the null check; leaving the
        // group is requested either way.
        if(withIMFunction()) {
            KLog.d("with IM fuc,release");
            if(imPresenter != null) {
                imPresenter.stop();
            }
            TopicImManager.getInstance().topicQuiteGroup(topicId);
        }
    }

    /**
     * initialize im
     */
    private void initializeIM() {
        // Join errors are ignored, so live messages simply never start; on success startReceiveMsg
        // creates the presenter.
        if(withIMFunction()) {
            KLog.d("with IM fuc,initialize");
            TopicImManager.getInstance().topicJoinGroup(topicId, new TIMCallBack() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess() {
                    startReceiveMsg();
                }
            });
        }
    }

    private void startReceiveMsg() {
        KLog.d(TAG);
        // The group conversation is keyed by topicId, and incoming messages are delivered to
        // chatView.
        imPresenter = new ChatPresenter(chatView, topicId, TIMConversationType.Group);
        imPresenter.start();
    }

    /**
     * Both actions ignore fast repeated taps. Input is refused with a toast when there is no
     * topicId.
     */
    private MenuItemClickInnerCallBack itemClickInnerCallBack = new MenuItemClickInnerCallBack() {
        @Override
        public void onInput() {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            if (TextUtils.isEmpty(topicId)) {
                Toast.makeText(getContext(), R.string.topic_no_right, Toast.LENGTH_SHORT).show();
                return;
            }
            handleTopicInput();
        }

        @Override
        public void onLocation() {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            locateOnClick();
        }

    };

    private ChatView chatView = new ChatView() {
        @Override
        public void showMessage(TIMMessage message) {
            // Messages with no elements are skipped because handleImMsg reads element 0.
            if(message == null || message.getElementCount() <= 0) {
                return;
            }

            handleImMsg(message);
        }

        // Message lists from the presenter are not shown.
        @Override
        public void showMessage(List<TIMMessage> messages) {

        }

        @Override
        public void showToast(String errorMsg) {
            KLog.d(errorMsg);
        }
    };

    /**
     * Only the first element is examined, and only Custom elements are used: their bytes are
     * decoded as UTF-8 JSON into a MsgBean. Parse errors are logged and the message is dropped.
     * Unlike sent messages, pushed ones do not change the local count.
     */
    private void handleImMsg(TIMMessage message) {
        TIMElem elem = message.getElement(0);
        TIMElemType timElemType = elem.getType();

        switch (timElemType) {
            case Custom:
                TIMCustomElem timCustomElem = (TIMCustomElem) elem;

                try {
                    String text = new String(timCustomElem.getData(), StandardCharsets.UTF_8);
                    KLog.d(text);
                    MsgBean msgBean = JSON.parseObject(text, MsgBean.class);
                    if (msgNotExist(msgBean.getMsgid())) {
                        // With no rows the empty or error view is showing, so the list view is
                        // brought back before inserting.
                        if (getAdapterDataCnt() == 0) {
                            showData();
                        }
                        insertNewArrivalData(msgBean);
                        locate2NewMsg();
                    }

                }catch (Exception e) {
                    KLog.e(e);
                }
                break;
            default:
                break;
        }
    }

    protected abstract TopicType getTopicType();

    /**
     * Receives one new message from a send or an IM push; the subclass chooses where it goes in
     * its order.
     */
    protected abstract void insertNewArrivalData(MsgBean cyMsgData);

    protected abstract BaseTopicAdapter getAdapter();

    protected abstract Request<BaseGetRespBean> getHttpRequest();

    /**
     * queryType tells the subclass whether to build first-page or next-page parameters.
     */
    protected abstract List<NameValuePair> getHttpRequestParams(int queryType);

    protected abstract String getParentId();

    protected abstract int getPageSize();

    /**
     * Returns the number of rows taken from the page; hasLoadAllCheck compares it with
     * getPageSize.
     */
    protected abstract int mergeNextPageData(List<MsgBean> data);

    protected abstract int refreshFirstPageData(List<MsgBean> data);

    /**
     * With a page size of 20, a result of 20 leaves more pages possible (false) and 15 marks all
     * data loaded (true).
     */
    private void hasLoadAllCheck(int queryCnt) {
        if(supportLoadMore()) {
            if(queryCnt < getPageSize()) {
                hasLoadAllData = true;
            }else {
                hasLoadAllData = false;
            }
        }
    }

    /**
     * what is the query type given to addToRequestQueue. A success with rows goes to the refresh
     * or merge hooks, a success with no rows goes to handleQueryNoData, and an unsuccessful or
     * missing body goes to handleQueryFailed with the server message.
     */
    private OnResponseListener<BaseGetRespBean> responseListener = new OnResponseListener<BaseGetRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);

            BaseGetRespBean baseGetRespBean = response.get();
            if (baseGetRespBean != null && baseGetRespBean.isSuccess()) {
                MsgListBean msgListBean = baseGetRespBean.parseData(MsgListBean.class);
                List<MsgBean> msgs = msgListBean.getRows();
                if (msgs != null && msgs.size() > 0) {
                    switch (what) {
                        case QUERY_TYPE_REFRESH:
                            KLog.d(TAG, "刷新成功");
                            int queryCnt = refreshFirstPageData(msgs);
                            // The count is fetched, and chat lists jump to their newest message at
                            // the bottom, only when the refresh produced rows.
                            if(queryCnt > 0) {
                                queryMsgCount();
                                switch (getTopicType()) {
                                    case CHAT:
                                    case LIVECHAT:
                                        scrollRecycleToPosition(getAdapterDataCnt() + getHeaderCount());
                                        break;
                                    default:
                                        break;
                                }
                            }
                            hasLoadAllCheck(queryCnt);
                            resetDataLayout();
                            break;
                        case QUERY_TYPE_LOADMORE:
                            KLog.d(TAG, "加载更多成功");
                            queryCnt = mergeNextPageData(msgs);
                            hasLoadAllCheck(queryCnt);
                            break;
                        default:
                            break;
                    }

                } else {
                    handleQueryNoData(what);
                }
            } else {
                String errorMsg = "";
                if(baseGetRespBean != null && baseGetRespBean.getState() != null) {
                    errorMsg = baseGetRespBean.getState().getMsg();
                }
                handleQueryFailed(what, errorMsg);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseGetRespBean> response) {
            KLog.d(TAG, "http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            // A transport failure shows the error view with the message derived by
            // dealOnFailWithoutToast.
            String msg = BaseHttpResponseHandler.dealOnFailWithoutToast(response);

            showError(msg);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
            // Only refresh requests stop the swipe spinner here.
            if(QUERY_TYPE_REFRESH == what) {
                if(isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            }
        }
    };

    private void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    /**
     * Asks the subclass for a new request each time, adds the parameters for this query type and
     * queues it with the type as its what id. The request field then points at it for
     * cancelRequest.
     */
    private void queryPageData(int type) {
        request = getHttpRequest();

        TopicHttpRequestManager.addGetRequestParams(request, getHttpRequestParams(type));

        TopicHttpRequestManager.getInstance().addToRequestQueue(type, request, responseListener);
    }

    public void setMsgCountListener(OnMsgCountListener msgCountListener) {
        mMsgCountListener = msgCountListener;
    }

    /**
     * Lets a host receive the topic's message count whenever showMsgCount runs.
     */
    public interface OnMsgCountListener {

        void updateMsgCount(long countValue);
    }
}
