/*
 * Extends the upload record with the fields a contribution is published with: channel, user name,
 * name, address, coordinate, time text, video subtype and length, and a timestamp. Fastjson reads
 * and writes every field by the key in its annotation, so a Java field can be renamed and stored
 * records still load. Changing a key instead leaves that value unread in records already stored.
 */
package com.galnefen.android.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Record of a contribution upload: the file plus what the contribution is published with.
 */
public class FileRecordBean extends BaseFileRecordBean {
    /**
     * Subclass fields share one JSON object with the base record, so a key added here must not
     * repeat a BaseFileRecordBean key such as state, filepath or host.
     */
    @JSONField(name = "channelid")
    private String channelid;
    @JSONField(name = "channelname")
    private String channelname;
    @JSONField(name = "username")
    private String username;
    /**
     * The plain key "name" does not clash with any base record key.
     */
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "time")
    private String time;
    @JSONField(name = "coordinate")
    private String coordinate;
    /**
     * An int, so a stored record that lacks this key parses with vSubType 0.
     */
    @JSONField(name = "vSubType")
    private int vSubType;
    /**
     * Kept as text, not a number, so whatever form the caller stores is written and read back
     * unchanged.
     */
    @JSONField(name = "vLength")
    private String vLength;
    /**
     * Both time and timestamp are text, and nothing here checks their format or relates one to the
     * other.
     */
    @JSONField(name = "timestamp")
    private String timestamp;

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getChannelname() {
        return channelname;
    }

    public void setChannelname(String channelname) {
        this.channelname = channelname;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    /**
     * The getter and setter keep the lower-case v of the field name; the JSON key comes from the
     * field's annotation.
     */
    public int getvSubType() {
        return vSubType;
    }

    public void setvSubType(int vSubType) {
        this.vSubType = vSubType;
    }

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
