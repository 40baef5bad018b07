/*
 * Holds one "keyword" string; a missing key leaves null, and nothing trims or checks it.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PopularSearchRowsBean {
    @JSONField(name = "keyword")
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
