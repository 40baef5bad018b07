/*
 * Holds one page of gifts: the total gift count, the user's credits, and this page's rows as
 * GiftListBean items.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 礼品分页
 */

public class GiftPageBean {
    @JSONField(name = "totalCount")
    private int totalCount;

    @JSONField(name = "userCredits")
    private int userCredits;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getUserCredits() {
        return userCredits;
    }

    public void setUserCredits(int userCredits) {
        this.userCredits = userCredits;
    }

    public List<GiftListBean> getRows() {
        return rows;
    }

    public void setRows(List<GiftListBean> rows) {
        this.rows = rows;
    }

    /**
     * rows is declared after its accessors but binds to the rows key like the other fields; it
     * stays null until set or parsed.
     */
    @JSONField(name = "rows")
    private List<GiftListBean> rows;

}
