/*
 * Three JSON-bound fields (title, icon, actionInfo) come from the response, while contentInfo has
 * no @JSONField and is typed Object.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** One menu entry of a landscape (horizontal) menu module; contentInfo holds the channel or column it opens. */
public class LandscapeMenuBean {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "actionInfo")
    private LinkActionBean actionInfo;
    /**
     * Typed Object, so any value can be stored; a reader must check the runtime type, for instance
     * with instanceof, before casting.
     */
    private Object contentInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public LinkActionBean getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(LinkActionBean actionInfo) {
        this.actionInfo = actionInfo;
    }

    public Object getContentInfo() {
        return contentInfo;
    }

    /**
     * Stores the reference as given, with no copy and no type check.
     */
    public void setContentInfo(Object contentInfo) {
        this.contentInfo = contentInfo;
    }
}
