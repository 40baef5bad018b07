/*
 * Stores gasket settings as received. startTime and endTime are unparsed Strings, url is a single
 * String and timeInterval is an int, and this class checks none of them.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** A gasket (filler pictures) shown on a broadcast channel between startTime and endTime. */
public class BrocastTvGasketBean {
    /**
     * This is an undecoded int that is 0 when missing.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "startTime")
    private String startTime;
    @JSONField(name = "endTime")
    private String endTime;
    @JSONField(name = "url")
    private String url;
    /**
     * Nothing validates this, and it is 0 when the key is missing. Code that uses it as a delay or
     * divisor must guard against 0.
     */
    @JSONField(name = "timeInterval")
    private int timeInterval;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
