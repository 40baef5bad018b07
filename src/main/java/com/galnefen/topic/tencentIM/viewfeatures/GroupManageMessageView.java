package com.galnefen.topic.tencentIM.viewfeatures;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

/**
 * Callbacks for group pendency items: the full list, or only the latest item with its unread
 * count.
 */
public interface GroupManageMessageView {

    /**
     * 获取群管理消息列表
     *
     * @param data 消息列表
     */
    public void onGetGroupManageMessage(List<TIMGroupPendencyItem> data);

    /**
     * 获取当前群管理消息的未读数
     *
     * @param data   消息
     * @param number 未读数
     */
    public void onGetGroupManageLastMessage(TIMGroupPendencyItem data, long number);
}
