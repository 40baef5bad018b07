/*
 * Runs the screen that resets the funds payment password with an SMS code sent to the mobile
 * number stored in UserData under "KEY_USER_MOBILE". Tapping the code button checks that stored
 * number and passes it to BizFundsReset.getCode. Tapping submit passes the trimmed code and new
 * password to BizFundsReset.resetPsd. handleActMessage reacts to three message codes: one starts a
 * 120-second TimeCount, one clears the code field, and one closes the screen. TimeCount keeps the
 * code button disabled while it counts and re-enables it when it finishes, and onDestroy cancels
 * any running countdown.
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

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.FundsBaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedCounter;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.ui.biz.BizFundsReset;

public class FundsResetPasswordActivity extends FundsBaseActivity implements View.OnClickListener{

    private TextView hintTV;
    private TextView hintMobileTV;
    private EditText bindCodeEdit;
    private EditText bindPwdEdit;
    private TextView bindCodeBtn;
    private Button submitBtn;

    /**
     * Non-null only while a countdown is running; both onFinish and onDestroy set it back to null.
     */
    private TimeCount mTimeCount;
    private BizFundsReset mBiz;

    /**
     * Starts as "" rather than null, so the TextUtils.isEmpty check in onClick rejects a missing
     * stored number before any request is made.
     */
    private String mobilePhone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_reset_psd);

        // 获取绑定的用户电话号码
        mobilePhone = UserData.getInstance().getValueByKey("KEY_USER_MOBILE", "");

        // mHandler comes from the base class; the codes this screen reacts to are the ones handled
        // in handleActMessage.
        mBiz = new BizFundsReset(mHandler, this);

        initTitle();
        initView();
    }

    private void initTitle(){
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideSoftInputFromWindow(FundsResetPasswordActivity.this);
                // The keyboard is hidden before the double-click guard, so it closes even when the
                // tap is ignored.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                finish();
            }
        });
        getSkinTitleBar().setTitle(getString(R.string.funds_psd_reset_title));
        setImmersionTitle(getSkinTitleBar().getTitle());
    }


    private void initView(){
        hintTV = (TextView) findViewById(R.id.hint_1);

        hintMobileTV = (TextView) findViewById(R.id.hint_mobile);
        // The stored number is not shown in full; it is passed through CommonUtil.getSecretString
        // with the arguments 3 and 2.
        hintMobileTV.setText(CommonUtil.getSecretString(mobilePhone,3,2));

        bindCodeEdit = (EditText) findViewById(R.id.code);
        bindPwdEdit = (EditText) findViewById(R.id.pwd);

        bindCodeBtn = (TextView) findViewById(R.id.code_btn);
        bindCodeBtn.setOnClickListener(this);

        submitBtn = (Button) findViewById(R.id.submit);
        submitBtn.setOnClickListener(this);

        // One EditChangedCounter, built with the submit button and the count 2, is shared by the
        // listeners on both fields, so both inputs feed a single count.
        EditChangedCounter counter = new EditChangedCounter(submitBtn, 2);
        bindCodeEdit.addTextChangedListener(new EditChangedListener(counter));
        bindPwdEdit.addTextChangedListener(new EditChangedListener(counter));
    }

    @Override
    protected void handleActMessage(Message msg) {
        KLog.d();
        switch (msg.what)
        {
            case 4352:
                KLog.d("查收短信");
                ToastUtil.showToast(getResources().getString(R.string.please_check_sms_code));
                // Runs for 120000 ms and ticks every 1000 ms, so the button counts down for about
                // two minutes before onFinish re-enables it.
                mTimeCount = new TimeCount(120 * 1000, 1000);
                mTimeCount.start();
                break;

            case 4353:
                KLog.d("验证码错误");
                // Only the code field is cleared; the password and any running countdown stay as
                // they are.
                bindCodeEdit.setText("");
                break;

            case 4354:
                KLog.d("支付密码重置成功");
                finish();
                break;
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching views after the activity is
        // gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId())
        {
            case R.id.code_btn:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                KLog.d("点击 验证码");
                // There is no phone input on this screen, so an empty stored number can only be
                // reported with a toast.
                if(TextUtils.isEmpty(mobilePhone)){
                    KLog.d("请输入手机号");
                    ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                    return;
                }
                if(!CommonUtil.phonenumberCheck(mobilePhone)){
                    KLog.d("手机号格式错误");
                    ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                    return;
                }
                mBiz.getCode(mobilePhone);
                break;

            case R.id.submit:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                KLog.d("点击 完成");
                // Both values are trimmed but not otherwise checked here; empty strings are passed
                // on to resetPsd unchanged.
                String code = bindCodeEdit.getText().toString().trim();
                String pwd = bindPwdEdit.getText().toString().trim();
                mBiz.resetPsd(code, pwd);
                break;

            default:
                break;

        }
    }

    /**
     * Non-static inner class, so it can read the activity's isFinishing state and its bindCodeBtn.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Skips view updates once the activity is finishing.
            if (isFinishing() || null==bindCodeBtn) {
                return;
            }
            bindCodeBtn.setEnabled(false);
            // Integer division drops the fraction: 65400 ms left shows as 65 followed by the
            // "second" string.
            bindCodeBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
        }

        @Override
        public void onFinish() {
            if (isFinishing() || null==bindCodeBtn) {
                return;
            }
            bindCodeBtn.setText(R.string.get_code_again);//重新获取
            bindCodeBtn.setEnabled(true);
            // Clears the reference so that onDestroy has no finished timer to cancel.
            mTimeCount = null;
        }
    }

}
