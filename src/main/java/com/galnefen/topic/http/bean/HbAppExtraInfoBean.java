/*
 * Describes the extra info attached to a red-packet message: a kind, a version and an a_data
 * payload that is itself a JSON string. The payload has one shape on the sender side and another
 * on the receiver side, so two getters parse the same a_data text into different nested types. The
 * caller must pick the getter that matches its side, because nothing here checks a_stype or a_ver
 * first. Both getters parse the text again on every call and keep no result.
 */
package com.galnefen.topic.http.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

import java.io.Serializable;

/**
 * 红包扩展信息
 * （发送方和接收方的a_data格式不同）
 *
 */

public class HbAppExtraInfoBean implements Serializable {
    /**
     * 扩展信息种类
     */
    @JSONField(name = "a_stype")
    public String a_stype;

    /**
     * 版本信息
     */
    @JSONField(name = "a_ver")
    public String a_ver;

    /**
     * 扩展信息
     */
    @JSONField(name = "a_data")
    public String a_data;

    public String getA_stype() {
        return a_stype;
    }

    public void setA_stype(String a_stype) {
        this.a_stype = a_stype;
    }

    public String getA_ver() {
        return a_ver;
    }

    public void setA_ver(String a_ver) {
        this.a_ver = a_ver;
    }

    public String getA_data() {
        return a_data;
    }

    public void setA_data(String a_data) {
        this.a_data = a_data;
    }

    /**
     * 获取发送方a_data
     */
    public ExtraInfoSendAData getExtraInfoSendAData() {
        // An empty or null a_data returns null without logging, and a parse exception is logged
        // and also returns null, so a null result does not show which of the two happened.
        if (!TextUtils.isEmpty(getA_data())) {
            try {
                return JSON.parseObject(getA_data(), ExtraInfoSendAData.class);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }

    /**
     * Sender-side view of a_data: the packet id under hb_id and a text under bb_content; keys the
     * JSON lacks stay null.
     */
    public static class ExtraInfoSendAData implements Serializable{
        @JSONField(name = "hb_id")
        public String hb_id;
        @JSONField(name = "bb_content")
        public String bb_content;

        public String getHb_id() {
            return hb_id;
        }

        public void setHb_id(String hb_id) {
            this.hb_id = hb_id;
        }

        public String getBb_content() {
            return bb_content;
        }

        public void setBb_content(String bb_content) {
            this.bb_content = bb_content;
        }
    }


    /**
     * 获取接收方a_data
     */
    public ExtraInfoGetAData getExtraInfoGetAData() {
        // Follows the same null rules as the sender getter: empty text and a logged parse failure
        // both give null.
        if (!TextUtils.isEmpty(getA_data())) {
            try {
                return JSON.parseObject(getA_data(), ExtraInfoGetAData.class);
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }

    /**
     * Receiver-side view of a_data: it shares the hb_id key with the sender view and adds the
     * amount and the sending user's id and nickname.
     */
    public static class ExtraInfoGetAData implements Serializable{
        @JSONField(name = "hb_id")
        public String hb_id;
        @JSONField(name = "hb_amount")
        public int hb_amount;
        @JSONField(name = "sendhb_uid")
        public String sendhb_uid;
        @JSONField(name = "sendhb_usernickname")
        public String sendhb_usernickname;

        public String getHb_id() {
            return hb_id;
        }

        public void setHb_id(String hb_id) {
            this.hb_id = hb_id;
        }

        public int getHb_amount() {
            return hb_amount;
        }

        public void setHb_amount(int hb_amount) {
            this.hb_amount = hb_amount;
        }

        public String getSendhb_uid() {
            return sendhb_uid;
        }

        public void setSendhb_uid(String sendhb_uid) {
            this.sendhb_uid = sendhb_uid;
        }

        public String getSendhb_usernickname() {
            return sendhb_usernickname;
        }

        public void setSendhb_usernickname(String sendhb_usernickname) {
            this.sendhb_usernickname = sendhb_usernickname;
        }
    }
}
