/*
 * Splits a flat list of landscape menu entries into pages of a fixed size and builds one
 * LandscapeMenuItemView per page up front. It then serves those prebuilt views to a ViewPager. The
 * constructor registers the adapter as that pager's page-change listener, so selecting a page
 * moves the active dot in a row of indicators the adapter creates inside the supplied container.
 * Both the page views and the dots are built once, during construction. getCount, instantiateItem
 * and onPageSelected all read the same mMenuList, whose index is both the page position and the
 * indicator child index.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LandscapeMenuItemView;
import com.elnenix.yangfan.http.bean.LandscapeMenuBean;

import java.util.ArrayList;
import java.util.List;

public class LandscapeMenuAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private Context mContext;
    private List<LandscapeMenuBean> mDataList;
    private int mOnePageCount;
    private int mColumnCount;
    private boolean mInitBig;
    private ViewGroup mIndicators;
    private LandscapeMenuItemView.OnItemClickListener mListener;
    /**
     * Prebuilt page views, one per page; a list index is at once a pager position and an indicator
     * child index.
     */
    private List<LandscapeMenuItemView> mMenuList;
    /**
     * Index of the dot currently marked active, or -1 when none is, so doSelectPage knows whether
     * there is a previous dot to reset.
     */
    private int mLastPosition = -1;

    public LandscapeMenuAdapter(Context mContext, List<LandscapeMenuBean> mDataList,
                                int mOnePageCount, int mColumnCount,
                                boolean mInitBig,
                                ViewGroup mIndicators,
                                ViewPager viewPager,
                                LandscapeMenuItemView.OnItemClickListener mListener) {
        this.mContext = mContext;
        this.mDataList = mDataList;
        this.mOnePageCount = mOnePageCount;
        this.mColumnCount = mColumnCount;
        this.mInitBig = mInitBig;
        this.mIndicators = mIndicators;
        this.mListener = mListener;

        // Indicator updates come only through this listener, so this pager must be the one that
        // displays the adapter.
        viewPager.addOnPageChangeListener(this);
        initMenuList();
    }

    private void initMenuList() {
        this.mMenuList = new ArrayList<>();
        if (this.mDataList != null && mDataList.size() > 0) {
            int dataSize = this.mDataList.size();
            // Page count is a ceiling division: with 10 entries and mOnePageCount 4, 10 / 4 gives
            // 2, and the remainder of 2 adds a third page. mOnePageCount must be nonzero here.
            int menuSize = dataSize / mOnePageCount;
            if (dataSize % mOnePageCount > 0) {
                menuSize = menuSize + 1;
            }
            for (int i = 0; i < menuSize; i++) {
                LandscapeMenuItemView menu = new LandscapeMenuItemView(mContext);
                menu.init(mColumnCount, mInitBig);
                menu.setOnItemClickListener(mListener);
                // Every page but the last takes a full slice and the last takes whatever remains,
                // so the example above gives slices [0,4), [4,8) and [8,10). subList returns views
                // backed by mDataList.
                if (i != menuSize - 1) {
                    menu.setData(mDataList.subList(i * mOnePageCount, (i + 1) * mOnePageCount));
                } else {
                    menu.setData(mDataList.subList(i * mOnePageCount, mDataList.size()));
                }
                mMenuList.add(menu);
            }
        }
        // Runs even when the data is null or empty; mMenuList is then empty and the indicator
        // container gets hidden.
        initIndicators();
    }

    private void initIndicators() {
        int indicatorNum = mMenuList.size();
        // One page or none needs no indicator, so the container is hidden and its children are
        // left untouched.
        if (indicatorNum < 2) {
            mIndicators.setVisibility(View.GONE);
            return;
        }
        // Dots are rebuilt only when their count differs from what the container already holds.
        // Clearing resets mLastPosition because the old child indices no longer exist.
        if (indicatorNum != mIndicators.getChildCount()) {
            mIndicators.setVisibility(View.VISIBLE);
            mIndicators.removeAllViews();
            mLastPosition = -1;
            Resources resources = mIndicators.getResources();
            int indicatorSize = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
            int indicatorSize2 = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
            int indicatorMargin = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_margin);

            for (int i = 0; i < indicatorNum; i++) {
                ImageView child = new ImageView(mContext);
                child.setAlpha(180);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize2);
                layoutParams.setMargins(indicatorMargin, 0, 0, 0);
                layoutParams.gravity = Gravity.CENTER;
                child.setLayoutParams(layoutParams);
                // Each dot uses a selector drawable, so its look follows the activated state that
                // doSelectPage toggles.
                child.setImageDrawable(resources.getDrawable(getIndicatorResID()));
                mIndicators.addView(child);
            }
            // The first page starts as the active dot.
            doSelectPage(0);
        }
    }

    /**
     * Deactivates the previously active dot, if there is one, then activates the dot at index and
     * records that index. getChildAt returns null for an index out of range, and both branches
     * skip that case.
     */
    private void doSelectPage(int index) {
        Resources resources = mIndicators.getResources();
        if (mLastPosition > -1) {
            View view = mIndicators.getChildAt(mLastPosition);
            if (view != null) {
                view.setActivated(false);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.width = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                layoutParams.height = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
                view.setLayoutParams(layoutParams);
            }
        }
        View currentView = mIndicators.getChildAt(index);
        if (currentView != null) {
            currentView.setActivated(true);
            ViewGroup.LayoutParams layoutParams = currentView.getLayoutParams();
            layoutParams.width = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
            layoutParams.height = resources.getDimensionPixelOffset(R.dimen.channelblock_indicator_size);
            currentView.setLayoutParams(layoutParams);
        }
        mLastPosition = index;
    }


    @Override
    public int getCount() {
        return mMenuList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        KLog.d("position: " + position);
        // Only detaches the view; the LandscapeMenuItemView stays in mMenuList and is added back
        // if the page is instantiated again.
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        KLog.d("position: " + position);

        // The view comes from the prebuilt list rather than being built here, so each page keeps
        // its state between detach and re-add.
        container.addView(mMenuList.get(position), 0);
        return mMenuList.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        KLog.d("onPageSelected : " + position);
        // The range check keeps doSelectPage to positions that have a built page.
        if (position >= 0 && position < mMenuList.size()) {
            doSelectPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int getIndicatorResID() {
        return R.drawable.selector_channelblock_indicator;
    }
}
