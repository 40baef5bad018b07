/*
 * Splits a flat gift list into fixed-size pages for a ViewPager, building one GiftItemView grid
 * per page up front and handing those same views to the pager as it asks for them. It also listens
 * to the pager it is given, so selecting a page moves the highlight along a row of indicator
 * images. Callers must call setUsedMode before initMenuList, because each page copies the mode and
 * selected gift ID when it is built. initMenuList must run before the adapter is attached, because
 * getCount reads the page list. Later clicks reach every page through refreshGiftClickState.
 */
package com.elnenix.yangfan.component.GiftView;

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
import com.elnenix.yangfan.http.bean.GiftBean;

import java.util.ArrayList;
import java.util.List;

public class GiftPageAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener
{
    private Context mContext;
    private List<GiftBean> mDataList;
    private GiftItemView.OnSendGiftListener mListener;
    private int mOnePageCount;
    private int mColumnCount;

    // 底部指示器
    private ViewGroup mIndicators;
    /**
     * Index of the indicator child currently highlighted, or -1 when none is, so doSelectPage
     * knows which one to reset.
     */
    private int mLastPosition = -1;

    /**
     * One prebuilt grid per page; the pager only attaches and detaches these views and never asks
     * for new ones.
     */
    private List<GiftItemView> mMenuList;

    // 是否是特效礼物或自定义礼物，默认不是
    private boolean isTeXiao = false;
    // 当前选中的礼物ID
    private String selectGiftId = "";

    public GiftPageAdapter(Context context, List<GiftBean> beanList,
                           GiftItemView.OnSendGiftListener listener,
                           int pageItemCount, int column, ViewGroup indicators, ViewPager mGiftPager)
    {
        mContext = context;
        mDataList = beanList;
        mListener = listener;
        mOnePageCount = pageItemCount;
        mColumnCount = column;
        mIndicators = indicators;
        // The adapter registers as the pager's page listener here, so indicator updates are wired
        // up even before initMenuList runs.
        mGiftPager.addOnPageChangeListener(this);
    }

    public void setUsedMode(boolean isTeXiao, String selectGiftId)
    {
        this.isTeXiao = isTeXiao;
        this.selectGiftId = selectGiftId;
    }

    /**
     * Rebuilds the page list from scratch; with a null or empty gift list it stays empty, so
     * getCount returns 0 and the indicators are hidden.
     */
    public void initMenuList()
    {
        mMenuList = new ArrayList<>();
        if (mDataList != null && mDataList.size() > 0)
        {
            KLog.d();
            int count = mDataList.size();
            // Ceiling division: 10 gifts at 8 per page gives 10 / 8 = 1, plus 1 for the remainder
            // of 2, so 2 pages. mOnePageCount must not be zero or this throws.
            int pageNum = (count) / mOnePageCount;
            if (count % mOnePageCount > 0)
            {
                pageNum = pageNum + 1;
            }
            for (int index = 0; index < pageNum; index++)
            {
                GiftItemView itemView = new GiftItemView(mContext);
                itemView.init(mColumnCount);
                if (index != pageNum - 1)
                {
                    // Full pages take exactly mOnePageCount items, and the last page takes
                    // whatever remains, for example subList(8, 10) in the case above.
                    itemView.setData(mListener, mDataList.subList(index * mOnePageCount, (index + 1) * mOnePageCount));
                } else
                {
                    itemView.setData(mListener, mDataList.subList(mOnePageCount * index, mDataList.size()));
                }
                itemView.setTeXiao(isTeXiao);
                itemView.setUsedGiftId(selectGiftId);
                mMenuList.add(itemView);
            }
        }
        initIndicators();
    }

    /**
     * Shows one indicator per page only when there are at least two pages; a single page leaves
     * the strip INVISIBLE, which still keeps its layout space.
     */
    private void initIndicators()
    {
        int count = mMenuList.size();
        if (count > 1)
        {
            // Indicators are rebuilt only when their number differs from the page count, so
            // rebuilding with the same number of pages keeps the current highlight.
            if (count != mIndicators.getChildCount())
            {
                mIndicators.setVisibility(View.VISIBLE);
                mIndicators.removeAllViews();
                // Reset before rebuilding so that doSelectPage does not try to deactivate a child
                // index from the old set.
                mLastPosition = -1;
                Resources resources = mIndicators.getResources();
                int indicatorSize = resources.getDimensionPixelOffset(R.dimen.gift_bottom_indicator_width);
                int indicatorHeight = resources.getDimensionPixelOffset(R.dimen.gift_bottom_indicator_height);
                for (int i = 0; i < count; ++i)
                {
                    ImageView ivChild = new ImageView(mContext);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(indicatorSize, indicatorHeight);
                    param.gravity = Gravity.CENTER;
                    ivChild.setLayoutParams(param);
                    // The drawable is a selector, so the highlighted look comes from setActivated
                    // in doSelectPage rather than from a different image.
                    ivChild.setImageDrawable(resources.getDrawable(getIndicatorResID()));
                    mIndicators.addView(ivChild);
                }
                doSelectPage(0);
            }
        } else
        {
            mIndicators.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Deactivates the previously highlighted indicator, activates the one at position and records
     * it. getChildAt returns null for an out-of-range index, and the null checks skip that case.
     */
    private void doSelectPage(int position)
    {
        Resources resources = mIndicators.getResources();
        if (mLastPosition > -1)
        {
            View view = mIndicators.getChildAt(mLastPosition);
            if (view != null)
            {
                view.setActivated(false);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // Both states reapply the same width and height, so the size stays constant and
                // only the activated state changes.
                params.width = resources.getDimensionPixelOffset(R.dimen.gift_bottom_indicator_width);
                params.height = resources.getDimensionPixelOffset(R.dimen.gift_bottom_indicator_height);
                view.setLayoutParams(params);
            }
        }

        View view = mIndicators.getChildAt(position);
        if (view != null)
        {
            view.setActivated(true);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = resources.getDimensionPixelOffset(R.dimen.gift_bottom_indicator_width);
            params.height = resources.getDimensionPixelOffset(R.dimen.gift_bottom_indicator_height);
            view.setLayoutParams(params);
        }
        mLastPosition = position;
    }


    @Override
    public int getCount()
    {
        return mMenuList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        KLog.d("position: " + position);
        container.removeView((View) object);
    }

    /**
     * Inserts the prebuilt page view at index 0 of the container and returns that same view as the
     * page key, which isViewFromObject compares by identity.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        KLog.d("position: " + position);
        container.addView(mMenuList.get(position), 0);
        return mMenuList.get(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        KLog.d("onPageSelected : " + position);
        // Ignores positions outside the page list before touching the indicators.
        if(position >= 0 && position < mMenuList.size()){
            doSelectPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Forwards the clicked gift ID to every page so each grid can update its own items; it does
     * nothing if initMenuList has not run yet.
     */
    public void refreshGiftClickState(String ownGiftId)
    {
        if (mMenuList != null)
        {
            for (GiftItemView item : mMenuList)
            {
                item.refreshClickState(ownGiftId);
            }
        }
    }

    private int getIndicatorResID()
    {
        return R.drawable.selector_gift_bottom_indicator;
    }
}
