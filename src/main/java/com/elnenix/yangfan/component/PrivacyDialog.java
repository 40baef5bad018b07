/*
 * Wraps a plain Dialog whose title, scrolling message and two buttons are all built in code by the
 * constructor. Callers attach click listeners to the two buttons, then call showDialog, which also
 * sizes the window, and later call dismiss. Until a listener is attached a button does nothing,
 * and the dialog stays on screen.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * First-launch privacy agreement. It cannot be cancelled by back or an outside touch: the user
 * must press agree (positive) or decline (cancel); the caller decides what each button does and
 * dismisses the dialog itself.
 */
public class PrivacyDialog {

    /**
     * Kept for dp conversion and for the finishing check in showDialog.
     */
    private final Context mContext;
    private final Dialog mDialog;
    private final Button mPositiveBtn;
    private final Button mCancelBtn;

    public PrivacyDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, neither back nor an outside tap closes the dialog; only a listener
        // that calls dismiss does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);

        int pad = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, dp(10));

        TextView title = new TextView(context);
        title.setText("用户协议与隐私政策");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(context);
        message.setText("感谢您使用本应用！我们非常重视您的个人信息和隐私保护。在使用前，请您仔细阅读《用户协议》和《隐私政策》。"
                + "我们会在您同意后，为向您提供资讯、视听、互动等服务收集和使用必要的信息（如设备信息、网络状态），"
                + "未经您的授权不会向第三方提供。您可以在“设置-声明”中查看完整内容。"
                + "\n点击“同意”即表示您已阅读并同意上述协议；点击“不同意”将退出应用。");
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        message.setTextColor(Color.DKGRAY);
        message.setLineSpacing(dp(4), 1f);
        // The message sits in a ScrollView of fixed 220 dp height, so a long text scrolls instead
        // of pushing the buttons off screen.
        ScrollView scroll = new ScrollView(context);
        scroll.addView(message);
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220));
        scrollLp.topMargin = dp(12);
        root.addView(scroll, scrollLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        mCancelBtn = new Button(context);
        mCancelBtn.setText("不同意");
        mPositiveBtn = new Button(context);
        mPositiveBtn.setText("同意");
        // Width 0 with weight 1 each splits the row evenly, with decline on the left and agree on
        // the right.
        buttons.addView(mCancelBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mPositiveBtn, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.topMargin = dp(12);
        root.addView(buttons, btnLp);

        mDialog.setContentView(root);
    }

    private int dp(int value) {
        // Converts dp to whole pixels by truncation, e.g. dp(20) at density 2.75 → 55.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    /** Agree. */
    public void setPositiveButton(View.OnClickListener listener) {
        mPositiveBtn.setOnClickListener(listener);
    }

    /** Decline. */
    public void setCancleButton(View.OnClickListener listener) {
        mCancelBtn.setOnClickListener(listener);
    }

    /** Shows the dialog unless its activity is already finishing. */
    public void showDialog() {
        // Only an Activity context can be checked; any other context always reaches show().
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        mDialog.show();
        Window window = mDialog.getWindow();
        if (window != null) {
            // The window width is 85% of the screen, e.g. 1080 px → 918 px, and the height wraps
            // the content.
            window.setLayout((int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void dismiss() {
        // Guarded so that calling it before showing, or twice, does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
