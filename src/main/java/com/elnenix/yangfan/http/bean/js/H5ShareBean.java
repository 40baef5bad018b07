/*
 * Carries share parameters from a web page on top of ShareableBean's fields, adding the content
 * ID, the share method and a character set name.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.http.bean.ShareableBean;

/**
 * js分享专用
 */

public class H5ShareBean extends ShareableBean {
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "shareBy")
    private int shareBy ;//分享方式：1 微信网页、微信直接分享、qq网页、qq直接分享 ,2 微信网页、微信直接分享 ,3 qq网页，qq直接分享
    private String decode = "utf-8";

    public String getDecode() {
        return decode;
    }

    public void setDecode(String decode) {
        this.decode = decode;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getShareBy() {
        return shareBy;
    }

    public void setShareBy(int shareBy) {
        this.shareBy = shareBy;
    }
}
