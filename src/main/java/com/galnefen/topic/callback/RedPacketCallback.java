package com.galnefen.topic.callback;

/**
 * Description:动态红包相关soap
 *
 */

public interface RedPacketCallback extends Callback {

    /**
     * 根据红包id获取当前红包状态
     * @param redPacketId 红包id
     * @return 红包状态值
     */
    int getRedPacketState(String redPacketId);

    /**
     * 获取当前用户id
     * @return 当前用户id
     */
    String getCurrentUserId();

    /**
     * 用户点击查看未领红包时调用咋开红包方法
     * @param redPacketId 红包id
     */
    void onShowRedPacket(String redPacketId);
}
