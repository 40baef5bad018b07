/*
 * Shows a sent red-packet message in the normal chat layout and opens it on tap. setData draws the
 * avatar, a combined name-and-time line, and the blessing text read from extra info parsed from
 * the message. The packet id from that extra info goes into the inherited mRedPacketId and is used
 * to fetch the packet state from mTopicCallbackUtil. initPacketByState then styles the bubble, and
 * onClick forwards the stored id, so a tap acts on the packet from the latest bind.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.component.CollapsibleTextView;
import com.galnefen.topic.constans.HbType;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatNormalRedPacketSendViewHolder extends ChatRedPacketSendViewHolder implements View.OnClickListener {
    private RoundCornerImageView itemChatIcon;
    private TextView itemChatNameAndTime;
    private ImageView itemRedPacketIcon;
    private CollapsibleTextView itemRedPacketBless;
    private TextView itemRedPacketState;
    private RelativeLayout itemRedPacketRed;
    private LinearLayout itemRedPacket;

    /**
     * Inflates without attaching to the parent, so that the RecyclerView adds the view itself.
     */
    public ChatNormalRedPacketSendViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.topic_item_redpacket_list, parent, false));
    }

    public ChatNormalRedPacketSendViewHolder(View itemView) {
        super(itemView);
        itemChatIcon = itemView.findViewById(R.id.item_chat_icon);
        itemChatNameAndTime = itemView.findViewById(R.id.item_chat_name_and_time);
        itemRedPacketIcon = itemView.findViewById(R.id.item_red_packet_icon);
        itemRedPacketBless = itemView.findViewById(R.id.item_red_packet_bless);
        itemRedPacketState = itemView.findViewById(R.id.item_red_packet_state);
        itemRedPacketRed = itemView.findViewById(R.id.item_red_packet_red);
        itemRedPacket = itemView.findViewById(R.id.item_red_packet);

    }

    @Override
    public void setData(MsgBean data) {
        String head = TopicTools.getSenderAvatar(data.getSender());
        int headSize = getContext().getResources().getDimensionPixelSize(R.dimen.topic_chat_usericon_wh);
        TopicViewHolderHelper.showHeadIcon(getContext(), head, itemChatIcon, headSize);

        // The formatted time is placed after the sender name in the item_redpacket_name_and_time
        // format string, so both appear on one line.
        String time = DateUtil.getDateTimeByFormatAndMs(data.getTimestamp(), "yyyy-MM-dd HH:mm");
        itemChatNameAndTime.setText(String.format(getContext().getString(R.string.item_redpacket_name_and_time),
                TopicTools.getSenderName(data.getSender()), time));
        HbAppExtraInfoBean.ExtraInfoSendAData extraInfoSendAData = TopicTools.getHbAppExtraInfoBean(data.getContext()).getExtraInfoSendAData();
        itemRedPacketBless.setFullString(extraInfoSendAData.getBb_content());
        // The id must be set before the state lookup and before any click, because both read it.
        mRedPacketId = extraInfoSendAData.getHb_id();
        int state = mTopicCallbackUtil.getRedPacketState(mRedPacketId);
        KLog.d("state is " + state);
        initPacketByState(state);
        // The listener is set again on each bind, and the holder itself handles the click.
        itemRedPacket.setOnClickListener(this);
    }

    /**
     * Records the state in the inherited mState and sets three things: the bubble background, the
     * packet icon and the status text. Expired, used and out share the gray background and the
     * second icon and differ only in text. Every other value, unknown ones included, gets the red
     * background, the first icon and the available text.
     */
    @Override
    protected void initPacketByState(int state) {
        mState = state;
        // 8003: 已过期, 8002: 已领取, 8001: 已抢完, 其余: 可领取
        switch (state) {
            case HbType.REDPACKET_STATE_EXPIRE:
                itemRedPacketRed.setBackgroundResource(R.drawable.bg_get_redpacket_item_gray_red);
                itemRedPacketIcon.setImageResource(R.drawable.redbag_yellow2);
                itemRedPacketState.setText(R.string.string_redpacket_msg_state_expire);
                break;
            case HbType.REDPACKET_STATE_USED:
                itemRedPacketRed.setBackgroundResource(R.drawable.bg_get_redpacket_item_gray_red);
                itemRedPacketIcon.setImageResource(R.drawable.redbag_yellow2);
                itemRedPacketState.setText(R.string.string_redpacket_msg_state_used);
                break;
            case HbType.REDPACKET_STATE_OUT:
                itemRedPacketRed.setBackgroundResource(R.drawable.bg_get_redpacket_item_gray_red);
                itemRedPacketIcon.setImageResource(R.drawable.redbag_yellow2);
                itemRedPacketState.setText(R.string.string_redpacket_msg_state_out);
                break;
            default:
                itemRedPacketRed.setBackgroundResource(R.drawable.bg_get_redpacket_item_red);
                itemRedPacketIcon.setImageResource(R.drawable.redbag_yellow);
                itemRedPacketState.setText(R.string.string_redpacket_msg_state_available);
                break;
        }
    }

    /**
     * Only taps on the packet view are handled, and nothing happens when no callback utility is
     * set.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_red_packet) {
            if (mTopicCallbackUtil != null) {
                mTopicCallbackUtil.onRedPacketShow(mRedPacketId);
            }
        }
    }
}
