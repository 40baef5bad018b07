package com.galnefen.android.upload.storage.persistent;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Record of one resumable upload, stored as JSON under its record key so that the upload can
 * resume after a restart: file and size, confirmed offset, the remote file (host, cid) and, once
 * closed, its remote url. state is one of UploadConstans.UPLOAD_STATE_*; recordtype tells the
 * record class (1 file, 2 multi image, 3 normal file, 4 scoop). actionname is the broadcast sent
 * with the result, boardcastextend its "extend" text.
 */
public class BaseFileRecordBean {
    @JSONField(name = "actionname")
    private String actionname;
    @JSONField(name = "boardcastextend")
    private String boardcastextend;
    @JSONField(name = "recordtype")
    private int recordtype;
    @JSONField(name = "uid")
    private String uid;
    @JSONField(name = "state")
    private int state;
    @JSONField(name = "filepath")
    private String filepath;
    @JSONField(name = "size")
    private long size;
    @JSONField(name = "offset")
    private long offset;
    @JSONField(name = "host")
    private String host;
    @JSONField(name = "cid")
    private String cid;
    @JSONField(name = "remoteurl")
    private String remoteurl;

    public String getActionname() {
        return actionname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public String getBoardcastextend() {
        return boardcastextend;
    }

    public void setBoardcastextend(String boardcastextend) {
        this.boardcastextend = boardcastextend;
    }

    public int getRecordtype() {
        return recordtype;
    }

    public void setRecordtype(int recordtype) {
        this.recordtype = recordtype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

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

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getRemoteurl() {
        return remoteurl;
    }

    public void setRemoteurl(String remoteurl) {
        this.remoteurl = remoteurl;
    }
}
