package com.elnenix.yangfan.component.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Recording level display: a few moving sine lines whose height follows the last volume (in dB,
 * 0 to about 90) while recording runs; a flat line when stopped.
 */
public class VoiceLineView extends View {

    private static final int LINE_COUNT = 3;
    private static final float MAX_DB = 90f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private boolean mRunning;
    /** Shown amplitude 0..1, eased towards the target so the lines do not jump. */
    private float mAmplitude;
    private float mTargetAmplitude;
    private float mPhase;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 1.5f);
        mPaint.setColor(Color.parseColor("#F23A3A"));
    }

    public void startVoice() {
        mRunning = true;
        invalidate();
    }

    public void stopVoice() {
        mRunning = false;
        mTargetAmplitude = 0;
        mAmplitude = 0;
        invalidate();
    }

    /** Volume in dB; values outside 0..90 are clamped. */
    public void setVolume(int db) {
        mTargetAmplitude = Math.max(0f, Math.min(MAX_DB, db)) / MAX_DB;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float centerY = getHeight() / 2f;
        if (!mRunning) {
            canvas.drawLine(0, centerY, width, centerY, mPaint);
            return;
        }
        mAmplitude += (mTargetAmplitude - mAmplitude) * 0.2f;
        mPhase += 0.25f;
        float maxHeight = getHeight() / 2f - mPaint.getStrokeWidth();
        for (int line = 0; line < LINE_COUNT; line++) {
            float scale = 1f - line * 0.3f;
            mPaint.setAlpha((int) (255 * scale));
            mPath.reset();
            for (int x = 0; x <= width; x += 4) {
                float t = (float) x / Math.max(width, 1);
                // Lines are pinned at both ends and widest in the middle.
                float envelope = (float) Math.sin(Math.PI * t);
                float y = centerY + (float) Math.sin(2 * Math.PI * 2 * t + mPhase + line) * maxHeight * mAmplitude * scale * envelope;
                if (x == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            canvas.drawPath(mPath, mPaint);
        }
        mPaint.setAlpha(255);
        postInvalidateOnAnimation();
    }
}
