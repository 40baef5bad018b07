/*
 * Stores child download rows for multi-part items, each tied to its parent through parentId, with
 * its position kept in childindex. add2DownLoad creates a row. The lookups find rows by parent, by
 * row id or by download address, and the update methods then move one row through its status,
 * counts, progress and local path, all keyed by the integer id. The read methods catch and log any
 * exception and return a fallback value instead of throwing.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.MediaDownLoadChildEntity;
import com.elnenix.yangfan.db.table.DownLoadChildTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 子剧集下载
 */

public class DownLoadChildDao extends BaseDao {

    private static DownLoadChildDao mDao = null;

    public static DownLoadChildDao getDao() {
        if (mDao == null) {
            mDao = new DownLoadChildDao();
        }
        return mDao;
    }

    private DownLoadChildDao() {
        super(AppApplication.getApp().getApplicationContext(),
                DownLoadChildTable.URI, DownLoadChildTable.SELECT_COLUMNS);
    }

    /**
     * 添加一条子剧集下载记录
     *
     * @param downloadUrl
     * @param parentId
     * @param index
     */
    public void add2DownLoad(String downloadUrl, String parentId, int index) {
        // An empty address is skipped, but parentId is stored as given, null included. No check is
        // made for an existing row with the same address, so calling this twice creates two rows.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        KLog.d(downloadUrl + " | " + parentId + " | " + index);

        ContentValues cv = new ContentValues();
        cv.put("downloadUrl", downloadUrl);
        cv.put("parentId", parentId);
        cv.put("childindex", index);
        insert(cv);
    }

    /**
     * 根据主剧ID，查询该剧集下所有子剧集信息
     *
     * @param parentId
     * @return
     */
    public List<MediaDownLoadChildEntity> queryEntityByParentId(String parentId) {
        Cursor cursor = null;
        // The list starts empty and is returned as is when nothing matches or the query fails, so
        // the result is never null. Rows come back in whatever order query returns them.
        List<MediaDownLoadChildEntity> list = new ArrayList<>();
        try {
            cursor = query("parentId = ? ", new String[]{parentId});
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    do {
                        list.add(new MediaDownLoadChildEntity(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    public MediaDownLoadChildEntity queryEntityById(int id) {
        Cursor cursor = null;
        // Stays null when no row has this id or the query throws.
        MediaDownLoadChildEntity entity = null;
        try {
            cursor = query("id = ? ", new String[]{id + ""});
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    entity = new MediaDownLoadChildEntity(cursor);
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return entity;
    }

    /**
     * 根据下载地址唯一性，查询主键ID
     *
     * @param downloadUrl
     * @return
     */
    public int queryIdByDownLoadUrl(String downloadUrl) {
        Cursor cursor = null;
        // -1 means no row matched or the query failed. Only the first row the cursor yields is
        // read.
        int id = -1;
        try {
            cursor = query("downloadUrl = ? ", new String[]{downloadUrl});
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return id;
    }

    /**
     * 通过 ID，查询主剧集ID
     *
     * @param id
     * @return
     */
    public String queryParentIdById(int id) {
        Cursor cursor = null;
        // An empty string, not null, is returned when the row is absent or the query fails.
        String str = "";
        try {
            cursor = query("id = ? ", new String[]{id + ""});
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    str = cursor.getString(cursor.getColumnIndexOrThrow("parentId"));
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return str;
    }

    /**
     * Status codes are written as plain numbers in this class: updateStatusDownloadingById writes
     * 1 and updateDownLoadSuccessById writes 3, while this method writes whatever the caller
     * passes.
     */
    public void updateDownLoadStatusById(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        update("id = ? ", new String[]{id + ""}, values);
    }

    public void updateFileCountById(int id, long fileCount, int progress) {
        ContentValues values = new ContentValues();
        values.put("fileCount", fileCount);
        values.put("progress", progress);
        update("id = ? ", new String[]{id + ""}, values);
    }

    /**
     * Sets status 1 and stores alCount in allCount in a single update, so both change together.
     */
    public void updateStatusDownloadingById(int id, long alCount) {
        ContentValues values = new ContentValues();
        values.put("status", 1);
        values.put("allCount", alCount);
        update("id = ? ", new String[]{id + ""}, values);
    }

    /**
     * Writes localPath and status 3 in one update.
     */
    public void updateDownLoadSuccessById(int id, String localPath) {
        ContentValues values = new ContentValues();
        values.put("localPath", localPath);
        values.put("status", 3);
        update("id = ? ", new String[]{id + ""}, values);
    }

    /**
     * 更新下载路径
     *
     * @param id
     * @param localPath
     */
    public void updateDownLoadPathById(int id, String localPath) {
        ContentValues values = new ContentValues();
        values.put("localPath", localPath);
        update("id = ? ", new String[]{id + ""}, values);
    }

    /**
     * Removes every row whose localPath equals the argument, which can be more than one.
     */
    public void deleteByLocalPath(String localPath) {
        delete("localPath = ? ", new String[]{localPath});
    }

    public void deleteById(int id) {
        delete("id = ? ", new String[]{id + ""});
    }
}
