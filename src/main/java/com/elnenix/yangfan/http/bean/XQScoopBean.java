/*
 * Adds a msg payload to XQPushBean, mapped from the JSON key msg into a NotifyNoticeBean.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class XQScoopBean extends XQPushBean{

    @JSONField(name = "msg")
    private NotifyNoticeBean msg;

    public NotifyNoticeBean getMsg() {
        return msg;
    }

    public void setMsg(NotifyNoticeBean msg) {
        this.msg = msg;
    }
}
