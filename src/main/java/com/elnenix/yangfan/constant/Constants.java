/*
 * Holds the app-wide constants that the rest of the program shares: broadcast and intent action
 * strings, storage and request key names, server type codes, page sizes and on/off setting values.
 * Every action string here is a dotted suffix appended to APPLICATION_ID. Both parts are
 * compile-time constants, so each action has the same text wherever it is referenced, and senders
 * and receivers match as long as both use the field. Most settings come as a DEFAULT value plus ON
 * and OFF values, held as the strings "1" and "0" rather than booleans, so they must be compared
 * with equals. The picture ratios are height over width, so 9f/16f = 0.5625 turns a 720-pixel
 * width into a 405-pixel height.
 */
package com.elnenix.yangfan.constant;

/**
 * @ClassName Constants.java
 * @Description 定义的一些公共常量
 */
public class Constants
{
    /**
     * Not final, so unlike APPLICATION_ID it is not a compile-time constant: it is read at run
     * time and any code may reassign it. None of the action strings below are built from it; they
     * use APPLICATION_ID.
     */
    public static String SOFT_NAME = "com.galnefen.intellipeony2";
    /**
     * Prefix of every action string in this class. Because it is a constant expression, classes
     * that use the derived actions copy the full text in when they are compiled. A change here
     * therefore reaches them only after they are recompiled too.
     */
    public static final String APPLICATION_ID = "com.galnefen.intellipeony2";
    
    /**
     * 登录成功广播action
     */
    public static final String BROADCAST_LOGIN_SUCC = APPLICATION_ID + ".broadcast.login.succ.result";
    /**
     * 退出登录广播action
     */
    public static final String BROADCAST_LOGIN_OUT_BRODCAST = APPLICATION_ID + ".broadcast.loginout.succ.result";
    

    /**
     * 预约直播状态变化的action
     */
    public static final String BROADCAST_PROGRAMRESERVATION_RESULT = APPLICATION_ID
            + ".broadcast.programreservation.result";
    /** 频道关注结果广播 */
    public static final String BROADCAST_CHANNELSUBSCRIBE_RESULT = APPLICATION_ID
            + ".broadcast.channelsubscribe.result";
    /** 频道接收通知结果广播 */
    public static final String BROADCAST_CHANNELRECEIVENOTICE_SUCCESS = APPLICATION_ID
            + ".broadcast.channelreceivenotice.result";
    
    // 以下是跟微信、新浪、QQ等第三方对应的常量
    public static final String WEIXIN = "weixin";
    public static final String SINA = "sina";
    public static final String QQ = "qq";
    
    /** 机顶盒数字小板广告的类型-图片 */
    public static final int BROCAST_TV_GASKET_TYPE_IMAGE = 1;
    /** 机顶盒数字小板广告的类型-视频 */
    public static final int BROCAST_TV_GASKET_TYPE_VIDEO = 2;
    /**机顶盒数字小板广告的类型-直播*/
    public static final int BROCAST_TV_GASKET_TYPE_LIVE = 3;

    /** 服务器数据缺失时用户显示的默认年纪 */
    public static final int DEFAULT_AGE = 25;

    // 以下是用户的性别
    public static final String GENDER = "gender";
    /**
     * Gender codes are numeric strings, not ints: "1" male, "2" female, "0" unknown. A value held
     * as an int must be turned back into a string before it can equal one of these.
     */
    public static final String GENDER_MALE = "1";
    public static final String GENDER_FEMALE = "2";
    public static final String GENDER_UNKOWN = "0";
    // 以下是用户的昵称
    public static final String NAME = "name";
    
    // 绑定和解绑的type
    public static final String BIND_TYPE = "type";
    /**
     * Holds the same text "type" as BIND_TYPE, so binding and unbinding use one key name, but
     * changing one field does not change the other.
     */
    public static final String UN_BIND_TYPE = "type";
    public static final String TERMINAL_TYPE = "android";
    
    /**
     * Bind state as strings, "1" bound and "0" not bound, the same pair the on/off settings
     * further down use.
     */
    public static final String IS_BIND = "1";
    public static final String NOT_BIND = "0";

    /**
     * Lowercase key names; UserConstants.KEY_OAUTH_TOKEN is a different string, so the two cannot
     * stand in for each other.
     */
    public static final String OAUTH_TOKEN = "oauth_token";
    public static final String UID = "uid";
    
