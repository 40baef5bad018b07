/*
 * Draws one inflated layout as a header above each row where a status-1 run ends, or above row 0
 * when it is not status 1. needDraw picks the rows, getItemOffsets reserves top space for them,
 * and onDraw paints the shared view into that space. layoutDivider inflates, measures and lays out
 * the view once and caches it for both callers. Both passes are skipped while an EasyRecyclerView
 * is showing any status other than its list.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.adapter.MyOrderAdpter;

import java.util.List;

public class MyOrderHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * A layout id of 0 turns the decoration off, because layoutDivider then returns null and no
     * space or drawing is added.
     */
    private int mDividerId;
    private Context mContext;
    /**
     * Cached header view, shared by every row that needs it and drawn repeatedly rather than
     * attached to the list.
     */
    private View mDividerView;

    private MyOrderAdpter mAdapter;

    public MyOrderHeaderDecoration(Context context, int dividerId, MyOrderAdpter adapter) {
        mContext = context;
        mDividerId = dividerId;
        this.mAdapter = adapter;
    }

    /**
     * After the first inflation the cached view is returned whatever dividerId is passed, and it
     * is measured only then, using the parent's size at that moment.
     */
    private View layoutDivider(Context context, int dividerId, RecyclerView parent) {
        if (dividerId == 0) {
            return null;
        }

        if (mDividerView != null) {
            return mDividerView;
        }

        // 初始化
        mDividerView = LayoutInflater.from(context).inflate(dividerId, parent, false);

        // 测量
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        // Width is forced to the parent's width minus its horizontal padding (via
        // getChildMeasureSpec) while height is left unspecified, so the view takes its own layout
        // height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
        int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), mDividerView.getLayoutParams().width);
        int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), mDividerView.getLayoutParams().height);
        mDividerView.measure(childWidthSpec, childHeightSpec);
        // Layout at the origin gives the view a real getHeight(), which getItemOffsets and onDraw
        // use as the header height.
        mDividerView.layout(0, 0, mDividerView.getMeasuredWidth(), mDividerView.getMeasuredHeight());
        return mDividerView;
    }

    /**
     * True for a row whose status is not 1 and that is first or follows a status-1 row; for
     * statuses [1,1,2,2,1,3] that is positions 2 and 5. NO_POSITION (-1) from a detached child is
     * rejected by the negative check.
     */
    private boolean needDraw(int position) {
        if (position < 0 || mAdapter == null || mAdapter.getAllData() == null || mAdapter.getAllData().size() <= position) {
            return false;
        }
        List<ProgramBean> allData = mAdapter.getAllData();
        ProgramBean current = allData.get(position);
        ProgramBean previous = null;
        if (position > 0) {
            previous = allData.get(position - 1);
        }
        if (current.getStatus() != 1) {
            if (previous == null || previous.getStatus() == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent instanceof EasyRecyclerView && ((EasyRecyclerView) parent).getShowStatus() != EasyRecyclerView.STATUS_RECYCLER) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (needDraw(position)) {
            View mDividerView = layoutDivider(mContext, mDividerId, parent);
            if (mDividerView != null) {
                // Only the top inset is set, pushing the row down by the header's height so onDraw
                // has free space above it.
                outRect.set(0, mDividerView.getHeight(), 0, 0);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.mAdapter == null) {
            return;
        }
        if (parent instanceof EasyRecyclerView && ((EasyRecyclerView) parent).getShowStatus() != EasyRecyclerView.STATUS_RECYCLER) {
            return;
        }

        int left = parent.getPaddingLeft();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            int position = parent.getChildAdapterPosition(child);
            if (needDraw(position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                View divider = layoutDivider(mContext, mDividerId, parent);

                if (divider != null) {
                    // The header sits directly above the row's top margin, in the gap reserved by
                    // getItemOffsets; e.g. a row at top 200 with margin 8 and a 40-pixel header
                    // draws at 152.
                    int top = child.getTop() - params.topMargin - divider.getHeight();

                    KLog.d("top : " + top + " ,child.getTop() : " + child.getTop() + " ,params.topMargin : " + params.topMargin + " ,divider.getHeight() : " + divider.getHeight());

                    // 绘制 divider
                    c.save();
                    // The canvas is translated because the cached view was laid out at the origin;
                    // save and restore keep the shift from leaking into other rows.
                    c.translate(left, top);
                    divider.setTranslationX(left);
                    divider.setTranslationY(top);
                    divider.draw(c);
                    c.restore();
                }
            }
        }
    }


}
