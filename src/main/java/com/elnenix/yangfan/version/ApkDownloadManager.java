/*
 * Decides, for one target version, whether to install an APK already on disk or to fetch it again,
 * and it also compares dotted version strings. A caller sets the download URL and version through
 * the two setters, then calls isInstallOrLoadApk. That method finds the expected file and checks
 * its SHA-1 against the value cached in SettingDao under KEY_SERVER_APK_SHA1. A file that passes
 * goes to PermissionManager.installPackage; otherwise customDownLoadApk hands the same URL and
 * version to ApkUpdateManager and starts the download there. isDownLoadPackage is static and is
 * used on its own to tell whether a server version is newer.
 */
package com.elnenix.yangfan.version;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.SHA1Validate;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.constant.Constants;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

import java.io.File;

/**
 * Apk 升级下载管理
 */
public class ApkDownloadManager {
    /**
     * Used for toasts, string lookup and installation, and passed on to
     * ApkUpdateManager.getInstance.
     */
    private Context mContext = null;
    /**
     * URL passed unchanged to customDownLoadApk whenever a new download is needed.
     */
    private String downLoadAddress;
    /**
     * Forms the expected file name Constants.SOFT_NAME + versionNo + ".apk", so set it before
     * isInstallOrLoadApk; a null value is concatenated as the text "null" into that name.
     */
    private String versionNo;



    public ApkDownloadManager(Context context) {
        this.mContext = context;
    }

    /**
     * 设置下载apk的地址
     * @param urlAddress 地址
     */
    public void setDownLoadUrl(String urlAddress){
        downLoadAddress = urlAddress;
    }

    /**
     * 设置下载apk的版本号
     * @param versionNo 版本号
     */
    public void setFilename(String versionNo){
        this.versionNo = versionNo;
    }

