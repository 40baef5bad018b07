/*
 * Turns touch into wheel movement through two pieces of shared state, mCurrentItem and the pixel
 * offset mOffset. Drags reach moveRows through the gesture detector's onScroll. Flings start the
 * Scroller, and computeScroll feeds its per-frame deltas into the same moveRows. When a fling
 * ends, or a finger lifts with nothing running, snap() starts a short scroll that pulls the offset
 * back to zero. mSnapping tells computeScroll whether a finished scroll was the fling, which needs
 * a snap, or the snap, which ends the motion.
 */
package com.elnenix.yangfan.component.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.elnenix.yangfan.component.wheelview.adapter.StringWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker wheel: the current item sits in the middle between two lines, visibleItems rows
 * are shown. Dragging or flinging moves the current item one row per item height and settles on a
 * whole row; a cyclic wheel wraps from the last item to the first. Every change of the current
 * item is told to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Length in milliseconds of the settle animation started by snap().
     */
    private static final int SNAP_DURATION = 200;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;

    private StringWheelAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    /**
     * Row height is 2.2 times the text size; if 18sp comes to 36px, a row is (int) 79.2 = 79px.
     */
    private final int mItemHeight;
    /** Pixel shift of the rows from their resting place; positive moves them down. */
    private float mOffset;
    /**
     * Scroller position already passed to moveRows; both the fling and the snap start at 0, so it
     * is reset to 0 before each one.
     */
    private int mLastScrollerY;
    /**
     * True while the Scroller runs the snap rather than a fling.
     */
    private boolean mSnapping;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mItemHeight = (int) (textSize * 2.2f);
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down is what makes the detector go on to report scrolls and
                // flings for this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so it is negated: a
                // finger moving down gives a positive dy and moves the rows down.
                moveRows(-distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mSnapping = false;
                mLastScrollerY = 0;
                // The bounds are huge so the fling itself never stops at them; moveRows keeps the
                // ends of a non-cyclic wheel.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
    }

    /**
     * Offset is dropped and the current item is pulled into the new range. An empty adapter gives
     * max(0, -1) = 0, which tells listeners about a change only if the item was not already 0.
     */
    public void setViewAdapter(StringWheelAdapter adapter) {
        mAdapter = adapter;
        mOffset = 0;
        int count = getCount();
        if (mCurrentItem >= count) {
            changeItem(Math.max(0, count - 1));
        }
        requestLayout();
        invalidate();
    }

    /**
     * The count is used as given, for the measured height and for how many rows onDraw paints.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** Out-of-range indexes wrap on a cyclic wheel and are ignored otherwise. */
    public void setCurrentItem(int index) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Wraps into 0..count-1 even for negatives: with 10 items, -1 becomes ((-1 % 10) + 10)
            // % 10 = 9, and 23 becomes 3.
            index = ((index % count) + count) % count;
        }
        // A running fling or snap is stopped so it cannot move the rows away from the new item.
        mScroller.forceFinished(true);
        mOffset = 0;
        changeItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    private int getCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /**
     * Listeners hear only real changes. They are walked over a copy, so one may remove itself
     * inside onChanged.
     */
    private void changeItem(int index) {
        int old = mCurrentItem;
        if (old == index) {
            return;
        }
        mCurrentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    /** Moves the rows by dy pixels, stepping the current item each time a row passes the middle. */
    private void moveRows(float dy) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        mOffset += dy;
        // One step per whole row rounded: with 79px rows an offset of 45 gives round(0.57) = 1.
        // The current item drops by one and the offset becomes 45 - 79 = -34, so the same text
        // stays in place on screen.
        int steps = Math.round(mOffset / mItemHeight);
        if (steps != 0) {
            int target = mCurrentItem - steps;
            if (mCyclic) {
                target = ((target % count) + count) % count;
            } else if (target < 0 || target >= count) {
                // Past an end the target is clamped and steps recomputed. At item 0 a target of -1
                // gives steps 0, so the offset stays and the half-row limit below catches it.
                target = Math.max(0, Math.min(count - 1, target));
                steps = mCurrentItem - target;
            }
            mOffset -= steps * mItemHeight;
            changeItem(target);
        }
        if (!mCyclic) {
            // No rows beyond the ends: at most half a row of pull past them.
            if (mCurrentItem == 0 && mOffset > mItemHeight / 2f) {
                mOffset = mItemHeight / 2f;
            } else if (mCurrentItem == count - 1 && mOffset < -mItemHeight / 2f) {
                mOffset = -mItemHeight / 2f;
            }
        }
        invalidate();
    }

    private void snap() {
        // Under a pixel is just cleared, with no animation.
        if (Math.abs(mOffset) < 1) {
            mOffset = 0;
            invalidate();
            return;
        }
        mSnapping = true;
        mLastScrollerY = 0;
        // Scrolls by minus the offset, so moveRows brings it back to about zero: an offset of -34
        // scrolls +34 over 200 ms.
        mScroller.startScroll(0, 0, 0, -Math.round(mOffset), SNAP_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Runs while drawing after each invalidate, so every frame moves the rows by the
        // Scroller's change since the last frame.
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            moveRows(y - mLastScrollerY);
            mLastScrollerY = y;
            if (mScroller.isFinished()) {
                if (mSnapping) {
                    mSnapping = false;
                    // The snap moved by a rounded pixel count, so any fraction left over is
                    // cleared here.
                    mOffset = 0;
                    invalidate();
                } else {
                    // A finished fling usually stops between rows, so it is settled with a snap.
                    snap();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when disabled or empty lets the touch go to other views.
        if (!isEnabled() || getCount() == 0) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A new touch stops a fling or snap so the finger takes the wheel where it is. Parents
            // are told not to intercept, so a scrolling container does not take the vertical drag.
            mScroller.forceFinished(true);
            mSnapping = false;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        mGestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // Snaps on lift only if no fling was started; a running fling snaps when computeScroll
        // sees it finish.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mScroller.isFinished()) {
            snap();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Wants room for visibleItems rows plus padding, within the limits the parent's spec
        // allows.
        int height = resolveSize(mItemHeight * mVisibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        float half = mItemHeight / 2f;
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mLinePaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mLinePaint);
        int count = getCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Shift from a row's center to the text baseline, so the text is centered on the row's y;
        // ascent is negative.
        float baseline = -(fm.ascent + fm.descent) / 2f;
        // One row more than half the visible count on each side, so rows sliding in at the edges
        // are drawn: 5 visible gives range 3, which is k from -3 to 3, 7 rows.
        int range = mVisibleItems / 2 + 1;
        for (int k = -range; k <= range; k++) {
            int index = mCurrentItem + k;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItemText(index);
            if (text == null) {
                continue;
            }
            float y = centerY + k * mItemHeight + mOffset;
            // Rows fade with distance from the middle: alpha 255 at the center, down to (int) (255
            // * 0.3) = 76 at range rows away or beyond.
            float distance = Math.min(1f, Math.abs(y - centerY) / (range * mItemHeight));
            mTextPaint.setAlpha((int) (255 * (1f - 0.7f * distance)));
            canvas.drawText(text, centerX, y + baseline, mTextPaint);
        }
        // The paint is shared across frames, so its alpha is restored after the fade.
        mTextPaint.setAlpha(255);
    }
}
