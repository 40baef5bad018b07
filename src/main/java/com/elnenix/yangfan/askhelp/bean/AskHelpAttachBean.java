/*
 * Holds one attachment of an ask or help post as a fastjson bean: a picture URL, a video URL, a
 * stills string, vLength and a subtype code. Each field is bound to a JSON key of the same name
 * through @JSONField, so the lowercase-v getter and setter names do not change the keys that are
 * read or written.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AskHelpAttachBean {

    @JSONField(name = "picsUrl")
    private String picsUrl;
    @JSONField(name = "videoUrl")
    private String videoUrl;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "vLength")
    private int vLength;
    // 附件类型
    @JSONField(name = "vSubType")
    private int vSubType;

    /**
     * Plain accessors for the subtype code; the value is stored as given, with no range check.
     */
    public int getvSubType() {
        return vSubType;
    }

    public void setvSubType(int vSubType) {
        this.vSubType = vSubType;
    }

    public String getPicsUrl() {
        return picsUrl;
    }

    public void setPicsUrl(String picsUrl) {
        this.picsUrl = picsUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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
}
