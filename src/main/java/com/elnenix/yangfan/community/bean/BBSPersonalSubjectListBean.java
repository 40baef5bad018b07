/*
 * One response of the user's topics. The total comes from the server and is not the size of rows,
 * so the two can differ when results are paged.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class BBSPersonalSubjectListBean {
    /**
     * Defaults to 0 when the JSON has no total key.
     */
    @JSONField(name = "total")
    private int total;
    @JSONField(name = "rows")
    private List<BBSPersonalSubjectBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BBSPersonalSubjectBean> getRows() {
        return rows;
    }

    public void setRows(List<BBSPersonalSubjectBean> rows) {
        this.rows = rows;
    }
}
