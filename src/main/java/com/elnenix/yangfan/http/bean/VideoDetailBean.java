/*
 * Extends VideoBean with editorial and feature fields for a video's detail view. It declares its
 * own author, topicid and commentFlag under the same JSON keys as VideoBean and overrides their
 * getters and setters to use these copies. The extra int flags are kept raw, with no boolean
 * helpers, and the string fields editor, author and auditor start as empty strings.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 视频详细信息
 */
public class VideoDetailBean extends VideoBean {

    /**
     * Starts as an empty string rather than null, so getEditor returns "" when the key is absent.
     */
    @JSONField(name = "editor")
    private String editor = "";

    /**
     * Hides VideoBean's author under the same key. getAuthor below returns this copy, whose
     * default is "" instead of the parent's null.
     */
    @JSONField(name = "author")
    private String author = "";

    @JSONField(name = "auditor")
    private String auditor = "";

    /**
     * Hides the protected topicid of VideoBean. Direct field access through a VideoBean-typed
     * reference reaches the parent copy, while the overridden getTopicid reaches this one.
     */
    @JSONField(name = "topicid")
    private String topicid;

    /**
     * Hides VideoBean's commentFlag in the same way as topicid. getCommentFlag and setCommentFlag
     * read and write only this copy.
     */
    @JSONField(name = "commentFlag")
    private int commentFlag;

    @JSONField(name = "activityFlag")
    private int activityFlag;

    @JSONField(name = "rewardFlag")
    private int rewardFlag;

    @JSONField(name = "relatedFlag")
    private int relatedFlag;

    /**
     * 天脉视频ID
     */
    @JSONField(name = "tianmaiId")
    private String tianmaiId;

    @JSONField(name = "autoRelatedFlag")
    private int autoRelatedFlag;

    @JSONField(name = "currentIssueFlag")
    private int currentIssueFlag;

    @JSONField(name = "relatedAdsFlag")
    private int relatedAdsFlag;

    /**
     * 节目试看播放url
     */
    @JSONField(name = "freeTrialPlayUrl")
    private String freeTrialPlayUrl;

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    @Override
    public String getAuthor() {
        return author;
    }

    @Override
    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    @Override
    public String getTopicid() {
        return topicid;
    }

    @Override
    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    @Override
    public int getCommentFlag() {
        return commentFlag;
    }

    @Override
    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public int getRewardFlag() {
        return rewardFlag;
    }

    public void setRewardFlag(int rewardFlag) {
        this.rewardFlag = rewardFlag;
    }

    public int getRelatedFlag() {
        return relatedFlag;
    }

    public void setRelatedFlag(int relatedFlag) {
        this.relatedFlag = relatedFlag;
    }

    public String getTianmaiId() {
        return tianmaiId;
    }

    public void setTianmaiId(String tianmaiId) {
        this.tianmaiId = tianmaiId;
    }

    public int getAutoRelatedFlag() {
        return autoRelatedFlag;
    }

    public void setAutoRelatedFlag(int autoRelatedFlag) {
        this.autoRelatedFlag = autoRelatedFlag;
    }

    public int getCurrentIssueFlag() {
        return currentIssueFlag;
    }

    public void setCurrentIssueFlag(int currentIssueFlag) {
        this.currentIssueFlag = currentIssueFlag;
    }

    public int getRelatedAdsFlag() {
        return relatedAdsFlag;
    }

    public void setRelatedAdsFlag(int relatedAdsFlag) {
        this.relatedAdsFlag = relatedAdsFlag;
    }

    /**
     * Kept apart from the playUrl inherited from VideoBean; the two are set independently.
     */
    public String getFreeTrialPlayUrl() {
        return freeTrialPlayUrl;
    }

    public void setFreeTrialPlayUrl(String freeTrialPlayUrl) {
        this.freeTrialPlayUrl = freeTrialPlayUrl;
    }
}
