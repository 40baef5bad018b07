/*
 * Draws one extra header view over the list and keeps it matched to the top row. onScroll and
 * onLayout both call configureHeaderView, which asks the HeaderAdapter for a state, lets the
 * adapter fill the header, and positions it. The mHeaderVisible flag set there decides whether
 * dispatchDraw paints the header and whether dispatchTouchEvent takes taps on it. Both
 * setHeaderView and setAdapter with a HeaderAdapter are needed, or no header appears.
 */
package com.elnenix.yangfan.community.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that keeps the header of the group at the top pinned above the list. The
 * adapter (a HeaderAdapter) says per top row whether the header is gone, shown, or being pushed up
 * by the next group, and fills it in. Tapping the pinned header expands or collapses its group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Values returned by HeaderAdapter.getHeaderState. Any other value leaves mHeaderVisible as it
     * was.
     */
    private static final int PINNED_HEADER_GONE = 0;
    private static final int PINNED_HEADER_VISIBLE = 1;
    private static final int PINNED_HEADER_PUSHED_UP = 2;
    /**
     * Full opacity passed to configureHeader. The pushed-up state scales it down toward 0.
     */
    private static final int MAX_ALPHA = 255;

    private View mHeaderView;
    /**
     * Set only by configureHeaderView. Drawing and touch handling read it.
     */
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;
    private HeaderAdapter mAdapter;
    /**
     * True from an ACTION_DOWN inside the header until the matching UP or CANCEL, so the whole
     * gesture stays with the header.
     */
    private boolean mHeaderTouched;

    public PinnedHeaderExpandableListView(Context context) {
        super(context);
        // The list listens to its own scrolling. A later setOnScrollListener call replaces this,
        // and the header then stops following the scroll.
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnScrollListener(this);
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        if (view != null) {
            // Disables the fading edge while a header is set. Clearing the header with null does
            // not turn it back on.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter type leaves mAdapter null, and configureHeaderView then keeps the
        // header hidden.
        mAdapter = adapter instanceof HeaderAdapter ? (HeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is not a child of the list, so it is measured here by hand, using the
            // list's own specs.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            // Refreshes the header after any layout pass, such as a data or size change, without
            // waiting for a scroll.
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible && mHeaderView != null) {
            // Drawn after the rows so it covers them.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    private void configureHeaderView(int firstVisiblePosition) {
        if (mHeaderView == null || mAdapter == null || getExpandableListAdapter() == null
                || getExpandableListAdapter().getGroupCount() == 0) {
            mHeaderVisible = false;
            return;
        }
        // Turns the flat position into a group and child. The child is -1 when the top row is a
        // group row.
        long packed = getExpandableListPosition(firstVisiblePosition);
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        // Rows that map to no group, such as list header or footer views, hide the pinned header.
        if (group < 0) {
            mHeaderVisible = false;
            return;
        }
        int state = mAdapter.getHeaderState(group, child);
        if (state == PINNED_HEADER_GONE) {
            mHeaderVisible = false;
        } else if (state == PINNED_HEADER_VISIBLE) {
            mAdapter.configureHeader(mHeaderView, group, child, MAX_ALPHA);
            // Lays the header out again only if an earlier pushed-up state moved it off the top.
            if (mHeaderView.getTop() != 0) {
                mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            }
            mHeaderVisible = true;
        } else if (state == PINNED_HEADER_PUSHED_UP) {
            View firstView = getChildAt(0);
            int y = 0;
            int alpha = MAX_ALPHA;
            // Example: with a header height of 60 and a top-row bottom of 45, y is -15 and alpha
            // is 255 * 45 / 60 = 191. A bottom of 60 or more leaves y at 0 with full alpha, and
            // the height check keeps the division away from zero.
            if (firstView != null && firstView.getBottom() < mHeaderHeight && mHeaderHeight > 0) {
                y = firstView.getBottom() - mHeaderHeight;
                alpha = MAX_ALPHA * (mHeaderHeight + y) / mHeaderHeight;
            }
            mAdapter.configureHeader(mHeaderView, group, child, alpha);
            if (mHeaderView.getTop() != y) {
                mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
            }
            mHeaderVisible = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mHeaderVisible && mHeaderView != null) {
            // Hit test against the header's current position, which shifts upward while it is
            // being pushed.
            boolean inHeader = ev.getX() <= mHeaderWidth && ev.getY() >= mHeaderView.getTop()
                    && ev.getY() <= mHeaderView.getBottom();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHeaderTouched = inHeader;
                    if (inHeader) {
                        // Consuming DOWN keeps the rows under the header from seeing the press.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mHeaderTouched) {
                        mHeaderTouched = false;
                        // Releasing outside the header ends the gesture without a click.
                        if (inHeader) {
                            onHeaderClick();
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_CANCEL:
                    if (mHeaderTouched) {
                        // MOVE stays consumed. Only CANCEL ends the header gesture.
                        if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
                            mHeaderTouched = false;
                        }
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void onHeaderClick() {
        // Acts on the group of the top row, which is the group the header currently shows.
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        if (group < 0) {
            return;
        }
        if (isGroupExpanded(group)) {
            collapseGroup(group);
            // Keeps the adapter's record in step with the change it just made.
            mAdapter.setGroupClickStatus(group, 0);
        } else {
            expandGroup(group);
            mAdapter.setGroupClickStatus(group, 1);
        }
        // Brings the group's own row to the top of the list.
        setSelectedGroup(group);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Recomputes the header for the new top row, then invalidates so dispatchDraw paints it in
        // its new place.
        configureHeaderView(firstVisibleItem);
        invalidate();
    }

    /**
     * Adapter side of the pinned header.
     */
    public interface HeaderAdapter {
        /** 0: no header, 1: header at the top, 2: header pushed up by the next group's row. */
        int getHeaderState(int groupPosition, int childPosition);

        /** Fills the header for the given top row; alpha 0..255 fades it while pushed up. */
        void configureHeader(View header, int groupPosition, int childPosition, int alpha);

        /** 1 expanded, 0 collapsed, as last set by a tap. */
        void setGroupClickStatus(int groupPosition, int status);

        int getGroupClickStatus(int groupPosition);
    }
}
