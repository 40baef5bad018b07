/*
 * Schema for per-file download subtasks. Each row carries its own download URL, local path,
 * counts, progress, index and status, and refers to a parent task through parentId. The status
 * codes listed on KEY_STATUS are the same values that the parent download table names with its
 * STATUS_ constants.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

public class DownLoadChildTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_downloadchild";

	/**
	 * URI
	 */
	public static final Uri URI = Uri.withAppendedPath(UserProvider.USER_URI,
			TABLENAME);
	/**
	 * ID
	 */
	public static final String KEY_ID = "id";
	/**
	 * 详细下载URL（唯一）
	 */
	public static final String KEY_DOWNLOAD_URL = "downloadUrl";
	/**
	 * 详细本地存储路径
	 */
	public static final String KEY_LOCAL_PATH = "localPath";
	/**
	 * 父任务(外键)
	 */
	public static final String KEY_PARENT_ID = "parentId";
	/**
	 * 全部条数
	 */
	public static final String KEY_ALL_COUNT = "allCount";
	/**
	 * 文件条数
	 */
	public static final String KEY_FILE_COUNT = "fileCount";
	/**
	 * 详细进度
	 */
	public static final String KEY_PROGRESS = "progress";
	/**
	 * 索引
	 */
	public static final String KEY_CHILD_INDEX = "childindex";
	/**
	 * 任务状态<br>
	 * 0 准备中<br>
	 * 1 使用中<br>
	 * 2 暂停<br>
	 * 3 下载完毕<br>
	 * -1 下载失败<br>
	 */
	public static final String KEY_STATUS = "status";
	/**
	 * 任务创建时间 加入到任务清单的时间
	 */
	public static final String KEY_CREATE_TIME = "createTime";

	/**
	 * When an insert omits them, childindex and status start at 0, the ready state, and createTime
	 * gets strftime('%s','now'), the current Unix time in whole seconds stored as text. parentId
	 * is TEXT while the parent table's id is an INTEGER, and no foreign key is declared, so SQLite
	 * neither checks the link nor removes child rows when a parent row is deleted.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME
			+ " ("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_DOWNLOAD_URL + " TEXT, "
			+ KEY_LOCAL_PATH + " TEXT, "
			+ KEY_PARENT_ID + " TEXT, "
			+ KEY_ALL_COUNT + " INTEGER, "
			+ KEY_FILE_COUNT + " INTEGER, "
			+ KEY_PROGRESS + " INTEGER, "
			+ KEY_CHILD_INDEX + " INTEGER  default 0, "
			+ KEY_STATUS + " INTEGER default 0, "
			+ KEY_CREATE_TIME + " TEXT default (strftime('%s', 'now')))";

	/**
	 * The uppercase SELECT_COLUMNS lists all ten columns in table order, so status is index 8.
	 */
	public static final String[] SELECT_COLUMNS = new String[] {
	KEY_ID,
			KEY_DOWNLOAD_URL,
			KEY_LOCAL_PATH,
			KEY_PARENT_ID,
			KEY_ALL_COUNT,
			KEY_FILE_COUNT,
			KEY_PROGRESS,
			KEY_CHILD_INDEX,
			KEY_STATUS,
			KEY_CREATE_TIME };
}
