/*
 * Carries one page of mobile interaction programs as parsed from JSON: the server time, the total
 * count and the rows of the current page.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MyInteractionBean {
    /**
     * "currentTime": 1690,  当前时间
     * "totalCount": 0,   移动互动总数
     * "rows": [ {list} ]    节目数据（移动互动节目列表）
     */
    @JSONField(name = "totalCount")
    private int totalCount;

    /**
     * The JSON key rows fills beanlist. The list is null when the response omits it.
     */
    @JSONField(name = "rows")
    private List<ChannelInteractionBean> beanlist;

    /**
     * Kept as a long so that large timestamp values do not overflow an int.
     */
    @JSONField(name = "currentTime")
    private long currentTime;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChannelInteractionBean> getBeanlist() {
        return beanlist;
    }

    public void setBeanlist(List<ChannelInteractionBean> beanlist) {
        this.beanlist = beanlist;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
