/*
 * Describes one album entry parsed from JSON: id, name and cover, the owning channel's id and
 * name, a display time, and two int counters. The counters start at -1, so an absent key stays
 * distinguishable from a real 0, the same scheme GoodFunEatBean uses.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchAlbumBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "albumName")
    private String albumName;
    @JSONField(name = "albumCover")
    private String albumCover;
    /**
     * Both channel fields are plain strings set independently; nothing keeps them in step.
     */
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    @JSONField(name = "displayTime")
    private String displayTime;
    /**
     * -1 until the response supplies a value; setViewCount(-1) puts it back to unknown.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;
    /**
     * Also -1 by default; no other value is checked or restricted here.
     */
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getRealtimeFlag() {
        return realtimeFlag;
    }

    public void setRealtimeFlag(int realtimeFlag) {
        this.realtimeFlag = realtimeFlag;
    }
}
