/*
 * Floats heart images across a parent layout. Each start call adds a randomly chosen, randomly
 * sized heart and builds a two-segment Bézier path across the parent in the requested direction.
 * It then runs a 3.5-second animation that moves, rotates, scales and fades the heart along that
 * path. When the animation ends, the heart is removed from the parent through a main-thread
 * handler. One Random instance drives the choice of drawable, size, rotation and path.
 */
package com.elnenix.yangfan.component.Love;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.elnenix.yangfan.R;

import java.util.Random;

public class LoveAnimator {
    private static final int drawableIds[] = {R.drawable.heart0, R.drawable.heart1, R.drawable.heart2, R.drawable.heart3,
            R.drawable.heart4, R.drawable.heart5, R.drawable.heart6, R.drawable.heart7, R.drawable.heart8};
    /**
     * Cached pixel size for 22dp; 0 means it has not been read yet, so getSize loads it on first
     * use.
     */
    private int size22dp = 0;
    private Random mRandom;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public LoveAnimator() {
        this.mRandom = new Random();
    }

    private int getSize(Context context) {
        if (size22dp == 0) {
            size22dp = (int) context.getResources().getDimension(R.dimen.length_22dp);
        }
        return size22dp;
    }

    public void start(final ViewGroup parent, Orientation orientation) {
        final ImageView child = getLoveView(parent.getContext());
        // The side length falls in [s, 2s - 1] for s = size22dp, so with s = 66 pixels a heart is
        // 66 to 131 pixels square.
        int viewSize = mRandom.nextInt(getSize(parent.getContext())) + getSize(parent.getContext());
        parent.addView(child, new ViewGroup.LayoutParams(viewSize, viewSize));
        FloatAnimation floatAnimation = new FloatAnimation(createPath(parent, orientation), randomRotation(), parent, child);
        floatAnimation.setDuration(3500);
        floatAnimation.setInterpolator(new LinearInterpolator());
        floatAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted rather than done inside the end callback, so the parent's
                // children change only after the current callback returns.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(child);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        floatAnimation.setInterpolator(new LinearInterpolator());
        child.startAnimation(floatAnimation);
    }

    private ImageView getLoveView(Context context) {
        ImageView love = new ImageView(context);
        // Picks one of the nine heart drawables with equal chance.
        love.setImageResource(drawableIds[mRandom.nextInt(drawableIds.length)]);
        return love;
    }

    private float randomRotation() {
        // Gives a uniform tilt in degrees from -14.3 up to 14.3, which FloatAnimation reaches
        // gradually as the animation progresses.
        return mRandom.nextFloat() * 28.6F - 14.3F;
    }

    /**
     * Uses the parent's current width and height, so the parent must already be laid out:
     * getRandom passes these sizes to nextInt, which needs a positive bound.
     */
    private Path createPath(View parent, Orientation orientation) {
        int width = parent.getWidth();
        int height = parent.getHeight();
        switch (orientation) {
            case up:
                return upPath(width, height);
            case down:
                return downPath(width, height);
            case left:
                return leftPath(width, height);
            case right:
                return rightPath(width, height);
            default:
                return upPath(width, height);
        }
    }

    private Path upPath(int width, int height) {
        // Starts at the bottom centre, passes random x positions at three quarters, one half and
        // one quarter of the height, and ends at a random x on the top edge.
        return getPath(width / 2, height, getRandom(width), height * 3 / 4, getRandom(width), height / 2, getRandom(width), height / 4, getRandom(width), 0);
    }

    private Path downPath(int width, int height) {
        return getPath(width / 2, 0, getRandom(width), height / 4, getRandom(width), height / 2, getRandom(width), height * 3 / 4, getRandom(width), height);
    }

    private Path leftPath(int width, int height) {
        // Horizontal paths swap the axes: x steps through quarters of the width while y is random.
        // rightPath mirrors this, starting from the right edge.
        return getPath(0, height / 2, width / 4, getRandom(height), width / 2, getRandom(height), width * 3 / 4, getRandom(height), width, getRandom(height));
    }

    private Path rightPath(int width, int height) {
        return getPath(width, height / 2, width * 3 / 4, getRandom(height), width / 2, getRandom(height), width / 4, getRandom(height), 0, getRandom(height));
    }

    /**
     * Returns a value from 0 to size - 1.
     */
    private int getRandom(int size) {
        return mRandom.nextInt(size);
    }

    /**
     * 创建路径：从开始位置经中间点到结束位置的两段三次贝塞尔曲线
     *
     * @return path
     */
    private Path getPath(int startX, int startY, int startConX, int startConY, int centerX, int centerY,
                         int endConX, int endConY, int endX, int endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        // The first control point shares startX with the start point, so the curve leaves toward a
        // point directly above or below where it starts. Both segments share the midpoint, which
        // joins them without a gap.
        path.cubicTo(startX, startConY, startConX, startConY, centerX, centerY);
        path.cubicTo(centerX, centerY, endConX, endConY, endX, endY);
        return path;
    }

    /**
     * 飘动的效果
     */
    private class FloatAnimation extends Animation {

        private PathMeasure mPm;
        private float mDistance;
        private View mView;
        private float mRotation;

        public FloatAnimation(Path pPath, float rotation, View parent, View view) {
            // forceClosed is false, so mDistance is the length of the open path from start to end.
            mPm = new PathMeasure(pPath, false);
            mDistance = mPm.getLength();
            mView = view;
            mRotation = rotation;
            parent.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            /**
             * 主要实现以下几点
             * 1.位置沿指定轨迹改变
             * 2.透明度的改变
             * 3.放大的效果
             * 4.略有偏移的旋转
             */
            Matrix matrix = t.getMatrix();
            // Writes into the transformation matrix a translation to the point at this fraction of
            // the path length. POSITION_MATRIX_FLAG leaves out the tangent, so the heart moves
            // along the path but does not turn with it.
            mPm.getMatrix(mDistance * interpolatedTime, matrix, PathMeasure.POSITION_MATRIX_FLAG);// 获取对应位置矩阵
            //do rotation
            mView.setRotation(mRotation * interpolatedTime);
            //do scale
            float scale;
            // float1 maps progress onto 0 to 3000. Below 200 (progress under about 0.067) and
            // below 300 (under 0.1), the scale grows with progress; from 0.1 onward the heart is
            // at full size.
            float float1 = interpolatedTime * 3000;
            if (float1 < 200) {
                scale = (interpolatedTime / 50) * 1.0f;
            } else {
                if (float1 < 300) {
                    scale = (interpolatedTime / 25) * 1.0f;
                } else {
                    scale = 1.0f;
                }

            }
            mView.setScaleX(scale);
            mView.setScaleY(scale);
            //set the transparency
            t.setAlpha(1 - interpolatedTime);
        }
    }

    /**
     * Direction of travel passed to start: up runs from bottom to top, and left starts at the left
     * edge and ends at the right.
     */
    public enum Orientation {
        up, down, left, right
    }
}
