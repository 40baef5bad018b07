/*
 * Keeps a log of content clicks, one row per insertItem call, holding the contentId and click
 * time. When the single instance is created, checkData trims the table to the MAX_COUNT highest
 * ids. getAllContentIds turns the stored contentIds into a lookup map, and deleteItem removes
 * every row for one contentId.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.table.ClickHistoryTable;

import java.util.Map;

/**
 * 点击记录
 * 最多缓存3000条数据，超过3000条，删除旧的记录
 */

public class ClickHistoryDao extends BaseDao {
    private static ClickHistoryDao mDao = null;
    private static int MAX_COUNT = 3000;

    /**
     * The instance is created on the first getDao call, so checkData runs once then and not on
     * each insert; between those runs the table can grow past MAX_COUNT.
     */
    public static ClickHistoryDao getDao() {
        if (mDao == null) {
            mDao = new ClickHistoryDao();
        }
        return mDao;
    }

    private ClickHistoryDao() {
        super(AppApplication.getApp().getApplicationContext(),
                ClickHistoryTable.URI, ClickHistoryTable.select_columns);
        checkData();
    }

    /**
     * Reads rows newest-first by id and takes the first column at position MAX_COUNT - 1 as the
     * oldest id to keep. Example: with 3005 rows holding ids 1 to 3005, position 2999 holds id 6,
     * so "id < 6" removes five rows and leaves 3000. With MAX_COUNT rows or fewer, the key stays 0
     * and the delete matches only ids below zero.
     */
    public void checkData() {
        Cursor cur = query("", null, "id desc ");
        int lastCanUseKey = 0;// 保留范围内最旧一条记录的id
        if (cur != null && cur.getCount() > 0) {
            KLog.i("miaolk 数据条数：" + cur.getCount());
            if (cur.getCount() > MAX_COUNT) {
                cur.moveToPosition(MAX_COUNT - 1);
                lastCanUseKey = cur.getInt(0);
            } else {
                cur.moveToLast();
            }
        }
        if (cur != null) {
            cur.close();
        }
        int result = delete("id < ? ", new String[]{lastCanUseKey + ""});
        KLog.i("miaolk 删除超过缓存上限数据条数：" + result);
    }

    /**
     * 获取所有的消息id
     */
    public void getAllContentIds(Map<String, String> cids) {
        if (cids == null) {
            return;
        }
        Cursor cur = query("", null, "id desc ");
        if (cur != null && cur.getCount() > 0) {
            KLog.i("miaolk 数据条数：" + cur.getCount());
            cur.moveToFirst();
            do {
                // Column 1 is read as the contentId. The map works as a set, so repeated clicks on
                // one item collapse into a single key with the value "1".
                cids.put(cur.getString(1), "1");
            } while (cur.moveToNext());
        }
        if (cur != null) {
            cur.close();
        }
    }

    /**
     * 删除指定消息id的点击数据
     */
    public int deleteItem(String contentId) {
        int result = 0;
        if (!TextUtils.isEmpty(contentId)) {
            result = delete("contentId =? ", new String[]{contentId});
        }
        return result;
    }

    /**
     * 插入点击数据
     */
    public void insertItem(String contentId, long clickTime) {
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("contentId", contentId);
        cv.put("updatetime", clickTime);
        insert(cv);
    }
}
