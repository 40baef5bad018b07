/*
 * A bottom comment-input dialog built on BaseDialogView: show() displays topic_dailog_layout,
 * initView wires its views, restores any saved draft and toggles the soft keyboard, and a text
 * watcher keeps the characters-left counter and the release button in step with the text. Pressing
 * release either opens a one-to-one chat carrying the text, when the private-message choice is
 * visible and selected and a uid is set, or otherwise hands the text to the OnCommentBack
 * callback. Tapping the dialog's root view hides the keyboard and closes it but keeps the draft.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnefen.topic.R;
import com.galnefen.topic.TopicApp;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.demo.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class TopicDialogView extends BaseDialogView{

    /**
     * Draft text; dimissView() leaves it alone, so reopening the dialog restores it, and only a
     * release resets it to empty.
     */
    private String commentString = "";
    private EditText mInputComment;
    private TextView mRelease;
    private OnCommentBack mBack;
    private TextView tv_wordCnt;
    /**
     * Stored apart from the CheckBox so it can be set before the view exists; the setter applies
     * it at once if inflated, and initView applies it again on each inflation.
     */
    private boolean showCheckBox = false;
    private CheckBox checkBox = null;
    /**
     * 是否支持主动私聊皇房观众，默认false,即禁用，不显示
     */
    private boolean supportPrivateMsg = false;
    private RadioGroup radioGroup = null;
    /**
     *  主动私聊，uid
     */
    private String uid = "";
    /**
     *  主动私聊，用户昵称
     */
    private String name = "";

    public boolean isShowCheckBox() {
        return showCheckBox;
    }
    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        if(null != checkBox){
            checkBox.setVisibility(isShowCheckBox()? View.VISIBLE : View.GONE);
        }
    }
    /**
     * Returns false whenever the checkbox is hidden or not yet inflated, whatever its own checked
     * state.
     */
    public boolean isChecked() {
        if(isShowCheckBox()){
            if(null != checkBox){
                return checkBox.isChecked();
            }
        }
        return false;
    }
    public boolean isSupportPrivateMsg() {
        return supportPrivateMsg;
    }
    public void setSupportPrivateMsg(boolean supportPrivateMsg) {
        this.supportPrivateMsg = supportPrivateMsg;
        if(null != radioGroup){
            radioGroup.setVisibility(isSupportPrivateMsg() ? View.VISIBLE : View.GONE);
        }
    }
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid = uid;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public interface OnCommentBack{
        /**
         * 评论回调
         * @param msg
         */
        boolean onComment(String msg);
    }

    public TopicDialogView(Context context, OnCommentBack back) {
        super(context);
        this.mBack = back;
    }

    /**
     * Runs on each inflation: root clicks dismiss, while the input area has its own listener so
     * its clicks are consumed there instead of closing the dialog.
     */
    @Override
    protected void initView(View view) {
        if(view == null){
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                dimiss();
            }
        });
        checkBox = (CheckBox)view.findViewById(R.id.cb_msg_anchor);
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        if(null != checkBox){
            checkBox.setVisibility(isShowCheckBox()? View.VISIBLE : View.GONE);
        }
        if(null != radioGroup){
            radioGroup.setVisibility(isSupportPrivateMsg() ? View.VISIBLE : View.GONE);
        }
        mRelease = (TextView)view.findViewById(R.id.tv_release);
        // Starts disabled; the watcher enables it once the text is non-empty.
        mRelease.setEnabled(false);
        mRelease.setOnClickListener(this);
        tv_wordCnt = (TextView)view.findViewById(R.id.tv_wordCnt);
        View viewInput = view.findViewById(R.id.rl_comment_bottom);
        viewInput.setOnClickListener(this);
        mInputComment = (EditText) view.findViewById(R.id.et_input_comment);
        // Registered before setText so that restoring a non-empty draft also updates the counter
        // and enables release.
        mInputComment.addTextChangedListener(etInputTextWatcher);
        mInputComment.requestFocus();
        mInputComment.setText(commentString);
        mInputComment.setSelection(TextUtils.isEmpty(commentString)?0:commentString.length());
        // Posted so the keyboard call runs after the view is attached and focused; toggleSoftInput
        // flips the current keyboard state rather than forcing it shown.
        mInputComment.post(new Runnable() {
            @Override
            public void run() {
                showOrhideInput();
            }
        });
    }


    private TextWatcher etInputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            commentString = mInputComment.getText().toString();
            int numOfWrite = commentString == null ? 0 : commentString.length();
            // Shows characters left out of 500, e.g. a 12-character draft shows 488.
            tv_wordCnt.setText(String.valueOf(500 - numOfWrite));
        }

        @Override
        public void afterTextChanged(Editable s) {
            commentString = mInputComment.getText().toString();
            // Text made only of spaces still counts as non-empty and enables release.
            if(TextUtils.isEmpty(commentString)){
                mRelease.setEnabled(false);
            }else{
                mRelease.setEnabled(true);
            }

        }
    };

    /**
     * Uses mInputComment's window token, which dimissView() clears, so callers hide the keyboard
     * before dimiss().
     */
    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputComment.getWindowToken(), 0); //强制隐藏键盘
        return;
    }

    private void showOrhideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); //强制显示/隐藏键盘
        return;
    }

    /**
     * Calls dimiss() before showing the layout again.
     */
    public void show(){
        dimiss();
        show(R.layout.topic_dailog_layout);
    }


    @Override
    protected void dimissView() {
        // Only the input and release references are dropped; commentString is kept as the draft.
        mInputComment = null;
        mRelease = null;
    }

    @Override
    public void onClick(View v) {
        // 点击输入区域只拦截事件，不关闭对话框
        if(v.getId() != R.id.rl_comment_bottom && v.getId() == R.id.tv_release){
            // Opening a private chat replaces the comment callback; in both cases the draft is
            // cleared and the dialog closed.
            if(!sendPrivateMsg()){//如果不是主动私聊才进行评论回调
                if(null != mBack){
                    mBack.onComment(commentString);
                }
            }
            commentString = "";
            hideInput();
            dimiss();
        }
    }

    /**
     *发送主动私聊的消息
     */
    private boolean sendPrivateMsg(){
        // All of these must hold: the group exists and is visible (it follows supportPrivateMsg),
        // uid is non-empty, and the toprivate button is chosen.
        if(null != radioGroup && radioGroup.getVisibility()==View.VISIBLE && !TextUtils.isEmpty(getUid())
                && radioGroup.getCheckedRadioButtonId() == R.id.toprivate ){
            ChatInfo info = new ChatInfo();
            info.setType(TIMConversationType.C2C);
            info.setId(getUid());
            info.setChatName(getName());
            // The text is trimmed here, unlike the untrimmed string passed to onComment.
            info.setSendingTxt(commentString.trim());
            Intent intent = new Intent(TopicApp.getInstance().getApp(), ChatActivity.class);
            intent.putExtra("chatInfo", info);
            // Needed because the activity is started from the application context rather than from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            TopicApp.getInstance().getApp().startActivity(intent);
            return true;
        }
        return false;
    }
}
