/*
 * Holds the schema of a response cache in which each row pairs a request URL and its serialized
 * parameters with the serialized result and an extension field.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class CacheTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_cache";
	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(
			UserProvider.USER_URI, TABLENAME);
	/**
	 * 主見ID
	 */
	public static final String KEY_ID = "id";
	/**
	 * 请求URL
	 */
	public static final String KEY_URL = "url";
	/**
	 * 请求参数JSON序列化
	 */
	public static final String KEY_PARAMS = "params";
	/**
	 * 响应结果JSON序列化
	 */
	public static final String KEY_RESULT = "result";
	/**
	 * 扩展字段
	 */
	public static final String KEY_EXTINFO = "extinfo";

	/**
	 * Only id is an integer. The URL, parameters and result are all TEXT, so JSON is stored and
	 * read back as plain strings.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_URL + " TEXT," + KEY_PARAMS + " TEXT," + KEY_RESULT + " TEXT,"
			+ KEY_EXTINFO + " TEXT" + ")";

	/**
	 * The projection leaves out id, so a cursor built from it has url at index 0 and extinfo at
	 * index 3.
	 */
	public static final String[] select_columns = new String[]{KEY_URL,KEY_PARAMS,KEY_RESULT,KEY_EXTINFO};

}
