/*
 * A ViewPager whose swiping can be turned off, either by an XML attribute or by setNoScroll. When
 * swiping is off, both touch hooks return false, so the pager neither intercepts nor handles
 * drags. Page changes made in code still work.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.elnenix.yangfan.R;

/**
 * 类描述
 * 可以生效自定义方法，禁止左右滑动
 */
public class ScrollableViewPager extends ViewPager {
    private boolean noScroll = false;

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the first attribute of the ScrollableViewPager styleable. With null attrs, as from
        // the one-argument constructor, the default of false applies.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ScrollableViewPager);
        noScroll = a.getBoolean(0, false);
        a.recycle();
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public ScrollableViewPager(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }
}
