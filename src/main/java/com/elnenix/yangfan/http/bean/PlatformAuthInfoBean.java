/*
 * Seven String fields, each bound by @JSONField to a key of the same spelling; there is no logic
 * beyond the getters and setters.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** What a third-party sign-in returned (platform name, user id, union id, token, profile). */
public class PlatformAuthInfoBean {
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "userId")
    private String userId;
    /**
     * The key is all lower case, "unionid", unlike the camel-case "userId" beside it; changing the
     * annotation would stop it matching JSON that uses this spelling.
     */
    @JSONField(name = "unionid")
    private String unionid;
    /**
     * Held as a plain String in memory with no masking; the getter returns it exactly as stored.
     */
    @JSONField(name = "token")
    private String token;
    @JSONField(name = "userName")
    private String userName;
    @JSONField(name = "userIcon")
    private String userIcon;
    /**
     * A String, not a number or an enum, so whatever the platform sends is kept verbatim.
     */
    @JSONField(name = "userGender")
    private String userGender;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }
}
