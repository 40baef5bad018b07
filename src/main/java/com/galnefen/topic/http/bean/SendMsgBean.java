/*
 * Maps the JSON keys msgid and timestamp onto private fields with accessors; timestamp stays 0
 * when the key is absent.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SendMsgBean implements Serializable {
    /**
     *  消息ID
     */
    @JSONField(name = "msgid")
    private String msgid;

    /**
     *  时间戳
     */
    @JSONField(name = "timestamp")
    private long timestamp;


    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
