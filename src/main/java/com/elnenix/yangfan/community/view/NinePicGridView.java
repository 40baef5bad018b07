/*
 * Picture grid that measures to its full content height and reports taps and long presses landing
 * outside every cell. Measuring with a very large AT_MOST height makes the grid as tall as all its
 * rows, so it never scrolls on its own. When a listener is set, each empty-area event still goes
 * through normal grid handling. A down arms a delayed long-press runnable, and movement past the
 * touch slop disarms it. An up within the slop counts as a click, unless the long-press callback
 * asked to swallow it through mInterceptEvent.
 */
package com.elnenix.yangfan.community.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.galnefen.android.log.KLog;

/**
 * 九宫格图片GridView，高度按内容完全展开，
 * 并支持点击、长按空白区域（非图片位置）的回调
 */

public class NinePicGridView extends GridView {
    private static final String TAG = "NinePicGridView";
    private OnTouchInvalidPositionListener mTouchInvalidPosListener;

    /**
     * Created on the constructing thread's looper, normally the UI thread, so the long-press
     * runnable runs there.
     */
    private Handler mHandler = new Handler();
    private float mTouchX;
    private float mTouchY;
    /**
     * Set from the long-press callback's return value and cleared on the next empty-area up, so a
     * long press can keep the following click from firing.
     */
    private boolean mInterceptEvent = false;
    private Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            KLog.d("mLongClickRunnable");
            if (mTouchInvalidPosListener != null) {
                mInterceptEvent = mTouchInvalidPosListener.onTouchLongInvalidPosition();
            }
        }
    };

    public NinePicGridView(Context context) {
        super(context);
    }

    public NinePicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NinePicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置空白区域的触摸监听
     */
    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        mTouchInvalidPosListener = listener;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits in the 30 size bits of a MeasureSpec, whose top two bits
        // hold the mode; a full MAX_VALUE would overwrite the mode bits.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null == mTouchInvalidPosListener) {
            return super.onTouchEvent(event);
        }

        if (!isEnabled()) {
            // Follows the View rule that a disabled but clickable view still consumes touches
            // without acting on them.
            return isClickable() || isLongClickable();
        }

        final int action = event.getActionMasked();
        final float x = event.getX();
        final float y = event.getY();

        // Cleared on every up or cancel, even over a cell, so a press released on a cell never
        // fires a late long press.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mHandler.removeCallbacks(mLongClickRunnable);
        }

        // Coordinates are truncated to int. Only touches outside every cell get the custom
        // handling, and even these are passed to the grid first.
        if (pointToPosition((int) event.getX(), (int) event.getY()) == INVALID_POSITION) {
            boolean handled = super.onTouchEvent(event);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mTouchX = x;
                    mTouchY = y;
                    // Example: if the finger stays down past the long-press timeout, the runnable
                    // calls onTouchLongInvalidPosition and stores whether the coming click should
                    // be dropped.
                    mHandler.postDelayed(mLongClickRunnable, ViewConfiguration.getLongPressTimeout());
                    break;
                case MotionEvent.ACTION_UP:
                    mHandler.removeCallbacks(mLongClickRunnable);
                    if (mInterceptEvent) {
                        mInterceptEvent = false;
                        return handled;
                    }
                    // A click needs the up within the touch slop of the down point on both axes,
                    // and its result replaces the grid's own return value.
                    if (Math.abs(mTouchX - x) < ViewConfiguration.getTouchSlop()
                            && Math.abs(mTouchY - y) < ViewConfiguration.getTouchSlop()) {
                        return mTouchInvalidPosListener.onTouchInvalidPosition(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(mTouchX - x) > ViewConfiguration.getTouchSlop()
                            || Math.abs(mTouchY - y) > ViewConfiguration.getTouchSlop()) {
                        mHandler.removeCallbacks(mLongClickRunnable);
                    }
                    break;
            }
            return handled;
        }

        return super.onTouchEvent(event);
    }

    public interface OnTouchInvalidPositionListener {
        /**
         * 点击空白区域
         * @return onTouchEvent 的返回值
         */
        boolean onTouchInvalidPosition(MotionEvent event);

        /**
         * 长按空白区域
         * @return true 则抬起时不再触发空白区域点击
         */
        boolean onTouchLongInvalidPosition();
    }
}
