// Stands in for com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout (Tencent TUIKit): title bar
// over the conversation list of the logged-in IM user, pinned ("top") conversations first.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationLayout extends LinearLayout {
    /** Pinned conversations ("type/id"), for the life of the process. */
    private static final Set<String> TOP_KEYS = Collections.synchronizedSet(new HashSet<String>());

    private final TitleBarLayout titleBar;
    private final ConversationListLayout conversationList;
    private loadConversationListener loadListener;

    public interface loadConversationListener {
        void loadCompleted(boolean isRefresh, boolean isHasData);
    }

    public ConversationLayout(Context context) {
        this(context, null);
    }

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleBar = new TitleBarLayout(context);
        titleBar.setTitle("会话");
        addView(titleBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        conversationList = new ConversationListLayout(context);
        addView(conversationList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    public void setLoadConversationListener(loadConversationListener listener) {
        loadListener = listener;
    }

    /** (Re)loads the conversations from the IM client and reports whether there is any. */
    public void initDefault() {
        List<ConversationInfo> top = new ArrayList<>();
        List<ConversationInfo> others = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversationList()) {
            ConversationInfo info = new ConversationInfo();
            boolean group = conversation.getType() == TIMConversationType.Group;
            info.setId(conversation.getPeer());
            info.setGroup(group);
            // Groups get no name lookup here, so a group row is titled with its id, whereas TUIKit
            // shows the group's name.
            String nick = group ? "" : TIMFriendshipManager.getInstance().queryUserProfile(conversation.getPeer()).getNickName();
            info.setTitle(nick.isEmpty() ? conversation.getPeer() : nick);
            info.setUnRead(conversation.getUnreadMessageNum());
            info.setLastMessage(text(conversation.getLastMsg()));
            info.setTop(TOP_KEYS.contains(key(info)));
            (info.isTop() ? top : others).add(info);
        }
        top.addAll(others);
        conversationList.setDataSource(top);
        if (loadListener != null) {
            loadListener.loadCompleted(true, !top.isEmpty());
        }
    }

    /** Pins the conversation, or unpins a pinned one, and reloads. */
    public void setConversationTop(int position, ConversationInfo info) {
        if (!TOP_KEYS.remove(key(info))) {
            TOP_KEYS.add(key(info));
        }
        initDefault();
    }

    public void deleteConversation(int position, ConversationInfo info) {
        // The position argument is ignored and initDefault rebuilds the whole list, whereas TUIKit
        // removes just that row from its list data.
        TIMManager.getInstance().deleteConversation(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, info.getId());
        TOP_KEYS.remove(key(info));
        initDefault();
    }

    private static String key(ConversationInfo info) {
        return (info.isGroup() ? "Group/" : "C2C/") + info.getId();
    }

    private static String text(TIMMessage msg) {
        TIMElem elem = msg == null ? null : msg.getElement(0);
        if (elem instanceof TIMTextElem) {
            return ((TIMTextElem) elem).getText();
        }
        if (elem instanceof TIMCustomElem && ((TIMCustomElem) elem).getData() != null) {
            return new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8);
        }
        return null;
    }
}
