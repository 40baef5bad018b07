/*
 * Maps one question item from JSON and adds its own fields to the id, author and attachments
 * inherited from AskHelpBaseBean. The reply thread sits in politicsReplyList as PoliticsReplyBean
 * items, the same element type that SeekHelpBean uses. The server's values are stored as they are:
 * dates as strings and state and counts as plain ints.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/** A question put to a media (channel) and its replies. */
public class AskReplyBean extends AskHelpBaseBean {
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "question")
    private String question;
    /**
     * The channel is identified here only by its display name. This bean carries no channel id.
     */
    @JSONField(name = "toChannelName")
    private String toChannelName;
    @JSONField(name = "showName")
    private String showName;
    @JSONField(name = "showIcon")
    private String showIcon;
    /**
     * Kept as the raw string from the server. No date parsing or formatting happens in this class.
     */
    @JSONField(name = "createDate")
    private String createDate;
    /**
     * The raw integer from the JSON. This class gives its values no meaning, and it is 0 when the
     * key is absent.
     */
    @JSONField(name = "publishState")
    private int publishState;
    /**
     * Defaults to 0 when the JSON has no praiseCnt key.
     */
    @JSONField(name = "praiseCnt")
    private int praiseCnt;
    /**
     * Null when the key is absent. Each element has the same shape as the replies in SeekHelpBean.
     */
    @JSONField(name = "politicsReplyList")
    private List<PoliticsReplyBean> politicsReplyList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getToChannelName() {
        return toChannelName;
    }

    public void setToChannelName(String toChannelName) {
        this.toChannelName = toChannelName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public void setShowIcon(String showIcon) {
        this.showIcon = showIcon;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public List<PoliticsReplyBean> getPoliticsReplyList() {
        return politicsReplyList;
    }

    public void setPoliticsReplyList(List<PoliticsReplyBean> politicsReplyList) {
        this.politicsReplyList = politicsReplyList;
    }
}