    /**
     * Returns false only when the cached path names this version's file but that file does not
     * exist, and by then a download has been started. Every other path returns true: installing,
     * downloading again, or only reporting a download already running.
     */
    public boolean isInstallOrLoadApk(boolean sendErr2UI)
    {
        // 正在下载中，只提示
        if (ApkUpdateManager.isDownLoading())
        {
            // Checked first so this call starts no second download while one is running; the user
            // only sees a toast.
            Toast.makeText(mContext, "软件正在下载升级中...", Toast.LENGTH_SHORT).show();
            KLog.d("Toast:软件正在下载升级中...");
            return true;
        }
        // 版本号若相同则判断文件是否存在
        String fileApk = "";
        String apkPath = CheckNewVersionManager.getApkPath();
        KLog.d("文件路径："+apkPath);
        if (!TextUtils.isEmpty(apkPath)) {
            // Keeps only the name after the last slash, e.g. ".../downloadApk/<SOFT_NAME>2.0.apk"
            // gives "<SOFT_NAME>2.0.apk", for comparison with the expected name.
            fileApk = apkPath.substring(apkPath.lastIndexOf("/") + 1);
        }
        //需要下载的文件名
        KLog.d("fileApk="+fileApk);
        KLog.d("本地保存的版本号:"+Constants.SOFT_NAME + versionNo + ".apk");
        // Matching names mean the cached path already points at this version's file, so that path
        // is checked; otherwise the else branch looks in the relative downloadApk folder.
        if ((Constants.SOFT_NAME + versionNo + ".apk").equals(fileApk)) {
            KLog.d("服务端版本号和本地保存的版本号相同");
            if (!TextUtils.isEmpty(apkPath)) {
                if (apkPath.startsWith("file")) {
                    // Strips the scheme so File gets a plain path: "file:/sdcard/a.apk" becomes
                    // "/sdcard/a.apk".
                    apkPath = apkPath.substring(apkPath.indexOf(":")+1);
                }
                File fileOne = new File(apkPath);
                if (fileOne.exists()) {
                    //SHA1值校验通过才安装
                    String serverSHA1 = SettingDao
                            .getDao()
                            .getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                    // A file that fails the check is deleted before the new download is requested,
                    // so it cannot be installed later.
                    if (!SHA1Validate.validationSHA1(apkPath,
                            serverSHA1)) {
                        boolean succ = fileOne.delete();
                        KLog.d("SHA1值校验不通过，删除已下载的APK succ="+succ);

                        //再次下载
                        KLog.d("开始自定义下载");
                        customDownLoadApk(downLoadAddress, versionNo);
                    }else{
                        KLog.d("APK已经存在，SHA1值校验通过，开始安装");
                        PermissionManager.installPackage(mContext, new File(apkPath), new PermissionManager.PermissionCallBack() {
                            @Override
                            public void onPositive() {
                                KLog.d("startActivity Intent.ACTION_VIEW");
                            } //授权成功

                            @Override
                            public void onNegative() {
                                KLog.d();
                                Toast.makeText(mContext,mContext.getString(R.string.string_request_permission_failed),Toast.LENGTH_SHORT).show();
                            }  //授权失败
                        });
                    }
                    // Returns true both after starting installation and after starting a download
                    // again.
                    return true;
                } else {
                    KLog.d("文件不存在, 开始自定义下载");
                    customDownLoadApk(downLoadAddress, versionNo);
                }
            }
            // Reached after the download for a missing file has been started.
            return false;
        } else {
            //服务端版本号和本地保存的版本号不相同
            KLog.d("服务端版本号和本地保存的版本号不相同");

            // Looks for this version's file in the relative downloadApk folder.
            File fileOne = new File("downloadApk" + File.separator + Constants.SOFT_NAME
                    + versionNo +".apk");
            if (fileOne.exists()) {
                //SHA1值校验通过才安装
                String serverSHA1 = SettingDao
                        .getDao()
                        .getKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                if(SHA1Validate.validationSHA1(fileOne.getAbsolutePath(), serverSHA1)){
                    //安装
                    KLog.d("APK已经存在，SHA1值校验通过，开始安装2");
                    PermissionManager.installPackage(mContext, fileOne, new PermissionManager.PermissionCallBack() {
                        @Override
                        public void onPositive() {
                            KLog.d("startActivity Intent.ACTION_VIEW");
                            // Once permission is granted, stores the file's absolute path under
                            // KEY_SERVER_APK_DOWNLOAD_URL, replacing the URL that onResponseSucc
                            // saved there.
                            SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, fileOne.getAbsolutePath());
                        } //授权成功

                        @Override
                        public void onNegative() {
                            KLog.d();
                            Toast.makeText(mContext,mContext.getString(R.string.string_request_permission_failed),Toast.LENGTH_SHORT).show();
                        }  //授权失败
                    });
                    return true;
                }else{
                    // 如果文件存在 SHA1值校验没有通过，则认为是一个错误的、完整的APK文件
                    KLog.d("本地已有apk，需断点续传");
                    // A file with the right name but the wrong digest is discarded, then the
                    // download is requested again.
                    boolean succ = fileOne.delete();
                    KLog.d("删除  一个错误的、完整的APK文件succ:"+succ);

                    customDownLoadApk(downLoadAddress, versionNo);
                    return true;
                }

            }

            // 首先清空目标APK目录
            if (CommonUtil.isHasSDCard()) {
                KLog.d("删除已有的apk文件,目录为：downloadApk");
                File f = new File("downloadApk");
                if (f.exists()) {
                    if (f.isFile()) {
                        boolean succ = f.delete();
                        KLog.d("删除 netphone_APK 文件succ:"+succ);
                    } else if (f.isDirectory()) {
                        File[] files = f.listFiles();
                        if (files !=null && files.length > 0) {
                            for (int i = 0; i < files.length; i++) {
                                File fileItem = files[i].getAbsoluteFile();
                                boolean succ = fileItem.delete();
                                KLog.d("删除 netphone APK下 文件 ："+fileItem.getName()+" succ:"+succ);
                            }
                        }
                    }
                }
            }
            //开始自定义下载
            KLog.d("开始自定义下载");
            customDownLoadApk(downLoadAddress, versionNo);
            return true;
        }
    }

    /**
     * 自定义升级：下载文件
     */
    public void customDownLoadApk(String downLoadAddress, String versionNo) {
        // Pushes URL and version into the ApkUpdateManager instance so that its download uses this
        // target.
        ApkUpdateManager manager = ApkUpdateManager.getInstance(mContext);
        manager.setDownLoadUrl(downLoadAddress);
        manager.setFilename(versionNo);

        String forceUpdateValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "1");
        boolean forceUpdate = "1".equals(forceUpdateValue);

        KLog.d("forceUpdate =" + forceUpdateValue);

        // Passes true here, while autoDownloadWhenWifi calls the same method with false.
        manager.downloadApk(true);

    }


    /**
     * 判断当前 apk 版本是否小于服务端的apk版本
     * @param localVersion 当前apk版本
     * @param currentVersion 服务端的apk版本
     * @return 如果小于返回 true, 等于或大于返回 false
     */
    public static boolean isDownLoadPackage(String localVersion,
                                            String currentVersion) {
        KLog.d("localVersion:"+localVersion+"|serverVersion:"+currentVersion);
        // A null or empty value on either side means no upgrade.
        if (TextUtils.isEmpty(currentVersion) || TextUtils.isEmpty(localVersion)) {
            return false;
        }
        String[] fileApk = localVersion.split("\\.");
        String[] serverApk = currentVersion.split("\\.");
        // Only segments that both strings have are compared, and they are compared as numbers. So
        // server "1.10" beats local "1.9" (10 > 9), unlike a text comparison. Local "1.2.3"
        // against server "1.3" stops at 3 > 2 and returns true.
        int count = fileApk.length <= serverApk.length ? fileApk.length : serverApk.length;

        try {
            for (int i = 0; i < count; i++) {
                int fileNum = Integer.parseInt(fileApk[i]);
                int serverNum = Integer.parseInt(serverApk[i]);
                if (serverNum > fileNum){
                    return true;
                }else if(serverNum < fileNum){
                    return false;
                }
            }
            // When all shared segments are equal, the longer server version counts as newer unless
            // its extra segments are all zero. "1.2" vs "1.2.1" gives true, "1.2.1" vs "1.2" gives
            // false, and "1.2" vs "1.2.0" gives false.
            for (int i = count; i < serverApk.length; i++) {
                if (!serverApk[i].matches("0+")) {
                    return true;
                }
            }
            return false;
        }catch (NumberFormatException exception) {
            //捕获版本号含非数字字符时，捕获异常并打印，返回false
            KLog.e("版本号含非数字字符，发生异常", exception);
            return false;
        }
    }
}
