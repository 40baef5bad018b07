/*
 * Supplies a paged grid menu as a header item for a RecyclerArrayAdapter. onCreateView inflates
 * the layout and binds the fields with ButterKnife; onBindView then sizes the container from the
 * number of items and sets a LandscapeMenuAdapter on the ViewPager with up to 5 columns and 2 rows
 * per page. The click listener is passed to the adapter at bind time, so setOnItemClickListener
 * must be called before onBindView for it to take effect.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LandscapeMenuItemView;
import com.elnenix.yangfan.http.bean.LandscapeMenuBean;
import com.elnenix.yangfan.ui.adapter.LandscapeMenuAdapter;

import java.util.List;

/**
 * 导航栏
 */

public class LandscapeMenuCustomViewHolder implements RecyclerArrayAdapter.ItemView {


    /**
     * These three views are injected by ButterKnife.bind in onCreateView and are null before it
     * runs.
     */
    @BindView(R.id.channelblock_viewpager)
    ViewPager channelblockViewpager;
    @BindView(R.id.indicator)
    LinearLayout indicator;
    @BindView(R.id.menu_parent)
    RelativeLayout menuParent;
    /**
     * 默认单页行数
     */
    private static final int DEF_SINGLE_PAGE_ROW = 2;
    /**
     * Items per row; together with the two rows this gives ten items per page.
     */
    private static final int DEF_GRID_COLUMN_CNT = 5;
    private Context mContext;
    private List<LandscapeMenuBean> mData;
    private LandscapeMenuItemView.OnItemClickListener mListener;

    /**
     * The list is kept by reference and read on every onBindView, not copied here.
     */
    public LandscapeMenuCustomViewHolder(Context mContext, List<LandscapeMenuBean> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.landscape_menu_view, parent, false);
        // Must come before onBindView, because setMenuData uses the injected views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onBindView(View headerView) {
        setMenuData(mData);
    }

    private void setMenuData(List<LandscapeMenuBean> menuList) {
        ViewGroup.LayoutParams menuParentlayoutParams = menuParent.getLayoutParams();
        // A null list is treated like an empty one: the container is set to 1 px high and no
        // adapter is attached.
        int dataSize = (menuList == null) ? 0 : menuList.size();
        if (dataSize == 0) {
            menuParentlayoutParams.height = 1;
            menuParent.setLayoutParams(menuParentlayoutParams);
            return;
        }
        int singleRowItemHeightDimens = R.dimen.comn_channel_view_height_1;
        int indicatorHeightDimens = R.dimen.menu_indicator_height;
        int pageRow = DEF_SINGLE_PAGE_ROW;
        //每行的显示个数，不足一行时取实际个数
        int columnCount = DEF_GRID_COLUMN_CNT;
        int singleAdpterNodeHeight;
        boolean isSingleLine = false;

        // Fewer than five items makes a single row that uses its own height dimension and exactly
        // as many columns as items. For example, 3 items gives 3 columns. Exactly five items still
        // takes the normal path with 5 columns.
        if (dataSize < columnCount) {
            //如果不足一行，高度会有变化
            singleRowItemHeightDimens = R.dimen.comn_channel_view_height_3;
            isSingleLine = true;
            //每行个数取实际个数dataSize
            columnCount = dataSize;
        }

        singleAdpterNodeHeight = mContext.getResources().getDimensionPixelSize(singleRowItemHeightDimens);
        int indicatorHeight = mContext.getResources().getDimensionPixelSize(indicatorHeightDimens);
        int adapterViewHeight;
        // Items per page: 5 × 2 = 10.
        final int nodeCnt = DEF_GRID_COLUMN_CNT * DEF_SINGLE_PAGE_ROW;
        //两页或以上，指示器需占高度
        if (dataSize > DEF_GRID_COLUMN_CNT * DEF_SINGLE_PAGE_ROW) {
            adapterViewHeight = singleAdpterNodeHeight * pageRow + indicatorHeight;
        } else if (dataSize > DEF_GRID_COLUMN_CNT) {
            adapterViewHeight = singleAdpterNodeHeight * pageRow;
        } else {
            adapterViewHeight = singleAdpterNodeHeight;
        }

        menuParentlayoutParams.height = adapterViewHeight;
        menuParent.setLayoutParams(menuParentlayoutParams);

        // The adapter also gets the indicator and the pager. The listener passed is the one held
        // at this moment.
        channelblockViewpager.setAdapter(new LandscapeMenuAdapter(mContext, menuList, nodeCnt, columnCount, isSingleLine, indicator, channelblockViewpager, mListener));
    }

    /**
     * Only stored here; it reaches the menu on the next onBindView, when a new adapter is built.
     */
    public void setOnItemClickListener(LandscapeMenuItemView.OnItemClickListener listener) {
        this.mListener = listener;
    }
}
