/*
 * Carries one message a web page pushes for sending, mapped by fastjson from the lowercase keys in
 * each @JSONField annotation. Many fields are required only for non-group messages, yet every
 * method is a plain accessor, so any check of those rules has to happen in the caller.
 */
package com.elnenix.yangfan.http.bean.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * js单条消息推送
 */

public class H5SingleMessageBean {
    @JSONField(name = "channelid")
    private String channelid;//频道id（非聊天群类型必传）
    /**
     * businesstype is a string, so any codes it carries are compared as text.
     */
    @JSONField(name = "businesstype")
    private String businesstype;//业务类型（非聊天群类型必传）
    @JSONField(name = "contentid")
    private String contentid;//内容id（非聊天群类型必传）
    /**
     * An absent key leaves 0, which is none of the listed message types.
     */
    @JSONField(name = "msgtype")
    private int msgtype;//1：文字消息，2：图片消息类型，6：H5替换表情 （非聊天群类型必传 ）
    /**
     * Likewise 0 when absent, outside the listed roles 1 to 5.
     */
    @JSONField(name = "roletype")
    private int roletype;//用户角色：1路人，2在线观众，3邀请观众，4发言嘉宾，5直播主持人 （非聊天群类型必传）
    @JSONField(name = "uid")
    private String uid;//用户id
    @JSONField(name = "nickname")
    private String nickname;//用户名
    @JSONField(name = "userpic")
    private String userpic;//用户头像
    @JSONField(name = "content")
    private String content;//消息内容 （非聊天群类型，msgtype为2时必须传）
    /**
     * Carried as an opaque string; this class does not parse it.
     */
    @JSONField(name = "passthrough")
    private String passthrough;//透传属性
    /**
     * contentname and contenturl pair a channel name with its link and are independent of
     * channelid here; nothing keeps them consistent.
     */
    @JSONField(name = "contentname")
    private String contentname;//频道名称
    @JSONField(name = "contenturl")
    private String contenturl;//频道链接
    /**
     * The send time is kept as a string of milliseconds, so it must be parsed, for example with
     * Long.parseLong, before any arithmetic; an empty or null value would fail that parse.
     */
    @JSONField(name = "sendtimestring")
    private String sendtimestring;//字符串类型发送时间（传入当前时间【网络时间】，毫秒级）

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getRoletype() {
        return roletype;
    }

    public void setRoletype(int roletype) {
        this.roletype = roletype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserpic() {
        return userpic;
    }

    public void setUserpic(String userpic) {
        this.userpic = userpic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPassthrough() {
        return passthrough;
    }

    public void setPassthrough(String passthrough) {
        this.passthrough = passthrough;
    }

    public String getSendtimestring() {
        return sendtimestring;
    }

    public void setSendtimestring(String sendtimestring) {
        this.sendtimestring = sendtimestring;
    }

    public String getContentname() {
        return contentname;
    }

    public void setContentname(String contentname) {
        this.contentname = contentname;
    }

    public String getContenturl() {
        return contenturl;
    }

    public void setContenturl(String contenturl) {
        this.contenturl = contenturl;
    }
}
