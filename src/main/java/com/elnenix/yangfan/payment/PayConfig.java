/*
 * Keeps the parameters of one pending payment in static fields, so every PayConfig instance and
 * all the static accessors read and write one shared set. The constructor fills in channel,
 * content id and content type, and PayDialogBuilder checks them with checkValid. Its payMoney then
 * stores the amount and pay channel before reading everything back to build the order. resetConfig
 * returns all six fields to their defaults.
 */
package com.elnenix.yangfan.payment;

import android.text.TextUtils;

import com.elnenix.yangfan.payment.Common.PayConstant;

/**
 * @ClassName PayConfig
 * @Description 支付相关参数配置。用于配置支付使用到参数。
 */
public class PayConfig {
    /**
     * Defaults to the reward subject; the constructor and resetConfig both set it back to this
     * value.
     */
    private static String payType = PayConstant.PAYSUBJECT_REWAED;
    private static String channelId = "";
    private static String contentId = "";
    private static String contentType = "";
    private static String amount = "";
    private static String payChannel = "";

    /**
     * 使用设置的参数初始化配置信息，其余参数使用默认值。
     *
     * @param channelId   channelId
     * @param contentId   contentId
     * @param contentType contentType
     */
    public PayConfig(String channelId, String contentId, String contentType) {
        // Writes the static fields, so creating a second instance replaces the first one's values;
        // amount and payChannel are left as they were.
        PayConfig.payType = PayConstant.PAYSUBJECT_REWAED;
        PayConfig.channelId = channelId;
        PayConfig.contentId = contentId;
        PayConfig.contentType = contentType;
    }

    /**
     * True only when channel, content id and content type are all non-empty; amount and pay
     * channel are not checked, because payMoney sets them later when the user pays.
     */
    public static boolean checkValid() {
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(contentId) || TextUtils.isEmpty(contentType)) {
            return false;
        }
        return true;
    }

    /**
     * @Description 重置配置信息，属性重置为默认值。
     */
    public static void resetConfig() {
        PayConfig.payType = PayConstant.PAYSUBJECT_REWAED;
        PayConfig.channelId = "";
        PayConfig.contentId = "";
        PayConfig.contentType = "";
        PayConfig.amount = "";
        PayConfig.payChannel = "";
    }

    /**
     * @Description 获取支付action type。 不同action支付处理获取参数有所不同。
     */
    public static String getPayType() {
        return payType;
    }

    /**
     * @param payType 默认支付action。PayConstant类中配置了所有支持的action类型。
     * @Description 设置支付时action type。
     */
    public static void setPayType(String payType) {
        // A null or empty value is ignored and the previous subject stays in place.
        if (!TextUtils.isEmpty(payType)) {
            PayConfig.payType = payType;
        }
    }

    /**
     * @Description 获取ChannelId
     */
    public static String getChannelId() {
        return channelId;
    }

    /**
     * @Description 获取ContentId
     */
    public static String getContentId() {
        return contentId;
    }

    /**
     * @Description 获取ContentType
     */
    public static String getContentType() {
        return contentType;
    }

    public static String getAmount() {
        return amount;
    }

    public static void setAmount(String amount) {
        PayConfig.amount = amount;
    }

    public static String getPayChannel() {
        return payChannel;
    }

    public static void setPayChannel(String payChannel) {
        PayConfig.payChannel = payChannel;
    }
}
