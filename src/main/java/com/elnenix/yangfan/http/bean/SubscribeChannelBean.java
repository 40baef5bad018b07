/*
 * Wraps a beanList array of SubscirbeInfoBean items; beanList is null when the key is absent and
 * an empty list for an empty array.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class SubscribeChannelBean {
    @JSONField(name = "beanList")
    private List<SubscirbeInfoBean> beanList;

    public List<SubscirbeInfoBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<SubscirbeInfoBean> beanList) {
        this.beanList = beanList;
    }
}
