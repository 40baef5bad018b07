/*
 * Wraps the rows array of a message list response; fastjson builds a MsgBean per entry and leaves
 * rows null when absent.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

public class MsgListBean implements Serializable {
    @JSONField(name = "rows")
    private List<MsgBean> rows;

    public List<MsgBean> getRows() {
        return rows;
    }

    public void setRows(List<MsgBean> rows) {
        this.rows = rows;
    }
}
