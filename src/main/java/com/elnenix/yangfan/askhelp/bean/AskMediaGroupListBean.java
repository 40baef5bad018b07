/*
 * Wraps one response's media groups under the JSON key rows. The list is null when that key is
 * missing.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class AskMediaGroupListBean {
    @JSONField(name = "rows")
    private List<AskMediaGroupBean> rows;

    public List<AskMediaGroupBean> getRows() {
        return rows;
    }

    public void setRows(List<AskMediaGroupBean> rows) {
        this.rows = rows;
    }
}
