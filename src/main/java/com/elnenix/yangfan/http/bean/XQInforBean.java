/*
 * Adds id, url, type, title and picurl to the five share fields inherited from ShareableBean, so
 * fastjson reads all ten from one object. The bean is Serializable through its parent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** A push (or offline link) target: content id, url and link type, with title/picture for sharing. */
public class XQInforBean extends ShareableBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "url")
    private String url;
    /**
     * type is an int, so a missing key reads as 0. title and picurl are stored apart from
     * shareTitle and shareImg, and are never copied into them.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "title")
    private String title;
    @JSONField(name = "picurl")
    private String picurl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }
}
