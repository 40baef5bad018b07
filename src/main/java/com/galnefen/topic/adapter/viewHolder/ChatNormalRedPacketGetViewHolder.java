/*
 * Red-packet received row for the normal chat layout: inflates its toast layout without attaching
 * it to the parent and passes the view, with its toast and money view ids, to the superclass.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galnefen.topic.R;

public class ChatNormalRedPacketGetViewHolder extends ChatRedPacketGetViewHolder {

    public ChatNormalRedPacketGetViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_item_get_redpacket_toast_list, parent, false)
                , R.id.item_get_redpacket_toast, R.id.item_get_redpacket_money);
    }
}
