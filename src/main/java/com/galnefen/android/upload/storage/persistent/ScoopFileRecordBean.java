/*
 * Extends the upload record for a scoop made of text plus several attachments. index points into
 * attachlist at the attachment being handled. All fields share one JSON object with the base
 * record's keys. address and coordinate reuse FileRecordBean's key names, but each record class is
 * parsed on its own, so the shared names do not collide.
 */
package com.galnefen.android.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;
import java.util.ArrayList;

/**
 * Record of a scoop: its text and attachments, the attachment being uploaded (index) and, once
 * the scoop exists on the server, its id.
 */
public class ScoopFileRecordBean extends BaseFileRecordBean {
    /**
     * Declared as a concrete ArrayList, so fastjson builds an ArrayList of ScoopActtachBean from
     * the stored array. It is null when the key is absent.
     */
    @JSONField(name = "attachlist")
    private ArrayList<ScoopActtachBean> attachlist;
    /**
     * Defaults to 0 when the key is absent, so such a record starts at the first attachment. Valid
     * values run from 0 to the list size minus one.
     */
    @JSONField(name = "index")
    private int index;
    @JSONField(name = "content")
    private String content;
    @JSONField(name = "address")
    private String address;
    @JSONField(name = "coordinate")
    private String coordinate;
    @JSONField(name = "phone")
    private String phone;
    /**
     * Stays null when the stored record lacks this key, since nothing here sets it.
     */
    @JSONField(name = "scoopId")
    private String scoopId;
    /**
     * Kept as text. No date format is parsed or checked here.
     */
    @JSONField(name = "createDate")
    private String createDate;

    public ArrayList<ScoopActtachBean> getAttachlist() {
        return attachlist;
    }

    public void setAttachlist(ArrayList<ScoopActtachBean> attachlist) {
        this.attachlist = attachlist;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getScoopId() {
        return scoopId;
    }

    public void setScoopId(String scoopId) {
        this.scoopId = scoopId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
