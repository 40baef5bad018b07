/*
 * Carries one attachment for a publish request: a picture URL, a video URL, a count and a subtype
 * code, each mapped to its JSON key by @JSONField. AskReplayEvaluateHelper.requestSubmitAskReply
 * sends an array of these as the attachList parameter.
 */
package com.elnenix.yangfan.askhelp.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Description:发布附件
 */
public class PublishAttachBean {

    @JSONField(name = "picsUrl")
    private String picsUrl;
    @JSONField(name = "videoUrl")
    private String videoUrl;
    /**
     * The count is stored as given; it defaults to 0 when never set.
     */
    @JSONField(name = "count")
    private int count;

    /**
     * 附件类型
     */
    @JSONField(name = "vSubType")
    private int vSubType;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
