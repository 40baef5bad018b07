/*
 * Wraps the rows array of the splash-ad reply. rows is null when the key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class BootAdsList {
    @JSONField(name = "rows")
    private List<BootAdsBean> rows;

    public List<BootAdsBean> getRows() {
        return rows;
    }

    public void setRows(List<BootAdsBean> rows) {
        this.rows = rows;
    }
}
