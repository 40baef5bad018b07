/*
 * Base for holders of a sent red packet; it keeps the bound packet id, its state and its view.
 * changePacketState redraws through the subclass's initPacketByState only when the id matches the
 * bound packet and the state differs from mState.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.View;

import com.galnefen.topic.callback.TopicCallbackUtil;

public abstract class ChatRedPacketSendViewHolder extends BaseTopicViewHolder {
    protected int mState;
    protected View mPacketView;
    protected TopicCallbackUtil mTopicCallbackUtil = new TopicCallbackUtil();
    protected String mRedPacketId;

    public ChatRedPacketSendViewHolder(View itemView) {
        super(itemView);
    }

    public void changePacketState(String redPacketId, int state) {
        if (redPacketId.equals(mRedPacketId)) {
            if (state != mState) {
                initPacketByState(state);
            }
        }
    }

    /**
     * changePacketState compares against mState, so mState has to hold the state last drawn, or
     * the same state is drawn again.
     */
    protected abstract void initPacketByState(int state);

}
