/*
 * Holds one article result of a search as fastjson builds it. Each field is bound to the JSON key
 * in its @JSONField and is read or written through a plain getter and setter. The class has no
 * logic, so every value is either what the server sent or what a setter last stored.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchArticleAtlasBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    /**
     * coverType has no initializer, so a missing coverType key leaves it at 0, the same as an
     * explicit "coverType":0.
     */
    @JSONField(name = "coverType")
    private int coverType;
    /**
     * The key is plural, but the value is kept as one String, and this bean never splits it into
     * separate URLs.
     */
    @JSONField(name = "coverUrls")
    private String coverUrls;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "displayTime")
    private String displayTime;
    @JSONField(name = "modelurl")
    private String modelurl;
    /**
     * The four counters start at -1, and fastjson only writes a field whose key is present. So -1
     * tells an omitted value apart from a real 0: with no viewCount key the field reads -1, and
     * "viewCount":0 reads 0.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;
    @JSONField(name = "supports")
    private int supports = -1;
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

    public String getModelurl() {
        return modelurl;
    }

    public void setModelurl(String modelurl) {
        this.modelurl = modelurl;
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

    public int getSupports() {
        return supports;
    }

    public void setSupports(int supports) {
        this.supports = supports;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }
}
