/*
 * Holds the prize kind a web page sends; an absent key leaves 0, matching none of the listed
 * kinds.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5ShowPrizeBean {
    @JSONField(name = "waresType")
    private int waresType;//1为电子凭证、2为实物、3为随机数

    public int getWaresType() {
        return waresType;
    }

    public void setWaresType(int waresType) {
        this.waresType = waresType;
    }
}
