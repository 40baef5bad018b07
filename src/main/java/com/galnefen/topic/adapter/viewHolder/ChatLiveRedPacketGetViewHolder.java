/*
 * Red-packet received row for the live layout: inflates its toast layout without attaching it to
 * the parent and passes the view, with its toast and money view ids, to the superclass.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galnefen.topic.R;

public class ChatLiveRedPacketGetViewHolder extends ChatRedPacketGetViewHolder {

    public ChatLiveRedPacketGetViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.topic_item_live_get_redpacket_toast, parent, false),
                R.id.live_toast, R.id.live_money);
    }

}
