/*
 * Draws a coloured strip of fixed height above each row of a RecyclerView, inset by a padding on
 * both sides, with the first row skipped unless asked for. getItemOffsets reserves that height at
 * the top of each row, and onDraw paints the strip into the reserved gap.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;

public class ChoosePayModelDialogDecoration extends RecyclerView.ItemDecoration {

    private int mHeight;
    private int mPadding;
    private boolean mDrawFirstItem = false;
    private ColorDrawable mColorDrawable;

    /**
     * Height is the strip thickness in pixels, padding is the inset on each side, and color is the
     * strip colour.
     */
    public ChoosePayModelDialogDecoration(boolean drawFirstItem, int height, int padding, int color){
        mDrawFirstItem = drawFirstItem;
        mHeight = height;
        mPadding = padding;
        mColorDrawable = new ColorDrawable(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The adapter is read without a null check here, unlike in onDraw. The count is only
        // logged.
        int count = parent.getAdapter().getItemCount();
        KLog.d("position is " + position + " count is " + count);
        // Space is reserved above every item that gets a divider.
        if(position != 0 || mDrawFirstItem){
            outRect.top = mHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null) {
            return;
        }
        // getChildAt returns only attached children, so only those are iterated.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(view);
            //第一个item不绘制
            if ((index == 0) && (!mDrawFirstItem)) {
                continue;
            }

            // The strip fills the mHeight pixels directly above the child. For example, a child
            // top of 120 and height 1 gives bounds from 119 to 120.
            int y = view.getTop() - mHeight;
            int my = view.getTop();
            int left = parent.getPaddingLeft() + mPadding;
            int right = parent.getWidth() - parent.getPaddingRight()- mPadding;
            mColorDrawable.setBounds(left, y, right, my);
            mColorDrawable.draw(c);
        }
    }
}
