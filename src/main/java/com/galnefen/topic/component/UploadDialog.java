/*
 * A non-cancelable progress dialog for uploads whose layout depends on DialogType: only_content
 * inflates a plain layout, content_with_attach one with a cancel button, two texts and a progress
 * bar. Those views are looked up only for content_with_attach. setMaxProgressValue and
 * setCurProgressValue show plain counts and do nothing for only_content. setUploadTotalCount,
 * updateUploadIndex and updateUploadProgress instead show a per-file percentage plus an
 * index/total text. Callers create it, then call showDialog(), push progress, and finally call
 * dismissDialog().
 */
package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galnefen.topic.R;

public class UploadDialog {

    public enum DialogType{
        only_content,
        content_with_attach,
    }

    /**
     * Decides which views exist; it is set once in the constructor.
     */
    private DialogType curType = DialogType.only_content;

    private Context mContext;

    private Dialog dialog;

    private View contentView;

    private TextView tv_cancel;//取消上传按钮
    private TextView tv_upload_sum;//总上传进度
    private TextView tv_uploading_num;//当前已经上传数量
    private ProgressBar pb_uploading;//当前上传进度

    public UploadDialog(Context mContext,DialogType type) {
        this.mContext = mContext;
        this.curType = type;
        dialog = new Dialog(mContext, R.style.UploadingDialog);
        ViewGroup.LayoutParams dialogParam = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (type){
            case only_content:{
                contentView = LayoutInflater.from(mContext).inflate(R.layout.topic_dialog_upload_onlycontent_layout,null);
                dialog.addContentView(contentView, dialogParam);
            }
                break;
            case content_with_attach:{
                contentView = LayoutInflater.from(mContext).inflate(R.layout.topic_dialog_uploading_layout,null);
                tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                tv_upload_sum = (TextView) contentView.findViewById(R.id.tv_upload_sum);
                tv_uploading_num = (TextView) contentView.findViewById(R.id.tv_uploading_num);
                pb_uploading = (ProgressBar) contentView.findViewById(R.id.pb_uploading);
                dialog.addContentView(contentView, dialogParam);
            }
                break;
        }
        // A fully transparent window background, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Neither the back key nor an outside touch closes it, so closing is left to
        // dismissDialog().
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
    }

    /**
     * With content_with_attach, setMaxProgressValue(9) sets the bar range to 0–9 and puts 9 into
     * the total text.
     */
    public void setMaxProgressValue(int max){
        if(curType == DialogType.content_with_attach){
            pb_uploading.setMax(max);
            tv_upload_sum.setText(mContext.getResources().getString(R.string.topic_comment_attach_sum,max));
        }
    }

    public void setCurProgressValue(int curIndex){
        if(curType == DialogType.content_with_attach){
            pb_uploading.setProgress(curIndex);
            tv_uploading_num.setText(mContext.getResources().getString(R.string.topic_comment_attach_uploading_cunt,curIndex));
        }
    }

    /**
     * tv_cancel is only found for content_with_attach; with only_content it is null, so call this
     * only for the attach type.
     */
    public void setCancelClick(final onCancelClickListener listener){
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onCancel();
                }
            }
        });
    }

    public Dialog getDialog(){
        return dialog;
    }

    public void showDialog(){
        getDialog().show();
    }

    public boolean isShowing(){
        if(dialog != null){
            return dialog.isShowing();
        }
        return false;
    }

    public interface onCancelClickListener{
        void onCancel();
    }

    public void dismissDialog(){
        if(dialog != null){
            dialog.dismiss();
        }
    }

    private int uploadCount;
    /**
     * Switches the bar to a 0–100 scale per file, and the count feeds the index/total text; like
     * the two methods below, it does not check curType, so it needs content_with_attach.
     */
    public void setUploadTotalCount(int count){
        uploadCount = count;
        pb_uploading.setMax(100);
        tv_uploading_num.setText(mContext.getResources().getString(R.string.topic_comment_attach_uploading_tip));
    }

    /**
     * After setUploadTotalCount(3), updateUploadIndex(2) shows "2/3" and resets the bar to 0 for
     * the next file.
     */
    public void updateUploadIndex(int index){
        tv_upload_sum.setText(String.format("%d/%d",index,uploadCount));
        pb_uploading.setProgress(0);
    }

    /**
     * Takes a percentage of the current file, since setUploadTotalCount set the maximum to 100.
     */
    public void updateUploadProgress(int progress){
        pb_uploading.setProgress(progress);
    }
}
