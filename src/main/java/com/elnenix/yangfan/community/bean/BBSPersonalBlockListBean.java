/*
 * One response of followed boards. The total comes from the server and is not derived from rows,
 * so it can differ from rows.size() when results are paged.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class BBSPersonalBlockListBean {
    /**
     * Defaults to 0 when the key is absent, even if rows has items.
     */
    @JSONField(name = "total")
    private int total;
    @JSONField(name = "rows")
    private List<BBSPersonalBlockBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BBSPersonalBlockBean> getRows() {
        return rows;
    }

    public void setRows(List<BBSPersonalBlockBean> rows) {
        this.rows = rows;
    }
}
