/*
 * Fastjson target for the convert answer. Only isSuccess is derived, with the same rc rule as the
 * other upload answers. result is kept as parsed, for callers to read through getResult.
 */
package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Answer to a request to convert an uploaded video.
 */
public class VodConvertBean {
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

    public boolean isSuccess() {
        return state != null && state.getRc() >= 0;
    }
}
