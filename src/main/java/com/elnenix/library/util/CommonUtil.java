/*
 * Static helpers used across the app: showing and hiding the soft keyboard, reading image rotation
 * and media durations from MediaStore, checking external storage, measuring the screen, reading
 * theme attributes, setting up and releasing X5 WebViews, and formatting money, discounts and
 * durations. Most methods work only on their arguments. The one field they write is lastClickTime,
 * which both isFastDoubleClick overloads share. Several helpers reach the app through
 * AppApplication.getApp() instead of a passed Context, so that application object must exist
 * before they are called. checkExternalStorage calls isHasSDCard and then getAvailaleSize, which
 * checks the card again before measuring.
 */
package com.elnenix.library.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.WindowUtil;
import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wq.photo.R;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.VerticalImageSpan;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 公共静态方法
 */
public class CommonUtil {


    /**
     * Time in epoch milliseconds of the last click that was accepted. Both isFastDoubleClick
     * overloads read and write it, so a click accepted by one overload also starts the window for
     * the other. It starts at 0, so the first call is always accepted.
     */
    private static long lastClickTime;

    /**
     * Hiding needs the window token of the focused view. With no focused view, or no input method
     * service, nothing happens.
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            View view = activity.getCurrentFocus();
            if (view != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Returns 0, 90, 180 or 270. It asks MediaStore first and reads EXIF only when MediaStore has
     * no row for the path. An empty path gives 0, and so does any exception.
     */
    public static int getImageRotationByPath(Context context, String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return 0;
        }
        int rotation = 0;
        Cursor cursor = null;
        try {
            // Looks up the orientation column of the image whose stored file path equals imagePath
            // exactly. Files the media scanner has not indexed give no row.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns.ORIENTATION}, MediaStore.Images.Media.DATA + " = ?", new String[]{imagePath + ""}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                rotation = cursor.getInt(0);
            } else {
                // Fallback for files MediaStore does not know about, such as a new photo that has
                // not been scanned yet.
                rotation = getImageRotationFromUrl(imagePath);
            }
        } catch (Exception e) {
            KLog.e("getImageRotationByPath", "Exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return rotation;
    }

    /**
     * The argument is used as a file path for ExifInterface. Read errors are logged and give 0.
     */
    public static int getImageRotationFromUrl(String url) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(url);
            // A missing tag defaults to 1, the normal orientation, which maps to 0. Flip and
            // transpose values also fall through to 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
            }
        } catch (Exception e) {
            KLog.e("getImageRotationFromUrl", "Exception", e);
        }
        return rotation;
    }

    /**
     * The cast truncates. For example, 10dp at density 2.625 gives 26.25, which returns 26.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取SD卡中可用空间的大小，大小是M为单位.
     *
     * @return 返回0代表sd卡不可用
     */
    public static long getAvailaleSize(Context context) {
        if (!isHasSDCard()) {
            KLog.d("getAvailaleSize", "当前sd卡不存在或不可用状态");
            return 0;
        }
        StatFs statFs = new StatFs(DeviceRootHelper.getInstance().getRoot_dir(context));
        long blockSize = statFs.getBlockSize();
        // Whole free bytes are divided down to MB with integer division. For example, 1000 blocks
        // of 4096 bytes is 4,096,000 bytes, which returns 3.
        long availaleSize = (statFs.getAvailableBlocks() * blockSize) / 1024 / 1024;
        KLog.d("getAvailaleSize", "当前sd卡可用空间为：" + availaleSize + "M");
        return availaleSize;
    }

    /**
     * 检查SD卡是否存在，且可用空间是否大于20M.
     *
     * @param showEnableInfo 是否提示
     * @return true 说明SD卡存在而且SD卡空间足够.
     */
    public static boolean checkExternalStorage(Context context, boolean showEnableInfo) {
        if (!isHasSDCard()) { // 判断sd卡是否存在
            if (showEnableInfo) {
                Toast.makeText(context, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
            }

            return false;
        } else if (getAvailaleSize(context) <= 20) {
            // Because the size is truncated to whole MB, exactly 20 MB free also fails the check.
            if (showEnableInfo) {
                Toast.makeText(context, R.string.no_availale_size, Toast.LENGTH_SHORT).show();
            }

            return false;
        }
        return true;
    }

    /**
     * Asks the media scanner to index a single file so that it shows up in MediaStore queries,
     * such as the rotation and duration lookups in this class.
     */
    public static void scanFileAsync(Context ctx, String filePath) {
        KLog.d("filePath:" + filePath);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * 检查是否存在SDCard
     */
    public static boolean isHasSDCard() {
        // Only the fully mounted state counts. Read-only and shared states give false.
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    public static PackageInfo getPackageInfo() {

        // If the lookup fails, this empty PackageInfo is returned instead of null, so callers see
        // a null versionName and versionCode 0.
        PackageInfo differentialInfo = new PackageInfo();
        try {
            differentialInfo = AppApplication.getApp().getApplicationContext().getPackageManager().getPackageInfo(AppApplication.getApp().getApplicationContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            KLog.e("getPackageInfo", e);
        }
        return differentialInfo;
    }


    public static void showToast(String str) {
        Toast.makeText(AppApplication.getApp().getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or empty input becomes a one-element list that holds "". The list comes from
     * Arrays.asList, so it is fixed-size and cannot be added to or removed from.
     */
    public static List<String> getArrayList(String str) {
        if (TextUtils.isEmpty(str))
            str = "";
        // split drops trailing empty parts. For example, "a,b,," gives [a, b], while ",a" gives
        // ["", a].
        String[] strArr = str.split(",");
        return Arrays.asList(strArr);
    }

    //通过正则表达式判断汉的个数
    public static double getLength(String value) {
        // value must not be null. For example, "ab中" is 0.5 + 0.5 + 1 = 2, which returns 2.0, and
        // "abc" is 1.5, which rounds up to 2.0.
        double valueLength = 0;
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为1，否则为0.5
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为1
                valueLength += 1;
            } else {
                // 其他字符长度为0.5
                valueLength += 0.5;
            }
        }
        //进位取整
        return Math.ceil(valueLength);
    }


    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        // randomUUID().toString() is 36 characters with hyphens at indices 8, 13, 18 and 23.
        // Joining the parts between them leaves the 32 hex digits.
        String str = uuid.toString();
        // 去掉"-"符号
        return str.substring(0, 8) + str.substring(9, 13) + str.substring(14, 18) + str.substring(19, 23) + str.substring(24);
    }

    /**
     * 拷贝数据库
     */
    public static void copyDBFromRom2SDCard(Context mContext, String dbName) {
        FileInputStream fin = null;
        FileOutputStream fos = null;
        try {
            // Copies the app's database file named dbName into the app's "sqlite" directory. If
            // that directory can't be created, it returns without copying. Every other error is
            // only logged.
            String path = AppDirectoryHelper.getDir("sqlite");
            File sdCardDir = new File(path);
            if (!sdCardDir.exists()) {
                if (!sdCardDir.mkdirs()) {
                    KLog.d("sd卡不可用或者没有权限等原因导致无法创建目录");
                    return;
                }
            }
            File dbFile = new File(sdCardDir, dbName);
            // Any earlier copy is deleted first, so the new file holds only the current database
            // bytes.
            if (dbFile.exists()) {
                KLog.d("删除【" + path + "/" + dbName + "】是否成功:" + dbFile.delete());
            }

            dbFile.createNewFile();
            fin = new FileInputStream(mContext.getDatabasePath(dbName));
            byte[] buffer = new byte[fin.available()];
            fin.read(buffer);
            fos = new FileOutputStream(dbFile);
            fos.write(buffer);
            KLog.d("拷贝数据库 成功");
        } catch (Exception e) {
            KLog.e("exception", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    KLog.e("fin.close() ioexception", e);
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    KLog.e("fos.close() ioexception", e);
                }
            }
        }
    }

    /**
     * 防止用户多次点击按钮
     */
    public static boolean isFastDoubleClick() {
        // Returns true when less than 600 ms have passed since the last accepted click. For
        // example, an accepted click at 1000, then calls at 1400 (true) and 1700 (700 ms, false,
        // recorded).
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A difference of 0 or below, such as two calls in the same millisecond or a clock set
        // back, counts as accepted and resets the timestamp.
        if (0 < timeD && timeD < 600) {
            return true;
        }
        // The timestamp moves only on accepted clicks. Rejected clicks do not extend the window.
        lastClickTime = time;
        return false;
    }

    /**
     * 防止用户多次点击按钮
     */
    public static boolean isFastDoubleClick(long delay) {
        // Same rule as the 600 ms overload, but with a window of delay milliseconds. A delay of 0
        // or less accepts every click.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < delay) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Calls Display.getRealMetrics through reflection and returns the full display height in
     * pixels, which includes the system bars. If the call fails, it returns 0.
     */
    public static int getDpi(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int dpi = 0;
        DisplayMetrics dm = new DisplayMetrics();
        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    static private Point deviceSize;

    /**
     * 获取当前手机的分辨率
     */
    public static Point getDeviceSize(Context ctx) {
        // On API 13 and above, getSize fills in the display size. Older versions use the width and
        // height getters instead.
        Point p = new Point(0, 0);
        if (Build.VERSION.SDK_INT >= 13) {
            //noinspection all
            Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getSize(p);
        } else {
            Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            p.x = display.getWidth();
            p.y = display.getHeight();
        }
        return p;
    }

    public static SpannableString getSpanString(Context context, int id) {
        // 图片居中显示的ImageSpan
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        // Turns a drawable resource into an image span drawn by VerticalImageSpan.
        VerticalImageSpan imageSpan = new VerticalImageSpan(context, bitmap);
        String str = "icon";
        SpannableString spannableString = new SpannableString(str);
        // The span covers all four characters of the placeholder text, so the image replaces the
        // word when it is shown.
        spannableString.setSpan(imageSpan, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    public static boolean phonenumberCheck(String str) {
        /**
         * 以1开头的11位数
         */
        Pattern p1 = Pattern.compile("^(1)[0-9]{10}$");
        // Accepts exactly 11 digits that start with 1. For example, "13800000000" passes, and
        // "+8613800000000" fails. str must not be null.
        Matcher m1 = p1.matcher(str);
        return m1.matches();

    }


    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }


    public static boolean passwordCheck(String str) {

        // Checks length only, 6 to 16 characters inclusive. The characters themselves are not
        // checked.
        if (str.length() < 6 || str.length() > 16) {
            return false;
        }
        return true;
    }


    public static boolean idCheck(String str) {

        // Checks length only: 15 or 18 characters pass, whatever characters they are.
        if (str.length() == 15 || str.length() == 18) {
            return true;
        }
        return false;
    }

    public static void showSoftInputFromWindow(final Activity activity) {
        // runOnUiThread lets this be called from any thread. On the UI thread the runnable runs at
        // once, and otherwise it is posted. The keyboard opens only if some view has focus.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    View view = activity.getCurrentFocus();
                    if (view != null) {
                        KLog.d("showSoftInput");
                        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    }

    public static String getResourceString(int id) {
        return AppApplication.getApp().getResources().getString(id);
    }


    /**
     * Looks up the video whose stored path matches exactly and returns its duration in whole
     * seconds. An empty path, no row or an exception gives 0.
     */
    public static int getVideoDurationByPath(Context context, String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return 0;
        }
        Cursor cursor = null;
        int duration = 0;
        try {

            List<String> videoInfoList = new ArrayList<String>();
            videoInfoList.add(MediaStore.Video.Media.DURATION);
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DURATION}, MediaStore.Video.Media.DATA + " = ?", new String[]{videoPath}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                duration = cursor.getInt(0);
                KLog.d("duration:" + duration);
            }
        } catch (Exception e) {
            KLog.e("Exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // duration is in milliseconds and the division is integer, so the value is cut down before
        // Math.round sees it. For example, 2999 ms gives 2.
        return Math.round(duration / 1000);

    }

    /**
     * Same lookup as the video version, but against the audio table. It also returns whole
     * seconds, or 0 when there is no row.
     */
    public static int getAudioDurationByPath(Context context, String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            return 0;
        }
        Cursor cursor = null;
        int duration = 0;
        try {

            List<String> videoInfoList = new ArrayList<String>();
            videoInfoList.add(MediaStore.Audio.Media.DURATION);
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media.DURATION}, MediaStore.Audio.Media.DATA + " = ?", new String[]{audioPath}, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                duration = cursor.getInt(0);
                KLog.d("duration:" + duration);
            }
        } catch (Exception e) {
            KLog.e("Exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Integer division again: 61500 ms gives 61.
        return Math.round(duration / 1000);
    }


    /**
     * Applies one fixed set of settings to an X5 WebView. It enables JavaScript, DOM storage and
     * file access, sets up a 100 MB app cache in the app cache directory, applies X5 video
     * full-screen options when available, tags the user agent and removes the default injected
     * bridges.
     */
    public static void initWebviewSetting(WebView webView) {
        WebSettings webSetting = webView.getSettings();
        //支持js
        webSetting.setJavaScriptEnabled(true);
        //隐藏原生的缩放控件
        webSetting.setBuiltInZoomControls(false);
        //设置自适应屏幕，两者合用
        webSetting.setUseWideViewPort(true); //将图片调整到适合webView的大小
        webSetting.setSavePassword(false);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setAppCacheEnabled(true);
        // 1024 * 1024 * 100 bytes is 100 MB.
        webSetting.setAppCacheMaxSize(1024 * 1024 * 100);
        webSetting.setAppCachePath(webView.getView().getContext().getCacheDir().getAbsolutePath());

        //设置可访问本地文件
        webSetting.setAllowFileAccess(true);
        //载入页面适应手机屏幕
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        //全屏WebView X5
        IX5WebViewExtension ix5 = webView.getX5WebViewExtension();
        // The X5 video parameters are sent only when the WebView returns an extension object.
        // Without one, only the standard settings above apply.
        if (ix5 != null) {
            Bundle data = new Bundle();
            //true表示标准全屏，false表示X5全屏
            data.putBoolean("standardFullScreen", false);
            //false：关闭小窗；true：开启小窗
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            ix5.invokeMiscMethod("setVideoParams", data);
        }

        // Appends the app marker to the user agent string the settings object already has.
        addWebViewUserAgent(webSetting);
        // 移除系统默认注入的js接口
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Hides the view, turns off JavaScript and detaches child views before destroy(). destroy()
     * comes last because the WebView must not be used after it.
     */
    public static void releaseWebView(WebView webView) {
        if (webView != null) {
            webView.setVisibility(View.GONE);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Creates the sync manager instance before clearing, then removes every cookie held by the X5
     * cookie store.
     */
    public static void clearWebCookies() {
        CookieSyncManager.createInstance(AppApplication.getApp());
        CookieManager.getInstance().removeAllCookie();
    }

    /**
     * 添加webview ua
     */
    public static void addWebViewUserAgent(WebSettings webSetting) {
        if (webSetting == null)
            return;
        String userAgent = webSetting.getUserAgentString();
        // For example, with appVersion "2.1" it appends " mdrmapp/2.1". Each call appends again,
        // so calling this twice on the same settings repeats the suffix.
        userAgent += " " + "mdrmapp" + "/" + AppApplication.appVersion;
        KLog.d("webview new user agent string:" + userAgent);
        webSetting.setUserAgentString(userAgent);
    }


    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework dimension by name. getIdentifier returns 0 when it is not found,
        // which leaves the result at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * 把“分”格式化为元字符串
     *
     * @param cent 分(1元=1.00)
     */
    public static String formatFen2Yuan(int cent) {
        // Converts cents to yuan and drops trailing zeros. For example, 1234 gives "12.34", 1250
        // gives "12.5" and 1200 gives "12". DecimalFormat uses the default locale's decimal
        // separator.
        DecimalFormat decimalFormat = new DecimalFormat("#######0.##");
        double yuan = cent / 100d;
        String formatYuan = decimalFormat.format(yuan);
        KLog.d(String.format("cent=%d,formatYuan=%s", cent, formatYuan));
        return formatYuan;
    }

    /**
     * 把“折扣”格式化为*折字符串
     *
     * @param discount 折扣(10折=10.0)
     */
    public static String formatDiscount(int discount) {
        // Divides by 10 and keeps at most one decimal. For example, 85 gives "8.5" and 80 gives
        // "8".
        DecimalFormat decimalFormat = new DecimalFormat("0.#");
        float d = discount / 10f;
        String formatDiscount = decimalFormat.format(d);
        KLog.d(String.format("cent=%d,formatDiscount=%s", discount, formatDiscount));
        return formatDiscount;
    }

    /**
     * 秒数转换为中文(如 x小时 x分钟 x秒 ...)
     */
    public static String formatM2S(int seconds) {
        // Worked values: 45 gives "45秒", 125 gives "2分钟", 1800 gives "0.5小时", 3900 gives "1小时5分钟",
        // 5400 gives "1.5小时", 90000 gives "1天1小时", and 88200 gives "1天0.5小时". Leftover seconds are
        // dropped once the value reaches 60.
        if (seconds < 60) {
            return seconds + "秒";
        } else if (seconds < 3600) {
            if (seconds == 1800)
                return "0.5小时";
            else
                return seconds / 60 + "分钟";
        } else {
            int h = seconds / 3600;
            // m is the seconds left within the current hour, not minutes. m / 60 below turns it
            // into minutes.
            int m = seconds % 3600;
            int days = h / 24;
            int hours = h % 24;
            String day = "";
            if (days == 0)
                day = "";
            else
                day = days + "天";
            String hour = "";
            if (hours == 0)
                hour = "";
            else
                hour = hours + "小时";
            // Under a minute left within the hour is dropped. For example, 3659 gives "1小时".
            if (m < 60) {
                return day + hour;
            } else if (m == 1800) {
                if (hours == 0)
                    return day + "0.5小时";
                else
                    return day + hours + ".5小时";
            } else
                return day + hour + m / 60 + "分钟";
        }
    }

    /**
     * 根据主体属性获取颜色
     */
    public static int getThemeAttrColor(Context context, int id) {
        // With a null attribute set, the attribute is resolved only from the context's theme. An
        // unset attribute gives the default 0.
        final TypedArray array = context.obtainStyledAttributes(null, new int[]{id});
        try {
            // The return value is read before the finally block recycles the array, so recycling
            // is safe.
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    /**
     * 根据主体属性获取资源id
     */
    public static int getThemeAttrResId(Context context, int id) {
        final TypedArray array = context.obtainStyledAttributes(null, new int[]{id});
        try {
            return array.getResourceId(0, 0);
        } finally {
            array.recycle();
        }

    }

    /**
     * 根据主体属性获取图片
     */
    public static Drawable getThemeAttrDrawable(Context context, int id) {
        final TypedArray array = context.obtainStyledAttributes(null, new int[]{id});
        try {
            return array.getDrawable(0);
        } finally {
            array.recycle();
        }
    }

    /**
     * 保留二位小数的格式化
     */
    public static String formatFloat(float value) {
        // Always shows two decimals. For example, 3.14159 gives "3.14" and 0.5 gives "0.50".
        return new DecimalFormat("##0.00").format(value);
    }


    /**
     * 两个Float类型的数据精确加法
     */
    public static float addFloat(float a, float b) {
        // Each float is widened to its exact binary value as a BigDecimal. The sum is rounded
        // once, when it is converted back to float.
        BigDecimal result = new BigDecimal(a).add(new BigDecimal(b));
        return result.floatValue();
    }

    /**
     * 两个Float类型的数据精确减法
     */
    public static float subtractFloat(float a, float b) {
        BigDecimal result = new BigDecimal(a).subtract(new BigDecimal(b));
        return result.floatValue();
    }

    /**
     * 两个Float类型的数据精确乘法
     */
    public static float multiplyFloat(float a, float b) {
        BigDecimal result = new BigDecimal(a).multiply(new BigDecimal(b));
        return result.floatValue();
    }

    /**
     * 两个Float类型的数据精确除法;保留两位小数,值四舍五入
     */
    public static float divideFloat(float a, float b) {
        // The quotient is rounded half-up to two decimals. For example, 1/3 gives 0.33 and 2/3
        // gives 0.67. A zero divisor throws ArithmeticException.
        BigDecimal result = new BigDecimal(a).divide(new BigDecimal(b), 2, BigDecimal.ROUND_HALF_UP);
        return result.floatValue();
    }

    public static int fen2yuan(int fen) {
        // Integer division truncates. For example, 199 gives 1.
        return fen / 100;
    }

    /**
     * 价格转化保留两位小数 分转为元
     */
    public static String fen2yuanss(long price){
        // Always returns two decimals. For example, 500 gives "5.00" and 1234 gives "12.34".
        Double endCardPrice = Double.valueOf(price / 100d);
        BigDecimal bd = new BigDecimal(endCardPrice);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        String s = bd.toString();
        return s;
    }

    public static void copyContentToSystem(Context context, String str) {
        // Puts plain text on the clipboard and then shows a confirmation toast.
        ClipboardManager ctx = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ctx.setText(str);
        CommonUtil.showToast("已复制");
    }

    public static Bitmap coverViewToBitmap(Context context, View str) {
        // Measures the view at exactly the screen width and height, so a view that is not attached
        // gets a size.
        str.measure(View.MeasureSpec.makeMeasureSpec(WindowUtil.getScreenWidth(context), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(WindowUtil.getScreenHeight(context, false), View.MeasureSpec.EXACTLY));
        // Layout sets getWidth() and getHeight(). Before this step they are 0, and createBitmap
        // would reject a zero size.
        str.layout(0, 0, str.getMeasuredWidth(), str.getMeasuredHeight());
        Bitmap mBitmap = Bitmap.createBitmap(str.getWidth(), str.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mBitmap);
        str.draw(c);
        return mBitmap;
    }

    public static String getInvitationDate(String getKey) {
        // The stored setting is a JSON object string. The method returns the string value for
        // getKey, or null if the setting is empty, does not parse, or lacks the key.
        String keyValue = SettingDao.getDao().getKeyValue(ConfigType.KEY_INVITED_REGISTER, "");
        if (!TextUtils.isEmpty(keyValue)) {
            try {
                JSONObject jsonObject = JSON.parseObject(keyValue);
                if (jsonObject != null && jsonObject.containsKey(getKey)) {
                    return jsonObject.getString(getKey);
                }
            } catch (Exception e) {
                KLog.e(e);
            }
        }
        return null;
    }

    public static int float2int(float f) {
        // Multiplies by 100 and truncates toward zero. For example, 1.239f gives 123.
        return (int) (f * 100);
    }

    public static float int2float(int f) {
        // Divides by 100 as a float. For example, 1234 gives 12.34f.
        return (f * 1.0f) / 100;
    }


}
