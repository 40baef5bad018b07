/*
 * ImageSpan for a bitmap that reports line metrics sized from the drawable's height instead of the
 * text. It draws the drawable centered vertically in its line, turning it grayscale when
 * BImageView.GRAY_FLAG is set.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.galnefen.android.components.BImageView;

public class VerticalImageSpan extends ImageSpan {
    public VerticalImageSpan(Context context, Bitmap b) {
        super(context, b);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            int fontHeight = paint.getFontMetricsInt().bottom - paint.getFontMetricsInt().top;
            int drHeight = rect.bottom - rect.top;
            // Worked example: fontHeight 40 and drHeight 60 give englishHeight 10, centerPoint 40
            // and descent 20. Ascent -40 plus descent 20 spans 60, so for an even drHeight the
            // span is exactly the image height, shifted down by a quarter of the font height.
            int englishHeight = fontHeight / 4;
            int drIncludeEnglishFontHeight = drHeight / 2 - englishHeight;
            int centerPoint = drHeight / 2 + englishHeight;

            // fm.ascent:ImageSpan高度的中心y坐标
            fm.ascent = -centerPoint;
            fm.top = fm.ascent;
            // fm.descent:当一行不存在其他比自己矮的ImageSpan时影响行距
            fm.descent = drIncludeEnglishFontHeight;
            // fm.bottom:当一行不存在其他比自己矮的ImageSpan时，fm.bottom=fm.descent，否则影响行距
            fm.bottom = drIncludeEnglishFontHeight;
        }
        // The span's width is the drawable's right bound, which equals its width when the bounds
        // start at 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        // The grayscale filter is set on the span's drawable itself.
        if (BImageView.GRAY_FLAG) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            d.setColorFilter(new ColorMatrixColorFilter(cm));
        }
        canvas.save();
        // center the drawable vertically within the line
        canvas.translate(x, (bottom - top - d.getBounds().bottom) / 2 + top);
        d.draw(canvas);
        canvas.restore();
    }
}
