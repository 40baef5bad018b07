/*
 * Feeds a RecyclerView with ColumnContentBean rows of three kinds: program rows (bean type 2 or
 * 5), one synthetic group row that holds a ChannelBean list, and one synthetic search row. The
 * group and search rows are recognised only by their reserved content ids. setAllData replaces the
 * rows, rebuilds the content id index and then inserts the search row at index 0 if it is absent;
 * addAllData appends only rows whose ids are unseen. setChannelData records the channel list,
 * updates or inserts the group row, then ensures the search row. Two nested item decorations space
 * rows for linear and two-column grid layouts.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ColumnDataStyleBean;
import com.elnenix.yangfan.ui.activity.AnchorRecmondContentFragment;
import com.elnenix.yangfan.ui.viewholder.AnchorAllViewHolder;
import com.elnenix.yangfan.ui.viewholder.AnchorRecmLiveViewHolder;
import com.elnenix.yangfan.ui.viewholder.AnchorTopSearchViewHolder;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播推荐
 */
public class AnchorRecmondContentListAdapter extends BaseRecyclerViewAdapter {

    /**
     * View types returned by getViewType; any row matching none of them gets -1 and is later built
     * as an EmptyViewHolder.
     */
    private static final int ITEM_VIEW_TYPE_ANCHOR_PROGRAM = 1,
            ITEM_VIEW_TYPE_ANCHOR_GROUP        = 2,
            ITEM_VIEW_TYPE_SEARCH              = 3;

    /**
     * Reserved content ids that mark the synthetic group and search rows; every lookup in this
     * adapter compares content ids against these two values.
     */
    public static String ANCHOR_COLUMN_DATA_ID = "all_anchor_column_id";
    public static String SEARCH_COLUMN_DATA_ID = "search_column_id";

    private ColumnDataStyleBean dataStyleBean;

    /**
     * Ids recorded by setAllData and addAllData for duplicate filtering; rows inserted by
     * setShowSearchView or updateChannelContentBean never add their ids here.
     */
    private List<String> contentIds = new ArrayList<>();
    private int gridSpace = 6;
    private int sreenWidth;

    private AnchorRecmondContentFragment.AnchorRecmLiveOperateListener operateListener = null;

    // 展示全部主播列表
    private boolean showAllAnchor = false;
    private List<ChannelBean> anchorDataList = new ArrayList<>();

    public AnchorRecmondContentListAdapter(Context context, ColumnDataStyleBean style) {
        super(context);
        // isScrolling is an inherited field that OnBindViewHolder passes on to program holders.
        this.isScrolling = false;
        sreenWidth = ViewHolderHelper.getDeviceSize(context).x;

        setHasStableIds(true);
    }

    /**
     * Reserved ids are checked before the bean type, so the synthetic rows (type -1) still map to
     * their own view types. Example: contentId "search_column_id" gives 3, a type 2 bean gives 1,
     * a type 3 bean gives -1. A position at or past getCount() also gives -1.
     */
    @Override
    public int getViewType(int position) {
        int viewType = -1;
        if (getCount() > position) {
            // 推荐主播主体区域数据类型
            ColumnContentBean contentBean = (ColumnContentBean)this.getItem(position);
            if (contentBean != null) {
                if (ANCHOR_COLUMN_DATA_ID.equals(contentBean.getContentId())) {
                    // 所有主播bean
                    viewType = ITEM_VIEW_TYPE_ANCHOR_GROUP;
                } else if (SEARCH_COLUMN_DATA_ID.equals(contentBean.getContentId())) {
                    // 顶部搜索bean
                    viewType = ITEM_VIEW_TYPE_SEARCH;
                } else {
                    if (contentBean.getType() == 2
                            || contentBean.getType() == 5) {
                        // 正常的主播bean
                        viewType = ITEM_VIEW_TYPE_ANCHOR_PROGRAM;
                    }
                }
            }
        }
        return viewType;
    }

    /**
     * 通知移除全部主播item
     */
    public void removeAllAnchorItem() {
        // 查找全部主播item
        int tempPosition = -1;
        // Only indices 0 to 3 are scanned, and the first match wins.
        for (int i=0; i<4 && i<getCount(); i++) {
            ColumnContentBean bean = (ColumnContentBean)getItem(i);
            if (bean != null && ANCHOR_COLUMN_DATA_ID.equals(bean.getContentId())) {
                tempPosition = i;
                break;
            }
        }

        if (tempPosition != -1) {
            remove(tempPosition);
        }
    }

