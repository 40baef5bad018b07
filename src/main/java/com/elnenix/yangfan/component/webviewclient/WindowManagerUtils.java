/*
 * Puts the activity window into sensor landscape full screen with hidden system bars, or back to
 * portrait with the bars shown, as a pair of static calls.
 */
package com.elnenix.yangfan.component.webviewclient;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;

/**
 * Switches an activity's window in and out of landscape full screen for web video.
 */
public class WindowManagerUtils {

    public static void fullScreen(Activity activity) {
        // Sensor landscape lets the video turn with the device to either landscape side.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void smallScreen(Activity activity) {
        // This forces portrait rather than restoring whatever orientation was set before
        // fullScreen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // SYSTEM_UI_FLAG_VISIBLE clears all three flags set in fullScreen at once.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
}
