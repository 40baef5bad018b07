/*
 * Holds one content item's interaction state as parsed by fastjson from a response object. It has
 * an id, count and flag pairs for concern, praise, subscribe and heart, and collect, book and
 * purchase flags. Each JSONField name maps one response key onto one field, and plain getters and
 * setters expose them. isPurchased is the only derived value: it turns the purchase flag into a
 * boolean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 内容操作数据
 */

public class ContentOperateInfoBean {


    /**
     * contentId starts as an empty string rather than null, so a bean built without this key still
     * returns a non-null id.
     */
    @JSONField(name = "contentId")
    private String contentId = "";

    /**
     * Int flags have no initializer, so a flag missing from the response reads as 0.
     */
    @JSONField(name = "concernFlag")
    private int concernFlag;

    /**
     * Counts start at -1, not 0, so a count the response left out can be told apart from a real
     * zero; praiseNum, subscribeNum, heartNum and bookFlag use the same -1 start.
     */
    @JSONField(name = "concernNum")
    private int concernNum = -1;

    @JSONField(name = "praiseFlag")
    private int praiseFlag;

    @JSONField(name = "praiseNum")
    private int praiseNum = -1;

    @JSONField(name = "collectFlag")
    private int collectFlag;


    /**
     * 既有 订阅 又有 预约
     */
    @JSONField(name = "bookFlag")
    private int bookFlag = -1;

    @JSONField(name = "subscribeFlag")
    private int subscribeFlag;

    @JSONField(name = "subscribeNum")
    private int subscribeNum = -1;

    /**
     * 是否 已经购买(打赏过)
     */
    @JSONField(name = "purchaseFlag")
    private int purchaseFlag;

    /**
     * 点赞的心标记
     */
    @JSONField(name = "heartFlag")
    private int heartFlag;
    /**
     * 点赞的心的数量
     */
    @JSONField(name = "heartNum")
    private int heartNum=-1;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getConcernFlag() {
        return concernFlag;
    }

    public void setConcernFlag(int concernFlag) {
        this.concernFlag = concernFlag;
    }

    public int getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(int concernNum) {
        this.concernNum = concernNum;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCollectFlag() {
        return collectFlag;
    }

    public void setCollectFlag(int collectFlag) {
        this.collectFlag = collectFlag;
    }

    public int getBookFlag() {
        return bookFlag;
    }

    public void setBookFlag(int bookFlag) {
        this.bookFlag = bookFlag;
    }

    public int getSubscribeFlag() {
        return subscribeFlag;
    }

    public void setSubscribeFlag(int subscribeFlag) {
        this.subscribeFlag = subscribeFlag;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public int getPurchaseFlag() {
        return purchaseFlag;
    }

    public void setPurchaseFlag(int purchaseFlag) {
        this.purchaseFlag = purchaseFlag;
    }

    /**
     * Only a purchaseFlag of exactly 1 counts as purchased; 0, the default, and any other value
     * such as 2 or -1 give false.
     */
    public boolean isPurchased() {
        return purchaseFlag == 1;
    }

    public int getHeartFlag() {
        return heartFlag;
    }

    public void setHeartFlag(int heartFlag) {
        this.heartFlag = heartFlag;
    }

    public int getHeartNum() {
        return heartNum;
    }

    public void setHeartNum(int heartNum) {
        this.heartNum = heartNum;
    }
}
