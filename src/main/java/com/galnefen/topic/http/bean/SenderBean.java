/*
 * Holds the sender details that fastjson maps from keys of the same names. Each is a string kept
 * as sent, with nothing checked or converted, and null when its key is missing.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class SenderBean implements Serializable {
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "nickname")
    private String nickname;
    @JSONField(name = "faceurl")
    private String faceurl;
    /**
     * Stays one raw string; any structure inside it is left for the caller to parse.
     */
    @JSONField(name = "extinfo")
    private String extinfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }
}
