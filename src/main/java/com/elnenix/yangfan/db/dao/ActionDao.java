/*
 * Stores action-trail records in the content-provider table at ActionTable.URI through BaseDao's
 * resolver wrappers. Records are inserted one at a time, read back when their upload status is 2,
 * given a new upload status, and deleted by id. Deletes and status updates send one provider call
 * for each entity in the list.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.ActionEntity;
import com.elnenix.yangfan.db.table.ActionTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 动作轨迹数据库操作
 */
public class ActionDao extends BaseDao {

    private static ActionDao mDao;

    /**
     * Created on the first call, so AppApplication must already be available when any caller first
     * asks for the DAO.
     */
    public static ActionDao getDao() {
        if (mDao == null) {
            mDao = new ActionDao();
        }
        return mDao;
    }

    private ActionDao() {
        super(AppApplication.getApp().getApplicationContext(), ActionTable.URI, ActionTable.select_columns);
    }

    /**
     * 插入单条动作轨迹记录
     *
     * @param actionEntity
     */
    public void insert(ActionEntity actionEntity) {
        insert(actionEntity.toContentValue());
    }


    /**
     * 根据ID删除表数据
     *
     * @param actionEntityList
     */
    public void deleteActionsList(List<ActionEntity> actionEntityList) {
        for (ActionEntity action : actionEntityList) {
            // Each id becomes the string argument for the "id=?" selection; a null list throws
            // NullPointerException when the loop starts.
            delete("id=?", new String[]{action.getId() + ""});
        }
    }


    /**
     * 根据集合集合更新
     *
     * @param actionEntityList
     */
    public void updateUpLoadStatusByList(List<ActionEntity> actionEntityList, int uploadstatus) {
        // One ContentValues object is built once and reused for every row, because only the
        // uploadstatus column changes.
        ContentValues contentValues = new ContentValues();
        contentValues.put("uploadstatus", uploadstatus);
        for (ActionEntity action : actionEntityList) {
            update("id=?", new String[]{action.getId() + ""}, contentValues);
        }

    }

    /**
     * 查询表中待上传的行为
     *
     * @return
     */
    public ArrayList<ActionEntity> getAllUpLoadRecord() {
        ArrayList<ActionEntity> actions = new ArrayList<>();
        // Selection arguments are strings, so status 2 (rows waiting for upload, per the method
        // comment) is passed as "2".
        Cursor cursor = query("uploadstatus=?", new String[]{"2"});
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    ActionEntity action = new ActionEntity(cursor);
                    // Rows that ActionEntity reports as empty are left out of the result.
                    if (!action.isEmpty()) {
                        actions.add(action);
                    }
                } while (cursor.moveToNext());
            }
        }
        // closeCursor accepts null, which covers a query that failed and returned no cursor.
        closeCursor(cursor);
        KLog.d("count=" + actions.size());
        return actions;
    }
}
