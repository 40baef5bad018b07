/*
 * Runs a withdrawal screen that takes the available balance in cents, the per-withdrawal limits, a
 * success text and a customer-service phone number from the launching Intent. The user picks a
 * payout account from a list screen, which returns it through onActivityResult. The user then
 * types an amount in yuan, which is converted to cents and checked against the balance and the
 * limits. Every edit passes through the setPricePoint watcher into enableCashButton, which enables
 * the button only for a valid amount with a bound account. Submitting goes confirm dialog, then
 * doConfirmOperate, then the pay-password dialog, then biz.applyCash; the outcome returns as
 * handler messages in handleActMessage.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.FundsBaseActivity;
import com.elnenix.library.tools.DialogHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.FundsErrorBean;
import com.elnenix.yangfan.ui.biz.BizFundAcount;
import com.elnenix.yangfan.ui.biz.BizFundsGetAccount;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.pop.CustomDialog;
import com.elnenix.yangfan.ui.pop.FundsPayDialog;
import com.elnenix.yangfan.ui.pop.PasswordErrorDialog;

import java.math.BigDecimal;

/**
 * 提现页面Activity
 */
public class FundsCashingActivity extends FundsBaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys: ENABLE_MONEY is read as a String of cents, the two limits as int extras,
     * and STATEMENT_DIALOG_SHOWED is the SPUtil preference key for the one-time statement dialog.
     */
    public static String ENABLE_MONEY = "yf.enable.count";
    public static String SUCCESS_TOAST = "yf.zfb.success.toast";
    public static String UPPER_ACOUNT = "yf.zfb.acount.upper";
    public static String lOWER_ACOUNT = "yf.zfb.acount.lower";
    public static String CUSTOMER_PHONE = "yf.customer.phone";
    public static String HAS_SET_PASSWORD = "yf.has.set.password";
    public static String STATEMENT_DIALOG_SHOWED = "yf.statement.dialog.showed";

    private TextView accountTV = null;
    private ImageView accountTypeIV = null;
    private TextView cashCountTV = null;
    private TextView cashHintTV = null;
    private EditText moneyETV1 = null;
    private Button cashBtn = null;

    /**
     * Balance in cents as text; it is parsed with Long.parseLong for validation and
     * Integer.valueOf for display and "withdraw all".
     */
    private String enableMoney = "";

    /**
     * Selected payout account, set only from the list screen's result; an empty txAccount counts
     * as no account and keeps the cash button disabled.
     */
    private String accountName = "";
    private int accountType = 0;
    private String txAccount = "";

    private String mSuccessToast;

    private BizFundAcount biz;

    private String mCustomerPhone = "";   // 客服电话

    /**
     * Handed to the waiting dialog so that cancelling it aborts the HttpRequestManager request
     * tagged "bind_zfb".
     */
    private CommonWaitDialog.IWaitDialogCallBack waitDialogCallBack = new CommonWaitDialog.IWaitDialogCallBack() {
        @Override
        public void cancelRequest() {
            HttpRequestManager.getInstance().cancelRequest("bind_zfb");
        }
    };

    //存放后台返给的最低
    private long MONEY_MIN = 0;
    //存放后台返给的最高提
    private long MONEY_MAX = 0;
    /**
     * Fee rate as a percent string; calculateServiceFee divides it by 100, so "0.1" becomes a rate
     * of 0.001. MIN_FEE is the yuan fee returned for amounts up to 10000 cents.
     */
    private String FUND_POUNDAGE = "0.1"; // 提现手续费
    private String MIN_FEE = "0.1";
    /**
     * Ties the account-list launch in onClick to the check in onActivityResult.
     */
    private static final int REQUESTCODE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_funds_cashing);

        Intent intent = getIntent();
        enableMoney = intent.getStringExtra(ENABLE_MONEY);
        // Both limits default to 0 when absent; with MONEY_MAX at 0, any non-zero amount fails the
        // max check and the button stays disabled.
        MONEY_MAX = getIntent().getIntExtra(UPPER_ACOUNT, 0);
        MONEY_MIN = getIntent().getIntExtra(lOWER_ACOUNT, 0);
        mSuccessToast = getIntent().getStringExtra(SUCCESS_TOAST);
        mCustomerPhone = getIntent().getStringExtra(CUSTOMER_PHONE);

        KLog.d("FundsCashingActivity", "MONEY_MAX:" + MONEY_MAX + ",MONEY_MIN:" + MONEY_MIN + ",mSuccessToast:" + mSuccessToast);

        KLog.d("FundsCashingActivity", "enableMoney:" + enableMoney);

        // The biz object gets this activity's mHandler, so its results arrive as messages in
        // handleActMessage.
        biz = new BizFundAcount(mHandler,this);

        getSkinTitleBar().setTitle(getString(R.string.funds_tixian));
        getSkinTitleBar().enableBack();
        String text =getResources().getString(R.string.funds_history);
        int textColor = getResources().getColor(R.color.black);
        // The right title button opens the withdrawal history web page with the OAuth token as a
        // query parameter, after a network check.
        getSkinTitleBar().enableRightBtn(text, textColor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetWorkUtil.isNetworkConnected(FundsCashingActivity.this)) {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    return;
                }
                String url = HtmlPageHelper.getTxListPageBaseUrl() + "?token=" + UserData.getInstance().getOauthToken();
                GotoActivityHelper.gotoComWebPage(FundsCashingActivity.this, url, getString(R.string.funds_cashing_tx_list), false);
            }
        });
        setImmersionTitle(getSkinTitleBar().getTitle());
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the account row each time the screen returns to the front; it relies on
        // initView having bound the views in onCreate.
        updateAccountInfo();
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
        // Only a RESULT_OK reply to REQUESTCODE that carries data replaces the account, so backing
        // out of the list keeps the previous selection.
        if (REQUESTCODE == requestCode && resultCode == RESULT_OK) {
            if (null != data) {
                accountType = data.getIntExtra("accountType", 0);
                accountName = data.getStringExtra("accountName");
                txAccount = data.getStringExtra("accountID");

                updateAccountInfo();
                // Re-evaluates the button so that a new account takes effect without the user
                // retyping the amount.
                enableCashButton();
            }
        }

    }

    private void updateAccountInfo(){
        // Any accountType other than the two known constants hides the icon; an empty account
        // shows the bind prompt instead of an ID.
        if (accountType == FundsAddAccountActivity.ACCOUNT_TYPE_WEIXIN) { // 微信
            accountTypeIV.setImageResource(R.drawable.funds_weixin);
            accountTypeIV.setVisibility(View.VISIBLE);
        } else if (accountType == FundsAddAccountActivity.ACCOUNT_TYPE_ZHIFUBAO) {
            accountTypeIV.setImageResource(R.drawable.funds_zhifubao);
            accountTypeIV.setVisibility(View.VISIBLE);
        }else {
            accountTypeIV.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(txAccount)) {
            accountTV.setText(txAccount);
        } else {
            accountTV.setText(R.string.funds_cashing_bind);
        }
    }

    private void initView() {
        accountTV = (TextView) findViewById(R.id.cashing_bind);
        accountTypeIV = (ImageView) findViewById(R.id.cashing_bind_type);
        cashCountTV = (TextView) findViewById(R.id.cashing_count_hint);
        cashHintTV = (TextView) findViewById(R.id.cashing_hint);
        moneyETV1 = (EditText) findViewById(R.id.et_cashing_money);
        cashBtn = (Button) findViewById(R.id.cashing_btn);

        setPricePoint(moneyETV1);

        findViewById(R.id.cashing_view).setOnClickListener(this);
        findViewById(R.id.cashing_all_hint).setOnClickListener(this);
        findViewById(R.id.cashing_btn).setOnClickListener(this);
        findViewById(R.id.cashing_desc).setOnClickListener(this);     // 提现说明


        showEnableCountString();

        // Without a balance, "withdraw all" is switched off, because its handler parses
        // enableMoney.
        if (TextUtils.isEmpty(enableMoney)) {
            findViewById(R.id.cashing_all_hint).setEnabled(false);
            findViewById(R.id.cashing_all_hint).setClickable(false);
        }

        // Starts hidden; only validInputMoney shows it with a message.
        cashHintTV.setVisibility(View.INVISIBLE);

        // 提现说明
        showCashStatementDialog();
    }

    /**
     * 设置输入框两位小数
     *
     * @param editText
     */
    public void setPricePoint(final EditText editText) {

        // Rewrites the text as the user types: it cuts it to two decimals, adds a leading zero to
        // a lone point and collapses a leading zero before a digit. Each setText fires the watcher
        // again, but the new text passes every check, so the rewriting stops. afterTextChanged
        // then rechecks the button on every edit.
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable editable) {
                enableCashButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(".")) {
                    // Counts the digits after the point. For "1.234" the count is 5-1-1=3, which
                    // is over 2, so the text is cut to subSequence(0,4), giving "1.23".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        editText.setText(s);
                        editText.setSelection(s.length());
                    }
                }
                // substring(0) is the whole trimmed text, so this matches only when the field
                // holds just ".", which becomes "0." with the cursor after the point.
                if (".".equals(s.toString().trim().substring(0))) {
                    s = "0" + s;
                    editText.setText(s);
                    editText.setSelection(2);
                }

                // "05" becomes "0", while "0.5" passes because its second character is the point.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!".".equals(s.toString().substring(1, 2))) {
                        editText.setText(s.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }
        });
    }

    private void showEnableCountString() {
        // Integer.valueOf needs enableMoney to be a numeric cent string, so without one the hint
        // keeps its text.
        if (!TextUtils.isEmpty(enableMoney)) {
            cashCountTV.setText(CommonUtil.getFormatYuanFromCent(Integer.valueOf(enableMoney)));
        }
    }

    //计算提现手续费
    private String calculateServiceFee(long inputMoney) {
        // inputMoney is in cents. Above 10000 cents the fee in yuan is cents times the rate
        // divided by 100; for example, 20000 cents at 0.001 gives 0.2, returned as "0.20". If
        // FUND_POUNDAGE does not parse, the rate stays 0.001.
        if (inputMoney > 10000) {
            double fee = 0.001;
            if (!TextUtils.isEmpty(FUND_POUNDAGE)) {
                try {
                    double per = Double.parseDouble(FUND_POUNDAGE);
                    fee = per / 100;
                } catch (NumberFormatException e) {
                    KLog.i("", " NumberFormatException " + e.getLocalizedMessage());
                }
            }

            double curFee = Double.valueOf(inputMoney * fee / 100);
            BigDecimal dec = new BigDecimal(curFee);
            // BigDecimal is built from the double, so rounding half-down to two places acts on the
            // double's exact binary value.
            dec = dec.setScale(2, BigDecimal.ROUND_HALF_DOWN);
            return dec.toString();
        } else {
            return MIN_FEE;
        }
    }

    private void enableCashButton() {
        // validInputMoney always runs first so its hint refreshes; the account check runs only
        // when the amount passed.
        boolean enable = (validInputMoney() && bindCashingAccount());
        if (enable) {
            cashBtn.setEnabled(true);
        } else {
            cashBtn.setEnabled(false);
        }
    }

    /**
     * 绑定提现账号
     *
     * @return
     */
    private boolean bindCashingAccount() {
        return !TextUtils.isEmpty(txAccount);
    }

    /**
     * 判断金额
     *
     * @return
     */
    private boolean validInputMoney() {
        // Checks run in order: balance, maximum, zero, minimum, and the first failure sets the
        // hint. For example, with a balance of 5000 and an input of "60", the input is 6000 cents,
        // which is over the balance, so the overfulfil hint shows.
        long orgMoney = Long.parseLong(enableMoney);
        long inputMoney = getCentOfMoney(moneyETV1.getText().toString());

        KLog.d("FundsCashingActivity", "origMoney:" + orgMoney);
        KLog.d("FundsCashingActivity", "inputMoney:" + inputMoney);

        if (inputMoney > orgMoney) {
            cashHintTV.setVisibility(View.VISIBLE);
            cashHintTV.setText(R.string.funds_cashing_overfulfil);
            return false;
        } else if(inputMoney > MONEY_MAX){
            cashHintTV.setVisibility(View.VISIBLE);
            cashHintTV.setText(String.format(getString(R.string.funds_cashing_over_max),getLimitMoneyString(MONEY_MAX)));
            return false;
        }else if (inputMoney == 0) {
            cashHintTV.setVisibility(View.INVISIBLE);
            return false;
        } else if (inputMoney < MONEY_MIN) {
            cashHintTV.setVisibility(View.VISIBLE);
            cashHintTV.setText(String.format(getString(R.string.funds_cashing_less_min),getLimitMoneyString(MONEY_MIN)));
            return false;
        } else if (inputMoney <= orgMoney && inputMoney > MONEY_MIN && inputMoney < MONEY_MAX) {
            cashHintTV.setVisibility(View.INVISIBLE);
            return true;
        }
        cashHintTV.setVisibility(View.INVISIBLE);
        return true;
    }

    /**
     * Clamps a given yuan string before writing it to the field, checking the minimum, then the
     * maximum, then the balance, and showing a toast for each replacement. For example, with a
     * balance of 3000 and a maximum of 2000, the balance text is replaced by "20.00".
     */
    private void checkInputMoney(String inputMoneyStr) {
        long orgMoney = Long.parseLong(enableMoney);
        long inputMoney = getCentOfMoney(inputMoneyStr);
        String hint = "";
        KLog.d("checkInputMoney origMoney:" + orgMoney);
        KLog.d("checkInputMoney inputMoney:" + inputMoney);
        // A zero or unparseable amount is written as "0" with no toast.
        if (inputMoney == 0) {
            inputMoneyStr = "0";
        } else if (inputMoney < MONEY_MIN) {
            inputMoneyStr = getLimitMoneyString(MONEY_MIN);
            hint = String.format(getString(R.string.funds_cashing_less_min),inputMoneyStr);
            ToastUtil.showToast(hint);
        } else if (inputMoney > MONEY_MAX) {
            inputMoneyStr = getLimitMoneyString(MONEY_MAX);
            hint = String.format(getString(R.string.funds_cashing_over_max),inputMoneyStr);
            ToastUtil.showToast(hint);
        } else if (inputMoney > orgMoney) {
            hint = getString(R.string.funds_cashing_overfulfil);
            inputMoneyStr = getLimitMoneyString(orgMoney);
            ToastUtil.showToast(hint);
        }

        // setText fires the watcher, which runs validInputMoney and may show the hint; the next
        // lines place the cursor at the end and then hide the hint again.
        moneyETV1.setText(inputMoneyStr);
        moneyETV1.setSelection(inputMoneyStr.length());

        cashHintTV.setVisibility(View.INVISIBLE);
    }

    /**
     * Converts cents to a yuan string with two decimals: 12345 becomes "123.45" and 100 becomes
     * "1.00".
     */
    private String getLimitMoneyString(long money) {
        double doubleMoney = Double.valueOf(money/100d);
        BigDecimal dec = new BigDecimal(doubleMoney);
        dec = dec.setScale(2, BigDecimal.ROUND_HALF_DOWN);
        return dec.toString();
    }

    /**
     * 提现金额
     *
     * @return
     */
    private long getCentOfMoney(String money) {
        // Empty or unparseable text counts as 0 yuan, so callers see 0 cents instead of an
        // exception.
        double curMoney = 0.0;
        if (!TextUtils.isEmpty(money)) {
            try {
                curMoney = Double.parseDouble(money);

            } catch (NumberFormatException e) {
                KLog.d("自定义输入框内容非法");
            }
        } else {
            KLog.d("自定义输入框内容空");
        }

        BigDecimal dec;
        try{
            dec = new BigDecimal(Double.valueOf(curMoney));
        }catch (NumberFormatException e){
            dec = new BigDecimal(0);
        }
        dec = dec.multiply(new BigDecimal(100));
        // Rounds to whole cents: "12.34" parses to slightly below 12.34, and multiplying by 100
        // gives about 1233.99999, which rounds to 1234.
        dec = dec.setScale(0, BigDecimal.ROUND_HALF_DOWN);
        return dec.longValue();
    }

    private void showCashStatementDialog(){
        // The flag is written only after the dialog has been shown, so an empty description in the
        // settings table does not use up the single showing.
        boolean isShowed = (Boolean) SPUtil.get(this,STATEMENT_DIALOG_SHOWED,false);
        String message = SettingDao.getDao().getKeyValue(ConfigType.KEY_TX_DESCPTION,"");
        if (!isShowed && !TextUtils.isEmpty(message)){
            cashStatementDialog(message);
            SPUtil.put(this,STATEMENT_DIALOG_SHOWED,true);
        }
    }

    /**
     * 提现说明
     */
    private void cashStatementDialog(String message) {
        // Shows the statement text with a title, using fixed dp paddings around the message.
        CustomDialog.builder(this)
                .setTitle(getString(R.string.funds_cash_dialog_title), true, null)
                .setMessage(message)
                .setMessagePadding(getResources().getDimensionPixelOffset(R.dimen.length_20dp),
                        getResources().getDimensionPixelOffset(R.dimen.length_17dp),
                        getResources().getDimensionPixelOffset(R.dimen.length_20dp),
                        getResources().getDimensionPixelOffset(R.dimen.length_36dp))
                .showDialog();
    }

    /**
     * 确认提现
     */
    private void confirmCashDialog() {

        // Only the positive button continues, into doConfirmOperate; the cancel button has no
        // listener.
        CustomDialog.builder(this)
                 .setMessage(getString(R.string.funds_cash_dialog_message))
                .setMessagePadding(getResources().getDimensionPixelOffset(R.dimen.length_20dp),
                        getResources().getDimensionPixelOffset(R.dimen.length_17dp),
                        getResources().getDimensionPixelOffset(R.dimen.length_20dp),
                        getResources().getDimensionPixelOffset(R.dimen.length_22dp))
                .setMessageGravity(Gravity.CENTER) // 居中显示
                .setCancelBtn(getString(R.string.cancel), null)
                .setCancelBtnColor(getResources().getColor(R.color.funds_cash_dialog_btn))
                .setPositiveBtn(getString(R.string.string_confirm), new CustomDialog.BtnClickListener() {
                    @Override
                    public void onBtnClick() {
                        doConfirmOperate();
                    }
                })
                .setPositiveBtnColor(getResources().getColor(R.color.funds_cash_dialog_btn))
                .showDialog();
    }

    private void doConfirmOperate() {
        // Reads a static flag held by BizFundsGetAccount: with a password set, the pay dialog
        // opens; otherwise the set-password dialog opens with the customer phone.
        boolean hasSetPsd = BizFundsGetAccount.mHasSetPassWord;
        if (hasSetPsd) {
            // 已经设置过密码
            showPayDialog();
        } else {
            // 没有设置过密码
            showPsdSetDialog();
        }
    }


    /********** 以下是密码 **************/

    private void showPayDialog() {
        KLog.d("显示支付密码对话框");
        FundsPayDialog.builder(this)
                .setPayMoney(moneyETV1.getText().toString())  // 支付金额
                .setInputCompleteListener(new FundsPayDialog.InputCompleteListener() {

                    @Override
                    public void onComplete(String money, String password) {
                        // The waiting dialog opens before the request, so its cancel callback can
                        // abort the pending call; the amount from the dialog is converted to cents
                        // and cast to int for applyCash.
                        showWaitingDlg(getString(R.string.funds_apple_ing), waitDialogCallBack);
                        biz.applyCash(txAccount,accountName,accountType,(int)getCentOfMoney(money),password);
                    }
                })
                .showDialog();
    }

    private void showPsdSetDialog(){
        KLog.d("显示设置支付密码对话框");
        DialogHelper.showPsdSetDialog(this,mCustomerPhone);
    }

    private void showPsdErrorDialog(FundsErrorBean errorBean){
        // Shows the remaining and total attempts from the error bean. Cancel closes the screen,
        // retry reopens the pay dialog, forget opens the reset-password screen and the link option
        // calls customer service.
        PasswordErrorDialog.builder(this)
                .setRemainAndTotalNum(errorBean.getRemain(),errorBean.getTotal())
                .setCustomerPhone(mCustomerPhone)
                .setBtnClickListener(new PasswordErrorDialog.BtnClickListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }

                    @Override
                    public void onForget() {
                        GotoActivityHelper.gotoResetPayPasswordActivity(FundsCashingActivity.this);
                    }

                    @Override
                    public void onRetry() {
                        showPayDialog();
                    }

                    @Override
                    public void onLink(String customerPhone) {
                        // 接入客服
                        GotoActivityHelper.gotoCallActivity(FundsCashingActivity.this,customerPhone);
                    }
                }).showDialog();
    }

    /**********  以上是密码 **************/

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cashing_view: {// 提现账号
                // Passes the current account to the list screen; its choice returns through
                // onActivityResult under REQUESTCODE.
                GotoActivityHelper.gotoAccountsListActivity(this,txAccount,REQUESTCODE);
                break;
            }

            case R.id.cashing_all_hint:// 全部提现

                // Thousands separators are stripped so that Double.parseDouble in getCentOfMoney
                // can read the formatted balance.
                String allcount = CommonUtil.getFormatYuanFromCent(Integer.valueOf(enableMoney));
                if (allcount.contains(",")) {
                    allcount = allcount.replaceAll(",", "");
                }
                checkInputMoney(allcount);
                break;

            case R.id.cashing_btn:// 申请提现

                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    return;
                }

                // A logged-in user with no bound phone is sent to bind one instead of reaching the
                // confirm dialog.
                if ((UserData.getInstance().isLogin()) && (!BizLogin.haveBindPhone())) {
                    GotoActivityHelper.gotoBindMobileActivity(this);
                } else {
                    confirmCashDialog();
                }

                break;

            case R.id.cashing_desc: {// 提现说明

                if (!NetWorkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(getString(R.string.http_network_error));
                    return;
                }

                // Opens the static description page after the same network check as the history
                // button.
                GotoActivityHelper.gotoStaticWebAcitivity(this, HtmlPageHelper.getApplyDescPageUrl(), getString(R.string.funds_cashing_desc));
                break;
            }

        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        // Message codes come from the biz through mHandler: success closes the screen, and a wrong
        // password carries a FundsErrorBean in msg.obj for the error dialog. Any other code is
        // left to the base class.
        switch (msg.what){
            case 45060:  // 申请提现成功
                KLog.d("申请提现成功");
                finish();
                break;
            case 45061:  // 账户密码错误
                KLog.d("支付密码错误");
                FundsErrorBean errorBean = (FundsErrorBean)msg.obj;
                showPsdErrorDialog(errorBean);
                break;
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
