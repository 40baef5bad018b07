/*
 * Holds an int type and three strings, which fastjson fills from "type", "id", "contentid" and
 * "msgtitle"; a string stays null and type stays 0 when its key is absent.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5InlineLinkBean {
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "id")
    private String id;
    /**
     * The JSON key is the lower-case "contentid", while the field and its accessors use contentId.
     */
    @JSONField(name = "contentid")
    private String contentId;
    @JSONField(name = "msgtitle")
    private String msgtitle;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getMsgtitle() {
        return msgtitle;
    }

    public void setMsgtitle(String msgtitle) {
        this.msgtitle = msgtitle;
    }
}
