/*
 * Gives a LinearLayoutManager whose smoothScrollToPosition uses a nested LinearSmoothScroller that
 * ignores the snap preference and the view's size. It always scrolls until the target item's start
 * edge meets the list's start edge.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager whose smooth scroll aligns the target item with the top of the list.
 */
public class TopLayoutManager extends LinearLayoutManager {
    private static class TopSmoothScroller extends LinearSmoothScroller {
        TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // The result is the distance from the view's start to the box's start. For example, a
            // view starting at 300 in a box starting at 0 gives -300, which moves the item up to
            // the top. This happens even when the item is already fully visible.
            return (boxStart - viewStart);
        }

    }

    public TopLayoutManager(Context context) {
        super(context);
    }

    public TopLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public TopLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Each call builds a new scroller from the RecyclerView's context and sets the target
        // position before handing it to startSmoothScroll.
        RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

}
