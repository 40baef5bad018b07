/*
 * Holds user messages or private letters for a list, replacing the rows on refresh and appending
 * further pages. Each row holder it creates is handed the reply listener that is current at that
 * moment.
 */
package com.elnenix.yangfan.msgnotify.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.http.bean.UserMsgBean;
import com.elnenix.yangfan.msgnotify.viewholder.UserMsgViewHolder;

import java.util.List;

/**
 *
 * describe：用户消息/私信列表展示适配器
 */

public class UserMsgAdapter extends RecyclerArrayAdapter<UserMsgBean> {

    /**
     * This is read only when a row holder is created, so it must be set before the list creates
     * its first rows. Holders created earlier keep the listener they were given, which may be
     * null.
     */
    private UserMsgViewHolder.ReplyClickListener replyClickListener=null;

    public UserMsgAdapter(Context context) {
        super(context);
    }

    public void setData(List<UserMsgBean> data){
        clear();
        addAll(data);
    }

    public void appendData(List<UserMsgBean> data){
        addAll(data);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserMsgViewHolder(parent,replyClickListener);
    }

    public UserMsgViewHolder.ReplyClickListener getReplyClickListener() {
        return replyClickListener;
    }

    public void setReplyClickListener(UserMsgViewHolder.ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }
}
