// Stands in for com.tencent.imsdk.TIMConversation (Tencent IM SDK): one C2C or group conversation of the
// logged-in user; sending goes through the in-process LocalImServer.
package com.tencent.imsdk;

import java.util.List;

public class TIMConversation {
    private final TIMManager client;
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMManager client, TIMConversationType type, String peer) {
        this.client = client;
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /** Sends msg to the peer (C2C) or to every member of the group; the callback runs on the main thread. */
    public void sendMessage(TIMMessage msg, TIMCallBack callBack) {
        String user = client.getLoginUser();
        if (user.isEmpty()) {
            client.finish(callBack, LocalImServer.ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        int code = LocalImServer.getInstance().send(user, type, peer, msg);
        client.finish(callBack, code, LocalImServer.describe(code));
    }

    /** Up to count latest messages of this conversation, oldest first. */
    public List<TIMMessage> getLastMsgs(int count) {
        return LocalImServer.getInstance().messages(client, type, peer, count);
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> last = getLastMsgs(1);
        return last.isEmpty() ? null : last.get(0);
    }

    public long getUnreadMessageNum() {
        return LocalImServer.getInstance().unread(client.getLoginUser(), type, peer);
    }

    public void setReadMessage() {
        LocalImServer.getInstance().markRead(client.getLoginUser(), type, peer);
    }
}
