/*
 * Pairs a topic id with its message count, both read by fastjson from the topicid and msgcount
 * keys.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class MsgCountBean implements Serializable {
    @JSONField(name = "topicid")
    private String topicid;
    /**
     * A missing msgcount key leaves 0, so 0 cannot tell an empty topic from an absent field.
     */
    @JSONField(name = "msgcount")
    private long msgcount;

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public long getMsgcount() {
        return msgcount;
    }

    public void setMsgcount(long msgcount) {
        this.msgcount = msgcount;
    }
}
