/*
 * Groups gifts under one typeName; the "gifts" array becomes a list of GiftBean, which is also
 * Serializable, so the whole group serializes as long as the list implementation does.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

public class GiftListBean implements Serializable {
    @JSONField(name = "typeName")
    private String typeName;
    @JSONField(name = "gifts")
    private List<GiftBean> gifts;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<GiftBean> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftBean> gifts) {
        this.gifts = gifts;
    }
}
