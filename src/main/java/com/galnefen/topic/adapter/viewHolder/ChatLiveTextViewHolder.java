/*
 * Renders a live chat line as the sender's avatar plus a single styled string of name, colon and
 * content. setData loads the avatar, then showChatInfo builds the string and splits its colour and
 * size styling at the end of the sender name.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatLiveTextViewHolder extends BaseTopicViewHolder {
    private RoundCornerImageView userIcon;
    private TextView chatContent;

    public ChatLiveTextViewHolder(ViewGroup parent) {
        super(parent, R.layout.topic_item_livechat_list);
        userIcon = itemView.findViewById(R.id.user_iv);
        chatContent = itemView.findViewById(R.id.tv_mixedstr);
    }

    @Override
    public void setData(MsgBean data) {
        String head = TopicTools.getSenderAvatar(data.getSender());
        int headSize = getContext().getResources().getDimensionPixelSize(R.dimen.topic_chat_usericon_wh);
        TopicViewHolderHelper.showHeadIcon(getContext(), head, userIcon, headSize);
        showChatInfo(getContext(), data, chatContent);
    }

    /**
     * For a 3-character name, characters 0 to 3 (the name plus the one character after it) take
     * the head colour, and characters 0 to 2 take 12sp. Characters from 4 to the end take the
     * content colour and 14sp. The text is set only when the joined string is longer than one
     * character.
     */
    private void showChatInfo(Context context, MsgBean body, TextView chatContent) {

        String content = TopicTools.getSenderName(body.getSender()) + context.getResources().getString(R.string.topic_colon) + body.getContent();
        if (content.length() > 1) {
            // The split sits right after the sender name, so a colon inside the name does not
            // move it.
            int index = String.valueOf(TopicTools.getSenderName(body.getSender())).length();
            SpannableString ss = new SpannableString(content);
            ForegroundColorSpan colorSpanOne =
                    new ForegroundColorSpan(context.getResources().getColor(R.color.topic_chat_live_head));
            ss.setSpan(colorSpanOne, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpanOne =
                    new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.word_size_12sp));
            ss.setSpan(sizeSpanOne, 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpanTwo =
                    new ForegroundColorSpan(context.getResources().getColor(R.color.topic_chat_live_content));
            ss.setSpan(colorSpanTwo, index + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpanTwo =
                    new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.word_size_14sp));
            ss.setSpan(sizeSpanTwo, index + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            chatContent.setText(ss);
        }
    }

}
