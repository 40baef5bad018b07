/*
 * Downloads an APK update over HTTP on a background thread, resumes any partial download, checks
 * its SHA1 and then starts the install. The shared instance keeps the URL, file name, progress
 * dialog and connection in fields. The worker thread writes to a ".tmp" file and renames it to
 * ".apk" when the stream ends. It reports progress and results to the main-thread Handler as
 * message codes. The handler updates the dialog and sends broadcasts, but only while sendErr2UI is
 * true. Callers set the URL and file name before calling downloadApk.
 */
package com.elnenix.yangfan.version;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Single shared instance. The download state lives partly in static fields and partly in instance
 * fields, and the worker thread and the UI thread both read and write it.
 */
public class ApkUpdateManager {
    private static String TAG = "ApkUpdateManager";

    /* 下载保存路径 */
    private String mSavePath = AppDirectoryHelper.getDir("downloadApk");
    /**
     * Set only by showDownloadDialog; while it is null, progress messages change nothing on
     * screen.
     */
    private ProgressBar mProgress;

    /**
     * Message codes for the Handler. The success codes are positive and the failure codes are
     * negative, so no code can clash with another.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;

    /* 记录进度条数量 */
    private static int progress;
    /* 是否取消更新 */
    private boolean cancelUpdate = false;
    /* 下载失败通知ui更新 */
    private boolean sendErr2UI = false;
    private String downLoadAddress;
    /**
     * Holds the value passed to setFilename; it is put between Constants.SOFT_NAME and the ".tmp"
     * or ".apk" suffix to build every file path.
     */
    private String versionNo;
    /**
     * Static, so each getInstance call replaces it, and broadcasts, toasts and installs use the
     * most recently supplied context.
     */
    private static Context mContext;
    // 下载中
    private static boolean isDownLoading = false;
    // 空间不足，中断下载值
    private static final int ULTRA_STORAGE_SPACE = -3;
    // 下载失败io原因值
    private static final int DOWNLOAD_FAIL_IO = -1;
    // 下载失败net原因值
    private static final int DOWNLOAD_FAIL_NET = -2;
    // 调用中断下载
    private static final int CANCEL_DOWNLOADING_BY_CALL = -4;

    private static ApkUpdateManager manager;
    /**
     * Set by the worker thread and read by cancelDownloadApk from another thread, so both sides
     * copy it into a local before they use it.
     */
    private HttpURLConnection conn = null;

    private ApkUpdateManager(Context context) {
        super();
        mContext = context;
    }


    /**
     * The first call creates the instance with the given context; later calls keep the same
     * instance and only swap the stored context.
     */
    public final static ApkUpdateManager getInstance(final Context context) {
        if (manager == null){
            manager = new ApkUpdateManager(context);
        } else {
            mContext = context;
        }
        return manager;
    }

    /**
     * When this flag is false, the handler still closes the dialog but sends no broadcasts and
     * does not install, so the download finishes silently.
     */
    public boolean isSendErr2UI() {
        return sendErr2UI;
    }

    public void setSendErr2UI(boolean sendErr2UI) {
        this.sendErr2UI = sendErr2UI;
    }

    public static boolean isDownLoading() {
        return isDownLoading;
    }

    /**
     * Lets outside code clear or set the in-progress flag that the worker thread also writes at
     * start and in its finally block.
     */
    public static void setDownLoadingFlag(boolean flag) {
        isDownLoading = flag;
    }

    public void setDownLoadUrl(String downLoadAddress) {
        this.downLoadAddress = downLoadAddress;
    }

    public void setFilename(String fileName) {
        this.versionNo = fileName;
    }

    private CommonDialog dialog;

