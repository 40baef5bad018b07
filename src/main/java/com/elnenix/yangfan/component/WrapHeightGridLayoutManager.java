/*
 * Makes a grid RecyclerView wrap its height to its content, up to the height the normal
 * measurement gives. After the superclass measures, it measures the children one by one and adds
 * up the heights of the children at positions 0, 3, 6 and so on. setMyRecyclerView must be called
 * first, because the upper bound and the width come from that view.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class WrapHeightGridLayoutManager extends WrapContentGridLayoutManager {

    private RecyclerView recyclerView;

    /**
     * @param recyclerView The {@link RecyclerView} of this layout manager,must be call this method
     */
    public void setMyRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public WrapHeightGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public WrapHeightGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapHeightGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        // Without setMyRecyclerView only the superclass measurement applies.
        if (recyclerView == null)
            return;
        // These are the sizes super.onMeasure just set; the height is the upper bound for the
        // result.
        int selfWidth = recyclerView.getMeasuredWidth();
        int maxSelfHeight = recyclerView.getMeasuredHeight();
        int heightTmp = 0;
        int cnt = state.getItemCount();
        for (int i = 0; i < cnt; i++) {
            View view = recycler.getViewForPosition(i);
            if (view != null) {
                // Once the running total reaches the bound, no more heights are added. Each view
                // is still fetched and recycled.
                if (heightTmp < maxSelfHeight) {
                    if (i % 3 == 0) {
                        RecyclerView.LayoutParams mRecyclerlp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        // Each child is measured at one span's width, for example (1080 - 0 - 0) /
                        // 3 = 360 px with no padding and three spans.
                        int spanWidth = (View.MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()) / getSpanCount();
                        view.measure(ViewGroup.getChildMeasureSpec(View.MeasureSpec.makeMeasureSpec(spanWidth, View.MeasureSpec.getMode(widthSpec)), 0, mRecyclerlp.width) ,
                                ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), mRecyclerlp.height));
                        // Example: seven children 100 px tall with 5 px top and bottom margins
                        // count positions 0, 3 and 6, which gives 3 × 110 = 330.
                        heightTmp += view.getMeasuredHeight() + mRecyclerlp.bottomMargin + mRecyclerlp.topMargin;
                    }
                }
                recycler.recycleView(view);
            }
        }
        // The width stays as measured; the height is the smaller of the summed heights and the
        // superclass height, and is 0 for an empty list.
        setMeasuredDimension(selfWidth, Math.min(maxSelfHeight, heightTmp));
    }
}
