/*
 * Extends ChannelBean with a play address, the channel's column list and two flags, all bound by
 * fastjson. Every ChannelBean field and helper is inherited, so one JSON object fills both levels
 * of the hierarchy.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 直播频道详细信息
 */
public class ChannelDetailBean extends ChannelBean implements Serializable {
    /**
     * 播放地址
     */
    @JSONField(name = "playUrl")
    private String playUrl;

    /**
     * 频道对应栏目
     */
    @JSONField(name = "channelModules")
    private List<ColumnBean> menus;

    /**
     * 当前栏目活动标识
     */
    @JSONField(name = "activityFlag")
    private int activityFlag;

    /**
     * Has no initializer, so an absent key gives 0 rather than the -1 sentinel some ChannelBean
     * fields use.
     */
    @JSONField(name = "liveNoticeFlag")
    private int liveNoticeFlag;

    public int getLiveNoticeFlag() {
        return liveNoticeFlag;
    }

    public void setLiveNoticeFlag(int liveNoticeFlag) {
        this.liveNoticeFlag = liveNoticeFlag;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Backed by the JSON key channelModules, not menus, so renaming this accessor or the field
     * leaves the wire name unchanged.
     */
    public List<ColumnBean> getMenus() {
        return menus;
    }

    public void setMenus(List<ColumnBean> menus) {
        this.menus = menus;
    }

    public int getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }
}
