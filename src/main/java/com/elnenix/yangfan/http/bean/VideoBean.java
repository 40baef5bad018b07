/*
 * Carries the fields of one video as mapped from JSON by fastjson, in addition to what
 * ShareableBean supplies. Most members are plain getter and setter pairs. isCharged and isPraise
 * turn int flags into booleans by testing for 1. The counters viewCount, realtimeFlag, praiseCnt
 * and comments start at -1, so they stay -1 when the JSON lacks the key, while the other int
 * fields stay 0. topicid, commentFlag, stillsWidth and stillsHeight are protected, so subclasses
 * can reach them directly.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class VideoBean extends ShareableBean {

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "name")
    private String name;

    /**
     * A raw int that sits beside the coverUrls string. No value is given a meaning here.
     */
    @JSONField(name = "coverType")
    private int coverType;

    /**
     * A single string; nothing in this class splits or checks it.
     */
    @JSONField(name = "coverUrls")
    private String coverUrls;

    @JSONField(name = "playUrl")
    private String playUrl;

    @JSONField(name = "stills")
    private String stills;

    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    @JSONField(name = "channelType")
    private int channelType;

    @JSONField(name = "channelIcon")
    private String channelIcon;

    @JSONField(name = "channelSummary")
    private String channelSummary;

    /**
     * Stored as a long, unlike vLength, so values above 2147483647 fit. Its accessors are named
     * getvSize and setvSize, with a lowercase v.
     */
    @JSONField(name = "vSize")
    private long vSize;

    @JSONField(name = "vLength")
    private int vLength;

    @JSONField(name = "displayTime")
    private String displayTime;

    @JSONField(name = "author")
    private String author;

    @JSONField(name = "description")
    private String description;

    @JSONField(name = "tagId")
    private String tagId;

    /**
     * Kept as a raw int; unlike isCharge and praiseFlag, it has no boolean helper.
     */
    @JSONField(name = "isSmallVideo")
    private int isSmallVideo;

    /**
     * The JSON key is the all-lowercase topicid. The field is protected, so a subclass that
     * declares its own topicid hides this one.
     */
    @JSONField(name = "topicid")
    protected String topicid;

    /**
     * 观看次数
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;

    /**
     * Protected, like topicid. A subclass that declares its own commentFlag hides this field from
     * code in that subclass.
     */
    @JSONField(name = "commentFlag")
    protected int commentFlag;

    /**
     * 实时视频标记
     */
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag  = -1;

    /**
     * Starts at -1, so -1 stays when the key is absent, which keeps it apart from a real count of
     * 0.
     */
    @JSONField(name = "praiseCnt")
    private int praiseCnt = -1;

    /**
     * Starts at -1 for the same reason as praiseCnt.
     */
    @JSONField(name = "comments")
    private int comments = -1;

    /**
     * stillsWidth and stillsHeight are protected ints that default to 0 when the JSON omits them.
     */
    @JSONField(name = "stillsWidth")
    protected int stillsWidth;

    @JSONField(name = "stillsHeight")
    protected int stillsHeight;

    @JSONField(name = "address")
    private String address;

    @JSONField(name = "distance")
    private String distance;

    @JSONField(name = "praiseFlag")
    private int praiseFlag;

    /**
     * Only the value 1 counts as charged in isCharged. A value of 0, 2 or any other value reads as
     * not charged.
     */
    @JSONField(name = "isCharge")
    private int isCharge;

    @JSONField(name = "charges")
    private int charges;


    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    /**
     * Derived on each call and not stored. For example, isCharge 1 gives true and isCharge 2 gives
     * false.
     */
    public boolean isCharged() {
        return isCharge == 1;
    }

    public int getCharges() {
        return charges;
    }

    public void setCharges(int charges) {
        this.charges = charges;
    }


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

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getChannelSummary() {
        return channelSummary;
    }

    public void setChannelSummary(String channelSummary) {
        this.channelSummary = channelSummary;
    }

    public long getvSize() {
        return vSize;
    }

    public void setvSize(long vSize) {
        this.vSize = vSize;
    }

    public int getvLength() {
        return vLength;
    }

    public void setvLength(int vLength) {
        this.vLength = vLength;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * Returns -1 when no viewCount key was mapped and the setter was never called, because the
     * field starts at -1.
     */
    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getIsSmallVideo() {
        return isSmallVideo;
    }

    public void setIsSmallVideo(int isSmallVideo) {
        this.isSmallVideo = isSmallVideo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Also starts at -1, so -1 here means the flag was never set, not a received value of 0.
     */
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

    public String getCoverUrls() {
        return coverUrls;
    }

    public void setCoverUrls(String coverUrls) {
        this.coverUrls = coverUrls;
    }

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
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

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getPraiseFlag() {
        return praiseFlag;
    }

    public void setPraiseFlag(int praiseFlag) {
        this.praiseFlag = praiseFlag;
    }

    /**
     * Like isCharged, only praiseFlag 1 gives true; 0 and any other value give false.
     */
    public boolean isPraise() {
        return praiseFlag == 1;
    }
}
