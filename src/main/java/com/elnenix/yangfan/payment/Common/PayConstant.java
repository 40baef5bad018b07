/*
 * Holds the fixed string and int codes that the payment code sends or compares: pay subjects such
 * as reward, red packet and purchase tags, pay channels, game type ids, the order source, currency
 * and body, plus two red-packet split types. PayConfig starts its pay subject at
 * PAYSUBJECT_REWAED, and PayDialogBuilder sends PAYCURRENCY_CNY, PAYSOURCETYPE and PAYBODY with
 * every order. PAYSUBJECT_RECHARGE and PAYCHANNEL_YUE hold the same string.
 */
package com.elnenix.yangfan.payment.Common;

/**
 * @ClassName PayConstant
 * @Description 支付相关参数常量配置！
 */
public class PayConstant {
    //重新定义打赏
    public static final String PAYSUBJECT_REWAED = "reward";
    //重新定义充值
    public static final String PAYSUBJECT_RECHARGE = "system_account_pay";
    //重新定义红包
    public static final String PAYSUBJECT_REDPACKET = "redpacket";
    //重新定义购买点播节目
    public static final String PAYSUBJECT_PAY = "pay";
    //重新定义购买读码付费节目
    public static final String PAYSUBJECT_PAYWATCH = "paywatch";

    //支付密码状态默认值
    public static final String PAY_PWD_STATUS_DEFAULT = "0";
    //有支付密码
    public static final String PAY_PWD_STATUS_HAS_SET = "1";

    //支付宝支付方式
    public static final String PAYCHANNEL_ALIPAY = "alipay";
    //微信支付方式
    public static final String PAYCHANNEL_WX = "wx";
    //余额支付方式
    public static final String PAYCHANNEL_YUE = "system_account_pay";

    //重新定义购买点播
    public static final String PAYGAMETYPEID_VOD = "5";
    //重新定义购买频道节目
    public static final String PAYGAMETYPEID_PROGRAM = "2";

    //订单来源
    public static final String PAYSOURCETYPE = "1";
    //支付币种
    public static final String PAYCURRENCY_CNY = "cny";
    //支付基本
    public static final String PAYBODY = "BODY";

    //mall购买
    public static final String PAYSUBJECT_MALL_PAY = "mallPay";
    //支付红包--随机
    public static final int REDPACKET_RANDOM_TYPE = 0;
    //支付红包--等额
    public static final int REDPACKET_EQUALITY_TYPE = 1;
    //会员购买
    public static final String PAYGAMETYPEID_VIP_MEMBER = "payVip";

    /**
     * Audio content tag, separate from PAYGAMETYPEID_PURCHASE_AUDIO, which is the tag used for
     * buying audio.
     */
    public static final String PAYGAMETYPEID_AUDIO = "audio";

    //支付节目购买标签
    public static final String PAYGAMETYPEID_PURCHASE_VOD = "payVod";
    //支付音频购买标签
    public static final String PAYGAMETYPEID_PURCHASE_AUDIO = "payAudio";
}
