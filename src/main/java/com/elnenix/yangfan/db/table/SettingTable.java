/*
 * Schema for key-value settings, scoped by a user id and a type code, with a sort order and an
 * extension field.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class SettingTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_setting";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	/**
	 * 主見ID
	 */
	public static final String KEY_ID = "id";
	/**
	 * 设置类型
	 */
	public static final String KEY_TYPE = "type";
	/**
	 * 用户ID
	 */
	public static final String KEY_USERID = "userid";

	/**
	 * 参数键名
	 */
	public static final String KEY_COMMONKEY = "commonkey";
	/**
	 * 参数键值
	 */
	public static final String KEY_COMMONVALUE = "commonvalue";
	/**
	 * 排序
	 */
	public static final String KEY_SORT = "sort";
	/**
	 * 扩展字段
	 */
	public static final String KEY_EXTINFO = "extinfo";

	/**
	 * commonvalue is TEXT, so numbers and booleans are stored as strings. The autoincrement id is
	 * the only key, so one user can hold several rows with the same commonkey, and a read by key
	 * may return more than one row.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME + " (" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ KEY_TYPE + " INTEGER," + KEY_USERID +" TEXT," 
			+ KEY_COMMONKEY +" TEXT," + KEY_COMMONVALUE + " TEXT,"
			+ KEY_SORT + " INTEGER," + KEY_EXTINFO + " TEXT" + ")";

	/**
	 * The projection order differs from the table: userid comes first, then commonkey,
	 * commonvalue, type, sort and extinfo, and id is left out. type is therefore index 3 here but
	 * column 1 in the table.
	 */
	public static final String[] select_columns = new String[] { KEY_USERID, KEY_COMMONKEY, KEY_COMMONVALUE, KEY_TYPE,KEY_SORT, KEY_EXTINFO };

}
