/*
 * Wraps the rows array of UserMsgBean messages; rows stays null when the key is missing.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class UserMsgListBean {
    @JSONField(name = "rows")
    private List<UserMsgBean> rows;

    public List<UserMsgBean> getRows() {
        return rows;
    }

    public void setRows(List<UserMsgBean> rows) {
        this.rows = rows;
    }
}
