/*
 * Wraps the rows array of a response as a list of ContentOperateInfoBean, one per content item;
 * rows stays null until it is set or parsed.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 内容操作数据
 */

public class ContentOprInfoList {

    @JSONField(name = "rows")
    private List<ContentOperateInfoBean> rows;

    public List<ContentOperateInfoBean> getRows() {
        return rows;
    }

    public void setRows(List<ContentOperateInfoBean> rows) {
        this.rows = rows;
    }
}
