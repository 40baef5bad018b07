/*
 * Represents one item inside an album as read from JSON. isCharged is its only derived value.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AlbumContentBean {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "stills")
    private String stills;
    /**
     * The annotation fixes the JSON key as vLength. Keep it when renaming the field or the
     * getvLength and setvLength accessors.
     */
    @JSONField(name = "vLength")
    private int vLength;
    /** 1 paid content */
    @JSONField(name = "isCharge")
    private int isCharge;
    @JSONField(name = "displayTime")
    private String displayTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public int getvLength() {
        return vLength;
    }

    public void setvLength(int vLength) {
        this.vLength = vLength;
    }

    public int getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(int isCharge) {
        this.isCharge = isCharge;
    }

    public String getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(String displayTime) {
        this.displayTime = displayTime;
    }

    /**
     * This is true only when isCharge is exactly 1. For example, a missing key (0) or a value of 2
     * both give false.
     */
    public boolean isCharged() {
        return isCharge == 1;
    }
}
