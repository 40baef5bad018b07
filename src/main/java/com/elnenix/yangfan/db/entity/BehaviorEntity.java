/*
 * Holds one behavior log record and maps it to and from a database row whose column names differ
 * from the field names: logtype is stored as type, time as date, result as status and desc as
 * describe. The cursor constructor reads the current row, and toContentValue writes every field
 * except id.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class BehaviorEntity extends BaseEntity {
    private int id = -1;
    private String time = "";
    private int logtype = -1;
    private String tag = "";
    private String result = "";
    private String desc = "";

    public BehaviorEntity() {
    }

    /**
     * Reads the row at the cursor's current position. A missing column ends the reads in the
     * shared try, so later fields keep their defaults.
     */
    public BehaviorEntity(Cursor cursor) {
        if (!cursorHasData(cursor))
            return;
        try {

            id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            tag = cursor.getString(cursor.getColumnIndexOrThrow("tag"));
            logtype = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
            time = cursor.getString(cursor.getColumnIndexOrThrow("date"));
            result = cursor.getString(cursor.getColumnIndexOrThrow("status"));
            desc = cursor.getString(cursor.getColumnIndexOrThrow("describe"));
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getLogtype() {
        return logtype;
    }

    public void setLogtype(int logtype) {
        this.logtype = logtype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public boolean isEmpty() {
        // Empty only when all four strings are empty and logtype is still -1. id is ignored, so a
        // row whose other columns are blank and whose type is -1 counts as empty.
        return TextUtils.isEmpty(time + tag + desc + result) && logtype == -1;
    }

    @Override
    public ContentValues toContentValue() {
        // Empty data gives null rather than a values set, so callers must check for null before
        // inserting.
        if (isEmpty()) {
            KLog.d("是空数据");
            return null;
        }
        ContentValues values = new ContentValues();
        values.put("tag", tag);
        values.put("type", logtype);
        values.put("date", time);
        values.put("status", result);
        values.put("describe", desc);
        return values;
    }
}
