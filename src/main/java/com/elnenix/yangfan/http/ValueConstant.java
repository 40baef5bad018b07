/*
 * Holds the numeric and string codes the HTTP layer works with: message kinds, column and content
 * types, display styles, status flags, link targets, history kinds, share kinds and response
 * codes, plus appconfig key names. The class has no instance members, so callers read its static
 * fields directly. Its only behaviour is paramKeyMap, which the static initializer fills once when
 * the class is first used, and which turns an appconfig key string into a ConfigType value. Many
 * groups reuse the same numbers, so an int taken from this class has a meaning only together with
 * the field or family it came from.
 */
package com.elnenix.yangfan.http;

import com.elnenix.yangfan.db.dao.ConfigType;

import java.util.HashMap;
import java.util.Map;

public class ValueConstant {

	/**
	 * 用户注册成功返回的Code
	 */
	public static int USER_TYPE_NORMAL = 1;// 正常注册
	/**
     * 用户推送消息类型
	 */
	public static final int USERMSG_TYPE_TOPIC_PRAISE = 1;//话题点赞
	/**
	 * Codes run 1 to 11 and then jump to 91 for private letters, and they are not declared in
	 * numeric order (9 and 10 come after 91), so a switch over them has to list each value rather
	 * than assume a range.
	 */
	public static final int USERMSG_TYPE_TOPIC_REPLY = 2;//话题回复
	public static final int USERMSG_TYPE_LEVEL_UPGRADE = 3;//等级提升
	public static final int USERMSG_TYPE_SCOOP_PASS = 4;//爆料申请通过
	public static final int USERMSG_TYPE_SCOOP_REJECT = 5;//爆料申请被驳回
	public static final int USERMSG_TYPE_APPOINTMENT = 6;//预约
    public static final int USERMSG_TYPE_FEEDBACK = 7;//留言反馈处理结果通知
    public static final int USERMSG_TYPE_REDPACK = 8;//收到的红包
	public static final int USERMSG_TYPE_SCOOP_COMMENT = 11;//爆料评论
	public static final int USERMSG_TYPE_PRIVATE_LETTER = 91;//私信
    public static final int USERMSG_TYPE_HELP_REPLY = 9;//有人回复了我的求助信息
    public static final int USERMSG_TYPE_HELP_COMMENT = 10;//有人评论了我的求助信息回复



    /**
     * 频道内容类型
     */
    public static final int COLUMN_CONTENT_TYPE_RCMD = 0;// 推荐位
    /**
     * Values are sparse (0, 1, 2, 4, 5, 6, 7, 10, 12, 15, 22, 23, 24, 26, 31, 32, 33). Article 22,
     * atlas 23, audio 24 and scoop 26 carry the same numbers in NOTICE_INNERLINK_TYPE and
     * HISTORY_TYPE, so those kinds pass between the three families without mapping.
     */
    public static final int COLUMN_CONTENT_TYPE_CHANNEL = 1;// 频道（同时代表话题）
    public static final int COLUMN_CONTENT_TYPE_LIVE = 2;// 节目直播（单视频）
    public static final int COLUMN_CONTENT_TYPE_ALBUM = 4;// 多集回看（连续剧）
    public static final int COLUMN_CONTENT_TYPE_VIDEO = 5;// 视频回看（单视频）
    public static final int COLUMN_CONTENT_TYPE_BROADCAST = 6;// 广播
    public static final int COLUMN_CONTENT_TYPE_TV = 7;// 电视
    public static final int COLUMN_CONTENT_TYPE_MULTI = 10;// 多频道，多节目，多视频等
    public static final int COLUMN_CONTENT_TYPE_SUBJECT = 12;// 专题，可以包含频道，节目等
    public static final int COLUMN_CONTENT_TYPE_LINK = 15;// 外链
    public static final int COLUMN_CONTENT_TYPE_ARTICLE = 22;// 文章
    public static final int COLUMN_CONTENT_TYPE_ATLAS = 23;// 图集
    public static final int COLUMN_CONTENT_TYPE_AUDIO = 24;   // 音频
    public static final int COLUMN_CONTENT_TYPE_SCOOP = 26;// 爆料
    /**
     * Short video is 31 here and in HISTORY_TYPE and SHARE_CONTENT_TYPE, but 38 in
     * NOTICE_INNERLINK_TYPE, so this one kind needs translating when a content item becomes a link
     * target.
     */
    public static final int COLUMN_CONTENT_TYPE_SHORT_VIDEO = 31;// 短视频
    /**
     * COLUMN_DEMO_MODULE_NEWS and COLUMN_DEMO_MODULE_SUB below also use 32 and 33, so a raw 32
     * cannot tell an ask item from a demo news module unless you know which field it came from.
     */
    public static final int COLUMN_CONTENT_TYPE_ASK = 32;// 媒体资源-问问
    public static final int COLUMN_CONTENT_TYPE_HELP = 33;// 媒体资源-求助
    
    
    /**
     * 模拟频道内容数据类型
     */
    public static final int COLUMN_DEMO_MODULE_BRACE        = 1001; // demo module
    /**
     * Demo modules are numbered 32 to 38 plus 1001. The 32–38 block overlaps the content types
     * above, and the good-eat and good-fun types carry on at 39 and 40 right after it.
     */
    public static final int COLUMN_DEMO_MODULE_NEWS         = 32;    // 新闻
    public static final int COLUMN_DEMO_MODULE_SUB          = 33;    // 直播
    public static final int COLUMN_DEMO_MODULE_HOT          = 34;    // 热点
    public static final int COLUMN_DEMO_MODULE_CIRCLE       = 35;    // 同城
    public static final int COLUMN_DEMO_MODULE_GUESS        = 36;    // 广播
    public static final int COLUMN_DEMO_MODULE_RECOMMEND    = 37;    // 推荐
    public static final int COLUMN_DEMO_MODULE_SHOW         = 38;    // 视频   
    
