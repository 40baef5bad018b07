/*
 * Holds four strings, which fastjson fills from "channelid", "contentid", "contenttype" and
 * "type"; each stays null when its key is absent.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5PayBean {
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "contentid")
    private String contentid;
    @JSONField(name = "contenttype")
    private String contenttype;
    /**
     * Here type is a String, unlike the int type of H5InlineLinkBean, so it must be compared with
     * equals and not as a number.
     */
    @JSONField(name = "type")
    private String type;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
