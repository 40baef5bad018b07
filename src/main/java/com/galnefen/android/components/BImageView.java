package com.galnefen.android.components;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import skin.support.widget.SkinCompatSupportable;

/**
 * ImageView that follows the app's black-and-white style: while GRAY_FLAG is set, image and
 * background are drawn in grayscale. The flag is read when the view is attached and on every skin
 * update, so it is set before the skin is loaded.
 */
public class BImageView extends AppCompatImageView implements SkinCompatSupportable {

    /**
     * 黑白模式 (app style "1").
     */
    public static boolean GRAY_FLAG = false;

    private static final ColorMatrixColorFilter GRAY_FILTER;

    static {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        GRAY_FILTER = new ColorMatrixColorFilter(matrix);
    }

    public BImageView(Context context) {
        super(context);
    }

    public BImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyGray();
    }

    @Override
    public void applySkin() {
        applyGray();
    }

    private void applyGray() {
        setColorFilter(GRAY_FLAG ? GRAY_FILTER : null);
        Drawable background = getBackground();
        if (background != null) {
            background.mutate().setColorFilter(GRAY_FLAG ? GRAY_FILTER : null);
        }
    }
}
