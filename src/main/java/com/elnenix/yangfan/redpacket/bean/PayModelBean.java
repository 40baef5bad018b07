/*
 * Holds one payment option as a Parcelable: a payment-method label, an amount kept as text, and a
 * flag marking the option unavailable. writeToParcel writes the label, then the amount, then the
 * flag as a byte. The protected Parcel constructor, reached through CREATOR, reads them back in
 * that same order. A field added to one side must be added to the other at the same position.
 */
package com.elnenix.yangfan.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <br/><b>======================================================</b>
 * <br/><b>包  名: </b>com.elnenix.yangfan.redpacket.bean
 * <br/><b>类  名: </b>PayModelBean
 * <br/><b>描  述: </b>支付方式
 * <br/><b>======================================================</b>
 */
public class PayModelBean implements Parcelable {

    /**支付方式*/
    private String payModel;

    /**支付金额*/
    private String payMoney;

    /**是否不可用*/
    private boolean isGray;//是否灰度

    /**
     * With this constructor, payMoney stays null and isGray stays false until the setters run.
     */
    public PayModelBean(String payModel){
        this.payModel = payModel;
    }

    public PayModelBean(String payModel, String payMoney, boolean isGray){
        this.payModel = payModel;
        this.payMoney = payMoney;
        this.isGray = isGray;
    }

    public String getPayModel() {
        return payModel;
    }

    public void setPayModel(String payModel) {
        this.payModel = payModel;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public boolean isGray() {
        return isGray;
    }

    public void setGray(boolean gray) {
        isGray = gray;
    }

    protected PayModelBean(Parcel in) {
        payModel = in.readString();
        payMoney = in.readString();
        // The flag travels as a byte: writeToParcel writes 1 or 0, and any nonzero byte reads back
        // as true.
        isGray = in.readByte() != 0;
    }

    public static final Creator<PayModelBean> CREATOR = new Creator<PayModelBean>() {
        @Override
        public PayModelBean createFromParcel(Parcel in) {
            return new PayModelBean(in);
        }

        @Override
        public PayModelBean[] newArray(int size) {
            return new PayModelBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(payModel);
        dest.writeString(payMoney);
        // The flags argument is ignored, and the output does not vary with it.
        dest.writeByte((byte) (isGray ? 1 : 0));
    }
}
