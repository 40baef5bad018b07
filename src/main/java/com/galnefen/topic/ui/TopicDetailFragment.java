/*
 * Shows a paged list of replies under one parent message, built on BaseNestTopicFragment, which
 * drives loading. This class supplies layout ids, the sub-message request and its parameters, the
 * page size, and adapter callbacks. onCreate reads the parent id and the head message author's uid
 * and nickname from the arguments. An optional header set through setHeadView goes into
 * head_container when the view is built. Pull refresh is off and load-more is on. Pages are handed
 * to a CommentTopicAdapter in child-comment mode, and praise taps toggle the comment's praise
 * through praiseComment.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情列表
 */
public class TopicDetailFragment extends BaseNestTopicFragment {

    // 额外参数
    public final static String KEY_TOPIC_PARENTID = "KEY_TOPIC_PARENTID";
    /**
     * These keys, together with KEY_TOPIC_PARENTID, are read in onCreate; a missing key leaves its
     * field null.
     */
    public final static String KEY_TOPIC_HEAD_MSG_UID = "KEY_TOPIC_HEAD_MSG_UID";
    public final static String KEY_TOPIC_HEAD_MSG_NICKNAME = "KEY_TOPIC_HEAD_MSG_NICKNAME";

    private CommentTopicAdapter detailAdapter;

    // 传递参数
    private String parentId;
    private String headMsgUid;
    private String headMsgNickName;

    private View headView;


    /**
     * Must be called before initView runs, because withHead is checked only there; a header set
     * later is never added.
     */
    public void setHeadView(View headView) {
        this.headView = headView;
    }

    private boolean withHead() {
        return headView != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            parentId = bundle.getString(KEY_TOPIC_PARENTID);
            headMsgUid = bundle.getString(KEY_TOPIC_HEAD_MSG_UID);
            headMsgNickName = bundle.getString(KEY_TOPIC_HEAD_MSG_NICKNAME);
        }

        detailAdapter = new CommentTopicAdapter(getContext());
        detailAdapter.setChildComment(true);
        detailAdapter.setOperateListener(new CommentTopicAdapter.OnCommentOperateListener() {
            @Override
            public void onPraiseClick(MsgBean commentBean) {
                // Sends the opposite of the current state, so a praised comment is unpraised and
                // an unpraised one is praised.
                praiseComment(commentBean.getMsgid(), !commentBean.isPraised());
            }
        });
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_fragment_commentdetail_layout;
    }

    @Override
    protected int getScrollViewRes() {
        return R.id.scrollView;
    }

    @Override
    protected int getRecyclerViewRes() {
        return R.id.recyclerView;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetSubMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int actionType) {
        List<NameValuePair> params = new ArrayList<>();
        // A null parentId, when the arguments lacked it, is sent as the parentid value.
        params.add(new NameValuePair("parentid", getParentId()));
        params.add(new NameValuePair("ascsort", false));
        params.add(new NameValuePair("pagesize", getPageSize()));
        // Action type 2 loads the next, older page. The time cursor is sent only when
        // getMinDataTime is positive; for example, if the oldest loaded reply has time 1000, the
        // request carries time=1000. A first load has no cursor.
        if (2 == actionType && getMinDataTime() > 0) {// 上翻页
            params.add(new NameValuePair("time", getMinDataTime()));
        }
        return params;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.COMMENT;
    }

    @Override
    protected String getParentId() {
        return parentId;
    }

    @Override
    protected String getHeadMsgUId() {
        return headMsgUid;
    }

    @Override
    protected String getHeadMsgNickName() {
        return headMsgNickName;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (withHead()) {
            FrameLayout headContainer = view.findViewById(R.id.head_container);
            // headView must not already have a parent, since ViewGroup.addView rejects views
            // attached elsewhere.
            headContainer.addView(headView);
        }

        FrameLayout menuContainer = view.findViewById(R.id.menu_container);
        initActionMenuBar(menuContainer);
    }

    @Override
    protected BaseTopicAdapter getAdapter() {
        return detailAdapter;
    }

    /**
     * Replaces the adapter's data with the first page and returns how many items arrived.
     */
    @Override
    protected int refreshFirstPageData(List<MsgBean> topicList) {
        detailAdapter.setTopicData(topicList);
        return topicList.size();
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> topicList) {
        // Appends the page after the existing items and returns the size of this page only, not
        // the total.
        detailAdapter.appendTopicData(topicList);
        return topicList.size();
    }

    @Override
    protected void insertNewArrivalData(MsgBean commentBean) {
        // A newly posted reply goes straight into the adapter without reloading the list.
        detailAdapter.insertTopicData(commentBean);
    }

    @Override
    protected void submitSuccess() {

    }

    public List<MsgBean> getChildComments() {
        // Returns whatever the adapter currently holds, which includes only the pages loaded so
        // far.
        return detailAdapter.getAllData();
    }


    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getPageSize() {
        // Sent as the pagesize parameter on every request.
        return 20;
    }

    @Override
    protected void handleTopicInput() {
        // A request to add a reply opens the text input dialog.
        showTextInputDialog();
    }

    @Override
    protected void updatePraiseInfo(int position) {
        this.detailAdapter.updatePraiseInfo(position);
    }


}
