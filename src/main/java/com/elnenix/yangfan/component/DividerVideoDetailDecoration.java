/*
 * Spaces items in a horizontal list: the first item gets mHeadOffset on its left, the last gets
 * mHeadOffset on its right, and every other right edge gets mBodyOffset, with nothing above or
 * below.
 */
package com.elnenix.yangfan.component;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class DividerVideoDetailDecoration extends RecyclerView.ItemDecoration {

    private int mBodyOffset;
    private int mHeadOffset;

    public DividerVideoDetailDecoration(int headOffset, int bodyOffset) {
        this.mHeadOffset = headOffset;
        this.mBodyOffset = bodyOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter mAdpater = parent.getAdapter();
        if(mAdpater != null) {
            int itemPosition = parent.getChildAdapterPosition(view);
            if (mAdpater instanceof RecyclerArrayAdapter) {
                // With a RecyclerArrayAdapter, the last data position is remapped to the last
                // adapter position, so it keeps the end gap even when footers follow. With 4 data
                // items and 1 footer, position 3 becomes 4, and position 4 (the footer) returns
                // with no offsets.
                int tmpDataSize = ((RecyclerArrayAdapter) mAdpater).getCount() - 1;
                if(itemPosition == tmpDataSize) {
                    itemPosition = mAdpater.getItemCount() - 1;
                } else if(itemPosition > tmpDataSize) {
                    return;
                }
            }
            int leftOffset = 0, rightOffset = mBodyOffset;
            if(itemPosition == 0) leftOffset = mHeadOffset;
            if(itemPosition == mAdpater.getItemCount() - 1) rightOffset = mHeadOffset;
            outRect.set(leftOffset, 0, rightOffset, 0);
        }

    }
}
