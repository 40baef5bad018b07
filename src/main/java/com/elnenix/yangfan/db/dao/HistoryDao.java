/*
 * Maintains the browsing history, one row per contentid. insertOrUpdate stamps the current time,
 * looks up the row for the same contentid, then updates it or inserts a new one, so revisiting an
 * item moves it to the top. The list methods read rows newest-first by historytime and convert
 * each one to a HistoryBean, skipping null results. The delete methods clear the table or remove
 * rows by contentid.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.db.table.HistoryTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录DAO
 */

public class HistoryDao extends BaseDao {

    private static HistoryDao mDao = null;

    public static HistoryDao getDao() {
        if (mDao == null) {
            mDao = new HistoryDao();
        }
        return mDao;
    }

    private HistoryDao() {
        super(AppApplication.getApp().getApplicationContext(),
                HistoryTable.URI, HistoryTable.select_columns);
    }

    /**
     * 插入或者更新 非空数据
     *
     * @param entity
     */
    public void insertOrUpdate(HistoryEntity entity) {
        if (null == entity || entity.isEmpty()) {
            KLog.d("空数据，不入数据库");
            return;
        }
        KLog.d(entity.toContentValue().toString());
        // The time is written as fixed-width yyyyMMddHHmmss digits, so comparing and sorting
        // historytime as text matches time order. It is set before toContentValue is called again,
        // so the insert or update carries the new time.
        entity.setHistoryTime(DateUtil.formatMs2String(System.currentTimeMillis(), "yyyyMMddHHmmss"));
        int id = getHistoryEntityId(entity);
        if (id == -1) {
            insert(entity.toContentValue());
        } else {
            update("id=?", new String[]{id
                    + ""}, entity.toContentValue());
        }
    }

    /**
     * 通过剧集ID，获取浏览记录的主键ID
     *
     * @param entity
     * @return
     */
    private int getHistoryEntityId(HistoryEntity entity) {
        Cursor cursor = null;
        // When no row matches, the id comes from this freshly built HistoryEntity. insertOrUpdate
        // inserts only when the returned id is -1.
        HistoryEntity his = new HistoryEntity();
        cursor = query("contentid=?",
                new String[]{entity.getContentId()});
        if (cursorHasData(cursor) && cursor.moveToFirst()) {
            his = new HistoryEntity(cursor);
        }
        closeCursor(cursor);
        return his.getId();
    }

    /**
     * 获取浏览记录列表
     *
     * @return
     */
    public List<HistoryBean> getHistoryList() {
        Cursor cursor = query(null, null, "historytime DESC");
        List<HistoryBean> data = new ArrayList<HistoryBean>();
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    HistoryBean histroyBean = new HistoryEntity(cursor).toHistroyBean();
                    if (histroyBean != null) {
                        data.add(histroyBean);
                    }
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return data;
    }

    /**
     * 获取浏览记录列表
     *
     * @return
     */
    public List<HistoryBean> getHistoryList(String historyTime, int count) {
        List<HistoryBean> data = new ArrayList<>();
        // Pages backwards from historyTime, returning rows at or before it, newest first, at most
        // count of them, with the limit appended to the order clause. Because the test is <=,
        // passing the time of the last row of one page of 20 returns that same row again as the
        // first of the next 20.
        Cursor cursor = query("historytime<=?",
                new String[]{historyTime},
                "historytime desc limit " + count);
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    HistoryBean histroyBean = new HistoryEntity(cursor).toHistroyBean();
                    if (histroyBean != null) {
                        data.add(histroyBean);
                    }
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return data;
    }

    /**
     * 清空表
     *
     * @return
     */
    public int deleteAll() {
        return delete(null, null);
    }

    /**
     * 根据剧集ID删除浏览记录
     *
     * @param ids 要删除的列表
     */
    public void deleteById(List<String> ids) {
        for (String id : ids) {
            delete("contentid=?", new String[]{id + ""});
        }
    }
}
