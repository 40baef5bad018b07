/*
 * Fastjson fills the plain fields directly, while the two array fields stay as raw JSON text. The
 * caller picks the element class when calling the list getters. Each getter call parses the text
 * again and returns a new list, so keep the result instead of calling repeatedly.
 */
package com.elnenix.yangfan.http.bean;

import android.text.TextUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;
import java.util.List;

/** One ad attached to a content. effectiveTime and linkArray arrive as JSON arrays and are kept as text, parsed on demand. */
public class AdDetailBean {
    @JSONField(name = "id")
    private String id;
    /** 1 pre-roll, 2 picture (pause), 3 tail */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "showTime")
    private int showTime;
    /**
     * This is an int flag kept as received, and it is 0 when the key is missing.
     */
    @JSONField(name = "isSkip")
    private int isSkip;
    /** 1 picture ad */
    @JSONField(name = "pictureType")
    private int pictureType;
    @JSONField(name = "effectiveTime")
    private String effectiveTime;
    @JSONField(name = "linkArray")
    private String linkArray;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public int getIsSkip() {
        return isSkip;
    }

    public void setIsSkip(int isSkip) {
        this.isSkip = isSkip;
    }

    public int getPictureType() {
        return pictureType;
    }

    public void setPictureType(int pictureType) {
        this.pictureType = pictureType;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public String getLinkArray() {
        return linkArray;
    }

    public void setLinkArray(String linkArray) {
        this.linkArray = linkArray;
    }

    /**
     * This returns null when effectiveTime is null or empty, or when it does not parse as a JSON
     * array of clazz.
     */
    public <T> List<T> getEffectiveTimeList(Class<T> clazz) {
        return parseList(effectiveTime, clazz);
    }

    /**
     * This works the same as getEffectiveTimeList but reads linkArray. Note that the method name
     * starts with a lowercase l.
     */
    public <T> List<T> getlinkArrayList(Class<T> clazz) {
        return parseList(linkArray, clazz);
    }

    /**
     * Both empty text and a parse failure give null rather than an empty list, so every caller
     * must null-check. Parse errors are logged through KLog.e and swallowed, never thrown.
     */
    private static <T> List<T> parseList(String text, Class<T> clazz) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return JSON.parseArray(text, clazz);
        } catch (Exception e) {
            KLog.e(e);
        }
        return null;
    }
}
