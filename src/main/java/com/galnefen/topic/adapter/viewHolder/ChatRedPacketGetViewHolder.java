/*
 * Shows a "red packet received" notice. setData reads the packet data from the message's context
 * and builds a sentence from the receiver's and the packet sender's nicknames. Either name becomes
 * the "you" string when its uid matches the current user id. It then shows the amount. Tapping the
 * amount passes the packet id stored by the last setData to onRedPacketShow. Subclasses supply the
 * item view and the ids of the two text views.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.View;
import android.widget.TextView;

import com.galnefen.topic.R;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.HbAppExtraInfoBean;
import com.galnefen.topic.http.bean.MsgBean;

import java.text.DecimalFormat;

public abstract class ChatRedPacketGetViewHolder extends BaseTopicViewHolder implements View.OnClickListener {
    private TextView itemGetRedPacketMoney;
    private TextView itemGetRedPacketToast;
    private TopicCallbackUtil mCallbackUtiil;
    private String mPacketId;

    /**
     * The view ids come from the subclass, so one holder serves different layouts; only the amount
     * view gets the click listener.
     */
    public ChatRedPacketGetViewHolder(View itemView, int toastRedViewId, int moneyRedViewId) {
        super(itemView);
        itemGetRedPacketToast = itemView.findViewById(toastRedViewId);
        itemGetRedPacketMoney = itemView.findViewById(moneyRedViewId);
        itemGetRedPacketMoney.setOnClickListener(this);

        mCallbackUtiil = new TopicCallbackUtil();
    }

    @Override
    public void setData(MsgBean msgBean) {
        HbAppExtraInfoBean hbAppExtraInfoBean = TopicTools.getHbAppExtraInfoBean(msgBean.getContext());
        HbAppExtraInfoBean.ExtraInfoGetAData extraInfoGetAData = hbAppExtraInfoBean.getExtraInfoGetAData();
        // Stored so that onClick reports the packet of the message most recently bound to this
        // recycled holder.
        mPacketId = extraInfoGetAData.getHb_id();

        String sendhb_usernickname = extraInfoGetAData.getSendhb_usernickname();
        String sendhb_uid = extraInfoGetAData.getSendhb_uid();

        String msg_nickName = TopicTools.getSenderName(msgBean.getSender());
        String msg_uid = msgBean.getSender().getUid();

        String curUserId=mCallbackUtiil.getCurrendUserId();
        if (msg_uid.equals(curUserId)){//如果是自己发的消息就显示“你”
            msg_nickName=getContext().getString(R.string.item_red_packet_you);
        }
        if (sendhb_uid.equals(curUserId)){//如果红包是自己发的就显示“你”
            sendhb_usernickname=getContext().getString(R.string.item_red_packet_you);
        }
        // The format string takes the message sender's nickname first and the packet sender's
        // second.
        String text = String.format(getContext().getString(R.string.item_red_packet_get_msg), msg_nickName, sendhb_usernickname);
        itemGetRedPacketToast.setText(text);

        // The amount is in hundredths. For example, 1234 shows as "12.34", and "##0.##" drops
        // trailing zeros, so 1200 shows as "12" and 5 as "0.05".
        float money = (float) extraInfoGetAData.getHb_amount() * 0.01f;
        DecimalFormat df = new DecimalFormat("##0.##");

        String moneyTxt = String.format(getContext().getString(R.string.item_red_packet_money), df.format(money));
        itemGetRedPacketMoney.setText(moneyTxt);
    }

    @Override
    public void onClick(View v) {
        if (mCallbackUtiil != null) {
            mCallbackUtiil.onRedPacketShow(mPacketId);
        }
    }

}
