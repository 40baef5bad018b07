/*
 * Carries a red packet's id, the id of its user and an int state code between Android components
 * as a Parcelable. writeToParcel writes the id, the user id and then the state. The protected
 * Parcel constructor, called by CREATOR, reads them back in exactly that order. Any new field
 * needs a matching write and read at the same position. toString gives a one-line dump for logs.
 */
package com.elnenix.yangfan.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <br/><b>======================================================</b>
 * <br/><b>包  名: </b>com.elnenix.yangfan.redpacket.bean
 * <br/><b>类  名: </b>RedPacketBean
 * <br/><b>描  述: </b>红包实体类
 * <br/><b>======================================================</b>
 */
public class RedPacketBean implements Parcelable {

    /** 红包id */
    private String redPacketId;
    /** 用户id */
    private String userId;
    /** 红包状态 */
    private int redPacketState;

    /**
     * Leaves both ids null and the state 0 until the setters fill them.
     */
    public RedPacketBean(){
    }

    protected RedPacketBean(Parcel in) {
        redPacketId = in.readString();
        userId = in.readString();
        // Parcel data carries no field names, so swapping the two readString calls would silently
        // swap the id and the user id.
        redPacketState = in.readInt();
    }

    public static final Creator<RedPacketBean> CREATOR = new Creator<RedPacketBean>() {
        @Override
        public RedPacketBean createFromParcel(Parcel in) {
            return new RedPacketBean(in);
        }

        @Override
        public RedPacketBean[] newArray(int size) {
            return new RedPacketBean[size];
        }
    };

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getRedPacketState() {
        return redPacketState;
    }

    public void setRedPacketState(int redPacketState) {
        this.redPacketState = redPacketState;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(redPacketId);
        dest.writeString(userId);
        // The state goes last as an int, matching the readInt that ends the Parcel constructor.
        dest.writeInt(redPacketState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Null ids print as the text "null" rather than failing.
        return "RedPacketBean [ " +
                " redPacketId : " + redPacketId +
                " ,userId : " + userId +
                " ,redPacketState : " + redPacketState +
                " ]";
    }
}
