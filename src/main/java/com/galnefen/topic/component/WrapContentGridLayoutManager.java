/*
 * Hands every constructor straight to GridLayoutManager and changes only the layout pass, wrapping
 * it so that one exception type is logged through KLog and goes no further.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;

/**
 * GridLayoutManager that logs and skips a layout pass failing with RecyclerView's
 * "Inconsistency detected" IndexOutOfBoundsException instead of crashing.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * RecyclerView uses this four-argument form when the layout manager is named in an XML layout,
     * reading span count and orientation from the attributes.
     */
    public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; any other exception still reaches
        // RecyclerView. The interrupted pass is not retried here.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            KLog.e(e);
        }
    }
}
