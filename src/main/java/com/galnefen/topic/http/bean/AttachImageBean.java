/*
 * Holds the list fastjson reads from the thumbUrls key; the list is null when that key is absent.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

public class AttachImageBean implements Serializable {
    @JSONField(name = "thumbUrls")
    private List<String> thumbUrls;

    public List<String> getThumbUrls() {
        return thumbUrls;
    }

    public void setThumbUrls(List<String> thumbUrls) {
        this.thumbUrls = thumbUrls;
    }
}
