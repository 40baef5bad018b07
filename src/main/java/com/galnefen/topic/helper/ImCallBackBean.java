/*
 * Binds one registration (an identify string, a group ID and a listener) to a ChatPresenter for a
 * group conversation, and turns the custom messages that presenter delivers into listener
 * callbacks. The constructor builds the presenter around the anonymous chatView, but does not
 * start it; TIMAbilityHelper starts and stops it through getImPresenter. Only single-message
 * deliveries reach handleImMsg. Batch deliveries and toasts are only logged.
 */
package com.galnefen.topic.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.tencentIM.presenter.ChatPresenter;
import com.galnefen.topic.tencentIM.viewfeatures.ChatView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;

import java.io.IOException;
import java.util.List;

public class ImCallBackBean {
    private String identify;
    private String groupId;
    private TIMAbilityHelper.OnIMMsgReceiveListener receiveListener;

    private ChatPresenter imPresenter;
    private ChatView chatView = new ChatView() {
        @Override
        public void showMessage(TIMMessage message) {
            // An empty message is skipped because handleImMsg reads element 0 without checking the
            // count.
            if (message != null && message.getElementCount() > 0) {
                handleImMsg(message);

            }
        }

        @Override
        public void showMessage(List<TIMMessage> messages) {
            KLog.d();
        }

        @Override
        public void showToast(String msg) {
            KLog.d(msg);
        }
    };

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public TIMAbilityHelper.OnIMMsgReceiveListener getReceiveListener() {
        return receiveListener;
    }

    public void setReceiveListener(TIMAbilityHelper.OnIMMsgReceiveListener receiveListener) {
        this.receiveListener = receiveListener;
    }

    public ChatPresenter getImPresenter() {
        return imPresenter;
    }

    public ImCallBackBean(String indentify, String groupId, TIMAbilityHelper.OnIMMsgReceiveListener receiveListener) {
        this.identify = indentify;
        this.groupId = groupId;
        this.receiveListener = receiveListener;
        // chatView is a field initializer, so it already exists when the presenter is built here
        // with the same groupId as the bean.
        imPresenter = new ChatPresenter(chatView, groupId, TIMConversationType.Group);
    }

    /**
     * 作用：处理接收到的腾讯云IM消息
     */
    private void handleImMsg(TIMMessage message) {
        KLog.d("recived IM msgId:" + message.getMsgId());
        // Only the first element is examined, and any further elements in the same message are
        // ignored.
        TIMElem elem = message.getElement(0);
        switch (elem.getType()) {
            case Custom:
                TIMCustomElem timCustomElem = (TIMCustomElem) elem;
                try {
                    // The charset is given by name, which can throw UnsupportedEncodingException;
                    // the IOException catch below covers that.
                    String content = new String(timCustomElem.getData(), "UTF-8");
                    // With no listener, the payload is not even parsed.
                    if (receiveListener != null) {
                        MsgBean msgBean = JSON.parseObject(content, MsgBean.class);
                        receiveListener.onReceived(msgBean);
                        // The constant-first equals keeps a missing businesstype from throwing, so
                        // such a message still reaches onReceived.
                        if ("interactive".equals(msgBean.getBusinesstype())) {
                            receiveListener.onReceivedInteractiveMsg(msgBean.getContent());
                        }
                    }
                } catch (IOException e) {
                    KLog.e(e);
                } catch (JSONException e) {
                    // Malformed JSON is logged and dropped, and no listener callback is made for
                    // that message.
                    KLog.e(e);
                }
                break;
            default:
                break;
        }
    }
}
