/*
 * Holds the user's account figures from the server: remaining amount, frozen amount, upper and
 * lower limits, two message texts, a pay password status and a customer phone. It is Parcelable so
 * it can pass between Android components. writeToParcel and the Parcel constructor move the same
 * eight fields in the same order, ints first and strings after. CREATOR rebuilds beans through
 * that constructor, and getDefaultBean hands out a fresh bean that carries the field initializers.
 */
package com.elnenix.yangfan.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 我的账户实体类
 */

public class MyAccountBean implements Parcelable {

    /**
     * upperLimit : 2000000
     * lowerLimit : 100
     * applySuccessMsg : 订单审核结束后，会通过账号通知。账户密码会通过机构账号下方的APP进行通告。如您没有本省地区密码，您可以联系限制角色方
     * auditMsg : 的机构工作人员，为您设置。
     */

    @JSONField(name = "remaining")
    private int remaining;
    //冻结金额
    @JSONField(name = "freezingAmount")
    private int freezingAmount;
    /**
     * upperLimit and lowerLimit start at 2000000 and 100, so a response that omits them, or a bean
     * from getDefaultBean, still has both limits set.
     */
    @JSONField(name = "upperLimit")
    private int upperLimit=2000000;
    @JSONField(name = "lowerLimit")
    private int lowerLimit=100;
    @JSONField(name = "applySuccessMsg")
    private String applySuccessMsg;
    @JSONField(name = "auditMsg")
    private String auditMsg;
    /**
     * 0: 未设置过支付密码,无密码
     * 1: 已有密码
     */
    @JSONField(name = "payPwdStatus")
    private String payPwdStatus="0";
    @JSONField(name = "customerPhone")
    private String customerPhone;


    public MyAccountBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing the order in one
     * method without the other shifts every later read. For example, swapping the upperLimit and
     * lowerLimit reads would restore 100 as the upper limit.
     */
    protected MyAccountBean(Parcel in) {
        remaining = in.readInt();
        freezingAmount = in.readInt();
        upperLimit = in.readInt();
        lowerLimit = in.readInt();
        applySuccessMsg = in.readString();
        auditMsg = in.readString();
        payPwdStatus = in.readString();
        customerPhone = in.readString();
    }

    public int getRemaining() {
        return remaining;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    public int getFreezingAmount() {
        return freezingAmount;
    }

    public void setFreezingAmount(int freezingAmount) {
        this.freezingAmount = freezingAmount;
    }

    public int getUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(int upperLimit) {
        this.upperLimit = upperLimit;
    }

    public int getLowerLimit() {
        return lowerLimit;
    }

    public void setLowerLimit(int lowerLimit) {
        this.lowerLimit = lowerLimit;
    }

    public String getApplySuccessMsg() {
        return applySuccessMsg;
    }

    public void setApplySuccessMsg(String applySuccessMsg) {
        this.applySuccessMsg = applySuccessMsg;
    }

    public String getAuditMsg() {
        return auditMsg;
    }

    public void setAuditMsg(String auditMsg) {
        this.auditMsg = auditMsg;
    }

    /**
     * 0: 未设置过支付密码,无密码
     * 1: 已有密码
     */
    public String getPayPwdStatus() {
        return payPwdStatus;
    }

    /**
     * 0: 未设置过支付密码,无密码
     * 1: 已有密码
     */
    public void setPayPwdStatus(String status) {
        this.payPwdStatus = status;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }
    /**
     * Each call builds a new bean: remaining and freezingAmount are 0, the limits are 2000000 and
     * 100, payPwdStatus is "0", and the other strings are null.
     */
    public static MyAccountBean getDefaultBean() {
        return new MyAccountBean();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the four ints, then the four strings; writeString accepts null, so unset messages
        // or phone round-trip as null.
        dest.writeInt(remaining);
        dest.writeInt(freezingAmount);
        dest.writeInt(upperLimit);
        dest.writeInt(lowerLimit);
        dest.writeString(applySuccessMsg);
        dest.writeString(auditMsg);
        dest.writeString(payPwdStatus);
        dest.writeString(customerPhone);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<MyAccountBean> CREATOR = new Creator<MyAccountBean>() {
        @Override
        public MyAccountBean createFromParcel(Parcel in) {
            return new MyAccountBean(in);
        }

        @Override
        public MyAccountBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the Parcel framework to fill.
            return new MyAccountBean[size];
        }
    };
}
