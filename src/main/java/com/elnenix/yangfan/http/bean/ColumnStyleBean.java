/*
 * Groups a column's row count, list style and per-kind data styles, bound by fastjson to the keys
 * rowNumber, listStyle and dataStyle.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ColumnStyleBean {
    @JSONField(name = "rowNumber")
    private int rowNumber; // 当行行数设置 3，2，1
    @JSONField(name = "listStyle")
    private int listStyle; //详情页文章键表样式  1:侧边栏显示（普通版），2:分割式

    /**
     * 内部键表文章类型,
     */
    @JSONField(name = "dataStyle")
    private ColumnDataStyleBean dataStyle;

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }

    public int getListStyle() {
        return listStyle;
    }

    public void setListStyle(int listStyle) {
        this.listStyle = listStyle;
    }

    public ColumnDataStyleBean getDataStyle() {
        // Creates and keeps an empty ColumnDataStyleBean on first access, so this never returns
        // null, and every code in that new object is 0. After setDataStyle(null), the next call
        // creates a fresh one.
        if (dataStyle == null) {
            dataStyle = new ColumnDataStyleBean();
        }
        return dataStyle;
    }

    public void setDataStyle(ColumnDataStyleBean dataStyle) {
        this.dataStyle = dataStyle;
    }

}
