/*
 * Describes a message sender for JSON: a version, an avatar url, a sender type, and an admin name
 * and avatar url.
 */
package com.galnefen.topic.http.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SenderExtraInfoBean implements Serializable{

    /**
     * 版本号，默认“2.0”
     */
    @JSONField(name = "ver")
    public String ver = "2.0";
    /**
     * 用户图像url
     */
    @JSONField(name = "hdurl")
    public String hdurl;
    /**
     * 发送者身份，默认“1”
     */
    @JSONField(name = "utype")
    public String utype = "1";

    /**
     * 管理员名称
     */
    @JSONField(name = "adminname")
    private String adminname;

    /**
     * 管理员头像地址
     */
    @JSONField(name = "adminhdurl")
    private String adminhdurl;

    /**
     * ver starts as "2.0", so a new instance serializes that value, and parsing keeps it when the
     * JSON has no ver key.
     */
    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getHdurl() {
        return hdurl;
    }

    public void setHdurl(String hdurl) {
        this.hdurl = hdurl;
    }

    /**
     * utype likewise starts as "1" and changes only when the JSON or a caller supplies another
     * value.
     */
    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getAdminname() {
        return adminname;
    }

    public void setAdminname(String adminname) {
        this.adminname = adminname;
    }

    public String getAdminhdurl() {
        return adminhdurl;
    }

    public void setAdminhdurl(String adminhdurl) {
        this.adminhdurl = adminhdurl;
    }
}
