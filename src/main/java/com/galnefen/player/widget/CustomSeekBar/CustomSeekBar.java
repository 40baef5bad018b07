/*
 * A horizontal seek bar view that draws a played track, a buffered (pre-reached) segment, a
 * remaining track, optional focus-point dots and a thumb drawable, and turns touches and D-pad
 * keys into progress. Every progress change ends in the private setProgress(int, boolean,
 * boolean). It clamps to 0..max, then acts on whether the change came from code, a drag step or a
 * tap: it stores mCurrentProgress, notifies the seek, preview and ad-link listeners, and moves the
 * thumb bounds. onDraw rebuilds the track rectangles from progress, pre-progress and padding on
 * each frame. Preview display goes through a PreviewDelegate created in init, and styling, max and
 * progress are kept across state saves in a Bundle.
 */
package com.galnefen.player.widget.CustomSeekBar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.galnefen.android.R;
import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewDelegate;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewLoader;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomSeekBar extends View implements PreviewView {

    /**
     * Built in initializePainters from the color fields; each color setter updates both the field
     * and its paint, so the two stay in step.
     */
    private Paint mReachedBarPaint;
    private Paint mPreReachedBarPaint;
    private Paint mUnreachedBarPaint;
    private Paint mFocusPointPaint;

    /**
     * Gets progress changes and start/stop tracking events; when null these are skipped.
     */
    private CustomSeekBarListener mListener;

    /**
     * Single preview listener slot; every callback to it is also gated on mShowPre.
     */
    private PreviewView.OnPreviewChangeListener mPreListener;
    /**
     * 焦点广告点击回调
     */
    private OnAdLinkListener mAdLinkListener;

    /**
     * Upper bound for progress. setMax ignores values of zero or less, so the divisions by
     * getMax() in getScale and calculateDrawRectF never divide by zero.
     */
    private int mMaxProgress = 1000;

    private int mCurrentProgress = 0;

    /**
     * Buffered progress in the same 0..max units; calculateDrawRectF draws it only where it
     * exceeds the current progress.
     */
    private int mPreProgress = 0;

    /**
     * Half-width, in progress units, of the window around a focus point that counts as landing on
     * it. With max 1000 and a point at 0.5 (500), progress 481..519 matches, because both bounds
     * are strict.
     */
    private int mProgressLimit = 20;

    /**
     * When false, onTouchEvent returns false at once and consumes no touches.
     */
    boolean mIsUserSeekable = true;

    private Drawable mThumb;

    /**
     * Left x of the thumb, recomputed on each draw by calculateDrawRectF; the buffered segment
     * starts at this value plus the thumb width.
     */
    private float mDrawThumbStart;


    //已达进度的颜色
    private int mReachedBarColor;
    //预加载进度的颜色
    private int mPreReachedBarColor;
    //未达进度的颜色
    private int mUnreachedBarColor;
    //焦点的颜色
    private int mFocusPointColor;

    private final int default_reached_color = Color.rgb(66, 145, 241);
    private final int default_pre_reached_color = Color.rgb(176, 176, 176);
    private final int default_unreached_color = Color.rgb(204, 204, 204);
    private final int default_focusPoint_color = Color.rgb(255, 255, 255);
    //已达进度的高度
    private float mReachedBarHeight;
    //未达进度的高度
    private float mUnreachedBarHeight;

    /**
     * Density-dependent, so it is computed in the constructor once resources are reachable and
     * before init reads attributes that may override it.
     */
    private final float default_reached_bar_height;
    private final float default_unreached_bar_height;

    private final float default_text_size;
    /**
     * Radius in pixels, read with getInt and passed to drawCircle as is, without density scaling.
     */
    private final int default_focusPoint_radius = 5;

    private PreviewDelegate mDelegate;

    /**
     * Reused on every frame so onDraw allocates nothing; calculateDrawRectF rewrites their
     * coordinates before each draw.
     */
    private RectF mUnreachedRectF = new RectF(0, 0, 0, 0);
    private RectF mReachedRectF = new RectF(0, 0, 0, 0);
    private RectF mPreReachedRectF = new RectF(0, 0, 0, 0);
    private int mFocusPointRadius;

    /**
     * Set by calculateDrawRectF on each frame; onDraw skips any part whose flag is false.
     * setProgress also reads mDrawFocusPoint to decide whether a tap can hit a focus point, so
     * that check reflects the last drawn frame.
     */
    private boolean mDrawUnreachedBar = true;
    private boolean mDrawReachedBar = true;
    private boolean mDrawPreReachedBar = true;
    private boolean mDrawFocusPoint = true;

    /**
     * 是否显示已打点预览
     */
    private boolean mShowPre = false;

    /**
     * Minimum horizontal travel from mTouchDownX before ACTION_MOVE is treated as a drag.
     */
    private int mScaledTouchSlop;
    private float mTouchDownX;
    /**
     * True between startDrag and stopDrag; decides how ACTION_MOVE, ACTION_UP and ACTION_CANCEL
     * are handled.
     */
    private boolean mIsDragging;

    /**
     * 焦点广告
     */
    private List<VideoFocusBean> mFocusData = new ArrayList<>();

    /**
     * 是否是拖动进行拖动
     */
    private boolean mIsMoving = false;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The default heights are set here, after super, because dp2px needs getResources; init then
     * reads attributes that fall back to these defaults.
     */
    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        default_reached_bar_height = dp2px(1.5f);
        default_unreached_bar_height = dp2px(1f);
        default_text_size = sp2px(10);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attribute values win over the hard-coded defaults; the TypedArray must be recycled once
        // read.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomSeekBar, defStyleAttr, 0);
        mReachedBarColor = ta.getColor(R.styleable.CustomSeekBar_progress_reached_color, default_reached_color);
        mPreReachedBarColor = ta.getColor(R.styleable.CustomSeekBar_progress_pre_reached_color, default_pre_reached_color);
        mUnreachedBarColor = ta.getColor(R.styleable.CustomSeekBar_progress_unreached_color, default_unreached_color);
        mFocusPointColor = ta.getColor(R.styleable.CustomSeekBar_progress_focuspoint_color, default_focusPoint_color);

        mReachedBarHeight = ta.getDimension(R.styleable.CustomSeekBar_progress_reached_bar_height, default_reached_bar_height);
        mUnreachedBarHeight = ta.getDimension(R.styleable.CustomSeekBar_progress_unreached_bar_height, default_unreached_bar_height);

        mFocusPointRadius = ta.getInt(R.styleable.CustomSeekBar_focus_point_radius, default_focusPoint_radius);

        setThumb(ta.getDrawable(R.styleable.CustomSeekBar_thumb));

        // An attribute value of 0 or less leaves the 1000 default in place, because setMax ignores
        // it.
        setMax(ta.getInt(R.styleable.CustomSeekBar_progress_max, 1000));

        // Clamped against the max read above. It also runs before the paints exist, so it must
        // not touch them.
        setProgress(ta.getInt(R.styleable.CustomSeekBar_progress_current, 0));

        ta.recycle();

        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The delegate needs this view and its default color, so it is created once the attributes
        // are read.
        mDelegate = new PreviewDelegate(this, getDefaultColor());

        // Runs last so each paint picks up the color read from the attributes above.
        initializePainters();
    }

    /**
     * Takes the largest of the thumb's intrinsic height and the two bar heights; with a 24px thumb
     * and bars of 4 and 3, the minimum height is 24.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        float height = mThumb == null ? 0 : mThumb.getIntrinsicHeight();
        return (int) Math.max(height, Math.max(mReachedBarHeight, mUnreachedBarHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measure(widthMeasureSpec, true),
                measure(heightMeasureSpec, false));
    }

    /**
     * With EXACTLY the spec size is used. Otherwise the suggested minimum plus padding is used,
     * and under AT_MOST the width takes the larger of that and the spec size, so the bar spreads
     * across the space offered, while the height takes the smaller. UNSPECIFIED keeps the minimum
     * plus padding.
     */
    private int measure(int measureSpec, boolean isWidth) {
        int result;
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        int padding = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = isWidth ? getSuggestedMinimumWidth() : getSuggestedMinimumHeight();
            result += padding;
            if (mode == MeasureSpec.AT_MOST) {
                if (isWidth) {
                    result = Math.max(result, size);
                } else {
                    result = Math.min(result, size);
                }
            }
        }
        return result;
    }

    /**
     * Moves the drawable callback from the old thumb to the new one. needUpdate is true only when
     * an existing thumb is replaced by a different object; the first call from init sees mThumb
     * null and skips repositioning.
     */
    public void setThumb(Drawable thumb) {
        boolean needUpdate;
        if (mThumb != null && thumb != mThumb) {
            needUpdate = true;
            mThumb.setCallback(null);
        } else {
            needUpdate = false;
        }

        if (thumb != null) {
            thumb.setCallback(this);
            if (canResolveLayoutDirection() && Build.VERSION.SDK_INT >= 23) {
                thumb.setLayoutDirection(getLayoutDirection());
            }
            // mThumb still holds the old drawable here, since it is reassigned only below, so the
            // size comparison is between old and new thumb.
            if (needUpdate &&
                    (thumb.getIntrinsicWidth() != mThumb.getIntrinsicWidth()
                            || thumb.getIntrinsicHeight() != mThumb.getIntrinsicHeight())) {
                requestLayout();
            }
        }

        mThumb = thumb;
        if (needUpdate) {
            updateThumbAndTrackPos(getWidth(), getHeight());
            // Copies the view's current drawable state, such as pressed, onto the new thumb so it
            // does not show a stale state.
            if (thumb != null && thumb.isStateful()) {
                int[] state = getDrawableState();
                thumb.setState(state);
            }
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateThumbAndTrackPos(w, h);
    }

    /**
     * Centers the thumb vertically inside the padded area. With h 40 and 4px top and bottom
     * padding, the padded height is 32. A 20px thumb then gets top 0 + (32 - 20) / 2 = 6, relative
     * to the padded origin that drawThumb translates to.
     */
    private void updateThumbAndTrackPos(int w, int h) {
        int paddedHeight = h - getPaddingTop() - getPaddingBottom();
        final Drawable d = mThumb;
        int thumbHeight = d == null ? 0 : d.getIntrinsicHeight();

        int trackHeight = Math.min(getHeight(), paddedHeight);
        int thumbTop = thumbHeight > trackHeight ? (paddedHeight - thumbHeight) / 2 :
                (paddedHeight - trackHeight) / 2 + (trackHeight - thumbHeight) / 2;

        if (d != null) {
            float scale = getScale();
            setThumbPos(w, d, scale, thumbTop);
        }
    }

    /**
     * Fraction of the track that is played; progress 250 of max 1000 gives 0.25.
     */
    private float getScale() {
        return getProgress() * 1.0f / getMax();
    }

    /**
     * The left edge is scale times the free width (content minus thumb), rounded by adding 0.5.
     * With width 520, 10px side padding and a 20px thumb: 0.25 * 480 = 120, then 120.5, then 120.
     * Bounds are relative to the padded origin. A top of Integer.MIN_VALUE keeps the previous
     * vertical bounds, which is how setProgress moves the thumb only horizontally.
     */
    private void setThumbPos(int w, Drawable thumb, float scale, int top) {
        int available = w - getPaddingLeft() - getPaddingRight();
        final int thumbWidth = thumb.getIntrinsicWidth();
        final int thumbHeight = thumb.getIntrinsicHeight();

        int thumbPos = (int) (scale * (available - thumbWidth) + 0.5f);

        final int bottom;
        if (top == Integer.MIN_VALUE) {
            final Rect oldBounds = thumb.getBounds();
            top = oldBounds.top;
            bottom = oldBounds.bottom;
        } else {
            bottom = top + thumbHeight;
        }

        final int left = thumbPos;
        final int right = left + thumbWidth;

        final Drawable background = getBackground();
        if (background != null) {
            // Hotspot bounds are in view coordinates, so the padding offsets are added back to the
            // thumb's padded-origin bounds.
            final int offsetX = getPaddingLeft();
            final int offsetY = getPaddingTop();
            if (Build.VERSION.SDK_INT >= 21) {
                background.setHotspotBounds(left + offsetX, top + offsetY,
                        right + offsetX, bottom + offsetY);
            }
        }

        thumb.setBounds(left, top, right, bottom);
    }

    /**
     * Layers are painted back to front: reached, buffered, unreached, focus dots, then the thumb,
     * so the thumb sits on top of the track.
     */
    @Override protected void onDraw(Canvas canvas) {
        calculateDrawRectF();

        if (mDrawReachedBar) {
            canvas.drawRect(mReachedRectF, mReachedBarPaint);
        }

        if (mDrawPreReachedBar) {
            canvas.drawRect(mPreReachedRectF, mPreReachedBarPaint);
        }

        if (mDrawUnreachedBar) {
            canvas.drawRect(mUnreachedRectF, mUnreachedBarPaint);
        }

        if (mDrawFocusPoint) {
            drawFocusPoint(canvas);
        }

        drawThumb(canvas);
    }

    /**
     * Each dot's x is its focus fraction times the full content width plus the left padding; a
     * point at 0.5 with 500px content and 10px padding lands at 260. Every dot sits on the
     * vertical center line.
     */
    void drawFocusPoint(Canvas canvas) {
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2.0f;
        for (VideoFocusBean focusPoint : mFocusData) {
            canvas.drawCircle(focusPoint.getFocusProgress() * contentWidth + getPaddingLeft(), centerY, mFocusPointRadius, mFocusPointPaint);
        }
    }

    /**
     * Translates by the padding because the bounds set in setThumbPos are relative to the padded
     * content area.
     */
    void drawThumb(Canvas canvas) {
        if (mThumb != null) {
            int saveCount = canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop());
            int top = (getHeight() - mThumb.getIntrinsicHeight()) / 2;
            mThumb.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }

    /**
     * Also called from onRestoreInstanceState, so paints always follow the color fields after a
     * restore.
     */
    private void initializePainters() {
        mReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mReachedBarPaint.setColor(mReachedBarColor);
        mPreReachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPreReachedBarPaint.setColor(mPreReachedBarColor);
        mUnreachedBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mUnreachedBarPaint.setColor(mUnreachedBarColor);

        mFocusPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFocusPointPaint.setColor(mFocusPointColor);
    }

    /**
     * Lays out the three bar segments from left to right. Example: width 520, padding 10/10, thumb
     * 20, max 1000, progress 250, pre-progress 500. The reached bar runs from 10 to 480 / 1000 *
     * 250 + 10 = 130, and the thumb starts at 130. The buffered bar runs from 150 to 480 / 1000 *
     * 500 + 10 = 250. The unreached bar runs from 250 to 510.
     */
    private void calculateDrawRectF() {
        float thumbWidth = mThumb != null ? mThumb.getIntrinsicWidth() : 0;
        // At zero progress there is no reached bar, and the thumb rests at the left padding edge.
        if (getProgress() == 0) {
            mDrawReachedBar = false;
            mDrawThumbStart = getPaddingLeft();
        } else {
            mDrawReachedBar = true;
            mReachedRectF.left = getPaddingLeft();
            mReachedRectF.top = getHeight() / 2.0f - mReachedBarHeight / 2.0f;
            mReachedRectF.right = (getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth) / (getMax() * 1.0f) * getProgress() + getPaddingLeft();
            mReachedRectF.bottom = getHeight() / 2.0f + mReachedBarHeight / 2.0f;
            mDrawThumbStart = mReachedRectF.right;
        }

        // Pins the thumb so its right edge never passes the right padding edge; for the sizes
        // above that is x 490, and the reached bar is cut to end there too.
        if (mDrawThumbStart + thumbWidth >= getWidth() - getPaddingRight()) {
            mDrawThumbStart = getWidth() - getPaddingRight() - thumbWidth;
            mReachedRectF.right = mDrawThumbStart ;
        }

        // The next segment starts after the thumb, so the thumb never overlaps the track parts
        // drawn after it.
        float mPreReachedBarStart = mDrawThumbStart + thumbWidth;


        //预览滚动条
        if (getPreProgress() - getProgress() > 0 && !(mPreReachedBarStart >= getWidth() - getPaddingRight())) {
            // Uses the same scale as the reached bar. When the buffered end does not pass the
            // thumb's right edge, no buffered segment is drawn and the unreached bar starts right
            // after the thumb.
            float mPreReachedBarEnd = (getWidth() - getPaddingLeft() - getPaddingRight() - thumbWidth) / (getMax() * 1.0f) * getPreProgress() + getPaddingLeft();
            if (mPreReachedBarEnd <= mPreReachedBarStart) {
                mDrawPreReachedBar = false;
            } else {
                mDrawPreReachedBar = true;
                mPreReachedRectF.left = mPreReachedBarStart;
                mPreReachedRectF.top = getHeight() / 2.0f + (- mUnreachedBarHeight / 2.0f);
                mPreReachedRectF.right = mPreReachedBarEnd;
                mPreReachedRectF.bottom = getHeight() / 2.0f + (mUnreachedBarHeight / 2.0f);
                mPreReachedBarStart = mPreReachedRectF.right;
            }
        } else {
            mDrawPreReachedBar = false;
        }

        // When the thumb or the buffered segment already reaches the right padding edge, no
        // unreached bar is drawn.
        if (mPreReachedBarStart >= getWidth() - getPaddingRight()) {
            mDrawUnreachedBar = false;
        } else {
            mDrawUnreachedBar = true;
            mUnreachedRectF.left = mPreReachedBarStart;
            mUnreachedRectF.right = getWidth() - getPaddingRight();
            mUnreachedRectF.top = getHeight() / 2.0f + (- mUnreachedBarHeight / 2.0f);
            mUnreachedRectF.bottom = getHeight() / 2.0f + (mUnreachedBarHeight / 2.0f);
        }

        // Dots are drawn only when focus data exists and mShowPre is on; setProgress reads this
        // flag for tap hit-testing.
        mDrawFocusPoint = (mFocusData != null && mFocusData.size() > 0 && mShowPre);
    }

    /**
     * ACTION_DOWN starts a drag at once, unless an ancestor delays pressed state; in that case the
     * drag starts only after the move passes the touch slop. Moves past the slop become drag steps
     * with fromUser false. On ACTION_UP, a drag with no such move is treated as a tap (fromUser
     * true). A touch that never started a drag reports a start and then taps. The method returns
     * true after the enabled check, so the view keeps the whole gesture.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {

        if (!mIsUserSeekable || !isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = event.getX();
                if (!isInScrollingContainer()) {
                    startDrag(event);
                    onStartTrackingTouch();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mTouchDownX) > mScaledTouchSlop) {
                    if (mIsDragging) {
                        mIsMoving = true;
                        trackTouchEvent(event, false);
                    } else {
                        startDrag(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // A real drag reports stop with isClick true here; the tap path inside
                    // setProgress reports its own stop, so this is skipped when nothing moved.
                    trackTouchEvent(event, !mIsMoving);
                    if (mIsMoving) {
                        onStopTrackingTouch(true);
                    }
                    stopDrag();
                } else {
                    onStartTrackingTouch();
                    trackTouchEvent(event, true);
                }
                mIsMoving = false;
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    // A cancelled drag reports stop with isClick false, so no ad link lookup
                    // follows.
                    onStopTrackingTouch(false);
                    stopDrag();
                }
                mIsMoving = false;
                invalidate();
                break;
        }
        return true;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isEnabled()) {
            return super.onKeyDown(keyCode, event);
        }

        // The step is one twentieth of max, at least 1: max 1000 steps by 50, and max 10 steps by
        // 1 because 10 / 20 is 0.
        int progress = Math.max(1, getMax() / 20);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_MINUS:
                progress = -progress;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_PLUS:
            case KeyEvent.KEYCODE_EQUALS:
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        // In right-to-left layouts the arrow keys are mirrored.
        if (isLayoutRtll()) {
            progress = -progress;
        }

        int newProgress = getProgress() + progress;
        // Compares against the unclamped sum, so a key press at either end still reports
        // start/stop and is consumed, while setProgress clamps the value.
        if (getProgress() != newProgress) {
            onStartTrackingTouch();
            // fromTouch true with fromUser false takes the drag-step path, so the preview listener
            // also sees key steps.
            setProgress(newProgress, true, false);
            onStopTrackingTouch(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private boolean isLayoutRtll() {
        return (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
    }

    /**
     * Walks up the ViewGroup ancestors and returns true if any of them delays its children's
     * pressed state.
     */
    public boolean isInScrollingContainer() {
        ViewParent p = getParent();
        while (p != null && p instanceof ViewGroup) {
            if (((ViewGroup) p).shouldDelayChildPressedState()) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    /**
     * Marks the view pressed, redraws the thumb's area and asks the parent not to intercept the
     * rest of the gesture.
     */
    private void startDrag(MotionEvent event) {
        mIsDragging = true;
        setPressed(true);
        if (mThumb != null) {
            invalidate(mThumb.getBounds());
        }

        attemptClaimDrag();
    }

    private void stopDrag() {
        mIsDragging = false;
        setPressed(false);
    }

    /**
     * Maps x to progress over the content width. Touches left of the padding give 0, and touches
     * right of the content give max. With x 260, left padding 10 and content 500, scale is 0.5 and
     * progress is 500 of 1000. The float is truncated to int before setProgress.
     */
    private void trackTouchEvent(MotionEvent event, boolean fromUser) {
        final int x = Math.round(event.getX());
        final int y = Math.round(event.getY());
        final int width = getWidth();
        final int availableWidth = width - getPaddingLeft() - getPaddingRight();
        float scale;
        float progress = 0;
        if (x < getPaddingLeft()) {
            scale = 0.0f;
        } else if (x > width - getPaddingRight()) {
            scale = 1.0f;
        } else {
            scale = (float) (x - getPaddingLeft()) / (float) availableWidth;
            progress += 0;
        }

        progress += scale * getMax();

        setProgress((int) progress, true, fromUser);
    }

    /**
     * The preview listener hears the start only while mShowPre is on; the seek listener always
     * hears it.
     */
    void onStartTrackingTouch() {
        if (mPreListener != null && mShowPre) {
            mPreListener.onStartPreview(this, getProgress());
        }
        if (mListener != null) {
            mListener.onStartTrackingTouch(this);
        }
    }

    /**
     * isClick true also reports the latest ad link at or before the stored progress, before the
     * seek listener is told.
     */
    void onStopTrackingTouch(boolean isClick) {

        if (mPreListener != null && mShowPre) {
            mPreListener.onStopPreview(this, getProgress());
        }
        if (isClick) {
            getLastestLink(mCurrentProgress);
        }

        if (mListener != null) {
            mListener.onStopTrackingTouch(this, isClick);
        }
    }

    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public int getUnreachedBarColor() {
        return mUnreachedBarColor;
    }

    public int getReachedBarColor() {
        return mReachedBarColor;
    }

    public int getPreReachedBarColor() {
        return mPreReachedBarColor;
    }

    public int getFocusPointColor() {
        return mFocusPointColor;
    }

    public int getPointRadius() {
        return mFocusPointRadius;
    }

    public float getReachedBarHeight() {
        return mReachedBarHeight;
    }

    public float getUnreachedBarHeight() {
        return mUnreachedBarHeight;
    }

    /**
     * Only invalidates, because focus-dot visibility is recomputed from mShowPre in
     * calculateDrawRectF on the next draw.
     */
    public void setShowPre(boolean showPre) {
        if (mShowPre != showPre) {
            mShowPre = showPre;
            invalidate();
        }
    }

    public void setFocusData(List<VideoFocusBean> focusData) {
        // Null or empty input is ignored. Collections.sort reorders the caller's list in place.
        // Previous entries are replaced by the new sorted list.
        if (focusData != null && focusData.size() > 0) {
            Collections.sort(focusData);
            mFocusData.clear();
            mFocusData.addAll(focusData);
            invalidate();
        }
    }

    /**
     * Relies on the paints built in init, so it is valid any time after construction.
     */
    public void setUnreachedBarColor(int barColor) {
        mUnreachedBarColor = barColor;
        mUnreachedBarPaint.setColor(barColor);
        invalidate();
    }

    public void setFocusPointColor(int barColor) {
        mFocusPointColor = barColor;
        mFocusPointPaint.setColor(barColor);
        invalidate();
    }

    public void setReachedBarColor(int progressColor) {
        mReachedBarColor = progressColor;
        mReachedBarPaint.setColor(progressColor);
        invalidate();
    }

    public void setPreReachedBarColor(int progressColor) {
        mPreReachedBarColor = progressColor;
        mPreReachedBarPaint.setColor(progressColor);
        invalidate();
    }

    /**
     * Only stores the height; it is used on the next calculateDrawRectF and
     * getSuggestedMinimumHeight call.
     */
    public void setReachedBarHeight(float mReachedProgressBarHeight) {
        this.mReachedBarHeight = mReachedProgressBarHeight;
    }

    public void setUnreachedBarHeight(float mUnreachedProgressBarHeight) {
        this.mUnreachedBarHeight = mUnreachedProgressBarHeight;
    }

    /**
     * Non-positive values are ignored. The stored progress is not clamped again here, only when
     * setProgress runs next.
     */
    public void setMax(int max) {
        if (max > 0) {
            mMaxProgress = max;
            invalidate();
        }
    }

    /**
     * Code path: fromTouch false skips tap and preview handling, but the seek listener still gets
     * onProgressChange with fromTouch false, and the ad link is looked up.
     */
    public void setProgress(int progress) {
        setProgress(progress, false, false);
    }

    /**
     * Negative or unchanged values are ignored; the buffered segment follows on the next draw.
     */
    public void setPreProgress(int progress) {
        if (progress >= 0 && mPreProgress != progress) {
            mPreProgress = progress;
            invalidate();
        }
    }

    /**
     * Non-positive values are ignored, so restoring a 0 radius keeps the current one.
     */
    public void setPointRadius(int pointRadius) {
        if (pointRadius > 0) {
            mFocusPointRadius = pointRadius;
            invalidate();
        }
    }

    /**
     * Single entry for every progress change. The value is clamped to 0..max first. fromTouch with
     * fromUser true is a tap: it either hits a focus point, leaving the progress alone, or seeks,
     * telling the seek listener and moving the thumb before the stop is reported. fromTouch with
     * fromUser false is a drag step, which also feeds the preview listener.
     */
    private void setProgress(int progress, boolean fromTouch, boolean fromUser) {
        KLog.d("progress : " + progress + " : isClick " + fromUser);

        if (progress < 0) {
            progress = 0;
        }
        if (progress > getMax()) {
            progress = getMax();
        }
        // On a tap this becomes true and is cleared only when the tap lands on a focus point; it
        // then decides between seeking and handing the tap to the preview listener.
        boolean isLink = false;
        if (fromTouch) {
            if (fromUser) {
                // a click landing on a focus point is handed to the preview listener instead of seeking
                isLink = true;
                if (mShowPre && mDrawFocusPoint && mPreListener != null) {
                    for (VideoFocusBean focugPoint : mFocusData) {
                        // A point at 0.3 with max 1000 sits at progress 300 and matches taps at
                        // 281..319.
                        int focusProgress = (int) (focugPoint.getFocusProgress() * getMax());
                        if (progress > focusProgress - mProgressLimit && progress < focusProgress + mProgressLimit) {
                            // Approximate x of the dot: the point's fraction of the view width
                            // plus the summed left offsets of this view and its ViewGroup
                            // ancestors; 300 / 1000 * 520 + 40 gives 196.
                            int focusWidth = (int) (focusProgress * 1.0f / getMax() * getWidth() + getX(this));
                            KLog.d("focusWidth : " + focusWidth);
                            mPreListener.onClick(focugPoint, focusWidth);
                            isLink = false;
                            break;
                        }
                    }
                }

                // A seek tap stores the progress, notifies the listener and moves the thumb, and
                // onStopTrackingTouch(true) then reports the ad link. A focus-point hit leaves
                // progress untouched and reports stop with isClick false. The return skips the
                // common tail below; onTouchEvent invalidates after ACTION_UP.
                if (isLink) {
                    mCurrentProgress = progress;
                    if (mListener != null) {
                        mListener.onProgressChange(this, getProgress(), getMax(), fromTouch);
                    }
                    if (mThumb != null) {
                        setThumbPos(getWidth(), mThumb, getScale(), Integer.MIN_VALUE);
                    }
                }
                onStopTrackingTouch(isLink);
                return;
            } else {
                mCurrentProgress = progress;
            }

            // Passes the dot info of the first focus point whose window contains the progress, or
            // an empty string when none does.
            if (mPreListener != null && mShowPre) {
                String preText = "";
                for (VideoFocusBean focugPoint : mFocusData) {
                    int focusProgress = (int) (focugPoint.getFocusProgress() * getMax());
                    if (progress > focusProgress - mProgressLimit && progress < focusProgress + mProgressLimit) {
                        preText = focugPoint.getDotInfo();
                        break;
                    }
                }
                mPreListener.onPreview(this, progress, preText, true);
            }

        }

        // Touch paths stored the progress above; this covers the code path only.
        if (!fromTouch) {
            mCurrentProgress = progress;
        }

        if (mListener != null) {
            mListener.onProgressChange(this, getProgress(), getMax(), fromTouch);
        }
        // Runs on every non-tap change, so the ad listener follows the position during playback
        // and drags.
        getLastestLink(progress);
        float scale = getScale();
        if (mThumb != null) {
            // Integer.MIN_VALUE keeps the thumb's vertical bounds, so only the horizontal position
            // moves.
            setThumbPos(getWidth(), mThumb, scale, Integer.MIN_VALUE);
        }
        invalidate();
    }

    /**
     * @description 如果滚动条没有点击到焦点广告上,获取到的是小于滚动条滚动到位置的广告链接
     */
    private void getLastestLink(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > getMax()) {
            progress = getMax();
        }

        // Walks from the last entry backward and reports the first one whose position is at or
        // below the progress; with points at 0.2 and 0.5 of max 1000, progress 600 reports the 0.5
        // entry. Progress 100, or an empty list, reports nothing.
        for (int i = mFocusData.size() - 1; i >= 0; i--) {
            VideoFocusBean ad = mFocusData.get(i);
            if(progress < (int) (ad.getFocusProgress() * getMax())) {
                continue;
            }

            if (mAdLinkListener != null) {
                mAdLinkListener.onAdLinkChange(ad);
            }
            break;
        }
    }

    /**
     * Adds this view's left to the lefts of its ViewGroup ancestors, giving its x offset within
     * the outermost ViewGroup.
     */
    private float getX(View view) {
        float x = 0;
        if (view != null) {
            x = view.getLeft() + getParentX(view.getParent());
        }
        return x;
    }

    /**
     * Recursion stops at the first parent that is not a ViewGroup.
     */
    private float getParentX(ViewParent parent) {
        float x = 0;
        if (parent != null && parent instanceof ViewGroup) {
            x = ((ViewGroup) parent).getLeft() + getParentX(parent.getParent());
        }
        return x;
    }

    @Override public int getProgress() {
        return mCurrentProgress;
    }

    public int getPreProgress() {
        return mPreProgress;
    }

    @Override public int getMax() {
        return mMaxProgress;
    }

    @Override
    public boolean isShowingPreview() {
        return mDelegate.isShowing();
    }

    /**
     * Does nothing while the view is disabled; hidePreview follows the same rule.
     */
    @Override
    public void showPreview() {
        if (isEnabled())
        mDelegate.show();
    }

    @Override
    public void hidePreview() {
        if (isEnabled())
        mDelegate.hide();
    }

    @Override
    public void setPreviewLoader(PreviewLoader previewLoader) {
        mDelegate.setPreviewLoader(previewLoader);
    }

    @Override
    public PreviewLoader getPreviewLoader() {
        return mDelegate.getPreviewLoader();
    }

    @Override
    public void attachPreviewFrameLayout(FrameLayout frameLayout) {
        mDelegate.attachPreviewFrameLayout(frameLayout);
    }

    /**
     * Replaces any earlier listener; removeOnPreviewChangeListener clears the slot whatever
     * listener is passed.
     */
    @Override
    public void addOnPreviewChangeListener(PreviewView.OnPreviewChangeListener listener) {
        mPreListener = listener;
    }

    @Override
    public void removeOnPreviewChangeListener(PreviewView.OnPreviewChangeListener listener) {
        mPreListener = null;
    }

    /**
     * Toggles only the delegate, independent of the view's own enabled state that gates
     * showPreview and hidePreview.
     */
    public void setPreEnabled(boolean enabled) {
        mDelegate.setEnabled(enabled);

    }

    public PreviewDelegate getPreviewDelegate() {
        return mDelegate;
    }

    /**
     * The color handed to the PreviewDelegate when it is created in init.
     */
    @Override
    public int getDefaultColor() {
        return Color.BLACK;
    }

    @Override
    public int getThumbOffset() {
        return 0;
    }

    /**
     * Bundle keys; the parent view state is nested under INSTANCE_STATE.
     */
    private static final String INSTANCE_STATE = "saved_instance";
    private static final String INSTANCE_REACHED_BAR_HEIGHT = "reached_bar_height";
    private static final String INSTANCE_UNREACHED_BAR_HEIGHT = "unreached_bar_height";
    private static final String INSTANCE_REACHED_BAR_COLOR = "reached_bar_color";
    private static final String INSTANCE_PRE_REACHED_BAR_COLOR = "pre_reached_bar_color";
    private static final String INSTANCE_UNREACHED_BAR_COLOR = "unreached_bar_color";
    private static final String INSTANCE_FOCUS_POINT_COLOR = "focus_point_color";
    private static final String INSTANCE_FOCUS_POINT_RADIUS = "focus_point_radius";
    private static final String INSTANCE_MAX = "max";
    private static final String INSTANCE_PROGRESS = "progress";

    /**
     * Saves styling, max and progress; progress is written as a float and cast back to int on
     * restore. Thumb, pre-progress, focus data and mShowPre are not part of the bundle.
     */
    @Override protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putFloat(INSTANCE_REACHED_BAR_HEIGHT, getReachedBarHeight());
        bundle.putFloat(INSTANCE_UNREACHED_BAR_HEIGHT, getUnreachedBarHeight());
        bundle.putInt(INSTANCE_REACHED_BAR_COLOR, getReachedBarColor());
        bundle.putInt(INSTANCE_PRE_REACHED_BAR_COLOR, getPreReachedBarColor());
        bundle.putInt(INSTANCE_UNREACHED_BAR_COLOR, getUnreachedBarColor());
        bundle.putInt(INSTANCE_FOCUS_POINT_COLOR, getFocusPointColor());
        bundle.putInt(INSTANCE_FOCUS_POINT_RADIUS, getPointRadius());
        bundle.putInt(INSTANCE_MAX, getMax());
        bundle.putFloat(INSTANCE_PROGRESS, getProgress());
        return bundle;
    }

    /**
     * Colors are assigned directly and the paints rebuilt from them. Radius and max go through
     * their setters, so non-positive values are ignored. Max is set before progress so the clamp
     * uses the restored max. A state that is not a Bundle goes straight to super.
     */
    @Override protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mReachedBarHeight = bundle.getFloat(INSTANCE_REACHED_BAR_HEIGHT);
            mUnreachedBarHeight = bundle.getFloat(INSTANCE_UNREACHED_BAR_HEIGHT);
            mReachedBarColor = bundle.getInt(INSTANCE_REACHED_BAR_COLOR);
            mPreReachedBarColor = bundle.getInt(INSTANCE_PRE_REACHED_BAR_COLOR);
            mUnreachedBarColor = bundle.getInt(INSTANCE_UNREACHED_BAR_COLOR);
            mFocusPointColor = bundle.getInt(INSTANCE_FOCUS_POINT_COLOR);
            initializePainters();

            setPointRadius(bundle.getInt(INSTANCE_FOCUS_POINT_RADIUS));
            setMax(bundle.getInt(INSTANCE_MAX));
            setProgress((int) bundle.getFloat(INSTANCE_PROGRESS));
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Adds 0.5 but returns a float, so no rounding happens: 1.5dp at density 2 gives 3.5.
     */
    public float dp2px(float dp) {
        return dp * getResources().getDisplayMetrics().density + 0.5f;
    }

    public float sp2px(float sp) {
        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Single slot; a new listener replaces the previous one, and null turns the callbacks off.
     */
    public void setOnSeekBarListener(CustomSeekBarListener listener) {
        mListener = listener;
    }

    /**
     * 焦点广告点击回调
     */
    public void setOnAdLinkListener(OnAdLinkListener listener) {
        // Receives onAdLinkChange from getLastestLink after clicks, taps and every non-tap
        // progress change; null turns the callbacks off.
        mAdLinkListener = listener;
    }
}
