/*
 * Carries one page of column content rows for fastjson. It adds a more flag telling whether
 * further pages exist and a style code for laying them out.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageColContentListBean {

    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<ColumnContentBean> rows;
    /**
     * False when the key is missing, because boolean fields default to false. Callers reading it
     * alone would then stop paging.
     */
    @JSONField(name = "more")
    private boolean more;
    @JSONField(name = "style")
    private int style;

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public List<ColumnContentBean> getRows() {
        return rows;
    }

    public void setRows(List<ColumnContentBean> rows) {
        this.rows = rows;
    }
}
