package com.elnenix.yangfan.db.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.elnenix.yangfan.db.table.CacheTable;

/**
 * One row of t_cache: a request (url + params) and the response text stored for it.
 */
public class CacheEntity extends BaseEntity {
    private String url;
    private String params;
    private String result;

    public CacheEntity() {
    }

    /**
     * Reads the current row; the cursor must already sit on it.
     */
    public CacheEntity(Cursor cursor) {
        this.url = super.getString(cursor, CacheTable.KEY_URL);
        this.params = super.getString(cursor, CacheTable.KEY_PARAMS);
        this.result = super.getString(cursor, CacheTable.KEY_RESULT);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /**
     * A row without url is no cache entry (CacheDao builds an empty one when nothing matched).
     */
    @Override
    public boolean isEmpty() {
        return TextUtils.isEmpty(url);
    }

    @Override
    public ContentValues toContentValue() {
        ContentValues cv = new ContentValues();
        cv.put(CacheTable.KEY_URL, url);
        cv.put(CacheTable.KEY_PARAMS, params);
        cv.put(CacheTable.KEY_RESULT, result);
        return cv;
    }
}
