/*
 * Reads the "rc" and "msg" keys of an order response as strings; rc stays text, so any numeric
 * check on it needs a string compare or a parse.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class CreateOrderBean {
    @JSONField(name = "rc")
    private String rc;
    @JSONField(name = "msg")
    private String msg;

    public String getRc() {
        return rc;
    }

    public void setRc(String rc) {
        this.rc = rc;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
