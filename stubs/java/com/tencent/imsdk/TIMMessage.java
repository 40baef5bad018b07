// Stands in for com.tencent.imsdk.TIMMessage (Tencent IM SDK): a message made of elements. The in-process
// server (LocalImServer) gives it an id and sender when it is sent, and hands each receiver its own copy.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private String sender = "";
    private TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    void stamp(String msgId, String sender) {
        this.msgId = msgId;
        this.sender = sender;
    }

    /** The copy one user keeps: same elements, seen from that user's conversation. */
    TIMMessage copyFor(TIMConversation conversation) {
        TIMMessage copy = new TIMMessage();
        copy.elements.addAll(elements);
        copy.stamp(msgId, sender);
        copy.conversation = conversation;
        return copy;
    }
}
