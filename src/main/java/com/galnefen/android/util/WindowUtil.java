/*
 * Converts units, reads screen and system bar sizes from resources, and switches an activity
 * window between immersive full screen and normal display. The hide and show methods add or remove
 * one shared flag mask on the decor view and keep any other system UI flags already set.
 * hideSystemBar first unwraps its context to an Activity with scanForActivity.
 */
package com.galnefen.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window, screen and system bar helpers.
 */
public class WindowUtil {

    /**
     * Hides the navigation and status bars; with the sticky flag, bars swiped in hide again by
     * themselves. The three flags are always added or removed together.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    /**
     * The Activity behind a (possibly wrapped) context, null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            // Walks down the wrapper chain; a context that is neither an Activity nor a
            // ContextWrapper ends the loop with null.
            c = c instanceof ContextWrapper ? ((ContextWrapper) c).getBaseContext() : null;
        }
        return null;
    }

    public static int dp2px(Context context, float dpValue) {
        // The float result is truncated, not rounded: 1.5dp at density 3 gives 4.5, returned as 4
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(Context context) {
        return dimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimenByName(context, "navigation_bar_height");
    }

    private static int dimenByName(Context context, String name) {
        Resources res = context.getResources();
        // Looks up the platform dimen by name; id 0 means there is no such resource, so the height
        // reads as 0 instead of throwing.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @param isIncludeNav true gives the full physical height including the navigation bar
     */
    public static int getScreenHeight(Context context, boolean isIncludeNav) {
        if (isIncludeNav) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Point size = new Point();
                // getRealSize covers the whole display, bars included, while heightPixels below
                // can leave out the navigation bar.
                wm.getDefaultDisplay().getRealSize(size);
                return size.y;
            }
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Full screen: hides status and navigation bars until the user swipes them in.
     */
    public static void hideStatusNavigationBar(Activity activity) {
        // FLAG_FULLSCREEN hides the status bar at window level, on top of the decor view flags.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | IMMERSIVE_FLAGS);
    }

    public static void showStatusNavigationBar(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~IMMERSIVE_FLAGS);
    }

    /**
     * Hides the system bars again (e.g. after the window regains focus in full screen).
     */
    public static void hideSystemBar(Context context) {
        // Unlike hideStatusNavigationBar, this sets only the decor view flags and leaves
        // FLAG_FULLSCREEN as it is; it does nothing when no Activity is found.
        Activity activity = scanForActivity(context);
        if (activity != null) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | IMMERSIVE_FLAGS);
        }
    }

    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        Window window = activity.getWindow();
        // The window draws the status bar color only when it draws system bar backgrounds, so this
        // flag is set before the color.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}
