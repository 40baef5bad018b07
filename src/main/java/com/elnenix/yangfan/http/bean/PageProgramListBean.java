/*
 * Wraps a "rows" array as ProgramBean items; RelatedProgramBean has the identical shape under
 * another class name.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class PageProgramListBean {
    @JSONField(name = "rows")
    private List<ProgramBean> rows;

    public List<ProgramBean> getRows() {
        return rows;
    }

    public void setRows(List<ProgramBean> rows) {
        this.rows = rows;
    }
}
