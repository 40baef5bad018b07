/*
 * Android screen for adding a withdrawal account of type ACCOUNT_TYPE_ZHIFUBAO (ID plus name) or
 * ACCOUNT_TYPE_WEIXIN (OpenID from ShareSDK Wechat authorization plus name). The launching intent
 * supplies the starting type and OpenID, and updateUI shows the matching input rows. Text watchers
 * set per-field validity flags, and enableAddButton combines them to enable the add button. Add
 * opens a confirmation dialog whose confirm button shows a wait dialog and calls BizFundAcount to
 * bind; the result returns through mHandler to handleActMessage, which closes the wait dialog and
 * finishes on success.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.FundsBaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.BottomAccountTypePicker;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.FundsAccountBean;
import com.elnenix.yangfan.ui.biz.BizFundAcount;

import java.util.HashMap;

/**
 * 功能: 资金管理-添加提现账号
 *
 */
public class FundsAddAccountActivity extends FundsBaseActivity {
    /**
     * Type codes shared by the intent extra, the picker and FundsAccountBean; boundAccount sends
     * the literal values 1 and 2, so these values must keep matching those literals.
     */
    public static int ACCOUNT_TYPE_ZHIFUBAO = 1;
    public static int ACCOUNT_TYPE_WEIXIN = 2;
    /**
     * Intent extra keys: KEY_TYPE holds one of the type codes, KEY_ACCOUNT_DATA holds an initial
     * OpenID string, which is null when the extra is absent.
     */
    public static String KEY_TYPE = "yf.addaccount.type";
    public static String KEY_ACCOUNT_DATA = "yf.addaccount.initdata";
    // 添加账户
    private RelativeLayout typeRl = null;
    private RelativeLayout zfbIdRl = null;
    private RelativeLayout zfbNameRl = null;
    private RelativeLayout openIdRl = null;
    private RelativeLayout wxNameRl = null;
    private Button addBtn = null;

    private ImageView typeIv = null;
    private TextView typeTv = null;
    private EditText idEt = null;
    private EditText nameEt = null;
    private EditText openidEt = null;
    private EditText wxNameEt = null;
    private TextView introduce = null;

    private BottomAccountTypePicker typePicker = null;
    /**
     * Validity flags read by enableAddButton; three are kept by the text watchers, but validOpenid
     * is set only in updateUI from openId, since the OpenID field has no watcher.
     */
    private boolean validIdInput = false;
    private boolean validNameInput = false;
    private boolean validOpenid = false;
    private boolean validWxNameInput = false;
    /**
     * Replaced in onCreate; any value other than the two codes matches neither branch of updateUI,
     * and the add button stays disabled.
     */
    private int type = 0;
    /**
     * Becomes the account id for the second type; it may be null from the intent, which
     * TextUtils.isEmpty treats as empty.
     */
    private String openId = "";

