/*
 * Response of an upload authorization call, which fastjson binds from "state" and "result".
 * isSuccess reports the outcome and getToken reads the token out of result.
 */
package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class UploadAuthorizeBean {

    @JSONField(name = "state")
    private UploadStateBean state;
    @JSONField(name = "result")
    private UploadResultBean result;

    public UploadResultBean getResult() {
        return result;
    }

    public void setResult(UploadResultBean result) {
        this.result = result;
    }

    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    public boolean isSuccess(){
        return state != null && state.getRc() >= 0;
    }

    public String getToken() {
        // Requires result to be non-null, since it is read here without a check.
        return result.getToken();
    }
}
