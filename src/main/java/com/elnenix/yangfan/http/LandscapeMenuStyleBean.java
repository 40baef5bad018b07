/*
 * Holds a landscape menu's column and row numbers as read from JSON. Both default to 0 when the
 * reply omits the keys, and nothing checks their range.
 */
package com.elnenix.yangfan.http;

import com.alibaba.fastjson.annotation.JSONField;

public class LandscapeMenuStyleBean {
    @JSONField(name = "columnNumber")
    private int columnNumber;
    @JSONField(name = "rowNumber")
    private int rowNumber;

    public int getColumnNumber() {
        return columnNumber;
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = columnNumber;
    }

    public int getRowNumber() {
        return rowNumber;
    }

    public void setRowNumber(int rowNumber) {
        this.rowNumber = rowNumber;
    }
}