    private BizFundAcount biz = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_add_account);
        // Type and OpenID are read before any view exists; they are applied to views only in
        // onResume, after initView has run.
        type = getIntent().getIntExtra(KEY_TYPE, ACCOUNT_TYPE_ZHIFUBAO);
        openId = getIntent().getStringExtra(KEY_ACCOUNT_DATA);

        // Gives the biz layer this activity's handler, so bind results arrive as messages in
        // handleActMessage.
        biz = new BizFundAcount(mHandler, this);

        getSkinTitleBar().setTitle(getString(R.string.funds_add_account_title));
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the type layout and button state each time the screen returns to the
        // foreground.
        updateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        typeRl = (RelativeLayout) findViewById(R.id.add_account_view);
        zfbIdRl = (RelativeLayout) findViewById(R.id.input_accout_view);
        zfbNameRl = (RelativeLayout) findViewById(R.id.input_name_view);
        openIdRl = (RelativeLayout) findViewById(R.id.input_openid_view);
        wxNameRl = (RelativeLayout) findViewById(R.id.input_wxname_view);
        typeIv = (ImageView) findViewById(R.id.account_type);
        typeTv = (TextView) findViewById(R.id.account_type_name);
        idEt = (EditText) findViewById(R.id.zhifubao_id_input);
        nameEt = (EditText) findViewById(R.id.zhifubao_name_input);
        openidEt = (EditText) findViewById(R.id.zhifubao_openid_input);
        wxNameEt = (EditText) findViewById(R.id.wx_name_input);
        introduce = (TextView) findViewById(R.id.introduce);
        introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.isNetworkConnected(FundsAddAccountActivity.this)) {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    return;
                }
                // Appending the current time makes each opening request a distinct URL.
                String url = HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis();
                GotoActivityHelper.gotoStaticWebAcitivity(FundsAddAccountActivity.this, url, getString(R.string.set_declaration));
            }
        });
        addBtn = (Button) findViewById(R.id.add_btn);
        idEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Content is trimmed, so input of only spaces counts as empty and keeps the flag
                // false; enableAddButton runs even when s is null, leaving the flag unchanged.
                if (s != null) {
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        validIdInput = false;
                    } else {
                        validIdInput = true;
                    }
                }
                enableAddButton();
            }
        });
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        validNameInput = false;
                    } else {
                        validNameInput = true;
                    }
                }
                enableAddButton();
            }
        });
        // Only the name field of the second type gets a watcher; its OpenID comes from openId
        // rather than from typing.
        wxNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        validWxNameInput = false;
                    } else {
                        validWxNameInput = true;
                    }
                }
                enableAddButton();
            }
        });

        typeRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypePicker();
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAccount();
            }
        });
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * For type 1 both ID and name flags must be true; for type 2 the type-1 flags are ignored and
     * validOpenid plus validWxNameInput decide. Example: type 2 with openId set and name "a" gives
     * true; type 0 gives false.
     */
    private void enableAddButton() {
        boolean isZfbValid = (type == ACCOUNT_TYPE_ZHIFUBAO) &&
                validNameInput && validIdInput;
        boolean isValid = isZfbValid;

        if (type == ACCOUNT_TYPE_WEIXIN) {
            isValid = validOpenid && validWxNameInput;
        }

        addBtn.setEnabled(isValid);
    }

    /**
     * Shows the rows for the current type; in the second branch the OpenID is shown only as a hint
     * and its presence decides validOpenid.
     */
    private void updateUI() {
        if (type == ACCOUNT_TYPE_ZHIFUBAO) {
            zfbIdRl.setVisibility(View.VISIBLE);
            zfbNameRl.setVisibility(View.VISIBLE);
            openIdRl.setVisibility(View.GONE);
            wxNameRl.setVisibility(View.GONE);
            typeIv.setImageResource(R.drawable.funds_zhifubao);
            typeTv.setText(R.string.funds_account_zhifubao);
        }

        if (type == ACCOUNT_TYPE_WEIXIN) {
            zfbIdRl.setVisibility(View.GONE);
            zfbNameRl.setVisibility(View.GONE);
            openIdRl.setVisibility(View.VISIBLE);
            wxNameRl.setVisibility(View.VISIBLE);
            typeIv.setImageResource(R.drawable.funds_weixin);
            typeTv.setText(R.string.funds_account_weixin);
            openidEt.setHint(openId);
            validOpenid = !TextUtils.isEmpty(openId);
        }

        enableAddButton();
    }

    /**
     * Requires a network connection and an installed client, then starts a fresh authorization;
     * the listener switches the screen to the second type only when an OpenID comes back.
     */
    private void getWXAuthorize() {
        if (!NetWorkUtil.isNetworkConnected(FundsAddAccountActivity.this)) {
            showToast(getString(R.string.http_network_error));
            return;
        }
        // 未安装微信则提示
        if (!AppInstallHelper.isWeixinAvilible(FundsAddAccountActivity.this)) {
            showToast(getString(R.string.not_install_weixin));
            return;
        }
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        if (null == plat) {
            return;
        }

        // onError only prints the trace and onCancel does nothing, so on either the type and
        // layout stay as they were.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform errorPlatform, int action, Throwable throwable) {
                throwable.printStackTrace();
            }

            @Override
            public void onComplete(final Platform plat, int action, HashMap<String, Object> data) {
                // The user id read from the platform database after authorization is used as the
                // OpenID.
                plat.getDb().exportData();
                KLog.i("onComplete action:_" + action);
                final String openID = plat.getDb().getUserId();
                KLog.i("authLogin getUserId(openID) : " + openID);

                // UI fields and views are changed on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(openID)) {
                            // Type changes only here, after a non-empty OpenID arrives, not when
                            // the picker selection is made.
                            type = ACCOUNT_TYPE_WEIXIN;
                            openId = openID;
                            updateUI();
                        } else {
                            showToast("获取OpenID失败，请重试");
                        }
                    }
                });
            }

            @Override
            public void onCancel(Platform cancelPlatform, int action) {
            }
        });
        // Clears any stored authorization first, so each call asks the user again and yields the
        // current account's id.
        plat.removeAccount(true);
        plat.SSOSetting(false);
        // Starts authorization and user lookup; results arrive in the listener above.
        plat.showUser(null);
    }

    /**
     * 显示提现账号类型选择框
     */
    private void showTypePicker() {
        // The picker and its listener are created once and reused on later taps.
        if (null == typePicker) {
            typePicker = new BottomAccountTypePicker(this);
            typePicker.setOnSelectListener(new BottomAccountTypePicker.OnTypeSelectListener() {
                @Override
                public void onSelected(int typeId) {
                    // 若选择微信账户，则回调用户登录授权
                    if (ACCOUNT_TYPE_WEIXIN == typeId && ACCOUNT_TYPE_WEIXIN != type) {
                        getWXAuthorize();
                    }
                    if (ACCOUNT_TYPE_ZHIFUBAO == typeId && ACCOUNT_TYPE_ZHIFUBAO != type) {
                        type = typeId;
                        updateUI();
                    }
                }
            });
        }
        // Highlights the current type each time the picker opens.
        typePicker.setSelected(type);
        typePicker.show();
    }

    private void addAccount() {
        if (!NetWorkUtil.isNetworkConnected(FundsAddAccountActivity.this)) {
            showToast(getString(R.string.http_network_error));
            return;
        }

        FundsAccountBean account = new FundsAccountBean();
        account.setAccountType(type);

        if (type == ACCOUNT_TYPE_ZHIFUBAO) {
            account.setTxAccount(idEt.getText().toString());
            account.setAccountName(nameEt.getText().toString());
        } else {
            account.setTxAccount(openId);
            account.setAccountName(wxNameEt.getText().toString());
        }

        // Nothing is sent yet; the bind request goes out only from the dialog's confirm button,
        // through boundAccount.
        confirmCashDialog();
    }

    /**
     * 确认提现弹窗
     */
    private void confirmCashDialog() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage("请再次确认账号和姓名，若有虚假信息或账号姓名不匹配，会导致提现不成功！");
        // Cancel has an empty handler, so it only closes the dialog and no request is made.
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
            }
        }, "取消");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                boundAccount();
            }
        }, "确认");
        String style = GalnefenApplication.getApp().getAppStyle();
        int textColorId = R.color.funds_cash_dialog_positive_btn;
        // App style "1" gives the confirm button the gray text color; any other style, including
        // null, keeps the default.
        if ("1".equals(style)) {
            textColorId = R.color.funds_cash_dialog_positive_btn_gray;
        }
        dialog.setPositiveBtnTextColorDate(FundsAddAccountActivity.this.getResources().getColor(textColorId));
        dialog.showDialog();
    }

    /**
     * Reads the inputs again at confirm time, trimmed, and checks the network again since the
     * dialog may stay open for a while.
     */
    private void boundAccount() {
        if (!NetWorkUtil.isNetworkConnected(FundsAddAccountActivity.this)) {
            ToastUtil.showToast(getString(R.string.http_network_error));
            return;
        }

        String accountId = "";
        String accountName = "";
        int accountType = 1;

        // For the second type the account id is the OpenID from authorization or the intent, not
        // anything typed.
        if (type == ACCOUNT_TYPE_WEIXIN) {
            accountType = 2;
            accountId = openId;
            accountName = wxNameEt.getText().toString().trim();
        } else {  // 支付宝类型
            accountId = idEt.getText().toString().trim();
            accountName = nameEt.getText().toString().trim();
        }

        String title = "正在添加账户，请稍候...";
        // The callback lets the user cancel the wait dialog, which cancels the HTTP request under
        // the tag bind_zfb.
        showWaitingDlg(title, waitDialogCallBack);
        biz.bindOrNotAlipay(accountId, accountName, accountType, 1);
    }

    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("bind_zfb");
        }
    };

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // 45056 closes the wait dialog and finishes the screen; 45057 only closes it, leaving the
        // inputs in place for another try; other messages go only to the base class.
        switch (msg.what) {
            // 绑定成功
            case 45056:
                dismissWaitingDlg();
                finish();
                break;
            // 绑定失败
            case 45057:
                dismissWaitingDlg();
                break;
            default:
                break;
        }
    }
}
