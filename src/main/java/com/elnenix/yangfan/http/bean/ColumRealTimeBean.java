/*
 * Bundles four live counters for a column, each bound by fastjson to the key of the same name.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 栏目实时数据
 */
public class ColumRealTimeBean {

    /**
     * The -1 initializers are always replaced, because the only constructor assigns all four
     * fields from its arguments.
     */
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;

    @JSONField(name = "viewCount")
    private int viewCount = -1;

    @JSONField(name = "praiseCnt")
    private int praiseCnt = -1;

    @JSONField(name = "comments")
    private int comments = -1;

    /**
     * Passing -1 for an unknown value keeps it in the same "not sent" state that ChannelBean and
     * ColumnBean use for realtimeFlag and viewCount.
     */
    public ColumRealTimeBean(int realtimeFlag, int viewCount, int praiseCnt, int comments) {
        this.realtimeFlag = realtimeFlag;
        this.viewCount = viewCount;
        this.praiseCnt = praiseCnt;
        this.comments = comments;
    }

    public int getRealtimeFlag() {
        return realtimeFlag;
    }

    public void setRealtimeFlag(int realtimeFlag) {
        this.realtimeFlag = realtimeFlag;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }
}
