/*
 * RelativeLayout that animates its own height between 0 and the first positive height it measured.
 * The constructor schedules that measurement with post. expand and collapse set mIsExpand first,
 * and animateToggle reads it to choose the direction. initExpand(false) collapses almost at once
 * for an initial state.
 */
package com.elnenix.yangfan.component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;

public class UMExpandLayout extends RelativeLayout {

    protected Context mContext;
    protected View mLayoutView;

    private long mAnimationDuration;
    private int mViewHeight;
    /**
     * Target state. It is set before animateToggle runs, because that method reads it to pick the
     * direction.
     */
    private boolean mIsExpand;

    public UMExpandLayout(Context context) {
        this(context, null);
    }

    public UMExpandLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UMExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        mContext = context;
        mLayoutView = this;
        mIsExpand = true;
        mAnimationDuration = 300;
        setViewDimensions();
    }

    /**
     * initExpand(true) only records the state. initExpand(false) runs a 10 ms toggle: a 5 ms
     * delay, then a 5 ms animation.
     */
    public void initExpand(boolean isExpand) {
        mIsExpand = isExpand;
        if (!isExpand) {
            animateToggle(10);
        }
    }

    public void setAnimationDuration(long duration) {
        mAnimationDuration = duration;
    }

    private void setViewDimensions() {
        // record the full height once the view has been measured
        mLayoutView.post(new Runnable() {
            @Override
            public void run() {
                // Only the first positive height is kept, so a later measurement taken while
                // collapsed to 0 cannot overwrite it. Until it is captured, mViewHeight is 0 and
                // animations run from 0 to 0.
                if (mViewHeight <= 0) {
                    mViewHeight = mLayoutView.getMeasuredHeight();
                }
            }
        });
    }

    /**
     * Requires the view to already have layout params. requestLayout makes the new height take
     * effect.
     */
    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.requestLayout();
    }

    private void animateToggle(long animationDuration) {
        ValueAnimator anim;
        if (mIsExpand) {
            anim = ValueAnimator.ofFloat(0, mViewHeight);
        } else {
            anim = ValueAnimator.ofFloat(mViewHeight, 0);
        }
        // Half the duration is spent waiting and half animating. With the default 300, the height
        // starts changing after 150 ms and finishes 150 ms later.
        anim.setDuration(animationDuration / 2);
        anim.setStartDelay(animationDuration / 2);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame truncates the animated float to an int pixel height.
                float value = (float) animation.getAnimatedValue();
                setViewHeight(mLayoutView, (int) value);
            }
        });
        anim.start();
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void collapse() {
        KLog.d();
        mIsExpand = false;
        animateToggle(mAnimationDuration);
    }

    public void expand() {
        KLog.d();
        mIsExpand = true;
        animateToggle(mAnimationDuration);
    }

    public void toggleExpand() {
        if (mIsExpand) {
            collapse();
        } else {
            expand();
        }
    }
}
