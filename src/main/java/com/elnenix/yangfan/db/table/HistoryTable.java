/*
 * Schema for reading history in which each row stores a type code, a content id, the content
 * object serialized to text and the time it was read.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class HistoryTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_history";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	/**
	 * 主见ID
	 */
	public static final String KEY_ID = "id";
	
	/**
	 * 历史类型
	 */
	public static final String KEY_TYPE = "type";
	
	/**
	 * 历史ID
	 */
	public static final String KEY_CONTENTID = "contentid";
	
	/**
	 * 历史对象
	 */
	public static final String KEY_CONTENTOBJ = "contentobj";
	
	/**
	 * 历史阅读时间
	 */
	public static final String KEY_HISTORYTIME = "historytime";

	
    /**
     * contentobj is TEXT, so the object has to be turned into a string before insert and parsed
     * after query. historytime is TEXT too, so ORDER BY on it compares strings and gives time
     * order only when every value has the same width and format.
     */
    public static final String CREATE_TABLE =
"CREATE TABLE IF NOT EXISTS "+TABLENAME+" (" +
	KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT," +
	KEY_TYPE +" INTEGER," +
	KEY_CONTENTID +" TEXT," +
	KEY_CONTENTOBJ +" TEXT," +
	KEY_HISTORYTIME +" TEXT"+
")";
	
    /**
     * All five columns in table order, so contentobj is index 3.
     */
    public static final String[] select_columns = new String[]{
    	KEY_ID,
    	KEY_TYPE,
    	KEY_CONTENTID,
    	KEY_CONTENTOBJ,
    	KEY_HISTORYTIME
    };
    
}
