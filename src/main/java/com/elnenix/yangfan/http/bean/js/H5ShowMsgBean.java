/*
 * Holds a type and a message from the JSON keys "type" and "msg"; because type is a String, the
 * "1" case needs a string compare and not a numeric one.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5ShowMsgBean {
    /** "1" shows msg as a toast */
    @JSONField(name = "type")
    private String type;
    @JSONField(name = "msg")
    private String msg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
