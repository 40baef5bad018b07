/*
 * Manages the column table: it replaces rows from server lists, reads columns by parent, section
 * category, subscription flag or local type, and updates name, id or the new flag. Most reads go
 * through BaseDao.query on CategoryTable.URI and map each row through ColumnEntity to a
 * ColumnBean. A few use custom paths under UserProvider.USER_URI that the provider resolves
 * itself. A replace sends the delete and all inserts in one applyBatch call. Errors mostly become
 * empty or null results, but the two single-row update methods rethrow what they catch.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.UserProvider;
import com.elnenix.yangfan.db.entity.ColumnEntity;
import com.elnenix.yangfan.db.table.CategoryTable;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.SimpleColumnBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 栏目数据库操作
 */
public class CategoryDao extends BaseDao {
    private static CategoryDao mDao;

    public static CategoryDao getDao() {
        if (mDao == null) {
            mDao = new CategoryDao();
        }
        return mDao;
    }

    private CategoryDao() {
        super(AppApplication.getApp().getApplicationContext(), CategoryTable.URI, CategoryTable.select_columns);
    }

    /**
     * 获取栏目数据时需要删除表中数据再插入
     *
     * @param columnEntities
     */
    public void batchDelAndInsertColumns(List<ColumnEntity> columnEntities) {
        // A null parent id makes the batch delete the whole table before inserting.
        batchParentIdDelAndInsertColumns(null, columnEntities);
    }

    /**
     * 获取栏目数据时需要删除父栏目类型id下的数据再插入
     *
     * @param parentId
     * @param listColumns
     */
    public void batchParentIdDelAndInsertColumns(String parentId, List<ColumnEntity> listColumns) {
        // Only a null list is ignored; an empty list still deletes. For example, parentId "5" with
        // an empty list removes every row whose parentId is 5 and inserts nothing.
        if (listColumns == null) {
            return;
        }
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // 新增先删除
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newDelete(CategoryTable.URI);
        // TextUtils.isEmpty treats null and "" alike, and both lead to an unfiltered delete.
        if (TextUtils.isEmpty(parentId)) {
            operations.add(builder.build());
        } else {
            // Otherwise only rows under that parent are removed before the inserts.
            operations.add(builder.withSelection("parentId =? ", new String[]{parentId}).build());
        }

        // Inserts are queued after the delete, in list order; a null entry queues an insert with
        // null values.
        for (int i = 0; i < listColumns.size(); i++) {
            ColumnEntity entity = listColumns.get(i);
            operations.add(ContentProviderOperation
                    .newInsert(CategoryTable.URI)
                    .withValues(entity == null ? null : entity.toContentValue())
                    .build());
        }
        // The result array is discarded, and BaseDao only logs failures, so the caller cannot tell
        // whether the replace succeeded.
        applyBatch(operations);
    }

    /**
     * 插入已经排序了的节目单id数据
     *
     * @param columnBeanList
     */
    public void insertSortedColumnIds(List<ColumnBean> columnBeanList) {
        // Unlike the batch methods, nothing is deleted first; rows are only added.
        if (columnBeanList == null || columnBeanList.size() == 0) {
            return;
        }
        ContentValues[] valuesArray = new ContentValues[columnBeanList.size()];
        for (int i = 0, size = columnBeanList.size(); i < size; i++) {
            // Each ColumnBean is converted through ColumnEntity to get its ContentValues.
            valuesArray[i] = new ColumnEntity(columnBeanList.get(i)).toContentValue();
        }
        // The inserted count is ignored.
        bulkInsert(valuesArray);
    }

    public ColumnBean getColumnBeanById(final String columnId) {
        KLog.d(columnId);
        // getColumnById never returns null, so an unknown id yields the ColumnBean of an empty
        // ColumnEntity.
        return getColumnById(columnId).toColumnBean();
    }


