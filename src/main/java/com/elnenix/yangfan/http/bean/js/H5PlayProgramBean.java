/*
 * Carries the parameters a web page passes to start the player on a given program, bound by
 * fastjson to the keys in each @JSONField annotation. Every member is a plain accessor, so nothing
 * checks that the address can be played or that the IDs belong together.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * js调起播放器播放指定地址参数
 */

public class H5PlayProgramBean {

    /*"channelid": "string",//频道ID
        "programid": "string",//节目ID
        "programtype": "string",//节目类型
        "name": "string",//节目名称
        "coordinate": "string",//节目经纬度
        "address": "string",//节目地址
        "playurl": "string",//节目播放地址
        "cover": "string",//节目封面图片
        "streamrecordstatus": int,//0，非录制节目，1，录制节目*/

    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "programid")
    private String programid;
    /**
     * programtype arrives as a string, not a number, so comparisons must be made on its text.
     */
    @JSONField(name = "programtype")
    private String programtype;
    @JSONField(name = "name")
    private String name;
    /**
     * Both coordinates share this one string; its layout is not parsed here.
     */
    @JSONField(name = "coordinate")
    private String coordinate;
    @JSONField(name = "address")
    private String address;
    /**
     * Used as received; no encoding or validation happens here.
     */
    @JSONField(name = "playurl")
    private String playurl;
    @JSONField(name = "cover")
    private String cover;
    /**
     * Defaults to 0 when the key is missing, which per the listed values counts as a non-recorded
     * program.
     */
    @JSONField(name = "streamrecordstatus")
    private int streamrecordstatus;
    /**
     * Unlike the other keys, programVideoId is camelCase, so the page must send it with exactly
     * that casing.
     */
    @JSONField(name = "programVideoId")
    private String programVideoId;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getProgramid() {
        return programid;
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public String getProgramtype() {
        return programtype;
    }

    public void setProgramtype(String programtype) {
        this.programtype = programtype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPlayurl() {
        return playurl;
    }

    public void setPlayurl(String playurl) {
        this.playurl = playurl;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getStreamrecordstatus() {
        return streamrecordstatus;
    }

    public void setStreamrecordstatus(int streamrecordstatus) {
        this.streamrecordstatus = streamrecordstatus;
    }

    public String getProgramVideoId() {
        return programVideoId;
    }

    public void setProgramVideoId(String programVideoId) {
        this.programVideoId = programVideoId;
    }
}
