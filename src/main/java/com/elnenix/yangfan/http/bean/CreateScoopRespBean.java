/*
 * Carries the reply to creating a scoop: fastjson fills the new scoopId and its createDate, both
 * kept as plain strings.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 爆料操作响应bean
 */

public class CreateScoopRespBean {

    @JSONField(name = "scoopId")
    private String scoopId;

    /**
     * createDate is stored as the raw response string; no date parsing or format check happens
     * here.
     */
    @JSONField(name = "createDate")
    private String createDate;

    public String getScoopId() {
        return scoopId;
    }

    public void setScoopId(String scoopId) {
        this.scoopId = scoopId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
