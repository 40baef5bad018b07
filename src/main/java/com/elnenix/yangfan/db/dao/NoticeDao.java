/*
 * Caches notice messages by their string id. A notice can be fetched, deleted or inserted, and
 * fetching turns the first matching row into a NoticeEntity.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.NoticeEntity;
import com.elnenix.yangfan.db.table.NoticeTable;

/**
 * 公告消息
 */

public class NoticeDao extends BaseDao {

    private static NoticeDao mDao = null;

    public static NoticeDao getDao() {
        if (mDao == null) {
            mDao = new NoticeDao();
        }
        return mDao;
    }

    public NoticeDao() {
        super(AppApplication.getApp().getApplicationContext(),
                NoticeTable.URI, NoticeTable.select_columns);
    }

    /**
     * 根据消息体ID，查询已缓存的该条消息体
     *
     * @param id
     */
    public NoticeEntity getNoticeById(String id) {
        // Returns null both when the id is not cached and when the query throws. The cursor is
        // closed in finally even after the early return.
        Cursor cursor = null;
        try {
            cursor = query("id = ? ", new String[]{id});
            if (cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    return new NoticeEntity(cursor);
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
     * 根据消息体ID，删除该条消息
     *
     * @param id
     */
    public void deleteById(String id) {
        delete("id = ? ", new String[]{id});
    }

    /**
     * 插入消息
     * @param entity
     */
    public void insertNoticeEntity(NoticeEntity entity) {
        // No existing row with the same id is looked up or removed first.
        insert(entity.toContentValue());
    }

}
