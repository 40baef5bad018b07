/*
 * Models one scoop post, used both for display and for tracking its upload. Fields with @JSONField
 * are filled by fastjson from the server's keys, while the unannotated ones at the end hold
 * client-side transfer state such as total bytes, progress, the resume key and speed. Lists of
 * these beans sort newest first through compareTo, which orders by the createDate string and puts
 * undated local items ahead. getUploadsize derives its count lazily from the attachment list, and
 * setUploadIndex tells the caller whether the index moved.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;

import java.util.List;

/**
 * The ordering looks only at createDate, so two different posts with the same date string compare
 * as 0, and the sort decides their relative order.
 */
public class ScoopBean implements Comparable<ScoopBean> {

	@JSONField(name = "id")
	private String id;
	@JSONField(name = "content")
	private String content;	//文字原始内容
	@JSONField(name = "publishContent")
	private String publishContent;	//前端转换后文字内容
	@JSONField(name = "columnName")
	private String columnName;
	@JSONField(name = "scoopUserId")
	private String scoopUserId;
	@JSONField(name = "scoopUserName")
	private String scoopUserName;
	@JSONField(name = "scoopUserPhoto")
	private String scoopUserPhoto;
	/**
	 * Kept as text. compareTo compares the raw strings rather than parsed dates, so its order is
	 * right only if the format sorts correctly as text.
	 */
	@JSONField(name = "createDate")
	private String createDate;
	@JSONField(name = "phone")
	private String phone;
	@JSONField(name = "publishState")
	private int publishState;
	@JSONField(name = "publishDate")
	private String publishDate;
	@JSONField(name = "coordinate")
	private String coordinate;
	@JSONField(name = "address")
	private String address;
	/**
	 * Can be null when the key is missing; getUploadsize checks for null before taking its size.
	 */
	@JSONField(name = "attachList")
	private List<ScoopActtachBean> attachList;
	@JSONField(name = "isRemoved")
	private int isRemoved;
	@JSONField(name = "topicid")
	private String topicid;
	@JSONField(name = "detailPageUrl")
	private String detailPageUrl;
	@JSONField(name = "richContent")
	private String richContent;
	@JSONField(name = "sharePageUrl")
	private String sharePageUrl;
	@JSONField(name = "shareTitle")
	private String shareTitle;
	@JSONField(name = "shareContent")
	private String shareContent;
	@JSONField(name = "shareImg")
	private String shareImg;
	@JSONField(name = "shareUrl")
	private String shareUrl;
	@JSONField(name = "collection")
	private int collection;	//当前用户是否收藏
	@JSONField(name = "commentFlag")
	private int commentFlag;	//是否允许评论
	@JSONField(name = "commentAuditFlag")
	private int commentAuditFlag;	///评论发表是否需要审核
	//以下为本地数据，服务端无此字段
	private String desp;
	private long size;	//总需要发送字节数
	/**
	 * Starts at 10 rather than 0, so a bean reports 10 until setProgress is called, whether it was
	 * built locally or parsed.
	 */
	private int progress = 10;
	private int uploadIndex;	//图片下载或上传序号
	/**
	 * Written only inside getUploadsize, which caches it there; the class has no setter for it.
	 */
	private int uploadsize;	//上传下载数量
	private String recordkey;		//断点续传的要用的key
	private String speed;	//速度
	private int status;

	public int getIsRemoved() {
		return isRemoved;
	}

	public void setIsRemoved(int isRemoved) {
		this.isRemoved = isRemoved;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getScoopUserId() {
		return scoopUserId;
	}

	public void setScoopUserId(String scoopUserId) {
		this.scoopUserId = scoopUserId;
	}

	public String getScoopUserName() {
		return scoopUserName;
	}

	public void setScoopUserName(String scoopUserName) {
		this.scoopUserName = scoopUserName;
	}

	public String getScoopUserPhoto() {
		return scoopUserPhoto;
	}

	public void setScoopUserPhoto(String scoopUserPhoto) {
		this.scoopUserPhoto = scoopUserPhoto;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}


	public int getPublishState() {
		return publishState;
	}

	public void setPublishState(int publishState) {
		this.publishState = publishState;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns the list reference itself. Later changes to that list reach getUploadsize only while
	 * its cached count is still 0.
	 */
	public List<ScoopActtachBean> getAttachList() {
		return attachList;
	}

	public void setAttachList(List<ScoopActtachBean> attachList) {
		this.attachList = attachList;
	}

	public String getTopicid() {
		return topicid;
	}

	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}

	public String getPublishContent() {
		return publishContent;
	}

	public void setPublishContent(String publishContent) {
		this.publishContent = publishContent;
	}

	public String getDetailPageUrl() {
		return detailPageUrl;
	}

	public void setDetailPageUrl(String detailPageUrl) {
		this.detailPageUrl = detailPageUrl;
	}

	public String getRichContent() {
		return richContent;
	}

	public void setRichContent(String richContent) {
		this.richContent = richContent;
	}

	public String getSharePageUrl() {
		return sharePageUrl;
	}

	public void setSharePageUrl(String sharePageUrl) {
		this.sharePageUrl = sharePageUrl;
	}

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

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public int getCommentFlag() {
		return commentFlag;
	}

	public void setCommentFlag(int commentFlag) {
		this.commentFlag = commentFlag;
	}

	public int getCommentAuditFlag() {
		return commentAuditFlag;
	}

	public void setCommentAuditFlag(int commentAuditFlag) {
		this.commentAuditFlag = commentAuditFlag;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	/**
	 * Stored and returned exactly as given; this class never builds the key itself.
	 */
	public String getRecordkey() {
		return recordkey;
	}

	public void setRecordkey(String recordkey) {
		this.recordkey = recordkey;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDesp() {
		return desp;
	}

	public void setDesp(String desp) {
		this.desp = desp;
	}

	/**
	 * Returns the byte total set through setSize; nothing here sums it from the attachments.
	 */
	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getUploadIndex() {
		return uploadIndex;
	}

	/**
	 * Returns true only when the value changes. With the index at 2, setUploadIndex(2) returns
	 * false and leaves state alone, while setUploadIndex(3) stores 3 and returns true.
	 */
	public boolean setUploadIndex(int uploadIndex) {
		if (uploadIndex != this.uploadIndex) {
			this.uploadIndex = uploadIndex;
			return true;
		}
		return false;
	}

	/**
	 * Zero means not computed yet. With three attachments, the first call stores 3, and later
	 * calls return 3 even if the list grows. A null or empty list leaves 0, so the lookup repeats
	 * on every call.
	 */
	public int getUploadsize() {
		if (uploadsize == 0) {
			uploadsize = getAttachList() != null ? getAttachList().size() : 0;
		}
		return uploadsize;
	}

	@Override
	public int compareTo(ScoopBean o) {
		// When both dates are present, o is compared against this, which reverses natural String
		// order. For example, this "B" and o "A" give a negative result, so this sorts first.
		if (!TextUtils.isEmpty(getCreateDate()) && !TextUtils.isEmpty(o.getCreateDate())) {
			return o.getCreateDate().compareTo(getCreateDate());
		}
		// An item whose createDate is null or empty (a local upload not yet on the server) counts
		// as newest and sorts before one that has a date. Two such items compare as equal.
		boolean mineEmpty = TextUtils.isEmpty(getCreateDate());
		boolean otherEmpty = TextUtils.isEmpty(o.getCreateDate());
		if (mineEmpty != otherEmpty) {
			return mineEmpty ? -1 : 1;
		}
		return 0;
	}
}
