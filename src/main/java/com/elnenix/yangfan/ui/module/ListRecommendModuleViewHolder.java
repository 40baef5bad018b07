/*
 * Shows a column's content rows as a list or grid inside a recommendation module, styled by a JSON
 * style string carried on the column. The constructor parses that style, builds the adapter and
 * passes it the data style, realtime flag and data type. When initView runs, it picks a layout
 * manager and item decoration from the style, attaches the adapter and calls setData. setData
 * fills the adapter from the loaded rows and sets the module's height. notifyItemChanged patches
 * one row's praise state in place.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.event.PraiseResultEvent;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ColumnDataStyleBean;
import com.elnenix.yangfan.http.bean.ColumnStyleBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;

import java.util.List;

public class ListRecommendModuleViewHolder extends BaseRecommendModuleViewHolder {
    private ColumnDataStyleBean mDataStyleBean;
    private ColumnContentListAdapter mAdapter;//专栏item
    private ColumnStyleBean mColumnStyleBean;

    public ListRecommendModuleViewHolder(Context context, ColumnBean columnBean, OnModuleInitFinishCallBack callBack) {
        super(context, columnBean, callBack);
        // The result can be null; initListData replaces a null style with a default one.
        mColumnStyleBean = JSON.parseObject(columnBean.getStyle(), ColumnStyleBean.class);
        mAdapter = new ColumnContentListAdapter(context);
        // This must run after mAdapter is assigned, because initListData configures the adapter.
        initListData();
    }

    private void initListData(){

        // These defaults ensure mDataStyleBean is never null, so initList and the adapter can call
        // its getters without checks.
        if (mColumnStyleBean == null) {
            mColumnStyleBean = new ColumnStyleBean();
        }
        mDataStyleBean = mColumnStyleBean.getDataStyle();
        if (mDataStyleBean == null) {
            mDataStyleBean = new ColumnDataStyleBean();
        }
        mAdapter.setColumnDataStyle(mDataStyleBean);
        mAdapter.setListModuelRealtimeFlag(mColumnBean.getRealtimeFlag());
        mAdapter.setColumDataType(mColumnBean.getDataType());
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initList();
        // Nested scrolling is off, so the outer scrolling container handles flings for this list.
        mRecycle.setHasFixedSize(true);
        mRecycle.setNestedScrollingEnabled(false);
        mRecycle.setAdapter(mAdapter);
        setData();
    }

    private void initList() {
        int type = mColumnBean.getDataType();
        // Branch order decides the layout: channel 1, video 3 or album 2 win first. For example,
        // channel 2 with video 3 gets the grid with side margins, not the zero-margin grid.
        if (mDataStyleBean.getChannel() == 1 || mDataStyleBean.getVideo()==3 || mDataStyleBean.getAlbum()==2) {
            // 每行2列grid布局 ，
            WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext,2);
            mRecycle.setLayoutManager(layoutManager);
            // The first argument is the left and right margin. The zero-margin branch below
            // differs only there and in the separator size.
            ColumnContentListAdapter.GridSpaceItemDecoration decoration = new ColumnContentListAdapter.GridSpaceItemDecoration(
                    mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                    mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                    mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top)
                    , mAdapter);
            mRecycle.addItemDecoration(decoration);
        } else if (mDataStyleBean.getChannel() == 2) {
            // 每行2列grid布局 ，但此时间隔左右为0，因为图片横向要全屏显示，item的width要占满父容器，所以要设置item的左右间隔为0
            WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(mContext,2);
            mRecycle.setLayoutManager(layoutManager);
            ColumnContentListAdapter.GridSpaceItemDecoration decoration = new ColumnContentListAdapter.GridSpaceItemDecoration(
                    0,
                    mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator),
                    mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top)
                    , mAdapter);
            mRecycle.addItemDecoration(decoration);
        } else if (type == 2 && mDataStyleBean.getProgram() == 2) {
            // 列表，5dp分隔线
            WrapContentLinearLayoutManager mManager = new WrapContentLinearLayoutManager(mContext);
            // This branch only applies to data type 2 with program style 2. Every other case falls
            // through to the plain single-line list.
            mRecycle.setLayoutManager(mManager);
            ColumnContentListAdapter.LinearItemDecoration decoration = new ColumnContentListAdapter.LinearItemDecoration(mContext, 1,
                    R.layout.divider_vertical_5dp_view);
            mRecycle.addItemDecoration(decoration);
        } else {
            // 列表，单行显示
            WrapContentLinearLayoutManager mManager = new WrapContentLinearLayoutManager(mContext);
            mRecycle.setLayoutManager(mManager);
            ColumnContentListAdapter.LinearItemDecoration decoration = new ColumnContentListAdapter.LinearItemDecoration(mContext, 1,
                    R.layout.divider_vertical_view);
            mRecycle.addItemDecoration(decoration);
        }
    }

    @Override
    protected void setData() {
        super.setData();
        // The parent's existing layout params are changed and then reassigned, so the new height
        // takes effect.
        final ViewGroup.LayoutParams layoutParams = mModuleParent.getLayoutParams();
        if (mListBean != null && mListBean.getRows() != null && mListBean.getRows().size() > 0) {
            mAdapter.setAllData(mListBean.getRows());
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // With no rows, the module shrinks to one pixel instead of wrapping content.
            layoutParams.height = 1;
        }
        // 动态设置高度
        mModuleParent.setLayoutParams(layoutParams);
    }



    @Override
    protected String getModuleCacheType() {
        return "key_get_changeless_list";
    }


    @Override
    protected int getRequestSize() {
        // After construction the style is never null, so this returns the style's row number.
        if (mColumnStyleBean != null) {
            return mColumnStyleBean.getRowNumber();
        }
        return 0;
    }

    /**
     * 点赞
     *
     * @param event
     */
    public void notifyItemChanged(PraiseResultEvent event) {
        List itemList = mAdapter.getAllData();
        // Only the first row whose content id matches is updated; the break stops the scan.
        if (event != null && itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                ColumnContentBean itemBean = (ColumnContentBean) itemList.get(i);
                if (event.contentId.equals(itemBean.getContentId())) {
                    VideoBean videoBean = itemBean.getContentBean(VideoBean.class);
                    videoBean.setPraiseFlag(event.praiseState);
                    videoBean.setPraiseCnt(event.count);
                    // Adapter positions count header views. For example, data index 2 with one
                    // header refreshes position 3.
                    mAdapter.notifyItemChanged(i + mAdapter.getHeaderCount());
                    break;
                }
            }
        }
    }
}
