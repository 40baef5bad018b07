/*
 * Holds a String typeId and a long count that fastjson reads from a JSON object.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5AddHeartBean {
    /**
     * The Java field is typeId, but the key is the lowercase "typeid". count is a long, so values
     * past the int range still fit, and it reads 0 when the key is absent.
     */
    @JSONField(name = "typeid")
    private String typeId;
    @JSONField(name = "count")
    private long count;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
