/*
 * Groups services under a category name, in the shape fastjson builds from an object holding
 * categoryName and a serviceList array.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

public class ServiceCategoryBean {
    @JSONField(name = "categoryName")
    private String categoryName;
    /**
     * serviceList stays null when its key is absent, so check it before iterating.
     */
    @JSONField(name = "serviceList")
    private List<ServiceBean> serviceList;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ServiceBean> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceBean> serviceList) {
        this.serviceList = serviceList;
    }
}
