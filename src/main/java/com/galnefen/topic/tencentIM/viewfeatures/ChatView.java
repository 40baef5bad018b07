package com.galnefen.topic.tencentIM.viewfeatures;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * View contract for a chat screen: the presenter pushes either one message or a batch.
 */
public interface ChatView extends MvpView {

    /**
     * 显示单条信息
     *
     * @param message 最新的信息
     */
    void showMessage(TIMMessage message);

    /**
     * 显示消息
     *
     * @param messages messages
     */
    void showMessage(List<TIMMessage> messages);

    void showToast(String toast);
}
