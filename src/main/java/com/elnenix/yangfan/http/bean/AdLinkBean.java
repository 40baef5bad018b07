/*
 * Describes where an ad leads, with an action type, an action URL and a play URL copied straight
 * from JSON. Missing keys leave null or 0, and the class has no logic.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AdLinkBean {
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "playUrl")
    private String playUrl;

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

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
