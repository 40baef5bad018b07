package com.galnefen.player.danmu;

/**
 * Process-wide settings shared by every danmaku view. DanMuHelper converts these 0–100 progress
 * values and writes them back when a setter succeeds.
 */
public class DanMuConfig {
    /**
     * Text scale, as a percentage added to the normal size
     */
    public static int DANMU_TXT_SIZE = 50;
    /**
     * The maximum number of scrolling rows
     */
    public static int DANMU_COLUMN = 3;
    /**
     * 弹幕播放的半透明度
     */
    public static int DANMU_ALPHA = 50;
    /**
     * Barrage playing speed
     */
    public static int DANMU_SPEED = 50;
    /**
     * Location of barrage display
     */
    public static int DANMU_LOCATION = 1;
    /**
     * Barrage switch control
     */
    public static boolean DANMU_CONTROLL = false;
}
