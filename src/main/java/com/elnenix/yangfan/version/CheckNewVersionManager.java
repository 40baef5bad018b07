/*
 * Caches the server's upgrade answer and drives what follows from it: the version check, automatic
 * or user-started downloads, and the dialogs shown when a download fails. onResponseSucc has to
 * run first, because it writes the download URL, version, change text, SHA-1 and force flag into
 * SettingDao. The other methods read those keys back; with nothing stored, the version is empty
 * and no upgrade is reported. User-started downloads go through
 * ApkDownloadManager.isInstallOrLoadApk, while Wi-Fi downloads call ApkUpdateManager directly. The
 * APK location comes from getApkPath, and isAPKFileExists accepts a file only when its SHA-1
 * matches the cached one.
 */
package com.elnenix.yangfan.version;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.http.bean.UpgradeBean;
import com.elnenix.yangfan.ui.activity.SettingActivity;
import com.elnenix.yangfan.ui.biz.BizMainFragmentAct;

import java.io.File;

/**
 * 检查版本管理类
 */
public class CheckNewVersionManager {
    /**
     * Created on the first getInstance call and returned on later calls; the other members are
     * static and do not use it.
     */
    private static CheckNewVersionManager mInstance;
    public static final String FORCE_PROGRADE = "1";//强制升级
    public static final String UN_FORCE_PROGRADE = "0";//非强制升级

    public static CheckNewVersionManager getInstance() {

        if (mInstance == null) {
            mInstance = new CheckNewVersionManager();
        }
        return mInstance;
    }

    private CheckNewVersionManager() {
    }

