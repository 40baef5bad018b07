/*
 * Schema for a user's subscriptions, in which each row ties a user id to a channel and stores the
 * channel's id, name, logo, type, sort position, host icon and summary.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class SubscripteTable {
	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_subscrip";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI, TABLENAME);

	/**
	 * 主見ID
	 */
	public static final String KEY_ID = "id";
	/**
	 * 用户ID
	 */
	public static final String KEY_USERID = "userid";
	
	/**
	 * 订阅主ID
	 */
	public static final String KEY_CHANNELID = "channelid";
	/**
	 * 订阅主名称
	 */
	public static final String KEY_CHANNELNAME = "channelame";
	/**
	 * 频道logo
	 */
	public static final String KEY_CHANNELLOGO = "channellogo";
	/**
	 * 订阅类型
	 */
	public static final String KEY_CHANNELTYPE = "channeltype";
	/**
	 * 排序
	 */
	public static final String KEY_SORT = "sort";
	
	/**
	 * 主播头像
	 */
	public static final String KEY_HOSTUSERICON = "hostusericon";
	
	/**
	 * 订阅简介
	 */
	public static final String KEY_SUMMARY = "summary";
	
	

	
    /**
     * The SQL name of a column can differ from its constant's name, as with KEY_CHANNELNAME, whose
     * value is channelame, so queries that go through the constants stay in step with this
     * statement. sort and channeltype are INTEGER, so ORDER BY sort compares numbers. The
     * autoincrement id is the only key, so nothing prevents the same user and channel pair from
     * being stored twice.
     */
    public static final String CREATE_TABLE =
"CREATE TABLE IF NOT EXISTS "+TABLENAME+" (" +
	KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT," +
	KEY_USERID +" TEXT," +
	KEY_CHANNELID +" TEXT," +
	KEY_CHANNELNAME +" TEXT," +
	KEY_CHANNELLOGO+" TEXT,"+
	KEY_CHANNELTYPE +" INTEGER," +
	KEY_SORT +" INTEGER," +
	KEY_HOSTUSERICON +" TEXT,"+
	KEY_SUMMARY +" TEXT"+
")";
	
    /**
     * The projection drops id and keeps the other eight columns in table order, so userid is index
     * 0 and summary index 7.
     */
    public static final String[] select_columns = new String[]{
    	KEY_USERID,
    	KEY_CHANNELID,
    	KEY_CHANNELNAME,
    	KEY_CHANNELLOGO,
    	KEY_CHANNELTYPE,
    	KEY_SORT,
    	KEY_HOSTUSERICON,
    	KEY_SUMMARY
    };
}
