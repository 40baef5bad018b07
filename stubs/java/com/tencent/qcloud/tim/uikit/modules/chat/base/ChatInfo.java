// Stands in for com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo (Tencent TUIKit): which conversation a
// chat screen opens, passed as the "chatInfo" extra.
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.TIMConversationType;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private TIMConversationType type = TIMConversationType.C2C;
    private String id;
    private String chatName;
    /** Text put into the input box when the chat opens. */
    private String sendingTxt;
    private boolean displayInputLayout = true;

    public TIMConversationType getType() {
        return type;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getSendingTxt() {
        return sendingTxt;
    }

    public void setSendingTxt(String sendingTxt) {
        this.sendingTxt = sendingTxt;
    }

    public boolean isDisplayInputLayout() {
        return displayInputLayout;
    }

    public void setDisplayInputLayout(boolean displayInputLayout) {
        this.displayInputLayout = displayInputLayout;
    }
}
