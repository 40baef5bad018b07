package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** Remaining and total cash-out attempts sent with a failed cash-out. */
public class FundsErrorBean {
    @JSONField(name = "remain")
    private int remain;
    @JSONField(name = "total")
    private int total;

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * For a locked password (state 8103, no data): remain 0 means no attempt is left.
     */
    public static FundsErrorBean createDefaultBean() {
        return new FundsErrorBean();
    }
}
