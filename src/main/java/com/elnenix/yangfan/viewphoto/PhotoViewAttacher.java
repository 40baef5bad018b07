/*
 * Keeps two matrices. mBaseMatrix fits the drawable into the padded view, and mSuppMatrix holds
 * the user's zoom and pan. applyMatrix clamps mSuppMatrix with checkBounds and then draws base
 * followed by supp. onTouch passes each event to both gesture detectors, whose callbacks change
 * mSuppMatrix, and zoomTo animates a change frame by frame. update must run after the drawable or
 * the view size changes, because it resets both matrices.
 */
package com.elnenix.yangfan.viewphoto;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Gives an ImageView (scale type MATRIX) photo-viewer gestures: the picture starts fitted and
 * centred; pinch zooms between 1x and 3x around the fingers; double tap steps 1x -> 1.75x -> 3x ->
 * 1x; a zoomed picture can be dragged but never past its edges. While a drag reaches the picture's
 * left or right edge the parent (a pager) may take over the swipe. A single tap goes to the
 * OnViewTapListener.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    /**
     * Scales are relative to the fitted picture, so scale 1 is the fitted size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;
    /**
     * Length in ms of a double-tap or spring-back zoom.
     */
    private static final long ZOOM_DURATION = 200;

    private final ImageView mImageView;
    /**
     * Fit of the drawable into the padded view; only update changes it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the base matrix; getScale reads its scale.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Returned by getDisplayRect and overwritten on its next call, so callers must not keep it.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;
    private OnViewTapListener mViewTapListener;
    /**
     * Cleared when a second finger goes down, so a pinch is never handed to the parent. It is set
     * again on each first touch.
     */
    private boolean mAllowParentIntercept = true;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Replaces any touch listener the view had before.
        imageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A zero span in the previous event can yield NaN or infinity; such a frame is
                // skipped.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // A little under-zoom is allowed while pinching; it springs back on release.
                if ((scale < MAX_SCALE || factor < 1f) && (scale > MIN_SCALE * 0.75f || factor > 1f)) {
                    // Scaling about the focus keeps the point between the fingers still.
                    mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    applyMatrix();
                }
                return true;
            }
        });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                // The 0.01 slack treats a near-miss as reached. For example, 1.745 is not below
                // 1.74, so the next tap goes to 3x.
                if (scale < MID_SCALE - 0.01f) {
                    target = MID_SCALE;
                } else if (scale < MAX_SCALE - 0.01f) {
                    target = MAX_SCALE;
                } else {
                    target = MIN_SCALE;
                }
                zoomTo(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Ignored during a pinch so that two-finger moves don't also pan.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX is the old position minus the new one, hence the negation.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                RectF rect = getDisplayRect();
                // Half-pixel tolerance. A picture narrower than the view is centred, so it counts
                // as being at both edges.
                boolean atLeft = rect == null || rect.left >= -0.5f;
                boolean atRight = rect == null || rect.right <= mImageView.getWidth() + 0.5f;
                ViewParent parent = mImageView.getParent();
                // distanceX < 0 is a finger moving right, which at the left edge means paging
                // back; > 0 at the right edge means paging forward. Only these cases release the
                // parent.
                if (parent != null && mAllowParentIntercept && ((atLeft && distanceX < 0) || (atRight && distanceX > 0))) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    /** Re-fits the current drawable to the view and drops any zoom. */
    public void update() {
        Drawable d = mImageView.getDrawable();
        int viewW = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        int viewH = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        mBaseMatrix.reset();
        mSuppMatrix.reset();
        // With no drawable, zero size before layout, or a drawable without intrinsic size, the
        // base stays identity. PhotoView.onSizeChanged calls update again once the view has a
        // size.
        if (d != null && viewW > 0 && viewH > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewW, viewH);
            // CENTER scales uniformly and centres the picture. For example, 2000x1000 in a
            // 1000x1000 area gets scale 0.5 and a 250 px top offset.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Without a picture, touches pass through unconsumed.
        if (mImageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (parent != null) {
                    // Each gesture starts with the parent barred from intercepting; onScroll lifts
                    // this at an edge.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                mAllowParentIntercept = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mAllowParentIntercept = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releasing a pinch below 1x (down to about 0.75x is possible) animates back to 1x
                // about the picture's centre.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consumed so the detectors receive the whole gesture.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // The length of the first column gives the scale, e.g. 2 and 0 give 2.
        return (float) Math.sqrt(mValues[Matrix.MSCALE_X] * mValues[Matrix.MSCALE_X] + mValues[Matrix.MSKEW_Y] * mValues[Matrix.MSKEW_Y]);
    }

    private RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** Keeps the picture over the view: centred when smaller, no gaps at the edges when larger. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        int viewW = mImageView.getWidth();
        int viewH = mImageView.getHeight();
        float dx = 0;
        float dy = 0;
        // Each axis is handled the same way. A picture no taller than the view is centred, e.g.
        // height 500 in 1000 with top 100 gets dy 150. A taller picture is shifted so no gap shows
        // at the top or bottom.
        if (rect.height() <= viewH) {
            dy = (viewH - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewH) {
            dy = viewH - rect.bottom;
        }
        if (rect.width() <= viewW) {
            dx = (viewW - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewW) {
            dx = viewW - rect.right;
        }
        // The correction goes into supp so it carries over to later gestures.
        mSuppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        // Bounds are checked first, so no frame is drawn with an unclamped matrix.
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }

    private void zoomTo(final float target, final float focusX, final float focusY) {
        final float start = getScale();
        final long startTime = System.currentTimeMillis();
        SDK16.postOnAnimation(mImageView, new Runnable() {
            @Override
            public void run() {
                // Linear progress from 0 to 1, clamped so the last frame lands exactly on target.
                float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
                float wanted = start + (target - start) * t;
                // The factor is taken against the current scale. For example, with start 1 and
                // target 3, at t 0.5 the wanted scale is 2, so from scale 1.6 the factor is 1.25.
                float factor = wanted / getScale();
                mSuppMatrix.postScale(factor, factor, focusX, focusY);
                applyMatrix();
                // Reposts itself until the duration has passed.
                if (t < 1f) {
                    SDK16.postOnAnimation(mImageView, this);
                }
            }
        });
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
