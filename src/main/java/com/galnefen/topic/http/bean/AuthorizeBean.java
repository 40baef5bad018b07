/*
 * Pairs an appid with a usersig, each bound by fastjson to a JSON key of the same name through a
 * private field and plain accessors.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AuthorizeBean implements Serializable {
    @JSONField(name = "appid")
    private String appid;
    @JSONField(name = "usersig")
    private String usersig;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUsersig() {
        return usersig;
    }

    public void setUsersig(String usersig) {
        this.usersig = usersig;
    }
}
