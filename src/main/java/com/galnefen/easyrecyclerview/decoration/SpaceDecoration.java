/*
 * Sets the offsets of each child so that data items in a linear, grid or staggered layout have
 * equal gaps of space, and turns off all offsets while an EasyRecyclerView shows a state view. The
 * child's adapter position is split into header, data or footer using the RecyclerArrayAdapter
 * counts. Within a data row, each span's side offsets are cut from space by its span index, so
 * every gap between columns adds up to space. The offsets are laid out for the scroll direction,
 * and the three setters change the edge, first-row and header/footer gaps.
 */
package com.galnefen.easyrecyclerview.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * Even gaps of one size between the data items of a linear, grid or staggered list.
 * Edge side: gaps also on the outer sides across the scroll direction. Start: a gap before the
 * first row. Header/footer: gaps on the sides of header and footer views too.
 */
public class SpaceDecoration extends RecyclerView.ItemDecoration {

    /**
     * The gap size in pixels, as outRect takes it.
     */
    private final int space;
    private boolean paddingEdgeSide = true;
    private boolean paddingStart = true;
    private boolean paddingHeaderFooter = false;

    public SpaceDecoration(int space) {
        this.space = space;
    }

    public void setPaddingEdgeSide(boolean paddingEdgeSide) {
        this.paddingEdgeSide = paddingEdgeSide;
    }

    public void setPaddingStart(boolean paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingHeaderFooter(boolean paddingHeaderFooter) {
        this.paddingHeaderFooter = paddingHeaderFooter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // While a state view is showing, every child keeps zero offsets.
        if (parent instanceof EasyRecyclerView
                && ((EasyRecyclerView) parent).getShowStatus() != EasyRecyclerView.STATUS_RECYCLER) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || parent.getAdapter() == null) {
            return;
        }
        // With any other adapter there are no headers, and every item counts as data.
        int headerCount = 0;
        int dataCount = parent.getAdapter().getItemCount();
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
            dataCount = ((RecyclerArrayAdapter) parent.getAdapter()).getCount();
        }

        int spanCount = 1;
        int spanIndex = 0;
        int orientation = RecyclerView.VERTICAL;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
            orientation = ((StaggeredGridLayoutManager) manager).getOrientation();
            // The span index comes from the child's layout params, so it is the column the manager
            // actually placed the child in.
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (manager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) manager).getSpanCount();
            orientation = ((GridLayoutManager) manager).getOrientation();
            spanIndex = ((GridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        } else if (manager instanceof LinearLayoutManager) {
            orientation = ((LinearLayoutManager) manager).getOrientation();
        }

        int dataPos = position - headerCount;
        int before;
        int after;
        int start = 0;
        int end = 0;
        // Headers and footers get no top or bottom gap. They get side gaps only when both
        // paddingHeaderFooter and paddingEdgeSide are on.
        if (dataPos < 0 || dataPos >= dataCount) {
            // header or footer: full width
            before = paddingHeaderFooter && paddingEdgeSide ? space : 0;
            after = before;
        } else {
            if (paddingEdgeSide) {
                // Example with space 30 and 3 spans: spans 0, 1 and 2 get before/after of 30/10,
                // 20/20 and 10/30. Each inner gap is then 10+20=30, and each outer edge is 30.
                before = space - spanIndex * space / spanCount;
                after = (spanIndex + 1) * space / spanCount;
            } else {
                // Example with space 30 and 3 spans: spans 0, 1 and 2 get 0/20, 10/10 and 20/0.
                // The inner gaps stay 30 and the outer edges are 0.
                before = spanIndex * space / spanCount;
                after = space - (spanIndex + 1) * space / spanCount;
            }
            // Only data positions below spanCount get the gap before the first row.
            if (paddingStart && dataPos < spanCount) {
                start = space;
            }
            // Every data item gets the gap after it, including the last row.
            end = space;
        }
        // For vertical lists before and after are left and right; for horizontal lists they become
        // top and bottom.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(before, start, after, end);
        } else {
            outRect.set(start, before, end, after);
        }
    }
}
