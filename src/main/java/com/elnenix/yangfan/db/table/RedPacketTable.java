/*
 * Schema that records, for a red packet id and a user id, whether that packet has been claimed,
 * with the claim state as a 0/1 integer.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class RedPacketTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_redpacket";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	/**
	 * 主见ID
	 */
	public static final String KEY_ID = "id";
	
	/**
	 * 红包ID
	 */
	public static final String KEY_REDPACKET = "redpacket_id";
	
	/**
	 * 红包领取者
	 */
	public static final String KEY_USER = "user_id";
	
	/**
	 * 红包领取状态 0-未领取 1-已领取
	 */
	public static final String KEY_STATE = "state";

	
    /**
     * Nothing makes redpacket_id and user_id unique together, so the same pair can be inserted
     * twice and a lookup by both may return several rows.
     */
    public static final String CREATE_TABLE =
"CREATE TABLE IF NOT EXISTS "+TABLENAME+" (" +
	KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT," +
	KEY_REDPACKET +" TEXT," +
	KEY_USER +" TEXT," +
	KEY_STATE +" INTEGER"+
")";
	
    /**
     * The projection leaves out id, so redpacket_id is cursor index 0, user_id index 1 and state
     * index 2.
     */
    public static final String[] select_columns = new String[]{
    	KEY_REDPACKET,
    	KEY_USER,
    	KEY_STATE
    };
    
}
