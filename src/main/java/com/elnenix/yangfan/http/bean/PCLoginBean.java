/*
 * Reads one int "code"; an absent key leaves 0, the same as a sent 0.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class PCLoginBean {
    @JSONField(name = "code")
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
