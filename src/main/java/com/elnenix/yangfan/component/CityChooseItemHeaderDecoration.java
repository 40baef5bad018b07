/*
 * Draws group headers above list items. An adapter that implements ICityChooseHeaderAdapter gives
 * a header id for each position. getItemOffsets reserves the header's height above each item that
 * starts a group. onDraw then paints the header into that gap, beneath the item views. Header
 * holders are created and bound once per header id, then measured, laid out and cached, so
 * clearHeaderCache is needed when header content changes.
 */
package com.elnenix.yangfan.component;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.EasyRecyclerView;

import java.util.HashMap;
import java.util.Map;

public class CityChooseItemHeaderDecoration extends RecyclerView.ItemDecoration {
    /**
     * Keyed by header id, so all groups with the same id share one holder, bound with the first
     * position that needed it.
     */
    private Map<String, RecyclerView.ViewHolder> mHeaderCache;
    private ICityChooseHeaderAdapter mAdapter;

    public CityChooseItemHeaderDecoration(ICityChooseHeaderAdapter adapter) {
        mAdapter = adapter;
        mHeaderCache = new HashMap<>();
    }

    private boolean hasHeader(int pos) {
        return !TextUtils.isEmpty(mAdapter.getHeaderId(pos));
    }

    /**
     * For ids "A","A","B", positions 0 and 2 get headers. An item whose previous id is empty gets
     * none, even if its own id is set.
     */
    private boolean showHeaderAboveItem(int pos) {
        if (pos == 0) {
            return true;
        }
        String previous = mAdapter.getHeaderId(pos - 1);
        if (TextUtils.isEmpty(previous)) {
            return false;
        }
        return !previous.equals(mAdapter.getHeaderId(pos));
    }

    public void clearHeaderCache() {
        mHeaderCache.clear();
    }

    private RecyclerView.ViewHolder getHeader(RecyclerView parent, int pos) {
        String headerId = mAdapter.getHeaderId(pos);
        if (mHeaderCache.containsKey(headerId)) {
            return mHeaderCache.get(headerId);
        } else {
            // The header is never attached to the RecyclerView, so it is measured and laid out by
            // hand. Without this its height would stay 0, and getItemOffsets would reserve no
            // space.
            final RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            final View header = holder.itemView;
            mAdapter.onBindHeaderViewHolder(holder, pos);
            // The width is exact (the parent width minus padding, as the layout params allow). The
            // height is unspecified, so a wrap_content header takes its natural height.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    header.getLayoutParams().height);
            header.measure(childWidth, childHeight);

            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderCache.put(headerId, holder);
            return holder;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // While an EasyRecyclerView shows a status other than its list (STATUS_RECYCLER), no
        // header space is added.
        if (parent instanceof EasyRecyclerView && ((EasyRecyclerView) parent).getShowStatus() != EasyRecyclerView.STATUS_RECYCLER) {
            return;
        }
        final int pos = parent.getChildAdapterPosition(view);
        if (pos == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (hasHeader(pos) && showHeaderAboveItem(pos)) {
            View header = getHeader(parent, pos).itemView;
            // The reserved top gap equals the cached header's laid-out height, which is the same
            // height onDraw subtracts.
            outRect.set(0, header.getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (parent instanceof EasyRecyclerView && ((EasyRecyclerView) parent).getShowStatus() != EasyRecyclerView.STATUS_RECYCLER) {
            return;
        }
        final int left = parent.getPaddingLeft();
        final int count = parent.getChildCount();
        // onDraw runs before the children are drawn, so headers appear under item views and fill
        // only the reserved gaps.
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            final int adapterPos = parent.getChildAdapterPosition(child);
            if (adapterPos != RecyclerView.NO_POSITION && hasHeader(adapterPos) && showHeaderAboveItem(adapterPos)) {
                View header = getHeader(parent, adapterPos).itemView;
                // Put the header just above its item. For example, a child at y 120 with a 40 px
                // header is drawn from y 80, shifted right by the left padding.
                final int top = (int) child.getY() - header.getHeight();

                c.save();
                c.translate(left, top);
                header.setTranslationX(left);
                header.setTranslationY(top);
                header.draw(c);
                c.restore();
            }
        }
    }

    public interface ICityChooseHeaderAdapter<T extends RecyclerView.ViewHolder> {
        /**
         * 返回header id
         * @param position
         * @return
         */
        String getHeaderId(int position);

        /**
         * 创建ViewHolder
         * @param parent
         * @return
         */
        T onCreateHeaderViewHolder(ViewGroup parent);

        /**
         * ViewHolder绑定数据
         * @param holder
         * @param position
         */
        void onBindHeaderViewHolder(T holder, int position);
    }
}
