/*
 * A View drawn entirely in onDraw: a gray full ring as the track, a red arc for mProgress out of
 * MAX, and a red glyph chosen by mState. setProgress and setState only store the value and
 * invalidate, so each change redraws the whole view.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular upload progress (0..100) with a state glyph in the middle: while uploading (state 1) a
 * pause sign, otherwise (waiting 0, failed 3) a start triangle, so tapping the ring toggles the
 * upload.
 */
public class RoundProgressBar extends View {

    private static final int STATE_UPLOADING = 1;
    private static final int MAX = 100;

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGlyphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final Path mPath = new Path();

    private int mProgress;
    private int mState;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 2 dp stroke is shared by the track and the progress ring; onDraw reads it back from
        // mRingPaint.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(stroke);
        mRingPaint.setColor(Color.parseColor("#DDDDDD"));
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(Color.parseColor("#F23A3A"));
        mGlyphPaint.setStyle(Paint.Style.FILL);
        mGlyphPaint.setColor(Color.parseColor("#F23A3A"));
    }

    /** Clamped to 0..100. */
    public void setProgress(int progress) {
        // e.g. 150 → 100 and -5 → 0.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /**
     * Any value other than STATE_UPLOADING draws the triangle.
     */
    public void setState(int state) {
        mState = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = mRingPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius leaves one stroke width of room so the ring is not clipped at the edge. A
        // 48×48 px view with a 4 px stroke gives centre 24,24 and radius 20; a view too small for
        // that draws nothing.
        float radius = Math.min(cx, cy) - stroke;
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius, mRingPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at 12 o'clock (-90°) and sweeps clockwise; progress 25 → 90°.
        canvas.drawArc(mOval, -90, 360f * mProgress / MAX, false, mProgressPaint);

        // The glyph half-height is 40% of the radius, e.g. radius 20 → g 8. That gives two 4.8 px
        // bars spanning cx−6.4…cx−1.6 and cx+1.6…cx+6.4, each 16 px tall.
        float g = radius * 0.4f;
        if (mState == STATE_UPLOADING) {
            float barW = g * 0.6f;
            canvas.drawRect(cx - g * 0.8f, cy - g, cx - g * 0.8f + barW, cy + g, mGlyphPaint);
            canvas.drawRect(cx + g * 0.8f - barW, cy - g, cx + g * 0.8f, cy + g, mGlyphPaint);
        } else {
            // mPath is reused and reset on each draw instead of being allocated in onDraw; the
            // triangle points right, with its tip at cx+g.
            mPath.reset();
            mPath.moveTo(cx - g * 0.7f, cy - g);
            mPath.lineTo(cx + g, cy);
            mPath.lineTo(cx - g * 0.7f, cy + g);
            mPath.close();
            canvas.drawPath(mPath, mGlyphPaint);
        }
    }
}
