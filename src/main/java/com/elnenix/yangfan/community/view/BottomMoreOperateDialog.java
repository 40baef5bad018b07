/*
 * Shows a bottom menu with copy, delete and cancel entries. Callers chain the setters to store the
 * text to copy, the subject id to delete, whether delete is visible, and a listener. A tap on any
 * entry closes the menu. Copy or delete then hands the stored value to the listener, while cancel
 * only closes.
 */
package com.elnenix.yangfan.community.view;

import android.app.Activity;
import android.view.View;

import com.galnefen.android.components.BottomMenuWindow;
import com.elnenix.yangfan.R;

/**
 * 更多操作（复制、删除）的底部弹窗
 */
public class BottomMoreOperateDialog extends BottomMenuWindow implements View.OnClickListener {

    private String mCopyTxt;
    private String mSubjectId;
    private BottomMoreOperateListener mListener;

    public BottomMoreOperateDialog(Activity activity) {
        super(activity);
        // The content view must be set before initView, which looks up the three entries inside
        // it.
        setContentView(R.layout.bbs_bottom_more_operate_layout);
        initView();
    }

    private void initView() {
        getContentView().findViewById(R.id.bottom_operate_copy).setOnClickListener(this);
        getContentView().findViewById(R.id.bottom_operate_delete).setOnClickListener(this);
        getContentView().findViewById(R.id.bottom_operate_cancel).setOnClickListener(this);
    }

    public BottomMoreOperateDialog setCopyTxt(String copyTxt) {
        mCopyTxt = copyTxt;
        return this;
    }

    public BottomMoreOperateDialog setDeleteSubjectId(String subjectId) {
        mSubjectId = subjectId;
        return this;
    }

    /**
     * GONE rather than INVISIBLE removes the entry from layout, so the remaining entries close up
     * without a gap.
     */
    public BottomMoreOperateDialog isShowDeleteOperate(boolean isShow) {
        getContentView().findViewById(R.id.bottom_operate_delete).setVisibility(isShow ? View.VISIBLE : View.GONE);
        return this;
    }

    public BottomMoreOperateDialog setBottomMoreOperateListener(BottomMoreOperateListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_operate_copy:
                // The menu is dismissed before the listener runs. Without a listener the tap only
                // closes it, and a value never set reaches the listener as null.
                dismiss();
                if (mListener != null) mListener.onCopy(mCopyTxt);
                break;
            case R.id.bottom_operate_delete:
                dismiss();
                if (mListener != null) mListener.onDelete(mSubjectId);
                break;
            case R.id.bottom_operate_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 复制、删除操作的回调
     */
    public interface BottomMoreOperateListener {
        void onCopy(String copyCont);

        void onDelete(String subjectId);
    }
}
