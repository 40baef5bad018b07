/*
 * One followed board as read from JSON: its identity, logo and three activity counters. It has the
 * same JSON keys as BBSSeciotnAllPlateBean.BlockBean, but it is a separate type, so instances of
 * the two are not interchangeable.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** A board the user follows. */
public class BBSPersonalBlockBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "blockName")
    private String blockName;
    @JSONField(name = "logo")
    private String logo;
    /**
     * Each counter is an int that is 0 when its key is absent, so 0 cannot be told apart from a
     * missing value.
     */
    @JSONField(name = "subjectTotal")
    private int subjectTotal;
    /**
     * Parsed the same way as subjectTotal. Nothing here relates it to the other counters.
     */
    @JSONField(name = "chatTotal")
    private int chatTotal;
    /**
     * Stored as the server sends it. This class does not compute it from other fields.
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
