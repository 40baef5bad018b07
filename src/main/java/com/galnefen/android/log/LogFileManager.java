/*
 * Appends formatted log lines to one text file per calendar day inside a directory set by init,
 * and runs a background task that deletes all but the newest log files there. init must run first:
 * until it stores a directory, saveLog returns without writing. saveLog keeps the current day and
 * file in fields and switches to a new file when the day part of the timestamp changes.
 * cleanLogDir starts its own Timer, so each init call adds another repeating cleanup task.
 */
package com.galnefen.android.log;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galnefen.android.util.DateUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LogFileManager {

	public static final String LOG_FILE_PREFIX = "Log";

	public static final String LOG_FILE_EXTENSION = ".txt";

	// 日志保留天数
	public static final int LOG_FILE_DELETE_DELAY = 2;

	public static final boolean bOpenSaveLogToFile = true;
	/**
	 * Day part (yyyyMMdd) of the last written timestamp; empty until the first write, which forces
	 * a file to be chosen.
	 */
	private String curDate;

	private File curLogFile;

	/**
	 * The finally block in saveLog closes this writer and sets it to null after every call, so
	 * each write reopens the file in append mode.
	 */
	private BufferedWriter out;

	/**
	 * Static, so every instance writes into the same directory once init has run.
	 */
	private static String mLogDir = "";

	private static Context mContext;

	public LogFileManager() {
		curDate = "";
		curLogFile = null;
		out = null;
	}

	public static void init(Context context, String dir) {
		mContext = context;
		mLogDir = dir;
		cleanLogDir(dir);
	}

	/**
	 * Synchronized per instance, so concurrent calls on one manager do not interleave file
	 * switching and writing. A call with pid 100, tid 200, level D and tag Net produces a line of
	 * the form "timestamp 100-200 D/Net funcName msg".
	 */
	public synchronized void saveLog(int pid, int tid, String level, String tag,
			String funcName, String msg) {
		if (TextUtils.isEmpty(mLogDir)) {
			Log.d("LogFileManager", "LogFileManager未初始化，暂不可用，直接返回不写文件");
			return;
		}
		File filePath = new File(mLogDir);
		if (!filePath.exists()) {
			Log.d("LogFileManager", "saveLogToFile, filePath=" + mLogDir);
			if (!filePath.mkdirs()) {
				Log.d("LogFileManager",
						"sd卡不可用或者没有权限等原因导致无法创建目录的情况，直接返回不写文件");
				return;
			}
		}
		boolean bCreateNewFileFlag = false;
		String timeStr = DateUtil
				.getCurrentTimeSpecifyFormat("yyyyMMdd HH:mm:ss.SSS");
		StringBuilder sb = new StringBuilder();
		sb.append("").append(timeStr).append(" ").append(pid).append("-")
				.append(tid).append(" ").append(level).append("/").append(tag)
				.append(" ").append(funcName).append(" ").append(msg);
		// Keeps only the first eight characters, the yyyyMMdd date, which both names the file and
		// detects a day change.
		if (!TextUtils.isEmpty(timeStr) && timeStr.length() >= 8) {
			timeStr = timeStr.substring(0, 8);
		}
		try {
			// A new File object is built on the first write, when the day changes, or if no file
			// is held yet.
			if (TextUtils.isEmpty(curDate)) {
				curDate = timeStr;
				curLogFile = new File(mLogDir, LOG_FILE_PREFIX + curDate
						+ LOG_FILE_EXTENSION);
				bCreateNewFileFlag = true;
			} else if (!(curDate.equals(timeStr))) {
				curDate = timeStr;
				curLogFile = new File(mLogDir, LOG_FILE_PREFIX + curDate
						+ LOG_FILE_EXTENSION);
				bCreateNewFileFlag = true;
			} else if (curLogFile == null) {
				curLogFile = new File(mLogDir, LOG_FILE_PREFIX + curDate
						+ LOG_FILE_EXTENSION);
				bCreateNewFileFlag = true;
			}
			if (curLogFile.exists() == false) {
				curLogFile.createNewFile();
				bCreateNewFileFlag = true;
			}
			// The writer is reopened in append mode, so existing lines in the day's file are kept.
			if (bCreateNewFileFlag || out == null) {
				out = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream(curLogFile, true)));
			}
			// The newline comes before the text, so each file starts with an empty line and has no
			// trailing one.
			out.newLine();
			out.write(sb.toString());
			out.flush();
		} catch (Exception e) {
			Log.e("LogFileManager", "write log file error", e);
		} finally {
			try {
				if (out != null) {
					out.close();
					out = null;
				}
			} catch (IOException e) {
				Log.e("LogFileManager", "close BufferedWriter error", e);
			}
		}
	}

	public static void cleanLogDir(final String dir) {
		Timer timer = new Timer();
		// First run is immediate, then it repeats every 86400000 ms, one day.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				Log.d("LogFileManager", "进入删除历史的日志文件线程");
				try {
					File fold = new File(dir);
					if (fold.exists() == false || fold.isDirectory() == false) {
						return;
					}
					FilenameFilter filter = new FilenameFilter() {
						public boolean accept(File dir, String filename) {
							if (filename.startsWith(LOG_FILE_PREFIX)
									&& filename.endsWith(LOG_FILE_EXTENSION)) {
								return true;
							}
							return false;
						}
					};
					File files[] = fold.listFiles(filter);
					List<File> listFile = Arrays.asList(files);
					// Names are "Log" plus an eight-digit yyyyMMdd day plus ".txt", so sorting by
					// name also sorts oldest first.
					Collections.sort(listFile, new Comparator<File>() {
						public int compare(File file1, File file2) {
							String fileName1 = file1.getName().replace("-", "");
							String fileName2 = file2.getName().replace("-", "");
							return fileName1.compareTo(fileName2);
						}
					});
					boolean result;
					// With five matching files, indices 0 to 2 are deleted and the two newest
					// remain.
					if (listFile.size() > LOG_FILE_DELETE_DELAY) {
						for (int i = 0; i < listFile.size()
								- LOG_FILE_DELETE_DELAY; i++) {
							result = listFile.get(i).delete();
							Log.d("LogFileManager", "delete log file:"
									+ listFile.get(i).getName() + "|success:"
									+ result);
						}
					}
				} catch (Exception e) {
					Log.e("LogFileManager", "delete log file error", e);
				}
			}
		}, 0, 86400000);
	}
}
