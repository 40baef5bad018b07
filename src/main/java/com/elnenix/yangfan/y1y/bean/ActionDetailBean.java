/*
 * Plain fastjson bean: each field maps to the JSON key of the same name. Getters and setters only
 * copy values, with no checks or defaults beyond Java's zero and null.
 */
package com.elnenix.yangfan.y1y.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** An interactive activity (lottery etc.) opened from a page, with its credit cost and share texts. */
public class ActionDetailBean {
    @JSONField(name = "activityId")
    private String activityId;
    /**
     * Kind of activity as a number; its values are not interpreted here.
     */
    @JSONField(name = "activityType")
    private int activityType;
    /**
     * creditsValue and useCredits are stored as sent and not checked against each other.
     */
    @JSONField(name = "creditsValue")
    private int creditsValue;
    @JSONField(name = "useCredits")
    private int useCredits;
    /**
     * Restriction flag as a plain int; 0 when the key is absent.
     */
    @JSONField(name = "phoneRestrict")
    private int phoneRestrict;
    /**
     * shareTitle, shareUrl, shareContent and shareImg are the texts for sharing the activity; each
     * is null when not sent.
     */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "shareContent")
    private String shareContent;
    @JSONField(name = "shareImg")
    private String shareImg;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getCreditsValue() {
        return creditsValue;
    }

    public void setCreditsValue(int creditsValue) {
        this.creditsValue = creditsValue;
    }

    public int getUseCredits() {
        return useCredits;
    }

    public void setUseCredits(int useCredits) {
        this.useCredits = useCredits;
    }

    public int getPhoneRestrict() {
        return phoneRestrict;
    }

    public void setPhoneRestrict(int phoneRestrict) {
        this.phoneRestrict = phoneRestrict;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }
}
