/*
 * Wraps one response's question items under the JSON key rows. The list is null when that key is
 * missing.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class AskReplyListBean {
    @JSONField(name = "rows")
    private List<AskReplyBean> rows;

    public List<AskReplyBean> getRows() {
        return rows;
    }

    public void setRows(List<AskReplyBean> rows) {
        this.rows = rows;
    }
}
