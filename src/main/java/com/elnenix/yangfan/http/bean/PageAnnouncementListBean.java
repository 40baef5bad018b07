/*
 * Carries one page of announcements, with the overall total plus optional message and toast texts
 * sent alongside the rows.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PageAnnouncementListBean {
    /**
     * "totalCount": 2,
     * "rows": [ {list} ],
     * "msgTxt": "",
     * "toastTxt": ""
     */
    @JSONField(name = "totalCount")
    private int totalCount;
    @JSONField(name = "rows")
    private List<AnnouncementAppBean> rows;
    /**
     * msgTxt and toastTxt have no JSONField annotation, so fastjson binds them by their property
     * names msgTxt and toastTxt; they stay null when absent.
     */
    private String msgTxt;
    private String toastTxt;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<AnnouncementAppBean> getRows() {
        return rows;
    }

    public void setRows(List<AnnouncementAppBean> rows) {
        this.rows = rows;
    }

    public String getMsgTxt() {
        return msgTxt;
    }

    public void setMsgTxt(String msgTxt) {
        this.msgTxt = msgTxt;
    }

    public String getToastTxt() {
        return toastTxt;
    }

    public void setToastTxt(String toastTxt) {
        this.toastTxt = toastTxt;
    }
}
