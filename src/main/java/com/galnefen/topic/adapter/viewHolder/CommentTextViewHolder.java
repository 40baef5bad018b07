/*
 * Binds a text-only comment entirely through the shared bindBaseInfo, passing the message, its
 * replies from getSubmsgs, whether the row is last, and the operation listener.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.http.bean.MsgBean;

public class CommentTextViewHolder extends BaseCommentViewHolder {

    public CommentTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_comment_list_txt);
    }

    public void bindData(MsgBean data,boolean isLast, final CommentTopicAdapter.OnCommentOperateListener listener) {
        bindBaseInfo(data,data.getSubmsgs(),isLast,listener);
    }

}
