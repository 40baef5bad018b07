/*
 * Holds the data for one tab: a title, a selected-state title, an icon, a selected-state icon and
 * a type code from ValueContent (text, picture or both). The text-only constructors set just the
 * title and mark the type as text. The full constructor sets all five fields, and each field has a
 * plain getter and setter.
 */
package com.flyco.tablayout.bean;

import android.text.TextUtils;

import com.flyco.tablayout.utils.ValueContent;

public class TitleBean {
    private String title;
    private String selectTitle;
    private String icon;
    private String selectIcon;
    private int type;

    public TitleBean() { }

    public TitleBean(CharSequence text) {
        // A null or empty CharSequence becomes an empty string, whereas the String constructor
        // below keeps null as given.
        this.title = TextUtils.isEmpty(text) ? "" : text.toString();
        this.type = ValueContent.TITLE_TYPE_TXT;
    }

    public TitleBean(String text) {
        this.title = text;
        this.type = ValueContent.TITLE_TYPE_TXT;
    }

    public TitleBean(String title, String selectTitle, String icon, String selectIcon, int type) {
        this.title=title;
        this.selectTitle=selectTitle;
        this.icon=icon;
        this.selectIcon=selectIcon;
        this.type=type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSelectTitle() {
        return selectTitle;
    }

    public void setSelectTitle(String selectTitle) {
        this.selectTitle = selectTitle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
