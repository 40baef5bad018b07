/*
 * Holds tipping data: a total count, a total of users, and the rows as GratuityUserBean entries,
 * each bound by its JSONField key.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 打赏数据
 */

public class GratuityBean {
    @JSONField(name = "totalCount")
    private int totalCount;

    @JSONField(name = "totalUser")
    private int totalUser;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalUser() {
        return totalUser;
    }

    public void setTotalUser(int totalUser) {
        this.totalUser = totalUser;
    }

    public List<GratuityUserBean> getRows() {
        return rows;
    }

    public void setRows(List<GratuityUserBean> rows) {
        this.rows = rows;
    }

    /**
     * rows is declared below its accessors and stays null until set or parsed, so callers must
     * check it before use.
     */
    @JSONField(name = "rows")
    private List<GratuityUserBean> rows;
}
