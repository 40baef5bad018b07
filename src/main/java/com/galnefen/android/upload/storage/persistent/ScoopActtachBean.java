/*
 * Attachment data that fastjson binds from four string keys (vLength, vSubType, playUrl and
 * stills), with a local Uri kept alongside them.
 */
package com.galnefen.android.upload.storage.persistent;

import android.net.Uri;

import com.alibaba.fastjson.annotation.JSONField;

public class ScoopActtachBean {
    @JSONField(name = "vLength")
    private String vLength;
    @JSONField(name = "vSubType")
    private String vSubType;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "stills")
    private String stills;

    private Uri localUri;

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public String getvSubType() {
        return vSubType;
    }

    public void setvSubType(String vSubType) {
        this.vSubType = vSubType;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }
}