    // 退出应用的广播
    public static final String EXITE_ACTIVITY_PAGE = APPLICATION_ID + ".action.exit.activity";
    
    /**
     * Action text is APPLICATION_ID followed by ".broadcast.token.invalid".
     */
    public static final String BROADCAST_TOKEN_INVALID = APPLICATION_ID + ".broadcast.token.invalid";
    
    // 关注的下载是否完成广播
    public static final String BROADCAST_MY_SUBSCRIBE_COMPLETE = APPLICATION_ID + ".broadcast.mysubsbribe.complete.result";
    
    // 我的关注列表更新完成
    public static final String BROADCASR_MY_SUBSCRIBE_SYNC_END = APPLICATION_ID + ".broadcast.mysubscribe.sync.end";
    
    /**
     * These token-invalid codes are ints, unlike the string codes in most of this class, so they
     * are compared with == against an int code.
     */
    public static final int TOKEN_INVALID_CODE_ANOTHER_LOGIN = 2009;

    public static final int TOKEN_INVALID_CODE_SERVER_ERROR = 10002;

    /** 默认页大小 */
    public static final int DEFAULT_DATA_PAGE_SIZE = 20;
    
    /** 图片比例常量2 */
    public static final float PIC_PROPORTION_CONSTANT_2 = 2f;
    /** 图片比例常量9 */
    public static final float PIC_PROPORTION_CONSTANT_9 = 9f;
    /** 图片比例常量16 */
    public static final float PIC_PROPORTION_CONSTANT_16 = 16f;
    /** 图片比例常量5 */
    public static final float PIC_PROPORTION_CONSTANT_5 = 5f;
    /** 图片比例常量4 */
    public static final float PIC_PROPORTION_CONSTANT_4 = 4f;
    
    /** 屏幕宽度=5 屏幕高度=2 的比例 */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_5_TO_2 = 2f / 5f;
    /** 屏幕宽度=16 屏幕高度=9 的比例 */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_16_TO_9 = 9f/16f;
    /** 屏幕宽度=5 屏幕高度=4 的比例 */
    public static final float PIC_PROPORTION_SCREEN_HEIGHT_5_TO_4 = 4f / 5f;
    
    /** 广告位置 -> 片头 */
    public static final int AD_TYPE_HEAD = 1;
    /** 广告位置 -> 暂停 */
    public static final int AD_TYPE_PAUSE = 2;
    /** 广告位置 -> 片尾 */
    public static final int AD_TYPE_FOOT = 3;
    
    /** 广告类型 -> 图片 */
    public static final int AD_FRAME_TYPE_IMAGE = 1;
    /** 广告类型 -> 视频 */
    public static final int AD_FRAME_TYPE_VIDEO = 2;
    
    /** 所有数据页大小 */
    public static final int ALL_DATA_PAGE_SIZE = 5000;
    
    /** 频道栏目节目单查询时的默认页大小 */
    public static final int LIVE_PROGRAM_LIST_PAGE_SIZE = 20;
    /** 预约 */
    public static final int LIVE_PROGRAM_RESERVATION = 1;
    /** 取消预约 */
    public static final int LIVE_PROGRAM_CANCLE_RESERVATION = 2;
    
    /** 收藏列表页大小 */
    public static final int COLLECTION_PRO_LIST_PAGE_SIZE = 20;
    
    /** 观看历史列表页大小 */
    public static final int LOOK_HISTREY_LIST_PAGE_SIZE = 20;
    
    /** 频道列表页大小 */
    public static final int CHANNEL_LIST_PAGE_SIZE = 20;

    /** 搜索频道节目页大小 */
    public static final int SEARCH_CHANNEL_PROGRAM_PAGE_SIZE = 20;

    // 转码清晰度类型及名称
    public static final int TRANS_TYPE_320 = 1;
    /**
     * Each quality level pairs an int code with its display label. The code rises with resolution,
     * from TRANS_TYPE_320 = 1 up to TRANS_TYPE_1080 = 4.
     */
    public static final String TRANS_TYPE_320_STR = "流畅";
    public static final int TRANS_TYPE_480 = 2;
    public static final String TRANS_TYPE_480_STR = "标清";
    public static final int TRANS_TYPE_720 = 3;
    public static final String TRANS_TYPE_720_STR = "高清";
    public static final int TRANS_TYPE_1080 = 4;
    public static final String TRANS_TYPE_1080_STR = "超清";

