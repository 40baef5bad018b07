/*
 * Maps a channel's subscription info from JSON. The field subscriberCount is bound to the JSON key
 * concernNum, so the annotation, not the field name, decides the binding.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class SubscirbeInfoBean {

    @JSONField(name = "channelId")
    private String channelId;

    @JSONField(name = "concernNum")
    private int subscriberCount;

    /**
     * A plain int; a missing key leaves it at 0.
     */
    @JSONField(name = "concernFlag")
    private int concernFlag;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getSubscriberCount() {
        return subscriberCount;
    }

    public void setSubscriberCount(int subscriberCount) {
        this.subscriberCount = subscriberCount;
    }

    public int getConcernFlag() {
        return concernFlag;
    }

    public void setConcernFlag(int concernFlag) {
        this.concernFlag = concernFlag;
    }
}
