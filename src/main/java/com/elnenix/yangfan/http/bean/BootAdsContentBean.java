/*
 * Represents one displayable item of a splash ad, with an id, the URL to show and a nested click
 * action. The class is Serializable.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class BootAdsContentBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "displayUrl")
    private String displayUrl;
    /**
     * This is null when the reply omits actionInfo.
     */
    @JSONField(name = "actionInfo")
    private LinkActionBean actionInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public LinkActionBean getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(LinkActionBean actionInfo) {
        this.actionInfo = actionInfo;
    }
}
