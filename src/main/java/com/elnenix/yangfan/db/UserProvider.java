/*
 * Exposes one SQLite database through a ContentProvider, so the app reaches its local tables
 * (cache, categories, history, settings, subscriptions, notices, downloads and others) by content
 * URI. Every entry point first calls checkDatabase(), which lazily opens the database handle held
 * in the shared db field. Each call then dispatches on the code uriMatcher assigns to the URI.
 * Plain table URIs map straight to one table. Three category paths run hand-written SQL that joins
 * per-user settings into the category list. Writes notify observers of the table's URI, and
 * applyBatch wraps a whole batch of operations in one transaction on that same handle.
 */
package com.elnenix.yangfan.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.table.ActionTable;
import com.elnenix.yangfan.db.table.AnchorBehaviorTable;
import com.elnenix.yangfan.db.table.CacheTable;
import com.elnenix.yangfan.db.table.CategoryTable;
import com.elnenix.yangfan.db.table.ClickHistoryTable;
import com.elnenix.yangfan.db.table.DownLoadChildTable;
import com.elnenix.yangfan.db.table.DownLoadTable;
import com.elnenix.yangfan.db.table.HistoryTable;
import com.elnenix.yangfan.db.table.NoticeTable;
import com.elnenix.yangfan.db.table.RedPacketTable;
import com.elnenix.yangfan.db.table.SettingTable;
import com.elnenix.yangfan.db.table.SubscripteTable;

import java.util.ArrayList;

public class UserProvider extends ContentProvider {
    /**
     * Authority every URI below must carry; uriMatcher registers all its paths under it, so a URI
     * with another authority never matches.
     */
    public static final String AUTHORITY = "com.galnefen.intellipeony2.db.UserProvider";
    public static final Uri USER_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Match codes handed out by uriMatcher; the switches only need them to be distinct, and 2002
     * to 2004 are the codes of the category views that sit beside category_table.
     */
    private static final int cache_table = 1000;/* 缓存表 */
    private static final int category_table = 2000;/* 栏目类型 */
    private static final int history_table = 4000;/* 历史记录表 */
    private static final int setting_table = 7000;/* 选项表 */
    private static final int action_table = 8000;
    private static final int subscripte_table = 10000;/* 订阅表 */
    private static final int contribution_table = 9000;/* 投稿保存表 */
    /**
     * 通知中心
     */
    private static final int notice_table = 12000;
    private static final int behavior_table = 14000;
    private static final int click_history_table = 15000;
    /**
     * 下载的栏目
     */
    private static final int download_table = 16000;
    private static final int redpacket_table = 17000;
    private static final int downloadchild_table = 18000;
    /**
     * Built once in the static block and shared by all instances; read-only after class
     * initialisation.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Public first path segments callers use to build the category-view URIs; QUERY_ALL_CATEGORY's
     * path is paired with the query_parent_category code.
     */
    public static final String QUERY_SECTION_CATEGORY = "query_section_category";
    private static final int query_parent_category = 2002;
    public static final String QUERY_ALL_CATEGORY = "query_page_notices";
    private static final int query_section_category = 2003;
    public static final String QUERY_SECTION_FROM_PARENT_ID = "query_section_from_parent_id";
    private static final int query_section_from_parent_id = 2004;

    /**
     * Single handle shared by query, insert, delete, update and applyBatch; it is replaced only
     * when checkDatabase finds it null or closed.
     */
    private SQLiteDatabase db;

    static {
        // NO_MATCH as the root code means an unregistered URI matches as -1 and falls into each
        // switch's default branch.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "t_cache", cache_table);
        uriMatcher.addURI(AUTHORITY, "t_category", category_table);
        // Each * matches exactly one segment, so this entry accepts only prefix/a/b; a URI with
        // one or three extra segments does not match.
        uriMatcher.addURI(AUTHORITY, QUERY_ALL_CATEGORY + "/*/*", query_parent_category);
        // No wildcard here, so only the bare path matches; that query takes no arguments from the
        // URI.
        uriMatcher.addURI(AUTHORITY, QUERY_SECTION_CATEGORY, query_section_category);
        uriMatcher.addURI(AUTHORITY, QUERY_SECTION_FROM_PARENT_ID + "/*/*", query_section_from_parent_id);
        uriMatcher.addURI(AUTHORITY, "t_history", history_table);
        uriMatcher.addURI(AUTHORITY, "t_setting", setting_table);
        uriMatcher.addURI(AUTHORITY, "t_action", action_table);
        uriMatcher.addURI(AUTHORITY, "t_subscrip", subscripte_table);
        uriMatcher.addURI(AUTHORITY, "t_notice", notice_table);
        uriMatcher.addURI(AUTHORITY, "t_userbehavior", behavior_table);
        uriMatcher.addURI(AUTHORITY, "t_clickhistory", click_history_table);
        uriMatcher.addURI(AUTHORITY, "t_download", download_table);
        uriMatcher.addURI(AUTHORITY, "t_redpacket", redpacket_table);
        uriMatcher.addURI(AUTHORITY, "t_downloadchild", downloadchild_table);
    }

