/*
 * Tells whether WeChat, Weibo or a QQ client is installed by asking the package manager about each
 * listed package name in turn. The three public checks differ only in the array they pass to
 * isValidClient. The QQ array holds five package names, and any one of them being present counts
 * as installed.
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galnefen.android.log.KLog;

public class AppInstallHelper {

    private final static String[] WECHAT_PACKAGE_NAME = new String[]{
            "com.tencent.mm",
    };

    private final static String[] SINA_PACKAGE_NAME = new String[]{
            "com.sina.weibo",
    };

    private final static String[] QQ_PACKAGE_NAME = new String[]{
            "com.tencent.mobileqq",   "com.tencent.mobileqqi",     "com.tencent.qqlite",
            "com.tencent.minihd.qq",    "com.tencent.tim",
    };

    /**
     * 检测是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        return isValidClient(context, WECHAT_PACKAGE_NAME);
    }

    /**
     * 检测是否安装新浪微博
     */
    public static boolean isWeiBoInstall(Context context) {
        return isValidClient(context, SINA_PACKAGE_NAME);
    }

    /**
     * 检测是否安装QQ
     */
    public static boolean isQQInstall(Context context) {
        return isValidClient(context, QQ_PACKAGE_NAME);
    }

    /**
     * Returns true at the first name the package manager knows. A missing package makes
     * getPackageInfo throw; because the catch takes any Throwable, it logs and tries the next
     * name. False comes back when no name is found or the array is null or empty.
     */
    private static boolean isValidClient(Context context, String[] appNames) {
        if (appNames != null && appNames.length > 0) {
            for (String appName : appNames) {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(appName, PackageManager.GET_SIGNATURES);
                    if (packageInfo != null) {
                        return true;
                    }
                } catch (Throwable t) {
                    KLog.e("uninstall app : " + appName);
                }
            }
        }
        return false;
    }
}
