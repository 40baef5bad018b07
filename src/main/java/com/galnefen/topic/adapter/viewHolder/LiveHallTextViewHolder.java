/*
 * Binds a text-only live-hall message by giving the message and its child messages from getSubmsgs
 * to the shared bindBaseInfo; the base views are found once through initBaseView in the
 * constructor.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;

import com.galnefen.topic.R;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;

public class LiveHallTextViewHolder extends BaseLiveHallViewHolder {
    public LiveHallTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_livehall_list_text);
         initBaseView(itemView);
    }

    @Override
    public void setData(MsgBean msgBean) {
        List<SubMsgBean> childMsg=msgBean.getSubmsgs();
        bindBaseInfo(msgBean,childMsg);
    }

}
