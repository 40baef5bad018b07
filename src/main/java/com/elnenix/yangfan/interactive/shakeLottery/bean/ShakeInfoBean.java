/*
 * Carries a shake activity's server state: the remaining and distributed counts, share limits,
 * credit cost and balance, and share texts. JSONField annotations bind each field to the JSON key
 * of the same name. The shake page parses a response into this bean and feeds its two counts to
 * the page counters. It also hands the whole bean to the share dialog builder.
 */
package com.elnenix.yangfan.interactive.shakeLottery.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.interactive.shakeLottery.constant.ShakeConstant;

public class ShakeInfoBean {

    @JSONField(name = "activityId")
    private String activityId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * A bean created through its constructor starts at SHAKE_TIME_NO_LIMIT (-1). Unless a value
     * overwrites it, the shake page reads -1 as unlimited and hides its remaining-count text.
     */
    @JSONField(name = "remainderCount")
    private int remainderCount = ShakeConstant.SHAKE_TIME_NO_LIMIT;

    public int getRemainderCount() {
        return remainderCount;
    }

    public void setRemainderCount(int remainderCount) {
        this.remainderCount = remainderCount;
    }

    @JSONField(name = "distributeCount")
    private int distributeCount;

    public int getDistributeCount() {
        return distributeCount;
    }

    public void setDistributeCount(int distributeCount) {
        this.distributeCount = distributeCount;
    }

    @JSONField(name = "userShareLimit")
    private int userShareLimit;

    public int getUserShareLimit() {
        return userShareLimit;
    }

    public void setUserShareLimit(int userShareLimit) {
        this.userShareLimit = userShareLimit;
    }

    @JSONField(name = "dayShareLimit")
    private int dayShareLimit;

    public int getDayShareLimit() {
        return dayShareLimit;
    }

    public void setDayShareLimit(int dayShareLimit) {
        this.dayShareLimit = dayShareLimit;
    }

    @JSONField(name = "useCredits")
    private int useCredits;

    public int getUseCredits() {
        return useCredits;
    }

    public void setUseCredits(int useCredits) {
        this.useCredits = useCredits;
    }

    @JSONField(name = "creditsValue")
    private int creditsValue;

    public int getCreditsValue() {
        return creditsValue;
    }

    public void setCreditsValue(int creditsValue) {
        this.creditsValue = creditsValue;
    }

    /**
     * These four share fields reach the share dialog builder inside the whole bean when the user
     * shares from a result dialog.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    @JSONField(name = "shareContent")
    private String shareContent;

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @JSONField(name = "shareImg")
    private String shareImg;

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    @JSONField(name = "shareUrl")
    private String shareUrl;

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
