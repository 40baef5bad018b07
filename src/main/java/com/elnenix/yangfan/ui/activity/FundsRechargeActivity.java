/*
 * Collects a recharge amount and a payment channel, then asks BizFundsRecharge to start the
 * recharge. The amount comes from five preset options or one free-entry field, tracked by
 * moneySelectNo (0 none, 1–5 presets, 6 custom). The channel is tracked by moneySelectMode (0
 * none, 1 "alipay", 2 "wx"). Every selection or text change calls enableRechargeButton, which
 * allows recharging only when both are chosen and the amount is above zero. getPayMoney turns the
 * selection into the amount multiplied by 100 and rounded to a long, and recharge sends it as a
 * string. A title-bar icon opens a web page whose URL is read from SettingDao.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.FundsBaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.biz.BizFundsRecharge;

import java.math.BigDecimal;

/**
 * 功能介绍：账户充值
 */
public class FundsRechargeActivity extends FundsBaseActivity implements View.OnClickListener {

    private BizFundsRecharge mBiz;
    private TextView moneyTV1 = null;
    private TextView moneyTV2 = null;
    private TextView moneyTV3 = null;
    private TextView moneyTV4 = null;
    private TextView moneyTV5 = null;
    private TextView moneyPrefix = null;
    private EditText moneyETV1 = null;
    private LinearLayout moneyLi6 = null;
    private ImageView zhifubaoSelectIV = null;
    private ImageView weixinSelectIV = null;
    private View zhifubaoView = null;
    private View weixinView = null;
    private Button rechargeBtn = null;

