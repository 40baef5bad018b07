/*
 * Wraps the rows array of a banner-ad reply. rows is null, not an empty list, when the key is
 * missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class BannerAdListBean {
    @JSONField(name = "rows")
    private List<BannerAdBean> rows;

    public List<BannerAdBean> getRows() {
        return rows;
    }

    public void setRows(List<BannerAdBean> rows) {
        this.rows = rows;
    }
}