    /** 为你推荐栏目列表的键值 */
    public static final String KEY_GET_HOT_APP_LIST = "key_get_hot_app_list";
    /** 为你推荐栏目本地列表的键值 */
    public static final String KEY_GET_HOT_APP_LIST_LOCAL = "key_get_hot_app_list_local";
    /** 横向栏目列表的键值 */
    public static final String KEY_GET_LANDSCAPE_LIST = "key_get_landscape_list";
    /** 社区横向菜单列表的键值 */
    public static final String KEY_COMMUNITY_LANDSCAPE_MENU_LIST = "key_community_landscape_menu_list";
    /** 固定栏目列表的键值 */
    public static final String KEY_GET_CHANGELESS_LIST = "key_get_changeless_list";
    /** 公告列表的键值 */
    public static final String KEY_GET_ANNOUNCEMENT_LIST = "key_get_announcement_list";
    /** 页面通知列表的键值 */
    public static final String KEY_GET_PAGE_NOTICE_LIST = "key_get_page_notice_list";
    /** 横向轮播点击图片获取的栏目列表 */
    public static final String KEY_GET_FOCUSPIC_CHANNEL_LIST = "key_get_focus_channel_list";
    /** 猫眼的数据 */
    public static final String KEY_GET_CATEYES = "key_get_cateyes";
    /** 栏目频道列表的键值 */
    public static final String KEY_GET_COLUMN_CHANNEL_LIST = "key_get_column_channel_list";

    /** 公共的栏目数据 */
    public static final String KEY_GET_COMN_CHANNEL_LIST = "key_get_common_channel_list";

    /** 横向轮播点击图片获取的直播栏目列表 */
    public static final String KEY_GET_FOCUSPIC_LIVE_LIST = "key_get_focus_live_list";

    /** 投稿结果广播 */
    public static final String BROADCAST_CONTRIBUTE_RESULT = APPLICATION_ID + ".broadcast.contribute.result";
    /** 爆料结果广播 */
    public static final String BROADCAST_SCOOP_RESULT = APPLICATION_ID + ".broadcast.scoop.result";
    /** 未登录时关注的广播 */
    public static final String BROADCAST_SUBSCRIPTION_WITHOUT_LOGIN = APPLICATION_ID
            + ".broadcast.subscription_without_login.result";

    /** 同步关注广播消息 */
    public static final String BROADCAST_SUBSCRIPTION_SYNC = APPLICATION_ID
            + ".broadcast.subscription.sync.result";

    /** 存储空间不足的ACTION */
    public static final String APK_ULTRA_STORAGE_SPACE = APPLICATION_ID + ".action.ultraspace";
    /** 来电时取消下载的ACTION */
    public static final String CANCEL_DOWNLOAD_BY_CALL = APPLICATION_ID
            + ".action.cancel.downloading.bycall";

    /** 监听网络状态变化广播 */
    public static final String BROADCAST_NETCHANGE_EVENT = APPLICATION_ID
            + ".broadcast.netchange.event";
    /** 获取未关注数据 */
    public static final String KEY_GET_UNSUBSCRIPTION_CHANNEL_LIST = "key_get_unsubscription_channel_list";
    /** 获取已关注数据 */
    public static final String KEY_GET_SUBSCRIPTION_CHANNEL_LIST = "key_get_subscription_channel_list";
    /** 首页获取未关注数据 */
    public static final String KEY_GET_UNSUBSCRIPTION_BY_HOME = "key_get_unsubscription_by_home";

    /** 搜索的综合点播内容分类-专辑 */
    public static final String SEARCH_TYPE_ALBUM = "4";
    /** 搜索的综合点播内容分类-音频 */
    public static final String SEARCH_TYPE_AUDIO = "24";
    /** 搜索的综合点播内容分类-节目 */
    public static final String SEARCH_TYPE_PROGRAM = "2";
    /** 搜索的综合点播内容分类-专题 */
    public static final String SEARCH_TYPE_SUBJECT = "12";
    /** 搜索的综合点播内容分类-图集 */
    public static final String SEARCH_TYPE_ATLAS = "23";
    /** 搜索的综合点播内容分类-文章 */
    public static final String SEARCH_TYPE_ARTICLE = "22";
    /** 搜索的综合点播内容分类 求助 */
    public static final String SEARCH_TYPE_SEEK_HELP = "33";
    /** 搜索的综合点播内容分类 问答 */
    public static final String SEARCH_TYPE_ASK_REPLY = "32";
    /** 搜索的综合点播内容分类 微综合 */
    public static final String SEARCH_TYPE_GOOD_FUN = "40";
    /**搜索的综合点播内容分类 美食*/
    public static final String SEARCH_TYPE_GOOD_EAT = "39";
    /**搜索的综合点播内容分类 视频*/
    public static final String SEARCH_TYPE_VOD = "5";

