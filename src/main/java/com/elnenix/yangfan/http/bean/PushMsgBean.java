/*
 * Describes one push message from JSON: id, title, push time and sender name as strings, plus a
 * nested actionInfo object parsed into LinkActionBean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PushMsgBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "title")
    private String title;
    /**
     * A String that this bean neither parses nor formats; any date handling is left to the code
     * that reads it.
     */
    @JSONField(name = "pushTime")
    private String pushTime;
    @JSONField(name = "pushUserName")
    private String pushUserName;
    /**
     * Null when the message has no actionInfo key.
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

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushUserName() {
        return pushUserName;
    }

    public void setPushUserName(String pushUserName) {
        this.pushUserName = pushUserName;
    }

    public LinkActionBean getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(LinkActionBean actionInfo) {
        this.actionInfo = actionInfo;
    }
}
