/*
 * Stores the top-level download records, with playUrl, cover, name, contentId, media type, sizes,
 * status, child count and local path. A record is added with add2DownLoad and found by contentId
 * to get its integer id. It is then updated by id as the download starts, gets a playback address
 * and finishes. queryAllDownloadData lists every record, newest createTime first. The lookups
 * catch and log exceptions and return null, -1 or false instead of throwing.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.MediaDownLoadEntity;
import com.elnenix.yangfan.db.table.DownLoadTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存
 */

public class DownLoadDao extends BaseDao {

    private static DownLoadDao mDao = null;

    public static DownLoadDao getDao() {
        if (mDao == null) {
            mDao = new DownLoadDao();
        }
        return mDao;
    }

    /**
     * This constructor is public, unlike the child DAO's, so instances other than the one getDao
     * caches can be created.
     */
    public DownLoadDao() {
        super(AppApplication.getApp().getApplicationContext(),
                DownLoadTable.URI, DownLoadTable.SELECT_COLUMNS);
    }

    /**
     * 根据剧情ID，查询数据库中是否已经缓存了该剧情
     *
     * @param contentId
     */
    public boolean isContentInDownLoad(String contentId) {
        // True as soon as one row with this contentId exists. A failed query also gives false, so
        // false does not prove the content is absent.
        boolean ret = false;
        Cursor cursor = null;
        try {
            cursor = query("contentId = ? ", new String[]{contentId});
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    ret = true;
                }
            }
        } catch (Exception e) {
            KLog.e(e);
            ret = false;
        } finally {
            closeCursor(cursor);
        }
        return ret;
    }

    /**
     * 将多集视频的主剧集插入到数据表
     *
     * @param contentId   剧集ID
     * @param mediaType   类型
     * @param downloadUrl 下载路径
     * @param iconUrl     图标URL
     * @param title       标题
     * @param fileCount   文件大小
     */
    public void add2DownLoad(String contentId, int mediaType, String downloadUrl, String iconUrl, String title, long fileCount) {
        // Empty addresses are skipped. The address goes into the playUrl column and fileCount into
        // allCount; the downloadUrl column is only filled later by updateDownLoadUrlById. No
        // existing row for contentId is checked, so isContentInDownLoad can be called first to
        // avoid a second row.
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        KLog.d(title + " | " + downloadUrl);

        ContentValues cv = new ContentValues();
        cv.put("playUrl", downloadUrl);
        cv.put("coverUrl", iconUrl);
        cv.put("name", title);
        cv.put("contentId", contentId);
        cv.put("mediaType", mediaType);
        cv.put("allCount", fileCount);
        insert(cv);
    }

    /**
     * 更新多集下的子剧集数量
     *
     * @param id
     * @param childCount
     */
    public void updateChildCountById(int id, int childCount) {
        ContentValues values = new ContentValues();
        values.put("childCount", childCount);
        update("id = ? ", new String[]{id + ""}, values);
    }

    /**
     * 获取到点播播放url之后，先更新本地库中的下载url
     *
     * @param id
     * @param downloadUrl
     */
    public void updateDownLoadUrlById(int id, String downloadUrl) {
        ContentValues values = new ContentValues();
        values.put("downloadUrl", downloadUrl);
        update("id = ? ", new String[]{id + ""}, values);
    }

    /**
     * 根据id更新本地路径和文件大小，并将状态改为完成状态
     *
     * @param id
     * @param localPath
     * @param allCount
     */
    public void updateDownLoadSuccessById(int id, String localPath, long allCount) {
        ContentValues values = new ContentValues();
        values.put("localPath", localPath);
        values.put("allCount", allCount);
        // Uses the table's STATUS_DOWNLOAD_SUCCESS constant and updates allCount with the final
        // size in the same write.
        values.put("status", DownLoadTable.STATUS_DOWNLOAD_SUCCESS);
        update("id = ? ", new String[]{id + ""}, values);
    }

    /**
     * 更新状态
     *
     * @param id     多集视频主剧集ID
     * @param status 目前状态
     */
    public void updateDownLoadStatusById(int id, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        update("id = ? ", new String[]{id + ""}, values);
    }

    public void updateStatusDownloadingById(int id, long alCount) {
        ContentValues values = new ContentValues();
        values.put("status", DownLoadTable.STATUS_DOWNLOADING);
        values.put("allCount", alCount);
        update("id = ? ", new String[]{id + ""}, values);
    }

    /**
     * 根据主键ID，更新该剧集下载数据
     *
     * @param id
     * @param values
     */
    public void updateDownloadDataById(int id, ContentValues values) {
        // Returns early on null or empty values, so no update is issued with nothing to write.
        if (null == values || values.size() == 0) {
            return;
        }
        update("id = ? ", new String[]{id + ""}, values);
    }

    public void deleteById(int id) {
        delete("id = ? ", new String[]{id + ""});
    }

    /**
     * 根据剧集ID，查询主键ID
     *
     * @param contentId
     * @return
     */
    public int queryIdByContentId(String contentId) {
        Cursor cursor = null;
        // -1 means no row has this contentId or the query failed. Only the first row is read.
        int id = -1;
        try {
            cursor = query("contentId = ? ", new String[]{contentId});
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
     * 根据剧集主键ID，查询该剧集全部属性信息
     *
     * @param id
     * @return
     */
    public MediaDownLoadEntity queryEntityById(int id) {
        Cursor cursor = null;
        try {
            cursor = query("id = ? ", new String[]{id + ""});
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    // Returning inside try still runs finally, so the entity is built from the
                    // cursor first and the cursor is closed afterwards. null means no match or an
                    // error.
                    return new MediaDownLoadEntity(cursor);
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * 根据剧集ID，查询该剧集全部属性信息
     *
     * @param contentId
     * @return
     */
    public MediaDownLoadEntity queryEntityByContentId(String contentId) {
        Cursor cursor = null;
        try {
            // Follows the same pattern as queryEntityById but is keyed by contentId; if several
            // rows share it, the first row the cursor yields wins.
            cursor = query("contentId = ? ", new String[]{contentId});
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    return new MediaDownLoadEntity(cursor);
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return null;
    }

    /**
     * 根据下载时间倒序查询下载列表
     *
     * @return
     */
    public List<MediaDownLoadEntity> queryAllDownloadData() {
        Cursor cursor = null;
        // Unlike the child list query, this returns null, not an empty list, when there are no
        // rows or the query fails, so callers must check for null.
        List<MediaDownLoadEntity> allDownloadData = null;
        try {
            // With no selection every row is read, ordered by newest createTime first.
            cursor = query(null,null, "createTime desc ");
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    allDownloadData = new ArrayList<>();
                    do {
                        allDownloadData.add(new MediaDownLoadEntity(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return allDownloadData;
    }
}
