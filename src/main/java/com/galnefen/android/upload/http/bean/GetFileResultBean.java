/*
 * Holds the two server addresses returned in a file-config result; fastjson maps the JSON keys
 * fileuploadurl and fileprocessurl onto these fields through the getters and setters.
 */
package com.galnefen.android.upload.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class GetFileResultBean {
    // 上传的服务器地址
    @JSONField(name = "fileuploadurl")
    private String fileuploadurl;
    @JSONField(name = "fileprocessurl")
    private String fileprocessurl;

    public String getFileuploadurl() {
        return fileuploadurl;
    }

    public void setFileuploadurl(String fileuploadurl) {
        this.fileuploadurl = fileuploadurl;
    }

    public String getFileprocessurl() {
        return fileprocessurl;
    }

    public void setFileprocessurl(String fileprocessurl) {
        this.fileprocessurl = fileprocessurl;
    }
}
