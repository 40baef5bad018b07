/*
 * Holds the heart count the server returns. A missing heartCount key leaves it at 0.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AddHeartBean {
    @JSONField(name = "heartCount")
    private int heartCount;

    public int getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }
}
