package com.galnefen.android.components;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup that slides in at the bottom of an activity, full width, and dims the screen behind it
 * while shown. Subclasses set their layout with setContentView(int) and find views through
 * getContentView().
 */
public class BottomMenuWindow extends PopupWindow {

    public interface MenuClickedListener {
        void onMenuClicked();
    }

    private static final float DIM_ALPHA = 0.5f;

    protected Activity mActivity;

    public BottomMenuWindow(Activity activity) {
        this(activity, false);
    }

    /**
     * @param needInput true when the content holds an input field: the window takes focus and the
     *                  keyboard pushes it up
     */
    public BottomMenuWindow(Activity activity, boolean needInput) {
        super(activity);
        mActivity = activity;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (needInput) {
            setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(1f);
            }
        });
    }

    public void setContentView(int layoutResId) {
        setContentView(LayoutInflater.from(mActivity).inflate(layoutResId, null));
    }

    public void show() {
        if (mActivity.isFinishing()) {
            return;
        }
        setBackgroundAlpha(DIM_ALPHA);
        showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha;
        mActivity.getWindow().setAttributes(lp);
    }
}
