/*
 * Persists anchor-behavior records in the table at AnchorBehaviorTable.URI through BaseDao.
 * Entities are inserted one by one, read back in full, and removed either by id, with one provider
 * delete per entity, or all at once.
 */
package com.elnenix.yangfan.db.dao;

import android.database.Cursor;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.entity.BehaviorEntity;
import com.elnenix.yangfan.db.table.AnchorBehaviorTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播行为数据库操作
 */
public class AnchorBehaviorDao extends BaseDao {

    private static AnchorBehaviorDao mDao;

    public static AnchorBehaviorDao getDao() {
        if (mDao == null) {
            mDao = new AnchorBehaviorDao();
        }
        return mDao;
    }

    private AnchorBehaviorDao() {
        super(AppApplication.getApp().getApplicationContext(), AnchorBehaviorTable.URI, AnchorBehaviorTable.select_columns);
    }

    /**
     * 插入单条行为记录
     *
     * @param behaviorEntity
     */
    public void insert(BehaviorEntity behaviorEntity) {
        insert(behaviorEntity.toContentValue());
    }

    /**
     * 删除所有行为记录
     */
    public int clearBehaviorData() {
        // Null selection and arguments delete every row; the return value is the deleted count, or
        // 0 if the provider call threw.
        return delete(null, null);
    }

    /**
     * 根据ID删除表数据
     *
     * @param behaviorEntityList
     */
    public void deleteBehaviorList(List<BehaviorEntity> behaviorEntityList) {
        for (BehaviorEntity action : behaviorEntityList) {
            delete("id=?", new String[]{action.getId() + ""});
        }
    }

    /**
     * 查询表中所有行为记录
     *
     * @return
     */
    public ArrayList<BehaviorEntity> getAllBehaviorRecord() {
        ArrayList<BehaviorEntity> actions = new ArrayList<>();
        // Null selection returns every row, in the provider's default order.
        Cursor cursor = query(null, null);
        if (cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    BehaviorEntity action = new BehaviorEntity(cursor);
                    // Empty entities are skipped, so the list can be shorter than the cursor's row
                    // count.
                    if (!action.isEmpty()) {
                        actions.add(action);
                    }
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        KLog.d("count=" + actions.size());
        return actions;
    }
}
