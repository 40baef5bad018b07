package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Result part of the upload service answers: token (authorize), host and cid of a created remote
 * file (create), filepath, the remote path of a closed or directly uploaded file (close, direct).
 */
public class UploadResultBean {
    @JSONField(name = "token")
    private String token;
    @JSONField(name = "host")
    private String host;
    @JSONField(name = "cid")
    private String cid;
    @JSONField(name = "filepath")
    private String filepath;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
