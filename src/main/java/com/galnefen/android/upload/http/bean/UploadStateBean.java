package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * State part of every upload service answer: rc 0 or more is success, desc tells why not.
 */
public class UploadStateBean {
    @JSONField(name = "rc")
    private int rc;
    @JSONField(name = "desc")
    private String desc;

    public int getRc() {
        return rc;
    }

    public void setRc(int rc) {
        this.rc = rc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
