/*
 * Represents one ad entry parsed from JSON, where adsType tells which kind it is and type stays an
 * undecoded int. The click target is a nested LinkActionBean. The class is Serializable, and
 * actionInfo is its only field that is not a String or an int.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

public class BannerAdBean implements Serializable {
    @JSONField(name = "id")
    private String id;
    /**
     * This is a String kept as received and null when absent.
     */
    @JSONField(name = "sign")
    private String sign;
    /** 1 banner, 2 pop-up */
    @JSONField(name = "adsType")
    private int adsType;
    /**
     * This is an undecoded int that is separate from adsType, so do not confuse the two.
     */
    @JSONField(name = "type")
    private int type;
    @JSONField(name = "picUrl")
    private String picUrl;
    @JSONField(name = "content")
    private String content;
    /**
     * This is an int kept as received and is 0 when missing.
     */
    @JSONField(name = "rowCnt")
    private int rowCnt;
    /**
     * This is stored independently of closeSeconds, and nothing here checks that the two agree.
     */
    @JSONField(name = "autoCloseFlag")
    private int autoCloseFlag;
    /**
     * This is an int with no conversion or validation here, and it is 0 when the key is missing.
     */
    @JSONField(name = "closeSeconds")
    private int closeSeconds;
    /**
     * This is null when the reply lacks actionInfo, so check it before reading the link.
     */
    @JSONField(name = "actionInfo")
    private LinkActionBean actionInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getAdsType() {
        return adsType;
    }

    public void setAdsType(int adsType) {
        this.adsType = adsType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRowCnt() {
        return rowCnt;
    }

    public void setRowCnt(int rowCnt) {
        this.rowCnt = rowCnt;
    }

    public int getAutoCloseFlag() {
        return autoCloseFlag;
    }

    public void setAutoCloseFlag(int autoCloseFlag) {
        this.autoCloseFlag = autoCloseFlag;
    }

    public int getCloseSeconds() {
        return closeSeconds;
    }

    public void setCloseSeconds(int closeSeconds) {
        this.closeSeconds = closeSeconds;
    }

    public LinkActionBean getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(LinkActionBean actionInfo) {
        this.actionInfo = actionInfo;
    }
}
