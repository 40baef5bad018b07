/*
 * Describes one forum block as read from JSON by fastjson, with each field bound to its key by
 * JSONField: the block's name, logo, parent category, moderator, cover image, status and three
 * counters. It has no logic beyond accessors, so every value is exactly what the parser set. Any
 * key missing from the JSON leaves null for strings and 0 for ints.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BBSSectionBean {
    /** 当前板块主键 */
    @JSONField(name = "id")
    private String id;
    /**板块名称 */
    @JSONField(name = "blockName")
    private String blockName;
    /**板块图标 */
    @JSONField(name = "logo")
    private String logo;
    /** 所属大类名称 */
    @JSONField(name = "assortmentName")
    private String assortmentName;
    /** 所属大类主键（多级目录，“，”隔开） */
    @JSONField(name = "assortmentId")
    private String assortmentId;
    /** 版主名字 */
    @JSONField(name = "moderatorName")
    private String moderatorName;
    /** 版主id */
    @JSONField(name = "moderatorId")
    private String moderatorId;
    /** 封面图地址 */
    @JSONField(name = "stills")
    private String stills;
    /**状态 (0有效，-1无效) */
    @JSONField(name = "status")
    private int status;
    /** 该板块包含主题总数 */
    @JSONField(name = "subjectTotal")
    private int subjectTotal;
    /**该板块下全部回复统计总数 */
    @JSONField(name = "chatTotal")
    private int chatTotal;
    /**
     * The todayTotal counter has no note of its own; like the other counters it is an int mapped
     * from the key of the same name.
     */
    @JSONField(name = "todayTotal")
    private int todayTotal;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBlockName() {
        return blockName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAssortmentName() {
        return assortmentName;
    }

    public void setAssortmentName(String assortmentName) {
        this.assortmentName = assortmentName;
    }

    /**
     * Returns the raw comma-separated text; splitting it into the separate category levels is left
     * to the caller.
     */
    public String getAssortmentId() {
        return assortmentId;
    }

    public void setAssortmentId(String assortmentId) {
        this.assortmentId = assortmentId;
    }

    public String getModeratorName() {
        return moderatorName;
    }

    public void setModeratorName(String moderatorName) {
        this.moderatorName = moderatorName;
    }

    public String getModeratorId() {
        return moderatorId;
    }

    public void setModeratorId(String moderatorId) {
        this.moderatorId = moderatorId;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    /**
     * A missing status key reads as 0, the valid value, so an absent status cannot be told apart
     * from a valid one.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The three counters are ints, unlike the long counts in BBSPersonalSubjectBean.
     */
    public int getSubjectTotal() {
        return subjectTotal;
    }

    public void setSubjectTotal(int subjectTotal) {
        this.subjectTotal = subjectTotal;
    }

    public int getChatTotal() {
        return chatTotal;
    }

    public void setChatTotal(int chatTotal) {
        this.chatTotal = chatTotal;
    }

    public int getTodayTotal() {
        return todayTotal;
    }

    public void setTodayTotal(int todayTotal) {
        this.todayTotal = todayTotal;
    }
}
