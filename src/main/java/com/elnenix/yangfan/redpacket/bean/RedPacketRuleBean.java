/*
 * Describes how a red packet is split: a total amount, a number of shares, a per-share minimum and
 * maximum (in cents per the field comments) and a greeting text. fastjson fills the fields from
 * JSON keys of the same names, and Parcel carries them between components. The getters replace any
 * non-positive number or empty description with a class default. The Parcel methods and toString
 * use the raw fields instead, so the stored value can differ from what a getter returns.
 * getDefaultRule builds an instance already filled with every default.
 */
package com.elnenix.yangfan.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galnefen.android.log.KLog;

/**
 * <br/><b>======================================================</b>
 * <br/><b>包  名: </b>com.elnenix.yangfan.redpacket.bean
 * <br/><b>类  名: </b>RedPacketRuleBean
 * <br/><b>描  述: </b>红包规则
 * <br/><b>======================================================</b>
 */

public class RedPacketRuleBean implements Parcelable{

    /**
     * The JSONField names bind each field to the JSON key of the same name.
     */
    @JSONField(name="total")
    private int total;//红包总额 单位 分  默认 20000元
    @JSONField(name="count")
    private int count;//红包份数 默认 100份
    @JSONField(name="min")
    private int min;//最低 单位 分 默认1分
    @JSONField(name="max")
    private int max;//最高 单位 分 默认 200元
    @JSONField(name="desc")
    private String desc;//红包描述 默认 恭喜发财，大吉大利


    /**
     * 2,000,000 cents is 20,000 yuan, which matches the default in the comment on total.
     */
    private static final int DEFAULT_TOTAL = 2000000;
    private static final int DEFAULT_COUNT = 100;
    private static final int DEFAULT_MIN = 1;
    /**
     * 20,000 cents is 200 yuan, which is the default per-share maximum.
     */
    private static final int DEFAULT_MAX = 20000;
    private static final String DEFAULT_DESC = "恭喜发财，大吉大利";

    public RedPacketRuleBean() {}

    public RedPacketRuleBean(int total, int count, int min, int max, String desc) {
        this.total = total;
        this.count = count;
        this.min = min;
        this.max = max;
        this.desc = desc;
    }

    public int getTotal() {
        // Any value of zero or below falls back to the default; for example, a total of 0 or -5
        // returns 2000000. The next three getters follow the same rule with their own defaults.
        return total > 0 ? total : DEFAULT_TOTAL;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getCount() {
        return count > 0 ? count : DEFAULT_COUNT;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMin() {
        return min > 0 ? min : DEFAULT_MIN;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max > 0 ? max : DEFAULT_MAX;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public String getDesc() {
        // TextUtils.isEmpty is true for both null and the empty string, so either one yields the
        // default greeting.
        return TextUtils.isEmpty(desc) ? DEFAULT_DESC : desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Reads in write order: total, count, min, max, desc. The raw values come back unchanged, so a
     * 0 stays 0 and is only replaced when a getter is called.
     */
    protected RedPacketRuleBean(Parcel in) {
        total = in.readInt();
        count = in.readInt();
        min = in.readInt();
        max = in.readInt();
        desc = in.readString();
    }

    public static final Creator<RedPacketRuleBean> CREATOR = new Creator<RedPacketRuleBean>() {
        @Override
        public RedPacketRuleBean createFromParcel(Parcel in) {
            return new RedPacketRuleBean(in);
        }

        @Override
        public RedPacketRuleBean[] newArray(int size) {
            return new RedPacketRuleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(count);
        dest.writeInt(min);
        dest.writeInt(max);
        dest.writeString(desc);
    }

    public static RedPacketRuleBean getDefaultRule(){
        // Logs every call before building the default instance.
        KLog.i("getDefaultRule come in" );
        return new RedPacketRuleBean( DEFAULT_TOTAL,  DEFAULT_COUNT,
                 DEFAULT_MIN,  DEFAULT_MAX,  DEFAULT_DESC);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so a value the getters would replace with a default shows here as
        // 0 or null.
        return "RedPacketRuleBean [" +
                "total : " + total +
                " ,count : " + count +
                " ,min : " + min +
                " ,max : " + max +
                " ,desc : " + desc +
                "]";
    }
}