    /**
     * Synchronized so two threads finding the handle missing do not both open it. Returns false
     * only when the helper yields null; each public method then bails out with null or -1 before
     * touching db.
     */
    public synchronized boolean checkDatabase() {
        if (db == null || !db.isOpen()) {
            // Runs on the first call and again whenever a handle was closed, so callers never need
            // to open the database themselves.
            db = new UserDBHelper(getContext()).getdatabase();
        }
        return db == null ? false : true;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (uriMatcher.match(uri)) {
            default:
                break;
        }
        throw new IllegalArgumentException("Unsupported URI: " + uri);
    }

    /**
     * Table URIs pass projection, selection, arguments and sort order straight to
     * SQLiteDatabase.query. The three category-view codes ignore all four and build their SQL and
     * arguments from the URI alone. The caller owns the returned cursor and must close it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor result = null;
        // A null cursor here means the database could not be opened, not that no rows matched.
        if (!checkDatabase()) {
            return null;
        }
        switch (uriMatcher.match(uri)) {
            case cache_table:
                result = db.query("t_cache", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case category_table:
                result = db.query("t_category", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            // Lists the children of one parent category for one user. The inner select left-joins
            // t_setting rows of type 1 whose commonkey is the category id and whose userid is the
            // first argument. When such a row exists, its commonvalue replaces serversort. Rows
            // sort by display descending, then by that possibly user-overridden sort value.
            case query_parent_category:
                // path segments: 1 = user id, 2 = parent id
                String query = "select t.id as id,t.parentId as parentId,t.contentUrl as contentUrl,t.name as name,t.iconnormal as iconnormal"
                        + ",t.iconpress as iconpress,t.display as display,t.serverstyle as serverstyle"
                        + ",t.isnew as isnew,t.extinfo as extinfo,(case when t.commonvalue is null then t.serversort else t.commonvalue end ) as serversort"
                        + ", columnType as columnType, t.sectionType as sectionType, t.dataType as dataType, t.iconType as iconType, t.columnCategory as columnCategory"
                        + ", t.canSubscribeFlag as canSubscribeFlag, t.defaultSubscribeFlag as defaultSubscribeFlag, t.sectionCategory as sectionCategory"
                        + ", t.actionType as actionType, t.actionUrl as actionUrl, t.topStyle as topStyle"
                        + ", t.columnSpecialId as columnSpecialId, t.govDisplayNum as govDisplayNum"
                        + ", t.govShowCategory as govShowCategory, t.plateId as plateId, t.description as description"
                        + ", t.actionContentId as actionContentId, t.moduleType as moduleType, t.realtimeFlag as realtimeFlag, t.level as level"
                        + ",t.showTitleFlg as showTitleFlg "
                        + "from (select g.*,s.type,s.commonkey,s.commonvalue,s.userid from t_category g "
                        + "left join t_setting s on s.type=1 and g.id=s.commonkey and s.userid=?) t where parentId"
                        + "=? order by display desc,serversort";

                KLog.d(query);
                result = db.rawQuery(query, new String[]{uri.getPathSegments().get(1),
                        uri.getPathSegments().get(2)});
                break;
            case query_section_category:
                // Top-level categories only, the rows whose parentId is null. There is no join
                // with t_setting, so the server's own serversort orders them after display
                // descending.
                String query_path_category = "select t.id as id, t.parentId as parentId, t.contentUrl as contentUrl,"
                        + "t.name as name, t.iconnormal as iconnormal, t.iconpress as iconpress, t.display as display, "
                        + "t.serverstyle as serverstyle, t.isnew as isnew, t.extinfo as extinfo, t.serversort as serversort, "
                        + "t.columnType as columnType, t.sectionType as sectionType, t.dataType as dataType, t.iconType as iconType, "
                        + "t.columnCategory as columnCategory, t.canSubscribeFlag as canSubscribeFlag, t.defaultSubscribeFlag as defaultSubscribeFlag, "
                        + "t.sectionCategory as sectionCategory, t.actionType as actionType, t.actionUrl as actionUrl, "
                        + "t.topStyle as topStyle, t.columnSpecialId as columnSpecialId, t.govDisplayNum as govDisplayNum, "
                        + "t.govShowCategory as govShowCategory, t.plateId as plateId, t.description as description, "
                        + "t.actionContentId as actionContentId, t.moduleType as moduleType, t.realtimeFlag as realtimeFlag, t.level as level"
                        + ",t.showTitleFlg as showTitleFlg " + "from " + "t_category" + " t where parentId" + " is null order by display desc,serversort";
                KLog.d(query_path_category);
                // The SQL has no ? placeholders, so the argument array is null.
                result = db.rawQuery(query_path_category, null);
                break;
            case query_section_from_parent_id:
                // Same per-user join and sort override as the query_parent_category case, with the
                // user id and parent id bound in that order.
                String query2 = "select t.id as id, t.parentId as parentId, t.contentUrl as contentUrl,"
                        + "t.name as name, t.iconnormal as iconnormal, t.iconpress as iconpress, t.display as display, "
                        + "t.serverstyle as serverstyle, t.isnew as isnew, t.extinfo as extinfo, (case when t.commonvalue is null then t.serversort else t.commonvalue end ) as serversort, "
                        + "t.columnType as columnType, t.sectionType as sectionType, t.dataType as dataType, t.iconType as iconType, "
                        + "t.columnCategory as columnCategory, t.canSubscribeFlag as canSubscribeFlag, t.defaultSubscribeFlag as defaultSubscribeFlag, "
                        + "t.sectionCategory as sectionCategory, t.actionType as actionType, t.actionUrl as actionUrl, "
                        + "t.topStyle as topStyle, t.columnSpecialId as columnSpecialId, t.govDisplayNum as govDisplayNum, "
                        + "t.govShowCategory as govShowCategory, t.plateId as plateId, t.description as description, "
                        + "t.actionContentId as actionContentId, t.moduleType as moduleType, t.realtimeFlag as realtimeFlag, t.level as level"
                        + ",t.showTitleFlg as showTitleFlg " + "from " + "(select g.*,s.type,s.commonkey,s.commonvalue,s.userid from t_category g "
                        + "left join t_setting s on s.type=1 and g.id=s.commonkey and s.userid=?) t where parentId =  ?"
                        + " order by display desc,serversort";
                KLog.d(query2);
                // For query_section_from_parent_id/42/7 the bindings are s.userid = 42 and
                // parentId = 7; a URI missing either segment never reaches here because the
                // matcher needs both.
                result = db.rawQuery(query2, new String[]{uri.getPathSegments().get(1),
                        uri.getPathSegments().get(2)});
                break;
            case history_table:
                result = db.query("t_history", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case setting_table:
                result = db.query("t_setting", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case action_table:
                result = db.query("t_action", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case subscripte_table:
                result = db.query("t_subscrip", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case notice_table:
                result = db.query("t_notice", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case behavior_table:
                result = db.query("t_userbehavior", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case click_history_table:
                result = db.query("t_clickhistory", projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case download_table:
                result = db.query("t_download",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case redpacket_table:
                result = db.query("t_redpacket",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            case downloadchild_table:
                result = db.query("t_downloadchild",projection,selection,selectionArgs,null,null,sortOrder);
                break;
            // An unmatched URI leaves result null, so callers get null just as when the database
            // fails to open.
            default:
                break;
        }
        return result;
    }

    /**
     * Inserts values into the table the URI names and notifies that table's observers. On success
     * it returns the request URI unchanged, without the new row id appended. It returns null when
     * the database is unavailable, the URI is unknown or the insert fails.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long row = -1;
        if (!checkDatabase()) {
            return null;
        }
        switch (uriMatcher.match(uri)) {
            case cache_table:
                row = db.insert("t_cache", null, values);
                // Uses the long overload of notifyChange. A failed insert yields -1, which the id
                // > -1 check in notifyChange filters out, so no notification is sent.
                notifyChange(CacheTable.URI, row);
                break;
            case category_table:
                row = db.insert("t_category", null, values);
                notifyChange(CategoryTable.URI, row);
                break;
            case history_table:
                row = db.insert("t_history", null, values);
                notifyChange(HistoryTable.URI, row);
                break;
            case setting_table:
                row = db.insert("t_setting", null, values);
                notifyChange(SettingTable.URI, row);
                break;
            case action_table:
                row = db.insert("t_action", null, values);
                notifyChange(ActionTable.URI, row);
                break;
            case subscripte_table:
                row = db.insert("t_subscrip", null, values);
                notifyChange(SubscripteTable.URI, row);
                break;
            case notice_table:
                row = db.insert("t_notice", null, values);
                notifyChange(NoticeTable.URI, row);
                break;
            case behavior_table:
                row = db.insert("t_userbehavior", null, values);
                notifyChange(AnchorBehaviorTable.URI, row);
                break;
            case click_history_table:
                row = db.insert("t_clickhistory", null, values);
                notifyChange(ClickHistoryTable.URI, row);
                break;
            case download_table:
                row = db.insert("t_download", null, values);
                notifyChange(DownLoadTable.URI, row);
                break;
            case redpacket_table:
                row = db.insert("t_redpacket",null,values);
                notifyChange(RedPacketTable.URI,row);
                break;
            case downloadchild_table:
                row = db.insert("t_downloadchild",null,values);
                notifyChange(DownLoadChildTable.URI,row);
                break;
            default:
                break;
        }
        // SQLiteDatabase.insert returns -1 on failure, and row stays -1 for an unmatched URI;
        // either way the caller receives null instead of the URI.
        if (row <= 0) {
            uri = null;
        }
        return uri;
    }

    /**
     * Deletes the rows matching selection from the URI's table and returns the number removed. It
     * returns -1 when the database cannot be opened or the URI matches no table.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = -1;
        if (!checkDatabase()) {
            // -1 stays distinct from a legitimate count of 0, so callers can tell "nothing
            // matched" from "not handled".
            return -1;
        }
        switch (uriMatcher.match(uri)) {
            case cache_table:
                result = db.delete("t_cache", selection,
                        selectionArgs);
                // The appended id is the deleted-row count. For example, removing 3 rows notifies
                // CacheTable.URI/3, and removing none still notifies CacheTable.URI/0, because 0
                // passes the id > -1 check.
                notifyChange(CacheTable.URI, result);
                break;
            case category_table:
                result = db.delete("t_category", selection,
                        selectionArgs);
                notifyChange(CategoryTable.URI, result);
                break;
            case history_table:
                result = db.delete("t_history", selection,
                        selectionArgs);
                notifyChange(HistoryTable.URI, result);
                break;
            case setting_table:
                result = db.delete("t_setting", selection,
                        selectionArgs);
                notifyChange(SettingTable.URI, result);
                break;
            case action_table:
                result = db.delete("t_action", selection,
                        selectionArgs);
                notifyChange(ActionTable.URI, result);
                break;
            case subscripte_table:
                result = db.delete("t_subscrip", selection,
                        selectionArgs);
                notifyChange(SubscripteTable.URI, result);
                break;
            case notice_table:
                result = db.delete("t_notice", selection,
                        selectionArgs);
                notifyChange(NoticeTable.URI, result);
                break;
            case behavior_table:
                result = db.delete("t_userbehavior", selection,
                        selectionArgs);
                notifyChange(AnchorBehaviorTable.URI, result);
                break;
            case click_history_table:
                result = db.delete("t_clickhistory", selection,
                        selectionArgs);
                notifyChange(ClickHistoryTable.URI, result);
                break;
            case download_table:
                result = db.delete("t_download",selection,selectionArgs);
                notifyChange(DownLoadTable.URI, result);
                break;
            case redpacket_table:
                result = db.delete("t_redpacket",selection,selectionArgs);
                notifyChange(RedPacketTable.URI,result);
                break;
            case downloadchild_table:
                result = db.delete("t_downloadchild", selection, selectionArgs);
                notifyChange(DownLoadChildTable.URI, result);
                break;
            default:
                break;
        }
        // Stays -1 for an unmatched URI; no notification is sent in that case because no branch
        // ran.
        return result;
    }

    /**
     * Mirrors delete: it applies values to the rows matching selection and returns the affected
     * count, or -1 when the database is unavailable or the URI is unknown. Each branch notifies
     * the table URI with that count appended.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        int result = -1;
        if (!checkDatabase()) {
            return -1;
        }
        switch (uriMatcher.match(uri)) {
            case cache_table:
                result = db.update("t_cache", values, selection,
                        selectionArgs);
                // As in delete, the appended number is the affected-row count. Updating 2 rows
                // notifies CacheTable.URI/2.
                notifyChange(CacheTable.URI, result);
                break;
            case category_table:
                result = db.update("t_category", values, selection,
                        selectionArgs);
                notifyChange(CategoryTable.URI, result);
                break;
            case history_table:
                result = db.update("t_history", values, selection,
                        selectionArgs);
                notifyChange(HistoryTable.URI, result);
                break;
            case setting_table:
                result = db.update("t_setting", values, selection,
                        selectionArgs);
                notifyChange(SettingTable.URI, result);
                break;
            case action_table:
                result = db.update("t_action", values, selection,
                        selectionArgs);
                notifyChange(ActionTable.URI, result);
                break;
            case subscripte_table:
                result = db.update("t_subscrip", values,
                        selection, selectionArgs);
                notifyChange(SubscripteTable.URI, result);
                break;
            case notice_table:
                result = db.update("t_notice", values,
                        selection, selectionArgs);
                notifyChange(NoticeTable.URI, result);
                break;
            case behavior_table:
                result = db.update("t_userbehavior", values,
                        selection, selectionArgs);
                notifyChange(AnchorBehaviorTable.URI, result);
                break;
            case click_history_table:
                result = db.update("t_clickhistory", values,
                        selection, selectionArgs);
                notifyChange(ClickHistoryTable.URI, result);
                break;
            case download_table:
                result = db.update("t_download",values,selection,selectionArgs);
                notifyChange(DownLoadTable.URI, result);
                break;
            case redpacket_table:
                result = db.update("t_redpacket",values,selection,selectionArgs);
                notifyChange(RedPacketTable.URI,result);
                break;
            case downloadchild_table:
                result = db.update("t_downloadchild",values,selection,selectionArgs);
                notifyChange(DownLoadChildTable.URI,result);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Used by delete and update with their int row counts. It skips the notification when there is
     * no context or resolver, when the number is negative, or when the table URI is null.
     */
    private void notifyChange(Uri uri, int id) {
        if (getContext() != null && getContext().getContentResolver() != null
                && id > -1 && uri != null) {
            // withAppendedId adds the number as a final path segment, e.g. a table URI plus 5
            // becomes that URI with /5. Observers registered on the table URI with descendant
            // matching still receive it.
            Uri contentUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(contentUri, null);
        }

    }

