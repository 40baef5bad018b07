/*
 * Fastjson target for the answer to writing one slice. getDesc passes on the state's reason text,
 * or null when the answer has no state part.
 */
package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to writing one slice.
 */
public class UploadWriteFileBean {
    @JSONField(name = "state")
    private UploadStateBean state;
    @JSONField(name = "result")
    private UploadResultBean result;

    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    public UploadResultBean getResult() {
        return result;
    }

    public void setResult(UploadResultBean result) {
        this.result = result;
    }

    /**
     * Same rule as the other upload answers: a missing state fails, and an rc of 0 or more
     * succeeds.
     */
    public boolean isSuccess() {
        return state != null && state.getRc() >= 0;
    }

    public String getDesc() {
        return state != null ? state.getDesc() : null;
    }
}