    /**
     * 0 means nothing chosen; 1 to 5 map to the presets in getPayMoney, and 6 to the custom field.
     */
    private int moneySelectNo = 0;//金额选择项
    /**
     * 0 means no channel; getPayMode maps 1 and 2 to the channel codes.
     */
    private int moneySelectMode = 0;//第三方选择项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funds_recharge);
        getSkinTitleBar().setTitle(getString(R.string.funds_chongzhi));
        getSkinTitleBar().enableBack();
		getSkinTitleBar().enableRightIconBtn("", R.drawable.fund_recharge_description_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty string is the fallback when no URL is stored; it is passed to the web
				// activity as is.
				String url = SettingDao.getDao().getKeyValue(ConfigType.KEY_TOPUP_DESCERPTION, "");
				KLog.d("url is " + url);

				GotoActivityHelper.gotoStaticWebAcitivity(FundsRechargeActivity.this, url, getString(R.string.string_funds_topup_title));
			}
		});
		setImmersionTitle(getSkinTitleBar().getTitle());
        initView();
        // mBiz is created after initView, so it is not yet set while the view listeners are being
        // attached.
        mBiz = new BizFundsRecharge(mHandler,this);
    }

    private void initView() {
        moneyTV1 = findViewById(R.id.tv_one);
        moneyTV2 = findViewById(R.id.tv_two);
        moneyTV3 = findViewById(R.id.tv_three);
        moneyTV4 = findViewById(R.id.tv_four);
        moneyTV5 = findViewById(R.id.tv_five);
        moneyETV1 = findViewById(R.id.et_six);
        moneyPrefix = findViewById(R.id.tv_six_prefix);
        moneyLi6 = findViewById(R.id.li_six_parent);
        zhifubaoView = findViewById(R.id.zhifubao_view);
        weixinView = findViewById(R.id.weixin_view);
        zhifubaoSelectIV = findViewById(R.id.zhifubao_select);
        weixinSelectIV = findViewById(R.id.weixin_select);
        rechargeBtn = findViewById(R.id.recharge_btn);

        moneyTV1.setOnClickListener(this);
        moneyTV2.setOnClickListener(this);
        moneyTV3.setOnClickListener(this);
        moneyTV4.setOnClickListener(this);
        moneyTV5.setOnClickListener(this);
        moneyLi6.setOnClickListener(this);
        zhifubaoView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);

        moneyETV1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the custom field by any means, such as tapping it directly, selects
                // option 6 just as tapping its row does.
                if (hasFocus) {
                    moneySelectNo = 6;
                    selectMoneyCount();
                    enableRechargeButton();
                }
            }
        });
        setPricePoint(moneyETV1);
    }

    /**
     * Keeps the custom amount in a money-like form as the user types. Each setText call inside
     * onTextChanged runs this watcher again on the corrected text.
     */
    public void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                KLog.d("CharSequence is " + charSequence);
                // A leading dot gets a zero in front, e.g. ".5" becomes "0.5", with the cursor
                // placed after "0.".
                if (charSequence.toString().startsWith(".")) {
                    charSequence = "0" + charSequence;
                    editText.setText(charSequence);
                    editText.setSelection(2);
                }

                if (charSequence.toString().contains(".")) {
                    // Counts the characters after the dot; more than two are cut, e.g. "12.345"
                    // becomes "12.34".
                    if (charSequence.length() - 1 - charSequence.toString().indexOf(".") > 2) {
                        charSequence = charSequence.toString().subSequence(0,
                                charSequence.toString().indexOf(".") + 3);
                        editText.setText(charSequence);
                        editText.setSelection(charSequence.length());
                    }
                }

                if (charSequence.toString().startsWith("0")
                        && charSequence.toString().trim().length() > 1) {
                    // A leading zero may only be followed by a dot; e.g. "05" is cut back to "0",
                    // while "0.5" is kept.
                    if (!".".equals(charSequence.toString().substring(1, 2))) {
                        editText.setText(charSequence.subSequence(0, 1));
                        editText.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The prefix label shows only while there is text; the hint shows only while the
                // field is empty.
                if (TextUtils.isEmpty(editable.toString())) {
                    moneyPrefix.setVisibility(View.GONE);
                    editText.setHint(R.string.funds_number_custom);
                } else {
                    moneyPrefix.setVisibility(View.VISIBLE);
                    editText.setHint("");
                }
                enableRechargeButton();
            }
        });
    }

    private void enableRechargeButton() {
        // Re-checked after every selection or text change. A custom entry that rounds to 0, such
        // as "0.00", leaves the button disabled.
        if (moneySelectMode > 0 && moneySelectNo > 0 && getPayMoney() > 0) {
            rechargeBtn.setEnabled(true);
        } else {
            rechargeBtn.setEnabled(false);
        }
    }

    private void selectMoneyMode() {
        // Resets both icons before marking the chosen one, so at most one is shown as selected.
        zhifubaoSelectIV.setImageResource(R.drawable.funds_unselected);
        weixinSelectIV.setImageResource(R.drawable.funds_unselected);
        if (1 == moneySelectMode) {
            zhifubaoSelectIV.setImageResource(R.drawable.ic_select_on);
        }
        if (2 == moneySelectMode) {
            weixinSelectIV.setImageResource(R.drawable.ic_select_on);
        }
    }

    private void selectMoneyCount() {
        // Clears every option first so only the current moneySelectNo is marked.
        moneyTV1.setSelected(false);
        moneyTV2.setSelected(false);
        moneyTV3.setSelected(false);
        moneyTV4.setSelected(false);
        moneyTV5.setSelected(false);
        moneyLi6.setSelected(false);
        KLog.d("moneySelectNo is " + moneySelectNo);
        if (6 != moneySelectNo) {
            // Leaving the custom option takes focus off the field, so the field's focus listener
            // will fire again and reselect option 6 when the field regains focus.
            moneyETV1.clearFocus();
        }
        if (1 == moneySelectNo) {
            moneyTV1.setSelected(true);
        }
        if (2 == moneySelectNo) {
            moneyTV2.setSelected(true);
        }
        if (3 == moneySelectNo) {
            moneyTV3.setSelected(true);
        }
        if (4 == moneySelectNo) {
            moneyTV4.setSelected(true);
        }
        if (5 == moneySelectNo) {
            moneyTV5.setSelected(true);
        }
        if (6 == moneySelectNo) {
            moneyLi6.setSelected(true);
            // This can fire the focus listener, which sets 6 again and re-enters this method; the
            // field already has focus by then, so the second request ends there.
            moneyETV1.requestFocus();
            showKeyBoard();
        }
    }


    private void showKeyBoard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(moneyETV1, 0);
    }

    /**
     * 收起输入法
     */
    private void hideKeyBoard() {
        // Only acts when the custom field was the active option. The preset handlers call it
        // before changing moneySelectNo. Any view's window token identifies the same window, so
        // zhifubaoView's token is enough to close the keyboard.
        if (moneySelectNo == 6) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(zhifubaoView.getWindowToken(), 0);
        } else {
            return;
        }
    }

    private String getPayMode() {
        if (1 == moneySelectMode) {
            return "alipay";
        }
        if (2 == moneySelectMode) {
            return "wx";
        }
        return "";
    }

    /**
     * Returns the chosen amount multiplied by 100. Presets give 10000, 20000, 50000, 100000 and
     * 300000. Custom text that is empty or unparsable, or no selection, gives 0.
     */
    private long getPayMoney() {
        double money = 0.00;
        if (1 == moneySelectNo) {
            money = Double.parseDouble("100.00");
        }
        if (2 == moneySelectNo) {
            money = Double.parseDouble("200.00");
        }
        if (3 == moneySelectNo) {
            money = Double.parseDouble("500.00");
        }
        if (4 == moneySelectNo) {
            money = Double.parseDouble("1000.00");
        }
        if (5 == moneySelectNo) {
            money = Double.parseDouble("3000.00");
        }
        if (6 == moneySelectNo) {
            String moneyCustom = moneyETV1.getText().toString();
            if (!TextUtils.isEmpty(moneyCustom)) {
                try {
                    money = Double.parseDouble(moneyCustom);
                } catch (NumberFormatException e) {
                    KLog.d("自定义输入框内容非法");
                    money = 0;
                }
            }else {
                money = 0;
                KLog.d("自定义输入框内容空");
            }
        }

        BigDecimal bigDecimal;
        try{
            // new BigDecimal(double) throws NumberFormatException for NaN or infinite values,
            // which is why a zero fallback is needed.
            bigDecimal = new BigDecimal(Double.valueOf(money).doubleValue());
        }catch (NumberFormatException e){
            bigDecimal = new BigDecimal(0);
        }
        bigDecimal = bigDecimal.multiply(new BigDecimal(100));
        // The double's exact binary value can sit just below the typed one. For "12.34" the
        // product is 1233.99…, and rounding to scale 0 gives 1234 rather than truncating to 1233.
        return bigDecimal.setScale(0, BigDecimal.ROUND_HALF_DOWN).longValue();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_one:
                // Called before moneySelectNo changes, so it still sees whether the custom field
                // was active.
                hideKeyBoard();
                moneySelectNo = 1;
                selectMoneyCount();
                enableRechargeButton();
                break;
            case R.id.tv_two:
                hideKeyBoard();
                moneySelectNo = 2;
                selectMoneyCount();
                enableRechargeButton();
                break;
            case R.id.tv_three:
                hideKeyBoard();
                moneySelectNo = 3;
                selectMoneyCount();
                enableRechargeButton();
                break;
            case R.id.tv_four:
                hideKeyBoard();
                moneySelectNo = 4;
                selectMoneyCount();
                enableRechargeButton();
                break;
            case R.id.tv_five:
                hideKeyBoard();
                moneySelectNo = 5;
                selectMoneyCount();
                enableRechargeButton();
                break;
            case R.id.li_six_parent:
                // The keyboard is not hidden here, because choosing the custom option shows it
                // through selectMoneyCount.
                moneySelectNo = 6;
                selectMoneyCount();
                enableRechargeButton();
                break;
            case R.id.zhifubao_view:
                moneySelectMode = 1;
                selectMoneyMode();
                enableRechargeButton();
                break;
            case R.id.weixin_view:
                moneySelectMode = 2;
                selectMoneyMode();
                enableRechargeButton();
                break;
            case R.id.recharge_btn:
				// Recharge is refused with a toast when there is no network, before the amount is
				// computed.
				if (!NetWorkUtil.isNetworkConnected(this)) {
					ToastUtil.showToast(getString(R.string.http_network_error));
					return;
				}
                recharge();
                break;
        }
    }

    private void recharge() {
        // The amount is re-derived at tap time, so the latest custom text is used, and it is sent
        // as a whole-number string along with the channel code.
        mBiz.rechargeFunds(String.valueOf(getPayMoney()), getPayMode());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
