/*
 * Schema for top-level download tasks, plus the integer codes written to its status and mediaType
 * columns. Each row carries play, cover and download URLs, a local path, a name, a source content
 * id and several counts, among them how many child rows the task has. The STATUS_ constants name
 * the values described on KEY_STATUS, from -1 for a failure to 3 for a finished download.
 * MEDIA_TYPE_VIDEO is the only media type code defined.
 */
package com.elnenix.yangfan.db.table;

import android.net.Uri;

import com.elnenix.yangfan.db.UserProvider;

/**
 * 数据库表：t_download
 * 
 */
public class DownLoadTable {

	/**
	 * 表名
	 */
	public static final String TABLENAME = "t_download";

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
	 * 文件播放URL
	 */
	public static final String KEY_PLAYURL = "playUrl";
	/**
	 * 文件封面URL
	 */
	public static final String KEY_COVER_URL = "coverUrl";
	/**
	 * 下载URL(唯一)
	 */
	public static final String KEY_DOWNLOAD_URL = "downloadUrl";
	/**
	 * 本地存储地址
	 */
	public static final String KEY_LOCAL_PATH = "localPath";
	/**
	 * 任务名称
	 */
	public static final String KEY_NAME = "name";
	/**
	 * 文件类型
	 */
	public static final String KEY_MEDIA_TYPE = "mediaType";
	/**
	 * 来源ID
	 */
	public static final String KEY_CONTENT_ID = "contentId";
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
	 * 全部条数
	 */
	public static final String KEY_ALL_COUNT = "allCount";
	/**
	 * 文件条数
	 */
	public static final String KEY_FILE_COUNT = "fileCount";
	/**
	 * 子任务条数
	 */
	public static final String KEY_CHILD_COUNT = "childCount";
	/**
	 * 任务创建时间 加入到任务清单的时间
	 */
	public static final String KEY_CREATE_TIME = "createTime";
	/** 任务状态，准备中 */
	public static final int STATUS_READY = 0;
	/** 任务状态，使用中*/
	public static final int STATUS_DOWNLOADING = 1;
	/** 任务状态，暂停 */
	public static final int STATUS_DOWNLOAD_PAUSED = 2;
	/** 任务状态，下载成功 */
	public static final int STATUS_DOWNLOAD_SUCCESS = 3;
	/** 任务状态，下载失败 */
	public static final int STATUS_DOWNLOAD_FAIL = -1;
	/** 任务类型，视频 */
	public static final int MEDIA_TYPE_VIDEO = 1;

	/**
	 * status defaults to 0, equal to STATUS_READY, so a row inserted without a status is a ready
	 * task. createTime defaults to the current Unix time in seconds, stored as a text string of
	 * digits; SQLite converts such text to a number when it is read with getLong. childCount has
	 * no default, so it stays NULL unless the insert sets it.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS "
			+ TABLENAME
			+ " ("
			+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ KEY_PLAYURL + " TEXT, "
			+ KEY_COVER_URL + " TEXT, "
			+ KEY_DOWNLOAD_URL + " TEXT, "
			+ KEY_LOCAL_PATH + " TEXT, "
			+ KEY_NAME + " TEXT, "
			+ KEY_MEDIA_TYPE + " INTEGER, "
			+ KEY_CONTENT_ID + " TEXT, "
			+ KEY_STATUS + " INTEGER default 0, "
			+ KEY_ALL_COUNT + " INTEGER, "
			+ KEY_FILE_COUNT + " INTEGER, "
			+ KEY_CHILD_COUNT + " INTEGER, "
			+ KEY_CREATE_TIME + " TEXT default (strftime('%s', 'now')))";

	/**
	 * All thirteen columns in table order, so status is index 8 and createTime index 12.
	 */
	public static final String[] SELECT_COLUMNS = new String[] {
	KEY_ID,
			KEY_PLAYURL,
			KEY_COVER_URL,
			KEY_DOWNLOAD_URL,
			KEY_LOCAL_PATH,
			KEY_NAME,
			KEY_MEDIA_TYPE,
			KEY_CONTENT_ID,
			KEY_STATUS,
			KEY_ALL_COUNT,
			KEY_FILE_COUNT,
			KEY_CHILD_COUNT,
			KEY_CREATE_TIME };
}
