/*
 * Represents one audio item parsed from JSON on top of ShareableBean. It holds text and media
 * URLs, cover and channel details, several int flags, charge data and four counters. The only
 * logic is isCharged. praiseCnt, comments, viewCount and realtimeFlag start at -1 so absent keys
 * stay distinguishable from 0, while every other int starts at 0 and every String at null. The
 * class is Serializable, and every field declared here is a String or an int.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class AudioBean extends ShareableBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "description")
    private String description;
    /**
     * This is stored as received, separately from description, and neither field is derived from
     * the other.
     */
    @JSONField(name = "content")
    private String content;
    /**
     * This is the media URL as a plain String, null when the key is missing.
     */
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "stills")
    private String stills;
    /**
     * This is a raw int kept next to coverUrls, and this class never relates the two.
     */
    @JSONField(name = "coverType")
    private int coverType;
    @JSONField(name = "coverUrls")
    private String coverUrls;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "channelIcon")
    private String channelIcon;
    @JSONField(name = "displayTime")
    private String displayTime;
    /**
     * The JSON key is the all-lowercase topicid, unlike the camelCase keys around it. The
     * annotation must keep that exact spelling or the value will stop being read.
     */
    @JSONField(name = "topicid")
    private String topicid;
    /**
     * This and the other Flag ints below are raw values with no decoding here. Each is 0 when its
     * key is missing.
     */
    @JSONField(name = "commentFlag")
    private int commentFlag;
    @JSONField(name = "activityFlag")
    private int activityFlag;
    @JSONField(name = "relatedAdsFlag")
    private int relatedAdsFlag;
    @JSONField(name = "autoRelatedFlag")
    private int autoRelatedFlag;
    /**
     * This int flag is kept as received.
     */
    @JSONField(name = "rewardFlag")
    private int rewardFlag;
    /** 1 paid content */
    @JSONField(name = "isCharge")
    private int isCharge;
    /**
     * Nothing ties this to isCharge. For example, charges 5 with isCharge 0 still makes isCharged
     * return false.
     */
    @JSONField(name = "charges")
    private int charges;
    /**
     * It starts at -1 so a missing key is visible. Fastjson overwrites it only when viewCount is
     * present.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;
    /**
     * It starts at -1 like the other counters, so -1 means the reply had no praiseCnt.
     */
    @JSONField(name = "praiseCnt")
    private int praiseCnt = -1;
    /**
     * This stays -1 when the reply omits comments.
     */
    @JSONField(name = "comments")
    private int comments = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getCoverUrls() {
        return coverUrls;
    }

    public void setCoverUrls(String coverUrls) {
        this.coverUrls = coverUrls;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public int getRelatedAdsFlag() {
        return relatedAdsFlag;
    }

    public void setRelatedAdsFlag(int relatedAdsFlag) {
        this.relatedAdsFlag = relatedAdsFlag;
    }

    public int getAutoRelatedFlag() {
        return autoRelatedFlag;
    }

    public void setAutoRelatedFlag(int autoRelatedFlag) {
        this.autoRelatedFlag = autoRelatedFlag;
    }

    public int getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(int rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getRealtimeFlag() {
        return realtimeFlag;
    }

    public void setRealtimeFlag(int realtimeFlag) {
        this.realtimeFlag = realtimeFlag;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     * This is true only when isCharge equals 1. For example, isCharge 2, or a missing key read as
     * 0, gives false whatever charges holds.
     */
    public boolean isCharged() {
        return isCharge == 1;
    }
}
