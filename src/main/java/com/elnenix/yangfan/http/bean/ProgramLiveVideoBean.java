/*
 * Describes one live or recorded video of a program: its name, snapshot, play URL, recording
 * state, length in seconds, related IDs and alternative transcoded play URLs. fastjson fills each
 * field from its JSONField key, and Serializable lets a program detail carrying these entries be
 * serialized.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 直播视频列表项
 */
public class ProgramLiveVideoBean implements Serializable {
    /**
     * liveName:录制名称
     * stills:录制截图
     */
    @JSONField(name = "liveName")
    private String liveName;
    /**
     * Snapshot image address for the recording, null when absent.
     */
    @JSONField(name = "stills")
    private String stills;

    /**
     * playUrl:播放地址
     */
    @JSONField(name = "playUrl")
    private String playUrl;

    /**
     * 是否录制：1录制中，2是已录制回看直播，0不支持回看直播
     */
    @JSONField(name = "isRecord")
    private int isRecord = 1;

    /**
     * duration:录制时间:单位秒
     */
    @JSONField(name = "duration")
    private int duration;

    /**
     * Identifier of this video entry within the program, null when absent.
     */
    @JSONField(name = "programVideoId")
    private String programVideoId;

    /**
     * Kept as a String, as the response sends it, and not parsed into a number.
     */
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;

    /**
     * Alternative play URLs. The list is null when the response omits transUrls.
     */
    @JSONField(name = "transUrls")
    private List<TransPlayUrlBean> transUrls;

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Defaults to 1, recording in progress, when the key is missing. 2 is a finished recording
     * that can be replayed and 0 means no replay.
     */
    public int getIsRecord() {
        return isRecord;
    }

    public void setIsRecord(int isRecord) {
        this.isRecord = isRecord;
    }

    /**
     * Length in seconds. For example, 3725 is 3725 / 3600 = 1 hour with 125 seconds left, which is
     * 2 minutes 5 seconds.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }

    public String getInteractiveNumber() {
        return interactiveNumber;
    }

    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }

    public List<TransPlayUrlBean> getTransUrls() {
        return transUrls;
    }

    public void setTransUrls(List<TransPlayUrlBean> transUrls) {
        this.transUrls = transUrls;
    }
}
