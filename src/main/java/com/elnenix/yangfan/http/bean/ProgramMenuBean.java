package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/** A tab of the live detail page; held in ProgramBean, which goes into fragment arguments. */
public class ProgramMenuBean implements Serializable {
    @JSONField(name = "menuName")
    private String menuName;
    @JSONField(name = "menuType")
    private int menuType;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }
}
