/*
 * Wraps a "rows" array whose items are parsed as ColumnContentBean; the list is null if rows is
 * absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class PageCollectListBean {
    @JSONField(name = "rows")
    private List<ColumnContentBean> rows;

    public List<ColumnContentBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnContentBean> rows) {
        this.rows = rows;
    }
}
