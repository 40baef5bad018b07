/*
 * Describes one focus picture entry parsed from JSON: an id, a title and a picture URL, a resource
 * type with its stills string, and a nested actionInfo object turned into a LinkActionBean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class FocusPicBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "picUrl")
    private String picUrl;
    /** 1 video, 3 picture */
    @JSONField(name = "resourceType")
    private int resourceType;
    @JSONField(name = "resourceStills")
    private String resourceStills;
    /**
     * Parsed from a nested JSON object into LinkActionBean; it stays null when the entry has no
     * actionInfo key, so check it before use.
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

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * Returns 0 when the key was absent, which is neither of the two codes noted on the field.
     */
    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceStills() {
        return resourceStills;
    }

    public void setResourceStills(String resourceStills) {
        this.resourceStills = resourceStills;
    }

    public LinkActionBean getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(LinkActionBean actionInfo) {
        this.actionInfo = actionInfo;
    }
}
