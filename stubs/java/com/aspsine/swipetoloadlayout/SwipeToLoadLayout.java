// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout): a layout holding a refresh header, the content
// (target) and a load-more footer. Pulling the content down past the header refreshes, pulling it up past the
// footer loads more; setRefreshing/setLoadingMore do the same from code. The listeners are called for both.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Moves the header, content and footer by setting the offset at once and laying out again, so
 * nothing slides, unlike the library, which scrolls them with an animation. The XML attributes the
 * library reads, such as swipe_style or drag_ratio, are ignored here: the header always sits right
 * above the content and moves with it.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int STATUS_DEFAULT = 0;
    private static final int STATUS_SWIPING_TO_REFRESH = 1;
    private static final int STATUS_REFRESHING = 2;
    private static final int STATUS_REFRESH_COMPLETE = 3;
    private static final int STATUS_SWIPING_TO_LOAD_MORE = -1;
    private static final int STATUS_LOADING_MORE = -2;
    private static final int STATUS_LOAD_MORE_COMPLETE = -3;

    private static final float DRAG_RATIO = 0.5f;
    private static final int COMPLETE_DELAY = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mDefaultTrigger;

    private View mHeaderView;
    private View mTargetView;
    private View mFooterView;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshEnabled = true;
    private boolean mLoadMoreEnabled = true;

    private int mStatus = STATUS_DEFAULT;
    private int mOffset;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultTrigger = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /** Children are told apart by their ids (swipe_refresh_header, swipe_target, swipe_load_more_footer) or by type. */
    private void findChildren() {
        // Unlike the library, which throws when there are more than three children, extra children
        // are kept and laid out at the top-left corner. Children without the usual ids are picked
        // by type.
        View header = null, target = null, footer = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            String name = idName(child);
            if ("swipe_refresh_header".equals(name)) {
                header = child;
            } else if ("swipe_target".equals(name)) {
                target = child;
            } else if ("swipe_load_more_footer".equals(name)) {
                footer = child;
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header || child == target || child == footer) {
                continue;
            }
            if (header == null && child instanceof SwipeRefreshTrigger) {
                header = child;
            } else if (footer == null && child instanceof SwipeLoadMoreTrigger) {
                footer = child;
            } else if (target == null) {
                target = child;
            }
        }
        mHeaderView = header;
        mTargetView = target;
        mFooterView = footer;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(GONE);
        }
    }

    private static String idName(View view) {
        if (view.getId() == NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        findChildren();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE && child != mHeaderView && child != mFooterView) {
                continue;
            }
            if (child == mTargetView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            }
        }
        maxW += getPaddingLeft() + getPaddingRight();
        maxH += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(maxW, widthMeasureSpec), resolveSize(maxH, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int targetBottom = top;
        if (mTargetView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mTargetView.getLayoutParams();
            int tl = left + lp.leftMargin;
            int tt = top + lp.topMargin + mOffset;
            mTargetView.layout(tl, tt, tl + mTargetView.getMeasuredWidth(), tt + mTargetView.getMeasuredHeight());
            targetBottom = tt + mTargetView.getMeasuredHeight() + lp.bottomMargin;
        }
        if (mHeaderView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int hl = left + lp.leftMargin;
            int hb = top + mOffset - lp.bottomMargin;
            mHeaderView.layout(hl, hb - mHeaderView.getMeasuredHeight(), hl + mHeaderView.getMeasuredWidth(), hb);
        }
        if (mFooterView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) mFooterView.getLayoutParams();
            int fl = left + lp.leftMargin;
            int ft = targetBottom + lp.topMargin;
            mFooterView.layout(fl, ft, fl + mFooterView.getMeasuredWidth(), ft + mFooterView.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mTargetView && child != mHeaderView && child != mFooterView && child.getVisibility() != GONE) {
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    // ---- listeners and switches

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enable) {
        mRefreshEnabled = enable;
    }

    public boolean isRefreshEnabled() {
        return mRefreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enable) {
        mLoadMoreEnabled = enable;
    }

    public boolean isLoadMoreEnabled() {
        return mLoadMoreEnabled;
    }

    /** Tells the footer whether every page is loaded already. */
    public void setHasLoadAll(boolean hasLoadAll) {
        if (mFooterView instanceof SwipeLoadMoreFooterLayout) {
            ((SwipeLoadMoreFooterLayout) mFooterView).setHasLoadAll(hasLoadAll);
        }
    }

    public boolean isRefreshing() {
        return mStatus == STATUS_REFRESHING;
    }

    public boolean isLoadingMore() {
        return mStatus == STATUS_LOADING_MORE;
    }

    // ---- refreshing

    public void setRefreshing(boolean refreshing) {
        setRefreshing(refreshing, 0);
    }

    /** Starts a refresh (the listener is called), or ends the running one telling the header count new items. */
    public void setRefreshing(boolean refreshing, int count) {
        if (refreshing) {
            if (!mRefreshEnabled || mStatus == STATUS_REFRESHING || mStatus == STATUS_LOADING_MORE) {
                return;
            }
            mHandler.removeCallbacksAndMessages(null);
            headerTrigger().onPrepare();
            startRefresh(true);
        } else if (mStatus == STATUS_REFRESHING) {
            mStatus = STATUS_REFRESH_COMPLETE;
            headerTrigger().onComplete(count, null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }, COMPLETE_DELAY);
        }
    }

    private void startRefresh(boolean automatic) {
        mStatus = STATUS_REFRESHING;
        setOffset(headerHeight());
        headerTrigger().onMove(mOffset, false, automatic);
        if (!automatic) {
            headerTrigger().onRelease();
        }
        if (mHeaderView instanceof SwipeRefreshTrigger) {
            ((SwipeRefreshTrigger) mHeaderView).onRefresh();
        }
        // Runs on the next main-thread turn rather than after a scroll-in animation as in the
        // library, and is skipped if the refresh has ended meanwhile.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatus == STATUS_REFRESHING && mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    // ---- loading more

    public void setLoadingMore(boolean loadingMore) {
        setLoadingMore(loadingMore, 0);
    }

    /** Starts loading more (the listener is called), or ends it telling the footer count loaded items. */
    public void setLoadingMore(boolean loadingMore, int count) {
        if (loadingMore) {
            if (!mLoadMoreEnabled || mStatus == STATUS_REFRESHING || mStatus == STATUS_LOADING_MORE) {
                return;
            }
            mHandler.removeCallbacksAndMessages(null);
            footerTrigger().onPrepare();
            startLoadMore(true);
        } else if (mStatus == STATUS_LOADING_MORE) {
            mStatus = STATUS_LOAD_MORE_COMPLETE;
            footerTrigger().onComplete(count, null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            }, COMPLETE_DELAY);
        }
    }

    private void startLoadMore(boolean automatic) {
        mStatus = STATUS_LOADING_MORE;
        setOffset(-footerHeight());
        footerTrigger().onMove(mOffset, false, automatic);
        if (!automatic) {
            footerTrigger().onRelease();
        }
        if (mFooterView instanceof SwipeLoadMoreTrigger) {
            ((SwipeLoadMoreTrigger) mFooterView).onLoadMore();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStatus == STATUS_LOADING_MORE && mLoadMoreListener != null) {
                    mLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    private void reset() {
        boolean wasRefresh = mStatus > 0;
        mStatus = STATUS_DEFAULT;
        setOffset(0);
        if (wasRefresh) {
            headerTrigger().onReset();
        } else {
            footerTrigger().onReset();
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mHeaderView != null) {
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(offset < 0 ? VISIBLE : GONE);
        }
        requestLayout();
        invalidate();
    }

    private int headerHeight() {
        if (mHeaderView == null) {
            return 0;
        }
        if (mHeaderView.getMeasuredHeight() == 0) {
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mHeaderView.getMeasuredHeight() > 0 ? mHeaderView.getMeasuredHeight() : mDefaultTrigger;
    }

    private int footerHeight() {
        if (mFooterView == null) {
            return 0;
        }
        if (mFooterView.getMeasuredHeight() == 0) {
            mFooterView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        return mFooterView.getMeasuredHeight() > 0 ? mFooterView.getMeasuredHeight() : mDefaultTrigger;
    }

    private SwipeTrigger headerTrigger() {
        return mHeaderView instanceof SwipeTrigger ? (SwipeTrigger) mHeaderView : NO_TRIGGER;
    }

    private SwipeTrigger footerTrigger() {
        return mFooterView instanceof SwipeTrigger ? (SwipeTrigger) mFooterView : NO_TRIGGER;
    }

    private static final SwipeTrigger NO_TRIGGER = new SwipeTrigger() {
        @Override
        public void onPrepare() {
        }

        @Override
        public void onMove(int y, boolean isComplete, boolean automatic) {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onComplete(int count, String msg) {
        }

        @Override
        public void onReset() {
        }
    };

    // ---- dragging

    private boolean canPullDown() {
        return mRefreshEnabled && mHeaderView != null && !canScroll(mTargetView, -1);
    }

    private boolean canPullUp() {
        return mLoadMoreEnabled && mFooterView != null && !canScroll(mTargetView, 1);
    }

    /** Whether the view, or a visible view inside it, can still scroll that way. */
    private static boolean canScroll(View view, int direction) {
        if (view == null) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mStatus != STATUS_DEFAULT || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    beginDrag(STATUS_SWIPING_TO_REFRESH, ev.getY());
                } else if (dy < -mTouchSlop && canPullUp()) {
                    beginDrag(STATUS_SWIPING_TO_LOAD_MORE, ev.getY());
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private void beginDrag(int status, float y) {
        mStatus = status;
        mDragging = true;
        mLastY = y;
        if (status == STATUS_SWIPING_TO_REFRESH) {
            headerTrigger().onPrepare();
        } else {
            footerTrigger().onPrepare();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownY = mLastY = ev.getY();
                return mStatus == STATUS_DEFAULT && (canPullDown() || canPullUp());
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mStatus == STATUS_DEFAULT) {
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    beginDrag(STATUS_SWIPING_TO_REFRESH, ev.getY());
                } else if (dy < -mTouchSlop && canPullUp()) {
                    beginDrag(STATUS_SWIPING_TO_LOAD_MORE, ev.getY());
                }
            }
            return mDragging;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                // On release, the drag is checked against the header's or footer's measured
                // height, or 60 dp when that is 0. The library lets XML set this trigger distance.
                int offset = mOffset + (int) ((ev.getY() - mLastY) * DRAG_RATIO);
                mLastY = ev.getY();
                if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                    setOffset(Math.max(0, offset));
                    headerTrigger().onMove(mOffset, false, false);
                } else {
                    setOffset(Math.min(0, offset));
                    footerTrigger().onMove(mOffset, false, false);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                boolean cancel = ev.getActionMasked() == MotionEvent.ACTION_CANCEL;
                if (mStatus == STATUS_SWIPING_TO_REFRESH) {
                    if (!cancel && mOffset >= headerHeight()) {
                        startRefresh(false);
                    } else {
                        mStatus = STATUS_REFRESH_COMPLETE;
                        reset();
                    }
                } else if (mStatus == STATUS_SWIPING_TO_LOAD_MORE) {
                    if (!cancel && -mOffset >= footerHeight()) {
                        startLoadMore(false);
                    } else {
                        mStatus = STATUS_LOAD_MORE_COMPLETE;
                        reset();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
