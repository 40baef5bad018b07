/*
 * Hosts one of three account forms picked by the USER_INFO_FLAG extra: changing the password,
 * binding a phone number, or replacing the bound number, which is the fallback for any other flag
 * value. onCreate finds every view, reads the flag and an optional UserBean, then shows only the
 * matching layout. Submit validates the visible form and queues a request tagged BIND_PHONE,
 * BIND_CHANGE or MODIFY_PASSWORD, and the shared listener routes each result by that tag. Fields
 * such as mobileForSave and newPwdForSave carry values from onClick to the listener, which writes
 * them to UserData on success. The SMS code buttons start a 120-second TimeCount and ask BizVerify
 * to send the SMS, and tapping a captcha image reloads it, keeping its uuid as a view tag.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.EditChangedCounter;
import com.elnenix.yangfan.component.EditChangedListener;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ImgVerifyBean;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizOauthLogin;
import com.elnenix.yangfan.ui.biz.BizRegister;
import com.elnenix.yangfan.ui.biz.BizVerify;

import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch serves the submit button, both SMS code buttons, both captcha images and the
 * skip text.
 */
public class ModifyUserInfoActivity extends BaseActivity implements View.OnClickListener{

    private EditText oldedit ;
    private EditText newEdit ;
    private Button  submitBtn ;
    private LinearLayout modifyPwdLayout ;
    private SettingDao settingDao;

    /**
     * Hold the raw text typed at submit. newPwdForSave keeps the typed password, not the hash sent
     * to the server, and the bind and password success paths store that plain text in UserData.
     */
    private String oldPwdFor;
    private String newPwdForSave;

    private LinearLayout bindMobileLayout ;
    private EditText bindMobileEdit ;
    private EditText bindCodeEdit ;
    private EditText bindPwdEdit ;
    private EditText bindEdtImgVerifyCode ;
    /**
     * Its tag under R.id.iv_verify_bind holds the captcha uuid once an image has loaded. Until
     * then the tag is null and onClick sends an empty uuid.
     */
    private BImageView bindVerifyImg;
    private Button bindCodeBtn ;

    private LinearLayout changeMobileLayout ;
    private EditText changePwdEdit ;
    private EditText changeMobileEdit ;
    private EditText changeCodeEdit ;
    /**
     * Same tag scheme as bindVerifyImg, but keyed by R.id.iv_verify and used by the change-mobile
     * form.
     */
    private BImageView verifyImg;
    private View padding_area;
    private TextView txt_pass ;
    private EditText edtImgVerifyCode ;
    private Button changeCodeBtn ;
    /**
     * Number read from whichever form acted last. Each submit and each code tap overwrites it, and
     * the listener's success branches save it and return it as mobile_txt.
     */
    private String mobileForSave ;

    private BizVerify mBiz;
    /**
     * Set to null when the extra is missing. Every comparison puts the constant first, so null
     * picks the change-mobile branch in initWidget and neither button in TimeCount.
     */
    private String entryFlag = "";

    public static final String CHANGE_MOBILE = "change_mobile" ;
    public static final String BIND_MOBILE = "bind_mobile" ;
    public static final String MODIFY_PWD = "modify_pwd" ;
    public static final String USER_INFO_FLAG = "user_info_flag";
    public static final String KEY_USER_BEAN = "user_bean";
    /**
     * Request tags passed as the what value to addToRequestQueue and matched in the listener. The
     * listener matches GET_CODE, but this class never queues a request with it.
     */
    public static final int GET_CODE = 1 ;
    public static final int BIND_PHONE = 2 ;
    public static final int BIND_CHANGE = 3 ;
    public static final int MODIFY_PASSWORD = 4 ;

    /**
     * Set by getCode from its last argument. It is read only in the listener's onStart, to pick
     * the waiting text.
     */
    private int flag = 0; // flag = 0 绑定手机，flag = 1 更换手机号

