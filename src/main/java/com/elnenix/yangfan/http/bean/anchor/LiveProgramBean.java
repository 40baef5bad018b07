/*
 * Holds one live program as mapped by fastjson from the JSON keys in its @JSONField annotations,
 * adding these program and channel fields on top of what ShareableBean provides. Every method is a
 * plain getter or setter, so no field is derived from another and nothing is checked on set. Being
 * Serializable, an instance can be handed on whole.
 */
package com.elnenix.yangfan.http.bean.anchor;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.http.bean.ShareableBean;

import java.io.Serializable;

public class LiveProgramBean extends ShareableBean implements Serializable {

    /**
     * id and channelId are separate keys: the first names this program, the second the channel it
     * is tied to.
     */
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "programName")
    private String programName;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * channelType and the other int fields read 0 when their key is missing, so a sent 0 cannot be
     * told apart from an absent value.
     */
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "liveType")
    private int liveType;
    @JSONField(name = "hsvsFlag")
    private int hsvsFlag;
    @JSONField(name = "interactive")
    private int interactive;
    /**
     * Stored as given; this class does not check or build the URL.
     */
    @JSONField(name = "channelVerticalUrl")
    private String channelVerticalUrl;
    @JSONField(name = "topicId")
    private String topicId;

    /**
     * Since a missing commentFlag key leaves this at 0, messaging counts as off unless the JSON
     * explicitly sends 1.
     */
    @JSONField(name = "commentFlag")
    private int commentFlag;//消息功能开关0关1开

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

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getHsvsFlag() {
        return hsvsFlag;
    }

    public void setHsvsFlag(int hsvsFlag) {
        this.hsvsFlag = hsvsFlag;
    }

    public int getInteractive() {
        return interactive;
    }

    public void setInteractive(int interactive) {
        this.interactive = interactive;
    }

    public String getChannelVerticalUrl() {
        return channelVerticalUrl;
    }

    public void setChannelVerticalUrl(String channelVerticalUrl) {
        this.channelVerticalUrl = channelVerticalUrl;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getCommentFlag() {
        return commentFlag;
    }

    public void setCommentFlag(int commentFlag) {
        this.commentFlag = commentFlag;
    }
}
