/*
 * Carries one contribution in two roles: the @JSONField fields take the server's record (name,
 * channel, play URL, stills, video length and size, publish state), and the unannotated fields
 * hold client-side upload bookkeeping such as status, progress, speed, the paths to upload and the
 * index of the current one. Implementing Serializable lets a whole item, with its ArrayList of
 * paths, go wherever Java serialization is used. compareTo sorts by contributeTime as a string,
 * which follows time order because that value is fixed-width digits.
 */
package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.ArrayList;

/** One item of "my contributions": either a server record or a local upload in progress (keyed by recordkey). Natural order is newest contributeTime first. */
public class ContributionBean implements Serializable, Comparable<ContributionBean> {
    @JSONField(name = "id")
    private String id;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "channelName")
    private String channelName;
    /** yyyyMMddHHmmss */
    @JSONField(name = "contributeTime")
    private String contributeTime;
    /**
     * Kept as a String beside contributeTime; compareTo never reads it, so sorting ignores this
     * field even when contributeTime is null.
     */
    @JSONField(name = "contributeTimestamp")
    private String contributeTimestamp;
    @JSONField(name = "playUrl")
    private String playUrl;
    @JSONField(name = "stills")
    private String stills;
    @JSONField(name = "vSubType")
    private String vSubType;
    @JSONField(name = "vLength")
    private String vLength;
    /**
     * A long, so sizes above 2147483647 bytes fit; a missing key leaves 0.
     */
    @JSONField(name = "vSize")
    private long vSize;
    @JSONField(name = "publishState")
    private int publishState;
    /** upload state: 0 waiting, 1 uploading, 2 finished, 3 failed */
    private int status;
    private String recordkey;
    private String filepath;
    private String oldUrl;
    private int progress;
    /**
     * Separate from vSize: setSize never touches vSize, so the two can hold different values.
     */
    private long size;
    private String speed;
    private String desp;
    private int uploadsize;
    /**
     * Declared as ArrayList rather than List, so the bean stays Serializable; the getter returns
     * this same list, so changes made through it show here.
     */
    private ArrayList<String> uploadPathList;
    /**
     * Starts at 0 and changes only through setUploadIndex, which reports whether the value moved.
     */
    private int uploadIndex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getContributeTime() {
        return contributeTime;
    }

    public void setContributeTime(String contributeTime) {
        this.contributeTime = contributeTime;
    }

    public String getContributeTimestamp() {
        return contributeTimestamp;
    }

    public void setContributeTimestamp(String contributeTimestamp) {
        this.contributeTimestamp = contributeTimestamp;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getStills() {
        return stills;
    }

    public void setStills(String stills) {
        this.stills = stills;
    }

    public String getvSubType() {
        return vSubType;
    }

    public void setvSubType(String vSubType) {
        this.vSubType = vSubType;
    }

    public String getvLength() {
        return vLength;
    }

    public void setvLength(String vLength) {
        this.vLength = vLength;
    }

    public long getvSize() {
        return vSize;
    }

    public void setvSize(long vSize) {
        this.vSize = vSize;
    }

    public int getPublishState() {
        return publishState;
    }

    public void setPublishState(int publishState) {
        this.publishState = publishState;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecordkey() {
        return recordkey;
    }

    public void setRecordkey(String recordkey) {
        this.recordkey = recordkey;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getOldUrl() {
        return oldUrl;
    }

    public void setOldUrl(String oldUrl) {
        this.oldUrl = oldUrl;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getDesp() {
        return desp;
    }

    public void setDesp(String desp) {
        this.desp = desp;
    }

    public int getUploadsize() {
        return uploadsize;
    }

    public void setUploadsize(int uploadsize) {
        this.uploadsize = uploadsize;
    }

    public ArrayList<String> getUploadPathList() {
        return uploadPathList;
    }

    public void setUploadPathList(ArrayList<String> uploadPathList) {
        this.uploadPathList = uploadPathList;
    }

    public int getUploadIndex() {
        return uploadIndex;
    }

    /**
     * @return true when the index changed (the uploader moved on to the next file)
     */
    public boolean setUploadIndex(int uploadIndex) {
        // Compare before assigning, since the old value is gone after the store. Example: with
        // uploadIndex 2, a call with 3 returns true; a second call with 3 returns false.
        boolean changed = this.uploadIndex != uploadIndex;
        this.uploadIndex = uploadIndex;
        return changed;
    }

    /**
     * Equal times, or two null times, compare as 0; a stable sort such as List.sort then keeps
     * their incoming order.
     */
    @Override
    public int compareTo(ContributionBean o) {
        // A null contributeTime is treated as the empty string, which is smaller than any digit
        // string, so after the reversal below such items sort last.
        String a = contributeTime == null ? "" : contributeTime;
        String b = o.contributeTime == null ? "" : o.contributeTime;
        // The operands are swapped to reverse the order: with equal-length strings this = "0011"
        // and o = "0012", b.compareTo(a) is positive, so this sorts after o and the larger time
        // comes first.
        return b.compareTo(a);
    }
}
