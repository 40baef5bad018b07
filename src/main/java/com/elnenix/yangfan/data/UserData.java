/*
 * Wraps one MMKV store named userInfo as a process-wide singleton that holds the signed-in user's
 * profile, tokens and refresh time as strings. saveUserBean fills the store after login, and
 * clearUserInfo empties it. Every read goes straight to the store, so nothing is cached in this
 * class. Login state, token choice and VIP checks are all worked out from the stored keys on each
 * call.
 */
package com.elnenix.yangfan.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.tencent.mmkv.MMKV;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.bean.PlatformAuthInfoBean;
import com.elnenix.yangfan.http.bean.UserBean;

public class UserData {

    private MMKV userMMKV = null;

    private UserData() {
        userMMKV = MMKV.mmkvWithID("userInfo");
    }

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, without explicit
     * locking.
     */
    private static class SingletonClassInstance {
        private static final UserData INSTANCE = new UserData();
    }

    public static UserData getInstance() {
        return UserData.SingletonClassInstance.INSTANCE;
    }

    /**
     * Returns an empty string, never null, when no user id is stored.
     */
    public String getUserId() {
        return userMMKV.decodeString("KEY_USER_ID", "");
    }

    public String getOauthToken() {
        return userMMKV.decodeString("KEY_OAUTH_TOKEN", "");
    }

    public String getGuestToken() {
        return "guest" + "_" + ToolPhoneInfo.getDeviceUniqueId(AppApplication.getApp().getApplicationContext());
    }

    /**
     * Prefers the OAuth token; when none is stored, it falls back to "guest_" plus the device id,
     * so callers always get a token.
     */
    public String getCommonToken() {
        String oauthkey = getOauthToken();
        return TextUtils.isEmpty(oauthkey) ? getGuestToken() : oauthkey;
    }

    public String getValueByKey(String key, String defValue) {
        return userMMKV.decodeString(key, defValue);
    }

    /**
     * Needs both a user id and an OAuth token; either one alone counts as logged out.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(getUserId()) || TextUtils.isEmpty(getOauthToken())) {
            KLog.d("isLogin false");
            return false;
        } else {
            KLog.d("isLogin true");
            return true;
        }
    }

    public void removeUserInfoByKey(String key) {
        userMMKV.removeValueForKey(key);
    }

    public void removeUserInfoByKeys(String... keys){
        userMMKV.removeValuesForKeys(keys);
    }

    public void saveUserInfo(String key,String values) {
        userMMKV.encode(key,values);
    }

    /**
     * Removes every key, including the id and token, so isLogin returns false afterwards.
     */
    public void clearUserInfo() {
        userMMKV.clear();
    }

