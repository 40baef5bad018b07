/*
 * Wraps the rows array of ChannelCategoryBean entries. fastjson leaves rows null when the key is
 * missing, so null-check it before use.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class SubscribeCategoryListBean {
    @JSONField(name = "rows")
    private List<ChannelCategoryBean> rows;

    public List<ChannelCategoryBean> getRows() {
        return rows;
    }

    public void setRows(List<ChannelCategoryBean> rows) {
        this.rows = rows;
    }
}