    /**
     * 显示软件下载对话框
     */
    public void showDownloadDialog(Context context) {
        // A new dialog is built on each call and replaces the field, so the handler always updates
        // the latest one.
        dialog = new CommonDialog(context);
        // 设置进度条
        KLog.d("显示下载进度对话框");
        dialog.setTitle(context.getString(R.string.version_update_for_download_title));
        dialog.showDialogTitle();
        dialog.setCancelable(false);
        // Hides the dialog's button row, so a non-cancelable dialog has no way to be closed by
        // hand; only the handler or cancelDownloadApk dismisses it.
        dialog.getContentView().findViewById(R.id.operation_layout).setVisibility(View.INVISIBLE);

        View v = LayoutInflater.from(context).inflate(
                R.layout.soft_update_progress, null);
        dialog.addView(v);
        mProgress = (ProgressBar) v.findViewById(R.id.apk_update_progress);
        TextView textView = (TextView)v.findViewById(R.id.desc);
        // The version shown in the message comes from the stored server version setting, not from
        // versionNo.
        String
                remote = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        textView.setText(AppApplication.getApp().getResources().getString(
                R.string.downloading_apk,remote));
        dialog.showDialog();
        // Showing the dialog turns on UI notification, so the result broadcasts and the install
        // will happen.
        sendErr2UI = true;
    }

    /**
     * Returns false without starting a thread when no network is connected; otherwise it returns
     * true as soon as the thread starts, before any bytes arrive.
     */
    public boolean downloadApk(boolean showDlg) {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            CommonUtil.showToast(mContext.getString(R.string.no_network_connect));
            KLog.d("Toast:"
                    + mContext.getResources().getString(R.string.no_network_connect));
            // The failure message is handled later on the main thread. sendErr2UI is set just
            // after it, so the broadcast still goes out when the message is handled.
            mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
            sendErr2UI = true;
            return false;
        }

