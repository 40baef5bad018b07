/*
 * Shows a wrong-password notice with three buttons whose meaning depends on how many attempts
 * remain. The remaining and total counts and an optional customer phone are stored by setters, and
 * showDialog() uses them to pick one of two layouts: locked when none remain, retry otherwise. The
 * class itself handles clicks on all three buttons, closing the dialog first and then calling the
 * matching BtnClickListener method. Closing clears mDialog, so each instance is shown once.
 */
package com.elnenix.yangfan.ui.pop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class PasswordErrorDialog implements View.OnClickListener {
    private Context mContext;
    private Dialog mDialog;
    private View mContentView, mSecondDivider;
    private DialogInterface.OnDismissListener mDismissListener = null;
    private BtnClickListener mClickListener = null;
    private boolean mCanceledOnTouchOutside = false;    //点击外部和返回是否关闭dialog
    /**
     * Both are 0 when setRemainAndTotalNum is never called, which sends showDialog into the locked
     * branch.
     */
    private int mRemain, mTotal;
    private String mCustomerPhone;

    private PasswordErrorDialog(Context context) {
        this.mContext = context;
        this.mDialog = new Dialog(context, R.style.CustomDialog);
        this.mContentView = LayoutInflater.from(
                context).inflate(R.layout.psd_error_dialog_layout, null);
        // Held as a field because showDialog hides or shows it together with the third button.
        mSecondDivider = mContentView.findViewById(R.id.second_divider);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(context.getResources()
                .getDimensionPixelOffset(R.dimen.custom_dialog_width), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.mDialog.addContentView(mContentView, params);

        this.mDialog.setCanceledOnTouchOutside(false);
        //向dialog分发一次返回键的按下和抬起事件
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        mDialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.onDismiss(dialog);
                }
            }
        });
    }

    public static PasswordErrorDialog builder(Context context) {
        return new PasswordErrorDialog(context);
    }

    public PasswordErrorDialog setRemainAndTotalNum(int remain, int total) {
        mRemain = remain;
        mTotal = total;
        return this;
    }

    public PasswordErrorDialog setCustomerPhone(String phone) {
        this.mCustomerPhone = phone;
        return this;
    }

    public void showDialog() {
        TextView title = (TextView) mContentView.findViewById(R.id.psd_error_title);
        TextView message = (TextView) mContentView.findViewById(R.id.psd_error_message);
        TextView first = (TextView) mContentView.findViewById(R.id.first_btn);
        TextView second = (TextView) mContentView.findViewById(R.id.second_btn);
        TextView third = (TextView) mContentView.findViewById(R.id.third_btn);

        // Zero remaining selects the locked texts; the third button is offered only when a phone
        // is set, and then it acts as the link. Example: remain 0 with an empty phone hides the
        // third button and its divider, which leaves two buttons.
        if (mRemain == 0) {
            title.setText(R.string.psd_error_title_2);
            message.setText(R.string.psd_error_message_2);
            if (TextUtils.isEmpty(mCustomerPhone)) {
                third.setVisibility(View.GONE);
                mSecondDivider.setVisibility(View.GONE);
            } else {
                third.setVisibility(View.VISIBLE);
                mSecondDivider.setVisibility(View.VISIBLE);
                third.setText(R.string.psd_link);
            }
        } else {
            // Retry state: the title is formatted with the remaining count and the message with
            // the total count inside a colored font tag. Example: remain 2, total 5 puts 2 in the
            // title and 5 in the message.
            title.setText(String.format(mContext.getString(R.string.psd_error_title_1), mRemain));
            String source = "当日连续输错<font color='#DE3031'>%1$d</font>次您的支付密码将被锁定一天";
            Spanned spanned = Html.fromHtml(String.format(source, mTotal));
            message.setText(spanned);
            third.setVisibility(View.VISIBLE);
            mSecondDivider.setVisibility(View.VISIBLE);
            third.setText(R.string.psd_retry);
        }

        // This object handles all three buttons, and onClick routes each click by view id.
        first.setOnClickListener(this);
        second.setOnClickListener(this);
        third.setOnClickListener(this);

        // After any close mDialog is null, so a second call only updates the texts and shows
        // nothing.
        if (mDialog == null)
            return;

        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.show();
    }

    public void diamiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    public PasswordErrorDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public PasswordErrorDialog setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.mDismissListener = dismissListener;
        return this;
    }

    public PasswordErrorDialog setBtnClickListener(BtnClickListener clickListener) {
        this.mClickListener = clickListener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // Every branch closes the dialog before it notifies the listener.
        switch (view.getId()) {
            case R.id.first_btn:
                diamiss();
                if (mClickListener != null)
                    mClickListener.onCancel();
                break;
            case R.id.second_btn:
                diamiss();
                if (mClickListener != null)
                    mClickListener.onForget();
                break;
            case R.id.third_btn:
                diamiss();
                // The unbraced if/else below sits wholly under this null check. mRemain is read at
                // click time: zero sends onLink with the stored phone, and any other value sends
                // onRetry. Because the third button is hidden when remain is 0 and no phone is
                // set, onLink gets a non-empty phone unless the counts or phone are changed after
                // showing.
                if (mClickListener != null)
                    if (mRemain == 0) {
                        mClickListener.onLink(mCustomerPhone);
                    } else {
                        mClickListener.onRetry();
                    }
                break;
        }
    }

    public interface BtnClickListener {
        void onCancel();

        void onForget();

        void onLink(String phone);

        void onRetry();
    }
}
