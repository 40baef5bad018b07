package com.tencent.qcloud.tim.demo.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;

/**
 * The app's look for the TUIKit conversation list: white rows split by thin grey lines.
 */
public class ConversationLayoutHelper {

    private ConversationLayoutHelper() {
    }

    public static void customizeConversation(ConversationLayout layout) {
        ConversationListLayout listLayout = layout.getConversationList();
        listLayout.setBackgroundColor(Color.WHITE);
        listLayout.setDivider(new ColorDrawable(0xFFE5E5E5));
        listLayout.setDividerHeight(1);
    }
}
