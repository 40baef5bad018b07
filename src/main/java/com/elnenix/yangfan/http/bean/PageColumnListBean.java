/*
 * Pairs a "rows" list of ColumnBean with a "timestamp" kept as a String; the class is
 * Serializable, but serializing it also needs the list and its items to be serializable.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

public class PageColumnListBean implements Serializable {
    @JSONField(name = "rows")
    private List<ColumnBean> rows;
    @JSONField(name = "timestamp")
    private String timestamp;

    public List<ColumnBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnBean> rows) {
        this.rows = rows;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
