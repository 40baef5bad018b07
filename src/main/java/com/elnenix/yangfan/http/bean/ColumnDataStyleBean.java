/*
 * Holds one integer display-style code per content kind, bound by fastjson to the keys album,
 * channel, program and the rest. A key missing from the JSON leaves its code at 0. initRcmdStyle
 * replaces all twelve codes at once with a fixed preset, whatever the JSON supplied.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ColumnDataStyleBean {
    /**
     * Returns 0 when the key was absent, which is the same value as an explicit 0 code, so the two
     * cases cannot be told apart.
     */
    @JSONField(name = "album")
    private int album;//0:大图 1:双列图文 3:图文列表 4:标题列表
    @JSONField(name = "channel")
    private int channel;//0:大图 1:双列图文 3:图文列表 4:标题列表
    @JSONField(name = "program")
    private int program;//0:大图 1:双列图文 3:图文列表 4:标题列表
    @JSONField(name = "info")
    private int info;//0:大图 1:双列图文 3:图文列表 4:标题列表
    @JSONField(name = "video")
    private int video;//0:大图 1:双列图文 2:自动播放 3:图文列表 4:标题列表
    @JSONField(name = "subject")
    private int subject;//0:大图 1:双列图文 3:图文列表 4:标题列表
    @JSONField(name = "links")
    private int links;//3:图文列表
    @JSONField(name = "audio")
    private int audio;//3:图文列表
    @JSONField(name = "scoop")
    private int scoop;// 3:图文列表
    @JSONField(name = "shortvod")
    private int shortvod;// 小视频  0:大图  1：左图、右字
    @JSONField(name = "tasty")
    private int tasty;// 美食
    @JSONField(name = "fun")
    private int fun;// 趣闻

    public int getAlbum() {
        return album;
    }

    public void setAlbum(int album) {
        this.album = album;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getProgram() {
        return program;
    }

    public void setProgram(int program) {
        this.program = program;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public int getLinks() {
        return links;
    }

    public void setLinks(int links) {
        this.links = links;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public int getScoop() {
        return scoop;
    }

    public void setScoop(int scoop) {
        this.scoop = scoop;
    }

    /**
     * 推荐页使用的默认样式
     */
    public void initRcmdStyle() {
        // Overwrites every code, including any read from JSON: channel becomes 3 and the other
        // eleven fields become 1. Afterwards getChannel() returns 3 and getVideo(), getAlbum() and
        // getFun() return 1. Calling this after deserialization therefore discards the server's
        // styles entirely, and calling it before leaves them in place only for keys the JSON
        // actually carries.
        this.channel = 3;
        this.program = 1;
        this.info = 1;
        this.video = 1;
        this.subject = 1;
        this.links = 1;
        this.audio = 1;
        this.scoop = 1;

        this.album = 1;

        this.shortvod = 1;
        this.tasty = 1;
        this.fun = 1;
    }

    /**
     * shortvod, tasty and fun follow the same rule as the other codes: 0 when their key is absent,
     * and 1 after initRcmdStyle.
     */
    public int getShortvod() {
        return shortvod;
    }

    public void setShortvod(int shortvod) {
        this.shortvod = shortvod;
    }

    public int getTasty() {
        return tasty;
    }

    public void setTasty(int tasty) {
        this.tasty = tasty;
    }

    public int getFun() {
        return fun;
    }

    public void setFun(int fun) {
        this.fun = fun;
    }
}
