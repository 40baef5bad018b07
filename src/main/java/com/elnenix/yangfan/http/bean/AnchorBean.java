/*
 * Holds an anchor's name and icon as read from JSON keys of the same names. Both stay null when
 * the reply omits them.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AnchorBean {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "icon")
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
