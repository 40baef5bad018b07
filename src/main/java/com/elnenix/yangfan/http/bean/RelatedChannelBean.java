/*
 * Wraps a "rows" array of ChannelBean items, the same shape as PageChannelListBean; absent rows
 * leaves null.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class RelatedChannelBean {
    @JSONField(name = "rows")
    private List<ChannelBean> rows;

    public List<ChannelBean> getRows() {
        return rows;
    }

    public void setRows(List<ChannelBean> rows) {
        this.rows = rows;
    }
}
