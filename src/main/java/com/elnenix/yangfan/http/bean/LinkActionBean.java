/*
 * Describes a click action: an action type, an action value in actionUrl and a content id, on top
 * of whatever ShareableBean adds. getInnerContentId picks the content id from the action type
 * alone.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 *   "actionInfo": {
 "actionType": 1001,--------动作类型
 "actionUrl": "https://www.baidu.com"-----点击动作对应的值（bean,rul等）
 }
 */

public class LinkActionBean extends ShareableBean {
    @JSONField(name = "actionType")
    private int actionType;
    @JSONField(name = "actionUrl")
    private String actionUrl;
    @JSONField(name = "contentId")
    private String contentId;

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

    /**
     * For the thirteen listed types (1, 2, 3, 6, 8, 10, 11, 14, 15, 17, 18, 26 and 1000),
     * actionUrl itself is returned as the id. For example, type 2 with actionUrl "abc" gives
     * "abc", while type 1001 gives "" even if contentId is set, because the contentId field is
     * never read here.
     */
    public String getInnerContentId(){
        switch (actionType){
            case 1:
            case 2:
            case 3:
            case 6:
            case 8:
            case 26:
            case 1000:
            case 10:
            case 11:
            case 14:
            case 15:
            case 18:
            case 17:
                return actionUrl;
            default:
                return "";
        }
    }
}
