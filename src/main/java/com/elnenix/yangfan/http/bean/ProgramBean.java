/*
 * Holds the fields of one program as returned by list, detail and live-room responses, for
 * fastjson to fill by the JSONField key on each field. Flags are plain ints whose meanings are
 * given per field. Counters that start at -1 let callers tell a missing value from a real zero.
 * Because it implements Serializable, the nested menus and videoList element types must be
 * serializable too when the object is serialized.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Extends ShareableBean and inherits its members. This class adds only program fields.
 */
public class ProgramBean extends ShareableBean implements Serializable {

    /**
     * currTime:当前时间或业务的时间,格式:yyyyMMddHHmmss
     * id:节目ID
     * programName :节目名字
     * stills:列表图片地址
     * channelId:频道ID
     * channelName:频道名字
     * channelType:频道类型
     * channelIcon:频道图标
     * channelSummary:频道摘要
     * liveType:直播类型
     * startTime:开始时间
     * endTime:结束时间
     * status:状态,1:已结束,2:直播,3:未开始
     * realtimeFlag:1直播录制,2直播在线
     *
     * hsvsFlag:是否支持互动,1支持,0,不支持
     * viewCount:访问数量
     * canPlayFlag:是否需要验证
     * 1可以
     * 2未订购
     * 3未登录
     * 4未开通收看区域服务
     * embodyFlag:发布状态,0是未发布,1是已发布
     * tagId:标识标签
     * liveMode:直播模式，1直播,2点播。默认为1，包括节目详情和列表返回的都是1
     * isBook:是否支持预约
     * heartCount: 心形动画
     * praiseCnt - 点赞数量
     *
     commentFlag: 评论功能开关，0关闭，1开启
     comments: 评论量，显示评论量需要先判断commentFlag值，该值为-1表示无此属性

     programDesc:节目描述
     activityFlag: 节目活动专题，仅列表页面显示
     liveRoomTopicid: 节目详情，直播间的顶部横幅的专题ID
     topicid: 节目详情，节目详情点击进入专题页的专题ID
     relatedFlag : 相关推荐开关，0关闭，1开启
     autoRelatedFlag： 相关推荐自动请求数据开关，0关闭，1开启
     menus: 菜单按钮
     videoList - 直播视频列表 ProgramLiveVideoBean
     timeShiftFlag: 时移标识（直播）； 1开通；0未开通
     relatedAdsFlag:直播间是否需要显示相关推荐广告
     giftUid:礼物的uid（直播） */
    @JSONField(name = "id")
    private String id;
    /**
     * Display name of the program, null when absent.
     */
    @JSONField(name = "programName")
    private String programName;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * Channel type code as an int, 0 when the key is missing.
     */
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "channelIcon")
    private String channelIcon;
    @JSONField(name = "channelSummary")
    private String channelSummary;
    /**
     * The annotation sits above the explanatory comment and still applies to liveType.
     */
    @JSONField(name = "liveType")
    //直播类型(LiveType):1 直播、2 录播、3 直播/录播
    private int liveType;
    /**
     * Start and end times are kept as raw strings, so any comparison or formatting is left to
     * callers.
     */
    @JSONField(name = "startTime")
    private String startTime;
    @JSONField(name = "endTime")
    private String endTime;
    /**
     * Status 0 means the key was absent, since 1, 2 and 3 are the only documented states.
     */
    @JSONField(name = "status")
    //1:已结束,2:直播,3:未开始
    private int status;
    /**
     * Starts at -1 so a response without realtimeFlag can be told apart from 1 and 2.
     */
    @JSONField(name = "realtimeFlag")
    //1:直播录制, 2:直播-正在直播
    private int realtimeFlag = -1;
    @JSONField(name = "hsvsFlag")
    //是否支持互动:1 支持,0 不支持
    private int hsvsFlag;
    /**
     * -1 marks a count the response did not send, so a view count of 0 is still displayable.
     */
    @JSONField(name = "viewCount")
    //点击次数
    private int viewCount = -1;
    @JSONField(name = "embodyFlag")
    //节目发布状态: 节目创建默认为 0,发布后为1
    private int embodyFlag;
    @JSONField(name = "tagId")
    private String tagId;
    /**
     * The JSON key bookFlag is read into and written from the field isBook, so the getter name
     * does not match the wire name.
     */
    @JSONField(name = "bookFlag")
    //程表预约提醒标志:是否设置了预约的标志 0:否 1 是
    private int isBook;
    /**
     * No JSONField annotation, so fastjson binds it by the property name currTime. The documented
     * format is yyyyMMddHHmmss, for example 20240101120000.
     */
    private String currTime;
    /**
     * 1 allows playback. 2, 3 and 4 name the reason it is refused, and 0 means the key was absent.
     */
    @JSONField(name = "canPlayFlag")
    //1可以播放，2未订购，3未登录,4未开通收看区域服务
    private int canPlayFlag;
    @JSONField(name = "programDesc")
    //节目描述::--从直播间接口获取
    private String programDesc;
    @JSONField(name = "liveRoomTopicid")
    //直播间的顶部横幅的专题ID
    private String liveRoomTopicid;
    @JSONField(name = "topicid")
    //绑定专题ID--从直播间接口获取
    private String topicid;
    /**
     * A long, unlike the other counters, so large heart totals do not overflow.
     */
    @JSONField(name = "heartCount")
    //点赞/心形数:---从直播间接口获取
    private long heartCount;
    /**
     * Starts at -1 so a missing praise count is not shown as zero likes.
     */
    @JSONField(name = "praiseCnt")
    private int praiseCnt = -1;
    @JSONField(name = "commentFlag")
    //  - 评论开关，根据开启进行显示
    private int commentFlag;
    /**
     * Show this count only when commentFlag is 1. It stays -1 when the response lacks the
     * attribute.
     */
    @JSONField(name = "comments")
    private int comments = -1;
    /**
     * Works with topicid: the topic container is shown only when this flag is on and a topic ID is
     * present.
     */
    @JSONField(name = "activityFlag")
    //  - 专题容器功能开关，根据开关以及topicid决定是否显示
    private int activityFlag;
    @JSONField(name = "relatedFlag")
    // - 相关推荐开关，根据开启进行显示
    private int relatedFlag;
    /**
     * When on, callers poll the related-recommendation request automatically. relatedFlag controls
     * whether the section is shown at all.
     */
    @JSONField(name = "autoRelatedFlag")
    // - 相关推荐的自动请求数据开关，根据开启去轮询接口
    private int autoRelatedFlag;
    @JSONField(name = "menus")
    //  - 菜单列表，根据返回来显示
    private List<ProgramMenuBean> menus;
    /**
     * Video entries from which the time-shift stream address is taken. The list is null when
     * absent.
     */
    @JSONField(name = "videoList")
    //  - 直播视频列表，获取时移流地址
    private List<ProgramLiveVideoBean> videoList;
    @JSONField(name = "timeShiftFlag")
    // - 时移标识:1开通，0关闭
    private int timeShiftFlag;
    /**
     * A separate switch from hsvsFlag. Both use 1 for on and 0 for off.
     */
    @JSONField(name = "interactive")
    // - 互动开关，1开通，0关闭
    private int interactive;
    /**
     * As with liveType, the JSONField annotation precedes the Javadoc and binds liveMode. A value
     * of 1 leads callers to request live-room statistics.
     */
    @JSONField(name = "liveMode")
    /**
     liveMode:直播模式，1直播,2点播。默认为1，包括节目详情和列表返回的都是1
     根据此字段决定是否请求直播间统计接口
     */
    private int liveMode;
    /**
     * 0-关闭，1-允许
     */
    @JSONField(name = "relatedAdsFlag")
    private int relatedAdsFlag;

    /**
     * Gift UID for the live room, null when the response has none.
     */
    @JSONField(name = "giftUid")
    private String giftUid;

    public String getCurrTime() {
        return currTime;
    }

    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public void setChannelIcon(String channelIcon) {
        this.channelIcon = channelIcon;
    }

    public String getChannelSummary() {
        return channelSummary;
    }

    public void setChannelSummary(String channelSummary) {
        this.channelSummary = channelSummary;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getEmbodyFlag() {
        return embodyFlag;
    }

    public void setEmbodyFlag(int embodyFlag) {
        this.embodyFlag = embodyFlag;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Holds the value of the JSON key bookFlag: 1 means a reminder is set, 0 means it is not.
     */
    public int getIsBook() {
        return isBook;
    }

    public void setIsBook(int isBook) {
        this.isBook = isBook;
    }

    public int getCanPlayFlag() {
        return canPlayFlag;
    }

    public void setCanPlayFlag(int canPlayFlag) {
        this.canPlayFlag = canPlayFlag;
    }

    public String getProgramDesc() {
        return programDesc;
    }

    public void setProgramDesc(String programDesc) {
        this.programDesc = programDesc;
    }

    public String getLiveRoomTopicid() {
        return liveRoomTopicid;
    }

    public void setLiveRoomTopicid(String liveRoomTopicid) {
        this.liveRoomTopicid = liveRoomTopicid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }

    public long getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(long heartCount) {
        this.heartCount = heartCount;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public int getRelatedFlag() {
        return relatedFlag;
    }

    public void setRelatedFlag(int relatedFlag) {
        this.relatedFlag = relatedFlag;
    }

    public int getAutoRelatedFlag() {
        return autoRelatedFlag;
    }

    public void setAutoRelatedFlag(int autoRelatedFlag) {
        this.autoRelatedFlag = autoRelatedFlag;
    }

    public List<ProgramMenuBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ProgramMenuBean> menus) {
        this.menus = menus;
    }

    public List<ProgramLiveVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ProgramLiveVideoBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * Returns -1 when realtimeFlag was not in the response.
     */
    public int getRealtimeFlag() {
        return realtimeFlag;
    }

    public void setRealtimeFlag(int realtimeFlag) {
        this.realtimeFlag = realtimeFlag;
    }

    /**
     * Returns -1 when no praise count was received.
     */
    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    /**
     * Returns -1 when the comment count is missing. Check commentFlag before showing it.
     */
    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public int getLiveMode() {
        return liveMode;
    }

    public void setLiveMode(int liveMode) {
        this.liveMode = liveMode;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        this.interactive = interactive;
    }

    public int getTimeShiftFlag() {
        return timeShiftFlag;
    }

    public void setTimeShiftFlag(int timeShiftFlag) {
        this.timeShiftFlag = timeShiftFlag;
    }

    public int getRelatedAdsFlag() {
        return relatedAdsFlag;
    }

    public void setRelatedAdsFlag(int relatedAdsFlag) {
        this.relatedAdsFlag = relatedAdsFlag;
    }

    public String getGiftUid() {
        return giftUid;
    }

    public void setGiftUid(String giftUid) {
        this.giftUid = giftUid;
    }
}
