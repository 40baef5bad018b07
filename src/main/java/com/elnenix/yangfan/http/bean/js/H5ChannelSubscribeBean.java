/*
 * Carries the payload a web page sends for a channel subscribe action, bound by fastjson to the
 * keys in each @JSONField annotation.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

public class H5ChannelSubscribeBean {
    /**
     * No values are defined here; an absent key leaves operate at 0, which callers must not
     * mistake for a sent value.
     */
    @JSONField(name = "operate")
    private int operate;
    /**
     * The key is the all-lowercase "channelid" while channelName is camelCase, so each must be
     * matched exactly as written when the page or this class changes.
     */
    @JSONField(name = "channelid")
    private String channelid;//频道ID
    @JSONField(name = "count")
    private int count;//粉丝数
    @JSONField(name = "channelName")
    private String channelName;//频道名称
    @JSONField(name = "hostUserIcon")
    private String hostUserIcon;//主持人头像
    @JSONField(name = "summary")
    private String summary;//频道简介

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getHostUserIcon() {
        return hostUserIcon;
    }

    public void setHostUserIcon(String hostUserIcon) {
        this.hostUserIcon = hostUserIcon;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
