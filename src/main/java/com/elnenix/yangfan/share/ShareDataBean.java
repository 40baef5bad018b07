/*
 * Holds the title, text, link, two image URLs and the channel and content ids for one share, as a
 * Serializable and cloneable value. Two-argument setters take a preferred value and a fallback
 * that is used when the preferred one is null or empty, so a caller can copy content fields with
 * defaults in one call. The one-argument setText instead keeps its current value on empty input.
 */
package com.elnenix.yangfan.share;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.io.Serializable;

/**
 * <p/>
 * 功能描述 ： 分享网页的数据实体
 */
public class ShareDataBean implements Serializable, Cloneable {

    /**
     * 分享标题
     */
    private String title;

    /**
     * 分享文本
     */
    private String text = "";

    /**
     * 分享小图片的url地址
     */
    private String imageUrl;

    /**
     * 分享大图片的url地址
     */
    private String bigImageUrl;

    /**
     * 分享的url地址
     */
    private String titleurl;

    /**
     * 栏目id
     */
    private String channelId;

    /**
     * 内容id
     */
    private String contentId;

    public ShareDataBean() {
    }

    /**
     * Assigns every field directly with no empty checks, so a null text here replaces the ""
     * default, unlike setText(String). The argument order differs from the field order: titleurl
     * comes third, and channelId comes before contentId.
     */
    public ShareDataBean(String title, String text, String titleurl, String imageUrl, String bigImageUrl, String channelId, String contentId) {
        super();
        this.title = title;
        this.text = text;
        this.titleurl = titleurl;
        this.imageUrl = imageUrl;
        this.bigImageUrl = bigImageUrl;
        this.contentId = contentId;
        this.channelId = channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param title   分享标题
     * @param oldtext 分享标题为空时使用的标题
     */
    public void setTitle(String title, String oldtext) {
        // Example: setTitle("", "Morning News") stores "Morning News"; the fallback is stored as
        // given even when it is itself empty or null.
        if (TextUtils.isEmpty(title)) {
            this.title = oldtext;
        } else {
            this.title = title;
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Empty or null input is ignored, so text keeps "" or whatever was set before; use
        // setText(text, oldtext) to supply a fallback instead.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
        }
    }


    /**
     * @param text    分享内容
     * @param oldtext 分享内容为空时使用的内容
     */
    public void setText(String text, String oldtext) {
        // Unlike setText(String), this can store null or "" when both arguments are empty.
        if (TextUtils.isEmpty(text)) {
            this.text = oldtext;
        } else {
            this.text = text;
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageUrl(String imageUrl, String oldImageUrl) {
        if (TextUtils.isEmpty(imageUrl)) {
            this.imageUrl = oldImageUrl;
        } else {
            this.imageUrl = imageUrl;
        }
    }

    public String getTitleurl() {
        return titleurl;
    }

    public void setTitleurl(String titleurl) {
        this.titleurl = titleurl;
    }

    public void setTitleurl(String titleurl, String oldTitleurl) {
        if (TextUtils.isEmpty(titleurl)) {
            this.titleurl = oldTitleurl;
        } else {
            this.titleurl = titleurl;
        }
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl, String oldBigImageUrl) {
        if (TextUtils.isEmpty(bigImageUrl)) {
            this.bigImageUrl = oldBigImageUrl;
        } else {
            this.bigImageUrl = bigImageUrl;
        }
    }

    @Override
    public ShareDataBean clone() {
        ShareDataBean data = null;
        try {
            // Object.clone copies fields shallowly, which is enough because every field is an
            // immutable String; the class implements Cloneable, so the catch cannot trigger and
            // data is not null.
            data = (ShareDataBean) super.clone();
        } catch (CloneNotSupportedException e) {
            KLog.e(e);
        }
        return data;
    }

    @Override
    public String toString() {
        return "ShareDataBean [ title : " + title
                + " titleurl : " + titleurl
                + " text : " + text
                + " imageUrl : " + getImageUrl()
                + " bigImageUrl : " + getBigImageUrl()
                + " channelId : " + channelId
                + " contentId : " + contentId
                + " ]";
    }
}
