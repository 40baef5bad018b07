/*
 * Host-app hook that decides no-Wi-Fi playback and supplies two play-URL protection settings.
 */
package com.galnefen.player.callback;

/**
 *外部处理播放器相关业务的回调
 */

public interface PlayerCallback extends Callback {

    /**
     * @return 是否提示无网络播放
     */
    boolean allowNoWifiPlay();

    int getPlayUrlProtectSwitch();

    int getPlayUrlProtectTimeout();
}
