/*
 * Logs a user in with a phone number and an SMS verification code. Tapping the get-code text
 * validates the number, starts a two-minute countdown that locks the text, and asks BizQuickLogin
 * to send the SMS. Tapping login validates the number again, shows a cancellable wait dialog and
 * has BizQuickLogin check the code. The result comes back as a handler message. On success the
 * activity broadcasts the login, clears web cookies, requests bind info and credit tasks, tells
 * other pages to close and finishes; on failure it only dismisses the dialog.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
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

import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.EditChangedCounter;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizQuickLogin;

public class QuickLoginActivity extends BaseActivity implements
        View.OnClickListener {


    private EditText edtLoginPhone;
    private EditText edtCode;
    private Button btnLogin;
    private TextView txtGetCode;
    private BizQuickLogin mBiz;

    private String loginPhone;
    private String smsCode;
    /**
     * Countdown length in ticks and tick length in milliseconds: 120 × 1000 gives a 120000 ms
     * countdown that updates once per second.
     */
    private static final int COUNT = 120;
    private static final int TIME =1000;

    /**
     * Cancelling the wait dialog cancels the pending HTTP request registered under the quick_login
     * tag.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {

        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("quick_login");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);

        getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getResources().getString(R.string.string_quick_login));
        setImmersionTitle(getSkinTitleBar().getTitle());

        initView();
        // mBiz is created after initView and receives this activity's handler, so its results
        // arrive in handleActMessage.
        mBiz = new BizQuickLogin(mHandler, this);
    }

    private void initView() {
        edtLoginPhone = (EditText) findViewById(R.id.edt_login_phone);
        edtCode = (EditText) findViewById(R.id.edt_code);

        btnLogin = (Button) findViewById(R.id.btn_login);
        txtGetCode = (TextView) findViewById(R.id.txt_get_code);
        ColorStateList csl = AppCompatResources.getColorStateList(this, R.color.get_code_txt);
        txtGetCode.setTextColor(csl);
        txtGetCode.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        // Both inputs report text changes to one counter bound to the login button with a count of
        // 2, one for each field.
        EditChangedCounter counter = new EditChangedCounter(btnLogin, 2);
        edtLoginPhone.addTextChangedListener(new EditChangedListener(counter));
        edtCode.addTextChangedListener(new EditChangedListener(counter));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops ticks from writing to the get-code text after the activity is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Each tick disables the get-code text and shows the whole seconds left by integer division,
     * so 45300 ms shows 45. onFinish restores the label and re-enables the text.
     */
    CountDownTimer countDownTimer = new CountDownTimer(COUNT * TIME, TIME) {

        @Override
        public void onTick(long millisUntilFinished) {
            txtGetCode.setEnabled(false);
            txtGetCode.setText((millisUntilFinished / TIME) + "s后重新获取");
        }

        @Override
        public void onFinish() {
            txtGetCode.setText("获取验证码");
            txtGetCode.setEnabled(true);

        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_get_code) {
                // Fast repeated taps are dropped before any validation.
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
                //发送短信
                countDownTimer.start();
                // The countdown starts just before this request, so the get-code text is already
                // locked while the SMS is being sent.
                mBiz.sendSms(loginPhone);
        } else if (id == R.id.btn_login) {
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                loginPhone = edtLoginPhone.getText().toString();
                smsCode = edtCode.getText().toString();

                // The login path repeats the phone checks because the number may have been edited
                // after the code was sent.
                if (TextUtils.isEmpty(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_hint), Toast.LENGTH_SHORT).show();
                    return;
                }

                if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    Toast.makeText(this, getResources().getString(R.string.string_input_phone_format_error_2), Toast.LENGTH_SHORT).show();
                    return;
                }

                showWaitingDlg("正在登录，请稍候...",waitDialogCallBack);

                mBiz.checkSms(loginPhone,smsCode);
        }

    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            // login succeeded
            case BizQuickLogin.MSG_OPTION_SUCCESS:
                // On success, the login broadcast and cookie clearing come first, then the wait
                // dialog is dismissed, then follow-up work starts before the page closes.
                KLog.d("快速登录成功");
                BroadcastHelper.sendLoginSuccBroadcast(this);
                CommonUtil.clearWebCookies();
                dismissWaitingDlg();

                // A separate BizLogin on the same handler fetches the user's bind info.
                BizLogin bizLogin = new BizLogin(this.mHandler, this);
                bizLogin.getUserBindInfo();

                // Records the open_client credit task and refreshes wealth with a true flag.
                CreditsTaskHelper.doTask(TaskType.open_client);
                CreditsTaskHelper.getWealth(true);

                //登录后，通知其他页面关闭
                sendBroadcast(new Intent("com.galnefen.intellipeony2.FINISH"));
                finish();
                break;
            // login failed
            case BizQuickLogin.MSG_OPTION_FAILED:
                // Failure only dismisses the dialog, so the entered number and code stay in place
                // for another try.
                dismissWaitingDlg();
                break;

            default:
                break;
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

}
