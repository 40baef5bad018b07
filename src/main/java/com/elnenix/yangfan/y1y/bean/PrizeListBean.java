/*
 * Wraps the rows array of a prize list reply; rows stays null when the key is absent.
 */
package com.elnenix.yangfan.y1y.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class PrizeListBean {
    @JSONField(name = "rows")
    private List<PrizesBean> rows;

    public List<PrizesBean> getRows() {
        return rows;
    }

    public void setRows(List<PrizesBean> rows) {
        this.rows = rows;
    }
}
