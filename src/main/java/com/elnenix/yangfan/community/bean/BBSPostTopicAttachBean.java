/*
 * Holds an attachment URL and a vSubType string through plain accessors; unlike the other beans it
 * has no JSONField annotations.
 */
package com.elnenix.yangfan.community.bean;

public class BBSPostTopicAttachBean {
    private String attachUrl;
    private String vSubType;

    public String getvSubType() {
        return vSubType;
    }

    public void setvSubType(String vSubType) {
        this.vSubType = vSubType;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }
}