    // 好吃好玩
    public static final int COLUMN_CONTENT_TYPE_GOOD_EAT = 39;
    /**
     * 39 and 40 also match NOTICE_INNERLINK_TYPE_GOOD_EAT/GOOD_FUN and
     * HISTORY_TYPE_GOOD_EAT/GOOD_FUN, so the same number names these items across content, link
     * and history records.
     */
    public static final int COLUMN_CONTENT_TYPE_GOOD_FUN = 40;
    
    /**
     * 频道模块类型
     */
    public static final int COLUMN_MODULE_FOCUS = 1;// 焦点图，包含内容跳转地址和频道数据
    /**
     * Only 1, 2 and 4 are set here. The further module codes 15, 16, 17 and 7 sit in the next
     * group, so the full set of COLUMN_MODULE values is split across both blocks.
     */
    public static final int COLUMN_MODULE_LANDSCAPE = 2;// 横排模块，包含频道数据
    public static final int COLUMN_MODULE_LIST = 4;// 列表模块，包含频道数据

    public static final int COLUMN_BELONG_PINGTAI = 0;// 属于平台
    public static final int COLUMN_BELONG_PINGDAO = 1;// 属于频道
    
	/**
	 * 频道模式
	 */
	public static final int COLUMN_MODULE_FIXED_LINE_LIST = 15;// 固定推荐列表
	public static final int COLUMN_MODULE_HOT_APP = 16;// 热门应用
	public static final int COLUMN_MODULE_GOV_ENT = 17;// 区域政企
	public static final int COLUMN_MODULE_ANNOUNCEMENT = 7;// 公告
	/**
	 * Column types 1 to 12 each appear once. The negatives -100 to -103 lie outside that range, so
	 * a test such as type > 0 separates them from the ordinary types.
	 */
	public static final int COLUMN_TYPE_COMM = 1;// 普通频道
	public static final int COLUMN_TYPE_LOC = 2;// 地方频道
	public static final int COLUMN_TYPE_SUBJECT = 3;// 专题频道
	public static final int COLUMN_TYPE_H5 = 4;// H5频道
	public static final int COLUMN_TYPE_RCMD = 5;// 推荐足迹，无数据
	public static final int COLUMN_TYPE_CONV_SERVICES = 6;// 便民服务，无数据
	public static final int COLUMN_TYPE_GOV_ENT = 7;// 区域政企
	public static final int COLUMN_TYPE_EXPOSE = 8;//看黑吃黑
	public static final int COLUMN_TYPE_COMMUNITY = 9;// 社区话题专栏
	public static final int COLUMN_TYPE_WENZHEN = 10;// 求助
	public static final int COLUMN_TYPE_QIUZHU = 11; // 问问
    public static final int COLUMN_TYPE_MAIL = 12; // 在线留言专栏
	public static final int COLUMN_TYPE_ANCHOR_RECM = -100;// 主播行走-推荐
	public static final int COLUMN_TYPE_ANCHOR_ALL = -101;// 主播行走-全部主播
	public static final int COLUMN_TYPE_IM_MSG = -102;// 云直播-在线消息
	public static final int COLUMN_TYPE_IM_CONTACTS = -103;// 云直播-通讯录

	/**
	 * 频道数据返回格式做类型
	 */
	public static final int COLUMN_DATA_COMM_CHN_STYLE_2ROW = 1;// 普通频道分两行图标
	public static final int COLUMN_DATA_SHOW_CHN_STYLE_2ROW = 2;// 看黑吃黑二个图标
	public static final int COLUMN_DATA_ALBUM_STYLE_MULTI_LIST = 1;// 优酷频道多折叠频道
	public static final int COLUMN_DATA_ALBUM_STYLE_2ROW = 2;// 优酷频道二个图标
	public static final int COLUMN_DATA_VIDEO_STYLE_MULTI_LIST = 1;// 视频频道列表
	public static final int COLUMN_DATA_VIDEO_STYLE_2ROW = 3;// 视频频道二个图标
	public static final int COLUMN_DATA_BROAD_TV_CHN_STYLE = 3;// 大图频道
	public static final int COLUMN_DATA_PROGRAM_STYLE_MULTI_BIG = 1;// 直播大图
	public static final int COLUMN_DATA_PROGRAM_STYLE_BIG = 2;// 节目单
	public static final int COLUMN_DATA_PROGRAM_STYLE_BOOK = 3;// 节目单导轨
	public static final int COLUMN_DATA_LINK_STYLE_MULTI_LIST = 1;// 外链列表
	public static final int COLUMN_DATA_INFO_STYLE_MULTI_LIST = 1;// 资讯列表
	public static final int COLUMN_DATA_SUBJECT_STYLE_MULTI_LIST = 1;// 专题列表
	public static final int COLUMN_DATA_SCOOP_STYLE_MULTI_LIST = 1;// 爆料列表
	public static final int COLUMN_DATA_SHORT_VIDE_STYLE_MULTI_LIST = 1;// 短视频列表
	public static final int COLUMN_DATA_GOOD_EAT_STYLE_MULTI_LIST = 1;// 好吃列表
	public static final int COLUMN_DATA_GOOD_FUN_STYLE_MULTI_LIST = 1;// 好玩列表
	
