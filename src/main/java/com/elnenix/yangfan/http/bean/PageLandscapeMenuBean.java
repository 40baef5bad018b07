/*
 * Wraps a "rows" array as LandscapeMenuBean entries; an absent key leaves the list null, not
 * empty.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class PageLandscapeMenuBean {
    @JSONField(name = "rows")
    private List<LandscapeMenuBean> rows;

    public List<LandscapeMenuBean> getRows() {
        return rows;
    }

    public void setRows(List<LandscapeMenuBean> rows) {
        this.rows = rows;
    }
}
