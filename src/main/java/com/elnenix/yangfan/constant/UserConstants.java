/*
 * Lists the string keys under which the user's profile, login, third-party binding and VIP data
 * are stored. The text of each key is exactly its field name. So a stored entry can be traced back
 * to the field that names it, and no two fields share text, even near-twins such as KEY_AVATAR_BIG
 * and KEY_AVATAR_LARGE. None of the keys use Constants.APPLICATION_ID. They also differ from the
 * lowercase or camelCase names in Constants, such as "oauth_token" or "userUrl", so the two
 * classes' keys cannot stand in for each other.
 */
package com.elnenix.yangfan.constant;

/**
 * 用户信息相关的存储键
 */
public class UserConstants
{
    /** 用户ID */
    public static final String KEY_USER_ID = "KEY_USER_ID";
    /** 用户帐号 */
    public static final String KEY_USER_ACCOUNT = "KEY_USER_ACCOUNT";
    /** 用户类型 */
    public static final String KEY_USER_TYPE = "KEY_USER_TYPE";
    /** 用户昵称 */
    public static final String KEY_USER_NICKNAME = "KEY_USER_NICKNAME";
    /** 用户昵称审核 */
    public static final String KEY_USER_NICKNAME_AUDIT = "KEY_USER_NICKNAME_AUDIT";
    /** 用户昵称审核状态 */
    public static final String KEY_NICKNAME_AUDIT_STATE = "KEY_NICKNAME_AUDIT_STATE";
    /** 用户个人简介 */
    public static final String KEY_USER_SIGNATURE = "KEY_USER_SIGNATURE";
    /** 用户生日 */
    public static final String KEY_USER_BIRTHDAY = "KEY_USER_BIRTHDAY";
    /** 用户性别 */
    public static final String KEY_USER_SEX = "KEY_USER_SEX";
    /** 用户头像 - 大图 */
    public static final String KEY_AVATAR_BIG = "KEY_AVATAR_BIG";
    /** 用户头像 - 中图 */
    public static final String KEY_AVATAR_MIDDLE = "KEY_AVATAR_MIDDLE";
    /** 用户头像 - 小图 */
    public static final String KEY_AVATAR_SMALL = "KEY_AVATAR_SMALL";

    /** 用户头像- 大图 */
    public static final String KEY_AVATAR_LARGE = "KEY_AVATAR_LARGE";
    /** 用户头像- 审核状态 */
    public static final String KEY_AVATAR_AUDIT_STATE = "KEY_AVATAR_AUDIT_STATE";
    /** 用户头像是否可以修改 */
    public static final String KEY_AVATAR_MODIFIABLE = "KEY_AVATAR_MODIFIABLE";
    /** 用户头像审核结果描述 */
    public static final String KEY_AVATAR_VERIFY = "KEY_AVATAR_VERIFY";
    /** 用户头像 - 自动化和微信或者QQ返回的头像 */
    public static final String KEY_AVATAR_AUTO = "KEY_AVATAR_AUTO";
    /** 用户是否是本机号码 */
    public static final String KEY_USER_IS_LOCALPHONE = "KEY_USER_IS_LOCALPHONE";
    /** 用户 邮箱 */
    public static final String KEY_USER_EMAIL = "KEY_USER_EMAIL";
    /** 用户 个人主页 */
    public static final String KEY_USER_URL = "KEY_USER_URL";
    /** 用户 是否在黑名单中 */
    public static final String KEY_IN_BLACK_LIST = "KEY_IN_BLACK_LIST";
    /** 用户 是否有直播权限 */
    public static final String KEY_USER_HAS_LIVE_RIGHT = "KEY_USER_HAS_LIVE_RIGHT";
    /** 用户 微信 unionid */
    public static final String KEY_USER_WX_UNIONID = "KEY_USER_WX_UNIONID";
    /** 用户 微信 openid */
    public static final String KEY_USER_WX_OPENID = "KEY_USER_WX_OPENID";
    /** 用户 新浪openid */
    public static final String KEY_USER_SINA_OPENID = "KEY_USER_SINA_OPENID";
    /** 用户 QQ openid */
    public static final String KEY_USER_QQ_OPENID = "KEY_USER_QQ_OPENID";
    /** 是否是第一次登陆 */
    public static final String KEY_IS_FIST_LOGIN = "KEY_IS_FIST_LOGIN";

    /** 手机 */
    public static final String KEY_USER_MOBILE = "KEY_USER_MOBILE";
    /** 用户密码 */
    public static final String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";

    /** 用户登录状态 */
    public static final String KEY_USER_STATUS = "KEY_USER_STATUS";
    /** 第三方绑定信息 */
    public static final String KEY_THIRD_PART_BIND_INFO = "KEY_THIRD_PART_BIND_INFO";
    /** 用户信息第三方授权信息 */
    public static final String KEY_PLATFORM_AUTH_INFO = "KEY_PLATFORM_AUTH_INFO";



    /**
     * Key for the data refresh time; this class fixes only the key name, not the type or unit of
     * the value stored under it.
     */
    public static final String KEY_DATA_REFRESH_TIME = "KEY_DATA_REFRESH_TIME";
    public static final String KEY_CHANNELID = "KEY_CHANNELID";

    public static final String KEY_NUBE = "KEY_NUBE";
    /**
     * Differs from Constants.OAUTH_TOKEN ("oauth_token"), so a value stored under one key is not
     * found when read back with the other.
     */
    public static final String KEY_OAUTH_TOKEN = "KEY_OAUTH_TOKEN";

    
    /** 第三方绑定信息 qq */
    public static final String KEY_THIRD_PART_BIND_QQ_DATA = "KEY_THIRD_PART_BIND_QQ_DATA";
    /** 第三方绑定信息 sina */
    public static final String KEY_THIRD_PART_BIND_SINA_DATA = "KEY_THIRD_PART_BIND_SINA_DATA";
    /** 第三方绑定信息 微信 */
    public static final String KEY_THIRD_PART_BIND_WEIXIN_DATA = "KEY_THIRD_PART_BIND_WEIXIN_DATA";
    
    /** vip到期时间 */
    public static final String KEY_VIP_EXPIRE_TIME = "KEY_VIP_EXPIRE_TIME";
    /** vip标识 */
    public static final String KEY_VIP_FLAG = "KEY_VIP_FLAG";
}
