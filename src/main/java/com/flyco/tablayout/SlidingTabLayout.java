/*
 * Draws a horizontally scrolling row of tabs, one per TitleBean in mTitles, with a bar under the
 * current tab. Every call that changes the titles (setViewPager, setTitles) ends in
 * notifyDataSetChanged, which rebuilds all tab views and then calls updateTabSelection to paint
 * text, icon and background for mCurrentTab. With a ViewPager bound, a tap only turns the page,
 * and onPageSelected then updates mCurrentTab, the tab looks and the scroll position; without a
 * pager the tap does this work itself. onDraw places the indicator from mCurrentTab and the child
 * bounds, so each selection change ends in invalidate.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.flyco.tablayout.bean.TitleBean;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.utils.ValueContent;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrollable row of tabs with an indicator under the selected one. The tabs come from a ViewPager
 * (its page titles, or TitleBeans given with it) or from TitleBeans alone (setTitles). A TitleBean
 * shows its text, its icon (selectIcon while selected) or both, after its type (ValueContent).
 * Bound to a ViewPager, the tabs follow the pages and a tap turns the page; a tap always reaches
 * the OnTabSelectListener.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * The selected colour also paints the indicator, as set in the constructor.
     */
    private static final int TEXT_SELECT_COLOR = Color.parseColor("#E53935");
    private static final int TEXT_UNSELECT_COLOR = Color.parseColor("#666666");

    /**
     * Only child of the scroll view; after notifyDataSetChanged child i is the tab for
     * mTitles.get(i).
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TitleBean> mTitles = new ArrayList<>();
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    /**
     * Index of the selected tab; onDraw and scrollToCurrentTab check it against the child count,
     * and setTitles resets it to 0 once it reaches the title count.
     */
    private int mCurrentTab;
    /**
     * Drawable resource for the selected tab's background; 0 leaves every tab background
     * untouched.
     */
    private int mTextSelectBg;
    private final int mTabPadding;
    private final int mIndicatorHeight;
    private final int mIconSize;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport widens the container to the view's width when the tabs are narrower;
        // without setWillNotDraw(false) onDraw, which paints the indicator, would be skipped.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        // Wrapping its width lets the container grow wider than the view so it can scroll.
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Sizes are in px, e.g. at density 1.5 the 12 dp padding becomes 18 px.
        mTabPadding = dp2px(12);
        mIndicatorHeight = dp2px(2);
        mIconSize = dp2px(24);
        mIndicatorPaint.setColor(TEXT_SELECT_COLOR);
    }

    /** Binds the pager; the tab titles are its page titles. */
    public void setViewPager(ViewPager vp) {
        List<TitleBean> titles = new ArrayList<>();
        // A null pager or adapter leaves the list empty, so the row is cleared.
        PagerAdapter adapter = vp == null ? null : vp.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                titles.add(new TitleBean(adapter.getPageTitle(i)));
            }
        }
        setViewPager(vp, titles);
    }

    /** Binds the pager with one TitleBean per page. */
    public void setViewPager(ViewPager vp, List<TitleBean> titles) {
        // Unhook the previous pager so its page changes stop moving this row.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = vp;
        if (vp != null) {
            // Removing first keeps the listener from being added twice when the same pager is
            // bound again.
            vp.removeOnPageChangeListener(this);
            vp.addOnPageChangeListener(this);
            // Start on the pager's page; setTitles still resets it to 0 if it is past the new
            // titles.
            mCurrentTab = vp.getCurrentItem();
        }
        setTitles(titles);
    }

    /** Shows these tabs (without a pager, or replacing the pager's titles). */
    public void setTitles(List<TitleBean> titles) {
        mTitles.clear();
        if (titles != null) {
            mTitles.addAll(titles);
        }
        // E.g. current tab 5 with 3 titles falls back to 0; an empty or null list also gives 0.
        if (mCurrentTab >= mTitles.size()) {
            mCurrentTab = 0;
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTitles.size(); i++) {
            mTabsContainer.addView(createTab(i), new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Repaints the new children; this needs the child count to equal the title count, which
        // the loop above ensures.
        updateTabSelection(mCurrentTab);
    }

    /**
     * Builds one empty tab with the icon as child 0 and the text as child 1; updateTabSelection
     * depends on that order and fills both.
     */
    private View createTab(final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.HORIZONTAL);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(mTabPadding, dp2px(8), mTabPadding, dp2px(8));
        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The icon is 24 dp high and takes its width from the image.
        tab.addView(icon, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mIconSize));
        TextView text = new TextView(getContext());
        text.setSingleLine();
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.addView(text, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on a tab that is not current selects it; a tap on the current one only
                // reports a reselect.
                if (mCurrentTab != position) {
                    if (mViewPager != null) {
                        // onPageSelected does the selection and scrolling once the pager moves.
                        mViewPager.setCurrentItem(position);
                    } else {
                        mCurrentTab = position;
                        updateTabSelection(position);
                        scrollToCurrentTab();
                    }
                    if (mListener != null) {
                        mListener.onTabSelect(position);
                    }
                } else if (mListener != null) {
                    mListener.onTabReselect(position);
                }
            }
        });
        return tab;
    }

    /** Shows tab position as the selected one (text colour, icon, background). */
    public void updateTabSelection(int position) {
        // Reads mTitles by child index, so titles must not change without a rebuild.
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            boolean selected = i == position;
            LinearLayout tab = (LinearLayout) mTabsContainer.getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView text = (TextView) tab.getChildAt(1);
            TitleBean bean = mTitles.get(i);
            int type = bean.getType();
            // TITLE_TYPE_PIC hides the text, TITLE_TYPE_TXT hides the icon, any other type shows
            // both.
            boolean showText = type != ValueContent.TITLE_TYPE_PIC;
            boolean showIcon = type != ValueContent.TITLE_TYPE_TXT;
            // A selected tab uses selectTitle when it is non-empty, else title; a null title shows
            // as empty text.
            String title = selected && !TextUtils.isEmpty(bean.getSelectTitle()) ? bean.getSelectTitle() : bean.getTitle();
            text.setText(title == null ? "" : title);
            text.setTextColor(selected ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
            text.setVisibility(showText ? VISIBLE : GONE);
            // Same fallback for the icon URL; the icon is hidden when the type is text-only or no
            // URL is left.
            String iconUrl = selected && !TextUtils.isEmpty(bean.getSelectIcon()) ? bean.getSelectIcon() : bean.getIcon();
            if (showIcon && !TextUtils.isEmpty(iconUrl)) {
                icon.setVisibility(VISIBLE);
                // Loading through the application context keeps the request off any activity's
                // lifecycle.
                Glide.with(getContext().getApplicationContext()).load(iconUrl).into(icon);
            } else {
                icon.setVisibility(GONE);
            }
            // With no background set, tab backgrounds are never changed here.
            if (mTextSelectBg != 0) {
                if (selected) {
                    tab.setBackgroundResource(mTextSelectBg);
                } else {
                    tab.setBackground(null);
                }
            }
            tab.setSelected(selected);
        }
        // Redraws the indicator under the newly selected tab.
        invalidate();
    }

    /** Scrolls the row so the current tab is in the middle where it can be. */
    public void scrollToCurrentTab() {
        if (mCurrentTab < 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        // Centres the tab: left 600, width 200 and view width 400 give 600 + 100 - 200 = 500; a
        // negative result becomes 0.
        int x = tab.getLeft() + tab.getWidth() / 2 - getWidth() / 2;
        smoothScrollTo(Math.max(0, x), 0);
    }

    /** Back to the first tab, before new titles are bound. */
    public void resetCurrentTab() {
        mCurrentTab = 0;
        // Jumps without animation and does not repaint the tabs.
        scrollTo(0, 0);
    }

    /** New text for the title of tab position. */
    public void updateTitleView(int position, String title) {
        if (position < 0 || position >= mTitles.size()) {
            return;
        }
        // Edits the TitleBean object itself, which the caller's list also holds.
        mTitles.get(position).setTitle(title);
        updateTabSelection(mCurrentTab);
    }

    /** Background drawable of the selected tab. */
    public void setTextSelectBg(int drawableRes) {
        mTextSelectBg = drawableRes;
        updateTabSelection(mCurrentTab);
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        // If the pager is on another page, only the page is turned and onPageSelected repaints;
        // otherwise the tabs are repainted here and the row is not scrolled.
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        } else {
            updateTabSelection(position);
        }
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTitles.size();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes and also for taps and setCurrentTab while a pager is bound.
        mCurrentTab = position;
        updateTabSelection(position);
        scrollToCurrentTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw before the tabs exist or when the index is past them.
        if (mCurrentTab < 0 || mCurrentTab >= mTabsContainer.getChildCount()) {
            return;
        }
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        // The bar spans the tab without its side padding and sits on the view's bottom edge above
        // its bottom padding.
        int left = tab.getLeft() + mTabPadding;
        int right = tab.getRight() - mTabPadding;
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mIndicatorPaint);
    }

    private int dp2px(float dp) {
        // Rounds to the nearest px: 12 dp at density 1.5 gives 18 + 0.5 = 18.5, cut to 18.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
