/*
 * Holds a task type string and a credit amount, which fastjson fills from "taskType" and
 * "addCreditsValue"; a missing amount stays 0 and a missing task type stays null.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5CreditsAddNotifyBean {
    @JSONField(name = "taskType")
    private String taskType;
    @JSONField(name = "addCreditsValue")
    private int addCreditsValue;

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public int getAddCreditsValue() {
        return addCreditsValue;
    }

    public void setAddCreditsValue(int addCreditsValue) {
        this.addCreditsValue = addCreditsValue;
    }
}
