/*
 * Configures the shared topic fragment for an anchor live-chat feed. It supplies a chat adapter in
 * anchor mode, layout and view ids, the message-list HTTP request and its paging parameters. It
 * then routes each loaded page and each newly arrived message into that adapter. These overrides
 * are hooks the base class calls. The adapter is built in onCreate, so it exists before initView
 * or getAdapter run. Refresh and IM are switched on, and load-more is switched off.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.view.View;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.ChatTopicAdapter;
import com.galnefen.topic.constans.ChatType;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播观点fragment
 */
public class AnchorTopicFragment extends BaseGalnefenTopicFragment {

    /**
     * Shared by getAdapter and every data hook below; it is null until onCreate runs.
     */
    private ChatTopicAdapter anchorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        anchorAdapter = new ChatTopicAdapter(getContext());
        anchorAdapter.setChatType(ChatType.ANCHOR);
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);

        // The list fades at its edges by a length taken from a dimension resource, and it uses
        // live-chat specific layouts for its error and loading states.
        recyclerView.setVerticalFadingEdgeEnabled(true);
        recyclerView.setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.topic_fading_edge_value));
        recyclerView.setErrorView(R.layout.topic_livechat_error_layout);
        recyclerView.setProgressView(R.layout.topic_livechat_loading_layout);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_fragment_anchor_layout;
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
        return anchorAdapter;
    }

    @Override
    protected boolean withIMFunction() {
        return true;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadTyp) {
        // Every request sends the topic id, ascending order and a page size of 20. The time
        // parameter is added only when loadTyp is 2 (load more) and getMinDataTime() is positive.
        // Refresh, or a time of 0 or less, sends no time.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("topicid", topicId));
        params.add(new NameValuePair("ascsort", true));
        params.add(new NameValuePair("pagesize", getPageSize()));
        // 2: 加载更多
        if (2 == loadTyp) {
            if (getMinDataTime() > 0) {
                params.add(new NameValuePair("time", getMinDataTime()));
            }
        }
        return params;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.LIVECHAT;
    }

    @Override
    protected String getParentId() {
        return null;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected int refreshFirstPageData(List<MsgBean> dataList) {
        anchorAdapter.setData(dataList);
        return dataList.size();
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> dataList) {
        anchorAdapter.appendTopicData(dataList);
        return dataList.size();
    }

    @Override
    protected void insertNewArrivalData(MsgBean msgBean) {
        anchorAdapter.insertTopicData(msgBean);
    }

    @Override
    protected boolean supportLoadMore() {
        return false;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    public void showInputDialog() {
        showTextInputDialog();
    }

    /**
     * Passes a red-packet state change for message redMsgId to the adapter. Before onCreate has
     * created the adapter, the call does nothing.
     */
    public void changeRedPacketState(String redMsgId, int redPacketState) {
        if (anchorAdapter != null) {
            anchorAdapter.changeHolderState(redMsgId, redPacketState);
        }
    }
}