    /**
     * These are the two-row variants of the good-eat and good-fun lists; their multi-list forms
     * above use 1.
     */
    public static final int COLUMN_DATA_GOOD_EAT_STYLE_2ROW = 2;// 好吃列表
    public static final int COLUMN_DATA_GOOD_FUN_STYLE_2ROW = 2;// 好玩列表
    
	public static final int COLUMN_DATA_AUDIO_STYLE_MULTI_LIST = 1;// 音频列表
	/**
	 * 频道显示类型
	 */
	public static final int COLUMN_DISPLAY_TYPE_MOVEABLE = 0;// 可移动可删除频道
	public static final int COLUMN_DISPLAY_TYPE_FIXED = 1;// 固定频道

	/** 节目频道视频/音频类型 **/
	public static final int PROGRAM_HSVS_FLAG_HS = 1;
	public static final int PROGRAM_HSVS_FLAG_VS = 2;

	/** 节目单导轨类型 **/
	public static final int PROGRAM_BOOK_TRUE = 1;
	public static final int PROGRAM_BOOK_FALSE = 2;

	/**
	 * 预制参数值，作为标记
	 */
	public static final int ERRORCODE_INVALID = -9527;
	/**
	 * Audit states are strings and must be compared with equals. The rejected state "-1" is a
	 * two-character string, not the int -1.
	 */
	public static final String AUDIT_STATUS_NOTYET = "0";// 未审核
	public static final String AUDIT_STATUS_PASS = "1";// 审核通过
	public static final String AUDIT_STATUS_REJECT = "-1";// 审核驳回

	/***
	 * appconfig 参数标识
	 **/
	public static final String PARAM_APP_STYLE = "appStyle"; // 主题类型
	public static final String PARAM_APP_STYLE_CONFIG = "appStyleConf"; //界面配置信息
	public static final String PARAM_PAAS_FILE_UPLOAD = "fileuploadurl";
	public static final String PARAM_PAAS_FILE_PROCESS = "fileprocessurl";
	/**
	 * Other classes cannot read these private keys, so outside code meets them only as keys of
	 * paramKeyMap.
	 */
	private static final String PARAM_PAAS_IMSERVER_URL ="PaasImServerUrl";     //视频接口地址
	private static final String PARAM_PAAS_NEWTOPIC_INIT ="newTopicInitParam";     //新建话题初始化信息
	private static final String PARAM_NOTICE_LATEST_UPDATE_TIME ="noticeLatestUpdateTime";     //公告最新更新时间
	private static final String PARAM_NOTICE_ICON ="noticeDefaultIcon";     //预约提醒默认icon地址
	private static final String PARAM_PLAYURL_PROTECT_SETTING ="playUrlProtectSetting";     //播放地址保护设置
	public static final String PARAM_PAAS_TOKEN = "apptoken";
	public static final String PARAM_THIRD_PARTY_PAGE_URL = "thirdPartyPageUrl"; // 第三方URL跳转地址
	public static final String PARAM_PAY_WEBAPI_URL = "payWebapiUrl"; // 支付URL地址
	public static final String PARAM_USER_ACTION_URL = "userActionUrl"; // 用户行为URL地址
	public static final String PARAM_MY_LOTTERY_PAGE_URL = "myRedPacketH5Url"; // 我的红包页面地址
	public static final String PARAM_CREDIT_URLS = "creditLevelUrl"; // 诚信等级URL地址
	private static final String PARAM_H5_BASE_URL = "h5BaseUrl"; // H5基础URL地址
    private static final String PARAM_H5_BCTVCFG_URL = "h5BcTvCfg"; // H5直播电视UI配置文件地址
    private static final String PARAM_H5_TEMPLATE_AND = "h5TemplateAnd"; // h5模板下载地址

	public static final String PARAM_PCLOGIN_URL = "pcLoginUrl"; // PC登陆地址
	public static final String PARAM_NO_LIVE_AUTH_TIPS = "noLiveAuthTips"; // 频道权限获得的提示信息	
    public static final String PARAM_Invited_Register = "invitedregister";
    public static final String PARAM_USER_CENTER_URL = "usercenter";
	public static final String PARAM_SERVICE_PHONE = "servicePhone"; // 服务热线
    private static final String PARAM_TOPUP_DESCREPTION ="topupdescreption";     //充值描述
    private static final String PARAM_TX_DESCPTION ="txDescption";     //提现描述
    private static final String PARAM_TIMESHIFT_HOST ="timeShiftHost";     //时移回看时间区间配置
    private static final String PARAM_TIMESHIFT_DOMAIN ="timeShiftDomain";  //时移回看时间范围配置
    private static final String PARAM_TOPIC_PULLTOREFRESHCFG ="pullToRefreshCfg";  //话题上拉下拉刷新配置
    private static final String PARAM_TOPIC_REDPACKET_SWITCH ="moneyHongbaoSwitch";  //话题组红包开关
    private static final String PARAM_WATERMARK_INFO ="watermarkInfo";  //水印附加信息
    private static final String PARAM_FOCUSPIC_SWIPER_TYPE ="focusPicSwiperType";  //话题发现页面焦点图滑动样式配置
    private static final String PARAM_SEARCH_BAR_CFG = "searchBarCfg";//搜索页面配置
    private static final String PARAM_VIP_MEMBER_PRICE = "vipMemberPrice";
	/***
	 * 节目状态标识
	 **/
	public static final int PROGRAM_STATUS_NLIVE = 1; // 未直播
	public static final int PROGRAM_STATUS_LIVING = 2; // 直播中
	public static final int PROGRAM_STATUS_LIVED = 3;    //直播结束
    public static final int PROGRAM_STATUS_MANUAL_STOP = 99;//手动停止
	/**
     * 点赞状态标识
     **/
    public static final int PRAISE_STATE_TRUE = 1; // 已点赞状态标识
    public static final int PRAISE_STATE_FALSE = 2; // 未点赞状态标识
    
    
    /**
     * 关联活动状态标识
     **/
    public static final int RELATED_ACTIVITY_FLAG_TRUE = 1;   // 是存在关联活动
    public static final int RELATED_ACTIVITY_FLAG_FALSE = 2;    // 是不存在关联活动


