/*
 * Carries a user's public profile fields for fastjson, using the snake_case JSON keys as field and
 * accessor names.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PostUserInforBean {

    @JSONField(name = "signature")
    private String signature;

    /**
     * Field names such as user_name and avatar_file keep the JSON spelling. This is why their
     * getters and setters contain underscores.
     */
    @JSONField(name = "user_name")
    private String user_name;
    /**
     * Parsed as an int, so an absent uid reads as 0.
     */
    @JSONField(name = "uid")
    private int uid;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "avatar_file")
    private String avatar_file;

    public void setAvatar_file(String avatar_file) {
        this.avatar_file = avatar_file;
    }

    public String getAvatar_file() {
        return avatar_file;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getSignature() {
        return signature;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }
}
