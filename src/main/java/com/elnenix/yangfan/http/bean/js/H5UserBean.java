/*
 * Builds a snapshot of the login state from the UserData singleton for H5 pages; fastjson writes
 * its five strings under the keys userid, nickname, headimg, mobile and token.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.data.UserData;

/** The signed-in user as handed to H5 pages (empty fields when nobody is signed in). */
public class H5UserBean {
    @JSONField(name = "userid")
    private String userid;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "headimg")
    private String headimg;
    @JSONField(name = "mobile")
    private String mobile;
    @JSONField(name = "token")
    private String token;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Builds a new bean on every call, so it holds only the login state of that moment.
     */
    public static H5UserBean getAppH5UserBean() {
        UserData userData = UserData.getInstance();
        H5UserBean bean = new H5UserBean();
        // When isLogin is false no setter runs, so all five fields stay null rather than becoming
        // empty strings.
        if (userData.isLogin()) {
            bean.setUserid(userData.getUserId());
            bean.setToken(userData.getOauthToken());
            // These three are read by key with "" as the fallback, so a signed-in user without
            // them gets empty strings, while userid and token come unchanged from their own
            // getters.
            bean.setNickname(userData.getValueByKey("KEY_USER_NICKNAME", ""));
            bean.setHeadimg(userData.getValueByKey("KEY_AVATAR_AUTO", ""));
            bean.setMobile(userData.getValueByKey("KEY_USER_MOBILE", ""));
        }
        return bean;
    }
}
