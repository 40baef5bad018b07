/*
 * Shows and edits the signed-in user's profile: nickname with its audit state, gender, birthday,
 * mobile number and password, WeChat, QQ and Sina Weibo account bindings, and logout. On creation,
 * each row is filled from values cached in the UserData singleton. Edits are sent through
 * BizUserInfo, and third-party logins go through BizOauthLogin. Both are built with mHandler, and
 * handleActMessage switches on their result codes to update the views and write confirmed values
 * back to UserData. A value the user picks is held in a pending field until its success message
 * arrives. Mobile binding and password changes open ModifyUserInfoActivity, and onActivityResult
 * refreshes the mobile row from its result.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.BottomButtonMenu;
import com.galnefen.android.components.BottomMenuWindow;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BindSwitchButton;
import com.elnenix.yangfan.component.BottomDatePicker;
import com.elnenix.yangfan.component.BottomEditMenu;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.event.VipMemberEvent;
import com.elnenix.yangfan.http.bean.PlatformAuthInfoBean;
import com.elnenix.yangfan.http.bean.UserBindBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizOauthLogin;
import com.elnenix.yangfan.ui.biz.BizUserInfo;

/**
 * 个人信息主界面
 */
public class UserInfoActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. PWD, BIND
     * and CHANGE share one branch that reads the mobile number back from the result.
     */
    public static final int ACTIVITY_REQUEST_CODE_INTRODUCE = 100;
    public static final int ACTIVITY_REQUEST_CODE_PWD = 101;
    public static final int ACTIVITY_REQUEST_CODE_BIND = 102;
    public static final int ACTIVITY_REQUEST_CODE_CHANGE = 103;
    /**
     * Extra keys read from result Intents: INTRODUCE_TXT carries the new introduction text, and
     * MOBILE_TXT carries the mobile number after a password, bind or change screen returns.
     */
    public static final String INTRODUCE_TXT = "introduce_txt";
    public static final String MOBILE_TXT = "mobile_txt";

    private String userInfoType;

    private Button exitLogin;
    private TextView nickName;
    private TextView gender;
    private TextView birth;
    private TextView mobile;
    private TextView password;
    private BindSwitchButton wxBtn;
    private BindSwitchButton qqBtn;
    private BindSwitchButton sinaBtn;
    private View nickView;
    private View genderView;
    private View birthView;
    private View mobileView;
    private View pwdView;
    private ImageView wxImage;
    private ImageView qqImage;
    private ImageView sinaImage;
    private View mWxDivider;
    private View mQQDivider;
    private RelativeLayout mWxView;
    private RelativeLayout mQQView;
    private RelativeLayout mSinaView;
    /**
     * Pending values are set when a request is sent and applied in handleActMessage when the
     * matching UPDATE_* message arrives. If that message never comes, the field keeps its old
     * content until the next request overwrites it.
     */
    private String newBirthStr;
    private String newGenderStr;
    private String newNickStr;
    private String newIntroduceStr;
    /**
     * Per-platform guards set just before an OAuth login starts. While a guard is true, tapping
     * the unchecked switch shows a toast and starts nothing. Each guard is cleared by its
     * BIND_*_SUCC or BIND_*_FAILED message and by onResume.
     */
    private boolean wxIsBinding = false;
    private boolean qqIsBinding = false;
    private boolean sinaIsBinding = false;
    private SettingDao settingDao;
    private String year;
    private String month;
    private String day;
    /**
     * Both business objects receive mHandler, so their results come back through handleActMessage
     * on this activity.
     */
    private BizUserInfo mBiz;
    private BizOauthLogin bizOauthLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d("BEGIN:::");
        getTitleBar().setTitle(getString(R.string.user_title));
        getTitleBar().enableBackBtn("", R.drawable.selector_back_custom, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The business objects are created before initBindInfo because an empty bind cache makes
        // it call mBiz.getUserBindInfo. The two init calls also write to views, so those views
        // must already be found by initView.
        settingDao = SettingDao.getDao();
        mBiz = new BizUserInfo(mHandler, this);
        bizOauthLogin = new BizOauthLogin(mHandler, this);
        initBaseInfo();
        initBindInfo();
        KLog.d("END:::");
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.d("BEGIN:::");
        // Bind switches are re-read from the cache each time the screen returns to the foreground.
        // The binding flags are then cleared, so a login that ends without any BIND_* message
        // cannot leave a switch locked behind the "in progress" toast.
        updateBindBtnInfo();
        wxIsBinding = false;
        qqIsBinding = false;
        sinaIsBinding = false;
        KLog.d("END:::");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化第三方绑定
     */
    private void initBindInfo() {
        // The cached bind info is wrapped in a BaseRespBean only to reuse its parseData into
        // UserBindBean. A platform counts as bound only when its flag equals "1"; any other value,
        // including null, shows it unbound.
        String bindInfo = UserData.getInstance().getValueByKey("KEY_THIRD_PART_BIND_INFO", "");
        if (!TextUtils.isEmpty(bindInfo)) {

            BaseRespBean bean = new BaseRespBean();
            bean.setData(bindInfo);
            UserBindBean config = bean.parseData(UserBindBean.class);
            String isWxBind = config.getWeixin();
            String isQQBind = config.getQq();
            String isSina = config.getSina();
            KLog.d("isWxBind=" + isWxBind + "|isQQBind=" + isQQBind + "isSina=" + isSina);
            if ("1".equals(isWxBind)) {
                wxBtn.setChecked(true);
                wxImage.setImageResource(R.drawable.user_wx_on);
            } else {
                wxBtn.setChecked(false);
                wxImage.setImageResource(R.drawable.user_wx_off);
            }
            if ("1".equals(isQQBind)) {
                qqBtn.setChecked(true);
                qqImage.setImageResource(R.drawable.user_qq_on);
            } else {
                qqBtn.setChecked(false);
                qqImage.setImageResource(R.drawable.user_qq_off);
            }
            if ("1".equals(isSina)) {
                sinaBtn.setChecked(true);
                sinaImage.setImageResource(R.drawable.user_sina_on);
            } else {
                sinaBtn.setChecked(false);
                sinaImage.setImageResource(R.drawable.user_sina_off);
            }

        } else {
            // With no cached bind info, the server is asked for it and all three switches are
            // hidden. They become visible again only in updateBindBtnInfo, which runs on
            // GET_USER_BIND_INFO and in onResume once the cache is non-empty.
            mBiz.getUserBindInfo();
            wxBtn.setVisibility(View.GONE);
            qqBtn.setVisibility(View.GONE);
            sinaBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 按昵称审核状态显示昵称及审核标记
     */
    private void showNickName() {
        // Audit state "1" shows the approved nickname and hides the tag. "-1" shows the rejected
        // tag and "0" the reviewing tag, and both display the submitted nickname from
        // KEY_USER_NICKNAME_AUDIT. Any other value, including empty, leaves the tag and text as
        // they were.
        String auditState = UserData.getInstance().getValueByKey("KEY_NICKNAME_AUDIT_STATE", "");
        KLog.d("nickName auditState:" + auditState);
        switch (auditState) {
            case "1":
                findViewById(R.id.iv_audit_tag).setVisibility(View.GONE);
                nickName.setText(UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", ""));
                break;
            case "-1":
                findViewById(R.id.iv_audit_tag).setVisibility(View.VISIBLE);
                ((BImageView) findViewById(R.id.iv_audit_tag)).setImageResource(R.drawable.icon_nickname_audit_reject);
                nickName.setText(UserData.getInstance().getValueByKey("KEY_USER_NICKNAME_AUDIT", ""));
                break;
            case "0":
                findViewById(R.id.iv_audit_tag).setVisibility(View.VISIBLE);
                ((BImageView) findViewById(R.id.iv_audit_tag)).setImageResource(R.drawable.icon_nickname_auditing);
                nickName.setText(UserData.getInstance().getValueByKey("KEY_USER_NICKNAME_AUDIT", ""));
                break;
            default:
                break;
        }

    }

    private void initBaseInfo() {
        showNickName();
        // The stored sex codes map "0" to the undisclosed text, "1" to male and "2" to female,
        // with "0" used when nothing is stored. Any other stored value is shown as-is.
        String genderResId = UserData.getInstance().getValueByKey("KEY_USER_SEX", "0");
        if ("0".equals(genderResId)) {
            genderResId = getString(R.string.user_gender_desc);
        } else if ("1".equals(genderResId)) {
            genderResId = getString(R.string.user_male);
        } else if ("2".equals(genderResId)) {
            genderResId = getString(R.string.user_female);
        }
        gender.setText(genderResId);

        // A missing birthday falls back to the same placeholder string used for an undisclosed
        // gender.
        String birthStr = UserData.getInstance().getValueByKey(
                "KEY_USER_BIRTHDAY", getResources().getString(R.string.user_gender_desc));
        birth.setText(birthStr);

        String mobileStr = UserData.getInstance().getValueByKey("KEY_USER_MOBILE", "");
        // The stored mobile is shown, and the password row made visible, only when the user is
        // logged in and the mobile is non-empty. Otherwise the placeholder text is shown and the
        // password row is hidden.
        if (UserData.getInstance().isLogin() && !TextUtils.isEmpty(mobileStr)) {
            mobile.setText(mobileStr);
            pwdView.setVisibility(View.VISIBLE);
        } else {
            mobile.setText(getResources().getString(R.string.user_mobile_desc));
            pwdView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        nickName = findViewById(R.id.nick_name_txt);
        // Hides the soft keyboard whenever the nickname view loses focus.
        nickName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean arg1) {
                KLog.d("EditText焦点变化：b=" + arg1);
                if (!arg1) {
                    CommonUtil.hideSoftInputFromWindow(UserInfoActivity.this);
                }
            }
        });
        nickView = findViewById(R.id.nick_name_view);
        nickView.setOnClickListener(this);
        gender = findViewById(R.id.gender_txt);
        genderView = findViewById(R.id.gender_view);
        genderView.setOnClickListener(this);
        birth = findViewById(R.id.birth_txt);
        birthView = findViewById(R.id.birth_view);
        birthView.setOnClickListener(this);
        mobile = findViewById(R.id.mobile_txt);
        mobileView = findViewById(R.id.mobile_view);
        mobileView.setOnClickListener(this);
        password = findViewById(R.id.pwd);
        pwdView = findViewById(R.id.pwd_view);
        pwdView.setOnClickListener(this);
        mWxView = (RelativeLayout) findViewById(R.id.wx_view);
        mWxDivider = findViewById(R.id.divider_wx);
        // Each bind switch gets its on/off backgrounds and routes clicks to onClick. There the
        // switch's checked state decides whether the click means bind or unbind.
        wxBtn = (BindSwitchButton) findViewById(R.id.wx_btn);
        wxBtn.setOnBackgroundResource(R.drawable.switch_on);
        wxBtn.setOffBackgroundResource(R.drawable.switch_off);
        wxBtn.setOnClickListener(this);
        mQQView = (RelativeLayout) findViewById(R.id.qq_view);
        mQQDivider = findViewById(R.id.divider_qq);
        qqBtn = (BindSwitchButton) findViewById(R.id.qq_btn);
        qqBtn.setOnBackgroundResource(R.drawable.switch_on);
        qqBtn.setOffBackgroundResource(R.drawable.switch_off);
        qqBtn.setOnClickListener(this);
        mSinaView = (RelativeLayout) findViewById(R.id.sina_view);
        sinaBtn = (BindSwitchButton) findViewById(R.id.sina_btn);
        sinaBtn.setOnBackgroundResource(R.drawable.switch_on);
        sinaBtn.setOffBackgroundResource(R.drawable.switch_off);
        sinaBtn.setOnClickListener(this);
        wxImage = (ImageView) findViewById(R.id.wx);
        qqImage = (ImageView) findViewById(R.id.qq);
        sinaImage = (ImageView) findViewById(R.id.sina);
        exitLogin = (Button) findViewById(R.id.exit_login);
        exitLogin.setOnClickListener(this);
    }

    /**
     * 更新绑定按钮状态
     */
    public void updateBindBtnInfo() {
        String bindInfo = UserData.getInstance().getValueByKey("KEY_THIRD_PART_BIND_INFO", "");
        KLog.d("bindInfo=" + bindInfo);
        // Does the same parsing as initBindInfo, but also makes all three switches visible. With
        // an empty cache it does nothing, so switches hidden by initBindInfo stay hidden.
        if (!TextUtils.isEmpty(bindInfo)) {
            BaseRespBean bean = new BaseRespBean();
            bean.setData(bindInfo);
            UserBindBean config = bean.parseData(UserBindBean.class);
            String isWxBind = config.getWeixin();
            String isQQBind = config.getQq();
            String isSina = config.getSina();
            KLog.d("isWxBind=" + isWxBind + "|isQQBind=" + isQQBind + "|isSina=" + isSina);

            if ("1".equals(isWxBind)) {
                wxBtn.setChecked(true);
                wxImage.setImageResource(R.drawable.user_wx_on);
            } else {
                wxBtn.setChecked(false);
                wxImage.setImageResource(R.drawable.user_wx_off);
            }
            if ("1".equals(isQQBind)) {
                qqBtn.setChecked(true);
                qqImage.setImageResource(R.drawable.user_qq_on);
            } else {
                qqBtn.setChecked(false);
                qqImage.setImageResource(R.drawable.user_qq_off);
            }
            if ("1".equals(isSina)) {
                sinaBtn.setChecked(true);
                sinaImage.setImageResource(R.drawable.user_sina_on);
            } else {
                sinaBtn.setChecked(false);
                sinaImage.setImageResource(R.drawable.user_sina_off);
            }
            wxBtn.setVisibility(View.VISIBLE);
            qqBtn.setVisibility(View.VISIBLE);
            sinaBtn.setVisibility(View.VISIBLE);

        }
    }

    /**
     * On a VipMemberEvent, the nickname and the inherited head icon are redrawn.
     */
    public void onEventMainThread(VipMemberEvent event) {
        KLog.i("Received VipMemberEvent");
        showNickName();
        updateHeadIcon();
    }

    @Override
    protected void handleActMessage(Message msg) {
        KLog.d();
        // The base class handles the message first. The cases below then update this screen.
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizUserInfo.UPDATE_NICK_NAME: // 更新昵称UI
                KLog.d("更新昵称UI");
                // The view is refreshed from whatever nickname and audit state UserData holds at
                // this point. newNickStr is not applied here.
                showNickName();
                break;
            case BizUserInfo.UPDATE_GENDER: // 更新性别UI
                KLog.d("更新性别UI");
                // The displayed text is mapped back to a stored code. Any text other than the
                // undisclosed or male string is saved as "2", so newGenderStr must be one of the
                // three menu strings. For example, tapping female sets user_female, sends "2", and
                // on success saves "2".
                gender.setText(newGenderStr);
                if (getString(R.string.user_gender_desc).equals(newGenderStr)) {
                    UserData.getInstance().saveUserInfo("KEY_USER_SEX", "0");
                } else if (getString(R.string.user_male).equals(newGenderStr)) {
                    UserData.getInstance().saveUserInfo("KEY_USER_SEX", "1");
                } else {
                    UserData.getInstance().saveUserInfo("KEY_USER_SEX", "2");
                }
                break;
            case BizUserInfo.UPDATE_BIRTH: // 更新生日UI
                KLog.d("更新生日UI");
                birth.setText(newBirthStr);
                // The padded "yyyy-MM-dd" string built by getBirth is both displayed and cached.
                UserData.getInstance().saveUserInfo("KEY_USER_BIRTHDAY", newBirthStr);
                break;
            case BizUserInfo.UPDATE_INTRODUCE: // 更新介绍UI
                KLog.d("更新介绍UI");
                // The introduction has no view on this screen, so only the cached value is
                // updated.
                UserData.getInstance().saveUserInfo("KEY_USER_SIGNATURE", newIntroduceStr);
                break;
            case BizUserInfo.UNBIND_WX_FAILED: // weixin解绑失败
                KLog.d("weixin解绑 failed ");
                break;
            case BizUserInfo.UNBIND_WX_SUCC: // weixin解绑成功
                KLog.d("weixin解绑 success");
                // Unbind success turns the switch off and swaps the icon. Unbind failure only
                // logs, leaving the switch as it was.
                wxBtn.setChecked(false);
                wxImage.setImageResource(R.drawable.user_wx_off);
                break;
            case BizUserInfo.BIND_WX_SUCC: // 绑定微信成功
                KLog.d("绑定微信 success");
                wxIsBinding = false;
                wxBtn.setChecked(true);
                wxImage.setImageResource(R.drawable.user_wx_on);
                // A successful bind turns the switch on, clears the in-progress flag and records
                // the matching credits task. The QQ and Sina cases below do the same with their
                // own task types.
                CreditsTaskHelper.doTask(TaskType.band_webchat);
                break;
            case BizUserInfo.BIND_WX_FAILED: // 绑定微信失败
                KLog.d("绑定微信 failed");
                wxIsBinding = false;
                break;
            case BizUserInfo.UNBIND_QQ_SUCC: // qq解绑成功
                KLog.d("qq解绑 success");
                qqBtn.setChecked(false);
                qqImage.setImageResource(R.drawable.user_qq_off);
                break;
            case BizUserInfo.UNBIND_QQ_FAILED: // qq解绑失败
                KLog.d("qq解绑 failed ");
                break;
            case BizUserInfo.BIND_QQ_SUCC: // 绑定QQ success
                KLog.d("绑定QQ success");
                qqIsBinding = false;
                qqBtn.setChecked(true);
                qqImage.setImageResource(R.drawable.user_qq_on);
                CreditsTaskHelper.doTask(TaskType.band_qq);
                break;
            case BizUserInfo.BIND_QQ_FAILED: // 绑定QQ failed
                KLog.d("绑定QQ failed");
                qqIsBinding = false;
                break;
            case BizUserInfo.BIND_SINA_SUCC: // 绑定新浪微博success
                KLog.d("绑定sina success");
                sinaIsBinding = false;
                sinaBtn.setChecked(true);
                sinaImage.setImageResource(R.drawable.user_sina_on);
                CreditsTaskHelper.doTask(TaskType.band_weibo);
                break;
            case BizUserInfo.BIND_SINA_FAILED: // 绑定新浪微博failed
                KLog.d("绑定sina failed ");
                sinaIsBinding = false;
                break;
            case BizUserInfo.UNBIND_SINA_SUCC: // sina解绑成功
                KLog.d("sina解绑 success");
                sinaBtn.setChecked(false);
                sinaImage.setImageResource(R.drawable.user_sina_off);
                break;
            case BizUserInfo.UNBIND_SINA_FAILED: // sina解绑失败
                KLog.d("sina解绑 failed ");
                break;
            case BizUserInfo.TOKEN_INVALID: // token失效
                KLog.d("token失效");
                // An invalid token closes the screen.
                finish();
                break;
            case BizUserInfo.LOG_OUT_SUCCESS: // 退出登录成功
                KLog.d("退出登录成功");
                // After a confirmed logout, the local login state is cleared through BizLogin, the
                // screen closes, and the IM manager is reset.
                BizLogin.logout();
                finish(); // 主动退出时，退出Activity
                TopicImManager.getInstance().resetInitailIM();
                break;
            case BizUserInfo.GET_USER_BIND_INFO: // 刷新绑定按钮状态
                KLog.d("刷新绑定按钮状态");
                updateBindBtnInfo();
                break;
            case BizLogin.MSG_AUTH_COMPLETE:// 授权成功
                KLog.d("授权 success");
                // The authorization result carries a PlatformAuthInfoBean in msg.obj and is passed
                // to mBiz.oauth. The BIND_*_SUCC and BIND_*_FAILED cases above are what update the
                // switch and clear the flag.
                PlatformAuthInfoBean authBean = (PlatformAuthInfoBean) msg.obj;
                mBiz.oauth(authBean);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
        case R.id.nick_name_view: // 点击 昵称 item
            KLog.d("点击 昵称 item");
            BottomEditMenu nickMenu = new BottomEditMenu(UserInfoActivity.this);
            final EditText nickEdit = nickMenu.getNickEdit();
            nickMenu.setOkListener(new BottomEditMenu.OKListener() {

                @Override
                public void ok() {
                    // The nickname is trimmed before checking. An empty result shows a toast and
                    // sends no request.
                    newNickStr = nickEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(newNickStr)) {
                        KLog.d("昵称不能为空");
                        ToastUtil.showToast("昵称不能为空");
                        return;
                    } else {
                        mBiz.modifyNickName(newNickStr);
                    }
                }
            });
            
            // The edit box is prefilled with the submitted nickname while the audit state is "0"
            // or "-1", and with the approved one otherwise. The text is trimmed and the cursor
            // placed at its end; the first assignment is always overwritten by one of the
            // branches.
            String auditNick = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
            String auditState = UserData.getInstance().getValueByKey("KEY_NICKNAME_AUDIT_STATE", "");
            if(!"0".equals(auditState) && !"-1".equals(auditState)) {
                auditNick =  UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");    
            }else {
                auditNick = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME_AUDIT", "");
            }
            if (!TextUtils.isEmpty(auditNick)) {            
                nickEdit.setText(auditNick.trim());
                nickEdit.setSelection(nickEdit.getEditableText().length());
            }
            nickMenu.show();
            break;

        case R.id.gender_view: // 点击 性别 item
            KLog.d("点击 性别 item");
            // The choice is compared with the text currently shown. Picking the value already
            // displayed, such as male when male is shown, returns without a request.
            final String oldGenderStr = gender.getText().toString().trim();
            BottomButtonMenu genderMenu = new BottomButtonMenu(UserInfoActivity.this);
            genderMenu.addButtonFirst(new BottomMenuWindow.MenuClickedListener() {

                @Override
                public void onMenuClicked() {
                    KLog.d("修改性别---男");
                    if (getResources().getString(R.string.user_male).equals(oldGenderStr)) {
                        return;
                    } else {
                        newGenderStr = getString(R.string.user_male);
                        // 访问接口修改性别
                        mBiz.modifyGender("1");
                    }
                }
            }, getString(R.string.user_male));
            genderMenu.addButtonSecond(new BottomMenuWindow.MenuClickedListener() {

                @Override
                public void onMenuClicked() {
                    KLog.d("修改性别---女");
                    if (getResources().getString(R.string.user_female).equals(oldGenderStr)) {
                        return;
                    } else {
                        newGenderStr = getString(R.string.user_female);
                        // 访问接口修改性别
                        mBiz.modifyGender("2");
                    }
                }
            }, getString(R.string.user_female));
            genderMenu.addButtonThird(new BottomMenuWindow.MenuClickedListener() {

                @Override
                public void onMenuClicked() {
                    KLog.d("修改性别--保密");
                    if (getResources().getString(R.string.user_gender_desc).equals(oldGenderStr)) {
                        return;
                    } else {
                        newGenderStr = getString(R.string.user_gender_desc);
                        // 访问接口修改性别
                        mBiz.modifyGender("0");
                    }
                }
            }, getString(R.string.user_gender_desc));
            genderMenu.show(); // 显示菜单
            break;

        case R.id.birth_view: // 点击 生日 item
            KLog.d("点击 生日 item");
            BottomDatePicker datePicker = new BottomDatePicker(this, getResources().getString(R.string.choose_birth));
            datePicker.setOnDateSelectListener(new BottomDatePicker.OnDateSelectListener() {
                @Override
                public void onSelected(int year, int month, int day) {
                    KLog.d("year=" + year + "|month=" + month + "|day=" + day);
                    // The picked numbers are turned into strings and padded by getBirth before
                    // being sent. The result is kept in newBirthStr for the UPDATE_BIRTH message.
                    newBirthStr = getBirth(year + "", month + "", day + "");
                    // 访问接口修改生日
                    mBiz.modifyBirth(newBirthStr);
                }
            });
            datePicker.show();
            break;

        case R.id.mobile_view: // 点击 绑定手机/更换绑定 item
            KLog.d("点击 绑定手机/更换绑定 item");
            // An empty stored mobile opens the bind flow under ACTIVITY_REQUEST_CODE_BIND.
            // Otherwise the change flow opens under ACTIVITY_REQUEST_CODE_CHANGE, and the
            // "user_info_flag" extra tells ModifyUserInfoActivity which flow to show.
            Intent intent = new Intent(UserInfoActivity.this, ModifyUserInfoActivity.class);
            String mobileTxt = UserData.getInstance().getValueByKey("KEY_USER_MOBILE", "");
            if (TextUtils.isEmpty(mobileTxt)) { // 未绑定
                KLog.d("未绑定时，跳入绑定手机页面");
                intent.putExtra("user_info_flag", "bind_mobile");
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE_BIND);
            } else { // 已绑定
                KLog.d("已绑定时，跳入更换手机号页面");
                intent.putExtra("user_info_flag", "change_mobile");
                startActivityForResult(intent, ACTIVITY_REQUEST_CODE_CHANGE);
            }
            break;

        case R.id.pwd_view: // 点击 修改密码
            KLog.i("点击 修改密码");
            Intent pwdIntent = new Intent(UserInfoActivity.this, ModifyUserInfoActivity.class);
            pwdIntent.putExtra("user_info_flag", "modify_pwd");
            startActivityForResult(pwdIntent, ACTIVITY_REQUEST_CODE_PWD);
            break;

        case R.id.wx_btn: // 点击 微信解绑/绑定
            // A checked switch means the account is bound, so a tap asks to unbind after a network
            // check and a confirm dialog. An unchecked switch goes through the in-progress guard,
            // the network check and the WeChat-installed check in that order. Only then is the
            // flag set, so any early return leaves it false.
            boolean isWxChecked = wxBtn.isChecked();
            KLog.i("wx isChecked=" + isWxChecked);
            if (isWxChecked) { // 微信解绑
                KLog.i("点击微信解绑");
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                    return;
                }
                CancelThridPartDialog("weixin");
            } else { // 微信绑定
                KLog.i("点击微信绑定");
                if (wxIsBinding) {
                    ToastUtil.showToast("正在绑定微信");
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                    return;
                }
                if (!AppInstallHelper.isWeixinAvilible(this)) {
                    ToastUtil.showToast(getResources().getString(R.string.not_install_weixin));
                    return;
                }
                wxIsBinding = true;
                bizOauthLogin.loginWX();
            }
            break;

        case R.id.qq_btn: // 点击 qq解绑/绑定
            boolean isQQChecked = qqBtn.isChecked();
            KLog.i("qq isChecked=" + isQQChecked);
            if (isQQChecked) { // qq解绑
                KLog.i("点击qq解绑");
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                    return;
                }
                CancelThridPartDialog("qq");
            } else { // qq绑定
                // QQ binding follows the same steps as WeChat, without an installed-app check.
                KLog.i("点击qq绑定");
                if (qqIsBinding) {
                    ToastUtil.showToast("正在绑定QQ");
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                    return;
                }
                qqIsBinding = true;
                bizOauthLogin.loginQQ();
            }
            break;

        case R.id.sina_btn: // 点击 新浪微博解绑/绑定
            boolean isSinaChecked = sinaBtn.isChecked();
            KLog.i("sina isChecked=" + isSinaChecked);
            if (isSinaChecked) { // 新浪微博解绑
                KLog.i("点击sina解绑");
                if (!NetWorkUtil.isNetworkConnected(UserInfoActivity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                    return;
                }
                CancelThridPartDialog("sina");
            } else { // 新浪微博绑定
                KLog.i("点击sina绑定");
                if (sinaIsBinding) {
                    ToastUtil.showToast("正在绑定新浪微博");
                    return;
                }
                if (!NetWorkUtil.isNetworkConnected(UserInfoActivity.this)) {
                    ToastUtil.showToast(getResources().getString(R.string.http_network_error));
                    // Unlike the WeChat and QQ branches, a missing network here also forces the
                    // Sina switch back to unchecked.
                    sinaBtn.setChecked(false);
                    return;
                }
                sinaIsBinding = true;
                bizOauthLogin.loginSina();
            }
            break;

        case R.id.exit_login: // 点击 退出登录
            KLog.i("点击 退出登录");
            // Only the request is sent here; the actual logout happens when LOG_OUT_SUCCESS
            // arrives.
            mBiz.loginOut(); // 访问接口退出登录
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and for those the data Intent must be non-null
        // because its extras are read directly.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case ACTIVITY_REQUEST_CODE_INTRODUCE:
                KLog.i("修改介绍返回");
                newIntroduceStr = data.getStringExtra(INTRODUCE_TXT);
                // 访问接口修改个人介绍
                mBiz.modifyIntroduce(newIntroduceStr);
                break;
            case ACTIVITY_REQUEST_CODE_PWD:
            case ACTIVITY_REQUEST_CODE_BIND:
            case ACTIVITY_REQUEST_CODE_CHANGE:// 更换手机号页面返回
                // An empty returned mobile hides the password row and shows the placeholder, the
                // same rule as initBaseInfo but without its login check.
                final String mobileTxt = data.getStringExtra(MOBILE_TXT);
                if (TextUtils.isEmpty(mobileTxt)) { // 未绑定
                    KLog.i("未绑定手机号，页面隐藏“修改密码”行");
                    pwdView.setVisibility(View.GONE);
                    mobile.setText(getResources().getString(R.string.user_mobile_desc));
                } else {
                    KLog.i("已绑定手机号，页面显示“修改密码”行");
                    mobile.setText(mobileTxt);
                    pwdView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * year + "-" + month + "-" + day 格式
     */
    private String getBirth(String year, String month, String day) {
        KLog.i("BEGIN:::");
        String birth = "";
        birth += year + "-";
        if (month.length() >= 2) {
            birth += month + "-";
        } else {
            birth += "0" + month + "-";
        }
        if (day.length() >= 2) {
            birth += day;
        } else {
            birth += "0" + day;
        }
        KLog.i("END:::birth=" + birth);
        return birth;
    }

    /**
     * The type string ("weixin", "qq" or "sina") is sent to thirdPartUnbindUser only if the
     * positive button is pressed; the cancel button has no listener. The result comes back as the
     * matching UNBIND_* message.
     */
    private void CancelThridPartDialog(final String type) {
        KLog.d("解绑第三方账号");
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.commomdialog_title);
        dialog.setMessage(getResources().getString(R.string.cancel_thrid_part_dialog_msg));
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                mBiz.thirdPartUnbindUser(type);
            }
        }, getResources().getString(R.string.cancel_thrid_part_dialog_confirm));
        dialog.setCancleButton(null,
                getResources().getString(R.string.cancel_thrid_part_dialog_cancel));
        dialog.showDialog();
    }

    /**
     * Resource ids given to the base class: the layout, the head icon view, the cover background
     * and the head icon's audit tag.
     */
    @Override
    protected int getContentViewRes() {
        return R.layout.user_info;
    }

    @Override
    protected int getHeadIconRes() {
        return R.id.img_user_icon;
    }

    @Override
    protected int getHeadBgRes() {
        return R.id.lt_cover;
    }

    @Override
    protected int getHeadIconAuditRes() {
        return R.id.user_icon_audit;
    }
}
