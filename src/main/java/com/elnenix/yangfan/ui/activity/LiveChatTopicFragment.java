/*
 * Supplies the live-chat settings for the shared topic fragment base: layout and view ids, a page
 * size of 20, the get-message request and its parameters, and a ChatTopicAdapter in LIVE mode that
 * receives first pages, appended pages and single new messages. Refresh and IM support are on, and
 * load-more is off. New messages of type "text2" are also passed to sendDanMu for a hosting
 * ShowFullScreenActivity. The host can post chat text and update red-packet item states through
 * the public methods.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.ChatTopicAdapter;
import com.galnefen.topic.constans.ChatType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.ui.BaseGalnefenTopicFragment;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;

import java.util.ArrayList;
import java.util.List;

public class LiveChatTopicFragment extends BaseGalnefenTopicFragment {

    private ChatTopicAdapter liveChatAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so getAdapter and the data callbacks rely on onCreate having run;
        // changeRedPacketState guards against null for calls made before then.
        liveChatAdapter = new ChatTopicAdapter(getContext());
        liveChatAdapter.setChatType(ChatType.LIVE);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        // The fading edge length comes from a dimension resource, and the error and progress
        // layouts replace the recycler's default state views.
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.topic_fading_edge_value));
        recyclerView.setErrorView(R.layout.topic_livechat_error_layout);
        recyclerView.setProgressView(R.layout.topic_livechat_loading_layout);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_fragment_livechat_layout;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getRecyclerViewRes() {
        return R.id.swipe_target;
    }

    @Override
    protected BaseTopicAdapter getAdapter() {
        return liveChatAdapter;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return false;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadType) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", true));
        params.add(new NameValuePair("pagesize", getPageSize()));
        // 加载更多时带上当前最早一条数据的时间
        if (2 == loadType && getMinDataTime() > 0) {
            params.add(new NameValuePair("time", getMinDataTime()));
        }
        return params;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.LIVECHAT;
    }

    @Override
    protected int refreshFirstPageData(List<MsgBean> loadData) {
        liveChatAdapter.setTopicData(loadData);
        // Returns the count of received items to the base class.
        return loadData.size();
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> loadData) {
        liveChatAdapter.appendTopicData(loadData);
        return loadData.size();
    }

    @Override
    protected void insertNewArrivalData(MsgBean newData) {
        liveChatAdapter.insertTopicData(newData);
        // The adapter gets every new message, even null; only non-null messages whose type is
        // "text2" are also passed on to sendDanMu.
        if (newData != null && "text2".equals(newData.getMsgtype())) {
            sendDanMu(newData.getContent(), false);
        }
    }

    @Override
    protected String getParentId() {
        return null;
    }

    @Override
    protected boolean withIMFunction() {
        return true;
    }

    public void sendChatMessage(String message) {
        submitMessage(message);
    }

    public void changeRedPacketState(String packetId, int status) {
        if (liveChatAdapter != null) {
            liveChatAdapter.changeHolderState(packetId, status);
        }
    }

    private void sendDanMu(String content, boolean isCurrentUser) {
        Activity activity = getActivity();
        // Skips when the fragment is detached, when the host is closing, or when it is hosted by
        // any other activity type.
        if (activity == null || activity.isFinishing() || !(activity instanceof ShowFullScreenActivity)) {
            return;
        }
        ((ShowFullScreenActivity) activity).onReceiverMsg(content);
    }
}