    /**
     *记录类型
     */
    public static final int SEEK_HELP_ATTACH_TYPE_VIDEO = 121; //视频
    public static final int SEEK_HELP_ATTACH_TYPE_PIC = 123; //图片

    /**
     *记录类型(爆料)
     */
    public static final int COMMUNITY_ATTACH_TYPE_VID = 91;
    public static final int COMMUNITY_ATTACH_TYPE_PIC = 93;

    //问问记录处理状态
    public static final int ASK_REPLY_REPLAY_STATUS_1 = 1;//待审核
    /**
     * Reply states skip 4; the valid values are 1, 2, 3, 5 and 6.
     */
    public static final int ASK_REPLY_REPLAY_STATUS_2 = 2;   //已回复
    public static final int ASK_REPLY_REPLAY_STATUS_3 = 3;   //已回复未评价
    public static final int ASK_REPLY_REPLAY_STATUS_5= 5;  //不雅视频
    public static final int ASK_REPLY_REPLAY_STATUS_6= 6;  //审核未通过
    //问问回复附件类型
    public static final int ASK_REPLY_ATTACH_TYPE_VIDEO = 111; //视频
    public static final int ASK_REPLY_ATTACH_TYPE_PIC = 113; //图片
    public static final int ASK_REPLY_EVALUATE_SATISFACTION = 1;   //满意
    public static final int ASK_REPLY_EVALUATE_DISSATISFACTION = 2;   //不满意

    /**
     * 爆料状态
     */
    public static final int SCOOP_STATE_PUBLISHED = 1;   // 已发布
    public static final int SCOOP_STATE_OFFLINE = 3;    //已下架
    public static final int SCOOP_STATE_UNPUBLISH = 4;    //未发布
    public static final int SCOOP_STATE_NOTREADY = 5;    //草稿

    /**
     * 爆料是否已删除
     */
    public static final int SCOOP_REMOVED_NO = 0;
    public static final int SCOOP_REMOVED_YES = 1;


    /**
     * 频道内容置顶标识
     */
    public static final int COLUMN_CONTENT_TOPSET_TRUE = 2;
    /**
     * 视频状态
     */
    public static final int VIDEO_STATUS_NRECORD = 1;   // 未录制
    /**
     * Statuses 1 to 3 are the normal path and 4 and 5 are failures, so a value of 4 or above means
     * processing failed.
     */
    public static final int VIDEO_STATUS_RECORD = 2;    //正在处理
    public static final int VIDEO_STATUS_EMBODY = 3;    //已正常生效
    public static final int VIDEO_RECORD_FAILD = 4;    //录制失败
    public static final int VIDEO_EMBODY_FAILD = 5;    //生效失败

    /*
     * 直播方向
     */
    public static final int LIVE_ORIENTATION_LAND = 1; //横屏
    public static final int LIVE_ORIENTATION_PORT = 2; //竖屏

	/**
	 * 频道订阅状态标识
	 */
	public static final int CHANNEL_SUBSCRIBE_STATUS_ON = 1;// 已订阅过该频道的状态标识
	public static final int CHANNEL_SUBSCRIBE_STATUS_OFF = 2;// 未订阅过该频道的状态标识

	/**
	 * Alignment 0 means no title bar, so an int left at 0 shows no title.
	 */
	public static final int FOCUS_PIC_TITLE_NONE = 0; // 无标题背景条
	public static final int FOCUS_PIC_TITLE_LEFT = 1; // 左对齐
	public static final int FOCUS_PIC_TITLE_CENTER = 2; // 居中对齐

	/**
	 * 视频点播媒体资源分类，1，视频；2,音频
	 */
	public static final int RESOURCE_TYPE_VIDEO = 1;
	public static final int RESOURCE_TYPE_AUDIO = 2;

	/**
	 * Channel types are a different numbering from COLUMN_TYPE. For example, 1 is a TV channel
	 * here but a common column in COLUMN_TYPE_COMM.
	 */
	public static final int CHANNEL_TYPE_TV = 1; // 电视频道
	public static final int CHANNEL_TYPE_NORMAL_H = 2; // 普通频道-横
	public static final int CHANNEL_TYPE_SHOW_V = 3; // 看黑吃黑-竖
	public static final int CHANNEL_TYPE_CAMERA = 4; // 会议直播
	public static final int CHANNEL_TYPE_BROADCAST = 5; // 电台
    public static final int GOVENTMENT_CATEGORY_SHOW = 1; // 显示
    public static final int GOVENTMENT_CATEGORY_HIDE = 0; // 不显示
	/**
	 * 回顾节目-播放模式分类，1，视频；2,图文
	 */
	public static final int PROGRAM_LIVE_MODE_VIDEO = 1;
	public static final int PROGRAM_LIVE_MODE_PIC_TXT = 2;

	/**
	 * 模块是否显示标题(1,显示；0：不显示)
	 */
	public static final int MODULE_SHOW_TITLE_TRUE = 1;
	public static final int MODULE_SHOW_TITLE_FALSE = 0;

	/**
	 * 订阅频道模块参数
	 */
	public final static String CHANNEL_ID = "channel_id";
	public final static String CHANNEL_NAME = "channel_name";
	

