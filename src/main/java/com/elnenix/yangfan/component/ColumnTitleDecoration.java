/*
 * Draws module title views above the first item of each module in a module-based list. Each
 * BaseModuleViewHolder carries an adapter index and says whether it shows a title. getItemOffsets
 * reserves the title height above that index, unless inline rendering is on. onDrawOver then
 * paints the title on top of the items, either in the reserved gap or over the item itself. Titles
 * are built once per position, measured, laid out and cached, so clearHeaderCache must be called
 * when the modules change.
 */
package com.elnenix.yangfan.component;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.ui.module.BaseModuleViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnTitleDecoration extends RecyclerView.ItemDecoration {
    private List<BaseModuleViewHolder> mModuleList;
    private Map<Integer, View> mHeaderCache;  //Column title缓存
    /**
     * When true, no space is reserved and the titles are drawn overlapping the items.
     */
    private boolean mRenderInline;

    public ColumnTitleDecoration(List<BaseModuleViewHolder> moduleViewHolders) {
        this(moduleViewHolders, false);
    }

    public ColumnTitleDecoration(List<BaseModuleViewHolder> moduleViewHolders, boolean renderInline) {
        mModuleList = moduleViewHolders;
        mHeaderCache = new HashMap<>();
        mRenderInline = renderInline;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int pos = parent.getChildAdapterPosition(view);
        int headerCount = 0;
        if (parent.getAdapter() instanceof RecyclerArrayAdapter) {
            headerCount = ((RecyclerArrayAdapter) parent.getAdapter()).getHeaderCount();
        }
        int spanCount = 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof LinearLayoutManager) {
            spanCount = 1;
        }
        // Items in the first row after the adapter headers take the first item's position, so the
        // whole row gets the same top gap. With headerCount 1 and spanCount 3, positions 2 and 3
        // map to 1, while 4 keeps 4. An unknown layout manager leaves spanCount 0, so nothing is
        // remapped.
        final int position = pos > headerCount && pos - headerCount < spanCount ? headerCount : pos;
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (hasHeader(position)) {
            int titleHeight = getHeaderHeightForLayout(getHeader(parent, position));
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    public void clearHeaderCache() {
        mHeaderCache.clear();
    }

    /**
     * Linear scan; the first module whose index equals the position wins. A null or empty list, or
     * no match, means no title.
     */
    private BaseModuleViewHolder getCurrentModule(int pos) {
        if (mModuleList != null && mModuleList.size() > 0) {
            for (BaseModuleViewHolder module : mModuleList) {
                if (module.getIndex() == pos) {
                    return module;
                }
            }
        }
        return null;
    }

    private boolean hasHeader(int pos) {
        BaseModuleViewHolder module = getCurrentModule(pos);
        if (module != null) {
            return module.isShowTitle();
        }
        return false;
    }

    /**
     * Cached by adapter position. A null title view is not cached, so getTitleView is asked again
     * on the next call.
     */
    private View getHeader(RecyclerView parent, int pos) {
        BaseModuleViewHolder module = getCurrentModule(pos);
        if (module != null) {
            if (mHeaderCache.containsKey(pos)) {
                return mHeaderCache.get(pos);
            } else {
                View header = module.getTitleView(parent);
                if (header != null) {
                    // The title is never attached to the RecyclerView, so it needs a manual
                    // measure and layout before its height and draw work.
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
                    mHeaderCache.put(pos, header);
                    return header;
                }
            }
        }
        return null;
    }

    /**
     * The margin moves the drawn title upward only. getItemOffsets reserves just the title height,
     * not the margin.
     */
    private int getHeaderMargin(int pos) {
        BaseModuleViewHolder module = getCurrentModule(pos);
        if (module != null) {
            return module.getTitleMargin();
        }
        return 0;
    }

    /**
     * Used for both the offset and the draw position, so inline mode reserves nothing and draws
     * the title at the item's top less the margin.
     */
    private int getHeaderHeightForLayout(View header) {
        return header != null && !mRenderInline ? header.getHeight() : 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without an adapter, child adapter positions have nothing to resolve against, so nothing
        // is drawn.
        if (parent.getAdapter() == null)
            return;
        final int count = parent.getChildCount();
        View lastTitleView = null;
        for (int layoutPos = 0; layoutPos < count; layoutPos++) {
            final View child = parent.getChildAt(layoutPos);
            final int adapterPos = parent.getChildAdapterPosition(child);
            if (adapterPos != RecyclerView.NO_POSITION && hasHeader(adapterPos)) {
                View header = getHeader(parent, adapterPos);
                // Skips a title view that is the same object as the one just drawn, so it is not
                // painted twice in a row.
                if (header != null && header != lastTitleView) {
                    lastTitleView = header;
                    final int titleOffset = getHeaderMargin(adapterPos);
                    // For a child at y 300, a 48 px title and an 8 px margin, the title is drawn
                    // from y 244. In inline mode it starts at 292.
                    final int top = (int) child.getY() - getHeaderHeightForLayout(header) - titleOffset;
                    c.save();
                    c.translate(0, top);
                    header.setTranslationX(0);
                    header.setTranslationY(top);
                    header.draw(c);
                    c.restore();
                }
            }
        }
    }
}
