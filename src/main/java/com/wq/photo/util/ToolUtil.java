package com.wq.photo.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Small helpers of the picture picker.
 */
public class ToolUtil {

    /** The screen size in pixels (x width, y height). */
    public static Point getDeviceSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
