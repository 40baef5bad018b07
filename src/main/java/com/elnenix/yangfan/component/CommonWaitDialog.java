package com.elnenix.yangfan.component;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.android.log.KLog;

/**
 * Modal "please wait" spinner with an optional message. Back closes it and asks the callback to
 * cancel the pending request, unless closing by back was forbidden with setDissmissForbidden.
 * Touches outside never close it.
 */
public class CommonWaitDialog extends Dialog {

    private IWaitDialogCallBack mCallBack;
    private boolean mDismissForbidden = false;

    public CommonWaitDialog(Context context, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        root.setMinimumWidth((int) (100 * density));

        ProgressBar progressBar = new ProgressBar(context);
        root.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(message)) {
            TextView msgTv = new TextView(context);
            msgTv.setText(message);
            msgTv.setTextColor(Color.WHITE);
            msgTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            msgTv.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = (int) (10 * density);
            root.addView(msgTv, lp);
        }
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setCallBack(IWaitDialogCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * true: the back key no longer closes the dialog (for requests that must not be abandoned).
     */
    public void setDissmissForbidden(boolean forbidden) {
        mDismissForbidden = forbidden;
    }

    @Override
    public void onBackPressed() {
        if (mDismissForbidden) {
            KLog.d("wait dialog 禁止返回键关闭");
            return;
        }
        if (mCallBack != null) {
            mCallBack.cancelRequest();
        }
        dismiss();
    }

    /**
     * Told when the user closes the dialog with back, so the request it waits for can be cancelled.
     */
    public interface IWaitDialogCallBack {
        void cancelRequest();
    }
}
