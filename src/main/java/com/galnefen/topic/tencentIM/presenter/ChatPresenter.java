package com.galnefen.topic.tencentIM.presenter;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.tencentIM.event.MessageEvent;
import com.galnefen.topic.tencentIM.event.RefreshEvent;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * Feeds one conversation's messages to a ChatView: between start and stop, each new message of that
 * conversation goes to showMessage(message), and after an IM data refresh the latest stored ones go
 * to showMessage(list).
 */
public class ChatPresenter implements Observer {
    /** How many stored messages a refresh hands to the view. */
    private static final int LAST_MESSAGE_NUM = 20;

    private final ChatView view;
    private final String identify;
    private final TIMConversationType type;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        this.identify = identify;
        this.type = type;
    }

    public void start() {
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof MessageEvent) {
            if (data instanceof TIMMessage) {
                TIMMessage msg = (TIMMessage) data;
                TIMConversation conversation = msg.getConversation();
                if (conversation != null && type == conversation.getType() && identify != null
                        && identify.equals(conversation.getPeer())) {
                    view.showMessage(msg);
                }
            }
        } else if (observable instanceof RefreshEvent) {
            KLog.d("refresh conversation:" + identify);
            TIMConversation conversation = TIMManager.getInstance().getConversation(type, identify);
            view.showMessage(conversation.getLastMsgs(LAST_MESSAGE_NUM));
        }
    }
}
