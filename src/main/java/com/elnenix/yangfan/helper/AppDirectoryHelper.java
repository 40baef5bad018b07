/*
 * Builds and creates the app's storage folders. Private paths hang off a base folder named
 * com.galnefen.intellipeony2 under the device root; that path is computed once and cached in
 * BASE_DIR, and getDir appends a subfolder name to it and creates the folder on demand. Public
 * picture locations go under the shared Pictures folder, using a MediaStore insert from Android 10
 * (Q) and a File-based Uri below it. init creates the base folder together with a galnefenSign
 * marker file, and wipes an existing base folder that lacks the marker.
 */
package com.elnenix.yangfan.helper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;

import java.io.File;

/**
 * 文件路径的帮助类，所有文件的路径均以设备根目录下的com.galnefen.intellipeony2/开始
 */
public class AppDirectoryHelper {

	/**
	 * Empty until the first call to getBaseDir fills it, and nothing in this class resets it
	 * afterwards.
	 */
	private static String BASE_DIR = "";


	// 二级目录
	public static final String LOG_FOLDER = "appLog";
	public static final String EVENTLOGCAT_FOLDER = "eventlogcat";
	public static final String COPY_SQLITE_FOLDER = "sqlite";
	public static final String DUMP_FOLDER = "dump";
	public static final String RECORD_AUDIO_FOLDER = "recordAudios";
	public static final String HEAD_ICON_FOLDER= "headIcon";
	public static final String FILE_TAKE_PHOTO_DIR = "takePhoto";
	public static final String OFFLINE_CACHE_DIR = "offlineCache";
	public static final String WATERMARK_PIC_FOLDER = "waterMarkPicFolder";
	public static final String SHARE_PIC_FOLDER = "sharePicFolder";			//分享的图片文件
	public static final String DOWNLOAD_FILE_FOLDER = "downloadFolder";		//文件下载路径
	public static final String BACK_GROUND_FOLDER = "bgFolder";				//自定义背景路径
	public static final String INFOR_PIC_FOLDER = "inforPicFolder";
	public static final String SPEECH_RECOGNIZER_FOLDER = "speechRecognizer";//语音识别下载文件路径
	public static final String DOWNLOADAPK_FOLDER = "downloadApk";			//apk文件

	/**
	 * 获取根目录
	 * @param context
	 * @return
	 */
	public static String getBaseDir(Context context){
		// TextUtils.isEmpty also treats null as empty, so the path is only built on the first call
		// and every later call reuses it.
		if(TextUtils.isEmpty(BASE_DIR)){
			// Ends with a separator: a root of /storage/emulated/0 gives
			// /storage/emulated/0/com.galnefen.intellipeony2/.
			BASE_DIR = DeviceRootHelper.getInstance().getRoot_dir(context)+File.separator+"com.galnefen.intellipeony2"+File.separator;
		}

		return BASE_DIR;
	}

	/**
	 * Creates a MediaStore image entry under Pictures/com.galnefen.intellipeony2/<folder> and
	 * returns its content Uri. It returns null below Android 10, and also when
	 * ContentResolver.insert returns null. Each call inserts a new row, so two calls with the same
	 * filename ask for two entries.
	 */
	public static Uri getPicPublicDir(Context context, String folder, String filename){

		// RELATIVE_PATH only exists from Android 10 (Q), so older versions get null here;
		// getPicUri covers them with a File-based path instead.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			return null;
		}
		ContentResolver mContentResolver = context.getContentResolver();

