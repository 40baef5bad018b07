package com.galnefen.player.callback;

/**
 * 外部处理播放器相关业务的回调
 */
public interface Callback {

}
