/*
 * Holds one content item parsed from JSON: text fields (title, description, channel, display time,
 * share URL), cover data (coverType, a coverUrls string, stills width and height) and five int
 * counters. The counters start at -1 instead of 0, so a response that omits one leaves -1, which
 * readers can tell apart from a real zero. All access goes through plain getters and setters with
 * no checks.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GoodFunEatBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    /**
     * An int with no explicit default; an absent key leaves 0.
     */
    @JSONField(name = "coverType")
    private int coverType;
    /**
     * A single String even though the name is plural; this bean does no splitting.
     */
    @JSONField(name = "coverUrls")
    private String coverUrls;
    @JSONField(name = "description")
    private String description;
    @JSONField(name = "shareUrl")
    private String shareUrl;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "displayTime")
    private String displayTime;
    /**
     * Width and height default to 0 when absent, so an aspect ratio computed from them must guard
     * against dividing by zero.
     */
    @JSONField(name = "stillsWidth")
    private int stillsWidth;
    @JSONField(name = "stillsHeight")
    private int stillsHeight;
    /** tenths: 85 is 8.5; -1 none */
    @JSONField(name = "score")
    private int score = -1;
    /**
     * Same -1 default as score: -1 means the response carried no viewCount.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;
    /**
     * -1 when absent; any other value is kept as the server sent it, unchecked.
     */
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;
    /**
     * -1 when absent; adding one like to -1 would give 0, so check for -1 first.
     */
    @JSONField(name = "praiseCnt")
    private int praiseCnt = -1;
    /**
     * Holds a count, not comment objects; -1 when absent.
     */
    @JSONField(name = "comments")
    private int comments = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public int getStillsWidth() {
        return stillsWidth;
    }

    public void setStillsWidth(int stillsWidth) {
        this.stillsWidth = stillsWidth;
    }

    public int getStillsHeight() {
        return stillsHeight;
    }

    public void setStillsHeight(int stillsHeight) {
        this.stillsHeight = stillsHeight;
    }

    public int getScore() {
        return score;
    }

    /**
     * No range check: passing 85 stores 85, and passing -1 restores the no-score marker.
     */
    public void setScore(int score) {
        this.score = score;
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
}
