/*
 * Carries only a user's uid, read by fastjson from the uid key; it is null when absent.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class OperateUserInfo implements Serializable {
    @JSONField(name = "uid")
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
