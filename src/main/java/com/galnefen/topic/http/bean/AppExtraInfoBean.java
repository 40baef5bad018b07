/*
 * Carries one identity string, bound by fastjson to the JSON key identity; the public field can
 * also be reached through its getter and setter.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AppExtraInfoBean implements Serializable {
    /**
     * 用户身份
     */
    @JSONField(name = "identity")
    public String identity;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