	/**
	 * 订阅标志 1，已订阅 2，未订阅
	 */
	public static final String FLAG_TRUE = "1";
	public static final String FLAG_FALSE = "2";
	public static final int FLAG_STATUS_TRUE = 1;
	public static final int FLAG_STATUS_FALSE = 2;
	
	/**
	 * 评论状态：1已赞；2未赞
	 */
	public static final int HEART_STATUS_HEARTED = 1; 
	public static final int HEART_STATUS_UNHEARTED = 2;

	/**
	 * 节目类型 1：表示直播频道 3：表示专题节目 5：即时播客
	 */
	public static final int PROGRAM_LIVE_TYPE_UNI_STREAM = 1;
	public static final int PROGRAM_LIVE_TYPE_TOPIC = 3;
    public static final int PROGRAM_LIVE_TYPE_INSTANT = 5;

	/**
	 * 直播菜单
	 */
	public static final int PROGRAM_MENU_ONLINE = 1;
	public static final int PROGRAM_MENU_CHAT = 2;
	public static final int PROGRAM_MENU_SUMMARY = 3;
	public static final int PROGRAM_MENU_LIST = 5;
	public static final int PROGRAM_MENU_RELATIVED = 6;
	public static final int PROGRAM_MENU_LIVEHALL = 7;
	public static final int PROGRAM_MENU_BROADCAST_RELATIVED = 8;

	/**
	 * 用户操作，用于文章
	 */
	public static final int CONTENT_USER_OPR_POST_PRAISE = 1;
	public static final int CONTENT_USER_OPR_UN_POST_PRAISE = 2;

	/**
	 * 接口返回码
	 */
	public static final int HTTP_RESP_CODE_IN_BLACKLIST = 81001;
	public static final int HTTP_RESP_CODE_CONTENT_NOT_EXIST = 81002;
	public static final int HTTP_RESP_CODE_NO_ANCHOR_RIGHT = 2010; // 请求主播错误码
	public static final int HTTP_RESP_CODE_LIVE_ALLREADY_FINISHED = 2026;

	/** 文章 **/
	public static final int CONTENT_USER_OPR_COLLECT = 1;
	public static final int CONTENT_USER_OPR_UN_COLLECT = 2;
	public static final int CONTENT_USER_OPR_HEART = 1;
	public static final int CONTENT_USER_OPR_UN_HEART = 2;
	public static final int CONTENT_USER_OPR_PRAISE = 1;
	public static final int CONTENT_USER_OPR_UN_PRAISE = 2;
	public static final int CONTENT_USER_OPR_CONCERN = 1;
	public static final int CONTENT_USER_OPR_UN_CONCERN = 2;

	/** 收藏状态：1已收藏；2未收藏 **/
	public static final int COLLECTION_STATUS_COLLECTED = 1;
	public static final int COLLECTION_STATUS_UNCOLLECTED = 2; 

	/** 视频点播分类 **/
	public static final int FEEALBUM_MEDIA_VIDEO = 1;
	public static final int FEEALBUM_MEDIA_AUDIO = 2;

	/*** 模块格式标识 **/
	public static final int LIST_COVER_TYPE_EMPTY = 4;
	public static final int LIST_COVER_TYPE_SINGLE = 1;
	public static final int LIST_COVER_TYPE_THREE = 3;
	public static final int LIST_COVER_TYPE_BIG = 2;

    public static final int SECTION_ICON_TYPE_SMALL = 1;
    public static final int SECTION_ICON_TYPE_BIG = 2;

	/*** 模块格式标识 **/
	public static final int SECTION_TOP_STYLE_NORMAL = 1;
    public static final int SECTION_TOP_STYLE_SEARCH = 2;
	public static final int SECTION_TOP_STYLE_COL_MGR = 3;

	/*** 模块格式标识 **/
    public static final int SECTION_TYPE_HOMEPAGE = 1;
	public static final int SECTION_TYPE_COMM = 2;
	public static final int SECTION_TYPE_MINE = 3;
	public static final int SECTION_TYPE_COLUMN = 4;
	public static final int SECTION_TYPE_EDIT_EXPOSE = 9;
	public static final int SECTION_TYPE_EXPOSE = 5;
	public static final int SECTION_TYPE_SUBSCRIBE = 6;
	public static final int SECTION_TYPE_LINK = 7;
	public static final int SECTION_TYPE_ANCHOR = 8;
	public static final int SECTION_TYPE_IM_MSG = 10;

	/** 分享内容 **/
	public static final int SHARE_CONTENT_TYPE_CHANNEL = 13; // 频道
	public static final int SHARE_CONTENT_TYPE_LIVE = 2; // 直播
	public static final int SHARE_CONTENT_TYPE_INFORMATION = 3; // 资讯
	public static final int SHARE_CONTENT_TYPE_ALBUM = 4; // 多集
	public static final int SHARE_CONTENT_TYPE_VIDEO = 5; // 单集
	public static final int SHARE_CONTENT_TYPE_AUDIO = 6; // 音频
	public static final int SHARE_CONTENT_TYPE_SUBJECT = 12; // 专题
	public static final int SHARE_CONTENT_TYPE_SCOOP = 18; // 爆料
	public static final int SHARE_CONTENT_TYPE_ACTIVITY = 25; // 活动
	public static final int SHARE_CONTENT_TYPE_SHORT_VIDEO = 31; // 短视频

	/**
	 * 用户自媒体身份标识
	 * 
	 */

	public static final int WEMEDIA_PUBLISHER = 1;
	

	/**
	 * 活动相关的标识
	 */

