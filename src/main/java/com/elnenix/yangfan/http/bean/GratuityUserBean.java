/*
 * Maps one user entry with "uid", "name" and "userPhoto" strings; each missing key leaves null,
 * and nothing is validated or converted.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GratuityUserBean {
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "userPhoto")
    private String userPhoto;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }
}
