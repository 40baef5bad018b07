/*
 * Wraps the "beanlist" array as ScoopBean items; the list stays null when the key is absent.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class MyScoopBean {
    @JSONField(name = "beanlist")
    private List<ScoopBean> beanlist;

    public List<ScoopBean> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<ScoopBean> beanlist) {
        this.beanlist = beanlist;
    }
}
