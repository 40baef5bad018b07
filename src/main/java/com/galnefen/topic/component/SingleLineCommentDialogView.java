/*
 * Builds a full-screen comment input dialog on demand. Each show() closes any previous dialog,
 * inflates a fresh layout and raises the keyboard once the edit field is ready. Typing updates a
 * remaining-character counter and enables send only for non-empty text. Send hands the text to
 * OnSendCommentlistener, clears it and dismisses, and a tap on the background also dismisses.
 */
package com.galnefen.topic.component;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnefen.topic.R;

public class SingleLineCommentDialogView implements View.OnClickListener {
    private EditText mCommentTxt;
    private TextView mCommentSend;
    private Context mContext;
    private OnSendCommentlistener mListener;
    /**
     * Latest text of the field, refreshed on each edit and cleared after send.
     */
    private String mCommentString;
    private Dialog dialog;
    private TextView mTxtCount;


    public SingleLineCommentDialogView(Context context, OnSendCommentlistener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * 隐藏输入法
     */
    private void hideInput() {
        // Uses the field's window token, so it must run before the dialog is dismissed.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mCommentTxt.getWindowToken(), 0);
    }

    /**
     * 弹出输入法
     */
    private void showInput() {
        mCommentTxt.setFocusable(true);
        mCommentTxt.setFocusableInTouchMode(true);
        // The field must hold focus before showSoftInput, which attaches the keyboard to a focused
        // view.
        mCommentTxt.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(mCommentTxt, 2);
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

    public void show() {
        // Any dialog still showing is closed first, so only one exists at a time.
        dimiss();
        dialog = new Dialog(mContext, R.style.CustomDialog);
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.fullscreen_comment_dailog_layout, null);
        // Tapping the root view outside child views that consume clicks dismisses the dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dimiss();
            }
        });
        mCommentTxt = (EditText) view.findViewById(R.id.danmu_deit);
        mCommentTxt.setInputType(InputType.TYPE_CLASS_TEXT);
        mCommentTxt.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mTxtCount = view.findViewById(R.id.txt_count);
        mCommentTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mCommentString = mCommentTxt.getText().toString();
                int length = TextUtils.isEmpty(mCommentString) ? 0 : mCommentString.length();
                // Counts down from 500, so 12 characters show 488.
                mTxtCount.setText(String.valueOf(500 - length));
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCommentString = mCommentTxt.getText().toString();
                // mCommentSend is looked up only after this watcher is added, which works because
                // the watcher runs only on later edits.
                if (TextUtils.isEmpty(mCommentString)) {
                    mCommentSend.setEnabled(false);
                } else {
                    mCommentSend.setEnabled(true);
                }
            }
        });
        mCommentSend = (TextView) view.findViewById(R.id.danmu_send);
        mCommentSend.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.addContentView(view, layoutParams);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.show();
        // Posted so the keyboard request runs after the shown dialog has laid out the field.
        mCommentTxt.post(new Runnable() {
            @Override
            public void run() {
                showInput();
            }
        });
    }

    public void dimiss() {
        // Acts only while the dialog is showing; setting dialog to null makes isShowing report
        // false afterwards.
        if (dialog != null && dialog.isShowing()) {
            hideInput();
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.danmu_send) {
            if (null != mListener) {
                // The listener gets the text as the watcher last recorded it.
                mListener.onCommentSend(mCommentString);
            }
            mCommentString = "";
            dimiss();
        }
    }


    public interface OnSendCommentlistener {
        void onCommentSend(String comment);
    }
}
