/*
 * Maps a board's detail response and extends ShareableBean so the board page can be shared.
 * Besides the counters, it carries the follow flag and two pinned-topic lists, one for admins and
 * one for moderators. Both lists use TopsetTopicBean, whose topsetType is not read from JSON and
 * must be set by the client to record which list an item came from.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.http.bean.ShareableBean;
import java.util.List;

/** A board's page: its data, follow state and the topics pinned by admins and moderators. */
public class BBSSectionDetailBean extends ShareableBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "blockName")
    private String blockName;
    @JSONField(name = "logo")
    private String logo;
    /**
     * A single string kept as the server sends it. It is not parsed here.
     */
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "subjectTotal")
    private int subjectTotal;
    @JSONField(name = "chatTotal")
    private int chatTotal;
    @JSONField(name = "todayTotal")
    private int todayTotal;
    /** 1 followed */
    @JSONField(name = "attentionFlag")
    private int attentionFlag;
    /**
     * Null when the key is missing. The JSON does not mark entries as admin-pinned; only the list
     * they arrive in does.
     */
    @JSONField(name = "adminTopList")
    private List<TopsetTopicBean> adminTopList;
    /**
     * The same element type as adminTopList, so merging the two lists loses their origin unless
     * topsetType is set first.
     */
    @JSONField(name = "moderatorTopList")
    private List<TopsetTopicBean> moderatorTopList;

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

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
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

    public int getAttentionFlag() {
        return attentionFlag;
    }

    public void setAttentionFlag(int attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public List<TopsetTopicBean> getAdminTopList() {
        return adminTopList;
    }

    public void setAdminTopList(List<TopsetTopicBean> adminTopList) {
        this.adminTopList = adminTopList;
    }

    public List<TopsetTopicBean> getModeratorTopList() {
        return moderatorTopList;
    }

    public void setModeratorTopList(List<TopsetTopicBean> moderatorTopList) {
        this.moderatorTopList = moderatorTopList;
    }

    /**
     * Only the exact value 1 counts as followed. Any other value, including 0 when the key is
     * absent, reads as not followed.
     */
    public boolean isFollowed() {
        return attentionFlag == 1;
    }

    /**
     * Static nested class holding only an id and a subject name from JSON, plus the client-set
     * topsetType field.
     */
    public static class TopsetTopicBean {
        @JSONField(name = "id")
        private String id;
        @JSONField(name = "subjectName")
        private String subjectName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }
        /** 1 pinned by an admin, otherwise by a moderator; set by the client. */
        public int topsetType;
    }
}
