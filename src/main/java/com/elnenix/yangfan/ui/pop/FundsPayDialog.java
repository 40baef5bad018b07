/*
 * Shows a payment prompt that displays an amount and collects a password from a PayPsdInputView,
 * then hands both to the caller once input is complete. The amount is stored by setPayMoney and
 * written into the view at once, while the close-icon and password listeners are attached only
 * when showDialog() runs. Completing the password or tapping close dismisses the dialog and clears
 * mDialog, so each instance is shown once.
 */
package com.elnenix.yangfan.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayPsdInputView;

public class FundsPayDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mContentView;
    private DialogInterface.OnDismissListener mDismissListener = null;
    private InputCompleteListener mCompleteListener = null;
    private boolean mCanceledOnTouchOutside = false;    //点击外部和返回是否关闭dialog
    /**
     * Kept so that the completion callback returns the same amount that was displayed; it stays
     * null if setPayMoney is never called.
     */
    private String mMoney;

    private FundsPayDialog(Context context) {
        this.mContext = context;
        this.mDialog = new Dialog(context, R.style.CustomDialog);
        this.mContentView = LayoutInflater.from(
                context).inflate(R.layout.funds_pay_dialog_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(context.getResources()
                .getDimensionPixelOffset(R.dimen.custom_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mDialog.addContentView(mContentView, params);

        this.mDialog.setCanceledOnTouchOutside(false);
        //向dialog分发一次返回键的按下和抬起事件
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // mDismissListener is read when the close happens, so the caller hears about closes from
        // the close icon, from password completion, or from an outside touch when that is enabled.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public static FundsPayDialog builder(Context context) {
        return new FundsPayDialog(context);
    }

    public FundsPayDialog setPayMoney(String money) {
        mMoney = money;
        ((TextView) mContentView.findViewById(R.id.pay_dialog_money)).setText(mMoney);
        return this;
    }

    /**
     * Listeners are bound on every call, before the null check, so calling this again after a
     * close rebinds them but shows nothing.
     */
    public void showDialog() {
        mContentView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((PayPsdInputView) mContentView.findViewById(R.id.pay_dialog_input)).
                setPasswordListener(new PayPsdInputView.onPasswordListener() {
                    @Override
                    public void onComplete(String content) {
                        // The dialog is closed before the callback runs, and the amount passed is
                        // mMoney as set by the last setPayMoney call.
                        dismiss();
                        if (mCompleteListener != null)
                            mCompleteListener.onComplete(mMoney, content);
                    }

                    // onEqual and onTextChanged are left empty; only a completed entry triggers
                    // any action here.
                    @Override
                    public void onEqual(String psd) {
                    }

                    @Override
                    public void onTextChanged(String psdOld, int start, int before, int count, boolean textOver) {
                    }
                });

        if (mDialog == null)
            return;

        // The outside-touch flag is applied only here, so set it before calling showDialog.
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public FundsPayDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public FundsPayDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public FundsPayDialog setInputCompleteListener(InputCompleteListener completeListener) {
        this.mCompleteListener = completeListener;
        return this;
    }

    public interface InputCompleteListener {
        void onComplete(String money, String psd);
    }
}
