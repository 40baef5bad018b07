/*
 * Holds the watermark record that fastjson builds from the stored JSON. @JSONField maps each JSON
 * key to a field: the watermark image list, a token, horizontal and vertical margins, a width and
 * the app-wide on/off flag. The class implements Serializable, so instances can go through Java
 * serialization.
 */
package com.elnenix.yangfan.watermark.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class WatermarkInfoBean implements Serializable {

    @JSONField(name = "watermarks")
    private List<WatermarksBean> watermarks;
    @JSONField(name = "token")
    private String token;
    @JSONField(name = "wmmarginx")
    private float wmmarginx;
    @JSONField(name = "wmmarginy")
    private float wmmarginy;
    @JSONField(name = "wmwidth")
    private float wmwidth;
    //终端APP水印总开关
    @JSONField(name = "usewatermark")
    private boolean usewatermark = true;

    public boolean isUsewatermark() {
        return usewatermark;
    }

    public void setUsewatermark(boolean usewatermark) {
        this.usewatermark = usewatermark;
    }

    public float getWmmarginx() {
        return wmmarginx;
    }

    public void setWmmarginx(float wmmarginx) {
        this.wmmarginx = wmmarginx;
    }

    public float getWmmarginy() {
        return wmmarginy;
    }

    public void setWmmarginy(float wmmarginy) {
        this.wmmarginy = wmmarginy;
    }

    public float getWmwidth() {
        return wmwidth;
    }

    public void setWmwidth(float wmwidth) {
        this.wmwidth = wmwidth;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * This is null when the JSON has no watermarks key; downloadWatermarkPic checks for both null
     * and empty.
     */
    public List<WatermarksBean> getWatermarks() {
        return watermarks;
    }

    public void setWatermarks(List<WatermarksBean> watermarks) {
        this.watermarks = watermarks;
    }


}
