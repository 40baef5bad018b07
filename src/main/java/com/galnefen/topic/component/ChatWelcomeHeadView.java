/*
 * Header row for a chat list that shows a welcome line built from a string resource and the user's
 * nickname. The first four characters get one color and the rest another.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnefen.topic.R;

public class ChatWelcomeHeadView extends FrameLayout {
    public ChatWelcomeHeadView(Context context) {
        this(context, null);
    }

    public ChatWelcomeHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatWelcomeHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates straight into this FrameLayout, so setData can find the text view by id on
        // itself.
        LayoutInflater.from(context).inflate(R.layout.topic_item_normalchat_welcome, this, true);
    }

    public void setData(String nickname) {
        // An empty or null nickname leaves whatever text the layout already shows.
        if (TextUtils.isEmpty(nickname)) {
            return;
        }

        String showMsg = this.getContext().getResources().
                getString(R.string.topic_welcome_content, nickname);
        SpannableString spannableString = new SpannableString(showMsg);
        // Characters 0 to 3 take gray_c12 and index 4 to the end take the content color. The split
        // is a fixed character count, not a search for the nickname.
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gray_c12)),
                0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.topic_chat_welcome_content)),
                4, showMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) findViewById(R.id.tv_programName)).setText(spannableString);
    }
}
