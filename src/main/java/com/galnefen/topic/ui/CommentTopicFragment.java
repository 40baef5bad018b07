/*
 * Shows a topic's comments as a paged list through CommentTopicAdapter, while
 * BaseGalnefenTopicFragment does the loading, paging and sending by calling the overrides here for
 * layout ids, the request, its parameters and how each page is merged. Pull-to-refresh is off,
 * load-more is on, and each page holds 20 messages. Writing a comment and opening a comment's
 * detail both start activities for a result. On return, a sent message goes to the base class and
 * a changed reply list is copied into the matching row. The adapter is built in onCreate, so the
 * overrides that use it work only after that.
 */
package com.galnefen.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.galnefen.topic.http.bean.SubMsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class CommentTopicFragment extends BaseGalnefenTopicFragment {
    private CommentTopicAdapter adapter = null;

    /**
     * Request codes that let onActivityResult tell the new-comment result from the comment-detail
     * result.
     */
    private static final int REQUEST_NEWCOMMENT_CODE 	= 10001;
    private static final int REQUEST_COMMENTDETAIL_CODE = 10002;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new CommentTopicAdapter(getContext());
        adapter.setOperateListener(new CommentTopicAdapter.OnCommentOperateListener() {
            @Override
            public void onPraiseClick(MsgBean bean) {
                // Sends the opposite of the current praise state, so a praised comment is
                // unpraised and an unpraised one is praised.
                praiseComment(bean.getMsgid(), !bean.isPraised());
            }
        });
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_fragment_comment_layout;
    }

    @Override
    protected int getRecyclerViewRes() {
        return R.id.recyclerView;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        FrameLayout menuContainer = (FrameLayout) contentView.findViewById(R.id.menu_container);
        initActionMenuBar(menuContainer);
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
    protected List<NameValuePair> getHttpRequestParams(int LoadType) {
        // Parameters are the topic id, a false ascsort flag and a page size of 20; any other load
        // type, or a min data time of 0 or less, sends no time at all.
        List<NameValuePair> params = new ArrayList<>();
        params.add((new NameValuePair("topicid", topicId)));
        params.add((new NameValuePair("ascsort", false)));
        params.add((new NameValuePair("pagesize", Integer.valueOf(getPageSize()))));

        // load type 2 requests the next page, starting before the oldest loaded message
        if (2 == LoadType && getMinDataTime() > 0) {
            params.add((new NameValuePair("time", getMinDataTime())));
        }

        return params;
    }

    @Override
    protected TopicType getTopicType() {
        return TopicType.COMMENT;
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected int refreshFirstPageData(List<MsgBean> datalist) {
        adapter.setTopicData(datalist);
        // Always returns 0, whatever the size of datalist.
        return 0;
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> datalist) {
        adapter.appendTopicData(datalist);
        return 0;
    }

    @Override
    protected void insertNewArrivalData(MsgBean bean) {
        adapter.insertTopicData(bean);
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected String getParentId() {
        return null;
    }

    @Override
    protected void handleTopicInput() {
        // The topic id and business type go to the compose screen; REQUEST_NEWCOMMENT_CODE routes
        // its result back to onActivityResult.
        Intent intent = new Intent(getActivity(), NewCommentActivity.class);
        intent.putExtra("KEY_NEWCOMMENT_DATA", topicId);
        intent.putExtra("KEY_BUSINESS_TYPE", topicBusinessType);
        startActivityForResult(intent, REQUEST_NEWCOMMENT_CODE);
    }

    @Override
    protected void handleItemClick(MsgBean bean) {
        Intent targetIntent = new Intent(getActivity(), CommentDetailActivity.class);
        // The whole bean is passed to the detail screen; its reply list comes back under
        // key_child_comment.
        targetIntent.putExtra("key_detail_data", bean);
        startActivityForResult(targetIntent, REQUEST_COMMENTDETAIL_CODE);
    }

    @Override
    protected void updatePraiseInfo(int position) {
        adapter.updatePraiseInfo(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK are dropped before data is read.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode)
        {
            case REQUEST_NEWCOMMENT_CODE:
                MsgBean bean = (MsgBean)data.getSerializableExtra("result_data_msg");
                handleAfterMsgSent(bean);
                break;
            case REQUEST_COMMENTDETAIL_CODE:
                String parentid = data.getStringExtra("key_child_parentid");
                @SuppressWarnings("unchecked")
                List<MsgBean> submsgs = (List<MsgBean>) data.getSerializableExtra("key_child_comment");
                // The row is updated and the message count queried again only when the detail
                // screen returned both a non-empty parent id and a reply list.
                if(!TextUtils.isEmpty(parentid) && submsgs != null) {
                    refreshItemifNecessary(parentid, submsgs);
                    queryMsgCount();
                }
            default:
                break;
        }
    }

    /**
     * Finds every loaded comment whose id equals parentid and replaces its replies only when it
     * had none or the returned list is longer. For example, a comment with 2 replies takes a
     * returned list of 3 and gets a subcount of 3, while a returned list of 2 or fewer leaves it
     * unchanged. The loop does not stop at the first match.
     */
    private void refreshItemifNecessary(String parentid, List<MsgBean> submsgs) {
        List<MsgBean> listData = adapter.getAllData();
        if (listData.size() > 0) {
            for(int i = 0; i < listData.size(); i++) {
                MsgBean item = listData.get(i);
                if(item.getMsgid().equals(parentid)
                        && (item.getSubmsgs() == null
                            ||  submsgs.size() > item.getSubmsgs().size())) {
                    List<SubMsgBean> newSubMsgs = new ArrayList<>();
                    // Each returned MsgBean is copied into a new SubMsgBean carrying parentid, id,
                    // sender, content and timestamp.
                    for (MsgBean temp : submsgs) {
                        SubMsgBean sBean = new SubMsgBean();
                        sBean.setParentid(parentid);
                        sBean.setMsgid(temp.getMsgid());
                        sBean.setSender(temp.getSender());
                        sBean.setContent(temp.getContent());
                        sBean.setTimestamp(temp.getTimestamp());
                        newSubMsgs.add(sBean);
                    }

                    item.setSubmsgs(newSubMsgs);
                    item.setSubcount(newSubMsgs.size());
                    adapter.notifyItemChanged(i, listData);
                }

            }
        }
    }
}