    /**
     * On and off for the flash-or-mute setting, as "1" and "0".
     */
    public static final String VALUE_FLASHorMUTE_ON = "1";
    public static final String VALUE_FLASHorMUTE_OFF = "0";

    /**
     * Date-picker type names; each value is the unit's name in lowercase.
     */
    public static final String YEAR = "year"; // 日期选择类型
    public static final String MONTH = "month";
    public static final String DAY = "day";

    /**
     * Request tags. The values are plain, distinct strings and only some carry a "cancel_" prefix,
     * so use the field rather than retyping the text.
     */
    public static final String HTTP_CANCEL_SIGN_LOGIN = "login"; // 登录
    public static final String HTTP_CANCEL_SIGN_REGISTER = "register"; // 注册
    public static final String HTTP_CANCEL_SIGN_QUICK_LOGIN = "quick_login"; // 快捷登录
    public static final String HTTP_CANCEL_SIGN_GET_ACTIVITY = "cancel_get_activity";// 获取活动
    public static final String HTTP_CANCEL_SIGN_DOPRIZE = "cancel_doprize";// 发起抽奖
    public static final String HTTP_CANCEL_SIGN_BIND_ZFB = "bind_zfb";//绑定支付宝

    public static final String HTTP_CANCEL_SIGN_SUBMITWEMEDIA = "cancel_submit_wemedia";// 提交自媒体
    /**
     * Read with Java date-pattern letters, this gives 14 digits with no separators: a 4-digit
     * year, month (MM), day, hour on a 24-hour clock (HH), minutes (mm) and seconds. Swapping the
     * case of MM or mm would read minutes as months.
     */
    public static final String HTTP_RESPONSE_TIME_FORMAT = "yyyyMMddHHmmss";
    public static final String HTTP_CANCEL_SIGN_FORGET_PWD = "forget_pwd"; // 重置密码

    public static final String HTTP_CANCEL_SUMBIT = "sumbit"; // 提交

    /**
     * Key names in camelCase, unlike the snake-case keys elsewhere in this class.
     * UserConstants.KEY_USER_URL and KEY_USER_SIGNATURE hold different text.
     */
    public static final String USER_URL = "userUrl"; // 用户主页
    public static final String USER_SIGNATURE = "userSignature"; // 用户签名

    public static final String MYNOTICE_TIME_DIRECTION = "timeDirectionFlag";
    public static final String MYNOTICE_UPDATE_TIME = "updateTime";
    public static final String MYNOTICE_MSG_STATE = "msgState";

    /**
     * Equals VALUE_SYSDEFAULT_SETTING_ON, so the system-default setting starts on.
     */
    public static final String DEFAULT_SYSDEFAULT_SETTING = "1"; // 默认系统设置

    public static final String VALUE_SYSDEFAULT_SETTING_ON = "1";
    public static final String VALUE_SYSDEFAULT_SETTING_OFF = "0";

    public static final String VALUE_ALLOWED_RECORD_LIVE_LOCAL_ON = "1";
    public static final String VALUE_ALLOWED_RECORD_LIVE_LOCAL_OFF = "0";

    /**
     * The default "0" is the same text as ALLOWED_WATERMARKLOGO_OFF, so the watermark logo starts
     * off.
     */
    public static final String ALLOWED_WATERMARKLOGO_DEFAULT = "0"; // 水印logo
    public static final String ALLOWED_WATERMARKLOGO_ON = "1";
    public static final String ALLOWED_WATERMARKLOGO_OFF = "0";

    /**
     * A third watermark value, "2", beside on "1" and off "0". Code that treats the setting as a
     * two-way flag checking for "1" will not see this value as on.
     */
    public static final String ALLOWED_MY_WATERMARKLOGO_ON = "2";

