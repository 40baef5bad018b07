/*
 * Holds the user's bindings to four accounts, named weixin, qrweixin, sina and qq, each as three
 * strings: an account value, a display name and a head image. The JSON keys for the name and image
 * fields use snake_case (weixin_name, weixin_head_img) while the Java fields use camelCase, so the
 * JSONField annotations carry the mapping. The getters and setters only copy values, and nothing
 * links or checks the four groups.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户绑定社会化媒体信息
 */
public class UserBindBean {



    /**
     * This is the first of three weixin fields. A missing key leaves it null, as it does every
     * String field in this class.
     */
    @JSONField(name="weixin")
    private String weixin;


    @JSONField(name = "weixin_name")
    private String weixinName;

    @JSONField(name = "weixin_head_img")
    private String weixinHeadImg;


    /**
     * The qrweixin group has its own keys and fields, separate from weixin. Nothing here merges
     * the two or prefers one over the other.
     */
    @JSONField(name="qrweixin")
    private String qrweixin;


    @JSONField(name = "qrweixin_name")
    private String qrweixinName;

    @JSONField(name = "qrweixin_head_img")
    private String qrweixinHeadImg;


    /**
     * The sina group follows the same three-field pattern: account value, sina_name and
     * sina_head_img.
     */
    @JSONField(name="sina")
    private String sina;


    @JSONField(name = "sina_name")
    private String sinaName;

    @JSONField(name = "sina_head_img")
    private String sinaHeadImg;


    /**
     * The qq group follows the same three-field pattern, with the keys qq_name and qq_head_img.
     */
    @JSONField(name="qq")
    private String qq;


    @JSONField(name = "qq_name")
    private String qqName;

    @JSONField(name = "qq_head_img")
    private String qqHeadImg;

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public String getWeixinHeadImg() {
        return weixinHeadImg;
    }

    public void setWeixinHeadImg(String weixinHeadImg) {
        this.weixinHeadImg = weixinHeadImg;
    }

    public String getQrweixin() {
        return qrweixin;
    }

    public void setQrweixin(String qrweixin) {
        this.qrweixin = qrweixin;
    }

    public String getQrweixinName() {
        return qrweixinName;
    }

    public void setQrweixinName(String qrweixinName) {
        this.qrweixinName = qrweixinName;
    }

    public String getQrweixinHeadImg() {
        return qrweixinHeadImg;
    }

    public void setQrweixinHeadImg(String qrweixinHeadImg) {
        this.qrweixinHeadImg = qrweixinHeadImg;
    }

    public String getSina() {
        return sina;
    }

    public void setSina(String sina) {
        this.sina = sina;
    }

    public String getSinaName() {
        return sinaName;
    }

    public void setSinaName(String sinaName) {
        this.sinaName = sinaName;
    }

    public String getSinaHeadImg() {
        return sinaHeadImg;
    }

    public void setSinaHeadImg(String sinaHeadImg) {
        this.sinaHeadImg = sinaHeadImg;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQqName() {
        return qqName;
    }

    public void setQqName(String qqName) {
        this.qqName = qqName;
    }

    public String getQqHeadImg() {
        return qqHeadImg;
    }

    public void setQqHeadImg(String qqHeadImg) {
        this.qqHeadImg = qqHeadImg;
    }

}
