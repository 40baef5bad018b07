/*
 * Shows a report sheet with four report reasons and a cancel button, inside a Dialog built once in
 * the constructor. Each reason button calls the matching ReportInterFace method on the caller's
 * listener and then dismisses. Cancel, and taps on the sheet's background, only dismiss. Once
 * dismiss() has closed a showing dialog, it also drops the Dialog reference, so from then on
 * show() does nothing and isShowing() returns false; a new ReportDialog is needed.
 */
package com.elnenix.yangfan.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;

/**
 * 功能描述: 举报弹出框
 */

public class ReportDialog {

    /**
     * Set to null by dismiss() after it closes a showing dialog; show() and isShowing() check for
     * that.
     */
    private Dialog dialog = null;
    private Context mContext;
    private View aniView;
    private Button marketingBtn,smuttyBtn,regionBtn,otherBtn,cancleBtn;
    /**
     * The four reason buttons call this with no null check, so the constructor must receive a
     * non-null listener.
     */
    private ReportInterFace mInterface;

    /**
     * One method per report reason; a reason tap calls exactly one of them, before the dialog
     * closes.
     */
    public interface ReportInterFace{
        void marketingEvent();
        void smuttyEvent();
        void regionEvent();
        void otherEvent();
    }

    public ReportDialog(Context context, ReportInterFace reportInterFace){
        mInterface = reportInterFace;
        mContext = context;
        // Inflated with no parent, so the XML root's layout params are ignored and the ones passed
        // to addContentView below apply.
        aniView = LayoutInflater.from(context).inflate(R.layout.report_layout,null);
        marketingBtn = (Button)aniView.findViewById(R.id.marketing_btn);
        smuttyBtn = (Button)aniView.findViewById(R.id.smutty_btn);
        regionBtn = (Button)aniView.findViewById(R.id.region_btn);
        otherBtn = (Button)aniView.findViewById(R.id.other_btn);
        cancleBtn = (Button)aniView.findViewById(R.id.report_btn_cancel);

        // Clicks on the root view itself close the sheet; the child buttons consume their own
        // clicks, so this fires for taps around them.
        aniView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        marketingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), so the listener still sees the dialog
                // showing.
                mInterface.marketingEvent();
                dismiss();
            }
        });
        smuttyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.smuttyEvent();
                dismiss();
            }
        });
        regionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.regionEvent();
                dismiss();
            }
        });
        otherBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterface.otherEvent();
                dismiss();
            }
        });
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog = new Dialog(context, R.style.sharedialg_transparentFrameWindowStyle);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.sharedialog_bottom_menu_windown_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Uses the y from CommonUtil.getDeviceSize as the vertical offset and its x as the window
        // width, with x offset 0.
        wl.y = CommonUtil.getDeviceSize(this.mContext).y;
        wl.width = CommonUtil.getDeviceSize(this.mContext).x;
        // Applies the edited attributes to the window before the content view is added.
        dialog.onWindowAttributesChanged(wl);
        // A touch outside cancels through the Dialog itself, not through dismiss(), so the
        // reference is kept and show() can bring it back.
        dialog.setCanceledOnTouchOutside(true);
        dialog.addContentView(aniView, lp);
    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }

    public boolean isShowing(){
        boolean isShowing = false;
        if(null != dialog){
            isShowing = dialog.isShowing();
        }
        return isShowing;
    }

    public void dismiss() {
        // Only acts while the dialog is showing; on a hidden or already dismissed instance this is
        // a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