    /**
     * initView must run before initWidget because initWidget changes the visibility of views that
     * initView finds. entryFlag and mUserBean are read between the two calls so initWidget can
     * pick the layout. mHandler goes to BizVerify, and handleActMessage expects
     * BizVerify.MSG_IMG_VERIFY messages carrying an ImgVerifyBean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.general_modify_info);
        initView();
        Intent intent = getIntent();
        entryFlag = intent.getStringExtra(USER_INFO_FLAG);
        mUserBean = (UserBean) intent.getSerializableExtra(KEY_USER_BEAN);
        initWidget();
        this.settingDao = SettingDao.getDao();
        mBiz = new BizVerify(mHandler, this);
        mBiz.onActivityCreate();
    }

    /**
     * Hides the keyboard first, then drops the call if it is a fast double click. In the bind flow
     * with a UserBean passed in, a dialog asks whether to give up this login, and only its
     * positive button exits. Every other case exits at once.
     */
    @Override
    protected void exitActivity() {
        CommonUtil.hideSoftInputFromWindow(this);
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }
        if(BIND_MOBILE.equals(entryFlag) && mUserBean != null) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("放弃本次登录？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    // The qualified super call reaches BaseActivity's exit from inside the
                    // anonymous listener. A plain exitActivity() here would open the dialog again.
                    ModifyUserInfoActivity.super.exitActivity();
                }
            }, "确定");
            dialog.showDialog();
        } else {
            super.exitActivity();
        }
    }

    /**
     * Each branch shows exactly one of the three layouts and sets the matching title and submit
     * label. txt_pass is hidden in all three, and padding_area shows only for the password and
     * bind forms. A missing flag (null) falls to the last branch.
     */
    private void initWidget() {
        getSkinTitleBar().enableBack(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        // Reads the title bar's current text before any branch below replaces it.
        setImmersionTitle(getSkinTitleBar().getTitle());
        if(MODIFY_PWD.equals(entryFlag)) {
            padding_area.setVisibility(View.VISIBLE);
            getSkinTitleBar().setTitle(getString(R.string.modify_pwd_title));
            submitBtn.setText(getString(R.string.modify_submit));
            modifyPwdLayout.setVisibility(View.VISIBLE);
            bindMobileLayout.setVisibility(View.GONE);
            changeMobileLayout.setVisibility(View.GONE);
            txt_pass.setVisibility(View.GONE);

        } else if(BIND_MOBILE.equals(entryFlag)) {
            padding_area.setVisibility(View.VISIBLE);
            getSkinTitleBar().setTitle(getString(R.string.bind_mobile_title));
            submitBtn.setText(getString(R.string.change_submit));
            modifyPwdLayout.setVisibility(View.GONE);
            bindMobileLayout.setVisibility(View.VISIBLE);
            changeMobileLayout.setVisibility(View.GONE);
            txt_pass.setVisibility(View.GONE);

        } else {
            padding_area.setVisibility(View.GONE);
            getSkinTitleBar().setTitle(getString(R.string.change_mobile_title));
            submitBtn.setText(getString(R.string.change_submit));
            modifyPwdLayout.setVisibility(View.GONE);
            bindMobileLayout.setVisibility(View.GONE);
            changeMobileLayout.setVisibility(View.VISIBLE);
            txt_pass.setVisibility(View.GONE);
        }
    }

    /**
     * Each EditChangedCounter is built with a button and the number of fields whose listeners
     * report to it. submitBtn is the target of three counters, one per form, with counts 2, 3 and
     * 3 matching the fields that feed each. The new-password listener is the only one also built
     * with 6 and 16.
     */
    private void initView() {
        submitBtn = (Button) findViewById(R.id.submit);
        submitBtn.setOnClickListener(this);

        modifyPwdLayout = (LinearLayout) findViewById(R.id.modify_pwd);
        oldedit = (EditText) findViewById(R.id.old_pwd);
        newEdit = (EditText) findViewById(R.id.new_pwd);
        EditChangedCounter modifyCounter = new EditChangedCounter(submitBtn, 2);
        oldedit.addTextChangedListener(new EditChangedListener(modifyCounter));
        newEdit.addTextChangedListener(new EditChangedListener(6, 16, modifyCounter));

        bindMobileLayout = (LinearLayout) findViewById(R.id.bind_mobile);
        bindMobileEdit = (EditText) findViewById(R.id.mobile);
        bindCodeEdit = (EditText) findViewById(R.id.code);
        bindPwdEdit = (EditText) findViewById(R.id.pwd);
        bindCodeBtn = (Button) findViewById(R.id.code_btn);
        bindCodeBtn.setOnClickListener(this);
        txt_pass = (TextView) findViewById(R.id.txt_pass);
        txt_pass.setOnClickListener(this);

        EditChangedCounter bindMobileCounter = new EditChangedCounter(submitBtn, 3);
        bindCodeEdit.addTextChangedListener(new EditChangedListener(bindMobileCounter));
        bindMobileEdit.addTextChangedListener(new EditChangedListener(bindMobileCounter));
        bindPwdEdit.addTextChangedListener(new EditChangedListener(bindMobileCounter));

        bindVerifyImg = (BImageView)findViewById(R.id.iv_verify_bind);
        // A default drawable stays in place until handleActMessage loads a real captcha image.
        ImageHelper.loadImage(this, bindVerifyImg, getDrawable(R.drawable.icon_imgverify_default));
        bindEdtImgVerifyCode = (EditText) findViewById(R.id.edt_imgverify_bind);
        bindVerifyImg.setOnClickListener(this);
        // bindCodeBtn has its own counter, fed only by the bind form's captcha field.
        EditChangedCounter bindGetImgCodeCounter = new EditChangedCounter(bindCodeBtn, 1);
        bindEdtImgVerifyCode.addTextChangedListener(new EditChangedListener(bindGetImgCodeCounter));

        changeMobileLayout = (LinearLayout) findViewById(R.id.change_mobile);
        changePwdEdit = (EditText) findViewById(R.id.pwd_now);
        changeMobileEdit = (EditText) findViewById(R.id.mobile_new);
        changeCodeEdit = (EditText) findViewById(R.id.code_input);
        changeCodeBtn = (Button) findViewById(R.id.code_verify);
        // The text colour is loaded as a state list through AppCompatResources, and TimeCount
        // toggles this button's enabled state.
        changeCodeBtn.setTextColor(AppCompatResources.getColorStateList(this, R.color.get_code_txt));
        changeCodeBtn.setOnClickListener(this);

        EditChangedCounter changeMobileCounter = new EditChangedCounter(submitBtn, 3);
        changePwdEdit.addTextChangedListener(new EditChangedListener(changeMobileCounter));
        changeMobileEdit.addTextChangedListener(new EditChangedListener(changeMobileCounter));
        changeCodeEdit.addTextChangedListener(new EditChangedListener(changeMobileCounter));
        padding_area = findViewById(R.id.padding_area);
        verifyImg = (BImageView)findViewById(R.id.iv_verify);
        ImageHelper.loadImage(this, verifyImg, getDrawable(R.drawable.icon_imgverify_default));
        edtImgVerifyCode = (EditText) findViewById(R.id.edt_imgverify);
        verifyImg.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels the countdown before teardown. A CountDownTimer keeps firing otherwise, and its
     * callbacks would touch buttons of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
        KLog.d("BEGIN:");
    }
    /**
     * Message code posted to mHandler by the listener 3000 ms after a GET_CODE success, which
     * leads to the check-SMS toast below.
     */
    private final int SMS_CODE_SUCC = 0;
    @Override
    protected void handleActMessage(Message msg) {
        KLog.d();
        switch(msg.what)
        {
            case SMS_CODE_SUCC:
                KLog.d("查收短信");
                ToastUtil.showToast(getResources().getString(R.string.please_check_sms_code));
                break;

            // Loads the captcha into the image of the current form and tags that image with the
            // uuid, keyed by its own id. The code-button handlers read the tag back. In the
            // password form neither image is updated.
            case BizVerify.MSG_IMG_VERIFY:
                // 图片验证码获取成功
                ImgVerifyBean bean = (ImgVerifyBean) msg.obj;
                if(BIND_MOBILE.equals(entryFlag)) {
                    ImageHelper.loadImage(this, bindVerifyImg, bean.getbitmapArray());
                    bindVerifyImg.setTag(R.id.iv_verify_bind, bean.getUuid());
                } else if (CHANGE_MOBILE.equals(entryFlag)) {
                    ImageHelper.loadImage(this, verifyImg, bean.getbitmapArray());
                    verifyImg.setTag(R.id.iv_verify, bean.getUuid());
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // Starts empty so a code request made before any captcha loads sends an empty uuid.
        String uuid = "";
        switch (v.getId()) {
            case R.id.submit:
                KLog.d("点击【提交】");
                // Repeated fast taps are dropped before any validation or keyboard handling.
                if (CommonUtil.isFastDoubleClick()) {
                    return;
                }
                CommonUtil.hideSoftInputFromWindow(this);
                // The old password gets no format check here. The new one must pass passwordCheck
                // and differ from the old, comparing raw text, and both are hashed with
                // MD5.computeOnce before sending. For example, typing the same text twice shows
                // the same-as-original toast and sends nothing.
                if(MODIFY_PWD.equals(entryFlag))
                {
                    KLog.d("提交---修改密码");
                    oldPwdFor = oldedit.getText().toString();
                    newPwdForSave = newEdit.getText().toString();

                    if( ! CommonUtil.passwordCheck(newPwdForSave)){
                        ToastUtil.showToast(getResources().getString(R.string.modify_pwd_new_format_error));
                        return;
                    }else if(newPwdForSave.equals(oldPwdFor)){
                        ToastUtil.showToast(getResources().getString(R.string.err_new_pwd_is_same_ad_original));
                        return;
                    }

                    // 发起修改密码请求
                    updatePassword(MD5.computeOnce(oldPwdFor),MD5.computeOnce(newPwdForSave));
                } else if(BIND_MOBILE.equals(entryFlag)) {
                    // The checks run in order: empty phone, phone format, password format. The
                    // first failure toasts and returns. The SMS code is not checked here, and the
                    // password goes to bindMobile as typed.
                    KLog.d("提交---绑定手机");
                    mobileForSave = bindMobileEdit.getText().toString();
                    newPwdForSave = bindPwdEdit.getText().toString();
                    String code = bindCodeEdit.getText().toString();

                    if (TextUtils.isEmpty(mobileForSave)) {
                        KLog.d("请输入手机号");
                        ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                        return;

                    } else if(!CommonUtil.phonenumberCheck(mobileForSave))
                    {
                        KLog.d("手机号格式错误");
                        ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                        return;
                    } else if(!CommonUtil.passwordCheck(newPwdForSave))
                    {
                        KLog.d("密码格式错误");
                        ToastUtil.showToast(getString(R.string.string_input_pwd_format_error));
                        return;
                    }

                    bindMobile(mobileForSave, code, newPwdForSave);

                } else {
                    // Only the new phone number is validated. The current password is trimmed,
                    // then hashed with MD5.getMD5Code before bindChageMobile sends it.
                    KLog.d("提交---更换手机号");
                    String oldPwd = changePwdEdit.getText().toString().trim();
                    mobileForSave = changeMobileEdit.getText().toString();
                    String code = changeCodeEdit.getText().toString();

                    if (TextUtils.isEmpty(mobileForSave)) {
                        KLog.d("请输入手机号");
                        ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                        return;

                    } else if(!CommonUtil.phonenumberCheck(mobileForSave))
                    {
                        KLog.d("手机号格式错误");
                        ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                        return;
                    }

                    oldPwd = MD5.getMD5Code(oldPwd);
                    bindChageMobile(mobileForSave, code, oldPwd);
                }
                break;

            // Reads the phone and captcha text from the bind form and takes the uuid from the bind
            // captcha tag if one is set. It validates the phone as submit does, then calls getCode
            // with 0 so onStart shows the bind waiting text.
            case R.id.code_btn: {
                KLog.d("绑定手机--点击 验证码");
                mobileForSave = bindMobileEdit.getText().toString();
                String verifyCode = bindEdtImgVerifyCode.getText().toString().trim();
                if (bindVerifyImg.getTag(R.id.iv_verify_bind) != null ) {
                    uuid = bindVerifyImg.getTag(R.id.iv_verify_bind).toString();
                }
                if (TextUtils.isEmpty(mobileForSave)) {
                    KLog.d("请输入手机号");
                    ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                    return;

                } else if(!CommonUtil.phonenumberCheck(mobileForSave))
                {
                    KLog.d("手机号格式错误");
                    ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                    return;
                }
                getCode(mobileForSave, uuid, verifyCode, 0);
                break;
            }
            // Mirrors the bind case but reads the change form's views and passes 1 to getCode.
            case R.id.code_verify: {
                KLog.d("更换手机号--点击 验证码");
                mobileForSave = changeMobileEdit.getText().toString();
                String verifyCode = edtImgVerifyCode.getText().toString().trim();
                if (verifyImg.getTag(R.id.iv_verify) != null) {
                    uuid = verifyImg.getTag(R.id.iv_verify).toString();
                }
                if (TextUtils.isEmpty(mobileForSave)) {
                    KLog.d("请输入手机号");
                    ToastUtil.showToast(getResources().getString(R.string.string_input_phone_hint));
                    return;

                } else if(!CommonUtil.phonenumberCheck(mobileForSave))
                {
                    KLog.d("手机号格式错误");
                    ToastUtil.showToast(getString(R.string.string_input_phone_format_error));
                    return;
                }
                getCode(mobileForSave, uuid, verifyCode, 1);
                break;
            }
            // Both images ask BizVerify for a new captcha. handleActMessage places the result by
            // entryFlag, not by which image was tapped.
            case R.id.iv_verify:
            case R.id.iv_verify_bind:
                // 获取图片验证码
                mBiz.getImgVerify();
                break;

            // Closes without setting a result. initWidget hides txt_pass in every mode.
            case R.id.txt_pass:
                finish();
                break;

            default:
                break;
        }
    }

    // setAlbum：0 绑定手机，1 更换手机号
    public void getCode(String mobile, String uuid, String verifyCode, int setAlbum) {
        this.flag = setAlbum;
        String uid = "";
        String oauthToken = "";
        if (mUserBean == null)
        {
            uid = UserData.getInstance().getUserId();
            oauthToken = UserData.getInstance().getOauthToken();
        }
        else
        {
            uid = mUserBean.getUid();
            oauthToken = mUserBean.getOauthToken();
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = new TimeCount(120000, 1000);
        timeCount.start();
        this.mBiz.sendSms(ValueConstant.ACTION_EDIT, mobile, uuid, verifyCode, uid, oauthToken);// type ： 请求类型。register注册 find找回。edit编辑
    }

    /**
     * Holds only the most recent request; each send replaces it.
     */
    private Request<BaseRespBean> request;

    private TimeCount timeCount;

    /**
     * Uses the UserBean credentials when one was passed, otherwise UserData. The password goes as
     * newpwd without hashing, and the reply reaches the listener tagged BIND_PHONE.
     */
    public void bindMobile(String mobile, String code, String password)
    {
        request = HttpRequestManager.getInstance().createBindMobileRquest();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (mUserBean != null) {
            pairs.add(new NameValuePair("uid", mUserBean.getUid()));
            pairs.add(new NameValuePair("oauth_token", mUserBean.getOauthToken()));
        } else {
            pairs.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
            pairs.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        }
        pairs.add(new NameValuePair("mobile", mobile));
        pairs.add(new NameValuePair("newpwd", password));
        pairs.add(new NameValuePair("smscode", code));
        HttpRequestManager.addUserRequestParams(request, pairs);
        HttpRequestManager.getInstance().addToRequestQueue(BIND_PHONE, request, listener);
    }

    /**
     * Always takes uid and token from UserData and does not consult mUserBean. The password
     * argument is the hash computed in onClick.
     */
    public void bindChageMobile(String mobile, String code, String password)
    {
        request = HttpRequestManager.getInstance().createBindChangedMobileRequest();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        pairs.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        pairs.add(new NameValuePair("mobile", mobile));
        pairs.add(new NameValuePair("password", password));
        pairs.add(new NameValuePair("smscode", code));
        HttpRequestManager.addUserRequestParams(request, pairs);
        HttpRequestManager.getInstance().addToRequestQueue(BIND_CHANGE, request, listener);
    }

    /**
     * Both arguments arrive as MD5 hashes. newPwd is sent twice, as newpwd and agnewpwd, and the
     * reply is tagged MODIFY_PASSWORD.
     */
    public void updatePassword(String oldPwd, String newPwd)
    {
        request  = HttpRequestManager.getInstance().createUpdatePwdRequest();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        pairs.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        pairs.add(new NameValuePair("oldpwd", oldPwd));
        pairs.add(new NameValuePair("newpwd", newPwd));
        pairs.add(new NameValuePair("agnewpwd", newPwd));

        HttpRequestManager.addUserRequestParams(request, pairs);
        HttpRequestManager.getInstance().addToRequestQueue(MODIFY_PASSWORD, request, listener);
    }

    /**
     * Accepted beside isSuccess() in both the BIND_PHONE and BIND_CHANGE branches.
     */
    private int MOBILE_BIND_SUCC = 32000; // 绑定手机号成功的返回值
    /**
     * Non-null only when the starter put a UserBean under KEY_USER_BEAN. It switches the
     * credential source in getCode and bindMobile, triggers the exit confirmation, and makes a
     * bind success complete the login.
     */
    private UserBean  mUserBean;

    /**
     * 监听类
     */
    OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        // For GET_CODE the waiting text depends on flag. Every other tag shows the saving message
        // and sends BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK to mHandler.
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
            if(GET_CODE == what) {
                if (flag == 0) {
                    showWaitingDlg("正在获取验证码，请稍候...");
                } else if (flag == 1) {
                    showWaitingDlg("");
                }
            } else {
                showWaitingDlg("正在保存数据，请稍候...");
                mHandler.sendEmptyMessage(BaseActivityBiz.MSG_DIABLE_DISMISS_WHILE_BACK);
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:" + what);
            BaseRespBean ret = response.get();
            if(ret == null){
                ToastUtil.showToast(getResources().getString(R.string.http_unknown_error));
                return;
            }
           switch (what){
                case GET_CODE:
                    // Success means isSuccess() or state 41000, and the toast comes later through
                    // SMS_CODE_SUCC. A failure is only logged.
                    if( ret.isSuccess() || 41000 == ret.getState())
                    {
                        KLog.d("获取验证码 "+" success");
                        mHandler.sendEmptyMessageDelayed(SMS_CODE_SUCC, 3000);
                    } else {
                        KLog.d("获取验证码 "+" failed");
                    }
                    break;
                case BIND_PHONE: {
                    if ( ret.isSuccess() || MOBILE_BIND_SUCC == ret.getState())  // 成功
                    {
                        KLog.d("绑定手机接口返回成功，修改本地手机号码");
                        ToastUtil.showToast(getResources().getString(R.string.mobile_bind_succ));
                        Intent intent = new Intent();
                        intent.putExtra("mobile_txt", mobileForSave);
                        setResult(RESULT_OK, intent);
                        // With a UserBean, the bind finishes a pending login: the number goes onto
                        // the bean, the bean and the server time are saved, bind info is fetched
                        // and the login success path runs. Without one, only the mobile key is
                        // updated.
                        if (mUserBean != null) {
                            KLog.d("强制绑定手机号的场景（第三方授权登录且无手机号），做登录成功后处理");
                            mUserBean.setUserMobile(mobileForSave);
                            UserData.getInstance().saveUserBean(mUserBean);
                            UserData.getInstance().setServerCurTime(ret.getCurrTime());
                            // 获取第三方授权实体实例信息
                            BizOauthLogin.getUserBindInfo(mUserBean.getUid(), mUserBean.getOauthToken());
                            BizLogin.dealLoginSucceed(true, ModifyUserInfoActivity.this);
                        } else {
                            UserData.getInstance().saveUserInfo("KEY_USER_MOBILE", mobileForSave);
                        }
                        // Both cases store the number as the account and the plain bind-form
                        // password, then run the band_phone credits task before closing.
                        UserData.getInstance().saveUserInfo("KEY_USER_ACCOUNT", mobileForSave);
                        UserData.getInstance().saveUserInfo("KEY_USER_PASSWORD", newPwdForSave);
                        CreditsTaskHelper.doTask(TaskType.band_phone);
                        finish();
                    } else if (ret.isSuccess() || 10007 == ret.getState() || 32002 == ret.getState() || 35002 == ret.getState() || 60005 == ret.getState() || 37004 == ret.getState()) {
                        KLog.d("该手机号已注册，无法绑定");
                        BizLogin.showLoginOutDialog(ModifyUserInfoActivity.this);
                    } else {
                        KLog.d("BIND_PHONE----:" + ret.getState() + ",----" + ret.getMessage());
                        ToastUtil.showToast(BizRegister.getErrorMsg(ret.getState(), ret.getMessage()));
                    }
                    break;
                }
               case BIND_CHANGE: {
                   // Same success test as BIND_PHONE. On success it saves the number as both the
                   // account and mobile keys, returns it as mobile_txt and runs the same credits
                   // task.
                   if ( ret.isSuccess() || MOBILE_BIND_SUCC == ret.getState())  // 成功
                   {
                       KLog.d("换绑 success，修改本地手机号码");
                       ToastUtil.showToast(getResources().getString(R.string.mobile_bind_change_succ));
                       Intent intent = new Intent();
                       intent.putExtra("mobile_txt", mobileForSave);
                       setResult(RESULT_OK, intent);
                       UserData.getInstance().saveUserInfo("KEY_USER_ACCOUNT", mobileForSave);
                       UserData.getInstance().saveUserInfo("KEY_USER_MOBILE", mobileForSave);
                       CreditsTaskHelper.doTask(TaskType.band_phone);
                       finish();
                   } else if (ret.isSuccess() || 10007 == ret.getState() || 32002 == ret.getState() || 35002 == ret.getState() || 60005 == ret.getState() || 37004 == ret.getState()) {
                       ToastUtil.showToast("该手机号已注册，无法绑定");
                   } else {
                       KLog.d("换绑 failed");
                       KLog.d("BIND_CHANGE----:" + ret.getState() + ",----" + ret.getMessage());
                       ToastUtil.showToast(BizRegister.getErrorMsg(ret.getState(), ret.getMessage()));
                   }
                   break;
               }

               case MODIFY_PASSWORD: {
                    // Accepts isSuccess() or state 73000 and stores the plain new password typed
                    // in the form, not its hash.
                    if (ret.isSuccess() || 73000 == ret.getState()) {
                        ToastUtil.showToast(getResources().getString(R.string.modify_pwd_succ));
                        KLog.d("修改密码  success，修改本地用户密码");
                        UserData.getInstance().saveUserInfo("KEY_USER_PASSWORD", newPwdForSave);
                        finish();
                    } else {
                        // 先取消等待框，否则用户点击了框外, 取消操作有异常
                        dismissWaitingDlg();
                        // Failure details are parsed from the response data as a UserBean holding
                        // error counts and the freezing time.
                        UserBean bean = ret.parseData(UserBean.class);
                        // For 73003, a consecutive error count of 1 gives a plain toast. Zero free
                        // tries left shows the freezing time formatted by formatM2S, and anything
                        // else opens a dialog with the remaining tries. For example, error count 2
                        // with 3 free tries opens the dialog with 3.
                        if (ret.getState() == 73003) {
                            if (bean.getContinue_errorpwd_count() == 1) {
                                CommonUtil.showToast(getString(R.string.password_error));
                            } else if (bean.getFree_input_pwd_count() == 0) {
                                String hours = CommonUtil.formatM2S(bean.getFreezing_time());
                                CommonUtil.showToast(String.format(getString(R.string.password_error_continuity_2), hours));
                            } else {
                                // 弹出密码错误提示对话框
                                BizLogin.pwdErrorDialog(ModifyUserInfoActivity.this, bean.getFree_input_pwd_count());
                            }

                        } else if (ret.getState() == 21003) {
                            // For 21003, the find-password dialog is shown with the formatted
                            // freezing time. Other states fall through to BizRegister's message.
                            String countS = CommonUtil.formatM2S(bean.getFreezing_time());
                            BizLogin.showFindPwdDialog(ModifyUserInfoActivity.this, countS);
                        } else {
                            ToastUtil.showToast(BizRegister.getErrorMsg(ret.getState(), ret.getMessage()));
                        }
                        KLog.d("修改密码 failed");
                    }
                   break;
                }
        }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Network-level failures go to the shared handler with the application context,
            // because the anonymous listener has no context of its own to hand over.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
            dismissWaitingDlg();
        }
    };

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * 计时器类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Counts down on the main thread. getCode builds it with 120000 ms and 1000 ms ticks, and
         * onDestroy cancels it.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        /**
         * Re-enables the current form's code button and restores its label. The password form has
         * no code button, so neither branch runs.
         */
        @Override
        public void onFinish() {
            if(BIND_MOBILE.equals(entryFlag)) {
                bindCodeBtn.setText(R.string.get_code);
                bindCodeBtn.setEnabled(true);
            } else  if(CHANGE_MOBILE.equals(entryFlag)){
                changeCodeBtn.setText(R.string.get_code);
                changeCodeBtn.setEnabled(true);
            }
        }
        @Override
        public void onTick(long millisUntilFinished) {
            if(BIND_MOBILE.equals(entryFlag)) {
                bindCodeBtn.setEnabled(false);
                bindCodeBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            } else  if(CHANGE_MOBILE.equals(entryFlag)){
                changeCodeBtn.setEnabled(false);
                changeCodeBtn.setText(millisUntilFinished / 1000 + getResources().getString(R.string.second));
            }
        }
    }
}
