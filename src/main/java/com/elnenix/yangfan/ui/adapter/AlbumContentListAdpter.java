/*
 * Lists an album's content items in a grid, creating every item with AlbumGridViewHolder. Headers
 * and footers span the full row under GridLayoutManager and StaggeredGridLayoutManager. The nested
 * GridSpaceItemDecoration computes spacing for a two-column grid. It shifts adapter positions by
 * one to skip a single header, and adds no spacing while the adapter flag set through setNoData is
 * true. The decoration reads that flag and getDataRealPosition from the adapter it was constructed
 * with, so it must be given the same adapter the RecyclerView uses.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.viewholder.AlbumGridViewHolder;

/**
 * @Description: 视频流合集详情列表适配器
 */
public class AlbumContentListAdpter extends RecyclerArrayAdapter {

    private Context context;
    private String albumId;
    /**
     * True puts the list in blank-page mode, in which the decoration leaves all items without
     * offsets.
     */
    private boolean hasData = false;


    public AlbumContentListAdpter(String id, Context context) {
        super(context);
        albumId = id;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        /**
         * 重新给Layoutmanager设置relookup
         */
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Data rows take one span and header or footer rows take the whole row. With 2 spans,
            // 1 header and 5 items: position 0 gets 2, positions 1–5 get 1, and footer position 6
            // gets 2.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (getHeaderCount() <= position && position < getHeaderCount() + getCount()) {
                        return 1;
                    }
                    return gridManager.getSpanCount();
                }
            });
        }

    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        // Positions before the headers' end or past the data range are header or footer rows. In a
        // staggered grid they are made full-span.
        if (getHeaderCount() > position || position >= getHeaderCount() + getCount()) {
            /**
             * 解决瀑布流的WrapContent问题
             */
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        }
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumGridViewHolder(parent, R.layout.album_content_item_layout, albumId);
    }

    /**
     * 设置空白页面
     *
     * @param state true 空白页面  false 不是空白页面
     */
    public void setNoData(boolean state) {
        hasData = state;
    }

    public boolean getHasData() {
        return hasData;
    }

    //根据position获取相对于数据集合position
    private int getDataRealPosition(int position) {
        // Assumes exactly one header, so adapter position 0 maps to -1 and the first data item to
        // 0.
        return position - 1;
    }

    /**
     * @Description: 内部用来装饰recyclerview的网格间距
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int top;
        private int margin = 0;
        private int dividerMargin = 0;
        private AlbumContentListAdpter mAdapter;


        public GridSpaceItemDecoration(int margin, int dividerMargin, int top, AlbumContentListAdpter adpter) {
            this.margin = margin;
            this.dividerMargin = dividerMargin;
            this.top = top;
            mAdapter = adpter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // An unattached view gives NO_POSITION (-1), which maps to -2. It is skipped together
            // with the header at -1 by the check below.
            int position = parent.getChildAdapterPosition(view);
            position = mAdapter.getDataRealPosition(position);


            if (position < 0 || mAdapter.getHasData()) return;

            // Data indexes 0 and 1 form the first row of two columns, so they get the full top
            // gap. Later rows get half, which adds to the previous row's half bottom. With top 12,
            // margin 16 and dividerMargin 8, index 0 gets top 12, bottom 6, left 16, right 4.
            // Index 3 gets top 6, bottom 6, left 4, right 16.
            if (position == 0 || position == 1) {
                outRect.top = top;
            } else {
                outRect.top = top / 2;
            }
            outRect.bottom = top / 2;
            // Even indexes are the left column: the outer margin goes on the left and half the
            // divider on the right. Odd indexes mirror this.
            if (position % 2 == 0) {
                outRect.left = margin;
                outRect.right = dividerMargin / 2;
            } else {
                outRect.left = dividerMargin / 2;
                outRect.right = margin;
            }

        }
    }
}
