/*
 * Holds a splash ad's scheduling and display data exactly as received. startDate, stopDate and
 * effectiveTime stay unparsed Strings, and contentRows holds the items to show. This class checks
 * neither the dates nor the time windows, nor whether type matches the content.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.List;

/** One boot (splash) ad: its validity dates, effective time windows (JSON text) and pictures or video. */
public class BootAdsBean {
    /** 1 pictures, 2 video */
    @JSONField(name = "type")
    private int type;
    /**
     * This is an int kept as received and is 0 when the key is missing.
     */
    @JSONField(name = "isDefault")
    private int isDefault;
    @JSONField(name = "startDate")
    private String startDate;
    @JSONField(name = "stopDate")
    private String stopDate;
    /**
     * This is raw JSON text that is not parsed here. Unlike AdDetailBean there is no list helper,
     * so a reader must parse it itself.
     */
    @JSONField(name = "effectiveTime")
    private String effectiveTime;
    /**
     * This is a boolean despite its name, exposed through isProbability and setProbability, and it
     * is false when the key is missing.
     */
    @JSONField(name = "probability")
    private boolean probability;
    /**
     * This is an int with no unit or check in this class.
     */
    @JSONField(name = "duration")
    private int duration;
    @JSONField(name = "isSkip")
    private int isSkip;
    /**
     * This is null when the reply has no contentRows, so check it before iterating.
     */
    @JSONField(name = "contentRows")
    private List<BootAdsContentBean> contentRows;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStopDate() {
        return stopDate;
    }

    public void setStopDate(String stopDate) {
        this.stopDate = stopDate;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public boolean isProbability() {
        return probability;
    }

    public void setProbability(boolean probability) {
        this.probability = probability;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }

    public List<BootAdsContentBean> getContentRows() {
        return contentRows;
    }

    public void setContentRows(List<BootAdsContentBean> contentRows) {
        this.contentRows = contentRows;
    }
}
