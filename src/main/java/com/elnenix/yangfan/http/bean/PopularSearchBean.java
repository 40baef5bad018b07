/*
 * Wraps the rows list of popular search entries parsed from JSON.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PopularSearchBean {
    @JSONField(name = "rows")
    private List<PopularSearchRowsBean> rows;

    public List<PopularSearchRowsBean> getRows() {
        return rows;
    }

    public void setRows(List<PopularSearchRowsBean> rows) {
        this.rows = rows;
    }
}
