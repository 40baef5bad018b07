/*
 * Shows a sent red-packet message in the live chat layout and opens it on tap. setData draws the
 * avatar and name, then reads the blessing text and packet id from extra info parsed from the
 * message. It stores the id in the inherited mRedPacketId, asks mTopicCallbackUtil for that
 * packet's state, and passes the state to initPacketByState. The holder is its own click listener,
 * so onClick uses the mRedPacketId left by the latest setData.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.CollapsibleTextView;
import com.galnefen.topic.constans.HbType;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatLiveRedPacketSendViewHolder extends ChatRedPacketSendViewHolder implements View.OnClickListener {
    private RoundCornerImageView liveIcon;
    private TextView liveName;
    private CollapsibleTextView liveRedpacketBless;
    private TextView liveRedpacketState;
    private LinearLayout liveRedpacket;

    /**
     * Inflates without attaching to the parent, so that the RecyclerView adds the view itself.
     */
    public ChatLiveRedPacketSendViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_item_live_redpacket_list, parent, false));
    }

    public ChatLiveRedPacketSendViewHolder(View itemView) {
        super(itemView);
        liveIcon = itemView.findViewById(R.id.live_icon);
        liveName = itemView.findViewById(R.id.live_name);
        liveRedpacketBless = itemView.findViewById(R.id.live_redpacket_bless);
        liveRedpacketState = itemView.findViewById(R.id.live_redpacket_state);
        liveRedpacket = itemView.findViewById(R.id.live_redpacket);
    }

    @Override
    public void setData(MsgBean data) {
        String head = TopicTools.getSenderAvatar(data.getSender());
        int headSize = getContext().getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
        TopicViewHolderHelper.showHeadIcon(getContext(), head, liveIcon, headSize);

        liveName.setText(String.format(getContext().getString(R.string.item_redpacket_name), TopicTools.getSenderName(data.getSender())));
        HbAppExtraInfoBean.ExtraInfoSendAData extraInfoSendAData = TopicTools.getHbAppExtraInfoBean(data.getContext()).getExtraInfoSendAData();
        liveRedpacketBless.setFullString(extraInfoSendAData.getBb_content());
        // The id must be stored before the state lookup and before any click, because both read
        // it.
        mRedPacketId = extraInfoSendAData.getHb_id();
        int state = mTopicCallbackUtil.getRedPacketState(mRedPacketId);
        initPacketByState(state);
        liveRedpacket.setOnClickListener(this);
    }


    /**
     * Records the state in the inherited mState, then picks the packet background and status text.
     * Expired, used and out all take the opened background and differ only in text; every other
     * value, unknown ones included, is treated as available.
     */
    @Override
    protected void initPacketByState(int state) {
        mState = state;
        // 8003: 已过期, 8002: 已领取, 8001: 已抢完, 其余: 可领取
        switch (state) {
            case HbType.REDPACKET_STATE_EXPIRE:
                liveRedpacket.setBackgroundResource(R.drawable.xc_redbag_open);
                liveRedpacketState.setText(R.string.string_redpacket_msg_state_expire);
                break;
            case HbType.REDPACKET_STATE_USED:
                liveRedpacket.setBackgroundResource(R.drawable.xc_redbag_open);
                liveRedpacketState.setText(R.string.string_redpacket_msg_state_used);
                break;
            case HbType.REDPACKET_STATE_OUT:
                liveRedpacket.setBackgroundResource(R.drawable.xc_redbag_open);
                liveRedpacketState.setText(R.string.string_redpacket_msg_state_out);
                break;
            default:
                liveRedpacket.setBackgroundResource(R.drawable.xc_redbag);
                liveRedpacketState.setText(R.string.string_redpacket_msg_state_available);
                break;
        }
    }

    /**
     * Taps on other views are ignored, and nothing happens when no callback utility is set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_redpacket) {
            if (mTopicCallbackUtil != null) {
                mTopicCallbackUtil.onRedPacketShow(mRedPacketId);
            }
        }
    }
}
