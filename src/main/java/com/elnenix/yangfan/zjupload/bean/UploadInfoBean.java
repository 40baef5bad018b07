/*
 * Six fields map to JSON keys through JSONField. filepath and size carry no annotation, so
 * fastjson maps them by their property names.
 */
package com.elnenix.yangfan.zjupload.bean;

import com.alibaba.fastjson.annotation.JSONField;

/** Progress report of one upload task (recordkey), sent from the uploader to the UI. */
public class UploadInfoBean {
    @JSONField(name = "recordkey")
    private String recordkey;
    /**
     * Status code as an int; this class does not interpret it.
     */
    @JSONField(name = "status")
    private int status;
    /**
     * Progress as an int; no range is enforced here.
     */
    @JSONField(name = "progress")
    private int progress;
    @JSONField(name = "remoteUrl")
    private String remoteUrl;
    /**
     * Speed is kept as text, not as a number.
     */
    @JSONField(name = "speed")
    private String speed;
    @JSONField(name = "desp")
    private String desp;

    /**
     * Local path and byte count of the file; null and 0 until set.
     */
    private String filepath;

    private long size;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getRecordkey() {
        return recordkey;
    }

    public void setRecordkey(String recordkey) {
        this.recordkey = recordkey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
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
}
