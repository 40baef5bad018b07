/*
 * Login screen offering phone-and-password login, several third-party authorization logins,
 * password recovery, registration and a privacy page. Clicks are validated in onClick and handed
 * to BizLogin or BizOauthLogin, which report back through mHandler as messages handled in
 * handleActMessage. A successful authorization message starts the server-side login, and that
 * result either finishes the screen or opens phone binding. The waiting dialog shown during
 * requests can cancel them. A broadcast receiver registered in onCreate and unregistered in
 * onDestroy lets other screens close this one, and binding results return through onActivityResult
 * under request code 102.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.EditChangedCounter;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.PlatformAuthInfoBean;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.biz.BizForgetPwd;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizOauthLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;

public class LoginActivity extends BaseActivity implements OnClickListener {

    private EditText edtLoginPhone;
    private EditText edtLoginPwd;
    private Button btnLogin;
    private TextView txtForgetPwd;

    /**
     * Hold the last values read from the fields when login is pressed; they stay empty until then.
     */
    private String loginPhone = "";
    private String loginPwd = "";

    private ImageView imgLoginQQ;
    private ImageView imgLoginWX;
    private ImageView imgLoginSina;

    /**
     * Both biz objects share mHandler, so every login result arrives in handleActMessage.
     */
    private BizLogin mBiz;

    private BizOauthLogin bizOauthLogin;

    /**
     * Given to the waiting dialog; cancelling the dialog cancels requests under the tag login.
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {

        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("login");
        }
    };

    /**
     * Finishes the screen only for the same action string the filter in onCreate uses; other
     * intents are ignored.
     */
    private BroadcastReceiver finishRecive = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.galnefen.intellipeony2.FINISH".equals(intent.getAction())) {
                LoginActivity.this.finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KLog.d();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        IntentFilter filter = new IntentFilter("com.galnefen.intellipeony2.FINISH");
        // Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        registerReceiver(finishRecive, filter);

        // Both biz objects are built before initView wires the click handlers that use them.
        mBiz = new BizLogin(mHandler, this);
        bizOauthLogin = new BizOauthLogin(mHandler, this);
        getSkinTitleBar().setTitle(getResources().getString(R.string.title_activity_login));
        getSkinTitleBar().enableBack();

        // The right title button opens registration and closes login, so going back from
        // registration does not return here.
        getSkinTitleBar().enableRightBtn("注册",
                AppCompatResources.getColorStateList(LoginActivity.this, R.color.color_title_righttv),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BizRegister.startActivity(LoginActivity.this);
                        finish();
                    }
                });
        setImmersionTitle(getSkinTitleBar().getTitle());
        initView();

        // When the IM SDK reports a logged-in user, its initial state is reset on entering this
        // screen.
        if(TopicImManager.getInstance().IMSDKUserLogin()){
            TopicImManager.getInstance().resetInitailIM();
        }
    }

    private void initView() {
        edtLoginPhone = findViewById(R.id.edt_login_phone);
        edtLoginPwd = findViewById(R.id.edt_login_pwd);

        btnLogin = findViewById(R.id.btn_login);
        txtForgetPwd = findViewById(R.id.txt_forget_pwd);
        imgLoginQQ = findViewById(R.id.img_login_qq);
        imgLoginWX = findViewById(R.id.img_login_wx);
        imgLoginSina = findViewById(R.id.img_login_sina);
        findViewById(R.id.privacy_tv).setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        txtForgetPwd.setOnClickListener(this);
        imgLoginQQ.setOnClickListener(this);
        imgLoginWX.setOnClickListener(this);
        imgLoginSina.setOnClickListener(this);

        // The counter gets the login button and the count 2, one for each field below that reports
        // its text changes to it.
        EditChangedCounter counter = new EditChangedCounter(btnLogin, 2);
        edtLoginPhone.addTextChangedListener(new EditChangedListener(counter));
        edtLoginPwd.addTextChangedListener(new EditChangedListener(counter));
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the resume to BizLogin; onDestroy likewise forwards destruction.
        mBiz.onActivityResume();
    }

    @Override
    public void onClick(View v) {
        String alertMsg;
        Toast toast;
        switch (v.getId()) {
            case R.id.btn_login:// 登录
                // A fast repeated tap is ignored so one press sends a single request.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }

                loginPhone = edtLoginPhone.getText().toString();
                loginPwd = edtLoginPwd.getText().toString();

                // Checks run in order: empty phone, phone format, empty password. The first that
                // fails shows a toast and returns; e.g. a valid phone with an empty password
                // reaches the third check and sends nothing.
                if (TextUtils.isEmpty(loginPhone)) {
                    alertMsg = getResources().getString(R.string.string_input_phone_hint);
                    toast = Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                if (!CommonUtil.phonenumberCheck(loginPhone)) {
                    alertMsg = getResources()
                            .getString(R.string.string_input_phone_format_error);
                    toast = Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                if (TextUtils.isEmpty(loginPwd)) {
                    alertMsg = getResources().getString(R.string.string_input_pwd_hint);
                    toast = Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                // 开始登录
                showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
                // Only the MD5 of the password is passed to BizLogin, together with the normal
                // user type.
                mBiz.login(loginPhone, MD5.computeOnce(loginPwd), ValueConstant.USER_TYPE_NORMAL);
                break;
            case R.id.img_login_qq:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Every third-party login checks connectivity first, because authorization needs
                // the network.
                if (!NetWorkUtil.isNetworkConnected(LoginActivity.this)) {
                    alertMsg = getResources().getString(R.string.http_network_error);
                    toast = Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                bizOauthLogin.loginQQ();
                break;
            case R.id.img_login_wx:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected(LoginActivity.this)) {
                    alertMsg = getResources().getString(R.string.http_network_error);
                    toast = Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                // This option also requires its client app to be installed; otherwise a toast
                // explains and nothing starts.
                if (!AppInstallHelper.isWeixinAvilible(this)) {
                    alertMsg = getResources().getString(R.string.not_install_weixin);
                    toast = Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                bizOauthLogin.loginWX();
                break;
            case R.id.img_login_sina:
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected(LoginActivity.this)) {
                    alertMsg = getResources().getString(R.string.http_network_error);
                    toast = Toast.makeText(this, alertMsg, Toast.LENGTH_SHORT);
                    toast.show();
                    return;
                }

                bizOauthLogin.loginSina();
                break;
            case R.id.privacy_tv:
                // Using the current time as a query value gives the URL a different value on each
                // open.
                GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getDeclarePageUrl() + "?t=" +
                        System.currentTimeMillis(), getString(R.string.set_declaration));
                break;
            case R.id.txt_forget_pwd:// 忘记密码
                BizForgetPwd.startActivity(LoginActivity.this);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(finishRecive);
        mBiz.onActivityDestory();
    }

    @Override
    protected void handleActMessage(Message msg) {
        // Base handling runs first; codes not matched below cause no action.
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizLogin.MSG_LOGIN_SUCCESS:// 登录成功
                KLog.d("登录成功");
                // Each result case dismisses the waiting dialog except authorization complete,
                // which shows it again for the server login that follows.
                dismissWaitingDlg();
                // The flag passed to dealLoginSucceed is false for phone login and true for the
                // authorized login below.
                BizLogin.dealLoginSucceed(false, this);
                finish();
                break;

            case BizLogin.MSG_LOGIN_FAILED:// 登录失败
                dismissWaitingDlg();
                KLog.d("登录失败");
                break;
            case BizLogin.MSG_AUTH_CANCEL:// 取消授权
                KLog.d("取消授权");
                dismissWaitingDlg();
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                break;

            case BizLogin.MSG_AUTH_ERROR:// 授权失败
                KLog.d("授权失败");
                dismissWaitingDlg();
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                break;
            case BizLogin.MSG_AUTH_COMPLETE:// 授权成功
                KLog.d("授权成功");
                showWaitingDlg("正在登录，请稍候...", waitDialogCallBack);
                // msg.obj must be a PlatformAuthInfoBean; oauthLogin sends it while the waiting
                // dialog is up.
                PlatformAuthInfoBean loginInfo = (PlatformAuthInfoBean) msg.obj;
                bizOauthLogin.oauthLogin(loginInfo);

                break;
            case BizLogin.MSG_AUTH_LOGIN_SUCCESS:// 授权登录成功
                KLog.d("授权登录成功");
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                dismissWaitingDlg();
                BizLogin.dealLoginSucceed(true, this);
                finish();
                break;
            case BizLogin.MSG_AUTH_LOGIN_SUCCESS_FORCE_BIND_PHONE:// 授权登录成功，跳转到强制绑定手机号界面
                KLog.d("授权登录成功，跳转到强制绑定手机号界面");
                dismissWaitingDlg();
                // The screen stays open here; it closes only when binding returns RESULT_OK in
                // onActivityResult.
                gotoBindMobileActivity((UserBean) msg.obj);

                break;
            case BizLogin.MSG_LOGIN_CONTINUITY_FAILED:// 当前用户因为登录错误次数过多，已被冻结
                dismissWaitingDlg();
                // msg.obj carries the frozen user; its freezing time is formatted with formatM2S
                // for the recovery dialog.
                UserBean user = (UserBean) msg.obj;
                BizLogin.showFindPwdDialog(LoginActivity.this, CommonUtil.formatM2S(user
                        .getFreezing_time()));
                break;
            case BizLogin.MSG_LOGIN_FAILED_NO_PWD:// 登录密码错误，跳转到忘记密码界面
                dismissWaitingDlg();
                // Opens password recovery without finishing, so going back returns to login.
                BizForgetPwd.startActivity(LoginActivity.this);
                break;
        }
    }

    /**
     * 去绑定界面进行微信、qq用户与手机号的绑定
     */
    public void gotoBindMobileActivity(UserBean userBean) {
        Intent gotoBindMoblie = new Intent(LoginActivity.this, ModifyUserInfoActivity.class);
        // The user_info_flag extra is set to bind_mobile; the user bean is attached only when it
        // is non-null.
        gotoBindMoblie.putExtra("user_info_flag",
                "bind_mobile");
        if (userBean != null) {
            gotoBindMoblie.putExtra("user_bean", userBean);
        }
        // 102 must match the request code checked in onActivityResult.
        startActivityForResult(gotoBindMoblie, 102);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /***
         * 绑定手机号成功后关闭登录界面
         */
        if (102 == requestCode &&
                resultCode == Activity.RESULT_OK) {
            // Any other request code, or a binding that did not return RESULT_OK, leaves the login
            // screen open.
            finish();
        }
    }
}
