/*
 * Chat-room screen built on BaseGalnefenTopicFragment. It supplies the layout ids, a
 * ChatTopicAdapter in NORMAL chat mode, and the message request with its parameters. The base
 * class drives loading and calls back into this fragment: the first page replaces the adapter
 * data, following pages are appended, and new arrivals are inserted one at a time, with "text2"
 * messages also shown as danmu on LiveDetailActivity. Refresh and IM are enabled; load-more is
 * not.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.ChatTopicAdapter;
import com.galnefen.topic.commonUtil.TopicTools;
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

/**
 * 聊天室的实现
 */

public class ChatTopicFragment extends BaseGalnefenTopicFragment {
    /**
     * Created in onCreate so that initView and every base-class hook can use it. Its data is owned
     * here and replaced or extended by the callbacks below.
     */
    private ChatTopicAdapter adapter;
    /**
     * Argument key for the program name shown as the chat header.
     */
    public static final String KEY_PROGRAM_NAME = "key_program_name";
    public static final String HASVIEWED_COUNT = "hasviewed_count";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, before initView runs, because initView calls setHead on it.
        adapter = new ChatTopicAdapter(getContext());
        adapter.setChatType(ChatType.NORMAL);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        Bundle bundle = getArguments();
        if(bundle != null){
            // Only read when arguments exist; without them the adapter keeps no header.
            String programName = bundle.getString(KEY_PROGRAM_NAME);
            adapter.setHead(programName);
        }

        recyclerView.setProgressView(R.layout.topic_swipe_loadview_layout);
        FrameLayout menuContainer = (FrameLayout) rootView.findViewById(R.id.menu_container);
        initActionMenuBar(menuContainer);

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_fragment_chat_layout;
    }

    @Override
    protected int getRecyclerViewRes() {
        return R.id.swipe_target;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected boolean withIMFunction() {
        return true;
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
    protected BaseTopicAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int news) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        // Every request asks for this topic's messages in ascending order, 20 per page
        // (getPageSize).
        nameValuePairs.add(new NameValuePair("topicid",  topicId));
        nameValuePairs.add(new NameValuePair("ascsort",  Boolean.valueOf(true)));
        nameValuePairs.add(new NameValuePair("pagesize", Integer.valueOf(getPageSize())));

        // 2: 拉取新到达的消息
        if(news == 2 && getMinDataTime() > 0L){
            // The time bound is added only when getMinDataTime is positive, so an arrival fetch
            // without that value sends no time.
            nameValuePairs.add(new NameValuePair("time", getMinDataTime()));
        }

        return nameValuePairs;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.CHAT;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected int refreshFirstPageData(List<MsgBean> msgBeanList) {
        adapter.setTopicData(msgBeanList);
        // Returns the page size actually received so the base class can judge the load.
        return msgBeanList.size();
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> msgBeanList) {
        adapter.appendTopicData(msgBeanList);
        return msgBeanList.size();
    }

    /**
     * 插入新到达的消息
     */
    @Override
    protected void insertNewArrivalData(MsgBean msgBean) {
        // The message is added to the list first. Only a "text2" message is also sent on as danmu.
        adapter.insertTopicData(msgBean);
        //如果是弹幕消息，调用方法进行弹幕的显示
        if(msgBean != null && "text2".equals(msgBean.getMsgtype())){
            sendDanMu(msgBean.getContent(), false);
        }
    }

    @Override
    protected void showEmpty() {
        adapter.showEmpty();
    }

    @Override
    protected String getParentId() {
        // Chat messages are requested with no parent id.
        return null;
    }

    @Override
    protected void showError(String error) {
        adapter.showError();
    }

    @Override
    protected void handleTopicInput() {
        // Chat input uses the single-line dialog from the base class.
        showSingleLineDialog();
    }

    public void sendChatMessage(String msg) {
        submitMessage(msg);
    }

    public void changeRedPacketState(String uniid, int opened){
        // A null check, because this can be called before onCreate has created the adapter.
        if(adapter != null){
            adapter.changeHolderState(uniid, opened);
        }
    }

    /**
     * 当关注新topic时需要进行刷新
     */
    public void refreshOnFollowNewTopic(String topicId, String programName, int viewCount, Long love){
        KLog.i(String.format("topicId=%s,programName=%s,viewCnt=%d,loveCnt=%d", topicId,programName,viewCount,love));
        // The same topic id only logs. A different id is saved through TopicTools; no reload is
        // started here.
        if(this.topicId.equals(topicId)){
            KLog.i(String.format("curTopicId=%s,newTopicId=%s,id not diff",this.topicId,topicId));
        }else {
            TopicTools.saveNewTopicId(getContext(), topicId);
        }
    }
    
    private void sendDanMu(String content, boolean my) {
        // 直播详情页面显示弹幕
        Activity activity = getActivity();
        // Stops when the fragment is detached or its activity is finishing, so no danmu goes to a
        // screen that is going away.
        if (activity == null || activity.isFinishing())
            return;
        if (activity instanceof LiveDetailActivity) {
            ((LiveDetailActivity) activity).onReceiverMsg(content);
        }
    }
}
