/*
 * Adds spacing after RecyclerView rows by setting offsets in getItemOffsets; it draws nothing. In
 * a vertical layout the gap goes on the bottom edge, and otherwise on the right edge. When the
 * adapter is a RecyclerArrayAdapter, header rows get the header height and content rows get
 * mHeight. Footer rows get no gap from the content rule. The two setters decide whether header
 * rows and the last content row receive a gap.
 */
package com.elnenix.yangfan.community.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

public class SubjectDividerDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels placed after each content row.
     */
    private int mHeight;
    /**
     * Stays 0 with the one-argument constructor, and 0 makes header rows reuse mHeight.
     */
    private int mHeadHeight;
    private boolean mDrawLastItem = true;
    private boolean mDrawHeader = true;


    public SubjectDividerDecoration(int height) {
        this.mHeight = height;
    }

    public SubjectDividerDecoration(int height, int headerHeight) {
        this.mHeight = height;
        this.mHeadHeight = headerHeight;
    }

    public void setDrawLastItem(boolean mDrawLastItem) {
        this.mDrawLastItem = mDrawLastItem;
    }

    public void setDrawHeader(boolean mDrawHeader) {
        this.mDrawHeader = mDrawHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int headerCount = 0;
        int footerCount = 0;
        // For any other adapter both counts stay 0, so every position is treated as content.
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            footerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getFooterCount();
        }

        // 0 equals RecyclerView.HORIZONTAL, so a layout manager not matched below gets right-edge
        // offsets.
        int orientation = 0;
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            orientation = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getOrientation();
        } else if (parent.getLayoutManager() instanceof GridLayoutManager) {
            orientation = ((GridLayoutManager) parent.getLayoutManager()).getOrientation();
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
        }

        if (mDrawHeader && position < headerCount) {//solve header divider
            // Example: new SubjectDividerDecoration(10) gives headers a 10px gap; new
            // SubjectDividerDecoration(10, 24) gives them 24px.
            int height = mHeadHeight==0?mHeight:mHeadHeight;
            if (orientation == RecyclerView.VERTICAL) {
                outRect.bottom = height;
            } else {
                outRect.right = height;
            }
        }

        // Content rows span headerCount up to itemCount - footerCount - 1. Example: 12 items, 2
        // headers and 1 footer give content positions 2..10. With mDrawLastItem false, position 10
        // gets no gap.
        if (position >= headerCount && position < parent.getAdapter().getItemCount() - footerCount
                && (mDrawLastItem || position != parent.getAdapter().getItemCount() - footerCount - 1)) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.bottom = mHeight;
            } else {
                outRect.right = mHeight;
            }
        }

    }

}
