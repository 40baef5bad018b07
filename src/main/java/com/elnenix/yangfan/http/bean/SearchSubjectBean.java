/*
 * Describes one special topic returned by search: display text and images, detail and share links,
 * and the category and tag ids it belongs to. fastjson fills each field from the JSON key named in
 * its annotation. totalViewCount, realtimeFlag and comments start at -1, so a response without
 * those keys leaves -1, distinct from a real 0. The getters return stored values unchanged, with
 * no trimming, fallback or formatting applied here.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 专题
 */

public class SearchSubjectBean {
	@JSONField(name="id")
	private String id;
	@JSONField(name="channelId")
	private String channelId;
	@JSONField(name="channelName")
	private String channelName;
	@JSONField(name="hostUserIcon")
	private String hostUserIcon;
	@JSONField(name="specialName")
	private String specialName;
	@JSONField(name="specialDesc")
	private String specialDesc;
	@JSONField(name="displayTime")
	private String displayTime;
	@JSONField(name="specialCover")
	private String specialCover;
	@JSONField(name="headImg")
	private String headImg;
	/**
	 * Stored separately from detailShareUrl and shareUrl; nothing here derives one link from
	 * another.
	 */
	@JSONField(name="detailUrl")
	private String detailUrl;
	@JSONField(name="detailShareUrl")
	private String detailShareUrl;
	@JSONField(name="totalViewCount")
	private int totalViewCount = -1;	//点播节目总浏览数
	@JSONField(name="shareTitle")
	private String shareTitle;	//分享标题，过短时按频道名（频道为空时按“手机台”）空格显示
	@JSONField(name="shareContent")
	private String shareContent;	//分享内容不应该有
	/**
	 * The image sizes noted here and on shareBigImg are not checked by this class.
	 */
	@JSONField(name="shareImg")
	private String shareImg;	//分享小图缩略图，200*200
	@JSONField(name="shareBigImg")
	private String shareBigImg;	//分享大图，600*600
	@JSONField(name="shareUrl")
	private String shareUrl;	//wap专题页，用于微信、微信朋友圈、微博
	/**
	 * Stored independently of categoryId, as parentTagId is of tagId; no code here checks that a
	 * parent and child agree.
	 */
	@JSONField(name="parentCategoryId")
	private String parentCategoryId; //父栏目id
	@JSONField(name="categoryId")
	private String categoryId; //栏目id
	@JSONField(name="tagId")
	private String tagId;	//专题标签id
	@JSONField(name="parentTagId")
	private String parentTagId; //父tagID
	/**
	 * Keeps -1 when the response omits the key, which the getter below then returns.
	 */
	@JSONField(name="realtimeFlag")
	private int realtimeFlag = -1;
	@JSONField(name="comments")
	private int comments = -1;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getHostUserIcon() {
		return hostUserIcon;
	}

	public void setHostUserIcon(String hostUserIcon) {
		this.hostUserIcon = hostUserIcon;
	}

	public String getSpecialName() {
		return specialName;
	}

	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}

	public String getSpecialDesc() {
		return specialDesc;
	}

	public void setSpecialDesc(String specialDesc) {
		this.specialDesc = specialDesc;
	}

	public String getDisplayTime() {
		return displayTime;
	}

	public void setDisplayTime(String displayTime) {
		this.displayTime = displayTime;
	}

	public String getSpecialCover() {
		return specialCover;
	}

	public void setSpecialCover(String specialCover) {
		this.specialCover = specialCover;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getDetailUrl() {
		return detailUrl;
	}

	public void setDetailUrl(String detailUrl) {
		this.detailUrl = detailUrl;
	}

	public String getDetailShareUrl() {
		return detailShareUrl;
	}

	public void setDetailShareUrl(String detailShareUrl) {
		this.detailShareUrl = detailShareUrl;
	}

	public int getTotalViewCount() {
		return totalViewCount;
	}

	public void setTotalViewCount(int totalViewCount) {
		this.totalViewCount = totalViewCount;
	}

	/**
	 * Returns the raw value. The short-title fallback to the channel name described on the field
	 * is not applied in this getter.
	 */
	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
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

	public String getShareBigImg() {
		return shareBigImg;
	}

	public void setShareBigImg(String shareBigImg) {
		this.shareBigImg = shareBigImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getParentCategoryId() {
		return parentCategoryId;
	}

	public void setParentCategoryId(String parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getParentTagId() {
		return parentTagId;
	}

	public void setParentTagId(String parentTagId) {
		this.parentTagId = parentTagId;
	}

	/**
	 * 获取节目改版后的键值“realtimeFlag”，用于标识缓存的更新
	 */
	public int getRealtimeFlag() {
		return realtimeFlag;
	}

	public void setRealtimeFlag(int realtimeFlag) {
		this.realtimeFlag = realtimeFlag;
	}

	/**
	 * 评论数(11-21之间)或关注数(-1)（大于1000且小于2000显示成1000+，若获取不到评论或关注数传-1）
	 */
	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}
}
