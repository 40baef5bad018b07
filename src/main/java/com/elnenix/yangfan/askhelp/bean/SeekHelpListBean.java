/*
 * Wraps one response's seek-help items under the JSON key rows. The list is null when that key is
 * missing.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class SeekHelpListBean {
    @JSONField(name = "rows")
    private List<SeekHelpBean> rows;

    public List<SeekHelpBean> getRows() {
        return rows;
    }

    public void setRows(List<SeekHelpBean> rows) {
        this.rows = rows;
    }
}