	public static final int ACTIVITY_TYPE_CASH_LOTTERY = 1; // 现金抽奖
	public static final int ACTIVITY_TYPE_SHAKE = 2;// 摇一摇
	public static final int ACTIVITY_TYPE_SHOUT_LOTTERY = 3; // 吼一吼
	public static final int ACTIVITY_TYPE_PRIZE_WHEELS = 4; // 幸运大转盘
	public static final int ACTIVITY_TYPE_SCRATCH_CARD = 5;   //刮刮卡
    public static final int ACTIVITY_TYPE_SMASH_EGG = 6;   //砸金蛋

	/**
	 * Trigger modes are 1, 2, 3 and 5; 4 is not defined.
	 */
	public static final int ACTIVITY_TRIGGER_MODE_MANUAL = 1; // 手动处理模式
	public static final int ACTIVITY_TRIGGER_MODE_PLAY_ENDING = 2; // 播放完成模式
	public static final int ACTIVITY_TRIGGER_MODE_PLAY_INTERVAL = 3; // 定时模式
    public static final int ACTIVITY_TRIGGER_MODE_AUTO = 5; // 开启即进入

	/**
	 * Started is 1 and stopped is 0, so an int left at 0 reads as stopped.
	 */
	public static final int ACTIVITY_STATUS_STARTED = 1; // 活动已开启
	public static final int ACTIVITY_STATUS_STOPPED = 0; // 活动已手动停止

	public static final int ACTIVITY_POSITION_LEFT = 1; // 活动位于全屏画面的左侧
	public static final int ACTIVITY_POSITION_RIGHT = 2; // 活动位于全屏画面的右侧
	public static final int ACTIVITY_POSITION_RANDOM = 3; // 活动随机出现在全屏画面

	/**
	 * 摇一摇中奖返回码
	 */
	public static final int SHAKE_LOTTERY_CODE_WIN = 0;//中奖
	public static final int SHAKE_LOTTERY_CODE_NOT_WIN_SHOW = 2;//未中奖-显示摇一摇界面
	public static final int SHAKE_LOTTERY_CODE_NOT_WIN_NSHOW = 3;//未中奖-不显示摇一摇界面

	/**
	 * Banner相关的标识
	 */

	public static final int BANNER_AD_TYPE_PIC = 1;
	public static final int BANNER_AD_TYPE_TXT = 2;
	public static final int BANNER_RES_VIDEO = 1;
	public static final int BANNER_RES_PIC = 3;
	public static final int BANNER_AUTO_HIDE_NO = 0;
	public static final int BANNER_AUTO_HIDE_YES = 1;
	public static final int BANNER_AUTO_TXT_SINGLE = 1;
	public static final int BANNER_AUTO_TXT_MULTI = 2;

	/**
	 * Banner广告模式
	 */

	public static final int AD_TYPE_BANNER = 1;
	public static final int AD_TYPE_POP = 2;
	public static final int AD_TYPE_FLOAT = 3;
    public static final int AD_TYPE_DETAIL = 4;

    /**
     * 启动欢迎页广告模式
     */
    public static final int BOOT_ADS_ISDEFAULT_FALSE = 0;
    public static final int BOOT_ADS_ISDEFAULT_TRUE = 1;

	/**
	 * 电视机操作
	 */
	public static final int CALL_LINE_OFF = 1;
	public static final int CALL_LINE_ON = 2;

	/**
	 * 节目搜索类型
	 */

	public static final int SEARCH_PROGRAM_TYPE_ALL = 0;
	public static final int SEARCH_PROGRAM_TYPE_HIS = 1;

	/**
	 * 广告图片跳转参数
	 */
	public static final int NOTICE_INNERLINK_TYPE_CHANNEL = 1;		 	// 频道
	public static final int NOTICE_INNERLINK_TYPE_PROGRAM = 2;		 	// 节目
	public static final int NOTICE_INNERLINK_TYPE_FULLSCREEN = 3;      // 全屏节目
	public static final int NOTICE_INNERLINK_TYPE_OUTLINK = 4;       	// 外链
	public static final int NOTICE_INNERLINK_TYPE_ALBUM = 11;       	// 多集
	public static final int NOTICE_INNERLINK_TYPE_VIDEO = 6;       		// 单集
	public static final int NOTICE_INNERLINK_TYPE_HYPERTXT = 7;       	// 富文本
    public static final int NOTICE_INNERLINK_TYPE_LIVE_BEGIN = 8;       // 节目直播开始
    public static final int NOTICE_INNERLINK_TYPE_LIVE_ABORT = 9;       // 节目直播终止
    public static final int NOTICE_INNERLINK_TYPE_FULLSCREENLIVE_BEGIN = 10;  //全屏播放用直播开始通知
    public static final int NOTICE_INNERLINK_TYPE_SUBJECT = 14;       // 专题
    public static final int NOTICE_INNERLINK_TYPE_LINK = 15;            // 链接
	public static final int NOTICE_INNERLINK_TYPE_SECTION = 17;            // 爆料直播间
	public static final int NOTICE_INNERLINK_TYPE_COLUMN = 18;			// 自定义频道
	public static final int NOTICE_INNERLINK_TYPE_ACTION = 25;			// 活动
	public static final int NOTICE_INNERLINK_TYPE_SCOOP = 26;			// 爆料
	public static final int NOTICE_INNERLINK_TYPE_ARTICLE = 22;			// 文章
	public static final int NOTICE_INNERLINK_TYPE_ATLAS = 23;			// 图集
	public static final int NOTICE_INNERLINK_TYPE_AUDIO = 24;			// 音频
	public static final int NOTICE_INNERLINK_TYPE_COMMUNITY_SECTION = 29;	// 社区板块
	public static final int NOTICE_INNERLINK_TYPE_COMMUNITY_SUBJECT = 30;	// 社区话题
	
