/*
 * Schema for notices whose ids come with the data rather than from SQLite. Each row has an
 * operation type, a message body, an active flag and a closed flag, and CLOSED_TRUE and
 * CLOSED_FALSE give the values written to the closed flag.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class NoticeTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_notice";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	/**
	 * 主见ID
	 */
	public static final String KEY_ID = "id";
	
	/**
	 * 操作类型
	 */
	public static final String KEY_OPERATETYPE = "operatetype";
	
	/**
	 * 消息体
	 */
	public static final String KEY_MSGBODY = "msgbody";
	
	/**
	 * 是否激活
	 */
	public static final String KEY_ISACTIVE = "isactive";
	
	/**
	 * 是否关闭
	 */
	
	public static final String KEY_CLOSED = "closed";
	/**
	 * Written to the closed column as an INTEGER: 1 marks a closed notice, and 0 is its
	 * counterpart.
	 */
	public static final int CLOSED_TRUE = 1;
	public static final int CLOSED_FALSE = 0;
	
    /**
     * id is a TEXT primary key without AUTOINCREMENT, so inserting a notice whose id is already
     * stored fails the unique constraint unless a conflict strategy replaces the row. isactive is
     * TEXT while closed is INTEGER, so the two flags are stored with different affinities.
     */
    public static final String CREATE_TABLE =
"CREATE TABLE IF NOT EXISTS "+TABLENAME+" (" +
	KEY_ID +" TEXT PRIMARY KEY,"+
	KEY_OPERATETYPE +" INTEGER," +
	KEY_MSGBODY +" TEXT," +
	KEY_ISACTIVE +" TEXT," +
	KEY_CLOSED +" INTEGER"+
")";
	
    public static final String[] select_columns = new String[]{
    	KEY_ID,
    	KEY_OPERATETYPE,
    	KEY_MSGBODY,
    	KEY_ISACTIVE,
    	KEY_CLOSED
    };
    
}
