/*
 * Builds a grey vertical panel in code: a block of three option TextViews, then a 取消 button set 8
 * dp lower. Each addButtonX call fills one fixed slot with text and a listener and makes it
 * visible, so the buttons keep their slot order whatever order they are set in, and an unset slot
 * stays GONE. Every button, 取消 included, calls dismiss, and the option buttons do so before
 * calling their listener.
 */
package com.galnefen.android.components;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom menu of up to three option buttons above a 取消 button. A button dismisses the menu, then
 * calls its listener. Buttons not set stay hidden.
 */
public class BottomButtonMenu extends BottomMenuWindow {

    private final TextView firstBtn;
    private final TextView secondBtn;
    private final TextView thirdBtn;

    public BottomButtonMenu(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        LinearLayout options = new LinearLayout(activity);
        options.setOrientation(LinearLayout.VERTICAL);
        firstBtn = addButton(options);
        secondBtn = addButton(options);
        thirdBtn = addButton(options);
        root.addView(options);

        // Added straight to the root, below the options block; its 8 dp top margin leaves a grey
        // band.
        TextView cancelBtn = addButton(root);
        ((LinearLayout.LayoutParams) cancelBtn.getLayoutParams()).topMargin = dp(8);
        cancelBtn.setText("取消");
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mActivity.getResources().getDisplayMetrics());
    }

    private TextView addButton(LinearLayout parent) {
        TextView btn = new TextView(mActivity);
        btn.setGravity(Gravity.CENTER);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        btn.setTextColor(Color.parseColor("#333333"));
        btn.setBackgroundColor(Color.WHITE);
        btn.setVisibility(View.GONE);
        // Each button is 50 dp high, e.g. 100 px at density 2.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50));
        // The 1 px gap lets the root's #F2F2F2 show as a thin line between buttons.
        lp.bottomMargin = 1;
        parent.addView(btn, lp);
        return btn;
    }

    /**
     * Binding a slot again replaces its text and listener.
     */
    private void bind(TextView btn, final MenuClickedListener listener, String text) {
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu closes first, then the listener runs; a null listener only closes it.
                dismiss();
                if (listener != null) {
                    listener.onMenuClicked();
                }
            }
        });
    }

    public void addButtonFirst(MenuClickedListener listener, String text) {
        bind(firstBtn, listener, text);
    }

    public void addButtonSecond(MenuClickedListener listener, String text) {
        bind(secondBtn, listener, text);
    }

    public void addButtonThird(MenuClickedListener listener, String text) {
        bind(thirdBtn, listener, text);
    }
}
