package com.elnenix.yangfan.timeshift;

/**
 * 直播回看常量配置
 */
public class TimeShiftConstants {

    /**
     * 最长回看时长(两小时)
     */
    public static final int MAX_TIME_SHIFT_SECOND = 2 * 60 * 60;
    /**
     * 最长无缝回看时长(半分钟)
     */
    public static final long MAX_NO_TIME_SHIFT_FRAGMENTATION = 30 * 1000;
}
