/*
 * Represents a user message mapped from JSON, whose replies arrive as one JSON text in replyMsgs.
 * getReplayMsgList parses that text into ReplayBean objects once and caches them in replyMsgList.
 * addReply appends to the same cached list and creates it if needed. Call getReplayMsgList before
 * addReply: once addReply has created the list, later calls never parse replyMsgs, so the replies
 * in that text are not added.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserMsgBean implements Serializable{

    @JSONField(name = "id")
    private String id;

    @JSONField(name = "type")
    private int type;

    @JSONField(name = "topicMsgContent")
    private String topicMsgContent;

    @JSONField(name = "topicMsgId")
    private String topicMsgId;

    @JSONField(name = "createDate")
    private String createDate;

    @JSONField(name = "operatorAvatar")
    private String operatorAvatar;

    @JSONField(name = "content")
    private String content;

    @JSONField(name = "contentId")
    private String contentId;

    @JSONField(name = "userName")
    private String userName;

    @JSONField(name = "operatorUid")
    private String operatorUid;

    @JSONField(name = "replyMsgs")
    private String replyMsgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopicMsgContent() {
        return topicMsgContent;
    }

    public void setTopicMsgContent(String topicMsgContent) {
        this.topicMsgContent = topicMsgContent;
    }

    public String getTopicMsgId() {
        return topicMsgId;
    }

    public void setTopicMsgId(String topicMsgId) {
        this.topicMsgId = topicMsgId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOperatorAvatar() {
        return operatorAvatar;
    }

    public void setOperatorAvatar(String operatorAvatar) {
        this.operatorAvatar = operatorAvatar;
    }

    public String getOperatorUid() {
        return operatorUid;
    }

    public void setOperatorUid(String operatorUid) {
        this.operatorUid = operatorUid;
    }

    public String getReplyMsgs() {
        return replyMsgs;
    }

    public void setReplyMsgs(String replyMsgs) {
        // Setting new text does not clear replyMsgList, so a list that was already parsed stays in
        // use.
        this.replyMsgs = replyMsgs;
    }


    /**
     * Caches the parsed replies and has no JSONField annotation. It starts null, which
     * getReplayMsgList takes to mean not yet parsed.
     */
    private List<ReplayBean> replyMsgList = null;

    /**
     * 解析JSON数据格式
     */
    public List<ReplayBean> getReplayMsgList(){

        // Parses only when the text is non-empty and nothing is cached. If parsing fails, the
        // cache stays null, so the next call tries again and logs again.
        if (!TextUtils.isEmpty(replyMsgs) && replyMsgList == null){
            try {
                replyMsgList = JSON.parseArray(replyMsgs, ReplayBean.class);
            }catch (Exception e){
                KLog.e("解析JSON数据格式错误:"+e.getMessage());
            }
        }
        return replyMsgList;
    }

    /**
     * Ignores null. Otherwise it appends to the cached list, so a list returned earlier by
     * getReplayMsgList is the same object and shows the new reply too.
     */
    public void addReply(ReplayBean replay){
        if (replay != null) {
            if (replyMsgList == null) {
                replyMsgList = new ArrayList<>();
            }
            replyMsgList.add(replay);
        }
    }

    /**
     * Holds one reply: the replier's uid and nickname, the reply time and the content, each kept
     * as the string received.
     */
    public static class ReplayBean implements Serializable{
        @JSONField(name = "replyerUid")
        private String replyerUid;

        @JSONField(name = "replyerNickName")
        private String replyerNickName;

        @JSONField(name = "replyTime")
        private String replyTime;

        @JSONField(name = "replyContent")
        private String replyContent;

        public String getReplyerUid() {
            return replyerUid;
        }

        public void setReplyerUid(String replyerUid) {
            this.replyerUid = replyerUid;
        }

        public String getReplyerNickName() {
            return replyerNickName;
        }

        public void setReplyerNickName(String replyerNickName) {
            this.replyerNickName = replyerNickName;
        }

        public String getReplyTime() {
            return replyTime;
        }

        public void setReplyTime(String replyTime) {
            this.replyTime = replyTime;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }
    }
}
