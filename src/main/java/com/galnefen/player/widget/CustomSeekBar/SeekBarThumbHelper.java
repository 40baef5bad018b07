package com.galnefen.player.widget.CustomSeekBar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Builds seek bar thumbs that carry a text (such as "01:20/05:00") on a background drawable.
 * The thumb is at least width x height and grows to fit the text plus its padding.
 */
public class SeekBarThumbHelper {

    private static volatile SeekBarThumbHelper INSTANCE;

    private int mBackgroundRes;
    private int mWidth;
    private int mHeight;
    private int mPaddingHorizontal;
    private int mPaddingVertical;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private SeekBarThumbHelper() {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static SeekBarThumbHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (SeekBarThumbHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SeekBarThumbHelper();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * @param backgroundRes     drawable drawn behind the text
     * @param width             minimum thumb width in px
     * @param height            minimum thumb height in px
     * @param paddingHorizontal space left and right of the text in px
     * @param paddingVertical   space above and below the text in px
     */
    public SeekBarThumbHelper setBackground(int backgroundRes, int width, int height, int paddingHorizontal, int paddingVertical) {
        mBackgroundRes = backgroundRes;
        mWidth = width;
        mHeight = height;
        mPaddingHorizontal = paddingHorizontal;
        mPaddingVertical = paddingVertical;
        return this;
    }

    public SeekBarThumbHelper setTextSize(int textSizePx) {
        mTextPaint.setTextSize(textSizePx);
        return this;
    }

    public SeekBarThumbHelper setTextColor(int color) {
        mTextPaint.setColor(color);
        return this;
    }

    public Drawable getThumbDrawable(Context context, String text) {
        if (text == null) {
            text = "";
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        int width = Math.max(mWidth, (int) Math.ceil(mTextPaint.measureText(text)) + 2 * mPaddingHorizontal);
        int height = Math.max(mHeight, (int) Math.ceil(textHeight) + 2 * mPaddingVertical);
        width = Math.max(width, 1);
        height = Math.max(height, 1);

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = mBackgroundRes != 0 ? ContextCompat.getDrawable(context, mBackgroundRes) : null;
        if (background != null) {
            background.setBounds(0, 0, width, height);
            background.draw(canvas);
        }
        // Baseline that centres the text box vertically.
        float baseline = height / 2.0f - (metrics.ascent + metrics.descent) / 2.0f;
        canvas.drawText(text, width / 2.0f, baseline, mTextPaint);

        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
