/*
 * Runs the phone sign-up screen. It reads the phone, SMS code, password and optional invitation
 * fields, checks them locally, and passes them to BizRegister, whose replies come back as messages
 * to handleActMessage. The id of the last fetched check image is kept as a tag on verifyImg and is
 * sent with each SMS request together with the typed characters. A 120-second CountDownTimer locks
 * the get-code text between requests. A waiting dialog covers the network calls, and its cancel
 * action drops the request tagged "register". A successful sign-up hands over to
 * BizLogin.dealLoginSucceed, runs a credits task and moves on to the profile page.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.util.MD5;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.EditChangedCounter;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ImgVerifyBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;
import com.elnenix.yangfan.ui.biz.BizVerify;

import java.util.HashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {


    private EditText edtLoginPhone;
    private EditText edtCode;
    private EditText edtNewPwd;
    private Button btnSubmit;
    private TextView txtGetCode;
    private TextView txtAgreement;

    /**
     * Snapshots of the form taken on each submit or get-code click; loginPhone is overwritten by
     * either click, so it always holds the text of the latest one.
     */
    private String loginPhone;
    private String loginPwd;
    private String smsCode;// 验证码
    private String invatationMobile;
    private String invatationCode;

    /**
     * Receives mHandler in onCreate; its MSG_ codes are the ones handled in handleActMessage.
     */
    private BizRegister mBiz;

    /**
     * Holds the check image; its tag under the key R.id.iv_verify carries the uuid of the image
     * last shown, set in handleActMessage.
     */
    private BImageView verifyImg;

    private EditText edtInvatationCode;

    private EditText edtInvatationMobile;

    /**
     * Caches the inviter number returned for a phone, keyed by the phone field's text at the
     * moment the MSG_INVITE_SUCCESS reply arrives. An empty value is stored too, so a phone with
     * no inviter is still recorded.
     */
    private HashMap<String,String> map = new HashMap<>();

    private EditText edtImgVerifyCode;


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getSkinTitleBar().setTitle(getResources().getString(R.string.string_register));
        // The back arrow goes through onBackPressed, so it also reopens LoginActivity, the same as
        // the system back key.
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setImmersionTitle(getSkinTitleBar().getTitle());
        initView();
        mBiz = new BizRegister(mHandler, this);
        mBiz.onActivityCreate();
    }

    private void initView() {
        edtLoginPhone = findViewById(R.id.edt_login_phone);
        edtCode = findViewById(R.id.edt_code);
        edtNewPwd = findViewById(R.id.edt_password);
        btnSubmit = findViewById(R.id.btn_submit);
        txtGetCode = findViewById(R.id.txt_get_code);
        txtAgreement = findViewById(R.id.txt_register_agreement);
        edtInvatationCode = findViewById(R.id.edt_invatation_code);
        edtInvatationMobile = findViewById(R.id.edt_invatation_mobile);
        txtGetCode.setTextColor(AppCompatResources.getColorStateList(RegisterActivity.this, R.color.get_code_txt));
        txtAgreement.setTextColor(AppCompatResources.getColorStateList(RegisterActivity.this, R.color.get_code_txt));
        verifyImg = findViewById(R.id.iv_verify);
        // Shows a local placeholder until a real check image is fetched; until then the tag is
        // unset and get-code sends an empty id.
        ImageHelper.loadImage(RegisterActivity.this,verifyImg,getDrawable(R.drawable.icon_imgverify_default));
        verifyImg.setOnClickListener(RegisterActivity.this);
        edtImgVerifyCode = findViewById(R.id.edt_imgverify);
        txtGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        txtAgreement.setOnClickListener(this);
        setLimit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mBiz is created in onCreate, which runs before onResume, so it is already set here.
        mBiz.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick and onFinish no longer touch txtGetCode after the screen
        // is gone; cancelling a timer that never started does nothing.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void setLimit() {
        // One counter instance is shared by the three watchers below and built with btnSubmit and
        // 3, the number of fields attached to it; the password watcher also gets the bounds 6 and
        // 16.
        EditChangedCounter editChangedCounter = new EditChangedCounter(btnSubmit, 3);
        edtCode.addTextChangedListener(new EditChangedListener(editChangedCounter));
        edtNewPwd.addTextChangedListener(new EditChangedListener(6, 16, editChangedCounter));
        edtLoginPhone.addTextChangedListener(new EditChangedListener(editChangedCounter));
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if(charSequence.length()>0 && charSequence.length() == 11) {
                String inphone = edtLoginPhone.getText().toString();
                if(map.containsKey(inphone)){
                    String mobile = map.get(inphone);
                    Log.d("RegisterActivity",mobile+"######");
                    if(!TextUtils.isEmpty(mobile)){
                        edtInvatationMobile.setText(mobile);
                        edtInvatationMobile.setEnabled(false);
                    }else{
                        edtInvatationMobile.setText("");
                        edtInvatationMobile.setHint(getResources().getString(R.string.string_input_invitation_phone_num));
                        edtInvatationMobile.setEnabled(true);
                    }
                }else {
                    showWaitingDlg("", waitDialogCallBack);
                    mBiz.createGetMyInvitationRequest(inphone);
                }
            }else{
                edtInvatationMobile.setText("");
                edtInvatationMobile.setHint(getResources().getString(R.string.string_input_invitation_phone_num));
                edtInvatationMobile.setEnabled(true);
                btnSubmit.setEnabled(false);
            }
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.txt_register_agreement:
                // Appending the current time in milliseconds gives each opening of the declaration
                // page a distinct URL.
                GotoActivityHelper.gotoStaticWebAcitivity(RegisterActivity.this, HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis(), getString(R.string.set_declaration));

                break;
            case R.id.btn_submit:
                // Drops the tap when CommonUtil.isFastDoubleClick reports a repeat, so a quick
                // second press does not send a second registration.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                loginPhone = edtLoginPhone.getText().toString();
                loginPwd = edtNewPwd.getText().toString();
                smsCode = edtCode.getText().toString();
                invatationCode = edtInvatationCode.getText().toString();
                invatationMobile = edtInvatationMobile.getText().toString();
                // Checks run in form order and stop at the first failure with a toast: phone
                // present, phone format, password present, password format, then SMS code present.
                if (TextUtils.isEmpty(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_2), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(loginPwd)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_new_pwd_hint), Toast.LENGTH_SHORT).show();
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
                // The invitation code is optional, but when typed it needs at least 6 characters:
                // "12345" is refused and "123456" passes this check.
                if(!TextUtils.isEmpty(invatationCode)){
                    if (invatationCode.length() < 6) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_invatation_code_toast), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The inviter phone is also optional; when filled it must pass the same format
                // check as the login phone.
                if(!TextUtils.isEmpty(invatationMobile)){
                    if (!CommonUtil.phonenumberCheck(invatationMobile)) {
                        Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_2), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The dialog is closed again in handleActMessage on either a success or a failure
                // reply.
                showWaitingDlg("正在注册，请稍候...", waitDialogCallBack);
                // Only the MD5.computeOnce result of the password is handed on, never the typed
                // text; the invitation fields may be empty strings here.
                mBiz.checkSms(loginPhone, smsCode, MD5.computeOnce(loginPwd), invatationCode, invatationMobile);
                break;

            case R.id.iv_verify:
                // Tapping the image asks for a fresh check image; the reply arrives as
                // BizVerify.MSG_IMG_VERIFY.
                mBiz.getImgVerify();
                break;

            case R.id.txt_get_code:// 获取验证码
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                loginPhone = edtLoginPhone.getText().toString();
                if (TextUtils.isEmpty(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }
                // This path shows the format_error text, while submit shows format_error_2 for the
                // same check.
                if (!CommonUtil.phonenumberCheck(edtLoginPhone.getText().toString())) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Surrounding spaces are trimmed from the image code, unlike the other fields.
                String imgVerifyCode = edtImgVerifyCode.getText().toString().trim();

                // The countdown starts before the SMS request is sent, so the get-code text stays
                // locked for the full interval whatever the reply.
                countDownTimer.start();
                // An unset tag becomes an empty id, which is what gets sent before any check image
                // has been fetched.
                String verifyImgTag = verifyImg.getTag(R.id.iv_verify)==null?"":verifyImg.getTag(R.id.iv_verify).toString();
                mBiz.sendSms(loginPhone,verifyImgTag,imgVerifyCode);
                break;
        }
    }

    /**
     * TIME is one second in milliseconds and COUNT is a number of seconds, giving a 120 000 ms
     * countdown that ticks once a second.
     */
    private static final int TIME = 1000; // 秒
    private static final int COUNT = 120;
    CountDownTimer countDownTimer = new CountDownTimer(COUNT * TIME, TIME) {
        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setEnabled(false);
            // Shows the whole seconds left, truncated: 119 400 ms left gives 119 in the label.
            txtGetCode.setText(millisUntilFinished / TIME + "s后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables the get-code text so a new code can be
            // requested.
            txtGetCode.setText("获取验证码");
            txtGetCode.setEnabled(true);
        }
    };

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Both failure codes only close the waiting dialog; the image reply closes nothing, since
        // fetching an image opens no dialog.
        switch (msg.what) {
            case BizRegister.MSG_REGISTER_FAILED:
            case BizRegister.MSG_INVITE_FAILED:
                dismissWaitingDlg();
                break;

            case BizRegister.MSG_REGISTER_SUCCESS:
                dismissWaitingDlg();
                // After sign-up the user is handed to BizLogin.dealLoginSucceed, the band_phone
                // credits task runs, and the profile page opens with true. The screen then
                // finishes, so back does not return to it.
                BizLogin.dealLoginSucceed(false, RegisterActivity.this);
                CreditsTaskHelper.doTask(TaskType.band_phone);
                GotoActivityHelper.gotoPerfectInfoActivity(RegisterActivity.this, true);
                finish();
                break;

            case BizVerify.MSG_IMG_VERIFY:
                ImgVerifyBean imgVerifyBean = (ImgVerifyBean) msg.obj;
                ImageHelper.loadImage(RegisterActivity.this,verifyImg,imgVerifyBean.getbitmapArray());
                // Stores the image's uuid next to it so the next get-code click can send it with
                // the typed code.
                verifyImg.setTag(R.id.iv_verify,imgVerifyBean.getUuid());
                break;
            case BizRegister.MSG_INVITE_SUCCESS:
                dismissWaitingDlg();
                String imviteNumber = (String) msg.obj;
                // Cached under the phone text as it is when the reply arrives.
                map.put(edtLoginPhone.getText().toString(),imviteNumber);
                Log.d("RegisterActivity",imviteNumber+"------");
                // A non-empty inviter fills the field and locks it; an empty one clears the field,
                // restores the hint and unlocks it for manual entry.
                if(!TextUtils.isEmpty(imviteNumber)){
                    edtInvatationMobile.setText(imviteNumber);
                    edtInvatationMobile.setEnabled(false);
                }else{
                    edtInvatationMobile.setText("");
                    edtInvatationMobile.setHint(getResources().getString(R.string.string_input_invitation_phone_num));
                    edtInvatationMobile.setEnabled(true);
                }

                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, LoginActivity is started, so leaving sign-up lands on
        // the login page.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
    }

    /**
     * Shared by both waiting dialogs; cancelling either one cancels the request tagged "register".
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("register");
        }
    };
}