	/**
	 * 1000 stands far outside the other link numbers, which top out at 41.
	 */
	public static final int NOTICE_INNERLINK_TYPE_DUIJIANG = 1000;		// 兑奖

	public static final int NOTICE_INNERLINK_TYPE_SHORT_VIDEO = 38;		// 短视频
	public static final int NOTICE_INNERLINK_TYPE_GOOD_EAT = 39;	    // 好吃好玩-吃的
	public static final int NOTICE_INNERLINK_TYPE_GOOD_FUN = 40;	    // 好吃好玩-玩的
	public static final int NOTICE_INNERLINK_TYPE_COUPON = 41;          // 优惠券


	/**
	 * 31 and 32 here equal COLUMN_CONTENT_TYPE_SHORT_VIDEO and COLUMN_CONTENT_TYPE_ASK, so a link
	 * type and a content type with these numbers name different things.
	 */
	public static final int NOTICE_INNERLINK_TYPE_CHANNEL_SECTION = 31;	    // 频道页栏目板块
	public static final int NOTICE_INNERLINK_TYPE_CHANNEL_COLUMN = 32;	    // 频道页维度栏目


	/**
	 * History kinds reuse content-type numbers. Program 2 matches live, and video 5, album 4,
	 * article 22, atlas 23, audio 24, scoop 26, short video 31, ask 32, help 33, subject 12 and
	 * good-eat/good-fun 39/40 all match COLUMN_CONTENT_TYPE. Community subject 30 matches
	 * NOTICE_INNERLINK_TYPE_COMMUNITY_SUBJECT instead.
	 */
	public static final int HISTORY_TYPE_PROGRAM = 2;
	public static final int HISTORY_TYPE_VIDEO = 5;
	public static final int HISTORY_TYPE_ALBUM = 4;
	public static final int HISTORY_TYPE_ARTICLE = 22;			//阅读记录
	public static final int HISTORY_TYPE_SCOOP = 26;			//爆料
	public static final int HISTORY_TYPE_ATLAS = 23;			//图集
	public static final int HISTORY_TYPE_AUDIO = 24;			//音频
	public static final int HISTORY_TYPE_SHORT_VIDEO = 31;		//短视频
	public static final int HISTORY_TYPE_ASK_REPLY = 32;		//问问
	public static final int HISTORY_TYPE_SEEK_HELP = 33;		//求助
	public static final int HISTORY_TYPE_COMMUNITY_SUBJECT = 30;		//爆料话题（爆料）
    public static final int HISTORY_TYPE_SUBJECT = 12;  //原媒体资源话题（文章）
    public static final int HISTORY_TYPE_GOOD_EAT = 39;  //好吃
    public static final int HISTORY_TYPE_GOOD_FUN = 40;  //好玩

    /**
     * 直播间
     */
    public static final int CHANNEL_MENU_TYPE_H5 = 4;//频道h5
    public static final int CHANNEL_MENU_TYPE_NEW_INFOMATION = 8;//新资讯

    /**topic
     * 分类
     */
    public static final int SECTION_CATEGORY_MAIN = 1;//主界面
    public static final int SECTION_CATEGORY_FUCTION = 2;   //功能项

    /***
     * topic功能开关
     */
    public static final int TOPIC_FUNC_ENABLE = 1; //	公共服务功能开启
    public static final int TOPIC_FUNC_DISABLE = 0; //	公共服务功能关闭

    /**
     * Swipe styles are the strings "1" to "7", not ints, so compare them with equals; an int 1
     * will not match.
     */
    public static final String BANNER_SWIPE_TYPE_LINEAR = "1";//线性
    public static final String BANNER_SWIPE_TYPE_FADE = "2";//渐变
    public static final String BANNER_SWIPE_TYPE_ZOOMFADE = "3";//缩放渐变
    public static final String BANNER_SWIPE_TYPE_DEPTH = "4";//深度
    public static final String BANNER_SWIPE_TYPE_ROTATE = "5";//旋转
    public static final String BANNER_SWIPE_TYPE_CUBE = "6";//3D立方体
    public static final String BANNER_SWIPE_TYPE_FLIP = "7";//3D翻转

    public static final int CATEGORY_BASE_SORT = 10000;   //视频点播的基础排序号

    /**
     * 公告
     */

    public static final int ANNOUNCEMENT_TYPE_REPORT = 1;		//公告
    public static final int ANNOUNCEMENT_TYPE_LINK = 2;		//外链地址
    public static final int ANNOUNCEMENT_LIST_TOP = 1;		//列表上方
    public static final int ANNOUNCEMENT_LIST_PAGE = 2;		//分页显示


    /****************************************启动页广告********************************************/
    public static final int BOOT_ADS_ISSKIP_TRUE = 1;
    public static final int BOOT_ADS_ISSKIP_FALSE = 0;

