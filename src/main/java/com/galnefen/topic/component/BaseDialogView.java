/*
 * Base for full-screen dialogs. A subclass calls show with a layout id, binds its views in
 * initView, and releases them in dimissView, which dimiss calls. A single dialog field is created
 * by show and cleared by dimiss, so isShowing reports false both before the first show and after
 * dimiss.
 */
package com.galnefen.topic.component;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galnefen.topic.R;

public abstract class BaseDialogView implements View.OnClickListener{

    /**
     * Used to inflate the layout and to build the dialog, so it must be a context that can host a
     * dialog.
     */
    protected Context mContext;

    public BaseDialogView(Context context) {
        this.mContext = context;
    }

    private AlertDialog dialog = null;


    protected void show(int layoutId) {
        View view = LayoutInflater.from(this.mContext).inflate(layoutId, null);
        // initView runs on the freshly inflated view before the dialog exists, so subclasses can
        // bind and fill views first.
        this.initView(view);
        this.dialog = new AlertDialog.Builder(this.mContext, R.style.PayDialog).create();
        this.dialog.show();
        // The content view is set only after show(), and the window size is set after that.
        this.dialog.setContentView(view);
        this.dialog.setCancelable(true);

        if (this.dialog.getWindow() != null) {
            this.dialog.getWindow().setLayout(-1, -1);
            this.dialog.getWindow().clearFlags(131072);
        }
    }

    /**
     * 对话框是否正在展示
     *
     * @return
     */
    public boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }

    /**
     * 隐藏对话框
     */
    public void dimiss() {
        // dimissView runs whenever a dialog was created, even if it was already cancelled. Clearing
        // the reference makes the next show() build a new dialog.
        if (this.dialog != null) {
            if (this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            this.dimissView();
            this.dialog = null;
        }
    }

    protected abstract void initView(View rootview);

    protected abstract void dimissView();


}
