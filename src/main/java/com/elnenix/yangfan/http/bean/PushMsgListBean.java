/*
 * Wraps a "rows" array as PushMsgBean items, in the order the array lists them.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class PushMsgListBean {
    @JSONField(name = "rows")
    private List<PushMsgBean> rows;

    public List<PushMsgBean> getRows() {
        return rows;
    }

    public void setRows(List<PushMsgBean> rows) {
        this.rows = rows;
    }
}