    /**
     * 判断本地版本号是否小于缓存中服务端返回的升级包版本号
     *
     * @return true - 有新版本; false - 无新版本
     */
    public static boolean hasNewVersion() {
        // Compares the running app's version with the cached server version, so the result
        // reflects the last onResponseSucc rather than a fresh request.
        String localVersion = AppApplication.appVersion;
        String serverVersion = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_SERVER_SOFT_VERSION, "");
        KLog.d("localVersion="+localVersion + "|serverVersion="+serverVersion);
        if (ApkDownloadManager.isDownLoadPackage(localVersion, serverVersion)) {
            KLog.d("检查到新版本");
            return true;
        }
        KLog.d("未检查到新版本");
        return false;
    }

    /**
     * 判断服务端返回的版本信息是否新于当前版本
     *
     * @param baseResp     服务端返回的响应bean
     * @param activityContext    检查结果回调
     * @param curLg 当前界面语言
     */
    public static void onResponseSucc(BaseRespBean baseResp, UpdateIfNewVersionCallback activityContext, String curLg) {
        // A response that cannot be parsed returns early without touching the cache or the
        // callback.
        UpgradeBean upgradeBean = baseResp.parseData(UpgradeBean.class);
        if (upgradeBean == null) {
            return;
        }
        SettingDao dao = SettingDao.getDao();
        //判断服务端返回的升级信息是否高于当前版本
        String appVersion = AppApplication.appVersion;
        String serverVersion = upgradeBean.getVersion();
        // All five values are cached before the comparison, so they reflect the latest response
        // even when it is not newer.
        dao.setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, upgradeBean.getUrl());
        dao.setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, upgradeBean.getVersion());
        dao.setKeyValue(ConfigType.KEY_VERSION_CONTENT, upgradeBean.getContent());
        dao.setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, upgradeBean.getSha1());
        dao.setKeyValue(ConfigType.KEY_FORCE_UPDATE, upgradeBean.getIsForce() + "");
        // When the server version is not newer, the callback hears success with no update and
        // nothing else runs.
        if (!ApkDownloadManager.isDownLoadPackage(appVersion, serverVersion))
        {
            if (activityContext != null) {
                activityContext.completeInterface(true, false, curLg);
            }
            return;
        }
        // 有新版本
        if (activityContext != null){
            // For a newer version the order is updateUIifNewVersion, then completeInterface(true,
            // true, …), then the automatic dialog with the force flag and change text.
            activityContext.updateUIifNewVersion();
        }

        // Only the string "1" means forced; any other value, including "0", is treated as
        // optional.
        boolean isForce = "1".equals(upgradeBean.getIsForce());
        if (isForce) {
            KLog.d("强制升级");
        } else {
            KLog.d("非强制升级");
        }
        if (activityContext != null) {
            KLog.d("");
            activityContext.completeInterface(true, true, curLg);
            // 自动弹出新版本对话框
            activityContext.autoShowDialogIfNewVersion(isForce, upgradeBean.getContent());
        }
    }

    /**
     * 开始下载apk
     *
     * @param activityContext 上下文
     */
    public static void startDownloadApk(Context activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }
        // If a download is running, its progress dialog is reopened instead of starting another
        // one.
        if (ApkUpdateManager.isDownLoading()) {
            KLog.d("apk正在下载");
            ApkUpdateManager.getInstance(activityContext).showDownloadDialog(activityContext);
            return;
        }
        SettingDao dao = SettingDao.getDao();
        String serverVersion = dao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        String apkUrl = dao.getKeyValue(
                ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");

        KLog.d("取出缓存中服务端版本号与下载地址:serverVersion="+serverVersion + "|apkUrl="+apkUrl);
        ApkDownloadManager downLoadMgr = new ApkDownloadManager(activityContext);
        downLoadMgr.setDownLoadUrl(apkUrl);
        downLoadMgr.setFilename(serverVersion);
        // The cached version becomes the file name to look for, so installing or downloading
        // follows the rules in isInstallOrLoadApk.
        downLoadMgr.isInstallOrLoadApk(false);
    }

    /**
     * 是否有APK可安装
     *
     * @return true - 有apk包可安装 false - 没有apk包可安装
     */
    public static boolean hasUpVersionAPKToInstall() {

        // True only when a newer version is cached and either the update is forced or a verified
        // APK is already on disk.
        boolean hasNewVersion = hasNewVersion();
        if (hasNewVersion) {
            return enableShowNewVersionDialog();
        }
        return hasNewVersion;
    }

    /**
     * 开始下载失败对话框
     *
     * @param message  失败消息
     * @param isForce  是否强制升级 1:强制,0:非强制
     */
    public static void downAPKFailDialog(String message, final String isForce,
                                         final Activity activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }
        // For forced updates the negative button is labelled as exit; otherwise it is labelled as
        // cancel.
        String str = "1".equals(isForce) ? activityContext.getResources().getString(R.string.version_update_exit) : activityContext.getResources().getString(R.string.version_update_cancel);
        CommonDialog dialog = new CommonDialog(activityContext);
        dialog.setCancelable(false);

        dialog.setMessage(message);
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("下载失败对话框 点‘退出’");
                // Exit is attempted only when the flag passed in is "1", and stopServiceAndExitApp
                // then checks the cached flag again.
                if ("1".equals(isForce)) {
                    stopServiceAndExitApp(activityContext);
                }
            }
        }, str);

        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("下载失败对话框 点‘重新下载’");
                // Retry runs the whole start flow again, so a running download or a verified file
                // is handled before anything new is fetched.
                startDownloadApk(activityContext);
            }
        }, activityContext.getResources().getString(R.string.version_update_download_retry));
        dialog.showDialog();
    }

    /**
     * 空间不足对话框
     *
     * @param message 消息字
     */
    public static void downAPKUltraSpaceDialog(String message, final Activity activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }
        CommonDialog dialog = new CommonDialog(activityContext);
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("下载空间不足对话框 点‘确定’");
                // Confirm leads to exit only for forced updates, because stopServiceAndExitApp
                // reads the cached force flag.
                stopServiceAndExitApp(activityContext);
            }
        }, R.string.ok);
        dialog.showDialog();
    }

    /**
     * 强制升级时停服务退出app
     */
    private static void stopServiceAndExitApp(final Activity activityContext) {
        if (activityContext == null) {
            KLog.d("activityContext null");
            return;
        }

        //若非强制更新，点击“退出”
        if (!"1".equals(
                SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0"))) {
            KLog.d("非强制升级下载失败，留在当前页面");
        } else {
            KLog.d("强制升级下载失败，退出");
            // Exit is signalled by this broadcast plus the two static flags set below.
            activityContext.sendBroadcast(new Intent("com.galnefen.intellipeony2.action.exit.activity"));
            BizMainFragmentAct.isQuitApp = true;
            SettingActivity.isFinish = true;
        }

    }

    /**
     * 判断是否可显示新版本弹框
     *
     * @return true - 可显示新版本弹框;false - 不可显示新版本弹框;
     */
    public static boolean enableShowNewVersionDialog() {
        SettingDao dao = SettingDao.getDao();
        String update_force = dao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
        // Forced updates allow the dialog without checking for a downloaded file.
        if(update_force.equals("1"))
        {
            return true;
        }
        String apkpath = getApkPath();
        String serviceVer = dao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        KLog.d("apkpath="+apkpath + "|serviceVer="+serviceVer);
        // Optional updates show the dialog only once a verified APK is present.
        boolean apkExists = isAPKFileExists(apkpath, serviceVer);
        return apkExists;
    }



    // 通过服务端版本号获取apk存放路径
    public static String getApkPath() {
        String apkPath;
        String serverVersion = SettingDao.getDao().getKeyValue(
                ConfigType.KEY_SERVER_SOFT_VERSION, "");
        // Example: cached version "2.1.0" gives <downloadApk dir>/<SOFT_NAME>2.1.0.apk; with no
        // cached version the name is just <SOFT_NAME>.apk.
        apkPath = AppDirectoryHelper.getDir("downloadApk") + File.separator + Constants.SOFT_NAME
                + serverVersion + ".apk";
        KLog.d("apkPath="+apkPath);
        return apkPath;
    }

    public static boolean autoDownloadWhenWifi(Context context) {
        //只在wifi网络下自动下载
        if (!NetWorkUtil.isWifiConnected(context)) {
            return false;
        }
        SettingDao dao = SettingDao.getDao();
        String apkUrl = dao.getKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
        // Checked before the other conditions so that a running download is not started again.
        if (ApkUpdateManager.isDownLoading()) {
            KLog.d("正在下载，不能再下载");
            return false;
        }
        //有下载地址且非强制升级时才自动下载
        String update_force = dao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
        // Forced updates are excluded: only an exact "0" passes, and a missing flag defaults to
        // "0".
        if (TextUtils.isEmpty(apkUrl) || !update_force.equals("0")) {
            return false;
        }

        String apkpath = getApkPath();
        String serviceVer = dao.getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
        boolean apkExists = isAPKFileExists(apkpath, serviceVer);
        // A verified APK for this version needs no download.
        if (apkExists) {
            return false;
        }
        if (TextUtils.isEmpty(apkpath) && !TextUtils.isEmpty(serviceVer)) {
            File filePath = new File("downloadApk" + File.separator + Constants.SOFT_NAME + serviceVer + ".apk");
            if (filePath.exists()) {
                boolean succ = filePath.delete();
                KLog.d("apkpath为空，删除apk："+succ);
            }
        }
        ApkUpdateManager updMgr = ApkUpdateManager.getInstance(context);
        updMgr.setDownLoadUrl(apkUrl);
        updMgr.setFilename(serviceVer);
        // Returns whatever downloadApk reports; when it succeeds, setSendErr2UI(false) keeps this
        // background download's errors off the UI.
        boolean result = updMgr.downloadApk(false);
        if (result) {
            //没必要显示对话框
            updMgr.setSendErr2UI(false);
        }

        return result;
    }

    /**
     * True only for a file of the cached version whose SHA-1 matches KEY_SERVER_APK_SHA1; an empty
     * path or version returns false at once.
     */
    private static boolean isAPKFileExists(String apkpath, String serviceVer) {
        String fileApk = "";
        KLog.d("apkpath:"+apkpath + " | serviceVer:"+  serviceVer);
        if (!TextUtils.isEmpty(apkpath) && !TextUtils.isEmpty(serviceVer)) {
            // Same name check as isInstallOrLoadApk: the last path segment must equal SOFT_NAME +
            // version + ".apk".
            fileApk = apkpath.substring(apkpath.lastIndexOf("/") + 1);
            if ((Constants.SOFT_NAME + serviceVer + ".apk").equals(fileApk)) {
                if (apkpath.startsWith("file")) {
                    apkpath = apkpath.substring(apkpath.indexOf(":")+1);
                }
                File fileOne = new File(apkpath);
                if (fileOne.exists()) {
                    //SHA1值校验
                    String serverSHA1 = SettingDao
                            .getDao()
                            .getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                    if (SHA1Validate.validationSHA1(apkpath,
                            serverSHA1)) {
                        return true;
                    } else {
                        // A file at the expected path that fails the check is deleted, so a later
                        // check or install does not find it.
                        boolean succ = fileOne.delete();
                        KLog.d("SHA1值校验不通过，重新下载，删除已下载的APK succ="+succ);
                    }
                }
            } else {
                //服务端版本号和本地保存的版本号不相同
                //判断当前下载的新版本 是否和本地已下载的apk一致
                File fileOne = new File("downloadApk" + File.separator + Constants.SOFT_NAME
                        + serviceVer + ".apk");
                if (fileOne.exists()) {
                    //SHA1值校验
                    String serverSHA1 = SettingDao
                            .getDao()
                            .getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                    if (SHA1Validate.validationSHA1(fileOne.getAbsolutePath(),
                            serverSHA1)) {
                        KLog.d("APK已经存在，SHA1值校验通过");
                        return true;
                    } else {
                        KLog.d("本地已有apk，需断点续传");
                    }
                }

            }
        }
        return false;
    }
}
