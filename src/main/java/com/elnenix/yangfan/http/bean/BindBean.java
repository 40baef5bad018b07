/*
 * Holds an account binding record from JSON, with a uid plus mobile, weixin, weixin unionid, qq
 * and sina strings. Keys and Java names are both snake_case, which gives accessors such as
 * getUser_mobile. Each String is null when its key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BindBean {
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "user_mobile")
    private String user_mobile;
    @JSONField(name = "user_weixin")
    private String user_weixin;
    /**
     * This is stored separately from user_weixin, so either can be set or null on its own.
     */
    @JSONField(name = "user_weixin_unionid")
    private String user_weixin_unionid;
    @JSONField(name = "user_qq")
    private String user_qq;
    /**
     * This is kept as received, with no format check in this class.
     */
    @JSONField(name = "user_sina")
    private String user_sina;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public String getUser_weixin() {
        return user_weixin;
    }

    public void setUser_weixin(String user_weixin) {
        this.user_weixin = user_weixin;
    }

    public String getUser_weixin_unionid() {
        return user_weixin_unionid;
    }

    public void setUser_weixin_unionid(String user_weixin_unionid) {
        this.user_weixin_unionid = user_weixin_unionid;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public void setUser_qq(String user_qq) {
        this.user_qq = user_qq;
    }

    public String getUser_sina() {
        return user_sina;
    }

    public void setUser_sina(String user_sina) {
        this.user_sina = user_sina;
    }
}
