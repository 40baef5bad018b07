/*
 * Schema for a click history in which each row pairs a content id with an update time, exposed as
 * a name, a content URI, column constants, a CREATE TABLE statement and a projection.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class ClickHistoryTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_clickhistory";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	/**
	 * 主见ID
	 */
	public static final String KEY_ID = "id";
	
	/**
	 * 资源ID
	 */
	public static final String KEY_CONTENTID = "contentId";
	
	/**
	 * 更新时间
	 */
	public static final String KEY_UPDATETIME = "updatetime";


	
    /**
     * updatetime is declared BIGINT, which SQLite gives integer affinity. A Java long timestamp
     * written here therefore comes back unchanged through getLong.
     */
    public static final String CREATE_TABLE =
"CREATE TABLE IF NOT EXISTS "+TABLENAME+" (" +
	KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT," +
	KEY_CONTENTID +" TEXT," +
	KEY_UPDATETIME +" BIGINT"+
")";
	
    public static final String[] select_columns = new String[]{
    	KEY_ID,
    	KEY_CONTENTID,
    	KEY_UPDATETIME
    };
    
}
