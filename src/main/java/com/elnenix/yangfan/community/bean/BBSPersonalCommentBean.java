/*
 * Flattens one reply and its parent topic into a single JSON object. The m-prefixed keys describe
 * the reply and the sub-prefixed keys describe the topic. Everything is stored as strings from the
 * server, with no parsing.
 */
package com.elnenix.yangfan.community.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** One of the user's replies (m*) with the topic it answers (sub*). */
public class BBSPersonalCommentBean {
    @JSONField(name = "mId")
    private String mId;
    @JSONField(name = "mContent")
    private String mContent;
    /**
     * The reply date is kept as the server's string, not parsed here.
     */
    @JSONField(name = "mDate")
    private String mDate;
    /**
     * The id of the topic that was replied to, stored separately from the reply id mId.
     */
    @JSONField(name = "subId")
    private String subId;
    @JSONField(name = "subTitle")
    private String subTitle;
    @JSONField(name = "subContent")
    private String subContent;
    /**
     * A single string, not a list. Any splitting into separate images is left to the caller.
     */
    @JSONField(name = "subImages")
    private String subImages;

    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public String getmDate() {
        return mDate;
    }

    public void setmDate(String mDate) {
        this.mDate = mDate;
    }

    public String getSubId() {
        return subId;
    }

    public void setSubId(String subId) {
        this.subId = subId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSubContent() {
        return subContent;
    }

    public void setSubContent(String subContent) {
        this.subContent = subContent;
    }

    public String getSubImages() {
        return subImages;
    }

    public void setSubImages(String subImages) {
        this.subImages = subImages;
    }
}
