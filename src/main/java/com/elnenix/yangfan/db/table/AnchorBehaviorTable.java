/*
 * Describes the user behavior table through its name, content URI, column constants, CREATE TABLE
 * statement and projection. The class name and the table name differ, so SQL and the URI refer to
 * it as t_userbehavior.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class AnchorBehaviorTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_userbehavior";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	
	/**
	 * 主键
	 */
	public static final String KEY_ID = "id";
	/**
	 * 行为日期
	 */
	public static final String KEY_DATE= "date";
	/**
	 * 行为类型
	 */
	public static final String KEY_TYPE = "type";
	/**
	 * 行为标签（具体操作如：打开app）
	 */
	public static final String KEY_TAG = "tag";
	/**
	 * 行为结果 0-未成功 1-成功
	 */
	public static final String KEY_RESULT = "status";
	/**
	 * 行为描述
	 */
	public static final String KEY_DESCRIBE = "describe";

	
    /**
     * KEY_RESULT maps to the column named status, which is declared TEXT. A 0 or 1 result is
     * therefore stored with text affinity, while type is INTEGER.
     */
    public static final String CREATE_TABLE =
"CREATE TABLE IF NOT EXISTS "+TABLENAME+" (" +
	KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT," +
	KEY_DATE +" TEXT," +
	KEY_TYPE +" INTEGER," +
	KEY_TAG +" TEXT," +
	KEY_RESULT +" TEXT,"+
	KEY_DESCRIBE +" TEXT"+
")";
	
    /**
     * The projection holds all six columns in table order, so status is cursor index 4.
     */
    public static final String[] select_columns = new String[]{
    	KEY_ID,
    	KEY_DATE,
    	KEY_TYPE,
    	KEY_TAG,
    	KEY_RESULT,
    	KEY_DESCRIBE
    };
    
}
