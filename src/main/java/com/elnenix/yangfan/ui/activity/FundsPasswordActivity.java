/*
 * Runs a trade-password screen in one of two flows picked by an intent extra: setting a password
 * for the first time, or changing it, which first asks for the old one. The int status field and
 * the listener installed on the PayPsdInputView move together through the steps: old password, new
 * password, then the new password again. When the second entry matches, the complete button sends
 * the stored passwords to BizFundsPassword. Its results come back through mHandler to
 * handleActMessage, which may close the screen, clear the field, or open a retry dialog that can
 * reset the flow.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.FundsBaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayPsdInputView;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.FundsErrorBean;
import com.elnenix.yangfan.ui.biz.BizFundsPassword;
import com.elnenix.yangfan.ui.pop.PasswordErrorDialog;

/**
 * 功能介绍：交易密码-首次设置、修改交易密码
 */
public class FundsPasswordActivity extends FundsBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key for the flow. Only the exact MODE_CHANGE_PAYPSD value starts the change
     * flow; any other value, or a missing one, runs the set flow.
     */
    public static String MODE = "FundsPasswordActivity.mode";// 密码界面类型
    public static String MODE_SET_PAYPSD = "mode.set.psd";// 界面模式-首次设置交易密码
    public static String MODE_CHANGE_PAYPSD = "mode.change.psd";// 界面模式-修改交易密码

    /**
     * Intent extra key for the phone number. It is read into mCustomerPhone and handed unchanged
     * to the retry dialog, so it is null when the extra is absent.
     */
    public static String CUSTOMER_PHONE = "FundsPasswordActivity.customerPhone";// 当前登录系统的用户手机号( 重试验证交易密码弹窗-客户联系电话)

    private TextView hintTV = null;
    private PayPsdInputView psdInputView = null;
    private Button completeBtn = null;

    private String mode = MODE_SET_PAYPSD;
    private PayPsdInputView.onPasswordListener oldPasswordListener = null;
    private PayPsdInputView.onPasswordListener firstPasswordListener = null;
    private PayPsdInputView.onPasswordListener compareListener = null;

    private static final int STATUS_INPUT_OLDPSD = 0;// 输入旧交易密码
    private static final int STATUS_INPUT_FIRST = 1;// 首次输入交易密码
    private static final int STATUS_INPUT_AGAIN = 2;// 再次输入交易密码
    /**
     * Stays -1 until initTitle sets it to STATUS_INPUT_OLDPSD or STATUS_INPUT_FIRST.
     */
    private int status = -1;// 标识输入状态

    /**
     * Filled only in the change flow, by oldPasswordListener.
     */
    private String oldPassword = "";// 旧交易密码
    /**
     * Written only by compareListener.onEqual, so the complete button sends the value both entries
     * agreed on.
     */
    private String newPassword = "";// 新交易密码

    private BizFundsPassword mBiz;
    private String mCustomerPhone =""; // 当前登录系统的用户手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_password);

        // getStringExtra returns null when the extra is missing; TextUtils.isEmpty treats null the
        // same as "".
        mode = getIntent().getStringExtra(MODE);
        mCustomerPhone = getIntent().getStringExtra(CUSTOMER_PHONE);
        if (TextUtils.isEmpty(mode)) {
            mode = MODE_SET_PAYPSD;
        }
        mBiz = new BizFundsPassword(mHandler, this);
        // Order matters: initTitle sets status, and both initView and initInputCompleteListener
        // read it to choose the hint and the first listener.
        initTitle();
        initView();
        initInputCompleteListener();
    }

    private void initTitle() {
        if (mode.equals(MODE_CHANGE_PAYPSD)) {
            getSkinTitleBar().setTitle(getString(R.string.funds_psd_change_title));
            status = STATUS_INPUT_OLDPSD;
        } else {
            getSkinTitleBar().setTitle(getString(R.string.funds_psd_set_title));
            status = STATUS_INPUT_FIRST;
        }
        getSkinTitleBar().enableBack();
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initView() {
        hintTV = findViewById(R.id.inputHint);
        completeBtn = findViewById(R.id.complete_btn);
        psdInputView = findViewById(R.id.password);

        // The button stays hidden until the second-entry step shows it.
        completeBtn.setVisibility(View.INVISIBLE);
        completeBtn.setOnClickListener(this);
        if (status == STATUS_INPUT_OLDPSD) {
            hintTV.setText(R.string.funds_psd_hint_old);
        } else {
            hintTV.setText(R.string.funds_psd_hint);
        }
    }

    //输入流程主要就分成三个步骤1、旧交易密码，2、首次输入新交易密码，3、再次确认新交易密码
    private void initInputCompleteListener() {
        oldPasswordListener = new PayPsdInputView.onPasswordListener() {
            @Override
            public void onComplete(String content) {
                // Holds the old password without checking it here, then clears the field and hands
                // input to the new-password step.
                oldPassword = content;
                hintTV.setText(R.string.funds_psd_hint);
                psdInputView.setText("");
                psdInputView.setPasswordListener(firstPasswordListener);
                status = STATUS_INPUT_FIRST;
            }

            @Override
            public void onEqual(String psw) {

            }

            @Override
            public void onTextChanged(String arg0, int arg1, int arg2, int arg3, boolean isFormat) {

            }
        };

        firstPasswordListener = new PayPsdInputView.onPasswordListener() {
            @Override
            public void onComplete(String content) {
                KLog.d("onComplete come in");
                hintTV.setText(R.string.funds_psd_hint_again);
                psdInputView.setText("");
                // From now on the view checks the next entry against the first one and reports
                // through compareListener; onEqual carries the matching password.
                psdInputView.setComparePassword(content, compareListener);
                completeBtn.setVisibility(View.VISIBLE);
                status = STATUS_INPUT_AGAIN;
            }

            @Override
            public void onEqual(String psw) {
                KLog.d("onEqual come in");
            }

            @Override
            public void onTextChanged(String arg0, int arg1, int arg2, int arg3, boolean isFormat) {
                KLog.d("onTextChanged come in");
            }
        };

        compareListener = new PayPsdInputView.onPasswordListener() {
            @Override
            public void onComplete(String content) {
                // In this listener onComplete is handled as a mismatch. It shows the toast and
                // clears the field, but keeps the compare password so only the second entry must
                // be retyped.
                ToastUtil.showToast(getString(R.string.funds_password_twice_diff));
                passwordDiffOperate();
            }

            @Override
            public void onEqual(String psw) {
                completeBtn.setEnabled(true);
                newPassword = psw;
            }

            @Override
            public void onTextChanged(String arg0, int arg1, int arg2, int arg3, boolean isFormat) {
                // Changes reported with isFormat false disable the button, so it is enabled only
                // between an onEqual and the next such edit.
                if (!isFormat) {
                    completeBtn.setEnabled(false);
                }
            }
        };

        // Installs the first listener: old-password entry in the change flow, new-password entry
        // otherwise.
        if (psdInputView != null) {
            psdInputView.setPasswordListener(status == STATUS_INPUT_OLDPSD ? oldPasswordListener : firstPasswordListener);
        }
    }

    /**
     * 收起输入法
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(psdInputView.getWindowToken(), 0);
    }


    /**
     * 显示软键盘
     * @param delayMillis
     */
    private void showKeyboard(long delayMillis) {
        // Posts to mHandler so the keyboard request runs after delayMillis; the null check guards
        // the view at that later time.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (psdInputView != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(psdInputView, 0);
                }
            }
        }, delayMillis);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.complete_btn) {
            // The keyboard is hidden before the network check, so it is closed even when the
            // request is not sent.
            hideKeyBoard();
			if (!NetWorkUtil.isNetworkConnected(this)) {
				ToastUtil.showToast(getString(R.string.http_network_error));
				return;
			}
            // The change call needs both passwords; the set flow sends only the new one.
            if (mode.equals(MODE_CHANGE_PAYPSD)) {
                mBiz.changePayPassword(oldPassword, newPassword);
            } else {
                mBiz.bandPayPassword(newPassword);
            }

        }
    }


    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // These codes come from BizFundsPassword through mHandler. 4096 carries a FundsErrorBean
        // in msg.obj, 4097 only clears the field, and 4098 to 4100 all close the screen.
        switch (msg.what) {
            case 4096:
                passwordInvalidDialog((FundsErrorBean) msg.obj);
                break;
            case 4097:
                passwordDiffOperate();
                break;
            case 4098:
                finish();
                break;
            case 4099:
                finish();
                break;
            case 4100:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 交易密码错误-重置交易密码界面
     */
    private void resetPage() {
        // Returns to the mode's first step, just as initTitle and initView set it up, and clears
        // every entered value and the compare state. Because of this, a retry cannot reuse a stale
        // old or new password.
        if (mode.equals(MODE_CHANGE_PAYPSD)) {
            status = STATUS_INPUT_OLDPSD;
            hintTV.setText(R.string.funds_psd_hint_old);
            psdInputView.setPasswordListener(oldPasswordListener);
        } else {
            status = STATUS_INPUT_FIRST;
            hintTV.setText(R.string.funds_psd_hint);
            psdInputView.setPasswordListener(firstPasswordListener);
        }

        oldPassword = "";
        newPassword = "";
        psdInputView.setText("");
        psdInputView.resetComparePassword();
        completeBtn.setEnabled(false);
        completeBtn.setVisibility(View.INVISIBLE);
    }

    private void passwordDiffOperate() {
        // Lighter than resetPage: the current step, listener and compare password stay the same,
        // and only the typed text and the button's enabled state are cleared.
        psdInputView.setText("");
        completeBtn.setEnabled(false);
    }

    /**
     * 功能介绍：重试验证交易密码弹窗
     */
    private void passwordInvalidDialog(FundsErrorBean err) {
        // Builds the retry dialog from the remaining and total attempt counts in the error bean.
        // The dialog's button callbacks can close the screen, open password reset, restart input,
        // or start a call.
        PasswordErrorDialog.builder(this).setRemainAndTotalNum(err.getRemain(), err.getTotal())
                .setCustomerPhone(mCustomerPhone)
                .setBtnClickListener(new PasswordErrorDialog.BtnClickListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onForget() {
				GotoActivityHelper.gotoResetPayPasswordActivity(FundsPasswordActivity.this);
            }

            // Restarts input in place so the user can try again without leaving the screen.
            @Override
            public void onRetry() {
            	// 清空交易密码输入框,区分交易密码重置流程
				resetPage();
			}

            @Override
            public void onLink(String phone) {
				GotoActivityHelper.gotoCallActivity(FundsPasswordActivity.this, phone);
			}
        }).showDialog();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
