package com.elnenix.yangfan.timeshift;

/**
 * 直播回看模式下的数据回调
 */
public interface TimeShiftPlayCallback {

    /**
     * 正在直播回看中切换播放地址时触发
     *
     * @param timeShiftPlayUrl 播放地址
     */
    void onTimeShiftPlay(String timeShiftPlayUrl);

    /**
     * 回到直播模式时触发
     */
    void onBackToLive();
}
