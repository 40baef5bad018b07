/*
 * Spaces and draws dividers for a grid-style RecyclerView using two inflated layouts. The
 * horizontalDividerId layout goes to the right of each child, and its width becomes the right
 * inset. The verticalDividerId layout goes below each child, and its height becomes the bottom
 * inset. Both views come from layoutDivider, which inflates, measures and lays out each layout
 * once and caches it by resource id, so getItemOffsets and onDraw agree on sizes. Every child gets
 * both insets whatever its position.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * 栅格布局 分割线
 */

public class GovDIviderGridItemDecoration extends RecyclerView.ItemDecoration {
    private Context mContext;
    private int mHorizontalDividerId;
    private int mVerticalDividerId;
    /**
     * Columns per row; only the row and column helpers use it.
     */
    private int mSpanCount;
    private Map<Integer, View> mDividerCache = new HashMap<>();

    public GovDIviderGridItemDecoration(Context context, int spanCount, int horizontalDividerId, int verticalDividerId) {
        this.mContext = context;
        mSpanCount = spanCount;
        mHorizontalDividerId = horizontalDividerId;
        mVerticalDividerId = verticalDividerId;
    }

    private View layoutDivider(Context context, int drawableRes, RecyclerView parent) {
        if (drawableRes == 0) {
            return null;
        }
        if (mDividerCache.containsKey(drawableRes)) {
            return mDividerCache.get(drawableRes);
        }
        View dividerView = LayoutInflater.from(context).inflate(drawableRes, parent, false);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(),
                View.MeasureSpec.EXACTLY);
        // Unlike DividerItemDecoration, height is also EXACTLY the parent's, so a MATCH_PARENT
        // divider fills the parent's height minus vertical padding.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(),
                View.MeasureSpec.EXACTLY);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                dividerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                dividerView.getLayoutParams().height);

        dividerView.measure(childWidth, childHeight);
        dividerView.layout(0, 0, dividerView.getMeasuredWidth(), dividerView.getMeasuredHeight());
        mDividerCache.put(drawableRes, dividerView);
        return dividerView;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        View horDivider = layoutDivider(mContext, mHorizontalDividerId, parent);
        View verDivider = layoutDivider(mContext, mVerticalDividerId, parent);
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);

            if (verDivider != null) {
                // The below-child divider starts at the parent's left padding rather than the
                // child's left, so every child in a row draws it at the same x and width.
                float verDividerLeft = parent.getPaddingLeft();
                float verDividerTop = child.getBottom() + params.bottomMargin;
                c.save();
                c.translate(verDividerLeft, verDividerTop);
                verDivider.setTranslationX(verDividerLeft);
                verDivider.setTranslationY(verDividerTop);
                verDivider.draw(c);
                c.restore();
            }

            if (horDivider != null) {
                float horDividerLeft = child.getRight() + params.rightMargin;
                // The right-of-child divider starts at the parent's top padding, so every child in
                // a column draws it from the same top.
                float horDividerTop = parent.getPaddingTop();
                c.save();
                c.translate(horDividerLeft, horDividerTop);
                horDivider.setTranslationX(horDividerLeft);
                horDivider.setTranslationY(horDividerTop);
                horDivider.draw(c);
                c.restore();
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        int itemPosition = parent.getChildAdapterPosition(view);
        int viewPosition = parent.getAdapter().getItemCount();
        int top = 0;
        View horDivider = layoutDivider(mContext, mHorizontalDividerId, parent);
        View verDivider = layoutDivider(mContext, mVerticalDividerId, parent);

        // A resource id of 0 gives a null view and a zero inset on that side.
        top = verDivider != null ? verDivider.getHeight() : 0;
        outRect.set(0, 0, horDivider != null ? horDivider.getWidth() : 0, top);
    }


    private boolean isFirstCol(int viewPosition) {
        // For 3 columns, positions 0, 3 and 6 start their rows.
        return viewPosition % mSpanCount == 0;
    }

    private boolean isLastCol(int viewPosition) {
        // For 3 columns, positions 2, 5 and 8 end their rows.
        return (viewPosition + 1) % mSpanCount == 0;
    }

    private boolean isFirstRow(int viewPosition) {
        return viewPosition < mSpanCount;
    }

    private boolean isLastRow(int viewPosition, int itemCount) {
        // Compares itemCount with the position minus (position mod span, or span when that is 0)
        // minus 1. For span 3, position 4 gives 4 - 1 - 1 = 2, so the test holds when itemCount
        // exceeds 2.
        return (itemCount > (viewPosition - (viewPosition % mSpanCount == 0 ? mSpanCount : viewPosition % mSpanCount) - 1));
    }
}
