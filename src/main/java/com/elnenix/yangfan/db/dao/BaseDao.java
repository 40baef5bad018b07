/*
 * Wraps ContentResolver calls against one table URI fixed at construction, so subclasses pass only
 * selections and values. Each wrapper catches exceptions and logs them, returning null, 0 or a
 * null array instead of throwing, so callers must read those values as failure. Queries always use
 * the column projection given to the constructor. The static cursor helpers let callers test and
 * close cursors without their own null checks.
 */
package com.elnenix.yangfan.db.dao;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.galnefen.android.log.KLog;

import java.util.ArrayList;

/**
 * 数据库操作基类
 */
public class BaseDao {

    /**
     * 通用flag
     */
    public static final String COMMFLAG = "all";
    /**
     * Used only to obtain the ContentResolver; the subclasses shown pass the application context.
     */
    private Context mContext = null;
    protected Uri mTableUri;
    protected String[] mSelect_columns;

    public BaseDao(Context context, Uri uri, String[] select_columns) {
        this.mContext = context;
        this.mTableUri = uri;
        this.mSelect_columns = select_columns;
    }


    /**
     * Returns the new row's URI, or null when the values are null or the provider call throws.
     */
    public Uri insert(ContentValues contentValues) {
        Uri result = null;
        if (contentValues == null) {
            return result;
        }
        try {
            result = mContext.getContentResolver().insert(mTableUri, contentValues);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return result;
    }


    protected Cursor query(String selection,
                           String[] selectionArgs) {
        // A null sort order leaves row order to the provider.
        return query(selection, selectionArgs, null);
    }

    protected Cursor query(String selection,
                           String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            // The cursor can be null, either because the resolver returned null or because an
            // exception was caught; callers test it with cursorHasData.
            cursor = mContext.getContentResolver().query(mTableUri, mSelect_columns,
                    selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return cursor;
    }


    protected int delete(String selection, String[] selectionArgs) {
        KLog.d();
        int count = 0;
        try {
            // The count stays 0 on exception, so a failure looks the same as a selection that
            // matched nothing.
            count = mContext.getContentResolver().delete(mTableUri, selection, selectionArgs);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        KLog.d("count=" + count);
        return count;
    }

    protected int update(String selection, String[] selectionArgs,
                         ContentValues values) {
        int count = 0;
        try {
            count = mContext.getContentResolver().update(mTableUri, values, selection, selectionArgs);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        return count;
    }


    protected int bulkInsert(ContentValues[] values) {
        int count = 0;
        try {
            // Returns the provider's inserted-row count, or 0 on failure.
            count = mContext.getContentResolver().bulkInsert(mTableUri, values);
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
        KLog.d("count=" + count);
        return count;
    }

    protected ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations) {
        try {
            // The batch goes to a fixed authority string rather than one derived from mTableUri,
            // so the operations' own URIs decide which tables they touch; any failure returns
            // null.
            return mContext.getContentResolver()
                    .applyBatch("com.galnefen.intellipeony2.db.UserProvider", operations);
        } catch (Exception e) {
            KLog.e("Exception", e);
            return null;
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    public static boolean cursorHasData(Cursor cursor) {
        // A true result means at least one row exists, but the cursor is not positioned, so
        // callers still call moveToFirst before reading.
        if (cursor == null || cursor.isClosed()
                || cursor.getCount() == 0) {
            return false;
        }
        return true;
    }
}
