/*
 * Holds one ad item read by fastjson: an id, an action type, the action url, a content id and the
 * url to play.
 */
package com.galnefen.player.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** One pre-roll/pause ad item: its playable (video or image) url and where a click leads. */
public class VedioOrImageAdBean {
    /**
     * fastjson fills each field from the JSON key named in its JSONField. A key that is missing
     * leaves null, or 0 for actionType.
     */
    @JSONField(name = "id")
    private String id;
    /**
     * The meaning of each action type value is decided by the code that reads it.
     */
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentId")
    private String contentId;
    @JSONField(name = "playUrl")
    private String playUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
