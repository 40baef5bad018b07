/*
 * Caches response text keyed by a URL plus a params string in the table at CacheTable.URI. A write
 * first looks for a row with the same key and updates it, otherwise inserts, so writes made only
 * through this class keep one row per key. Reads return the stored result for a key. The
 * one-argument forms use an empty params string, so they share keys with each other.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.CacheEntity;
import com.elnenix.yangfan.db.table.CacheTable;

/**
 * 缓存数据库操作
 */
public class CacheDao extends BaseDao {
    private static CacheDao mDao;

    public static CacheDao getDao() {
        if (mDao == null) {
            mDao = new CacheDao();
        }
        return mDao;
    }


    private CacheDao() {
        super(AppApplication.getApp().getApplicationContext(), CacheTable.URI, CacheTable.select_columns);
    }

    /**
     * 写入缓存
     *
     * @param url    url地址
     * @param result json数据
     */
    public void setCache(String url, String result) {
        // The empty params string matches what getCache(url) looks up.
        setCache(url, "", result);
    }

    public void setCache(String url, String params, String result) {
        CacheEntity cacheTemp = new CacheEntity();
        cacheTemp.setUrl(url);
        cacheTemp.setParams(params);
        cacheTemp.setResult(result);

        // CacheEntity's own isEmpty check decides whether anything is written; empty entries are
        // dropped silently.
        if (cacheTemp.isEmpty()) {
            return;
        }
        insertOrUpdate(cacheTemp);
    }

    private void insertOrUpdate(CacheEntity cacheEntity) {
        if (cacheEntity == null || cacheEntity.isEmpty()) {
            KLog.d("空数据，不入数据库");
            return;
        }

        String[] selectionArgs = new String[]{cacheEntity.getUrl(), cacheEntity.getParams()};
        // A failed or empty query gives back a default entity, which is empty, so the code below
        // inserts.
        CacheEntity cacheTemp = getCacheEntityByCursor(query("url = ?AND params = ? ", selectionArgs));

        if (cacheTemp.isEmpty()) {
            insert(cacheEntity.toContentValue());
        } else {
            // Overwrites every column carried by the new values on rows that match the same url
            // and params pair.
            update("url = ?AND params = ? ", selectionArgs, cacheEntity.toContentValue());
        }

    }


    public String getCache(String url) {
        return getCache(url, "");
    }

    public String getCache(String url, String params) {
        String[] selectionArgs = new String[]{url, params};
        CacheEntity cacheEntity = getCacheEntityByCursor(query("url = ? AND params = ? ", selectionArgs));
        // When no row matches, this returns whatever a default-constructed CacheEntity holds as
        // its result.
        return cacheEntity.getResult();
    }


    private CacheEntity getCacheEntityByCursor(Cursor cursor) {
        CacheEntity cacheTemp = new CacheEntity();
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                // Only the first matching row is read.
                cacheTemp = new CacheEntity(cursor);
            }
        }
        closeCursor(cursor);
        return cacheTemp;
    }

}
