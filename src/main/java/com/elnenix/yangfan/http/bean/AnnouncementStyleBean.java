/*
 * Each field maps one-to-one to a JSON key of the same name. The click action is described inline
 * by title, type, URL and content id, rather than through a nested LinkActionBean as
 * AnnouncementAppBean does. type and actionType arrive as bare ints with no constants or checks
 * here.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** Style of the announcement (marquee) module of a column. */
public class AnnouncementStyleBean {
    /**
     * No range check is applied, so any int the server sends is kept, and 0 when the key is
     * missing.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "rowNumber")
    private int rowNumber;
    /**
     * This is an int kept as received, and it is 0 when absent.
     */
    @JSONField(name = "size")
    private int size;
    @JSONField(name = "picUrl")
    private String picUrl;
    @JSONField(name = "actionTitle")
    private String actionTitle;
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    /**
     * This is a String like the other ids in these beans, and null when absent.
     */
    @JSONField(name = "actionContentId")
    private String actionContentId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionContentId() {
        return actionContentId;
    }

    public void setActionContentId(String actionContentId) {
        this.actionContentId = actionContentId;
    }
}
