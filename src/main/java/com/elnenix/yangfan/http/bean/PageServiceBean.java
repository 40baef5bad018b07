/*
 * Wraps a "rows" array as ServiceBean items and adds no paging or count fields.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class PageServiceBean {
    @JSONField(name = "rows")
    private List<ServiceBean> rows;

    public List<ServiceBean> getRows() {
        return rows;
    }

    public void setRows(List<ServiceBean> rows) {
        this.rows = rows;
    }
}
