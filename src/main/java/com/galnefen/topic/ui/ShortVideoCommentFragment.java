/*
 * Shows a short video's comment list by plugging into the base topic fragment. Its overrides build
 * a comment request (newest first, 20 per page, load-more but no pull-to-refresh) and take each
 * returned page into a CommentTopicAdapter. Empty and error placeholders are kept as adapter
 * headers, and at most one is present at a time. Each data change removes them once the adapter
 * has items. The comment box opens a dialog that passes trimmed text to submitMessage. Tapping a
 * comment opens CommentDetailActivity, and the replies it sends back are copied into the matching
 * list item before the count is queried again.
 */
package com.galnefen.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.adapter.viewHolder.TopicViewHolderHelper;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.component.CustomEmptyItemView;
import com.galnefen.topic.component.CustomErrorItemView;
import com.galnefen.topic.component.CustomHeadItemView;
import com.galnefen.topic.component.OnItemViewBindLinstener;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoCommentFragment extends BaseGalnefenTopicFragment implements OnItemViewBindLinstener {

    /**
     * Arguments key read once in onCreate, defaulting to true when missing. False greys out the
     * comment box, and tapping it then shows a toast instead of the dialog.
     */
    public static final String KEY_ENABLE_COMMENT = "ShortVideoCommentFragment.enable.comment.flag";
    /**
     * Request code that onActivityResult matches to spot results coming back from
     * CommentDetailActivity.
     */
    private static final int REQUEST_COMMENTDETAIL_CODE = 0x2712;
    private SwipeToLoadLayout mFragmentParent;
    private CommentTopicAdapter commentAdapter = null;
    private TopicDialogView mTopicDialogView = null;

    //空item
    private CustomHeadItemView mHeaderItem = null;
    /**
     * mEmptyItem and mErrorItem are never both set: each init method removes and clears the other
     * before adding its own header.
     */
    private CustomEmptyItemView mEmptyItem = null;
    private CustomErrorItemView mErrorItem = null;

    private boolean enableComment = true;

    /**
     * Optional listener; while it is null, counts only reach super.showMsgCount.
     */
    private onShortVideoCommentCallBack callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is built here, before any view exists, so initView can attach it.
        // onItemClickListener is already set because field initializers run before onCreate.
        commentAdapter = new CommentTopicAdapter(getContext());
        commentAdapter.setOperateListener(onItemClickListener);
        Bundle bd = getArguments();
        if (bd != null) {
            enableComment = bd.getBoolean(KEY_ENABLE_COMMENT, true);
        }
        //查询评论数
        setNeedShowMsgCount(true);
        queryMsgCount();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.topic_layout_fragment_shortvideo_comment;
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
    protected BaseTopicAdapter getAdapter() {
        return commentAdapter;
    }

    @Override
    protected Request<BaseGetRespBean> getHttpRequest() {
        return TopicHttpRequestManager.getInstance().createGetMsgRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams(int loadMore) {
        List<NameValuePair> nvs = new ArrayList<NameValuePair>();
        nvs.add(new NameValuePair("topicid", topicId));

        boolean ascsort = false;//降序
        // False asks the server for descending order, so the newest comments come first.
        nvs.add(new NameValuePair("ascsort", Boolean.valueOf(ascsort)));
        nvs.add(new NameValuePair("pagesize", Integer.valueOf(getPageSize())));
        // A "time" anchor is sent only for a loadMore value of 2 when the oldest loaded item's
        // time is positive. Any other value, or a time of 0 or less, sends no anchor.
        if (2 == loadMore && getMinDataTime() > 0) {
            nvs.add(new NameValuePair("time", getMinDataTime()));
        }
        return nvs;
    }

    @Override
    protected String getParentId() {
        return "";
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
    protected boolean supportRefresh() {
        return false;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected void showEmpty() {
        // The placeholder is created only once; a second showEmpty keeps the existing header.
        if (mEmptyItem == null) {
            initEmptyView();
        }
        super.showEmpty();
    }

    @Override
    protected void showError(String msg) {
        // If an error header already exists, it is kept, and its message is not replaced with the
        // new msg.
        if (mErrorItem == null) {
            initErrorView(msg);
        }
        super.showError(msg);
    }

    /**
     * Drops any error header first, which keeps the rule that only one placeholder exists.
     */
    private void initEmptyView() {
        if (mErrorItem != null) {
            commentAdapter.removeHeader(mErrorItem);
            mErrorItem = null;
        }
        mEmptyItem = new CustomEmptyItemView(getActivity(), this);
        commentAdapter.addHeader(mEmptyItem);
    }

    private void removeEmptyView() {
        // Removal only happens when the adapter has items, so after an empty page arrives the
        // placeholder stays visible.
        if (commentAdapter != null && commentAdapter.getCount() > 0) {
            if (mEmptyItem != null) {
                commentAdapter.removeHeader(mEmptyItem);
                mEmptyItem = null;
            }
        }
    }

    private void initErrorView(String msg) {
        if (mEmptyItem != null) {
            commentAdapter.removeHeader(mEmptyItem);
            mEmptyItem = null;
        }
        mErrorItem = new CustomErrorItemView(getActivity(), this, msg);
        commentAdapter.addHeader(mErrorItem);
    }

    private void removeErrorView() {
        if (commentAdapter != null && commentAdapter.getCount() > 0) {
            if (mErrorItem != null) {
                commentAdapter.removeHeader(mErrorItem);
                mErrorItem = null;
            }
        }
    }

    /**
     * Called after every data change so that a placeholder never sits above real comments.
     */
    private void removeAllItem() {
        removeEmptyView();
        removeErrorView();
    }

    @Override
    protected void submitSuccess() {
    }

    @Override
    protected int refreshFirstPageData(List<MsgBean> beanList) {
        // Returns the size of this page, not the adapter's total.
        commentAdapter.setTopicData(beanList);
        removeAllItem();
        return beanList.size();
    }

    @Override
    protected int mergeNextPageData(List<MsgBean> beanList) {
        commentAdapter.appendTopicData(beanList);
        removeAllItem();
        return beanList.size();
    }

    @Override
    protected void insertNewArrivalData(MsgBean newBean) {
        commentAdapter.insertTopicData(newBean);
        removeAllItem();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mFragmentParent = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView.setAdapter(commentAdapter);
        // When scrolling stops and the list cannot move further down (direction 1), load-more is
        // triggered, but only while the swipe layout is visible.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    KLog.d("SCROLL_STATE_IDLE");
                    //加载更多功能的代码
                    if (swipeToLoadLayout.getVisibility() == View.VISIBLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }
        });

        RoundCornerImageView userIcon = (RoundCornerImageView) view.findViewById(R.id.user_iv);
        String avatar = new TopicCallbackUtil().getUserAvatar();
        int picSize = getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
        TopicViewHolderHelper.showHeadIcon(getContext(), avatar, userIcon, picSize);
        //评论框
        final TextView commentTxt = (TextView) view.findViewById(R.id.comment_hint_tv);
        // Only the background shows the disabled state; the click handler below enforces it.
        if (enableComment) {
            commentTxt.setBackgroundResource(R.drawable.topic_bg_comment_txt_shape);
        } else {
            commentTxt.setBackgroundResource(R.drawable.bg_comment_txt_disable_shape);
        }
        commentTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enableComment) {
                    Toast.makeText(getContext(), R.string.topic_no_right, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A false result ends the click without opening the dialog.
                if (!(new TopicCallbackUtil().isUserLogin(true))) {//需要主动拉起登陆界面
                    return;
                }
                //评论
                showSendCommentDialog();
            }
        });
    }

    @Override
    protected void showMsgCount(long count) {
        // The callback receives the same count the base class displays.
        super.showMsgCount(count);
        if (callBack != null) {
            callBack.onCommentCount(count);
        }
    }

    @Override
    protected void handleItemClick(MsgBean item) {
        //跳转详情
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        // The whole comment is handed to the detail screen under "key_detail_data".
        intent.putExtra("key_detail_data", item);
        startActivityForResult(intent, REQUEST_COMMENTDETAIL_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, including a cancel, are ignored; an OK result is assumed to
        // carry data.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_COMMENTDETAIL_CODE:
                String parentId = data.getStringExtra("key_child_parentid");
                List<MsgBean> subMsgs = (List<MsgBean>) data.getSerializableExtra("key_child_comment");
                // The item and the count are refreshed only when both the parent id and the reply
                // list are present.
                if (!TextUtils.isEmpty(parentId) && subMsgs != null) {
                    refreshItemifNecessary(parentId, subMsgs);
                    queryMsgCount();//更新评论数
                }

                break;
        }

    }

    /**
     * Replaces the replies of every item whose msgid equals parentId, but only if the item has
     * none or the returned list is longer. For example, an item holding 2 replies gets 3 from a
     * returned list of 3, and its subcount becomes 3; a returned list of 2 leaves it unchanged.
     */
    private void refreshItemifNecessary(String parentId, List<MsgBean> subMsgs) {
        List<MsgBean> curAll = commentAdapter.getAllData();
        if (curAll.size() > 0) {
            for (int i = 0; i < curAll.size(); i++) {
                MsgBean msg = curAll.get(i);
                if (msg.getMsgid().equals(parentId)) {
                    if (msg.getSubmsgs() == null || subMsgs.size() > msg.getSubmsgs().size()) {
                        List<SubMsgBean> sbArray = new ArrayList<SubMsgBean>();
                        // Each reply is rebuilt as a SubMsgBean with its parent id, message id,
                        // sender, content and timestamp copied over.
                        for (MsgBean bean : subMsgs) {
                            SubMsgBean rplBean = new SubMsgBean();
                            rplBean.setParentid(parentId);
                            rplBean.setMsgid(bean.getMsgid());
                            rplBean.setSender(bean.getSender());
                            rplBean.setContent(bean.getContent());
                            rplBean.setTimestamp(bean.getTimestamp());

                            sbArray.add(rplBean);
                        }
                        msg.setSubmsgs(sbArray);
                        msg.setSubcount(sbArray.size());
                        commentAdapter.notifyItemChanged(i, curAll);
                    }
                }
            }
        }
    }


    @Override
    protected void updatePraiseInfo(int totalCount) {
        if (commentAdapter != null) {
            commentAdapter.updatePraiseInfo(totalCount);
        }
    }

    private void showSendCommentDialog() {
        // The dialog is built on first use and reused afterwards, so its callback is created only
        // once.
        if (mTopicDialogView == null) {
            mTopicDialogView = new TopicDialogView(getContext(), new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String data) {
                    // Null, empty or whitespace-only text gets a toast; otherwise the trimmed text
                    // is submitted.
                    if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(data.trim())) {//有效内容，需要提交评论
                        KLog.d("SendTopicMessage");
                        submitMessage(data.trim());
                    } else {
                        KLog.d("无效的评论");
                        Toast.makeText(getContext(), R.string.topic_comment_cant_null, Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });
        }
        mTopicDialogView.show();
    }

    public interface onShortVideoCommentCallBack {
        void onCommentCount(long count);
    }

    public void setCallBack(onShortVideoCommentCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public int getViewHeight() {
        // Reads the swipe layout set in initView, so initView must have run first.
        return mFragmentParent.getHeight();
    }

    private CommentTopicAdapter.OnCommentOperateListener onItemClickListener = new CommentTopicAdapter.OnCommentOperateListener() {


        @Override
        public void onPraiseClick(MsgBean data) {
            // Rapid repeat taps are dropped so one praise toggle is not sent twice.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            // Sends the opposite of the current praised state, which toggles it.
            praiseComment(data.getMsgid(), !data.isPraised());
        }
    };

}
