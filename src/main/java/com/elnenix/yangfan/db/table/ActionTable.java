/*
 * Defines the SQLite schema for locally recorded user actions as constants only: the table name, a
 * content URI made by appending that name to the provider's base URI, the column names, the CREATE
 * TABLE statement and a projection. The column constants feed both the statement and the
 * projection, so changing one constant changes the SQL and the projection together.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class ActionTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_action";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);
	
	/**
	 * 主見ID
	 */
	public static final String KEY_ID = "id";
	/**
	 * 行为类型（tag）
	 */
	public static final String KEY_ACTIONTYPE = "actiontype";
	/**
	 * 行为内容
	 */
	public static final String KEY_ACTIONTEXT = "actiontext";
	/**
	 * 行为描述
	 */
	public static final String KEY_ACTIONDESC= "actiondesc";
	/**
	 * 创建时间
	 */
	public static final String KEY_CREATETIME= "createtime";
	/**
	 * 上传状态0-未成功 1-成功
	 */
	public static final String KEY_UPLOADSTATUS = "uploadstatus";
	/**
	 * 扩展子段
	 */
	public static final String KEY_EXTINFO = "extinfo";
	
    /**
     * IF NOT EXISTS makes running this again on an existing table do nothing, so a column added
     * here never reaches a table that already exists on a device. uploadstatus is INTEGER, which
     * holds the 0/1 upload flag as a number.
     */
    public static final String CREATE_TABLE =
"CREATE TABLE IF NOT EXISTS "+TABLENAME+" (" +
	KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT," +
	KEY_ACTIONTYPE +" TEXT," +
	KEY_ACTIONTEXT +" TEXT," +
	KEY_ACTIONDESC +" TEXT," +
	KEY_CREATETIME +" TEXT,"+
	KEY_UPLOADSTATUS +" INTEGER," +
	KEY_EXTINFO +" TEXT"+
")";
	
    /**
     * Lists every column in table order, so cursor indices 0 to 6 run from id through extinfo.
     */
    public static final String[] select_columns = new String[]{
    	KEY_ID,
    	KEY_ACTIONTYPE,
    	KEY_ACTIONTEXT,
    	KEY_ACTIONDESC,
    	KEY_CREATETIME,
    	KEY_UPLOADSTATUS,
    	KEY_EXTINFO,    	
    };
    
}
