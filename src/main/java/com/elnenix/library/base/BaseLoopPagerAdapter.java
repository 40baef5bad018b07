package com.elnenix.library.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages can loop and turn by themselves.
 * With two or more items the pager holds two extra pages, a copy of the last item before the
 * first and a copy of the first after the last: pager position 1 is item 0. When the pager comes
 * to rest on a copy it jumps to the real page (looping), or back to the end it came from (no
 * looping). Register the adapter as the pager's OnPageChangeListener too.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final long DEFAULT_DELAY_MILLIS = 5000;

    protected ViewPager mViewPager;
    /** Turn to the next page every delay millis. */
    protected boolean mAutoScroll = true;
    /** Go from the last page on to the first (and back) instead of stopping at the ends. */
    protected boolean mLoopScroll = true;

    private long mDelayMillis = DEFAULT_DELAY_MILLIS;
    private final List<View> mRecycledViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            int count = getPagerCount();
            if (count < 2 || !mAutoScroll) {
                return;
            }
            int current = mViewPager.getCurrentItem();
            if (!mLoopScroll && current >= count) {
                mViewPager.setCurrentItem(1, false);
            } else {
                mViewPager.setCurrentItem(current + 1, true);
            }
            scheduleAutoScroll();
        }
    };

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    scheduleAutoScroll();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeCallbacks(mAutoScrollTask);
                }
            });
        }
    }

    /** Number of items. */
    public abstract int getPagerCount();

    public abstract Object getItem(int position);

    /** View of item position; convertView is a view given back by the pager, or null. */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /** Item position became the current page. */
    public void onPageItemSelected(int position) {
    }

    /** Delay of auto scrolling; 0 or less keeps the default of 5 s. */
    public void setDelayMillis(long delayMillis) {
        mDelayMillis = delayMillis > 0 ? delayMillis : DEFAULT_DELAY_MILLIS;
    }

    /** Item position of a pager position. */
    protected int toItemPosition(int pagerPosition) {
        int count = getPagerCount();
        if (count < 2) {
            return pagerPosition;
        }
        if (pagerPosition == 0) {
            return count - 1;
        }
        if (pagerPosition == count + 1) {
            return 0;
        }
        return pagerPosition - 1;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        scheduleAutoScroll();
    }

    private void scheduleAutoScroll() {
        mHandler.removeCallbacks(mAutoScrollTask);
        if (mAutoScroll && getPagerCount() > 1) {
            mHandler.postDelayed(mAutoScrollTask, mDelayMillis);
        }
    }

    @Override
    public int getCount() {
        int count = getPagerCount();
        return count < 2 ? count : count + 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = mRecycledViews.isEmpty() ? null : mRecycledViews.remove(mRecycledViews.size() - 1);
        View view = getView(toItemPosition(position), convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mRecycledViews.add(view);
    }

    @Override
    public int getItemPosition(Object object) {
        // pages are rebuilt on every data change
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        int count = getPagerCount();
        if (count < 2 || (position > 0 && position <= count)) {
            onPageItemSelected(toItemPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            mHandler.removeCallbacks(mAutoScrollTask);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            int count = getPagerCount();
            int current = mViewPager.getCurrentItem();
            if (count > 1 && current == 0) {
                mViewPager.setCurrentItem(mLoopScroll ? count : 1, false);
            } else if (count > 1 && current == count + 1) {
                mViewPager.setCurrentItem(mLoopScroll ? 1 : count, false);
            }
            scheduleAutoScroll();
        }
    }
}
