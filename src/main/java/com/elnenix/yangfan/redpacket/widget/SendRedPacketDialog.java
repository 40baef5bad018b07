/*
 * Shows a dialog where the user enters a total amount, a packet count and a blessing, checks them
 * live against the rule bean from the arguments, and starts payment. Every change in either edit
 * box runs checkPacketRule, which stores the parsed amount and count in mTotalMoneyI and
 * mTotalNumI, recolors the rows, sets the rule message and enables send only when every rule
 * passes and neither value is zero. A send click asks BizFundsGetAccount for the account, and its
 * reply opens CheckPayDialog with the red packet bean filled from those stored values. onCreate
 * must find the rule bean in the arguments, since initData and initListener read it without a null
 * check.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketRuleBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.redpacket.filter.MoneyInputFilter;
import com.elnenix.yangfan.ui.biz.BizFundsGetAccount;

//"发红包" 弹框
public class SendRedPacketDialog extends DialogFragment {

    /**
     * Argument key for the RedPacketRuleBean holding the limits checked here (max total, max
     * count, single packet min and max) and the blessing hint.
     */
    public static final String KEY_PACKET_RULE_MODEL = "key_packet_rule_model";

    /**
     * Argument key for the SendRedPacketBean that is filled in and handed on to CheckPayDialog
     * under this same key.
     */
    public static final String KEY_RED_PACKET_MODEL = "key_red_packet_model";

    @BindView(R.id.dialog_back)
    ImageView dialogBack;
    @BindView(R.id.dialog_rule_toast)
    TextView dialogRuleToast;
    @BindView(R.id.dialog_total_money)
    TextView dialogTotalMoney;
    @BindView(R.id.dialog_money_et)
    EditText dialogMoneyEt;
    @BindView(R.id.dialog_total_money_suffix)
    TextView dialogTotalMoneySuffix;
    @BindView(R.id.dialog_packet_num)
    TextView dialogPacketNum;
    @BindView(R.id.dialog_packet_num_et)
    EditText dialogPacketNumEt;
    @BindView(R.id.dialog_packet_num_suffix)
    TextView dialogPacketNumSuffix;
    @BindView(R.id.dialog_packet_bless)
    EditText dialogPacketBless;
    @BindView(R.id.dialog_packet_money)
    TextView dialogPacketMoney;
    @BindView(R.id.dialog_packet_send_money)
    TextView dialogPacketSendMoney;

    /**
     * Set in onCreateView and released in onDestroyView; after that the bound view fields are
     * null.
     */
    Unbinder unbinder;

    /**
     * Total as last parsed by checkPacketRule; uploadRedPacketBean sends this value, not a fresh
     * read of the box.
     */
    private int mTotalMoneyI;

    private int mTotalNumI;

    /**
     * Position of '.' in the amount text before the current edit, or -1, so afterTextChanged can
     * tell that a point was deleted.
     */
    private int mPointIndex = -1;

    private RedPacketRuleBean mRuleBean;

    private BizFundsGetAccount mBizGetAccount;

    private SendRedPacketBean mRedBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because it has to be in place before the dialog itself is built.
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        mRuleBean = getArguments().getParcelable(KEY_PACKET_RULE_MODEL);
        mRedBean = getArguments().getParcelable(KEY_RED_PACKET_MODEL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_send_redpacket_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run before initListener, because the account listener is set on the
        // mBizGetAccount created there.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        mBizGetAccount = new BizFundsGetAccount(getActivity(), true);
        if (!TextUtils.isEmpty(mRuleBean.getDesc())) {
            dialogPacketBless.setHint(mRuleBean.getDesc());
        }
    }

    private void initView() {
        // Send starts disabled and half transparent; only checkPacketRule turns it back on.
        dialogPacketSendMoney.setClickable(false);
        dialogPacketSendMoney.setAlpha(0.5f);
    }

    private void initListener() {
        // The filter gets the digit count of the max total, e.g. a total of 20000 gives 5.
        dialogMoneyEt.setFilters(new InputFilter[]{new MoneyInputFilter(String.valueOf(mRuleBean.getTotal()).length())});
        dialogMoneyEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, so mPointIndex always describes the text as it was just
                // before the change.
                String text = s.toString().trim();
                if (!TextUtils.isEmpty(text) && text.contains(".")) {
                    mPointIndex = text.indexOf(".");
                } else {
                    mPointIndex = -1;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                KLog.d("afterTextChanged begin text is " + text);
                //第一个为 '.'
                if (text.startsWith(".")) {
                    // Trace: '.5' becomes '0.5' with the cursor after the point. setText fires
                    // this watcher again on the new text before this call goes on.
                    text = "0" + text;
                    dialogMoneyEt.setText(text);
                    dialogMoneyEt.setSelection(2);
                }
                //第一个为 '0'
                if (text.startsWith("0") && text.length() > 1) {
                    // Any digit after a leading zero collapses the text to '0', e.g. '05' becomes
                    // '0'; '0.' is kept.
                    if (!text.substring(1, 2).equals(".")) {
                        text = "0";
                        dialogMoneyEt.setText(text);
                        dialogMoneyEt.setSelection(1);
                    }
                }
                //包含 '.', edittext最多保留两位小数
                if (text.contains(".")) {
                    // Counts digits after the point, e.g. '1.234' gives 3 and is cut to '1.23'.
                    int decimalNum = text.length() - 1 - text.indexOf(".");
                    if (decimalNum > 2) {
                        text = text.substring(0, text.indexOf(".") + 3);
                        dialogMoneyEt.setText(text);
                        dialogMoneyEt.setSelection(text.length());
                    }
                    //"." 只有一个, 但从编辑框中删除了某个"."字符
                } else if (mPointIndex != -1) {
                    // Deleting the point drops the decimals too: '12.5' recorded index 2, removing
                    // '.' leaves '125', which is cut to '12'. Math.min guards a text shorter than
                    // the recorded index.
                    text = text.substring(0, Math.min(mPointIndex, text.length()));
                    dialogMoneyEt.setText(text);
                    dialogMoneyEt.setSelection(text.length());
                    mPointIndex = -1;
                }
                KLog.d("afterTextChanged end text is " + text);
                // Empty text shows 0; a trailing point such as '0.' still parses.
                float packetMoney = Float.parseFloat(TextUtils.isEmpty(text) ? "0" : text);
                dialogPacketMoney.setText(String.format(getString(R.string.string_redpacket_prefix_money),
                        CommonUtil.formatFloat(packetMoney)));
                //验证红包发送各项规则
                checkPacketRule();
            }
        });
        // The length limit is the digit count of the max count, e.g. 100 allows 3 digits, so 999
        // can be typed and rule 3 then rejects it.
        dialogPacketNumEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(String.valueOf(mRuleBean.getCount()).length())});
        dialogPacketNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //验证红包的发送规则
                checkPacketRule();
            }
        });
        // Every outcome opens the pay dialog while the view exists. Failures fall back to the default account bean.
        mBizGetAccount.setResponseListener(new BizFundsGetAccount.ResponseListener() {
            @Override
            public void onSuccess(MyAccountBean accountBean) {
                showCheckPayDialog(accountBean);
            }

            @Override
            public void onFailed() {
                showCheckPayDialog(MyAccountBean.getDefaultBean());
            }

            @Override
            public void onErrorState(int errorCode) {
                showCheckPayDialog(MyAccountBean.getDefaultBean());
            }

            @Override
            public void onNullData() {
                showCheckPayDialog(MyAccountBean.getDefaultBean());
            }
        });
    }

    /**
     * The pay dialog gets both the account bean and the red packet bean completed by
     * uploadRedPacketBean for that account.
     */
    private void showCheckPayDialog(MyAccountBean bean) {
        CheckPayDialog checkPayDialog = new CheckPayDialog();
        Bundle args = new Bundle();
        args.putParcelable(SendRedPacketDialog.KEY_RED_PACKET_MODEL, uploadRedPacketBean(bean));
        args.putParcelable("key_my_account_model", bean);
        checkPayDialog.setArguments(args);
        checkPayDialog.show(getFragmentManager(), "CheckPayDialog");
    }

    private void checkPacketRule() {
        String totalMoney = dialogMoneyEt.getText().toString().trim();
        String maxPacketNum = dialogPacketNumEt.getText().toString().trim();
        // Both boxes are reparsed on every change of either one, so the rules always see both
        // current values.
        mTotalMoneyI = TextUtils.isEmpty(totalMoney) ? 0 : CommonUtil.float2int(Float.parseFloat(totalMoney));
        mTotalNumI = TextUtils.isEmpty(maxPacketNum) ? 0 : Integer.parseInt(maxPacketNum);
        // checkMaxNum runs after checkTotalMoney, so when both fail the count message is the one
        // left in the toast.
        KLog.d("mTotalMoneyI is " + mTotalMoneyI + " mTotalNumI is " + mTotalNumI);
        //检测总金额是否大于最大值 规则2
        boolean rule2 = checkTotalMoney(mTotalMoneyI);
        //检测红包个数是否大于最大值 规则3
        boolean rule3 = checkMaxNum(mTotalNumI);
        //规则全部通过; 单个红包金额(规则 4/5)只在规则2、3通过时检测
        if (!rule2 && !rule3 && !checkSingleMoney(mTotalMoneyI, mTotalNumI)) {
            // Reached only when every rule passes. When rule 2 or 3 fails, && skips
            // checkSingleMoney, so it neither recolors nor overwrites the toast.
            dialogRuleToast.setVisibility(View.INVISIBLE);
            dialogPacketSendMoney.setClickable(true);
            dialogPacketSendMoney.setAlpha(1.0f);
            //规则未通过
        } else {
            dialogRuleToast.setVisibility(View.VISIBLE);
            dialogPacketSendMoney.setClickable(false);
            dialogPacketSendMoney.setAlpha(0.5f);
        }
        //有一项为0
        if (mTotalMoneyI == 0 || mTotalNumI == 0) {
            // An empty or zero value passes every rule and hides the toast, yet send is kept
            // disabled here.
            dialogPacketSendMoney.setClickable(false);
            dialogPacketSendMoney.setAlpha(0.5f);
        }
    }

    //检测金额总数
    private boolean checkTotalMoney(float totalMoney) {
        //规则2: 总额不能大于最大总额
        if (totalMoney > mRuleBean.getTotal()) {
            // The amount row turns to the error color and the toast shows the limit converted with
            // fen2yuan.
            setMoneyColor(R.color.dialog_send_redpacket_err_text);
            dialogRuleToast.setText(String.format(getString(R.string.string_total_money_toast),
                    CommonUtil.fen2yuan(mRuleBean.getTotal())));
            return true;
        } else {
            setMoneyColor(R.color.dialog_send_redpacket_nor_text);
            return false;
        }
    }

    //检测红包个数
    private boolean checkMaxNum(int maxPacketNum) {
        //规则3: 红包个数不能大于最大红包个数
        if (maxPacketNum > mRuleBean.getCount()) {
            // The count row turns to the error color and the toast shows the max count.
            setNumColor(R.color.dialog_send_redpacket_err_text);
            dialogRuleToast.setText(String.format(getString(R.string.string_packet_max_packet_num_toast),
                    mRuleBean.getCount()));
            return true;
        } else {
            setNumColor(R.color.dialog_send_redpacket_nor_text);
            return false;
        }
    }

    //检测单个红包金额
    private boolean checkSingleMoney(int totalMoneyI, int totalNumI) {
        if (totalMoneyI > 0 && totalNumI > 0) {
            // Integer division rounds down, e.g. 100 over 3 packets gives 33, and that is what
            // rules 4 and 5 compare.
            int currentSingleMoney = totalMoneyI / totalNumI;
            KLog.d("singleMoneyI is " + currentSingleMoney);
            //规则4: 单个红包不能小于最小金额
            if (currentSingleMoney < mRuleBean.getMin()) {
                dialogRuleToast.setText(String.format(getString(R.string.string_packet_min_money_toast),
                        CommonUtil.formatFloat(CommonUtil.int2float(mRuleBean.getMin()))));
                setMoneyColor(R.color.dialog_send_redpacket_err_text);
                setNumColor(R.color.dialog_send_redpacket_err_text);
                return true;
                //规则5: 单个红包不能大于最大金额
            } else if (currentSingleMoney > mRuleBean.getMax()) {
                dialogRuleToast.setText(String.format(getString(R.string.string_packet_max_money_toast),
                        CommonUtil.fen2yuan(mRuleBean.getMax())));
                setMoneyColor(R.color.dialog_send_redpacket_err_text);
                setNumColor(R.color.dialog_send_redpacket_err_text);
                return true;
            } else {
                setMoneyColor(R.color.dialog_send_redpacket_nor_text);
                setNumColor(R.color.dialog_send_redpacket_nor_text);
                return false;
            }
        } else {
            // With either value zero there is nothing to divide, so the check passes and leaves
            // the colors as they are.
            return false;
        }
    }

    private void setMoneyColor(int colorId) {
        // The label, edit box and suffix of the amount row always change color together.
        dialogTotalMoney.setTextColor(getResources().getColor(colorId));
        dialogMoneyEt.setTextColor(getResources().getColor(colorId));
        dialogTotalMoneySuffix.setTextColor(getResources().getColor(colorId));

    }

    private void setNumColor(int colorId) {
        dialogPacketNum.setTextColor(getResources().getColor(colorId));
        dialogPacketNumEt.setTextColor(getResources().getColor(colorId));
        dialogPacketNumSuffix.setTextColor(getResources().getColor(colorId));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bound fields are null after this, so nothing may touch the views once the view is
        // destroyed.
        unbinder.unbind();
        // An account reply arriving after close no longer opens the pay dialog.
        mBizGetAccount.setResponseListener(null);
    }

    private SendRedPacketBean uploadRedPacketBean(MyAccountBean accountBean) {
        // Fills the bean from the argument in place, with the amount and count from the last
        // checkPacketRule run.
        mRedBean.setAmount(String.valueOf(mTotalMoneyI)); //单位是分
        mRedBean.setCount(mTotalNumI);
        String inputDesc = dialogPacketBless.getText().toString().trim();
        // An empty blessing falls back to the hint string resource.
        String desc = TextUtils.isEmpty(inputDesc) ? getString(R.string.string_bless_hint) : inputDesc;
        mRedBean.setDescription(desc);
        mRedBean.setPaychannel("alipay");
        //余额充足且已经设置过支付密码
        if (accountBean != null && accountBean.getRemaining() >= mTotalMoneyI && BizFundsGetAccount.mHasSetPassWord) {
            mRedBean.setPaychannel("system_account_pay");
        }
        return mRedBean;
    }

    @OnClick({R.id.dialog_back, R.id.dialog_packet_send_money})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_back:
                // Closes only this dialog; nothing is sent.
                dismiss();
                break;
            case R.id.dialog_packet_send_money:
                KLog.d("dialog_packet_send_money click");
                // Only requests the account. The listener set in initListener opens the pay dialog
                // for any of the four replies.
                mBizGetAccount.getMyCountData();
                break;
        }
    }
}
