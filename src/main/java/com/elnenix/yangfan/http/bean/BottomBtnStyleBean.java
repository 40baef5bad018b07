/*
 * Holds the style of one bottom button, tying a column id to a normal icon and a pressed icon. All
 * three are Strings taken from JSON as is, and each is null when absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BottomBtnStyleBean {
    @JSONField(name = "colId")
    private String colId;
    @JSONField(name = "icon")
    private String icon;
    @JSONField(name = "iconPress")
    private String iconPress;

    public String getColId() {
        return colId;
    }

    public void setColId(String colId) {
        this.colId = colId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPress() {
        return iconPress;
    }

    public void setIconPress(String iconPress) {
        this.iconPress = iconPress;
    }
}
