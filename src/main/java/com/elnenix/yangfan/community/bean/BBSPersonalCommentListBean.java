/*
 * One response of the user's replies. The total is taken from the server and is not derived from
 * rows, so it can differ from rows.size() when paged.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class BBSPersonalCommentListBean {
    /**
     * Defaults to 0 when the JSON has no total key.
     */
    @JSONField(name = "total")
    private int total;
    @JSONField(name = "rows")
    private List<BBSPersonalCommentBean> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<BBSPersonalCommentBean> getRows() {
        return rows;
    }

    public void setRows(List<BBSPersonalCommentBean> rows) {
        this.rows = rows;
    }
}
