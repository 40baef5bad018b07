/*
 * Carries one video hit from search, filled by fastjson from the annotated JSON keys. It
 * implements Serializable, so an instance can go through Java serialization. Alongside playback
 * data (playUrl, vSize and vLength), it holds channel details, counters and cover settings.
 * viewCount, realtimeFlag, praiseCnt and comments start at -1 to mark values the response did not
 * send. isSmallVideo and coverType default to 0.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchVideoBean implements Serializable {
	@JSONField(name = "id")
	private String id;
	@JSONField(name = "name")
	private String name;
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
	 * A long, so sizes past the int range still fit. vLength next to it is only an int.
	 */
	@JSONField(name = "vSize")
	private long vSize;
	/**
	 * Stored as received; no unit conversion happens in this class.
	 */
	@JSONField(name = "vLength")
	private int vLength;
	@JSONField(name = "displayTime")
	private String displayTime;
	/**
	 * -1 means no count was sent; a parsed 0 replaces it, and the three counters below follow the
	 * same rule.
	 */
	@JSONField(name = "viewCount")
	private int viewCount = -1;
	@JSONField(name = "tagId")
	private String tagId;	//与内容是一一对应的
	/**
	 * Stored as an int, so any value other than 0 or 1 passes through unchanged.
	 */
	@JSONField(name = "isSmallVideo")
	private int isSmallVideo;	//是否是小视频 0:否 1：是
	@JSONField(name = "author")
	private String author;	//上传用户id
	@JSONField(name = "realtimeFlag")
	private int realtimeFlag = -1;
	@JSONField(name = "praiseCnt")
	private int praiseCnt = -1;
	@JSONField(name = "comments")
	private int comments = -1;
	/**
	 * A single string even though the key is plural; nothing here splits it into several URLs.
	 */
	@JSONField(name = "coverUrls")
	private String coverUrls;	//广告图
	/**
	 * Defaults to 0 when the key is missing, which is neither listed value, so readers must handle
	 * that case too.
	 */
	@JSONField(name = "coverType")
	private int coverType;	//2：为图片，3：为视频
	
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
}
