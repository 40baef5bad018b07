/*
 * Response of the file-config call, which fastjson binds from a "state" object and a "result"
 * object holding server addresses.
 */
package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GetFileConfigBean {
    @JSONField(name = "state")
    private UploadStateBean state;
    @JSONField(name = "result")
    private GetFileResultBean result;

    public UploadStateBean getState() {
        return state;
    }

    public void setState(UploadStateBean state) {
        this.state = state;
    }

    public GetFileResultBean getResult() {
        return result;
    }

    public void setResult(GetFileResultBean result) {
        this.result = result;
    }

    public boolean isSuccess(){
        // Success means a state was present with an rc of zero or more, so rc 0 passes and rc -1
        // fails.
        return state != null && state.getRc() >= 0;
    }

    public String getFileUploadUrl(){
        // Returns null when no result came back.
        if (result != null){
            return result.getFileuploadurl();
        }
        return null;
    }
}
