/*
 * Queues file downloads through NoHttp's shared download queue, with a lazily created singleton as
 * the entry point. The shorter downLoad overloads fill in the default download folder, a file name
 * derived from the URL, and a listener that only logs, and all of them end in the five-argument
 * form. The static path helpers apply the same folder-plus-name rule, so getDownloadFilePath(url)
 * names the file that downLoad(what, url) writes when both use the defaults. A request whose file
 * the library already reports as finished is dropped before it is queued.
 */
package com.elnenix.yangfan.download;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;

public class NoHttpDownLoadManager {
    /**
     * Each request is tagged with one of these what codes, and the code is passed back to every
     * listener callback, so callers can tell downloads in the queue apart.
     */
    public static final int DOWNLOAD_WHAT_BOOT_ADS_FILES = 5;
    public static final int DOWNLOAD_WHAT_PULLTOREFRESH_PIC_FILES = 6;
    public static final int DOWNLOAD_WHAT_MAINPAGE_TAB_ICON = 2;
    public static final int DOWNLOAD_WHAT_SHARE_PICS = 4;
    public static final int DOWNLOAD_WATERMARK_PIC_FILES = 7;
    public static final int DOWNLOAD_WHAT_CUSTOM_STYLE_PIC_FILES = 8;


    /**
     * Created on the first getInstance call; the manager keeps no per-request state of its own.
     */
    private static NoHttpDownLoadManager instance;

    public static NoHttpDownLoadManager getInstance() {
        if(instance == null) {
            instance = new NoHttpDownLoadManager();
        }
        return instance;
    }

    public void downLoad(int what, String url) {
        downLoad(what, url, getDownloadDir());
    }

    public void downLoad(int what, String url, String fileDir) {
        downLoad(what, url, fileDir, null, null);
    }

    /**
     * Returns without queueing when url is null or empty. An empty fileName falls back to the
     * URL-derived name, and a null listener is replaced by one that only logs, so every queued
     * request has a listener. fileDir is passed on as given; this method does not apply the
     * empty-folder fallback that getDownloadFilePath uses.
     */
    public void downLoad(final int what, String url, String fileDir, String fileName, DownloadListener listener) {
        KLog.i("下载文件：" + what + " | url：" + url);
        if(TextUtils.isEmpty(url)){
            return;
        }

        DownloadRequest downloadRequest = NoHttp.createDownloadRequest(url, fileDir, TextUtils.isEmpty(fileName) ? getFileNameFromUrl(url) : fileName, true, false);
        // Asks the library for the state of any existing file for this request before queueing, so
        // a file that is already complete is not fetched again.
        int status = downloadRequest.checkBeforeStatus();
        // 2: file already fully downloaded
        if(status == DownloadRequest.STATUS_FINISH) {
            KLog.d("已下载");
            return;
        }

        if(listener == null) {
            listener = new DownloadListener() {
                @Override
                public void onDownloadError(int what, Exception exception) {
                    KLog.d("onDownloadError：" + what + " | exception:" + (exception == null ? "null" : exception.toString()));
                }

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {
                    KLog.d("onStart:" + what + " | isResume:" + isResume + " | rangeSize:" + rangeSize + " | allCount:" + allCount);
                }

                @Override
                public void onProgress(int what, int progress, long fileCount, long speed) {
                    KLog.d("onProgress:" + what + " | progress:" + progress + " | fileCount:" + fileCount + " | speed:" + speed);
                }

                @Override
                public void onFinish(int what, String filePath) {
                    KLog.d("onFinish:" + what + " | filePath:" + filePath);
                }

                @Override
                public void onCancel(int what) {
                    KLog.d("onCancel:" + what);
                }
            };
        }

        // add下载请求到下载队列。
        NoHttp.getDownloadQueueInstance().add(what, downloadRequest, listener);

    }

    /**
     * The name depends only on the URL, which lets the download check and getDownloadFilePath
     * agree on one file per URL.
     */
    public static String getFileNameFromUrl(String url) {
        return MD5.getMD5Code(url);
    }

    public static String getDownloadDir() {
        return AppDirectoryHelper.getDir("downloadFolder");
    }

    public static String getDownloadFilePath(String url) {
        return getDownloadFilePath(url, getDownloadDir());
    }

    /**
     * A null or empty fileDir falls back to the default download folder. For example, url U with
     * fileDir "" gives getDownloadDir() + "/" + getFileNameFromUrl(U), since File.separator is "/"
     * on Android.
     */
    public static String getDownloadFilePath(String url, String fileDir) {
        if(TextUtils.isEmpty(fileDir)) {
            fileDir = getDownloadDir();
        }
        return fileDir + File.separator + getFileNameFromUrl(url);
    }

    public static String getSharePicDownloadDir(){
        return AppDirectoryHelper.getDir("sharePicFolder");
    }
    /**
     * Uses the share-picture folder in place of the general download folder but keeps the same
     * URL-derived name. The result only matches a downloaded file if that folder was also passed
     * to downLoad.
     */
    public static String getSharePicDownloadFilePath(String url) {
        return getSharePicDownloadDir()+File.separator+getFileNameFromUrl(url);
    }
}
