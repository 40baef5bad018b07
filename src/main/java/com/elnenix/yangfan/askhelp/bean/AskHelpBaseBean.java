/*
 * Holds the fields shared by AskReplyBean and SeekHelpBean, filled by fastjson from the JSON keys
 * named in each @JSONField. The share data comes from ShareableBean. The class only has getters
 * and setters, with no checks or defaults.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.elnenix.yangfan.http.bean.ShareableBean;
import java.util.List;

/** What ask (politics) and seek-help items have in common: id, author, attachments and share data. */
public class AskHelpBaseBean extends ShareableBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "userId")
    private String userId;
    /**
     * Stays null when the JSON has no attachList key, so callers must check it before iterating.
     */
    @JSONField(name = "attachList")
    private List<AskHelpAttachBean> attachList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<AskHelpAttachBean> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<AskHelpAttachBean> attachList) {
        this.attachList = attachList;
    }
}
