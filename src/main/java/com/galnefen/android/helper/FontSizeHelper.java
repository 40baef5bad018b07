/*
 * Turns VariableSizeTextView's current font size level into a display string, and switches all
 * text to a new level only when that level differs from the current one.
 */
package com.galnefen.android.helper;

import android.app.Activity;
import android.content.Context;

import com.galnefen.android.R;
import com.galnefen.android.components.VariableSizeTextView;

public class FontSizeHelper {

    /**
     * 获取当前字号(中文描述)
     */
    public static String getFontSizeString(Context context) {
        int fontsize = VariableSizeTextView.getCurFontSize(context);
        // Levels 0 to 3 map to the small, middle, large and larger strings; any other level gives
        // an empty string.
        switch (fontsize) {
            case 0:
                return context.getResources().getString(R.string.font_size_small);
            case 1:
                return context.getResources().getString(R.string.font_size_middle);
            case 2:
                return context.getResources().getString(R.string.font_size_large);
            case 3:
                return context.getResources().getString(R.string.font_size_larger);
            default:
                return "";
        }
    }

    /**
     * When the level is unchanged it returns false without touching any view; otherwise it returns
     * true after resetAllTextSize has applied the new level.
     */
    public static boolean changeFontSize(Activity activity, int newFontSize) {
        int oldSize = VariableSizeTextView.getCurFontSize(activity);
        if (newFontSize == oldSize) {
            return false;
        } else {
            VariableSizeTextView.resetAllTextSize(activity, newFontSize);
        }
        return true;
    }
}
