/*
 * Clips an image view to rounded corners: the setters store radii and invalidate, and onDraw
 * merges the per-corner values with the shared round value and clips the canvas to that shape
 * before normal drawing. applySkin reloads the last resource id after a skin change.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import skin.support.widget.SkinCompatSupportable;

/**
 * ImageView clipped to rounded corners. setRound gives every corner the same radius (half the
 * side makes a circle); a corner radius set on its own (> 0) wins for that corner. Radii in px.
 */
public class RoundCornerImageView extends AppCompatImageView implements SkinCompatSupportable {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    /**
     * Corner radii as x,y pairs in Path order: top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];

    private int round;
    private int leftUpCornerRadius;
    private int leftBottomCornerRadius;
    private int rightUpCornerRadius;
    private int rightBottomCornerRadius;

    /**
     * The last id given to setImageResource; 0 means none was given.
     */
    private int imageResId;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRound(int round) {
        this.round = round;
        invalidate();
    }

    public void setLeftUpCornerRadius(int radius) {
        this.leftUpCornerRadius = radius;
        invalidate();
    }

    public void setLeftBottomCornerRadius(int radius) {
        this.leftBottomCornerRadius = radius;
        invalidate();
    }

    public void setRightUpCornerRadius(int radius) {
        this.rightUpCornerRadius = radius;
        invalidate();
    }

    public void setRightBottomCornerRadius(int radius) {
        this.rightBottomCornerRadius = radius;
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        imageResId = resId;
        super.setImageResource(resId);
    }

    /**
     * After a skin change the resource id may resolve to another drawable, so it is loaded again.
     */
    @Override
    public void applySkin() {
        // An id of 0 means no resource id was ever set, so there is nothing to reload.
        if (imageResId != 0) {
            super.setImageResource(imageResId);
        }
    }

    private static float pick(int corner, int round) {
        // For example, round 20 with a corner of 8 gives 8; a corner of 0 or less falls back to
        // 20.
        return corner > 0 ? corner : round;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lu = pick(leftUpCornerRadius, round);
        float ru = pick(rightUpCornerRadius, round);
        float rb = pick(rightBottomCornerRadius, round);
        float lb = pick(leftBottomCornerRadius, round);
        // With no positive radius, the image is drawn without a clip and the path work is skipped.
        if (lu <= 0 && ru <= 0 && rb <= 0 && lb <= 0) {
            super.onDraw(canvas);
            return;
        }
        radii[0] = radii[1] = lu;
        radii[2] = radii[3] = ru;
        radii[4] = radii[5] = rb;
        radii[6] = radii[7] = lb;
        // The clip covers the whole view, padding included.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radii, Path.Direction.CW);
        // Saving first lets restoreToCount drop the clip, so it does not carry into later drawing
        // on this canvas.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