    // 记录频道主播列表数据
    public void setChannelData(List<ChannelBean> dataList, boolean isAllAnchor) {
        anchorDataList.clear();
        if (dataList != null) {
            anchorDataList.addAll(dataList);
        }

        // The flag must be set before updateChannelContentBean runs, because that method reads it
        // to decide where a new group row goes.
        this.showAllAnchor = isAllAnchor;

        // 局部刷新 all anchor
        updateChannelContentBean(dataList);

        // Runs after the group row is placed, so a newly created search row goes to index 0 ahead
        // of it. Example: on an empty adapter the group row is added at index 0, then the search
        // row is inserted before it, leaving search at 0 and group at 1.
        setShowSearchView();
    }

    /**
     * 更新/创建 顶部全部主播
     */
    private void updateChannelContentBean(List<ChannelBean> dataList) {
        // 查找全部主播item
        int tempPosition = -1;
        for (int i=0; i<4 && i<getCount(); i++) {
            ColumnContentBean bean = (ColumnContentBean)getItem(i);
            if (bean != null && ANCHOR_COLUMN_DATA_ID.equals(bean.getContentId())) {
                tempPosition = i;
                break;
            }
        }

        // 更新或者 新增
        if (tempPosition != -1) {
            // update
            ColumnContentBean bean = (ColumnContentBean)getItem(tempPosition);
            // The bean receives the caller's list as given, possibly null, not the anchorDataList
            // copy. notifyItemChanged rebinds only that row.
            bean.setContentBean(dataList);
            notifyItemChanged(tempPosition);
        } else {
            // add
            ColumnContentBean bean = new ColumnContentBean();
            // Type -1 matches neither program type, so only the content id identifies this row.
            bean.setType(-1);
            bean.setContentId(ANCHOR_COLUMN_DATA_ID);
            bean.setContentBean(dataList);

            // On the all-anchor page the group row goes to the end; otherwise it goes to index 3
            // when more than three rows exist. Example: with 10 rows it lands at index 3; with 2
            // rows it is appended at index 2.
            if (showAllAnchor) {
                add(bean);
            } else {
                if (getCount() > 3) {
                    insert(bean, 3);
                } else {
                    add(bean);
                }
            }
        }
    }

    /**
     * ================ yf-top start ===============
     * 频道页 顶部Search View
     */
    private void setShowSearchView() {
        // An empty adapter gets no search row, so setAllData with an empty list leaves the list
        // empty.
        if (getCount() > 0) {
            // 查找有没有顶部搜索按钮
            ColumnContentBean tempBean = (ColumnContentBean)getItem(0);
            // Only index 0 is checked, so a search row at any other position would not stop a
            // second one from being inserted.
            if (tempBean != null && SEARCH_COLUMN_DATA_ID.equals(tempBean.getContentId())) {
                return;
            }


            // 没有则新建并加到0位置
            ColumnContentBean bean = new ColumnContentBean();
            bean.setType(-1);
            bean.setContentId(SEARCH_COLUMN_DATA_ID);
            insert(bean, 0);
        }
    }

    // 判断第一条是否是 Search View
    public boolean isFirstItemSearchView() {
        if (getCount() > 0) {
            // 查找有没有顶部搜索按钮
            ColumnContentBean tempBean = (ColumnContentBean)getItem(0);
            if (tempBean != null && SEARCH_COLUMN_DATA_ID.equals(tempBean.getContentId())) {
                return true;
            }
        }
        return false;
    }

    // 判断最后一条是否是全部主播item
    public boolean isChannelViewLastItem() {
        if (getCount() > 0) {
            // The last row is checked.
            ColumnContentBean tempBean = (ColumnContentBean)getItem(getCount()-1);
            if (tempBean != null && ANCHOR_COLUMN_DATA_ID.equals(tempBean.getContentId())) {
                return true;
            }
        }
        return false;
    }

    public boolean inAllAnchorPage() {
        return showAllAnchor;
    }

    /**
     * 获取首页 所有主播组 + 搜索框的合并控件的总数量
     */
    public int getExtendItemCount() {
        // Counts group and search rows within indices 0 to 3. Example: search at 0 and group at 3
        // gives 2.
        int extCount = 0;
        for (int i=0; i<4 && i<getCount(); i++) {
            ColumnContentBean tempBean = (ColumnContentBean)getItem(i);
            if (tempBean != null
                    && (ANCHOR_COLUMN_DATA_ID.equals(tempBean.getContentId())
                    || SEARCH_COLUMN_DATA_ID.equals(tempBean.getContentId()))
                    ) {
                extCount++;
            }
        }
        return extCount;
    }
    /**
     * ================ yf-top end ===============
     */

