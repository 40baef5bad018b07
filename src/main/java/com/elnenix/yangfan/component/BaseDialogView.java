/*
 * Builds and shows a full-window AlertDialog around a layout that subclasses supply. show inflates
 * the layout and passes it to initView before any dialog exists. It then creates and shows the
 * dialog and installs the content view. A user dismissal (through the dismiss listener) and a call
 * to dimiss() both run dimissView and drop the dialog reference, so isShowing reports false
 * afterwards.
 */
package com.elnenix.yangfan.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.elnenix.yangfan.R;

public abstract class BaseDialogView implements View.OnClickListener {

    protected Context mContext;
    private AlertDialog dialog = null;

    public BaseDialogView(Context c) {
        this.mContext = c;
    }

    protected void show(int layoutId) {
        View contentView = LayoutInflater.from(mContext).inflate(layoutId, null);
        initView(contentView);

        dialog = new AlertDialog.Builder(mContext, R.style.PayDialog).create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // The identity check ties the callback to the dialog that is current when it
                // fires. If show was called again meanwhile, an older dialog's dismissal does not
                // clear the newer one.
                if (d == dialog) {
                    dimissView();
                    dialog = null;
                }
            }
        });
        dialog.show();
        dialog.setContentView(contentView);
        dialog.setCancelable(true);

        if (null != dialog.getWindow()) {
            // A value of -1 for both width and height is the Android layout value for filling the
            // parent, so the dialog window spans the whole screen area.
            dialog.getWindow().setLayout(-1, -1);
            dialog.getWindow().clearFlags(131072);
        }
    }

    /**
     * 初始化
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 删除View
     */
    protected abstract void dimissView();

    /**
     * 对话框是否已在显示
     *
     * @return
     */
    public boolean isShowing() {
        if (dialog != null) return dialog.isShowing();
        else return false;
    }

    /**
     * 取消
     */
    public void dimiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dimissView();
            // If the dismiss callback arrives after this line, its identity check fails because
            // dialog is already null, so dimissView does not run a second time.
            dialog = null;
        }
    }

}
