/*
 * Lets nested children keep horizontal or small drags while this scroll view takes over clearly
 * vertical ones. For each gesture it sums the absolute x and y movement from ACTION_DOWN. A move
 * is intercepted only when the y sum beats the x sum, reaches the touch slop, and
 * setNeedScroll(true) has been called. Other actions get the NestedScrollView default.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

public class JudgeNestedScrollView extends NestedScrollView {
    private float xDistance, yDistance, xLast, yLast;
    private boolean isNeedScroll = false;
    /**
     * The system's minimum drag distance in pixels before a move counts as scrolling.
     */
    private int scaledTouchSlop;

    public JudgeNestedScrollView(Context context) {
        super(context, null);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public JudgeNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        scaledTouchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset for each gesture so totals never carry over from the last one.
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();
                // Sums of absolute step sizes, so back-and-forth motion still adds up. With a slop
                // of 8, moves of (2,5) then (1,5) give x 3 and y 10, so the drag is intercepted if
                // isNeedScroll is true.
                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;
                Log.e("SiberiaDante", "xDistance ：" + xDistance + "---yDistance:" + yDistance);
                // 横向滑动的距离不小于竖向滑动的距离、竖向未超过滑动阈值或不需要滚动时
                if (xDistance >= yDistance
                        || yDistance < scaledTouchSlop
                        || !isNeedScroll) {
                    // 不拦截
                    return false;
                } else {
                    // 这个是需要拦截的
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedScroll(boolean isNeedScroll) {
        this.isNeedScroll = isNeedScroll;
    }
}
