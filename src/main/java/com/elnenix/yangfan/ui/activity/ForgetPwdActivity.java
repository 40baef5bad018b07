/*
 * Lets the user reset a password by phone. initView wires three inputs, an image captcha and two
 * clickable controls to onClick, and BizForgetPwd does the network work; it is created with the
 * activity handler. Tapping the get-code text validates the phone, starts a 120-second countdown
 * that disables the text, and sends an SMS request with the captcha's uuid and typed code. The
 * submit button validates phone, password and SMS code, shows a cancellable wait dialog and asks
 * the biz object to check the code and set the password. Replies arrive as handler messages in
 * handleActMessage, which dismisses the dialog and finishes on success, or loads a new captcha
 * image and stores its uuid as a view tag.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.helper.ImageHelper;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.EditChangedCounter;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ImgVerifyBean;
import com.elnenix.yangfan.ui.biz.BizForgetPwd;
import com.elnenix.yangfan.ui.biz.BizVerify;

/**
 * 忘记密码页面
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private EditText edtLoginPhone;
    private EditText edtCode;
    private EditText edtNewPwd;
    private EditText edtImgVerifyCode;
    private BImageView verifyImg;
    private Button btnSubmit;
    private TextView txtGetCode;
    private BizForgetPwd mBiz;
    /** 验证码，单位秒 */
    private static final int COUNT = 120;
    /** 每秒，单位毫秒 */
    private static final int TIME = 1000;

    /**
     * These hold the last values read from the inputs; each click refreshes them before
     * validation, so they may hold text that was then rejected.
     */
    private String loginPhone;
    private String loginPwd;
    private String smsCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getResources().getString(R.string.string_find_pwd));
        setImmersionTitle(getSkinTitleBar().getTitle());
        initView();
        // Created after initView so that any message it posts finds the views already assigned;
        // onResume also forwards to it, relying on this assignment having happened.
        mBiz = new BizForgetPwd(mHandler, this);
        mBiz.onActivityCreate();
    }

    private void initView() {
        edtLoginPhone = findViewById(R.id.edt_login_phone);
        edtCode = findViewById(R.id.edt_code);
        edtNewPwd = findViewById(R.id.edt_password);
        btnSubmit = findViewById(R.id.btn_submit);
        txtGetCode = findViewById(R.id.txt_get_code);
        txtGetCode.setTextColor(AppCompatResources.getColorStateList(this,R.color.get_code_txt));
        verifyImg = findViewById(R.id.iv_verify);
        verifyImg.setOnClickListener(this);
        // Shows a placeholder image; until a captcha reply arrives the view carries no uuid tag.
        ImageHelper.loadImage(this, verifyImg, getDrawable(R.drawable.icon_imgverify_default));
        edtImgVerifyCode = findViewById(R.id.edt_imgverify);

        txtGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // The counter gets the submit button and the count 3, matching the three fields watched
        // below; the image captcha field is not watched. The password listener also carries the
        // bounds 6 and 16.
        EditChangedCounter counter = new EditChangedCounter(btnSubmit, 3);
        edtLoginPhone.addTextChangedListener(new EditChangedListener(counter));
        edtCode.addTextChangedListener(new EditChangedListener(counter));
        edtNewPwd.addTextChangedListener(new EditChangedListener(6, 16, counter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so onTick and onFinish no longer update txtGetCode after the
        // activity is gone; the timer is a field initializer, so it is never null here.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_verify:
                mBiz.getImgVerify();
                break;
            case R.id.txt_get_code:
                // A second tap in quick succession is ignored, so it cannot issue a second SMS
                // request or restart the timer.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                loginPhone = edtLoginPhone.getText().toString();
                if (TextUtils.isEmpty(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_2), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The captcha code is not checked for emptiness; it is sent trimmed, exactly as
                // typed.
                String imgCode = edtImgVerifyCode.getText().toString().trim();
                // The countdown starts before the request is made and does not wait for any reply;
                // only its own finish or onDestroy ends it.
                countDownTimer.start();
                // Reads the uuid stored by handleActMessage for the current captcha image, or uses
                // an empty string when no image has been loaded yet.
                String uuid = verifyImg.getTag(R.id.iv_verify) == null ? "" : verifyImg.getTag(R.id.iv_verify).toString();
                mBiz.sendSms(loginPhone, uuid, imgCode);
                break;
            case R.id.btn_submit:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                loginPhone = edtLoginPhone.getText().toString();
                loginPwd = edtNewPwd.getText().toString();
                smsCode = edtCode.getText().toString();

                // Checks run phone, format, password, password rule, then SMS code, so the toast
                // names only the first failing field.
                if (TextUtils.isEmpty(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_2), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(loginPwd)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_forget_new_pwd_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtil.passwordCheck(loginPwd)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_pwd_format_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(smsCode)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_code_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both result messages dismiss this dialog; cancelling it runs waitDialogCallBack.
                showWaitingDlg("正在设置新密码，请稍候...", waitDialogCallBack);
                mBiz.checkSms(loginPhone, smsCode, loginPwd);

                break;
        }
    }

    /**
     * Cancelling the wait dialog drops the request registered under the tag "forget_pwd" in the
     * shared HttpRequestManager.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("forget_pwd");
        }
    };


    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            // Only success closes the screen; failure just dismisses the dialog so the user can
            // correct the input and submit again.
            case BizForgetPwd.MSG_OPTION_SUCCESS: //找回密码成功
                dismissWaitingDlg();
                finish();
                break;
            case BizForgetPwd.MSG_OPTION_FAILED: //找回密码失败
                dismissWaitingDlg();
                break;
            case BizVerify.MSG_IMG_VERIFY: //图片验证码
                // The captcha reply carries image bytes and a uuid; the uuid is kept as a tag on
                // the image view, keyed by its own id, and read back when an SMS is requested.
                ImgVerifyBean bean = (ImgVerifyBean) msg.obj;
                ImageHelper.loadImage(this, verifyImg, bean.getbitmapArray());
                verifyImg.setTag(R.id.iv_verify, bean.getUuid());
                break;
        }
    }

    /** 验证码读秒 */
    CountDownTimer countDownTimer = new CountDownTimer(COUNT * TIME, TIME) {

        // Total time is COUNT * TIME = 120 * 1000 = 120000 ms, with a tick every 1000 ms. Integer
        // division truncates, so a tick with 119600 ms left shows 119s.
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setEnabled(false);
            txtGetCode.setText(millisUntilFinished / 1000 + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // Re-enables the control so that a new code can be requested.
            txtGetCode.setText("获取验证码");
            txtGetCode.setEnabled(true);
        }
    };

}
