/*
 * Carries the user's profile, login token, linked account ids, VIP state, audit state and
 * password-lock counters in one Serializable object that fastjson fills field by field. The JSON
 * keys mix camelCase and snake_case, and the Java names copy them, so getters such as
 * getAvatar_small follow the key spelling. The @JSONField name, not the Java name, is what ties a
 * field to its key. With no declared serialVersionUID, adding or removing a field changes the
 * derived one.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** The signed-in user as the login and user-info requests return it. */
public class UserBean implements Serializable {
    /**
     * uid and oauthToken are plain Strings that are not validated here; both stay null until a
     * response or a setter fills them.
     */
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "oauthToken")
    private String oauthToken;
    @JSONField(name = "userNickname")
    private String userNickname;
    @JSONField(name = "userMobile")
    private String userMobile;
    @JSONField(name = "userEmail")
    private String userEmail;
    @JSONField(name = "userUrl")
    private String userUrl;
    /**
     * sex, birthday and userStatus are kept as raw Strings, so any date parsing or code comparison
     * falls to the reader, using equals rather than ==.
     */
    @JSONField(name = "sex")
    private String sex;
    @JSONField(name = "birthday")
    private String birthday;
    @JSONField(name = "signature")
    private String signature;
    @JSONField(name = "userStatus")
    private String userStatus;
    /**
     * The five avatar fields are independent Strings and none is derived from another, so any of
     * them can be null while the others are set.
     */
    @JSONField(name = "avatarAuto")
    private String avatarAuto;
    @JSONField(name = "avatarLarge")
    private String avatarLarge;
    @JSONField(name = "avatarBig")
    private String avatarBig;
    @JSONField(name = "avatarMiddle")
    private String avatarMiddle;
    @JSONField(name = "avatar_small")
    private String avatar_small;
    /**
     * isFirstLogin and inBlackList are String flags, while isAnchor below is an int. The String
     * flags are null when absent and must be compared with equals; the int reads 0.
     */
    @JSONField(name = "isFirstLogin")
    private String isFirstLogin;
    @JSONField(name = "nube")
    private String nube;
    @JSONField(name = "inBlackList")
    private String inBlackList;
    @JSONField(name = "isAnchor")
    private int isAnchor;
    @JSONField(name = "channelId")
    private String channelId;
    /**
     * The four linked-account fields are separate Strings, each null when its key is absent.
     */
    @JSONField(name = "user_weixin")
    private String user_weixin;
    @JSONField(name = "user_weixin_unionid")
    private String user_weixin_unionid;
    @JSONField(name = "user_qq")
    private String user_qq;
    @JSONField(name = "user_sina")
    private String user_sina;
    /**
     * isLocalPhone, vipFlag and the upload and audit ints default to 0 when their keys are
     * missing, so a missing key cannot be told apart from an explicit 0.
     */
    @JSONField(name = "isLocalPhone")
    private int isLocalPhone;
    @JSONField(name = "vipFlag")
    private int vipFlag;
    /**
     * vipExpireTime stays a String; this class neither parses it nor compares it with the clock.
     */
    @JSONField(name = "vipExpireTime")
    private String vipExpireTime;
    @JSONField(name = "uploadHeadState")
    private int uploadHeadState;
    /**
     * Each audit flag is an int, and the value that goes with it is a separate String
     * (auditUserPhoto, auditNickName). Nothing here keeps a pair consistent, so set both together.
     */
    @JSONField(name = "photoAuditFlag")
    private int photoAuditFlag;
    @JSONField(name = "auditUserPhoto")
    private String auditUserPhoto;
    @JSONField(name = "nickNameAuditFlag")
    private int nickNameAuditFlag;
    @JSONField(name = "auditNickName")
    private String auditNickName;
    /** seconds the account stays frozen */
    @JSONField(name = "freezing_time")
    private int freezing_time;
    /**
     * continue_errorpwd_count and free_input_pwd_count are plain ints taken as sent; this class
     * neither changes them nor relates them to freezing_time.
     */
    @JSONField(name = "continue_errorpwd_count")
    private int continue_errorpwd_count;
    @JSONField(name = "free_input_pwd_count")
    private int free_input_pwd_count;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public void setOauthToken(String oauthToken) {
        this.oauthToken = oauthToken;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getAvatarAuto() {
        return avatarAuto;
    }

    public void setAvatarAuto(String avatarAuto) {
        this.avatarAuto = avatarAuto;
    }

    public String getAvatarLarge() {
        return avatarLarge;
    }

    public void setAvatarLarge(String avatarLarge) {
        this.avatarLarge = avatarLarge;
    }

    public String getAvatarBig() {
        return avatarBig;
    }

    public void setAvatarBig(String avatarBig) {
        this.avatarBig = avatarBig;
    }

    public String getAvatarMiddle() {
        return avatarMiddle;
    }

    public void setAvatarMiddle(String avatarMiddle) {
        this.avatarMiddle = avatarMiddle;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getNube() {
        return nube;
    }

    public void setNube(String nube) {
        this.nube = nube;
    }

    public String getInBlackList() {
        return inBlackList;
    }

    public void setInBlackList(String inBlackList) {
        this.inBlackList = inBlackList;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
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

    public int getIsLocalPhone() {
        return isLocalPhone;
    }

    public void setIsLocalPhone(int isLocalPhone) {
        this.isLocalPhone = isLocalPhone;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public int getUploadHeadState() {
        return uploadHeadState;
    }

    public void setUploadHeadState(int uploadHeadState) {
        this.uploadHeadState = uploadHeadState;
    }

    public int getPhotoAuditFlag() {
        return photoAuditFlag;
    }

    public void setPhotoAuditFlag(int photoAuditFlag) {
        this.photoAuditFlag = photoAuditFlag;
    }

    public String getAuditUserPhoto() {
        return auditUserPhoto;
    }

    public void setAuditUserPhoto(String auditUserPhoto) {
        this.auditUserPhoto = auditUserPhoto;
    }

    public int getNickNameAuditFlag() {
        return nickNameAuditFlag;
    }

    public void setNickNameAuditFlag(int nickNameAuditFlag) {
        this.nickNameAuditFlag = nickNameAuditFlag;
    }

    public String getAuditNickName() {
        return auditNickName;
    }

    public void setAuditNickName(String auditNickName) {
        this.auditNickName = auditNickName;
    }

    public int getFreezing_time() {
        return freezing_time;
    }

    public void setFreezing_time(int freezing_time) {
        this.freezing_time = freezing_time;
    }

    public int getContinue_errorpwd_count() {
        return continue_errorpwd_count;
    }

    public void setContinue_errorpwd_count(int continue_errorpwd_count) {
        this.continue_errorpwd_count = continue_errorpwd_count;
    }

    public int getFree_input_pwd_count() {
        return free_input_pwd_count;
    }

    public void setFree_input_pwd_count(int free_input_pwd_count) {
        this.free_input_pwd_count = free_input_pwd_count;
    }
}
