/*
 * Shows the confirmation step for paying a red packet: the amount, the chosen pay channel, and
 * either a password input or a submit button. It reads the red packet bean and the account bean
 * from its arguments and passes both on to ChoosePayModelDialog when the user changes channel.
 * Finishing the password or tapping submit posts a SendRedPacketEvent on EventBus and closes the
 * dialog, leaving the sending to whoever receives the event.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PayPsdInputView;
import com.elnenix.yangfan.event.SendRedPacketEvent;
import com.elnenix.yangfan.http.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.redpacket.biz.BizSendRedPacket;

import de.greenrobot.event.EventBus;

public class CheckPayDialog extends DialogFragment{

    /**
     * Argument key for the account bean. The red packet bean travels under the literal
     * "key_red_packet_model", the same key ChoosePayModelDialog uses.
     */
    public static final String KEY_MY_ACCOUNT_MODEL = "key_my_account_model";

    @BindView(R.id.check_pay_close)
    ImageView checkPayClose;
    @BindView(R.id.check_pay_money)
    TextView checkPayMoney;
    @BindView(R.id.check_pay_choose_icon)
    ImageView checkPayChooseIcon;
    @BindView(R.id.check_pay_choose_name)
    TextView checkPayChooseName;
    @BindView(R.id.check_pay_choose)
    RelativeLayout checkPayChoose;
    @BindView(R.id.check_pay_submit)
    TextView checkPaySubmit;
    @BindView(R.id.pay_dialog_input)
    PayPsdInputView payDialogInput;
    Unbinder unbinder;

    /**
     * Red packet being paid. Its amount is a string of cents, and its pay channel decides which
     * controls are shown.
     */
    private SendRedPacketBean mRedBean;

    private MyAccountBean mAccountBean;

    private BizSendRedPacket mBiz;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        // Arguments must be set before the dialog is created, because getArguments is read here
        // without a null check.
        Bundle args = getArguments();
        mRedBean = args.getParcelable("key_red_packet_model");
        mAccountBean = args.getParcelable(KEY_MY_ACCOUNT_MODEL);
        // A missing account falls back to a default bean, so getRemaining can be called on it
        // later.
        if(mAccountBean == null){
            mAccountBean = MyAccountBean.getDefaultBean();
        }
        mBiz = new BizSendRedPacket();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_check_pay_layout,null);
        // The unbinder returned here is released in onDestroyView, which clears the bound fields
        // again.
        unbinder = ButterKnife.bind(this, view);

        // The amount must parse as an integer number of cents, otherwise parseInt throws. For
        // example, "1250" becomes 12.5 before formatting, and the text is prefixed with the
        // fullwidth yuan sign.
        int payMoney = Integer.parseInt(mRedBean.getAmount());
        float money = 1.0f * payMoney / 100;
        checkPayMoney.setText(String.format("\uffe5%s",CommonUtil.formatFloat(money)));

        payDialogInput.setPasswordListener(new PayPsdInputView.onPasswordListener() {
            @Override
            public void onTextChanged(String password, int i, int i1, int i2, boolean isChanged) {

            }

            @Override
            public void onEqual(String password) {

            }

            // Only a completed password leads to payment. The other two callbacks ignore the
            // input.
            @Override
            public void onComplete(String password) {
                postOrder(password);
            }
        });

        // This call must come after binding, because it writes to the bound views.
        showPayModel(mRedBean.getPaychannel(),mAccountBean.getRemaining());

        return view;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * "system_account_pay" shows the balance, converted from cents (3000 shows as 30), together
     * with the password input. "alipay" and every other value, null included, show the submit
     * button instead. Any value other than "alipay" gets the WeChat icon and label.
     */
    private void showPayModel(String payModel, int remaining) {
        if("system_account_pay".equals(payModel)){
            checkPayChooseIcon.setImageResource(R.drawable.my_fund);
            float yue = 1.0f * remaining / 100;
            checkPayChooseName.setText(String.format(getString(R.string.string_yue_pay),CommonUtil.formatFloat(yue)));
            setPayAndBtnVisible(View.VISIBLE,View.GONE);
        }else if("alipay".equals(payModel)){
            checkPayChooseIcon.setImageResource(R.drawable.pay_alipay);
            checkPayChooseName.setText(R.string.string_ali_pay);
            setPayAndBtnVisible(View.GONE,View.VISIBLE);
        }else{
            checkPayChooseIcon.setImageResource(R.drawable.pay_wechat);
            checkPayChooseName.setText(R.string.string_wechat_pay);
            setPayAndBtnVisible(View.GONE,View.VISIBLE);
        }
    }

    /**
     * The first value goes to the password input and the second to the submit button.
     */
    private void setPayAndBtnVisible(int payVisivle,int btnVisible){
        payDialogInput.setVisibility(payVisivle);
        checkPaySubmit.setVisibility(btnVisible);
    }

    @OnClick({R.id.check_pay_close, R.id.check_pay_choose, R.id.check_pay_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check_pay_close:
                //关闭
                dismiss();
                break;
            case R.id.check_pay_choose:
                //选择支付方式
                ChoosePayModelDialog dialog = new ChoosePayModelDialog();
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_red_packet_model",mRedBean);
                bundle.putParcelable(KEY_MY_ACCOUNT_MODEL,mAccountBean);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(),"ChoosePayModelDialog");
                dismiss();
                break;
            case R.id.check_pay_submit:
                //支付订单
                KLog.d("check_pay_submit click");
                // Channels paid through the submit button carry a null password in the event.
                postOrder(null);
                break;
        }
    }

    /**
     * The event carries the password (null from the submit button) together with both beans. The
     * dialog closes right after posting.
     */
    private void postOrder(String psd){
        EventBus.getDefault().post(new SendRedPacketEvent(psd,mRedBean,mAccountBean));
        dismiss();
    }
}
