/*
 * Holds one watermark's url, read from the JSON key url.
 */
package com.elnenix.yangfan.watermark.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class WatermarksBean {
    @JSONField(name = "url")
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
