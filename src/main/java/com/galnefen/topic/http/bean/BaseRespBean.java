/*
 * Base for the response wrappers: it holds the protocol state object, creates it on first read
 * when the JSON had none, and counts a response as successful only when its rc equals 0.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BaseRespBean implements Serializable {
    /**
     * 协议状态
     */
    @JSONField(name = "state")
    private RespStateBean state;

    public RespStateBean getState() {
        if (state == null) {
            state = new RespStateBean();
        }
        return state;
    }

    public void setState(RespStateBean state) {
        this.state = state;
    }

    /**
     * 该请求返回结果是否成功
     */
    public boolean isSuccess() {
        return getState().getRc() == 0;
    }
}
