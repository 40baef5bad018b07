/*
 * Holds the request data for sending a red packet as a Parcelable: room and live-room ids, share
 * count and type, the amount as text, a description, payment details (token, channel, currency,
 * subject, body, payer id), and source, terminal and game tags. The class only stores values and
 * does no validation, defaulting or computation, so each getter returns exactly what its setter
 * stored. It has sixteen fields: two ints (count and packetType) and fourteen strings.
 * writeToParcel and the Parcel constructor walk them in the same fixed sequence, and any change
 * must be made to both. toString joins every field into one line.
 */
package com.elnenix.yangfan.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <br/><b>======================================================</b>
 * <br/><b>包  名: </b>com.elnenix.yangfan.redpacket.bean
 * <br/><b>类  名: </b>SendRedPacketBean
 * <br/><b>描  述: </b>红包实体类
 * <br/><b>======================================================</b>
 */
public class SendRedPacketBean implements Parcelable {

    /** 房间id */
    private String channelid;
    /** 红包个数 */
    private int count;
    /** 红包类型 */
    private int packetType;
    /** 总金额 */
    private String amount;
    /** 红包描述 */
    private String description;
    /** 直播间id */
    private String topicID;
    /** token */
    private String token;
    /** 终端类型 */
    private String terminalType;
    /** gameid */
    private String gameid;
    /** gametypeid */
    private String gametypeid;
    /** 支付方式 */
    private String paychannel;
    /** 币种 */
    private String currency;
    /** 主题 */
    private String subject;
    /** 支付用户id */
    private String user_id;
    /** 内容 */
    private String body;
    /** 来源类型 */
    private String sourcetype;

    /**
     * Leaves every string null and both ints 0; callers fill the request through the setters.
     */
    public SendRedPacketBean(){}

    /**
     * Parcel data has no field names, only positions, so this read order must match writeToParcel
     * line for line. Swapping two readString calls would silently swap values, and the two ints in
     * second and third place must stay readInt.
     */
    protected SendRedPacketBean(Parcel in) {
        channelid = in.readString();
        count = in.readInt();
        packetType = in.readInt();
        amount = in.readString();
        description = in.readString();
        topicID = in.readString();
        token = in.readString();
        terminalType = in.readString();
        gameid = in.readString();
        gametypeid = in.readString();
        paychannel = in.readString();
        currency = in.readString();
        subject = in.readString();
        user_id = in.readString();
        body = in.readString();
        sourcetype = in.readString();
    }

    /**
     * Android's Parcel machinery calls createFromParcel to rebuild an instance and newArray to
     * make a typed array of a given size.
     */
    public static final Creator<SendRedPacketBean> CREATOR = new Creator<SendRedPacketBean>() {
        @Override
        public SendRedPacketBean createFromParcel(Parcel in) {
            return new SendRedPacketBean(in);
        }

        @Override
        public SendRedPacketBean[] newArray(int size) {
            return new SendRedPacketBean[size];
        }
    };

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    /**
     * The amount is kept as a String, so no numeric parsing or unit conversion happens in this
     * class.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTopicID() {
        return topicID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }

    public String getGameid() {
        return gameid;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public String getGametypeid() {
        return gametypeid;
    }

    public void setGametypeid(String gametypeid) {
        this.gametypeid = gametypeid;
    }

    public String getPaychannel() {
        return paychannel;
    }

    public void setPaychannel(String paychannel) {
        this.paychannel = paychannel;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getSourcetype() {
        return sourcetype;
    }

    public void setSourcetype(String sourcetype) {
        this.sourcetype = sourcetype;
    }

    /**
     * The flags argument is ignored. Fields are written in declaration order: channelid, count,
     * packetType, amount, description, topicID, token, terminalType, gameid, gametypeid,
     * paychannel, currency, subject, user_id, body, sourcetype.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(channelid);
        dest.writeInt(count);
        dest.writeInt(packetType);
        dest.writeString(amount);
        dest.writeString(description);
        dest.writeString(topicID);
        dest.writeString(token);
        dest.writeString(terminalType);
        dest.writeString(gameid);
        dest.writeString(gametypeid);
        dest.writeString(paychannel);
        dest.writeString(currency);
        dest.writeString(subject);
        dest.writeString(user_id);
        dest.writeString(body);
        dest.writeString(sourcetype);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields is a file descriptor needing special marshalling.
        return 0;
    }

    @Override
    public String toString() {
        // Every field appears in the text, the token value included, and null strings print as
        // "null".
        return "SendRedPacketBean [" +
                " channelid : " + channelid +
                " ,count : " + count +
                " ,packetType : " + packetType +
                " ,amount : " + amount +
                " ,description : " + description +
                " ,topicID : " + topicID +
                " ,token : " + token +
                " ,terminalType : " + terminalType +
                " ,gameid : " + gameid +
                " ,gametypeid : " + gametypeid +
                " ,paychannel : " + paychannel +
                " ,currency : " + currency +
                " ,subject : " + subject +
                " ,user_id : " + user_id +
                " ,body : " + body +
                " ,sourcetype : " + sourcetype +
                "]";
    }
}
