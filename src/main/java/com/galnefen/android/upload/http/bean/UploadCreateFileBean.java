/*
 * Fastjson target for the create-file answer. Its host and cid name the remote file made for a
 * slice upload, the same two values upload records keep. Both getters return null when the result
 * part is missing.
 */
package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to creating a remote file for a slice upload.
 */
public class UploadCreateFileBean {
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
     * A missing state part counts as failure, and an rc of 0 or more counts as success.
     */
    public boolean isSuccess() {
        return state != null && state.getRc() >= 0;
    }

    public String getHost() {
        return result != null ? result.getHost() : null;
    }

    public String getCid() {
        return result != null ? result.getCid() : null;
    }
}
