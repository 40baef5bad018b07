/*
 * Carries one int that fastjson reads from the JSON key "msgtype"; it stays 0 when the key is
 * absent.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5CommentBean {
    @JSONField(name = "msgtype")
    private int msgtype;

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }
}
