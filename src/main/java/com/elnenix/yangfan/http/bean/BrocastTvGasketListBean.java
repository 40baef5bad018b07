/*
 * Wraps the "rows" array of a response as a list of BrocastTvGasketBean; rows stays null when the
 * key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class BrocastTvGasketListBean {
    @JSONField(name = "rows")
    private List<BrocastTvGasketBean> rows;

    public List<BrocastTvGasketBean> getRows() {
        return rows;
    }

    public void setRows(List<BrocastTvGasketBean> rows) {
        this.rows = rows;
    }
}
