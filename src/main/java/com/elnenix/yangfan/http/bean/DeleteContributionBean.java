/*
 * Holds the "rows" array as plain strings; a missing key leaves the list null rather than empty.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class DeleteContributionBean {
    @JSONField(name = "rows")
    private List<String> rows;

    public List<String> getRows() {
        return rows;
    }

    public void setRows(List<String> rows) {
        this.rows = rows;
    }
}
