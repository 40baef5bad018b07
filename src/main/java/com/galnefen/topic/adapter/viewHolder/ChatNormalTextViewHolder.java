/*
 * Binds one chat message into a row: the timestamp is shown as "yyyy-MM-dd HH:mm", the content and
 * sender name as text, and the sender avatar in a round image. The views are looked up once in the
 * constructor and reused by every setData call on the recycled holder.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatNormalTextViewHolder extends BaseTopicViewHolder {
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private ImageView iv_host;
    private RoundCornerImageView userIcon;

    public ChatNormalTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_normalchat_list);

        tv_name = itemView.findViewById(R.id.name_tv);
        tv_time = itemView.findViewById(R.id.time_tv);
        tv_content =itemView.findViewById(R.id.comment_tv);

        iv_host = itemView.findViewById(R.id.host_iv);
        userIcon =itemView.findViewById(R.id.user_iv);
    }

    @Override
    public void setData(MsgBean msgBean) {
        String time = DateUtil.getDateTimeByFormatAndMs(msgBean.getTimestamp(), "yyyy-MM-dd HH:mm");
        tv_time.setText(time);
        tv_content.setText(msgBean.getContent());
        tv_name.setText(TopicTools.getSenderName(msgBean.getSender()));
        String avatar = TopicTools.getSenderAvatar(msgBean.getSender());

        // The avatar dimension goes in as the radius argument of showHeadIcon, which adds an
        // "http:" prefix to an avatar URL that does not start with "http" before loading it.
        int topic_chat_usericon_wh=getContext().getResources().getDimensionPixelSize(R.dimen.topic_chat_usericon_wh);
        TopicViewHolderHelper.showHeadIcon(getContext(), avatar, userIcon,topic_chat_usericon_wh);
    }
}
