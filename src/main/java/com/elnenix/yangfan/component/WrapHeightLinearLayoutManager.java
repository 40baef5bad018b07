package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets its height to the first child's height times count, so exactly count rows are visible.
 */
public class WrapHeightLinearLayoutManager extends WrapContentLinearLayoutManager {
    private int count;

    public WrapHeightLinearLayoutManager(Context context, int count) {
        super(context);
        // Only this constructor sets count. With the others it stays 0, and the list is measured
        // as the superclass measures it.
        this.count = count;
    }

    public WrapHeightLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapHeightLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Example: a first child 80px tall with count 3 gives 240. An empty list, or no count,
        // uses the superclass measurement.
        if (count > 0 && state != null && state.getItemCount() > 0) {
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                view.measure(ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width),
                        ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height));
                setMeasuredDimension(View.MeasureSpec.getSize(widthSpec),
                        view.getMeasuredHeight() * count);
            }
        } else {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        }
    }
}
