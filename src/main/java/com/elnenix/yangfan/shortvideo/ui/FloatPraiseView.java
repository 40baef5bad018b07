/*
 * Draws the floating heart for a double-tap praise. Each call to addAnimationView adds a new
 * ImageView with a randomly rotated copy of the drawable, placed so that its bottom centre sits at
 * the touch point. It then runs a short shrink-in, chains a fade, grow and rise, and removes the
 * view when that ends. Repeated taps give independent views that share only the container and the
 * drawable.
 */
package com.elnenix.yangfan.shortvideo.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnefen.android.log.KLog;

import java.util.Random;

/**
 * @description 点赞动画效果
 **/
public class FloatPraiseView {

    /**
     * This must be a BitmapDrawable; otherwise the cast in getRandonRotateBitmap fails, null is
     * returned, and nothing is drawn.
     */
    private Drawable animationDrawable;

    private FrameLayout viewContainer;

    public FloatPraiseView(FrameLayout viewContainer, Drawable animationDrawable) {
        this.viewContainer = viewContainer;
        this.animationDrawable = animationDrawable;
    }

    public void addAnimationView(float x, float y) {
        Bitmap bitmap = getRandonRotateBitmap(animationDrawable);
        if (bitmap == null) {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(animationDrawable.getIntrinsicWidth(),
                animationDrawable.getIntrinsicHeight());
        // The left margin centres the view on x, and the top margin puts its bottom edge at y.
        // Example: a 100x80 drawable tapped at (300,500) gives left 250 and top 420.
        params.leftMargin = (int) (x - animationDrawable.getIntrinsicWidth() / 2);
        params.topMargin = (int) (y - animationDrawable.getIntrinsicHeight());
        final ImageView img = new ImageView(viewContainer.getContext());
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setAdjustViewBounds(true);
        img.setImageBitmap(bitmap);
        img.setLayoutParams(params);
        viewContainer.addView(img);
        final AnimatorSet showAnimSet = getShowAnimSet(img);
        final AnimatorSet hideSet = getHideAnimSet(img);
        showAnimSet.start();
        // The end of the show animation starts the hide animation, and the end of the hide
        // animation removes the view, so finished hearts do not pile up in the container.
        showAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideSet.start();
            }
        });
        hideSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                viewContainer.removeView(img);
            }
        });
    }


    /**
     * Any exception, such as a drawable that is not a bitmap, is logged and turns into null, which
     * makes addAnimationView skip the tap.
     */
    private Bitmap getRandonRotateBitmap(Drawable drawable) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(getRandomRotate());
            return Bitmap.createBitmap(((BitmapDrawable) drawable).getBitmap(),
                    0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), matrix, true);
        } catch (Exception e) {
            KLog.e(e);
            return null;
        }
    }

    /***hide***/
    private AnimatorSet getHideAnimSet(ImageView imageView) {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0.1f);
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 2f);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 2f);
        ObjectAnimator moveAnim = ObjectAnimator.ofFloat(imageView, "translationY", 0f, -150f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(alphaAnim, xAnim, yAnim, moveAnim);
        set.setDuration(500);
        return set;
    }

    /***show***/
    private AnimatorSet getShowAnimSet(ImageView imageView) {
        ObjectAnimator xAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1.2f, 1f);
        ObjectAnimator yAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1.2f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(xAnim, yAnim);
        set.setDuration(100);
        return set;
    }

    private float getRandomRotate() {
        // nextInt(40) returns 0..39, so the angle is -10..29 degrees and leans to one side. For
        // example, 25 gives 15 degrees.
        return new Random().nextInt(40) - 10;
    }
}
