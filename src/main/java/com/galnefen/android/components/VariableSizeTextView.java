package com.galnefen.android.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.galnefen.android.util.SPUtil;

/**
 * TextView whose size follows the user's font size level (0 small, 1 middle = as in the layout,
 * 2 large, 3 larger), kept under "font_size" in the shared preferences.
 */
public class VariableSizeTextView extends AppCompatTextView {

    private static final String KEY_FONT_SIZE = "font_size";
    private static final int DEFAULT_FONT_SIZE = 1;
    private static final float[] SCALES = {0.875f, 1.0f, 1.125f, 1.25f};

    /**
     * Size from the layout (or the last setTextSize of a caller), in px, before scaling.
     */
    private float baseTextSizePx;
    /**
     * False while the TextView constructor runs (it may set sizes before this class is set up).
     */
    private boolean ready;
    private boolean applying;

    public VariableSizeTextView(Context context) {
        this(context, null);
    }

    public VariableSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseTextSizePx = getTextSize();
        ready = true;
        applyFontSize(getCurFontSize(context));
    }

    public static int getCurFontSize(Context context) {
        return (Integer) SPUtil.get(context, KEY_FONT_SIZE, DEFAULT_FONT_SIZE);
    }

    /**
     * Stores the new level and resizes every VariableSizeTextView in the activity's views; others
     * pick it up when they are attached again.
     */
    public static void resetAllTextSize(Activity activity, int fontSize) {
        SPUtil.put(activity, KEY_FONT_SIZE, fontSize);
        resize(activity.getWindow().getDecorView(), fontSize);
    }

    private static void resize(View view, int fontSize) {
        if (view instanceof VariableSizeTextView) {
            ((VariableSizeTextView) view).applyFontSize(fontSize);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                resize(group.getChildAt(i), fontSize);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyFontSize(getCurFontSize(getContext()));
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (ready && !applying) {
            baseTextSizePx = getTextSize();
            applyFontSize(getCurFontSize(getContext()));
        }
    }

    private void applyFontSize(int fontSize) {
        float scale = fontSize >= 0 && fontSize < SCALES.length ? SCALES[fontSize] : 1.0f;
        applying = true;
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSizePx * scale);
        applying = false;
    }
}
