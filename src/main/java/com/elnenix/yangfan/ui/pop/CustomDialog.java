/*
 * Builds and shows a fixed-width modal prompt from one inflated layout, through a private
 * constructor reached by builder() and a chain of setters that each return this. Text, color, size
 * and click setters write straight into the inflated views, while the button count and the
 * outside-touch flag are kept in fields and applied only when showDialog() runs. Every close path
 * goes through dismissing the dialog and clearing mDialog, so an instance can be shown and closed
 * once; a later showDialog() returns early. One dismiss listener field is forwarded from the
 * underlying Dialog whenever it closes.
 */
package com.elnenix.yangfan.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnenix.yangfan.R;

/**
 * 这个类是自定义提示框的工具类
 * 提供了 设置提示框 标题|内容及大小颜色属性等 按钮的数量及样式控制
 */
public class CustomDialog {
    private Context mContext;
    private Dialog mDialog;
    private View mContentView;
    //按钮数量 当数量为0的时候不显示
    private int mBtnNum = 0;
    private boolean mCanceledOnTouchOutside = false;    //tip是否可通过返回键或者点击外部关闭
    private DialogInterface.OnDismissListener mDismissListener = null;

    private CustomDialog(Context context) {
        this.mContext = context;
        this.mDialog = new Dialog(context, R.style.CustomDialog);
        this.mContentView = LayoutInflater.from(context).inflate(R.layout.custom_dialog_layout, null);

        // Width comes from the custom_dialog_width dimension in whole pixels and height wraps the
        // content, so a long message makes the dialog taller but never wider.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.custom_dialog_width),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.addContentView(mContentView, params);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // The wrapper reads mDismissListener when the close happens, so setDismissListener works
        // at any point before closing, and a null listener is simply skipped.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public static CustomDialog builder(Context context) {
        return new CustomDialog(context);
    }

    /**
     * mBtnNum is raised once per setCancelBtn or setPositiveBtn call, and it is read only here.
     * With one button the divider is hidden, with two it is shown, and in both cases the bottom
     * bar is made visible; with zero, neither view is touched. Example: calling only
     * setPositiveBtn gives 1, so the divider is GONE.
     */
    public void showDialog() {
        if (mBtnNum > 0) {
            if (mBtnNum == 1) {
                mContentView.findViewById(R.id.custom_bt_divider).setVisibility(View.GONE);
            } else {
                mContentView.findViewById(R.id.custom_bt_divider).setVisibility(View.VISIBLE);
            }
            mContentView.findViewById(R.id.custom_bottom).setVisibility(View.VISIBLE);
        }

        // mDialog is null after any close, so a closed instance cannot be shown again and a new
        // one must come from builder().
        if (mDialog == null)
            return;

        // The flag is applied only at this point, so setCanceledOnTouchOutside must be called
        // before showDialog to have any effect.
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.show();
    }

    /**
     * Does nothing while the dialog is not showing, which leaves mDialog set; once it has closed,
     * the reference is dropped and later calls do nothing.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public CustomDialog setTitle(String title, boolean closeBtnVisible, final BtnClickListener closeBtnListener) {
        //设置标题可见
        mContentView.findViewById(R.id.custom_title).setVisibility(View.VISIBLE);
        //初始化标题并设置其文本
        ((TextView) mContentView.findViewById(R.id.tv_custom_title)).setText(title);
        //初始化关闭图标并根据逻辑进行显示和隐藏
        ImageView mCloseIv = (ImageView) mContentView.findViewById(R.id.iv_close);
        mCloseIv.setVisibility(closeBtnVisible ? View.VISIBLE : View.GONE);
        //设置关闭关闭图标的点击事件
        mCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's callback runs before the dialog closes, so it still sees the dialog
                // on screen; then the same close-and-clear as dismiss() follows.
                if (closeBtnListener != null)
                    closeBtnListener.onBtnClick();

                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.dismiss();
                    mDialog = null;
                }
            }
        });
        return this;
    }

    public CustomDialog setTitleColor(int color) {
        ((TextView) mContentView.findViewById(R.id.tv_custom_title)).setTextColor(color);
        return this;
    }

    public CustomDialog setTitleSize(int size) {
        ((TextView) mContentView.findViewById(R.id.tv_custom_title)).setTextSize(size);
        return this;
    }

    public CustomDialog setMessage(String message) {
        ((TextView) mContentView.findViewById(R.id.custom_message)).setText(message);
        return this;
    }

    public CustomDialog setMessageGravity(int gravity) {
        ((TextView) mContentView.findViewById(R.id.custom_message)).setGravity(gravity);
        return this;
    }

    public CustomDialog setMessagePadding(int left, int top, int right, int bottom) {
        ((TextView) mContentView.findViewById(R.id.custom_message)).setPadding(left, top, right, bottom);
        return this;
    }

    public CustomDialog setMessagePadding(int padding) {
        ((TextView) mContentView.findViewById(R.id.custom_message)).setPadding(padding, padding, padding, padding);
        return this;
    }

    public CustomDialog setMessageColor(int color) {
        ((TextView) mContentView.findViewById(R.id.custom_message)).setTextColor(color);
        return this;
    }

    public CustomDialog setMessageSize(int size) {
        ((TextView) mContentView.findViewById(R.id.custom_message)).setTextSize(size);
        return this;
    }

    /**
     * Each call adds one to the button count that showDialog uses to decide whether the divider is
     * shown.
     */
    public CustomDialog setCancelBtn(String message, final BtnClickListener cancelBtnListener) {
        mBtnNum++;

        TextView textView = (TextView) mContentView.findViewById(R.id.custom_left_bt);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listener first, then dismiss(), so a null listener just closes the dialog.
                if (cancelBtnListener != null)
                    cancelBtnListener.onBtnClick();
                dismiss();
            }
        });

        return this;
    }

    public CustomDialog setCancelBtnColor(int color) {
        ((TextView) mContentView.findViewById(R.id.custom_left_bt)).setTextColor(color);
        return this;
    }

    public CustomDialog setCancelBtnSize(int size) {
        ((TextView) mContentView.findViewById(R.id.custom_left_bt)).setTextSize(size);
        return this;
    }

    /**
     * Same pattern as setCancelBtn for the right-hand button: count it, show it, and close after
     * its listener runs.
     */
    public CustomDialog setPositiveBtn(String message, final BtnClickListener positiveBtnListener) {
        mBtnNum++;

        TextView textView = (TextView) mContentView.findViewById(R.id.custom_right_bt);
        textView.setVisibility(View.VISIBLE);
        textView.setText(message);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveBtnListener != null)
                    positiveBtnListener.onBtnClick();
                dismiss();
            }
        });

        return this;
    }

    public CustomDialog setPositiveBtnColor(int color) {
        ((TextView) mContentView.findViewById(R.id.custom_right_bt)).setTextColor(color);
        return this;
    }

    public CustomDialog setPositiveBtnSize(int size) {
        ((TextView) mContentView.findViewById(R.id.custom_right_bt)).setTextSize(size);
        return this;
    }

    /**
     * Only stored here; showDialog passes it on to the Dialog.
     */
    public CustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public CustomDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public interface BtnClickListener {
        void onBtnClick();
    }
}