		ContentValues mContentValues = new ContentValues();
		mContentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename);
		mContentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, filename);
		mContentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/*");
		// public 目录 用于展示
		mContentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH,
				Environment.DIRECTORY_PICTURES + File.separator+"com.galnefen.intellipeony2"+File.separator + folder);
		// The insert only reserves the entry, and the image bytes still have to be written through
		// the returned Uri.
		Uri mInsertUri = mContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mContentValues);

		return mInsertUri;
	}

	/**
	 * Returns the public directory for type joined with com.galnefen.intellipeony2/<folder>,
	 * without a trailing separator, and creates the folder if it is missing. For example,
	 * Environment.DIRECTORY_PICTURES with sharePicFolder gives <public
	 * Pictures>/com.galnefen.intellipeony2/sharePicFolder. The result of mkdirs is ignored, so the
	 * path is returned whether or not creation succeeded.
	 */
	public static String getPublicDirByType(String type, String folder){
		String picPath = Environment.getExternalStoragePublicDirectory(type).getAbsolutePath() + File.separator + "com.galnefen.intellipeony2" + File.separator + folder;
		KLog.d(picPath);
		File picFolder = new File(picPath);
		if (!picFolder.exists()){
			picFolder.mkdirs();
		}
		KLog.d(picPath);
		return picPath;
	}

	/**
	 * Gives a Uri an image can be stored to. Below Android 10 it is built by
	 * DocumentsHelper.getImgCaptureUrl for a File in the public Pictures subfolder; from Android
	 * 10 on it is a new MediaStore entry from getPicPublicDir.
	 */
	public static Uri getPicUri(Context context, String folder, String filename ){
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
			Uri newUri = null;
			String picPath = getPublicDirByType(Environment.DIRECTORY_PICTURES,folder);
			File picFolder = new File(picPath);
			if (!picFolder.exists()){
				picFolder.mkdirs();
			}
			// Only the File object is made here, and no file is written.
			File newFile = new File(picPath, filename);
			newUri = DocumentsHelper.getImgCaptureUrl(context, newFile);
			return newUri;
		}else{
			return AppDirectoryHelper.getPicPublicDir(context, folder, filename);
		}
	}
	/**
	 * 获取相应目录
	 * @param folder 例如：HEAD_ICON_FOLDER
	 * @return
	 */
	public static String getDir(String folder){
		// getBaseDir already ends with a separator, so HEAD_ICON_FOLDER yields
		// <root>/com.galnefen.intellipeony2/headIcon/, including a trailing slash.
		String path = getBaseDir(AppApplication.getApp()) + folder +"/";
		KLog.d("getDir path : "+path);

		File dir = new File(path);
		// mkdirs creates missing parents too, so on a fresh device this can create the base folder
		// without galnefenSign. A later init call would then find no marker and wipe that folder.
		if(!dir.exists()){
			dir.mkdirs();
		}

		return path;
	}
	/**
     * 初始化目录,此路径下防止有乱七八糟
     */
	public static void init(Context context){
		// The galnefenSign marker shows this folder was set up here; an existing folder without it is
		// wiped and the marker recreated.
		try{
			File baseFile = new File(getBaseDir(context));
			File sign = new File(baseFile, "galnefenSign");
			// First run: the folder and its marker are created together.
			if(!baseFile.exists()){
				baseFile.mkdirs();
				sign.createNewFile();
			}else if(!sign.exists()){
				// The delete empties the base folder but keeps any sdkLog subfolder. With sdkLog
				// present the base folder cannot itself be removed and stays in place, so mkdirs
				// has nothing to create and only the marker is added.
				delete(baseFile);
				baseFile.mkdirs();
				sign.createNewFile();
			}
		}
		catch (Exception e){
			// Failures, such as createNewFile's IOException or a SecurityException, are only
			// logged, so init never throws.
			KLog.e(e);
		}
	}


	/**
	 * Recursively deletes a file or a folder tree, skipping any directory named sdkLog and
	 * everything under it. File.delete fails on a non-empty folder and that failure is ignored, so
	 * folders above a kept sdkLog remain. Example: base holding a.txt, sdkLog/x and logs/y ends
	 * with only base/sdkLog/x, because base itself still has an entry.
	 */
	public static void delete(File file) {
		// A path that does not exist is neither a file nor a directory, so it matches no branch
		// and is left alone.
		if(file.isDirectory() && "sdkLog".equals(file.getName())){
			//不删除sdklog路径
		}
		else if (file.isFile()) {
			file.delete();
			return;
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			// listFiles returns null on an I/O error or when access is denied. In that case the
			// folder is deleted directly, which fails if it still has entries.
			if (files == null || files.length == 0) {
				//删除空目录
				file.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				delete(files[i]);
			}
			file.delete();
		}
	}
}
