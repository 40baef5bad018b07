package com.elnenix.yangfan.interactive.redenvelope;

/**
 * 描述：红包活动常量类
 */
public class RedEnvelopeConstant
{
    /**
     * 抽奖成功
     */
    public static final int CODE_WON = 0;

    /**
     * 抽奖失败
     */
    public static final int CODE_LOST = -1;

    /**
     * 抽奖失败 已过期
     */
    public static final int CODE_LOST_FOR_EXPIRED = -2;


    /**
     * 抽奖失败 未开始
     */
    public static final int CODE_LOST_FOR_NOT_BEGAIN = -3;

    /**
     * 抽奖失败 已抽完
     */
    public static final int CODE_LOST_FOR_NOMORE_PRIZE = -4;


    /**
     * 抽奖失败 抽奖机会用完
     */
    public static final int CODE_LOST_FOR_NO_CHANCE = -5;


    /**
     * 抽奖失败 每日机会用完，未分享
     */
    public static final int CODE_LOST_FOR_NO_CHANCE_NO_SHARE = -6;

    /**
     * 抽奖失败,已达到领取上限
     */
    public static final int CODE_LOST_FOR_OVER_LIMIT = -7;


    /**
     * 抽奖失败,不满足领取最小限制
     */
    public static final int CODE_LOST_FOR_NOT_REACH_MINIMUM = -8;

    /**
     * 活动不存在
     */
    public static final int CODE_LOST_FOR_ACTIVITY_NOT_EXIST = -9;

    /**
     * 重复请求
     */
    public static final int CODE_LOST_FOR_REPEAT_REQUEST = -10;

    /**
     * 手机号不能参加
     */
    public static final int CODE_LOST_FOR_PHONE_LIMIT = -11;


    /**
     * 今日机会用完,请邀请好友再试
     */
    public static final int CODE_LOST_TODAY_CHANCE_USEUP_TO_SHARE = -12;

    /**
     * 本活动机会使用完,请邀请好友再试
     */
    public static final int CODE_LOST_TOTAL_CHANCE_USEUP_TO_SHARE = -13;

}
