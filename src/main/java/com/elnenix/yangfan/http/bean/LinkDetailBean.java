/*
 * Holds one link item for display: id, title, channel id and name, cover type, cover, description,
 * tag id, display time and a nested action. fastjson parses the actionInfo object into its own
 * LinkActionBean, so the click type and getInnerContentId rules live in that class. Every other
 * field is a plain stored value with no parsing or checks. A key the response omits leaves null
 * for strings and 0 for coverType.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *  coverType封面类型
 1 无封面
 2 一张封面
 3 3张小封面
 4 一张大封面
 *
 */
public class LinkDetailBean {
    @JSONField(name = "id")
    private String id;

    @JSONField(name = "title")
    private String title;

    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "channelName")
    private String channelName;

    /**
     * coverType defaults to 0 when the key is missing, a value outside the listed 1 to 4 codes,
     * and any number is stored without checking.
     */
    @JSONField(name = "coverType")
    private int coverType;

    /**
     * linkCover is a single string for every coverType, and nothing here checks it against the
     * cover type.
     */
    @JSONField(name = "linkCover")
    private String linkCover;

    @JSONField(name = "linkDesc")
    private String linkDesc;

    @JSONField(name = "tagId")
    private String tagId;

    /**
     * displayTime stays the raw response string; no parsing or format check happens here.
     */
    @JSONField(name = "displayTime")
    private String displayTime;

    /**
     * actionInfo is null when the key is missing, so callers must check it before reading its type
     * or calling getInnerContentId.
     */
    @JSONField(name = "actionInfo")
    private LinkActionBean actionInfo;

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

    public int getCoverType() {
        return coverType;
    }

    public void setCoverType(int coverType) {
        this.coverType = coverType;
    }

    public String getLinkCover() {
        return linkCover;
    }

    public void setLinkCover(String linkCover) {
        this.linkCover = linkCover;
    }

    public String getLinkDesc() {
        return linkDesc;
    }

    public void setLinkDesc(String linkDesc) {
        this.linkDesc = linkDesc;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public LinkActionBean getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(LinkActionBean actionInfo) {
        this.actionInfo = actionInfo;
    }
}
