/*
 * Holds a search result that carries only a title, which fastjson binds from the JSON key "title".
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchAtlasBean {
    @JSONField(name = "title")
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
