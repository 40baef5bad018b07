/*
 * Maps one album record from JSON onto plain fields on top of ShareableBean, with only getters and
 * setters. Every int starts at 0 and every String at null, except the two counters set to -1. The
 * class is Serializable, and every field declared here is a String or an int, so any new field
 * must stay serializable too.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class AlbumBean extends ShareableBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "albumName")
    private String albumName;
    @JSONField(name = "albumCover")
    private String albumCover;
    @JSONField(name = "albumDesc")
    private String albumDesc;
    /**
     * This is a raw int with no decoding in this class.
     */
    @JSONField(name = "albumType")
    private int albumType;
    @JSONField(name = "channelId")
    private String channelId;
    @JSONField(name = "channelName")
    private String channelName;
    /**
     * This is kept as the server's text and is not parsed into a date here.
     */
    @JSONField(name = "displayTime")
    private String displayTime;
    /**
     * It starts at -1 rather than 0. Fastjson only assigns keys that are present, so a reply
     * without viewCount keeps -1, which can be told apart from a real count of 0.
     */
    @JSONField(name = "viewCount")
    private int viewCount = -1;
    /**
     * Like viewCount, it stays -1 when the key is absent.
     */
    @JSONField(name = "realtimeFlag")
    private int realtimeFlag = -1;
    @JSONField(name = "activityFlag")
    private int activityFlag;
    /**
     * This int flag is kept as received and is 0 when missing.
     */
    @JSONField(name = "relatedAdsFlag")
    private int relatedAdsFlag;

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

    public String getAlbumDesc() {
        return albumDesc;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public int getAlbumType() {
        return albumType;
    }

    public void setAlbumType(int albumType) {
        this.albumType = albumType;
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

    public int getActivityFlag() {
        return activityFlag;
    }

    public void setActivityFlag(int activityFlag) {
        this.activityFlag = activityFlag;
    }

    public int getRelatedAdsFlag() {
        return relatedAdsFlag;
    }

    public void setRelatedAdsFlag(int relatedAdsFlag) {
        this.relatedAdsFlag = relatedAdsFlag;
    }
}