        // 启动新线程下载软件
        KLog.d("begin:");
        if (showDlg) {
            showDownloadDialog(mContext);
        }
        new downloadApkThread().start();
        KLog.d("end:");
        return true;
    }

    /**
     * 获取已经下载的apk临时文件的长度,如果存在的话
     */
    private long getApkFileLength() {
        // The length of the partial ".tmp" file sets the resume offset. When there is no file, the
        // offset is 0 and the whole file is requested.
        File apkFile = new File(mSavePath, Constants.SOFT_NAME + versionNo + ".tmp");
        long len = 0;
        if (apkFile.exists() && apkFile.isFile()) {
            len = apkFile.length();
        }
        KLog.d("getApkFileLength length = " + len);
        return len;
    }

    /**
     * 删除已经下载的apk文件
     */
    private boolean deleteApkFile() {
        // Deletes the renamed ".apk" file, not the ".tmp" file.
        File apkFile = new File(mSavePath, Constants.SOFT_NAME + versionNo + ".apk");
        boolean deletesucc = false;
        if (apkFile.exists() && apkFile.isFile()) {
            deletesucc = apkFile.delete();
        }
        KLog.d("deleteApkFile succ = " + deletesucc);
        return deletesucc;
    }

    /**
     * Does nothing unless a download is running and a connection is open. The worker thread sees
     * cancelUpdate after its next write and stops. The ".tmp" file is kept, so the next download
     * resumes from its length.
     */
    public void cancelDownloadApk() {
        HttpURLConnection c = conn;
        if(isDownLoading && c !=null){
            if(sendErr2UI){
                CommonUtil.showToast("已中断下载，请稍后重试");
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                progress = 0;
            }
            // Disconnecting can make a blocked read on the worker thread throw, which ends the
            // loop through one of the catch blocks.
            c.disconnect();
            conn = null;
            cancelUpdate = true;
            isDownLoading = false;
            // Cleared last, so the failure message that the worker's finally block then sends
            // closes the dialog but triggers no broadcast.
            sendErr2UI = false;
        }
    }

    /**
     * 下载apk文件
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            // Resets any earlier cancel before the new run starts.
            cancelUpdate = false;
            long existFileLength = getApkFileLength();
            KLog.d("downloadApkThread existFileLength=" + existFileLength);
            InputStream is = null;
            RandomAccessFile raf = null;
            File upApkTempFile;
            // 未正常结束（取消或异常）时在清理后通知IO失败
            boolean notifyFail = true;
            try {
                isDownLoading = true;
                KLog.d("downLoadAddress="+downLoadAddress);
                URL url = new URL(downLoadAddress);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                // 断点续传：从已有长度处继续下载
                conn.setRequestProperty("range", "bytes=" + existFileLength + "-");
                conn.connect();
                int responseCode = conn.getResponseCode();
                KLog.d("HttpURLConnection  return code:" + responseCode);

                // With a Range request, the content length is the number of bytes left, so adding
                // the existing length gives the full size. For example, 1,048,576 bytes on disk
                // plus 19,922,944 remaining gives 20,971,520.
                int uLen = conn.getContentLength();
                KLog.d("apk conn.getContentLength:" + uLen);
                // The space check multiplies the available size by 1024 twice, so it treats it as
                // megabytes. A 20 MB file needs at least 50 MB free.
                int length = (int) (uLen + existFileLength);
                KLog.d("apk length:" + length);
                //空间不足
                if (length + 30 * 1024 * 1024 > CommonUtil.getAvailaleSize(mContext) * 1024L * 1024L) {
                    KLog.d("外部存储卡可用空间 < apk + 30M");
                    conn.disconnect();
                    conn = null;
                    mHandler.sendEmptyMessage(ULTRA_STORAGE_SPACE);
                    // The storage message has already been sent, so the finally block must not add
                    // an IO failure as well.
                    notifyFail = false;
                    return;
                }
                is = conn.getInputStream();
                File file = new File(mSavePath);
                if (!file.exists()) {
                    boolean succ = file.mkdirs();
                    KLog.d("创建存储目录 succ=" + succ);
                }

                upApkTempFile = new File(mSavePath, Constants.SOFT_NAME + versionNo + ".tmp");//临时文件

                raf = new RandomAccessFile(upApkTempFile, "rw");
                // Writing starts at the end of the existing bytes, so resumed data is appended
                // after them.
                raf.seek(existFileLength);

                byte[] buffer = new byte[1024];
                // The counter starts at the resume offset, so the bar continues from where the
                // last run stopped. For example, 5,242,880 of 20,971,520 shows 25.
                int len = (int) existFileLength;
                do {//循环读取流
                    int curLen = is.read(buffer);
                    len += curLen;
                    progress = (int) (((float) len / length) * 100);
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // A read of -1 means end of stream. The file is closed here so that the rename
                    // that follows works on a closed file.
                    if (curLen <= 0) {
                        KLog.d("下载流已经读完，关闭APK文件");
                        raf.close();
                        raf = null;
                        break;
                    } else {
                        raf.write(buffer, 0, curLen);
                        if (cancelUpdate) {
                            // 取消下载，不再校正文件名和校验
                            return;
                        }
                    }
                } while (true);

                // The file is renamed only after the stream ends. If the rename fails, the ".tmp"
                // path is kept and checked instead.
                File saveFileName = new File(mSavePath, Constants.SOFT_NAME + versionNo + ".apk");
                boolean reSucc = upApkTempFile.renameTo(saveFileName);
                if (reSucc) {
                    upApkTempFile = saveFileName;
                }
                KLog.d("校正文件名 reSucc=" + reSucc);

                // 校验APK文件的SHA1
                KLog.d("校验APK文件SHA1");
                String appSha1 = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                // The expected hash is read from settings; when it does not match, the ".apk" file
                // is deleted and an IO failure is reported.
                boolean validateSuccess = SHA1Validate.validationSHA1(upApkTempFile.getAbsolutePath(), appSha1);
                if (validateSuccess) {
                    KLog.d("校验APK文件SHA1一致");
                    // 下载完成
                    KLog.d("下载完成，apk路径：apkFile.path=" + upApkTempFile.getAbsolutePath());
                    isDownLoading = false;
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                } else {
                    KLog.d("校验APK文件SHA1不一致");
                    boolean deletesucc = deleteApkFile();
                    KLog.d("校验APK文件SHA1不一致,删除文件succ = " + deletesucc);
                    isDownLoading = false;
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
                }
                // Success or a hash mismatch has already been reported, so the finally block must
                // not report again.
                notifyFail = false;
            } catch (SocketTimeoutException e) {
                KLog.e("软件下载 网络连接超时 异常：", e);
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
                notifyFail = false;
            } catch (SocketException e) {
                KLog.e("软件下载 网络连接 异常：", e);
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL_NET);
                notifyFail = false;
            } catch (IOException e) {
                // No message is sent here; notifyFail is still true, so the finally block reports
                // the IO failure after cleanup.
                KLog.e("软件下载 IO异常：", e);
            } catch (Exception e) {
                KLog.e("软件下载 未知异常：", e);
            } finally {
                // Runs on every exit path, including the early returns for low storage and for a
                // cancel, so the flags are always reset.
                isDownLoading = false;
                cancelUpdate = false;
                // The field is copied and cleared before disconnecting, so cancelDownloadApk
                // cannot use a connection that is being torn down.
                HttpURLConnection c = conn;
                conn = null;
                if (c != null) {
                    c.disconnect();
                }
                try {
                    if (raf != null)
                        raf.close();
                    if (is != null)
                        is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    KLog.e("软件下载异常：finally 中关闭IO流异常", e);
                }
                // Sent after the streams close, so the handler never sees a failure while the file
                // is still open.
                if (notifyFail) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL_IO);
                }
            }
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Installs only the renamed ".apk" file; if it is missing, nothing happens.
        File apkfile = new File(mSavePath, Constants.SOFT_NAME + versionNo + ".apk");
        if (!apkfile.exists()) {
            KLog.d("安装文件不存在，安装中止 apkfile：" + apkfile.getAbsolutePath());
            return;
        }
        // The permission and install flow is handed to PermissionManager. When it is refused, the
        // callback shows a toast.
        PermissionManager.installPackage(mContext, apkfile, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.d("startActivity Intent.ACTION_VIEW 安装文件");
            }

            @Override
            public void onNegative() {
                KLog.d();
                Toast.makeText(mContext, mContext.getString(R.string.string_request_permission_failed),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Created on the thread that builds the instance; every dialog change and broadcast happens
     * here, not on the download thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each end state closes the dialog and resets progress, then sends its own broadcast
            // action only when sendErr2UI is true.
            switch (msg.what) {
                // 正在下载
                case DOWNLOAD:
                    // 设置进度条
                    if (dialog != null && dialog.isShowing() && mProgress != null) {
                        mProgress.setProgress(progress);
                        dialog.setTitle("正在更新（" + progress + "%）");
                    }
                    break;
                case DOWNLOAD_FINISH:
                    // 关闭进度条对话框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    // 安装文件
                    if (sendErr2UI) {
                        // The success broadcast is sent before the install starts, and both are
                        // skipped when UI notification is off.
                        mContext.sendBroadcast(new Intent("com.galnefen.intellipeony2.action.download.succ"));
                        installApk();
                    }
                    break;
                case DOWNLOAD_FAIL_NET:
                    // 关闭进度条对话框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("下载失败:NET原因");
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.galnefen.intellipeony2.action.download.fail.netexception"));
                    }
                    break;
                case DOWNLOAD_FAIL_IO:
                    // 关闭进度条对话框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("下载失败:IO原因");
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.galnefen.intellipeony2.action.download.fail.ioexception"));
                    }
                    break;
                case ULTRA_STORAGE_SPACE:
                    // 关闭进度条对话框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        progress = 0;
                    }
                    KLog.d("空间不足，中断下载");
                    if (sendErr2UI) {
                        mContext.sendBroadcast(new Intent("com.galnefen.intellipeony2.action.ultraspace"));
                    }
                    break;
            }
        }
    };

}
