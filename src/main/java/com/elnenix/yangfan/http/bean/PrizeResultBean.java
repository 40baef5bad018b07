/*
 * Describes the outcome of a prize draw or redemption: the gift won, its price and credit cost,
 * draw-count limits, the result code with its message, and nested prize details. Instances are
 * Serializable so they can be passed between components, which requires the nested PrizesBean to
 * be serializable when present.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.interactive.shakeLottery.constant.ShakeConstant;
import com.elnenix.yangfan.y1y.bean.PrizesBean;

import java.io.Serializable;

/**
 * Every field is filled by fastjson from the JSONField key on it. Fields missing from the response
 * keep their Java defaults or initializers.
 */
public class PrizeResultBean implements Serializable {
    /**
     * 礼品id
     */
    @JSONField(name = "id")
    private String id;
    /**
     * 礼品名称
     */
    @JSONField(name = "waresName")
    private String waresName;
    /**
     * 通知内容
     */
    @JSONField(name = "waresInfo")
    private String waresInfo;
    /**
     * 礼品ID
     */
    @JSONField(name = "waresId")
    private String waresId;
    /**
     * 价格,单位(分)
     */
    @JSONField(name = "money")
    private int money;
    /**
     * 消耗积分
     */
    @JSONField(name = "useCredits")
    private int useCredits;
    /**
     * 大于 0 则还需要抽多少次才能获取(至少)，0 代表不确定
     */
    @JSONField(name = "remainderCount")
    private int remainderCount = ShakeConstant.SHAKE_TIME_NO_LIMIT;


    /**
     * 已经设置好的 抽奖次数
     */
    @JSONField(name = "distributeCount")
    private int distributeCount;

    /**
     * 奖品次数限制
     */
    @JSONField(name = "userShareLimit")
    private int userShareLimit;
    /**
     * 当日用户中奖次数最大值
     */
    @JSONField(name = "dayShareLimit")
    private int dayShareLimit;

    /**
     * 错误码:0 成功,301 没有奖品 ,其它错误即失败
     */
    @JSONField(name = "resultCode")
    private int resultCode;
    /**
     * 错误码:对应的消息
     */
    @JSONField(name = "resultMsg")
    private String resultMsg;

    /**
     * Bound to the JSON key zjRecordId and stays null when the response omits it.
     */
    @JSONField(name = "zjRecordId")
    private String zjRecordId;
    /**
     * 礼品消耗积分（如果0,则说明不是消耗积分兑换得的）
     */
    @JSONField(name = "creditsValue")
    private int creditsValue;
    /**
     * 奖项信息
     */
    @JSONField(name = "prizes")
    private PrizesBean prizes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaresId() {
        return waresId;
    }

    public void setWaresId(String waresId) {
        this.waresId = waresId;
    }

    public String getWaresName() {
        return waresName;
    }

    public void setWaresName(String waresName) {
        this.waresName = waresName;
    }

    /**
     * Price in fen, so 1 yuan arrives as 100 and displays as 100 / 100 = 1.00 yuan.
     */
    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getWaresInfo() {
        return waresInfo;
    }

    public void setWaresInfo(String waresInfo) {
        this.waresInfo = waresInfo;
    }

    /**
     * 0 means success and 301 means no prize. Every other value is a failure whose text is in
     * resultMsg.
     */
    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * If the response omits remainderCount, this returns the initializer
     * ShakeConstant.SHAKE_TIME_NO_LIMIT rather than 0, because fastjson only sets fields present
     * in the JSON.
     */
    public int getRemainderCount() {
        return remainderCount;
    }

    public void setRemainderCount(int remainderCount) {
        this.remainderCount = remainderCount;
    }

    public int getDistributeCount() {
        return distributeCount;
    }

    public void setDistributeCount(int distributeCount) {
        this.distributeCount = distributeCount;
    }

    public int getUserShareLimit() {
        return userShareLimit;
    }

    public void setUserShareLimit(int userShareLimit) {
        this.userShareLimit = userShareLimit;
    }

    public int getDayShareLimit() {
        return dayShareLimit;
    }

    public void setDayShareLimit(int dayShareLimit) {
        this.dayShareLimit = dayShareLimit;
    }

    public String getZjRecordId() {
        return zjRecordId;
    }

    public void setZjRecordId(String zjRecordId) {
        this.zjRecordId = zjRecordId;
    }

    public int getUseCredits() {
        return useCredits;
    }

    public void setUseCredits(int useCredits) {
        this.useCredits = useCredits;
    }

    /**
     * 0 means the gift was not obtained by spending credits. A positive value is the credit cost
     * of the redemption.
     */
    public int getCreditsValue() {
        return creditsValue;
    }

    public void setCreditsValue(int creditsValue) {
        this.creditsValue = creditsValue;
    }

    /**
     * Nested prize record, null when the response has no prizes object.
     */
    public PrizesBean getPrizes() {
        return prizes;
    }

    public void setPrizes(PrizesBean prizes) {
        this.prizes = prizes;
    }
}