    public void saveUserBean(UserBean user) {
        saveUserInfo("KEY_USER_ID", user.getUid());
        saveUserInfo("KEY_USER_NICKNAME", user.getUserNickname());
        saveUserInfo("KEY_USER_MOBILE", user.getUserMobile());
        saveUserInfo("KEY_USER_EMAIL", user.getUserEmail());
        saveUserInfo("KEY_USER_URL", user.getUserUrl());
        saveUserInfo("KEY_USER_SEX", user.getSex());
        saveUserInfo("KEY_USER_BIRTHDAY", user.getBirthday());
        saveUserInfo("KEY_USER_SIGNATURE", user.getSignature());
        saveUserInfo("KEY_USER_STATUS", user.getUserStatus());
        // Appending ?<current millis> gives each save a new URL, for example a.jpg becomes
        // a.jpg?12345, while an empty avatar stays empty.
        saveUserInfo("KEY_AVATAR_AUTO", TextUtils.isEmpty(user.getAvatarAuto()) ? "" : user.getAvatarAuto() + "?" + System.currentTimeMillis());
        saveUserInfo("KEY_AVATAR_LARGE", TextUtils.isEmpty(user.getAvatarLarge()) ? "" : user.getAvatarLarge() + "?" + System.currentTimeMillis());
        saveUserInfo("KEY_AVATAR_BIG", TextUtils.isEmpty(user.getAvatarBig()) ? "" : user.getAvatarBig() + "?" + System.currentTimeMillis());
        saveUserInfo("KEY_AVATAR_MIDDLE", TextUtils.isEmpty(user.getAvatarMiddle()) ? "" : user.getAvatarMiddle() + "?" + System.currentTimeMillis());
        saveUserInfo("KEY_AVATAR_SMALL", TextUtils.isEmpty(user.getAvatar_small()) ? "" : user.getAvatar_small() + "?" + System.currentTimeMillis());
        // This token, together with KEY_USER_ID written above, is what isLogin checks.
        saveUserInfo("KEY_OAUTH_TOKEN", user.getOauthToken());
        saveUserInfo("KEY_IS_FIST_LOGIN", user.getIsFirstLogin());
        saveUserInfo("KEY_NUBE", user.getNube());
        saveUserInfo("KEY_IN_BLACK_LIST", user.getInBlackList());
        saveUserInfo("KEY_USER_HAS_LIVE_RIGHT", String.valueOf(user.getIsAnchor()));
        saveUserInfo("KEY_CHANNELID", user.getChannelId());
        saveUserInfo("KEY_USER_WX_OPENID", user.getUser_weixin());
        saveUserInfo("KEY_USER_WX_UNIONID", user.getUser_weixin_unionid());
        saveUserInfo("KEY_USER_QQ_OPENID", user.getUser_qq());
        saveUserInfo("KEY_USER_SINA_OPENID", user.getUser_sina());
        saveUserInfo("KEY_USER_IS_LOCALPHONE", String.valueOf(user.getIsLocalPhone()));
        saveUserInfo("KEY_VIP_FLAG", String.valueOf(user.getVipFlag()));
        saveUserInfo("KEY_VIP_EXPIRE_TIME", user.getVipExpireTime());

        saveUserInfo("KEY_AVATAR_MODIFIABLE", String.valueOf(user.getUploadHeadState()));
        saveUserInfo("KEY_AVATAR_AUDIT_STATE", String.valueOf(user.getPhotoAuditFlag()));
        saveUserInfo("KEY_AVATAR_VERIFY", user.getAuditUserPhoto());
        saveUserInfo("KEY_NICKNAME_AUDIT_STATE", String.valueOf(user.getNickNameAuditFlag()));
        saveUserInfo("KEY_USER_NICKNAME_AUDIT", user.getAuditNickName());
    }

    /**
     * 保存第三方信息
     */
    public void savePlatformAuthInfo(PlatformAuthInfoBean platformAuthInfoBean) {
        // A null input leaves any earlier stored value in place; otherwise the bean is stored as a
        // JSON string.
        if (platformAuthInfoBean == null)
            return;

        saveUserInfo("KEY_PLATFORM_AUTH_INFO", JSON.toJSONString(platformAuthInfoBean));
    }

    /**
     * 保存最后刷新时间
     *
     * @param timeString 时间字符串
     */
    public void setServerCurTime(String timeString) {
        // isValidVipMember uses this stored value, not the device clock, as the current time.
        saveUserInfo("KEY_DATA_REFRESH_TIME", timeString);
    }

    public boolean isVipMember() {
        String isVipMember = getValueByKey("KEY_VIP_FLAG","");
        // Requires a login and a flag of exactly "1"; any other stored string counts as not VIP.
        return (isLogin() && "1".equals(isVipMember)) ;
    }

    /**
     * Both times are stored as yyyyMMddHHmmss and cut to yyyy-MM-dd before comparing, so only the
     * day matters. The result is the negation of DateUtil.compareDate, called with the refresh
     * time first. Returns false when the user is not VIP or either time is missing.
     */
    public boolean isValidVipMember() {
        if (isVipMember()) {

            String vipExpireTime = getValueByKey("KEY_VIP_EXPIRE_TIME","");
            String currentTime = getValueByKey("KEY_DATA_REFRESH_TIME","");
            if (TextUtils.isEmpty(currentTime) || TextUtils.isEmpty(vipExpireTime)) {
                return false;
            }

            String format = "yyyy-MM-dd";
            currentTime = DateUtil.getNewFormatDateString(currentTime, "yyyyMMddHHmmss", format);
            vipExpireTime = DateUtil.getNewFormatDateString(vipExpireTime, "yyyyMMddHHmmss", format);
            return !DateUtil.compareDate(format, currentTime, vipExpireTime);
        }
        return false;
    }

    public void init() {

    }
}
