/*
 * Holds one action record and moves it between a database cursor row and ContentValues for
 * insertion. The cursor constructor reads the row at the cursor's current position, so the caller
 * must move the cursor onto a row first. toContentValue writes the same columns back, except id.
 * isEmpty decides whether there is anything to store, and toContentValue returns null instead of
 * values when there is not.
 */
package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class ActionEntity extends BaseEntity {
    /**
     * isEmpty tests for these defaults of -1 and empty strings; id stays -1 unless it is read from
     * a cursor or set.
     */
    private int id = -1;
    private String actiontype = "";
    private String actiontext = "";
    private String actiondesc = "";
    private String createtime = "";
    private int uploadstatus = -1;
    private String extinfo = "";

    public ActionEntity() {
    }

    /**
     * All columns are read inside one try. If a column is missing, getColumnIndexOrThrow throws
     * and the reads stop there: fields already read keep their values and the rest keep their
     * defaults.
     */
    public ActionEntity(Cursor cursor) {
        if (!cursorHasData(cursor))
            return;
        try {

            id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            actiontext = cursor.getString(cursor.getColumnIndexOrThrow("actiontext"));
            actiontype = cursor.getString(cursor.getColumnIndexOrThrow("actiontype"));
            actiondesc = cursor.getString(cursor.getColumnIndexOrThrow("actiondesc"));
            uploadstatus = cursor.getInt(cursor.getColumnIndexOrThrow("uploadstatus"));
            createtime = cursor.getString(cursor.getColumnIndexOrThrow("createtime"));
            extinfo = cursor.getString(cursor.getColumnIndexOrThrow("extinfo"));
        } catch (Exception e) {
            KLog.e("Exception", e);
        }
    }

    public int getUploadstatus() {
        return uploadstatus;
    }

    public void setUploadstatus(int uploadstatus) {
        this.uploadstatus = uploadstatus;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getActiondesc() {
        return actiondesc;
    }

    public void setActiondesc(String actiondesc) {
        this.actiondesc = actiondesc;
    }

    public String getActiontext() {
        return actiontext;
    }

    public void setActiontext(String actiontext) {
        this.actiontext = actiontext;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getExtinfo() {
        return extinfo;
    }

    public void setExtinfo(String extinfo) {
        this.extinfo = extinfo;
    }

    @Override
    public boolean isEmpty() {
        // The strings are joined before the test, so one non-empty string makes the entity
        // non-empty, and so does an uploadstatus other than -1, such as 0. A null string joins as
        // the text null and also counts as non-empty.
        return TextUtils.isEmpty(createtime + actiontype + actiontext + actiondesc + extinfo) && uploadstatus == -1;
    }

    @Override
    public ContentValues toContentValue() {
        if (isEmpty()) {
            KLog.d("是空数据");
            return null;
        }
        // id is not put, so these values never write the id column.
        ContentValues values = new ContentValues();
        values.put("actiontype", actiontype);
        values.put("actiontext", actiontext);
        values.put("actiondesc", actiondesc);
        values.put("createtime", createtime);
        values.put("uploadstatus", uploadstatus);
        values.put("extinfo", extinfo);
        return values;
    }
}
