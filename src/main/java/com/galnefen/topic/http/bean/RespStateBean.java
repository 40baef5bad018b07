/*
 * Holds the code and text fastjson reads from the rc and msg keys of a response.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/** Result state of a topic request; rc 0 means success. */
public class RespStateBean implements Serializable {
    /**
     * A response without an rc key also reads as 0, the same as success.
     */
    @JSONField(name = "rc")
    private int rc;
    @JSONField(name = "msg")
    private String msg;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
