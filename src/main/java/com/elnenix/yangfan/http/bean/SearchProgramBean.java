/*
 * Holds one program entry from search results, filled by fastjson from the annotated JSON keys. It
 * implements Serializable, so instances can go through Java serialization. The four counters
 * viewCount, realtimeFlag, praiseCnt and comments start at -1, so a response missing those keys
 * leaves -1, distinct from a real 0. Every other int defaults to 0. No method validates or
 * converts anything: times stay strings, and status, hsvsFlag, embodyFlag and isBook stay raw
 * ints.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SearchProgramBean implements Serializable{
	@JSONField(name = "id")
	private String id;
	@JSONField(name = "programName")
	private String programName;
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
	@JSONField(name = "liveType")
	private int liveType;
	/**
	 * Kept as the received string, like endTime; no parsing into a time happens in this class.
	 */
	@JSONField(name = "startTime")
	private String startTime;
	@JSONField(name = "endTime")
	private String endTime;
	@JSONField(name = "status")
	private int status;	//状态 1即将播出 3正在播出 5回看
	@JSONField(name = "hsvsFlag")
	private int hsvsFlag;	//1:高清 2:超清
	/**
	 * Stays -1 unless the response carries a count; a parsed 0 replaces it.
	 */
	@JSONField(name = "viewCount")
	private int viewCount = -1;
	@JSONField(name = "embodyFlag")
	private int embodyFlag;	//1/0 是否有互动，0代表没有，1代表有
	/**
	 * An int rather than a boolean, so the JSON number is stored as is, and setIsBook can record a
	 * changed state locally.
	 */
	@JSONField(name = "isBook")
	private int isBook;	//0-未预约，1-已预约
	@JSONField(name = "tagId")
	private String tagId;	//与内容是一一对应的
	/**
	 * This and the two counters below share the -1 default for an absent key.
	 */
	@JSONField(name = "realtimeFlag")
	private int realtimeFlag = -1;
	@JSONField(name = "praiseCnt")
	private int praiseCnt = -1;
	@JSONField(name = "comments")
	private int comments = -1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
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

	public int getLiveType() {
		return liveType;
	}

	public void setLiveType(int liveType) {
		this.liveType = liveType;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getHsvsFlag() {
		return hsvsFlag;
	}

	public void setHsvsFlag(int hsvsFlag) {
		this.hsvsFlag = hsvsFlag;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getEmbodyFlag() {
		return embodyFlag;
	}

	public void setEmbodyFlag(int embodyFlag) {
		this.embodyFlag = embodyFlag;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public int getIsBook() {
		return isBook;
	}

	public void setIsBook(int isBook) {
		this.isBook = isBook;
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
