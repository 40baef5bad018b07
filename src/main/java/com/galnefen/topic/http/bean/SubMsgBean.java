/*
 * fastjson fills it from a reply object, building the nested sender as a SenderBean from the
 * sender key. Each id is kept as a string, and any field whose key is missing stays null, or 0 for
 * the timestamp.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** A reply shown under its parent message. */
public class SubMsgBean implements Serializable {
    /**
     * Holds the id of the parent message the reply belongs under.
     */
    @JSONField(name = "parentid")
    private String parentid;
    @JSONField(name = "msgid")
    private String msgid;
    /**
     * Null when the reply has no sender key, so a caller reading its fields must check first.
     */
    @JSONField(name = "sender")
    private SenderBean sender;
    @JSONField(name = "content")
    private String content;
    /**
     * A long with no unit fixed here; a missing key leaves 0.
     */
    @JSONField(name = "timestamp")
    private long timestamp;

    public String getParentid() {
        return parentid;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