    public AnchorRecmondContentFragment.AnchorRecmLiveOperateListener getOperateListener() {
        return operateListener;
    }

    public void setOperateListener(AnchorRecmondContentFragment.AnchorRecmLiveOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    // ================== 保存某位位置Position来更新主播列表布局 start==================
    // 更新列表中某位的数据
    public void updateItemByPosition(int position) {
        // Positions at or beyond the count are ignored.
        if ( getCount() > position ) {
            notifyItemChanged(position);
        }
    }

    // 更新全部界面
    public void updateAllItem() {
        // An empty list triggers no refresh.
        if ( getCount() > 0 ) {
            notifyDataSetChanged();
        }
    }
    // ================== 保存某位位置Position来更新主播列表布局 end==================

    public List<String> getContentIds() {
        // Returns the live index list, so callers' changes affect duplicate filtering.
        return contentIds;
    }

    public void setAllData(List<ColumnContentBean> dataList) {
        // Both setAllData and addAllData lock this adapter instance, so a replacement and an
        // append cannot interleave with each other.
        synchronized (this) {
            KLog.d();
            if (dataList != null) {
                KLog.d("set _contentBeanList size : " + dataList.size());
                setData(dataList);
                // The index is rebuilt from the new rows as they come, without removing
                // duplicates, so addAllData then filters against exactly these ids.
                contentIds.clear();
                for (int i = 0; i < dataList.size(); i++) {
                    contentIds.add(dataList.get(i).getContentId());
                }

                setShowSearchView();
            }
        }
    }

    // 数据集合在添加时排除重复数据后进行添加
    public void addAllData(List<ColumnContentBean> dataList) {
        synchronized (this) {
            if (dataList != null) {
                KLog.d("add _contentBeanList size : " + dataList.size());
                List<ColumnContentBean> temp = new ArrayList<>();
                for (ColumnContentBean contentBean : dataList) {
                    String contentId = contentBean.getContentId();
                    // Rows with a null or empty id are always appended and never recorded.
                    // Example: with ids [a, b] recorded, incoming ids [b, "", c] append the "" and
                    // c rows, and the index becomes [a, b, c].
                    if (TextUtils.isEmpty(contentId)) {
                        temp.add(contentBean);
                    } else {
                        if (!contentIds.contains(contentId)) {
                            contentIds.add(contentId);
                            temp.add(contentBean);
                        } else {
                            KLog.i("排除重复数据：" + contentId + " | " + contentBean.getContent());
                        }
                    }
                }
                // The filtered list is appended even when every row was dropped as a duplicate.
                addAll(temp);
            }
        }
    }


    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // Each view type maps to one holder class; -1 or any other unknown value falls to the
        // default branch.
        switch (viewType) {
            case ITEM_VIEW_TYPE_ANCHOR_PROGRAM: {
                return new AnchorRecmLiveViewHolder(parent);
            }
            case ITEM_VIEW_TYPE_ANCHOR_GROUP: {
                return new AnchorAllViewHolder(parent);
            }
            case ITEM_VIEW_TYPE_SEARCH: {
                return new AnchorTopSearchViewHolder(parent);
            }
            default: {
                KLog.i("unknown viewType:" + viewType);
                return new EmptyViewHolder(parent);
            }
        }
    }