    /**
     * Long overload taking the row id from SQLiteDatabase.insert; the guards are the same as in
     * the int version, so a -1 from a failed insert sends nothing.
     */
    private void notifyChange(Uri uri, long id) {
        if (getContext() != null && getContext().getContentResolver() != null
                && id > -1 && uri != null) {
            Uri contentUri = ContentUris.withAppendedId(uri, id);
            getContext().getContentResolver().notifyChange(contentUri, null);
        }

    }

    /**
     * Runs the whole list of operations in one SQLite transaction. Either every operation's
     * effects are committed, or, if any operation throws, none are. It returns null without
     * running anything when the database cannot be opened.
     */
    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        if (!checkDatabase()) {
            return null;
        }
        // Begun on the shared db handle, so the insert, update and delete calls the base class
        // makes for each operation join this transaction, provided checkDatabase keeps the same
        // handle throughout.
        db.beginTransaction();
        try {
            // The base implementation applies each operation in order through this provider's
            // insert, update and delete. Their change notifications therefore go out as each
            // operation runs, before the transaction commits.
            ContentProviderResult[] results = super
                    .applyBatch(operations);
            // Reached only when no operation threw. Without it, endTransaction rolls back every
            // change made by the batch.
            db.setTransactionSuccessful();
            return results;
        } finally {
            // In finally so the transaction is always closed; after an exception it rolls back and
            // the exception propagates to the caller.
            db.endTransaction();
        }
    }
}
