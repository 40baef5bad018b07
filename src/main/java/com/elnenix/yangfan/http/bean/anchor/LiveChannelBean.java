/*
 * Carries one live channel record as parsed by fastjson, with each field bound to the JSON key
 * named in its @JSONField annotation, and is Serializable so it can be handed on whole. Apart from
 * plain accessors, the only logic is in getInteractiveNumber, which prefers the channel-level
 * interactive number over the general one. Numeric fields default to 0 when their key is absent
 * from the JSON.
 */
package com.elnenix.yangfan.http.bean.anchor;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class LiveChannelBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "channelType")
    private int channelType;
    @JSONField(name = "templateType")
    private int templateType;
    @JSONField(name = "anchorName")
    private String anchorName;
    @JSONField(name = "defaultAnchorFlag")
    private int defaultAnchorFlag;
    @JSONField(name = "streamUrl")
    private String streamUrl;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "gatewayStreamNo")
    private String gatewayStreamNo;
    /**
     * A second gateway stream number kept apart from gatewayStreamNo; nothing in this class
     * relates the two or chooses between them.
     */
    @JSONField(name = "gatewayStreamNo2")
    private String gatewayStreamNo2;
    @JSONField(name = "interactiveNumber")
    private String interactiveNumber;
    /**
     * Overrides interactiveNumber whenever it is non-empty; see getInteractiveNumber.
     */
    @JSONField(name = "channelInteractiveNumber")
    private String channelInteractiveNumber;
    @JSONField(name = "delaySeconds")
    private int delaySeconds;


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

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public int getDefaultAnchorFlag() {
        return defaultAnchorFlag;
    }

    public void setDefaultAnchorFlag(int defaultAnchorFlag) {
        this.defaultAnchorFlag = defaultAnchorFlag;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getGatewayStreamNo() {
        return gatewayStreamNo;
    }

    public void setGatewayStreamNo(String gatewayStreamNo) {
        this.gatewayStreamNo = gatewayStreamNo;
    }

    public String getGatewayStreamNo2() {
        return gatewayStreamNo2;
    }

    public void setGatewayStreamNo2(String gatewayStreamNo2) {
        this.gatewayStreamNo2 = gatewayStreamNo2;
    }

    /**
     * Returns channelInteractiveNumber when TextUtils.isEmpty says it is neither null nor empty,
     * else falls back to interactiveNumber. For example, with interactiveNumber "A" and
     * channelInteractiveNumber "" the result is "A", while with channelInteractiveNumber "B" the
     * result is "B" whatever interactiveNumber holds.
     */
    public String getInteractiveNumber() {
        if (!TextUtils.isEmpty(channelInteractiveNumber)) {
            return channelInteractiveNumber;
        }

        return interactiveNumber;
    }

    /**
     * Stores only the fallback value, so a call here has no visible effect through
     * getInteractiveNumber while channelInteractiveNumber is non-empty.
     */
    public void setInteractiveNumber(String interactiveNumber) {
        this.interactiveNumber = interactiveNumber;
    }

    /**
     * Returns the raw channel value without any fallback, unlike getInteractiveNumber.
     */
    public String getChannelInteractiveNumber() {
        return channelInteractiveNumber;
    }

    public void setChannelInteractiveNumber(String channelInteractiveNumber) {
        this.channelInteractiveNumber = channelInteractiveNumber;
    }

    public int getDelaySeconds() {
        return delaySeconds;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }
}
