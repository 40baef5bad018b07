/*
 * Reply to a user-behaviour report, mapped from JSON by fastjson into a numeric code and a message
 * text.
 */
package com.elnenix.yangfan.userbehavior;

import com.alibaba.fastjson.annotation.JSONField;

public class BehaviorRespBean {
    @JSONField(name = "code")
    private int code;
    @JSONField(name = "msg")
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
