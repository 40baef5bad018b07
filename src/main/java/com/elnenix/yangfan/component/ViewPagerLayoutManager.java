package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Full-page list (short videos): each item fills the list, a fling settles on exactly one page.
 * The listener hears when the first page is laid out, when a page settles (with whether it is the
 * last one) and when a page leaves the screen.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mListener;
    /** Sign of the last scroll step: >= 0 means moving towards the next page. */
    private int mDrift;
    private int mLastSelected = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (mListener != null && getChildCount() == 1 && mLastSelected == RecyclerView.NO_POSITION) {
                mLastSelected = getPosition(view);
                mListener.onInitComplete(view);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            if (mListener != null) {
                mListener.onPageRelease(view, mDrift >= 0, getPosition(view));
            }
        }
    };

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        if (view.getOnFlingListener() == null) {
            mSnapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mAttachListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || mListener == null) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        if (position != mLastSelected) {
            mLastSelected = position;
            mListener.onPageSelected(snapView, position, position == getItemCount() - 1);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        mDrift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public interface OnViewPagerListener {
        /** The first page is on screen. */
        void onInitComplete(View view);

        /** A page left the screen; isNext: the list was moving towards later pages. */
        void onPageRelease(View view, boolean isNext, int position);

        /** The list settled on a new page. */
        void onPageSelected(View view, int position, boolean isLastPage);
    }
}
