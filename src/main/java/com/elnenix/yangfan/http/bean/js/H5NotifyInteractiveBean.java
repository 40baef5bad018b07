/*
 * Carries one content id string, which fastjson reads from the lower-case key "contentid"; it
 * stays null when the key is missing.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5NotifyInteractiveBean {
    @JSONField(name = "contentid")
    private String contentId;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }
}