    /**
     * 获取某父栏目类型的所有子类型
     *
     * @param parentId
     * @return
     */
    public ArrayList<ColumnBean> getAllColumnBeanByParentId(String parentId) {
        KLog.d(parentId);
        ArrayList<ColumnBean> columnBeans = new ArrayList<>();
        // The cursor comes from a custom provider path; a null or empty cursor gives an empty
        // list.
        Cursor cursor = getParentColumnBeanCursor(parentId);
        if (CategoryDao.cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    // Unlike the action and behavior DAOs, rows are not filtered by emptiness
                    // here.
                    columnBeans.add(new ColumnEntity(cursor).toColumnBean());
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return columnBeans;
    }

    /**
     * 获取所有主栏目以及功能块
     *
     * @return
     */
    public ArrayList<ColumnBean> getAllSectionBean() {
        ArrayList<ColumnBean> columnBeans = new ArrayList<>();
        Cursor cursor = getAllSectionBeanCursor();
        if (CategoryDao.cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    columnBeans.add(new ColumnEntity(cursor).toColumnBean());
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return columnBeans;
    }


    /**
     * 获取栏目管理界面所有主栏目
     *
     * @return
     */
    public ArrayList<ColumnBean> getAllMainSections() {
        ArrayList<ColumnBean> columnBeans = new ArrayList<ColumnBean>();
        // The constant is turned into a string because selection arguments are compared as text.
        Cursor cursor = query("sectionCategory = ? ", new String[]{String.valueOf(ValueConstant.SECTION_CATEGORY_MAIN)});
        if (CategoryDao.cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    columnBeans.add(new ColumnEntity(cursor).toColumnBean());
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return columnBeans;
    }

    /**
     * 获取所有功能块数据
     * @return
     */
    public ArrayList<ColumnBean> getAllFuncSections() {
        ArrayList<ColumnBean> columnBeans = new ArrayList<ColumnBean>();
        // The same query as for main sections, with the function-section category value.
        Cursor cursor = query("sectionCategory = ? ", new String[]{String.valueOf(ValueConstant.SECTION_CATEGORY_FUCTION)});
        if (CategoryDao.cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    columnBeans.add(new ColumnEntity(cursor).toColumnBean());
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return columnBeans;
    }

    /**
     * 获取所有可以订阅的节目单功能块以及可订阅的栏目
     *
     * @return
     */
    public ArrayList<ColumnBean> getAllSubscribeColumnBean() {
        KLog.d();
        ArrayList<ColumnBean> columnBeans = new ArrayList<>();
        // Rows whose canSubscribeFlag is 1.
        Cursor cursor = query("canSubscribeFlag = ? ", new String[]{String.valueOf(1)});
        if (CategoryDao.cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    columnBeans.add(new ColumnEntity(cursor).toColumnBean());
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return columnBeans;
    }


    /**
     * 获取所有可以默认订阅的节目单功能块以及默认可以订阅的栏目
     *
     * @return
     */
    public ArrayList<ColumnBean> getAllDefSubscribeColumnBean() {
        KLog.d();
        ArrayList<ColumnBean> columnBeans = new ArrayList<>();
        // Rows whose defaultSubscribeFlag is 1.
        Cursor cursor = query("defaultSubscribeFlag = ? ", new String[]{String.valueOf(1)});
        if (CategoryDao.cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                do {
                    columnBeans.add(new ColumnEntity(cursor).toColumnBean());
                } while (cursor.moveToNext());
            }
        }
        closeCursor(cursor);
        return columnBeans;
    }


    /**
     * 当前栏目表是否有主栏目功能块数据
     *
     * @return
     */
    public boolean hasSectionData() {
        Cursor cursor = getAllSectionBeanCursor();
        try {
            // True when the section-category query returns at least one row; the finally block
            // closes the cursor before the value reaches the caller.
            return CategoryDao.cursorHasData(cursor);
        } finally {
            closeCursor(cursor);
        }
    }

    /**
     * 根据ID获取单个栏目或者功能块
     *
     * @return
     */
    public ColumnEntity getColumnById(final String id) {
        // Returned unchanged when no row matches, so callers receive an empty entity instead of
        // null.
        ColumnEntity columnTemp = new ColumnEntity();
        // When several rows share the id, only the first is used.
        Cursor cursor = query("id =?", new String[]{id});
        if (CategoryDao.cursorHasData(cursor)) {
            if (cursor.moveToFirst()) {
                columnTemp = new ColumnEntity(cursor);
            }
        }
        closeCursor(cursor);
        return columnTemp;
    }

    /**
     * 根据parentId获取对应的id集合
     *
     * @return
     */
    public List<String> getAllColumnIdFromParentId(String parentId) {

        List<String> list = new ArrayList<String>();
        Cursor cursor = null;
        try {
            // Builds a path such as ".../query_section_from_parent_id/all/12" for parentId "12"; a
            // null parentId becomes the text "null".
            Uri url = Uri.withAppendedPath(UserProvider.USER_URI, "query_section_from_parent_id/"
                    + BaseDao.COMMFLAG + "/" + parentId);
            cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(url, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Only column 0 of each row is read, so the result depends on the projection
                    // the provider uses for this path.
                    list.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }
        return list;
    }

    /**
     * 获取对应父栏目下的所有子类型
     *
     * @param parentId
     * @return
     */
    private Cursor getParentColumnBeanCursor(String parentId) {
        KLog.d("parentId=" + parentId);
        Cursor cursor = null;
        try {
            // Path form is "query_page_notices/all/<parentId>", resolved by the provider rather
            // than by the table URI.
            Uri url = Uri.withAppendedPath(UserProvider.USER_URI, "query_page_notices/" + COMMFLAG + "/" + parentId);
            cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(url, null, null, null, null);
        } catch (Exception e) {
            KLog.e("Exception", e);
            // After an exception the cursor is still null, and that is what gets returned.
            return cursor;
        }
        if (cursor == null) {
            KLog.d("cursor==null");
        }
        return cursor;
    }

    /**
     * 获取所有栏目包含功能块的数据
     *
     * @return
     */
    private Cursor getAllSectionBeanCursor() {
        Cursor cursor = null;
        try {
            Uri url = Uri.withAppendedPath(UserProvider.USER_URI, "query_section_category");
            cursor = AppApplication.getApp().getApplicationContext().getContentResolver().query(url, null, null, null, null);
        } catch (Exception e) {
            KLog.e("Exception", e);
            return cursor;
        }
        if (cursor == null) {
            KLog.d("cursor==null");
        }
        return cursor;
    }


    /**
     * 根据组id和新状态值,更新新状态部分数据
     *
     * @param id
     */
    public void updateNewStatusById(final String id) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("isnew", "0");
            // The selection reads "isnew =?AND id =?" with the arguments "1" and id, so only a row
            // still flagged as new is reset to "0".
            update("isnew =?" + "AND id =?", new String[]{"1", id}, contentValues);
        } catch (Exception e) {
            KLog.e("Exception", e);
            throw e;
        }

    }


    /**
     * 获取运营商新状态需要提醒的栏目个数
     *
     * @return 个数
     */
    public int getIsnewColumnCount(String parendId) {

        // Every matching row is converted only to be counted; the result is the number of rows
        // flagged as new under the parent, or 0 on failure.
        List<ColumnBean> columnBeans = new ArrayList<ColumnBean>();
        Cursor cursor = null;
        try {
            cursor = query("isnew =?" + " AND parentId = ?", new String[]{"1", parendId});
            if (CategoryDao.cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    do {
                        columnBeans.add(new ColumnEntity(cursor).toColumnBean());
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }

        return columnBeans.size();
    }

    /**
     * 获取本地栏目管理列表
     *
     * @return
     */
    public List<ColumnEntity> getLocColumn(String parendId) {

        // Stays null when there are no rows or the query fails, so callers must check for null
        // rather than for an empty list.
        List<ColumnEntity> columnEntityList = null;
        Cursor cursor = null;
        try {
            // With no parent id, every local-type column is returned regardless of parent.
            if (TextUtils.isEmpty(parendId))
                cursor = query("columnType = ?", new String[]{String.valueOf(ValueConstant.COLUMN_TYPE_LOC)});
            else
                cursor = query("columnType = ? AND parentId = ?", new String[]{String.valueOf(ValueConstant.COLUMN_TYPE_LOC), parendId});
            if (CategoryDao.cursorHasData(cursor)) {
                if (cursor.moveToFirst()) {
                    // The list is created only after a first row is found.
                    columnEntityList = new ArrayList<ColumnEntity>();
                    do {
                        ColumnEntity columnEntity = new ColumnEntity(cursor);
                        columnEntityList.add(columnEntity);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        } finally {
            closeCursor(cursor);
        }

        return columnEntityList;
    }


    /**
     * 返回所有本地栏目管理的id,用","分隔
     *
     * @return
     */
    public String getAllLocColumnIds() {
        String ids = "";
        // Passing "" takes the no-parent branch, so this covers every local column.
        List<ColumnEntity> columnEntityList = getLocColumn("");
        if (columnEntityList != null && columnEntityList.size() > 0) {
            for (ColumnEntity entity : columnEntityList) {
                // Entities with empty ids are skipped and add no separator.
                if (!TextUtils.isEmpty(entity.getId()))
                    ids += entity.getId() + ",";
            }
            // Removes the trailing comma: ids "a" and "b" build "a,b," and become "a,b". Returns
            // null if no id was kept.
            if (ids.length() > 0)
                ids = ids.substring(0, ids.length() - 1);
            else
                return null;
        } else
            return null;
        return ids;
    }


    /**
     * 修改本地栏目所对应的服务器端的栏目名称和栏目id字段
     *
     * @param id
     * @param columnBean
     */
    public void updateLocColumn(String id, SimpleColumnBean columnBean) {
        try {
            ContentValues contentValues = new ContentValues();
            // Overwrites the name and the id of the row that matches the old id, so later lookups
            // must use the new id.
            contentValues.put("name", columnBean.getColumnName());
            contentValues.put("id", columnBean.getColumnId());
            update("id = ? ", new String[]{id}, contentValues);
        } catch (Exception e) {
            KLog.e("Exception", e);
            throw e;
        }
    }
}
