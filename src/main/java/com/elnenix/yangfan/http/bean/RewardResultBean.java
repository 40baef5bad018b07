/*
 * Stores a reward order's amount, trade number, channel and game IDs, and whether payment has not
 * yet happened. Field names carry an m prefix, while the getters and setters expose them without
 * it.
 */
package com.elnenix.yangfan.http.bean;

/**
 * 打赏订单信息，和打赏成功，具体的金额
 */
public class RewardResultBean {

    /**
     * The amount is a String, so any arithmetic needs parsing first.
     */
    private String mMoney;
    private String mOutTradeNo;
    private String mChannelid;
    private String mGameid;

    public String getMoney() {
        return mMoney;
    }

    public void setMoney(String mMoney) {
        this.mMoney = mMoney;
    }

    public String getOutTradeNo() {
        return mOutTradeNo;
    }

    public void setOutTradeNo(String mOutTradeNo) {
        this.mOutTradeNo = mOutTradeNo;
    }

    public String getChannelid() {
        return mChannelid;
    }

    public void setChannelid(String mChannelid) {
        this.mChannelid = mChannelid;
    }

    public String getGameid() {
        return mGameid;
    }

    public void setGameid(String mGameid) {
        this.mGameid = mGameid;
    }

    /**
     * True until setBeforePay(false) is called, because the field starts as true.
     */
    public boolean isBeforePay() {
        return beforePay;
    }

    public void setBeforePay(boolean beforePay) {
        this.beforePay = beforePay;
    }

    /**
     * Initialized to true, so a new result counts as before payment until updated.
     */
    private boolean beforePay = true;
}
