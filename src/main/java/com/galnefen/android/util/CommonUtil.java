/*
 * Static helpers for Android UI and media code: theme attribute lookup, toasts and soft keyboard
 * control, image rotation and media durations from the MediaStore, screen metrics, dp-to-pixel
 * conversion, time and money formatting, input checks and text masking. The methods are
 * independent of each other except that getImageRotationByPath falls back to
 * getImageRotationFromUrl when the MediaStore has no matching row. The only shared mutable state
 * used is lastClickTime, which isFastDoubleClick reads and writes without synchronization.
 */
package com.galnefen.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Time in ms of the last click accepted by isFastDoubleClick; starting at 0 makes the first
     * call report a normal click.
     */
    private static long lastClickTime = 0L;
    private static Point deviceSize;

    /**
     * Styles a one-element attribute array against the context's theme and reads its color,
     * returning 0 when the attribute is unset; the TypedArray is recycled in finally so it goes
     * back to the pool even if reading throws.
     */
    public static int getThemeAttrColor(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * Same lookup as getThemeAttrColor but yields the resource id, 0 when the attribute holds
     * none.
     */
    public static int getThemeAttrResId(Context context, int attr) {
        TypedArray a = context.obtainStyledAttributes(null, new int[]{attr});
        try {
            return a.getResourceId(0, 0);
        } finally {
            a.recycle();
        }

    }

    /**
     * The application context is used, so the toast doesn't depend on any Activity still being
     * alive.
     */
    public static void showToast(String msg) {
        Toast.makeText(GalnefenApplication.getApp().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The window token comes from the focused view, so nothing happens when no view in the
     * activity has focus.
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager systemService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            View focusView = activity.getCurrentFocus();
            if (focusView != null) {
                systemService.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns the rotation in degrees, first from the MediaStore ORIENTATION column of the image
     * row whose DATA equals the path, otherwise from the file's EXIF tag. An empty path gives 0,
     * and an exception during the query is logged and also gives 0.
     */
    public static int getImageRotationByPath(Context context, String path) {
        int degree = 0;
        if (TextUtils.isEmpty(path)) {
            return degree;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Images.ImageColumns.ORIENTATION
                    },
                    MediaStore.Images.ImageColumns.DATA + " = ?",
                    new String[]{
                            path + ""
                    },
                    null);
            // No cursor or no matching row: the file itself is read instead.
            if ((cursor == null) || (cursor.getCount() <= 0)) {
                degree = getImageRotationFromUrl(path);
            } else {
                // If several rows share the path, only the first is used.
                cursor.moveToFirst();
                degree = cursor.getInt(0);
            }
        } catch (Exception e) {
            KLog.e("getImageRotationByPath", "Exception", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return degree;
    }

    /**
     * The argument is handed to ExifInterface as a file name. Only the three pure rotation tags
     * map to 90, 180 or 270; normal, flipped and transposed orientations, a missing tag, or a read
     * failure (logged) all give 0.
     */
    public static int getImageRotationFromUrl(String url) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(url);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;

                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            KLog.e("getImageRotationFromUrl", "Exception", e);
        }
        return degree;
    }

    /**
     * Converts via TypedValue and truncates toward zero: 1 dp at density 1.75 is 1.75, giving 1.
     */
    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Adds 0.5 before the int cast, so non-negative results round half up: 1 dp at density 1.75
     * gives 1.75 + 0.5 = 2.25, so 2, where dp2px gives 1.
     */
    public static int Dp2Px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }

    /**
     * Sends a media-scanner broadcast for the file; scanning happens asynchronously and nothing
     * reports when it finishes.
     */
    public static void scanFileAsync(Context ctx, String filePath) {
        KLog.d("filePath:" + filePath);
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ctx.sendBroadcast(scanIntent);
    }

    /**
     * True only for the exact MEDIA_MOUNTED state; a read-only mount reports
     * MEDIA_MOUNTED_READ_ONLY and returns false.
     */
    public static boolean isHasSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Slices the 36-character canonical UUID around the hyphens at indexes 8, 13, 18 and 23,
     * returning its 32 hex digits with no separators.
     */
    public static String getUUID() {
        String s = UUID.randomUUID().toString();
        return s.substring(0, 8) + s.substring(9, 13) + s.substring(14, 18) + s.substring(19, 23) + s.substring(24);
    }

    /**
     * Returns true when called again less than 600 ms after the last accepted click. A true result
     * leaves lastClickTime unchanged, so steady rapid taps stay blocked until 600 ms pass since
     * the last accepted one. A gap of 0 or below (same millisecond, or the clock moving back)
     * counts as a new click. With clicks at 0, 400 and 700 ms, the second is blocked and the third
     * accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0L < timeD && timeD < 600L) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Returns heightPixels from Display.getRealMetrics, called through reflection, so the value is
     * the full physical display height; any reflection or invocation failure is printed and 0 is
     * returned.
     */
    public static int getDpi(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Class c;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Uses getMetrics, which can leave out areas such as system decoration, so the result may be
     * smaller than getDpi's on the same device.
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Uses Display.getSize on API 13 and later, and the older getWidth/getHeight before that; a
     * new Point is built on each call.
     */
    public static Point getDeviceSize(Context context) {
        Point outSize = new Point(0, 0);
        if (Build.VERSION.SDK_INT >= 13) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(outSize);
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display d = wm.getDefaultDisplay();
            outSize.x = d.getWidth();
            outSize.y = d.getHeight();
        }
        return outSize;
    }

    /**
     * The whole string must be exactly 11 digits beginning with 1: 13800000000 matches, while
     * 1380000000 (10 digits) and 23800000000 do not; a null argument throws.
     */
    public static boolean phonenumberCheck(String mobile) {
        String str1 = "^(1)[0-9]{10}$";
        Pattern pattern = Pattern.compile(str1);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * Only the length is checked, 6 to 16 characters inclusive; the content is not examined, and
     * null throws.
     */
    public static boolean passwordCheck(String password) {
        return (password.length() >= 6) && (password.length() <= 16);
    }

    /**
     * Posts the work to the UI thread, so this can be called from any thread; the keyboard is
     * requested implicitly, and only for a view that currently has focus.
     */
    public static void showSoftInputFromWindow(final Activity mActivity) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager systemService = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (systemService != null) {
                    View focusView = mActivity.getCurrentFocus();
                    if (focusView != null) {
                        KLog.d("showSoftInput");
                        systemService.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    }

    /**
     * Reads the MediaStore DURATION (in ms) of the video row whose DATA equals the path and
     * returns whole seconds; an empty path, no row or an exception all give 0.
     */
    public static int getVideoDurationByPath(Context context, String path) {
        int duration = 0;
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(MediaStore.Video.VideoColumns.DURATION);
            cursor = context.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Video.VideoColumns.DURATION
                    },
                    MediaStore.Video.VideoColumns.DATA + " = ?",
                    new String[]{
                            path
                    },
                    null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                duration = cursor.getInt(0);
                KLog.d("duration:" + duration);
            }
        } catch (Exception ex) {
            KLog.e("Exception", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // duration / 1000 is integer division, so it truncates before Math.round sees it: 1999 ms
        // gives 1, not 2.
        return Math.round(duration / 1000);
    }

    /**
     * Same lookup as getVideoDurationByPath against the audio table, with the same 0 results and
     * truncation to seconds.
     */
    public static int getAudioDurationByPath(Context context, String path) {
        int duration = 0;
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        Cursor cursor = null;
        try {
            ArrayList<String> strings = new ArrayList<>();
            strings.add(MediaStore.Audio.AudioColumns.DURATION);
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.AudioColumns.DURATION
                    },
                    MediaStore.Audio.AudioColumns.DATA + " = ?",
                    new String[]{
                            path
                    },
                    null);
            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();
                duration = cursor.getInt(0);
                KLog.d("duration:" + duration);
            }
        } catch (Exception ex) {
            KLog.e("Exception", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return Math.round(duration / 1000);
    }

    /**
     * Plain Java check without TextUtils; a string holding only spaces is not empty.
     */
    public static boolean isEmpty(String text) {
        return text == null || "".equals(text);
    }

    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimen, and the result
     * then stays 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Compiles the pattern on every call, and the whole input must match, not just a substring.
     */
    public static boolean checkRegexMatch(String pattern, String inputStr) {
        Pattern p = Pattern.compile(pattern);
        return p.matcher(inputStr).matches();
    }

    /**
     * Keeps startCount leading and endCount trailing characters and replaces the rest with 1 to 6
     * stars. The source is returned unchanged when it is null or empty, or when it is too short to
     * hide at least one character. For example, "13812345678" with 3 and 4 hides 4 characters and
     * gives "138****5678".
     */
    public static String getSecretString(String source, int startCount, int endCount) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        int length = source.length();
        if (length <= startCount || length <= endCount) {
            return source;
        }
        // This leaves at least one hidden character, so the hidden length used below is positive
        // and the index stays in 0..5.
        if (length <= startCount + endCount) {
            return source;
        }
        String startStr = "";
        String endStr = "";
        if (startCount > 0) {
            startStr = source.substring(0, startCount);
        }
        if (endCount > 0) {
            endStr = source.substring(length - endCount, length);
        }
        String[] strings = new String[]{"******", "*", "**", "***", "****", "*****"};
        // Hidden length mod 6 picks the stars, with remainder 0 mapped to six: 4 hidden gives
        // "****", 6 or 12 gives six stars, and 7 gives one.
        int index = (length - (startCount + endCount)) % 6;
        return startStr + strings[index] + endStr;
    }

    /**
     * 从分
     * 转换为元
     */
    public static String getFormatYuanFromCent(int fen) {
        // Formats with grouping and exactly two decimals: 123456 gives "1,234.56", 5 gives "0.05"
        // and -150 gives "-1.50"; the separator characters follow the default locale.
        DecimalFormat df = new DecimalFormat("##,###,##0.00");
        String yuan = df.format(fen / 100.0);

        KLog.d(String.format("cent=%d,formatYuan=%s", fen, yuan));
        return yuan;
    }

    /**
     * 从分
     * 转换为元
     * 带￥符号
     */
    public static String getCNYFormatFromCent(int fen) {
        return "￥" + getFormatYuanFromCent(fen);
    }

    /**
     * Shows zero or negative time as "00:00", under an hour as mm:ss, and from an hour up as
     * hh:mm:ss, capped at "99:59:59" once hours exceed 99. For example, 3725000 ms is 3725 s, so
     * 62 min, then hours 1, min 2, second 5, giving "01:02:05".
     */
    public static String formatTime(long time) {
        // Sub-second remainders are dropped, so 999 ms shows "00:00" and 1999 ms "00:01".
        int sec = (int) time / 1000;
        String showText = "00:00";
        if (time > 0) {
            int min = sec / 60;
            if (min < 60) {
                int second = sec % 60;
                showText = unitFormat(min) + ":" + unitFormat(second);
            } else {
                int hours = min / 60;
                if (hours > 99) {
                    return "99:59:59";
                }
                min = min % 60;
                // Same value as sec % 60, found by subtracting the whole hours and minutes.
                int second = sec - hours * 3600 - min * 60;
                showText = unitFormat(hours) + ":" + unitFormat(min) + ":" + unitFormat(second);
            }

        }
        return showText;
    }

    /**
     * Zero-pads 0..9 to two digits; other values are printed as they are.
     */
    private static String unitFormat(int i) {
        String retString;
        if (i >= 0 && i < 10) {
            retString = "0" + Integer.toString(i);
        } else {
            retString = "" + i;
        }
        return retString;
    }

    /**
     * Builds the BigDecimal from the double's exact binary value, then sets scale 2 with half-down
     * rounding: 12345 gives "123.45" and 5 gives "0.05". Unlike getFormatYuanFromCent, there are
     * no grouping separators.
     */
    public static String fen2yuan(long fen) {
        Double yuan = Double.valueOf(fen / 100.0);
        BigDecimal bd = new BigDecimal(yuan);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        return bd.toString();
    }

    public static boolean checkIsNightMode() {
        // Only the stored string "1" under "night_btn_switch" in the default MMKV store turns
        // night mode on; any other value, or null, means off.
        String allowNightModel = GalnefenApplication.getApp().getDefaultMMKV().decodeString("night_btn_switch");
        KLog.d("allowNightModel : " + allowNightModel);
        return "1".equals(allowNightModel);
    }

}
