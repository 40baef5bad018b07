/*
 * Wraps a "rows" array of name/value pairs as ParamRowBean; looking up a name means scanning the
 * list.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class ParamListBean {
    @JSONField(name = "rows")
    private List<ParamRowBean> rows;

    public List<ParamRowBean> getRows() {
        return rows;
    }

    public void setRows(List<ParamRowBean> rows) {
        this.rows = rows;
    }
}
