/*
 * Lists the keys that identify configuration entries: service and page addresses, a sign-on token,
 * upgrade data such as the server package address, version, prompt text, forced-upgrade flag and
 * SHA-1, and whether playing, uploading and live streaming are allowed off Wi-Fi. Further keys
 * cover push and watermark settings, location names, live-stream camera and encoding options, and
 * assorted H5, notice, payment and search settings. The constants have no fields or behaviour;
 * each one only names a setting.
 */
package com.elnenix.yangfan.db.dao;

/**
 * 配置更新类型
 */
public enum ConfigType {

    /**
     * 文件上传状态查询地址
     */
    KEY_FILE_UPLOAD_URL,
    /**
     * 视频截图地址
     */
    KEY_FILE_PROCESS_URL,
    /**
     * sso key
     */
    KEY_PASS_TOKEN,

    /**
     * 第三方登录
     */
    KEY_THIRD_PARTY_PAGE_URL,
    /**
     * 我的竞猜页面
     */
    KEY_MY_LOTTERY_PAGE_URL,
    /**
     * ‘我的充值’‘我的优惠券’页面
     */
    KEY_PAY_WEBAPI_URL,
    /**
     * 用户行为统计平台地址
     */
    KEY_USER_ACTION_URL,
    /**
     * PC登录 token
     */
    KEY_PCLOGIN_KEY_URL,

    // APK升级配置
    /**
     * 服务器APK包下载地址
     */
    KEY_SERVER_APK_DOWNLOAD_URL,
    /**
     * 服务器版本号
     */
    KEY_SERVER_SOFT_VERSION,
    /**
     * 检测到新版本后的提示内容
     */
    KEY_VERSION_CONTENT,
    /**
     * 判断是否需要强制升级
     */
    KEY_FORCE_UPDATE,
    /**
     * 服务器APK包sha1
     */
    KEY_SERVER_APK_SHA1,
    /**
     * 当前网络非wifi时，是否允许用户播放
     */
    KEY_ALLOWED_NO_WIFI_PLAY,
    /**
     * 当前网络非wifi时，是否允许用户上传
     */
    KEY_ALLOWED_NO_WIFI_UPLOAD,
    /**
     * 推送开关配置
     */
    KEY_PUSH_SWITCH,
    /**
     * 用户头像旁边的水印
     */
    KEY_ANCHOR_WATERMARKLOGO,
    /**
     * 城市分站默认头像
     */
    KEY_AVATAR_BG,
    /**
     * 用户所在城市
     */
    KEY_LOCATION_CITY_NAME,
    /**
     * 用户所在县级
     */
    KEY_LOCATION_DISTRICT_NAME,
    /**
     * 获取后台主播认证提示信息key url
     */
    KEY_NO_LIVE_AUTH_TIPS,
    /**
     * 客服电话
     */
    KEY_SERVICE_PHONE,
    /**
     * 授权 当前网络非wifi时，是否允许直播
     */
    KEY_ALLOWED_NO_WIFI_LIVE,
    /**
     * 开播时，是否允许本地录制
     */
    KEY_ALLOWED_RECORD_LIVE_LOCAL,
    /**
     * These uncommented KEY_LIVECONFIG_ constants share a prefix with the facing, mute and flash
     * keys below. If any code stores ordinal() values, adding constants in the middle of the list
     * shifts every later ordinal, while appending at the end keeps the existing ones.
     */
    KEY_LIVECONFIG_FORMAT,
    KEY_LIVECONFIG_BITRATE,
    KEY_LIVECONFIG_FRAME_RATE,
    KEY_LIVECONFIG_DELAY,
    KEY_LIVECONFIG_USEBGP,
    KEY_SETTING_SYSDEFAULT,
    // 前后置镜头
    KEY_LIVECONFIG_FACING,
    // 是否静音
    KEY_LIVECONFIG_MUTE,
    // 闪光灯
    KEY_LIVECONFIG_FLASH,

    // 编码支持配置
    KSY_SUPPORT_CODEC,
    /*****
     * 用户添加的水印
     *******/
    KEY_MY_WATERMARK_PATH,
    /**
     * 积分相关地址
     */
    KEY_CREDIT_URLS,
    /**
     * 以后h5页面均由此处获取
     */
    KEY_H5_BASE_URL,
    /**
     * 清晰度配置地址
     */
    KEY_H5_BCTVCFG_URL,

    /**
     * KEY_PAAS_NEWTOPIC_INIT_PARAAM and the next constant have no description. Each constant's
     * spelling is its name() value, so renaming it would change any key built from name().
     */
    KEY_PAAS_NEWTOPIC_INIT_PARAAM,
    KEY_PAAS_IMSERVER_URL,
    /**
     * 主页通告信息更新时间
     */
    KEY_NOTICE_LATEST_UPDATE_TIME,
    /**
     * 主页通告信息默认图片
     */
    KEY_NOTICE_DEFAULT_ICON,
    /**
     * 动态水印防盗放设置
     */
    KEY_PLAYURL_PROTECT_SETTING,
    /**
     * 听听说明
     */
    KEY_TX_DESCPTION,
    /**
     * 充值说明
     */
    KEY_TOPUP_DESCERPTION,
    /**
     * 定制视频配置
     */
    KEY_TIMESHIFT_HOST,
    /**
     * 定制视频配置
     */
    KEY_TIMESHIFT_DOMAIN,

    /**
     * 广场红包开关
     */
    KEY_TOPIC_REDPACKET_SWITCH,
    /**
     * 广场下拉刷新配置
     */
    KEY_TOPIC_PULLTOREFRESHCFG,
    /**
     * 水印信息
     */
    KEY_WATERMARK_INFO,
    /**
     * 首页轮播图类型
     */
    KEY_FOCUSPIC_SWIPER_TYPE,
    /**
     * 视频剪辑H5发布模板
     */
    KEY_SV_H5_TEMPLATE_AND,
    /**
     * vip开通页面话费费率
     */
    KEY_VIP_MEMBER_PRICE,
    /**
     * 搜索栏配置参数
     */
    KEY_SEARCH_BAR_CFG,
    /**
     * 邀请好友
     */
    KEY_INVITED_REGISTER,
    /**
     * 用户中心接口地址
     */
    KEY_USER_CENTER_URL
}
