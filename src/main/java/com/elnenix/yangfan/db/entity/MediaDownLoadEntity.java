/*
 * Maps a download task between a t_download cursor row and ContentValues through BaseEntity's
 * typed column readers. The cursor constructor is the only way to build one, so every field starts
 * as that row's value. Only the local path, status, both counts and speed can be changed
 * afterwards. toContentValue writes back ten columns, leaving out id and createTime, while speed
 * lives only in memory.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.db.table.DownLoadTable;

/**
 * One download task of t_download (a media file, possibly split into child tasks).
 * createTime is in epoch seconds.
 */
public class MediaDownLoadEntity extends BaseEntity {
    private int id = -1;
    private String playUrl;
    private String coverUrl;
    private String localPath;
    private String name;
    private int mediaType;
    private String contentId;
    private int status;
    private long allCount;
    private long fileCount;
    private int childCount;
    private long createTime;
    /**
     * Not a column; only holds what setSpeed stores.
     */
    private long speed;

    /**
     * Reads the current row; the cursor must already sit on it.
     */
    public MediaDownLoadEntity(Cursor cursor) {
        // Reads every column, id and createTime included, so all fields come from the row the
        // cursor sits on.
        this.id = super.getInt(cursor, DownLoadTable.KEY_ID);
        this.playUrl = super.getString(cursor, DownLoadTable.KEY_PLAYURL);
        this.coverUrl = super.getString(cursor, DownLoadTable.KEY_COVER_URL);
        this.localPath = super.getString(cursor, DownLoadTable.KEY_LOCAL_PATH);
        this.name = super.getString(cursor, DownLoadTable.KEY_NAME);
        this.mediaType = super.getInt(cursor, DownLoadTable.KEY_MEDIA_TYPE);
        this.contentId = super.getString(cursor, DownLoadTable.KEY_CONTENT_ID);
        this.status = super.getInt(cursor, DownLoadTable.KEY_STATUS);
        this.allCount = super.getLong(cursor, DownLoadTable.KEY_ALL_COUNT);
        this.fileCount = super.getLong(cursor, DownLoadTable.KEY_FILE_COUNT);
        this.childCount = super.getInt(cursor, DownLoadTable.KEY_CHILD_COUNT);
        this.createTime = super.getLong(cursor, DownLoadTable.KEY_CREATE_TIME);
    }

    public int getId() {
        return id;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Local path, status, allCount and fileCount are the only stored fields with setters; the rest
     * keep what the row held.
     */
    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getContentId() {
        return contentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getAllCount() {
        return allCount;
    }

    public void setAllCount(long allCount) {
        this.allCount = allCount;
    }

    public long getFileCount() {
        return fileCount;
    }

    public void setFileCount(long fileCount) {
        this.fileCount = fileCount;
    }

    public int getChildCount() {
        return childCount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    /**
     * A task without play url is empty.
     */
    @Override
    public boolean isEmpty() {
        // TextUtils.isEmpty is true for null and for "", so either makes the task count as empty
        // whatever the other fields hold.
        return TextUtils.isEmpty(playUrl);
    }

    @Override
    public ContentValues toContentValue() {
        // id and createTime are not put, so an update with these values leaves those columns as
        // they are; speed is not a column.
        ContentValues cv = new ContentValues();
        cv.put(DownLoadTable.KEY_PLAYURL, playUrl);
        cv.put(DownLoadTable.KEY_COVER_URL, coverUrl);
        cv.put(DownLoadTable.KEY_LOCAL_PATH, localPath);
        cv.put(DownLoadTable.KEY_NAME, name);
        cv.put(DownLoadTable.KEY_MEDIA_TYPE, mediaType);
        cv.put(DownLoadTable.KEY_CONTENT_ID, contentId);
        cv.put(DownLoadTable.KEY_STATUS, status);
        cv.put(DownLoadTable.KEY_ALL_COUNT, allCount);
        cv.put(DownLoadTable.KEY_FILE_COUNT, fileCount);
        cv.put(DownLoadTable.KEY_CHILD_COUNT, childCount);
        return cv;
    }
}
