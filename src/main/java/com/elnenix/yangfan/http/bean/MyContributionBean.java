/*
 * Wraps the "beanlist" array as ContributionBean items, which Collections.sort can order newest
 * first through their compareTo.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class MyContributionBean {
    @JSONField(name = "beanlist")
    private List<ContributionBean> beanlist;

    public List<ContributionBean> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<ContributionBean> beanlist) {
        this.beanlist = beanlist;
    }
}
