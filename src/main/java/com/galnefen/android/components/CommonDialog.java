/*
 * Wraps an android Dialog whose content tree is built in code: the constructor stacks a title, a
 * message, a holder for a caller's view and a button row in a rounded white column, with each text
 * part hidden until its setter runs. Setters then fill that tree, button setters attach a click
 * handler that dismisses before calling back, and showDialog and dismiss forward to the Dialog.
 * Window sizing in setDialog and the Dialog's cancel and dismiss listeners pass straight through.
 */
package com.galnefen.android.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.R;
import com.galnefen.android.log.KLog;

/**
 * 通用对话框: optional title, a message, an optional view of the caller's, and a cancel and a
 * positive button (each shown once set). A button first dismisses the dialog, then calls its
 * listener. The views are built in code; the button row has the id R.id.operation_layout.
 */
public class CommonDialog {

    public interface BtnClickedListener {
        void onBtnClicked();
    }

    private final Context mContext;
    /**
     * Only written to the log in showDialog; null logs an empty tag.
     */
    private final String mTag;
    private final Dialog mDialog;
    private final LinearLayout contentView;
    private final TextView titleTv;
    private final TextView messageTv;
    private final FrameLayout selfDefineLayout;
    private final LinearLayout operationLayout;
    private final TextView cancelBtn;
    private final TextView positiveBtn;
    /**
     * The last view given to addView; null until then.
     */
    private View selfDefineView;

    public CommonDialog(Context context) {
        this(context, null);
    }