    private View inflate(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);
    }


    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        KLog.d("xxxx" + position);
        // Search rows bind without reading the bean; program and group rows are skipped when the
        // bean is null.
        ColumnContentBean itemBean = (ColumnContentBean)getItem(position);
        // 主播主要数据区
        if (holder instanceof AnchorRecmLiveViewHolder) {
            if (itemBean != null) {
                ((AnchorRecmLiveViewHolder) holder).bindProgramData(itemBean, mContext, isScrolling, operateListener, position);
            }
        } else if (holder instanceof AnchorAllViewHolder) {
            if (itemBean != null) {
                // The unchecked cast relies on the group row's content having been set by
                // updateChannelContentBean with a ChannelBean list, or null.
                List<ChannelBean> anchorList = (List<ChannelBean>) itemBean.getContentBean();
                ((AnchorAllViewHolder) holder).bindAnchorAllData(mContext, anchorList, showAllAnchor, operateListener);
            }
        } else if (holder instanceof AnchorTopSearchViewHolder) {
            ((AnchorTopSearchViewHolder) holder).bindSearchView(mContext, showAllAnchor, operateListener);
        } else if (holder instanceof EmptyViewHolder) {
            KLog.i("EmptyViewHolder, do not bind data. item position:" + position);
        }
    }

    /**
     * A null view is ignored; null or empty text hides the view, and any other text shows it and
     * sets it.
     */
    public static void setTextViewTxt(TextView txtView, String txt) {
        if (txtView == null)
            return;

        if (TextUtils.isEmpty(txt)) {
            txtView.setVisibility(View.GONE);
        } else {
            txtView.setVisibility(View.VISIBLE);
            txtView.setText(txt);
        }
    }

    @Override
    protected int getPostionById(String contentId) {
        for (int i=0; i<getCount(); i++) {
            if (contentId != null && contentId.equals(((ColumnContentBean)getItem(i)).getContentId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getItemType(int position) {
        return getViewType(position);
    }

    @Override
    protected void removeItem(int position) {
        remove(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id.
        return position;
    }

    @Override
    protected String updateInfoItem(int position, int displayTime) {
        // Both update hooks return an empty string for every position.
        return "";
    }

    @Override
    protected String updateVedioItem(int position, int playTime) {
        return "";
    }

    /**
     * Decides per row whether linear divider spacing is drawn, skipping the search row and the
     * group area.
     */
    public static class LinearItemDecoration extends DividerItemDecoration {

        public LinearItemDecoration(Context context, int orientation, int customLayoutId) {
            super(context, orientation, customLayoutId);
        }

        @Override
        protected boolean needVerticalSpace(int position, RecyclerView.Adapter adapter) {
            // Returns false at index 0 when that row is the search row, and at indices 1 to 4 when
            // the adapter is on the all-anchor page. Example: position 2 on the all-anchor page
            // gives false; position 5 gives true.
            if (position < 0) {
                return false;
            }

            if (position == 0) {
                //yf_top 首页 搜索按钮
                if (adapter instanceof AnchorRecmondContentListAdapter && ((AnchorRecmondContentListAdapter)adapter).isFirstItemSearchView()) {
                    return false;
                }
            } else if (position > 0
                    && position <= 4) {
                //yf_top 所有主播
                if (adapter instanceof AnchorRecmondContentListAdapter
                        && ((AnchorRecmondContentListAdapter)adapter).inAllAnchorPage())
                    return false;
            }
            return true;
        }
    }

    /**
     * 网格布局的方式切割各个item
     */
    public static class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Outer margin for each column, gap between the two columns, and the top gap of the first
         * row.
         */
        private int leftRightMargin;
        private int seperator;
        private int top;

        private BaseRecyclerViewAdapter mAdapter;
        public GridSpaceItemDecoration(int leftRightMargin, int seperator, int top,
                                       BaseRecyclerViewAdapter recyclerViewAdapter) {
            this.leftRightMargin = leftRightMargin;
            this.seperator = seperator;
            this.top = top;
            mAdapter = recyclerViewAdapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // No offsets are set unless the EasyRecyclerView reports show status 1000.
            if (parent instanceof EasyRecyclerView
                    && ((EasyRecyclerView) parent).getShowStatus() != 1000) {
                return;
            }

            int pos = parent.getChildAdapterPosition(view);
            // Header rows are subtracted, so pos counts grid items from 0; headers get no offsets.
            pos -= mAdapter.getHeaderCount();
            if (pos < 0) {
                return;
            }

            // Two-column grid: the first row gets the full top gap and later rows half of it, and
            // every row gets half at the bottom, so the vertical gap between rows adds up to top.
            // Example: top 20 gives the first row 20 above, and each later gap is 10 + 10.
            if (pos == 0 || pos == 1) {
                outRect.top = top;
            } else {
                outRect.top = top/2;
            }
            outRect.bottom = top/2;
            // Even indices are the left column and odd indices the right one. Each column keeps
            // the outer margin on its outside and half the separator inside. Example: margin 16
            // and separator 10 give pos 0 left 16 and right 5, and pos 1 left 5 and right 16.
            if (pos%2 == 0) {
                outRect.left = leftRightMargin;
                outRect.right = seperator/2;
            } else {
                outRect.left = seperator/2;
                outRect.right = leftRightMargin;
            }
        }
    }

}
