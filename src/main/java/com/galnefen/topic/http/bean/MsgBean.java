/*
 * Models one topic message as fastjson maps it, with its content, attachments, sender, ids, times,
 * counters, replies and the users who reacted to it. The context field holds a JSON string of
 * extra options, and needTransFile and getAddressTxt each parse it again on every call to read a
 * single key. isPraised compares the praise list with the current user's id, which it fetches
 * through TopicCallbackUtil.
 */
package com.galnefen.topic.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.topic.callback.TopicCallbackUtil;

import java.io.Serializable;
import java.util.List;

public class MsgBean implements Serializable {
    /**
     * 消息类型
     */
    @JSONField(name = "msgtype")
    public String msgtype;

    /**
     * 业务类型
     */
    @JSONField(name = "businesstype")
    public String businesstype;

    /**
     * 主题内容
     */
    @JSONField(name = "content")
    public String content;

    /**
     * 语音、图片等
     */
    @JSONField(name = "accessories")
    public List<AccessoriesBean> accessories;

    /**
     * 发送者信息
     */
    @JSONField(name = "sender")
    public SenderBean sender;

    /**
     * 扩展信息
     */
    @JSONField(name = "context")
    public String context;

    /**
     * 消息来源
     */
    @JSONField(name = "source")
    public String source;

    /**
     * 消息id
     */
    @JSONField(name = "msgid")
    public String msgid;

    /**
     * 主题id
     */
    @JSONField(name = "topicid")
    public String topicid;
    /**
     * 主题名称
     */
    @JSONField(name = "topicname")
    public String topicname;
    /**
     * 发送时间
     */
    @JSONField(name = "time")
    public String time;

    /**
     * 发送时间，ms
     */
    @JSONField(name = "timestamp")
    public long timestamp =0;
    /**
     * 点赞数
     */
    @JSONField(name = "praisecount")
    public int praisecount;

    /**
     * 喝彩数
     */
    @JSONField(name = "catcallcount")
    public int catcallcount;

    /**
     * 回复数
     */
    @JSONField(name = "subcount")
    public int subcount;

    /**
     * 回复列表
     */
    @JSONField(name = "submsgs")
    public List<SubMsgBean> submsgs;

    /**
     * A boolean that stays false when the JSON has no haschildren key; nothing here derives it
     * from subcount or submsgs.
     */
    @JSONField(name = "haschildren")
    public boolean haschildren;
    /**
     * 点赞列表
     */
    @JSONField(name = "praiseSenders")
    private List<OperateUserInfo> praiseSenders;

    /**
     * 喝彩列表
     */
    @JSONField(name = "catcallSenders")
    private List<OperateUserInfo> catcallSenders;

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getBusinesstype() {
        return businesstype;
    }

    public void setBusinesstype(String businesstype) {
        this.businesstype = businesstype;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<AccessoriesBean> getAccessories() {
        return accessories;
    }

    public void setAccessories(List<AccessoriesBean> accessories) {
        this.accessories = accessories;
    }

    public SenderBean getSender() {
        return sender;
    }

    public void setSender(SenderBean sender) {
        this.sender = sender;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getMsgid() {
        return msgid;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopicname() {
        return topicname;
    }

    public void setTopicname(String topicname) {
        this.topicname = topicname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Send time as a long that stays 0 when the JSON has no timestamp; time holds a separate
     * string form of the send time.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPraisecount() {
        return praisecount;
    }

    public void setPraisecount(int praisecount) {
        this.praisecount = praisecount;
    }

    public int getCatcallcount() {
        return catcallcount;
    }

    public void setCatcallcount(int catcallcount) {
        this.catcallcount = catcallcount;
    }

    public int getSubcount() {
        return subcount;
    }

    public void setSubcount(int subcount) {
        this.subcount = subcount;
    }

    public List<SubMsgBean> getSubmsgs() {
        return submsgs;
    }

    public void setSubmsgs(List<SubMsgBean> submsgs) {
        this.submsgs = submsgs;
    }

    public boolean isHaschildren() {
        return haschildren;
    }

    public void setHaschildren(boolean haschildren) {
        this.haschildren = haschildren;
    }

    /**
     * Returns the stored list itself, not a copy, so any change made to it also changes what
     * isPraised scans.
     */
    public List<OperateUserInfo> getPraiseSenders() {
        return praiseSenders;
    }

    public void setPraiseSenders(List<OperateUserInfo> praiseSenders) {
        this.praiseSenders = praiseSenders;
    }

    public List<OperateUserInfo> getCatcallSenders() {
        return catcallSenders;
    }

    public void setCatcallSenders(List<OperateUserInfo> catcallSenders) {
        this.catcallSenders = catcallSenders;
    }

    /**
     * Reads needtransfile from the context JSON as a string and hands it to Boolean.parseBoolean,
     * which gives true only for "true" in any letter case: "TRUE" gives true, while "1" or "yes"
     * give false.
     */
    public boolean needTransFile() {
        boolean needTransFile = false;
        // An empty or null context, a missing key and a JSONException all leave the default false;
        // JSONException is the only exception caught here.
        if(!TextUtils.isEmpty(context))
        {
            try{
                JSONObject jsonObject = JSONObject.parseObject(context);
                if(null != jsonObject && jsonObject.containsKey("needtransfile"))
                {
                    needTransFile = Boolean.parseBoolean(jsonObject.getString("needtransfile"));
                }
            }catch (JSONException e)
            {
                needTransFile= false;
            }
        }
        return needTransFile;
    }

    /**
     * Returns the address value from the context JSON, or "" when context is empty, when the key
     * is absent or when parsing throws a JSONException.
     */
    public String getAddressTxt() {
        String addressTxt= "";
        if(!TextUtils.isEmpty(context))
        {
            try{
                JSONObject jsonObject = JSONObject.parseObject(context);
                if(null != jsonObject&& jsonObject.containsKey("address"))
                {
                    // When the key is present with a JSON null value, getString gives null, so the
                    // method returns null here rather than the "" default.
                    addressTxt = jsonObject.getString("address");
                }
            }catch (JSONException e)
            {
                addressTxt= "";
            }
        }
        return addressTxt;
    }

    /**
     * Returns true as soon as one praise entry's uid equals the current user id; a null or empty
     * list gives false.
     */
    public boolean isPraised() {
        if(null != praiseSenders && praiseSenders.size() > 0)
        {
            for (OperateUserInfo operateUserInfo : praiseSenders) {
                // A new TopicCallbackUtil is built for each entry to fetch the user id, and every
                // entry needs a non-null uid because equals is called on it.
                if(operateUserInfo.getUid().equals(new TopicCallbackUtil().getUserId()))
                    return true;
            }
        }
        return false;
    }
}
