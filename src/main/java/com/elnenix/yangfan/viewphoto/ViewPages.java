package com.elnenix.yangfan.viewphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.log.KLog;

/**
 * ViewPager for zoomable photos. A pinch that lifts fingers in quick succession can leave the
 * pager's own drag tracking with a pointer index that no longer exists; that event is dropped
 * instead of crashing the viewer.
 */
public class ViewPages extends ViewPager {

    public ViewPages(Context context) {
        super(context);
    }

    public ViewPages(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            KLog.e(e);
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            KLog.e(e);
            return false;
        }
    }
}
