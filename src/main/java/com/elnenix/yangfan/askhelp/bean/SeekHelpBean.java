/*
 * Maps one seek-help item from JSON and builds on the id, author and attachments in
 * AskHelpBaseBean. Unlike AskReplyBean, it has no title or target channel but carries a topicid.
 * Its replies use the same PoliticsReplyBean type.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class SeekHelpBean extends AskHelpBaseBean {
    @JSONField(name = "question")
    private String question;
    @JSONField(name = "showName")
    private String showName;
    @JSONField(name = "showIcon")
    private String showIcon;
    @JSONField(name = "createDate")
    private String createDate;
    /**
     * The JSON key is all lowercase ("topicid"), so a server key spelled topicId would not land
     * here.
     */
    @JSONField(name = "topicid")
    private String topicid;
    /**
     * A raw integer with no meaning assigned in this class. It defaults to 0 when the key is
     * missing.
     */
    @JSONField(name = "publishState")
    private int publishState;
    @JSONField(name = "praiseCnt")
    private int praiseCnt;
    /**
     * Uses the same element type as AskReplyBean.politicsReplyList, so the same reply views can
     * render both. It is null when the key is absent.
     */
    @JSONField(name = "seekHelpReplyList")
    private List<PoliticsReplyBean> seekHelpReplyList;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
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

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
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

    public List<PoliticsReplyBean> getSeekHelpReplyList() {
        return seekHelpReplyList;
    }

    public void setSeekHelpReplyList(List<PoliticsReplyBean> seekHelpReplyList) {
        this.seekHelpReplyList = seekHelpReplyList;
    }
}
