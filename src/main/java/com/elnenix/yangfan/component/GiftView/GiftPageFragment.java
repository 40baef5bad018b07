/*
 * Shows one category of gifts as a paged grid. It reads the gift list, grid shape, mode and
 * selected gift ID from its arguments, sizes the pager to fit the grid, and wires a
 * GiftPageAdapter to the pager and the indicator strip. Gift clicks arrive as GiftClickEvent and
 * are passed to the adapter so every page can update. Registration with EventBusHelper spans
 * onCreate to onDestroy rather than the view's lifetime, so onEvent checks that the adapter exists
 * first.
 */
package com.elnenix.yangfan.component.GiftView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.GiftClickEvent;
import com.elnenix.yangfan.http.bean.GiftListBean;

public class GiftPageFragment extends Fragment {
    @BindView(R.id.gift_page)
    ViewPager giftPage;
    @BindView(R.id.indicator)
    LinearLayout indicator;

    public static final int DEF_GRID_COLUMN_CNT = 4;
    public static final int DEF_SINGLE_PAGE_ROW = 2;

    /**
     * Argument keys read by initArguments; callers put values under these names in the fragment's
     * Bundle.
     */
    public static String GIFT_DATA = "gift_data";
    public static String GIFT_COL_NUM = "gift_col_num";
    public static String GIFT_ROW_NUM = "gift_row_num";
    public static String GIFT_VIEW_MODE = "gift_view_mode";
    public static String GIFT_USED_ID = "gift_used_id";
    private GiftListBean mData;
    private int mColumnCnt;
    private int mRowCnt;
    private int mSinglePageCount;
    private GiftPageAdapter mAdapter;
    Unbinder mUnbinder;
    private GiftItemView.OnSendGiftListener mListener;
    // 是否是特效礼物或自定义礼物，默认不是
    private boolean isTeXiao = false;
    // 当前选中的礼物ID
    private String selectGiftId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.registerEvent(this);
        initArguments();
    }

    /**
     * Missing arguments, or column and row counts of zero or less, fall back to 4 columns and 2
     * rows. The page size is their product; for example 4 × 2 gives 8 gifts per page.
     */
    private void initArguments() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mData = (GiftListBean) bundle.getSerializable(GIFT_DATA);
            mColumnCnt = bundle.getInt(GIFT_COL_NUM, DEF_GRID_COLUMN_CNT);
            mRowCnt = bundle.getInt(GIFT_ROW_NUM, DEF_SINGLE_PAGE_ROW);
            isTeXiao = bundle.getBoolean(GIFT_VIEW_MODE, false);
            selectGiftId = bundle.getString(GIFT_USED_ID, "");
        }
        if (mColumnCnt <= 0) {
            mColumnCnt = DEF_GRID_COLUMN_CNT;
        }
        if (mRowCnt <= 0) {
            mRowCnt = DEF_SINGLE_PAGE_ROW;
        }
        mSinglePageCount = mColumnCnt * mRowCnt;
        KLog.d("mSinglePageCount : " + mSinglePageCount);
    }

    /**
     * Must be set before the view is created, because initData passes the current listener to the
     * adapter only once.
     */
    public void setSendGiftListener(GiftItemView.OnSendGiftListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.gift_page_layout, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cells are square and one column wide. An x of 1080 with 4 columns gives 270 per cell,
        // and 2 rows make the pager 540 tall. Integer division drops any remainder.
        int itemRow = CommonUtil.getDeviceSize(getContext()).x / mColumnCnt;
        int pagerHeight = itemRow * mRowCnt;
        KLog.d("pagerHeight : " + pagerHeight);
        ViewGroup.LayoutParams params = giftPage.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = pagerHeight;
        giftPage.setLayoutParams(params);
        // The adapter is created only after the pager and indicator are bound, because its
        // constructor registers itself on the pager.
        initData();
    }

    private void initData() {
        if (mData != null) {
            KLog.d();
            mAdapter = new GiftPageAdapter(getContext(), mData.getGifts(), mListener, mSinglePageCount, mColumnCnt, indicator, giftPage);
            mAdapter.setUsedMode(isTeXiao, selectGiftId);
            // Pages are built before setAdapter so that getCount has a list to read.
            mAdapter.initMenuList();
            giftPage.setAdapter(mAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the views ButterKnife bound in onCreateView.
        mUnbinder.unbind();
    }

    public void onEvent(GiftClickEvent event) {
        KLog.d("Receive GiftClickEvent:" + event.giftId);
        if (mAdapter != null) {
            mAdapter.refreshGiftClickState(event.giftId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unRegisterEvent(this);
    }
}
