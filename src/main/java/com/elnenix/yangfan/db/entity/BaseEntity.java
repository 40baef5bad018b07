/*
 * Base for the database entities: subclasses report whether they hold data and turn themselves
 * into ContentValues. The protected helpers read cursor columns so that a missing column does not
 * abort the caller.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;

import com.galnefen.android.log.KLog;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable{
    protected static final long serialVersionUID = -9032469266033690973L;

    /**
     * 判断 entity 中的数据是否为空
     * @return
     */
    public abstract boolean isEmpty();

    /**
     * 将数据库对象转化为用于插入的ContentValues
     * @return
     */
    public abstract ContentValues toContentValue();

    /**
     * On any failure, including a missing column, the error is logged and a fallback is returned:
     * an empty string here, -1 for getInt and getLong.
     */
    protected String getString(Cursor cursor, String column){
        try {
            return cursor.getString(cursor.getColumnIndexOrThrow(column));
        } catch (Exception e) {
            KLog.e(e);
        }
        return "";
    }

    protected int getInt(Cursor cursor, String column){
        try {
            return cursor.getInt(cursor.getColumnIndexOrThrow(column));
        } catch (Exception e) {
            KLog.e(e);
        }
        return -1;
    }

    protected long getLong(Cursor cursor, String column){
        try {
            return cursor.getLong(cursor.getColumnIndexOrThrow(column));
        } catch (Exception e) {
            KLog.e(e);
        }
        return -1;
    }

    /**
     * True only for a non-null, open cursor with at least one row; it does not check the cursor's
     * position.
     */
    protected boolean cursorHasData(Cursor cursor){
        return cursor != null && !cursor.isClosed() && cursor.getCount() != 0;
    }

}
