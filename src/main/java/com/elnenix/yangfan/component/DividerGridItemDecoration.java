/*
 * Insets each grid item so a divider fits on its right and bottom, then paints the divider into
 * those gaps. getItemOffsets and onDraw use the same row and column tests, so the space reserved
 * matches what gets drawn. The span count comes from a GridLayoutManager; any other layout manager
 * is treated as one column, which leaves only the horizontal lines. Nothing is reserved or drawn
 * when the theme gives no divider drawable or the list has no adapter.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid divider drawn with the theme's android:listDivider: a line below every item not in the last
 * row and to the right of every item not in the last column.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        // The theme may define no listDivider, so mDivider can be null; both callbacks check for
        // that before using it. The TypedArray is recycled as soon as the drawable is read.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // With one span, (position + 1) % 1 is always 0, so every item counts as last column and
        // no vertical dividers appear.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // Assumes each item fills exactly one span. With spanCount 3, positions 2, 5, 8 end their
        // rows.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // Start of the last row. For itemCount 7 and spanCount 3: 7 % 3 = 1, so the row starts at
        // 6 and holds only position 6. For itemCount 6 the remainder is 0, so a full row of 3 is
        // taken and it starts at 3.
        int lastRowStart = itemCount - (itemCount % spanCount == 0 ? spanCount : itemCount % spanCount);
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || parent.getAdapter() == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter().getItemCount();
        int right = isLastColumn(position, spanCount) ? 0 : mDivider.getIntrinsicWidth();
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : mDivider.getIntrinsicHeight();
        // getIntrinsicWidth/Height return -1 for drawables without a natural size, so the offsets
        // are clamped to 0 rather than going negative.
        outRect.set(0, 0, Math.max(right, 0), Math.max(bottom, 0));
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null || parent.getAdapter() == null) {
            return;
        }
        int h = Math.max(mDivider.getIntrinsicHeight(), 0);
        int w = Math.max(mDivider.getIntrinsicWidth(), 0);
        int spanCount = getSpanCount(parent);
        int itemCount = parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = parent.getChildAdapterPosition(child);
            boolean lastColumn = isLastColumn(position, spanCount);
            // Below the item, reaching across the vertical divider's width.
            int left = child.getLeft() - params.leftMargin;
            // For items not in the last column, the horizontal line is lengthened by the divider
            // width so it covers the spot where it meets the vertical divider to its right.
            int right = child.getRight() + params.rightMargin + (lastColumn ? 0 : w);
            int top = child.getBottom() + params.bottomMargin;
            if (!isLastRow(position, spanCount, itemCount)) {
                mDivider.setBounds(left, top, right, top + h);
                mDivider.draw(c);
            }
            // Right of the item.
            top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            left = child.getRight() + params.rightMargin;
            if (!lastColumn) {
                mDivider.setBounds(left, top, left + w, bottom);
                mDivider.draw(c);
            }
        }
    }
}
