/*
 * Wraps the "rows" array as FundsAccountBean items, each Serializable, though the wrapper itself
 * does not implement Serializable.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class PageFundsAccountListBean {
    @JSONField(name = "rows")
    private List<FundsAccountBean> rows;

    public List<FundsAccountBean> getRows() {
        return rows;
    }

    public void setRows(List<FundsAccountBean> rows) {
        this.rows = rows;
    }
}
