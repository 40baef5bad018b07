/*
 * Holds a program id and a title, which fastjson fills from the lower-case keys "programid" and
 * "msgtitle" into camel-case fields; missing keys leave them null.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5ProgramInfoBean {
    @JSONField(name = "programid")
    private String programId;
    @JSONField(name = "msgtitle")
    private String msgTitle;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