    public static final int BOOT_ADS_TYPE_PIC = 1;
    public static final int BOOT_ADS_TYPE_VOD = 2;
    
    
	/****************************************搜索条多样式********************************************/
    public static final int SEARCH_TITLE_SHOW = 0; //	显示
    public static final int SEARCH_TITLE_HIDE = 1; //	隐藏

    
    /**
     * Maps an appconfig key string to the ConfigType it loads. It holds 33 distinct keys, one for
     * every PARAM_ constant above. The field is public and not final, and HashMap is not
     * synchronized, so any write after class initialisation needs outside synchronization.
     */
    public static Map<String, ConfigType> paramKeyMap = new HashMap<>();
    static {
        // This block runs once, during class initialisation. By then the field initializer above
        // it has already created the map, and the PARAM_ strings are compile-time constants, so
        // their values are ready when these puts run.
        paramKeyMap.put(ValueConstant.PARAM_PAAS_FILE_UPLOAD, ConfigType.KEY_FILE_UPLOAD_URL);
        paramKeyMap.put(ValueConstant.PARAM_PAAS_FILE_PROCESS, ConfigType.KEY_FILE_PROCESS_URL);
        paramKeyMap.put(ValueConstant.PARAM_PAAS_TOKEN, ConfigType.KEY_PASS_TOKEN);
        paramKeyMap.put(ValueConstant.PARAM_THIRD_PARTY_PAGE_URL, ConfigType.KEY_THIRD_PARTY_PAGE_URL);
        paramKeyMap.put(ValueConstant.PARAM_PAY_WEBAPI_URL, ConfigType.KEY_PAY_WEBAPI_URL);
        paramKeyMap.put(ValueConstant.PARAM_USER_ACTION_URL, ConfigType.KEY_USER_ACTION_URL);
        paramKeyMap.put(ValueConstant.PARAM_MY_LOTTERY_PAGE_URL, ConfigType.KEY_MY_LOTTERY_PAGE_URL);
        paramKeyMap.put(ValueConstant.PARAM_PCLOGIN_URL, ConfigType.KEY_PCLOGIN_KEY_URL);
        paramKeyMap.put(ValueConstant.PARAM_NO_LIVE_AUTH_TIPS, ConfigType.KEY_NO_LIVE_AUTH_TIPS);
        paramKeyMap.put(ValueConstant.PARAM_SERVICE_PHONE, ConfigType.KEY_SERVICE_PHONE);
        // HashMap accepts null values, so these two keys are present but carry no ConfigType. get
        // returns null both for them and for an unknown key; only containsKey tells the two cases
        // apart.
        paramKeyMap.put(ValueConstant.PARAM_APP_STYLE, null);
        paramKeyMap.put(ValueConstant.PARAM_APP_STYLE_CONFIG, null);
        paramKeyMap.put(ValueConstant.PARAM_CREDIT_URLS, ConfigType.KEY_CREDIT_URLS);
        paramKeyMap.put(ValueConstant.PARAM_H5_BASE_URL, ConfigType.KEY_H5_BASE_URL);
        paramKeyMap.put(ValueConstant.PARAM_H5_BCTVCFG_URL, ConfigType.KEY_H5_BCTVCFG_URL);
        paramKeyMap.put(ValueConstant.PARAM_PAAS_NEWTOPIC_INIT, ConfigType.KEY_PAAS_NEWTOPIC_INIT_PARAAM);
        paramKeyMap.put(ValueConstant.PARAM_PAAS_IMSERVER_URL, ConfigType.KEY_PAAS_IMSERVER_URL);
    	paramKeyMap.put(ValueConstant.PARAM_NOTICE_LATEST_UPDATE_TIME, ConfigType.KEY_NOTICE_LATEST_UPDATE_TIME);
        paramKeyMap.put(ValueConstant.PARAM_NOTICE_ICON, ConfigType.KEY_NOTICE_DEFAULT_ICON);
        paramKeyMap.put(ValueConstant.PARAM_PLAYURL_PROTECT_SETTING, ConfigType.KEY_PLAYURL_PROTECT_SETTING);
        paramKeyMap.put(ValueConstant.PARAM_TX_DESCPTION, ConfigType.KEY_TX_DESCPTION);
        paramKeyMap.put(ValueConstant.PARAM_TOPUP_DESCREPTION, ConfigType.KEY_TOPUP_DESCERPTION);
        paramKeyMap.put(ValueConstant.PARAM_TIMESHIFT_HOST, ConfigType.KEY_TIMESHIFT_HOST);
        paramKeyMap.put(ValueConstant.PARAM_TIMESHIFT_DOMAIN, ConfigType.KEY_TIMESHIFT_DOMAIN);
        paramKeyMap.put(ValueConstant.PARAM_TOPIC_REDPACKET_SWITCH, ConfigType.KEY_TOPIC_REDPACKET_SWITCH);
        paramKeyMap.put(ValueConstant.PARAM_TOPIC_PULLTOREFRESHCFG, ConfigType.KEY_TOPIC_PULLTOREFRESHCFG);
        paramKeyMap.put(ValueConstant.PARAM_WATERMARK_INFO, ConfigType.KEY_WATERMARK_INFO);
        paramKeyMap.put(ValueConstant.PARAM_FOCUSPIC_SWIPER_TYPE, ConfigType.KEY_FOCUSPIC_SWIPER_TYPE);
        paramKeyMap.put(ValueConstant.PARAM_H5_TEMPLATE_AND, ConfigType.KEY_SV_H5_TEMPLATE_AND);
        paramKeyMap.put(ValueConstant.PARAM_VIP_MEMBER_PRICE, ConfigType.KEY_VIP_MEMBER_PRICE);
        paramKeyMap.put(ValueConstant.PARAM_SEARCH_BAR_CFG, ConfigType.KEY_SEARCH_BAR_CFG);
        paramKeyMap.put(ValueConstant.PARAM_Invited_Register, ConfigType.KEY_INVITED_REGISTER);
        paramKeyMap.put(ValueConstant.PARAM_USER_CENTER_URL, ConfigType.KEY_USER_CENTER_URL);
    }
    
    

    /*----------------------------------------------------路由ACTION值------------------------------------------------------*/
    public static String ACTION_TEMPORARY_LOGIN = "temporary_login";
    public static String ACTION_REGISTER = "register";
    public static String ACTION_RESET = "reset";
    public static String ACTION_EDIT = "edit";

}