    /**
     * @param tag names the caller in the log (e.g. the activity's class name)
     */
    public CommonDialog(Context context, String tag) {
        mContext = context;
        mTag = tag;
        mDialog = new Dialog(context);
        // Must run before setContentView, because a window feature has to be requested before
        // content is added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        contentView.setBackground(bg);
        // Keeps the dialog at least 270 dp wide, even for short text.
        contentView.setMinimumWidth(dp(270));

        titleTv = newText(17, Color.BLACK);
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setPadding(dp(20), dp(18), dp(20), 0);
        titleTv.setVisibility(View.GONE);
        contentView.addView(titleTv, matchWrap());

        messageTv = newText(15, Color.parseColor("#333333"));
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(dp(20), dp(20), dp(20), dp(20));
        // Hidden so that a dialog with no message shows no empty padded block; setMessage makes it
        // visible.
        messageTv.setVisibility(View.GONE);
        contentView.addView(messageTv, matchWrap());

        selfDefineLayout = new FrameLayout(context);
        contentView.addView(selfDefineLayout, matchWrap());

        operationLayout = new LinearLayout(context);
        // The id lets code that holds only getContentView() find the button row.
        operationLayout.setId(R.id.operation_layout);
        operationLayout.setOrientation(LinearLayout.HORIZONTAL);
        cancelBtn = newButton(Color.parseColor("#666666"));
        positiveBtn = newButton(Color.parseColor("#2A7FFF"));
        // Each button has width 0 and weight 1, so two visible buttons split the row evenly, and
        // when one is GONE the other fills it.
        operationLayout.addView(cancelBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        operationLayout.addView(positiveBtn, new LinearLayout.LayoutParams(0, dp(48), 1));
        contentView.addView(operationLayout, matchWrap());

        mDialog.setContentView(contentView);
        if (mDialog.getWindow() != null) {
            // Replaces the window's default background with a drawable that has no color set, so
            // the rounded white column frames the dialog; the null check covers a dialog with no
            // window.
            mDialog.getWindow().setBackgroundDrawable(new GradientDrawable());
        }
    }

    private int dp(float value) {
        // The result is truncated toward zero: at density 2.75, dp(8) is 22 px and dp(270) is 742
        // px (from 742.5).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private static LinearLayout.LayoutParams matchWrap() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView newText(int sp, int color) {
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private TextView newButton(int color) {
        TextView btn = newText(16, color);
        btn.setGravity(Gravity.CENTER);
        // Buttons start hidden; bindButton shows one once it is bound.
        btn.setVisibility(View.GONE);
        return btn;
    }

    private void bindButton(TextView btn, final BtnClickedListener listener, String text) {
        btn.setText(text);
        btn.setVisibility(View.VISIBLE);
        // Re-enables the button in case setSingleButtonChat disabled it earlier.
        btn.setEnabled(true);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means that a listener which opens another dialog or finishes
                // the activity runs after this dialog is gone; with a null listener the button
                // only dismisses.
                dismiss();
                if (listener != null) {
                    listener.onBtnClicked();
                }
            }
        });
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public View getContentView() {
        return contentView;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitle(int titleResId) {
        setTitle(mContext.getString(titleResId));
    }

    /**
     * The title stays hidden until this is called.
     */
    public void showDialogTitle() {
        titleTv.setVisibility(View.VISIBLE);
    }

    public void setTilteGravity(int gravity) {
        titleTv.setGravity(gravity);
    }

    public void setMessage(String message) {
        // Setting a message also makes it visible, unlike the title.
        messageTv.setText(message);
        messageTv.setVisibility(View.VISIBLE);
    }

    public void setMessage(int messageResId) {
        setMessage(mContext.getString(messageResId));
    }

    /**
     * The message as the dialog's main text: larger and bold.
     */
    public void setMainMessage(String message) {
        setMessage(message);
        // Applied after setMessage; a later setMessageTxtSize call replaces the 17 sp.
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        messageTv.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setMessageTxtSize(int sp) {
        messageTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setPositiveButton(BtnClickedListener listener, String text) {
        bindButton(positiveBtn, listener, text);
    }

    /**
     * paintFlags are added to the button text's paint, e.g. Paint.UNDERLINE_TEXT_FLAG (0x08).
     */
    public void setPositiveButton(BtnClickedListener listener, String text, int paintFlags) {
        setPositiveButton(listener, text);
        // The flags are ORed in, so the flags the TextView already has stay set.
        positiveBtn.setPaintFlags(positiveBtn.getPaintFlags() | paintFlags);
    }

    public void setPositiveButton(BtnClickedListener listener, int textResId) {
        setPositiveButton(listener, mContext.getString(textResId));
    }

    public void setCancleButton(BtnClickedListener listener, String text) {
        bindButton(cancelBtn, listener, text);
    }

    public void setCancleButton(BtnClickedListener listener, int textResId) {
        setCancleButton(listener, mContext.getString(textResId));
    }

    /**
     * One button only (the cancel slot), e.g. a count-down label; enable false makes it inert.
     * May be called again to update the text.
     */
    public void setSingleButtonChat(BtnClickedListener listener, String text, boolean enable) {
        // Hiding the positive slot lets the cancel button take the whole row through its weight.
        positiveBtn.setVisibility(View.GONE);
        bindButton(cancelBtn, listener, text);
        // This runs after bindButton, which always enables the button, so enable false wins; a
        // disabled button ignores clicks.
        cancelBtn.setEnabled(enable);
    }

    public void setPositiveBtnTextColorDate(int color) {
        positiveBtn.setTextColor(color);
    }

    public void setOperationLayoutVisiblity(int visibility) {
        operationLayout.setVisibility(visibility);
    }

    public void addView(View view) {
        // The holder keeps one custom view: each new call replaces the previous one.
        selfDefineLayout.removeAllViews();
        selfDefineView = view;
        selfDefineLayout.addView(view);
    }

    public void addView(int layoutResId) {
        // The view is inflated against the holder but not attached, so the layout root's size
        // attributes become FrameLayout params; addView(View) then attaches it once.
        addView(LayoutInflater.from(mContext).inflate(layoutResId, selfDefineLayout, false));
    }

    public View getSelfDifineView() {
        // This is the same view that addView last took, so a caller can look up children inside
        // it.
        return selfDefineView;
    }

    /**
     * Sizes the window to 80% of the screen width.
     */
    public void setDialog() {
        Window window = mDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // For example, a screen 1080 px wide gives 864 px.
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8f);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        mDialog.setOnCancelListener(listener);
    }

    public void showDialog() {
        KLog.d("showDialog " + (mTag == null ? "" : mTag));
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public void dismiss() {
        // The guard makes dismiss() do nothing when the dialog is not showing, whether it is
        // called from a button click or by a caller.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
