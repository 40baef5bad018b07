/*
 * Carries one post from a user's personal topic list, filled from JSON by fastjson through the
 * JSONField key name on each field. Most members are plain accessors. The exception is the
 * attachment data, which is held as raw JSON array text and only turned into BBSSubjectAttachBean
 * objects when getAttachObj is called. Flags such as the top, recommend and praise markers are
 * kept as ints with the values given in the field notes, while the reply and like counts are
 * longs.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主题列表实体
 */

public class BBSPersonalSubjectBean {

    /**
     * 主贴ID
     */
    @JSONField(name = "id")
    private String id;
    /**
     * 标题
     */
    @JSONField(name = "name")
    private String name;
    /** 帖子内容 */
    @JSONField(name = "content")
    private String content;
    /** 贴子管理员置顶标志(0表示无置顶，1表示置顶) */
    @JSONField(name = "adminTopFlag")
    private int adminTopFlag;
    /** 贴子用户置顶标志(0表示无置顶，1表示置顶) */
    @JSONField(name = "topFlag")
    private int topFlag;
    /** 贴子用户置顶顺序(number类型) */
    @JSONField(name = "topOrderNo")
    private int topOrderNo;
    /** 推荐标志(0表示无推荐,1表示推荐) */
    @JSONField(name = "recommendFlag")
    private int recommendFlag;
    /** 主贴回复记录数 */
    @JSONField(name = "chatTotal")
    private long chatTotal;
    /** 主贴点赞记录数 */
    @JSONField(name = "praiseTotal")
    private long praiseTotal;
    /** 附件的json数组数量，大于0表示有标题图或封面图 */
    @JSONField(name = "attachCount")
    private int attachCount;
    /** 以下是用户信息 */
    /** 是否版主发帖(true表示是，false表示否) */
    @JSONField(name = "moderatorPublish")
    private boolean moderatorPublish;
    /** 作者的头像 */
    @JSONField(name = "userPhoto")
    private String userPhoto;
    /** 昵称 */
    @JSONField(name = "nickName")
    private String nickName;
    /** 主贴的用户Id */
    @JSONField(name = "uid")
    private String uid;
    /** 时间 */
    @JSONField(name = "publishDate")
    private String publishDate;
    /** 帖子所属板块的名称 */
    @JSONField(name = "blockName")
    private String blockName;
    /** 附件标题图的数组 */
    @JSONField(name = "attachObj")
    private String attachObj;
    /** 1表示已点赞,0表示未点赞 */
    @JSONField(name = "isPraise")
    private int isPraise;
    /** 会员名称，可能为空 */
    @JSONField(name = "levelTitle")
    private String levelTitle;
    /** 会员等级，可能为空 */
    @JSONField(name = "level")
    private String level;
    /** 主贴状态(1表示发布成功,-1表示发布失败,0默认表示没发过,2表示正在发布) */
    @JSONField(name = "publishState")
    private int publishState;
    /** 分享链接 */
    @JSONField(name = "shareUrl")
    private String shareUrl;
    /** 分享文字描述 */
    @JSONField(name = "shareContent")
    private String shareContent;
    /** 分享标题 */
    @JSONField(name = "shareTitle")
    private String shareTitle;
    /** 分享图片 */
    @JSONField(name = "shareImg")
    private String shareImg;
    /** 分享大图 */
    @JSONField(name = "shareBigImg")
    private String shareBigImg;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    /**
     * publishBy is declared further down, below these accessors, and is read from the publishBy
     * key like the other fields.
     */
    public String getPublishBy() {
        return publishBy;
    }

    public void setPublishBy(String publishBy) {
        this.publishBy = publishBy;
    }

    /**
     * Mapped like the fields at the top of the class even though it sits among the methods; where
     * a field is declared does not change its key mapping.
     */
    @JSONField(name = "publishBy")
    private String publishBy;

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Holds whatever int the JSON carried; nothing here restricts it to the four values in the
     * field note.
     */
    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public int getAdminTopFlag() {
        return adminTopFlag;
    }

    public void setAdminTopFlag(int adminTopFlag) {
        this.adminTopFlag = adminTopFlag;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public int getTopOrderNo() {
        return topOrderNo;
    }

    public void setTopOrderNo(int topOrderNo) {
        this.topOrderNo = topOrderNo;
    }

    public int getRecommendFlag() {
        return recommendFlag;
    }

    public void setRecommendFlag(int recommendFlag) {
        this.recommendFlag = recommendFlag;
    }

    /**
     * This and praiseTotal are longs, so large counts are not cut at the int range; a missing key
     * leaves 0.
     */
    public long getChatTotal() {
        return chatTotal;
    }

    public void setChatTotal(long chatTotal) {
        this.chatTotal = chatTotal;
    }

    public long getPraiseTotal() {
        return praiseTotal;
    }

    public void setPraiseTotal(long praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    /**
     * attachCount is stored separately from attachObj; nothing here checks that it equals the size
     * of the parsed list.
     */
    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }


    /**
     * Boolean accessor named with is, the JavaBean form for boolean properties.
     */
    public boolean isModeratorPublish() {
        return moderatorPublish;
    }

    public void setModeratorPublish(boolean moderatorPublish) {
        this.moderatorPublish = moderatorPublish;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Parses the stored JSON text into a new list on every call, so changes to the returned list
     * are not written back and repeated calls repeat the parsing. A parse error is logged and,
     * like a null result, becomes an empty list, so callers never receive null; for example, text
     * holding two objects yields two beans with vSubType mapped to type and attachUrl to url.
     */
    public List<BBSSubjectAttachBean> getAttachObj() {
        List<BBSSubjectAttachBean> res = null;

        try {
            res = JSON.parseArray(attachObj, BBSSubjectAttachBean.class);
        } catch (Exception e) {
            KLog.e("解析JSON数据格式错误:" + e.getMessage());
        }

        // Fallback so callers can iterate without a null check.
        if (res == null) {
            try {
                res = new ArrayList<>();
            } catch (Exception e) {
            }
        }

        return res;
    }

    /**
     * Takes the raw JSON text, the form getAttachObj expects to parse.
     */
    public void setAttachObj(String attachObj) {
        this.attachObj = attachObj;
    }

    /**
     * Kept as an int, so callers compare it with 1 rather than testing a boolean.
     */
    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * The five share fields are independent strings with no fallback between them, e.g. a missing
     * shareBigImg does not fall back to shareImg.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareBigImg() {
        return shareBigImg;
    }

    public void setShareBigImg(String shareBigImg) {
        this.shareBigImg = shareBigImg;
    }
}
