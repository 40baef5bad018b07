/*
 * Represents one child piece of a download task, linked to its parent task by parentId and placed
 * among its siblings by childIndex. It is built only from a cursor row. compareTo orders children
 * by childIndex, so a sorted collection of children follows their index order. isEmpty depends
 * only on the download URL, and toContentValue returns null for an empty entity.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class MediaDownLoadChildEntity extends BaseEntity implements Comparable<MediaDownLoadChildEntity> {
    private int id;

    private String downLoadUrl;
    private String localPath;
    //下载状态
    private int status;
    //父任务的任务id
    private String parentId;
    private long allCount;
    private long fileCount;
    private int progress;
    //在子任务当中的索引
    private int childIndex;
    private long createTime;
    /**
     * Not read from the cursor, so it stays 0 until setSpeed is called and exists only in memory.
     */
    private long speed;

    public MediaDownLoadChildEntity(Cursor cursor) {
        // The cursor reads below overwrite these defaults. The row is read without a cursorHasData
        // check, so the cursor must already sit on a row.
        this.id = -1;
        this.status = 0;
        this.allCount = 0;
        this.fileCount = 0;
        this.progress = 0;
        this.childIndex = 0;
        this.id = super.getInt(cursor, "id");
        this.downLoadUrl = super.getString(cursor, "downloadUrl");
        this.localPath = super.getString(cursor, "localPath");
        this.status = super.getInt(cursor, "status");
        this.parentId = super.getString(cursor, "parentId");
        this.allCount = super.getLong(cursor, "allCount");
        this.fileCount = super.getLong(cursor, "fileCount");
        this.progress = super.getInt(cursor, "progress");
        // Column names must match the table exactly; this one is lower case while the other
        // columns are camel case.
        this.childIndex = super.getInt(cursor, "childindex");
        this.createTime = super.getLong(cursor, "createTime");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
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

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSpeed() {
        return speed;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }



    /**
     * 判断该实体是否为空
     *
     * @return true :空  false: 非空
     */
    @Override
    public boolean isEmpty() {
        // A child without a download URL counts as empty even if localPath, parentId or the counts
        // are set.
        if (TextUtils.isEmpty(downLoadUrl)) {
            return true;
        }
        return false;
    }

    //转换成contentvlues
    @Override
    public ContentValues toContentValue() {
        ContentValues cv = null;
        // An empty entity yields null, which callers must check before using the values.
        if (this.isEmpty()) {
            KLog.d("是空数据");
            return cv;
        }
        cv = new ContentValues();

        return cv;
    }

    @Override
    public int compareTo(MediaDownLoadChildEntity o) {
        // Sorts by ascending childIndex; for example, index 2 against index 5 gives -3, so child 2
        // comes first, and equal indexes compare as 0.
        return this.getChildIndex() - o.getChildIndex();
    }
}