    /**
     * Same text as VALUE_ALLOWED_RECORD_LIVE_LOCAL_OFF, so recording live streams to local storage
     * starts off.
     */
    public static final String DEFAULT_ALLOWED_RECORD_LIVE_LOCAL = "0";// 允许录制直播保存本地

    /**
     * The push default equals VALUE_PUSH_SWITCH_ON, so push starts on.
     */
    public static final String DEFAULT_PUSH_SWITCH = "1";// 推送设置
    public static final String VALUE_PUSH_SWITCH_ON = "1";
    public static final String VALUE_PUSH_SWITCH_OFF = "0";

    /**
     * The red-packet default equals VALUE_REDPACKET_SWITCH_OFF, so it starts off.
     */
    public static final String DEFAULT_REDPACKET_SWITCH = "0";// 红包设置
    public static final String VALUE_REDPACKET_SWITCH_ON = "1";
    public static final String VALUE_REDPACKET_SWITCH_OFF = "0";

    /**
     * All three non-wifi settings that follow (live, upload and play) default to "0", their OFF
     * value.
     */
    public static final String DEFAULT_ALLOWED_NO_WIFI_LIVE = "0";// 非wifi直播
    public static final String VALUE_ALLOWED_NO_WIFI_LIVE_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_LIVE_OFF = "0";

    public static final String DEFAULT_ALLOWED_NO_WIFI_UPLOAD = "0";// 非wifi上传
    public static final String VALUE_ALLOWED_NO_WIFI_UPLOAD_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_UPLOAD_OFF = "0";

    public static final String DEFAULT_ALLOWED_NO_WIFI_PLAY = "0";// 非wifi播放
    public static final String VALUE_ALLOWED_NO_WIFI_PLAY_ON = "1";
    public static final String VALUE_ALLOWED_NO_WIFI_PLAY_OFF = "0";
    
    //一级栏目加载策略保存一级栏目定位信息到sp
    public static final String SP_KEY_LOC_COLUMN_ID = "key_loc_column_id";
    
    /**
     * Download result actions: one for success and one for each failure kind, I/O and network, so
     * a receiver can tell the cause from the action alone.
     */
    public static final String APK_DOWNLOAD_SUCC = APPLICATION_ID + ".action.download.succ";
    public static final String APK_DOWNLOAD_FAIL_IO = APPLICATION_ID
            + ".action.download.fail.ioexception";
    public static final String APK_DOWNLOAD_FAIL_NET = APPLICATION_ID
            + ".action.download.fail.netexception";
    
    /**
     * JPush actions; each is APPLICATION_ID plus a suffix that begins ".broadcast.jpush.".
     */
    public static final String BROADCAST_JPUSH_MESSAGE_RECEIVED = APPLICATION_ID + ".broadcast.jpush.custommsg.received";// 监听JPush自定义消息的广播Key
    public static final String BROADCAST_JPUSH_GET_ALLTAG = APPLICATION_ID
            + ".broadcast.jpush.get.alltag";// 获取极光标签列表的广播Key
    public static final String BROADCAST_JPUSH_REMOVE_ONETAG = APPLICATION_ID
            + ".broadcast.jpush.remove.onetag";// 移除单个极光标签的广播Key
    /**
     * A plain storage key, not an action, so it carries no APPLICATION_ID prefix.
     */
    public static final String SP_CITY_CUT_FLAG = "city_cut_flag";        //城市切换标志
    /**
     * The suffix reads "musicplaying.status.change", not "radio", so match on the field rather
     * than on text guessed from its name.
     */
    public static final String BROADCAST_RADIO_STATUS_CHANGE = APPLICATION_ID
            + ".broadcast.musicplaying.status.change";// 电台播放状态改变
    public static final String BROADCAST_REMOVE_RADIO_MINWIN = APPLICATION_ID
            + ".broadcast.remove.radio.minwin";// 去除电台最小化窗口

    /**
     * Two separate actions: the second inserts ".report" before ".event". A receiver that matches
     * one exact action does not get the other.
     */
    public static final String BROADCAST_ADLINK_VIEW_EVENT = APPLICATION_ID
            + ".broadcast.adlink.view.event";// AD链接曝光
    public static final String BROADCAST_ADLINK_VIEW_REPORT_EVENT = APPLICATION_ID
            + ".broadcast.adlink.view.report.event";// AD链接曝光上报
}
