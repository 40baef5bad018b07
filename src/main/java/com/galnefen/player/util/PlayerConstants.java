/*
 * Holds one global mutable flag that stays false until code sets it.
 */
package com.galnefen.player.util;

public class PlayerConstants {
    // 是否允许在手机网络下播放
    public static boolean IS_PLAY_ON_MOBILE_NETWORK = false;
}
