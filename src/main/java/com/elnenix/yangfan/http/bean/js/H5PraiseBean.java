/*
 * Holds a single operate code from the JSON key "operate"; when the key is absent it stays 0,
 * outside both listed values.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5PraiseBean {
    /** 1 praise, 2 cancel */
    @JSONField(name = "operate")
    private int operate;

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }
}
