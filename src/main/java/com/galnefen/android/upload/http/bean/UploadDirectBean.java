/*
 * Fastjson target for a direct upload answer. getFilepath gives the remote path, or null when the
 * answer has no result part.
 */
package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to a direct (one request) upload; it carries the file's remote path.
 */
public class UploadDirectBean {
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
     * Without a state part the answer fails even if its result holds a path. An rc of 0 or more
     * passes.
     */
    public boolean isSuccess() {
        return state != null && state.getRc() >= 0;
    }

    public String getFilepath() {
        return result != null ? result.getFilepath() : null;
    }
}
