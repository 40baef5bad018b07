/*
 * Lists the pay channels Alipay, WeChat and account balance for a red packet and reopens
 * CheckPayDialog with the channel the user picks. It reads the red packet bean and the account
 * bean from its arguments under the same keys CheckPayDialog uses, and hands both back. Picking
 * the balance opens the set-password prompt instead whenever no payment password has been set.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galnefen.android.log.KLog;
import com.elnenix.library.tools.DialogHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.adapter.PayChooseModelAdapter;
import com.elnenix.yangfan.redpacket.bean.PayModelBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.ui.biz.BizFundsGetAccount;

import java.util.ArrayList;
import java.util.List;

public class ChoosePayModelDialog extends DialogFragment implements PayChooseModelAdapter.PayChooseListener{

    @BindView(R.id.pay_choose_back)
    ImageView payChooseBack;
    @BindView(R.id.pay_choose_parent)
    RecyclerView payChooseParent;
    Unbinder unbinder;

    private PayChooseModelAdapter mModeAdapter;

    private SendRedPacketBean mRedBean;

    private boolean mYueIsLow = false;

    private MyAccountBean mAccountBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mRedBean = args.getParcelable("key_red_packet_model");
        // The account bean must be present, because createChooseList calls getRemaining on it
        // without a null check.
        mAccountBean = args.getParcelable("key_my_account_model");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built here rather than in onCreateView, so binding has to happen before
        // the adapter and list are set up.
        Dialog dialog = new Dialog(getActivity(),R.style.CustomDialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_pay_layout,null);
        unbinder = ButterKnife.bind(this, view);

        mModeAdapter = new PayChooseModelAdapter(getActivity(),createChooseList());
        mModeAdapter.setChooseModelListener(this);
        payChooseParent.setLayoutManager(new LinearLayoutManager(getActivity()));
        int dimValue = getResources().getDimensionPixelOffset(R.dimen.length_1dp);
        int padding = getResources().getDimensionPixelOffset(R.dimen.length_18dp);
        int color = getResources().getColor(R.color.dialog_check_pay_divider);
        // Divider 1dp thick, inset 18dp on both sides, with none drawn above the first row.
        payChooseParent.addItemDecoration(new ChoosePayModelDialogDecoration(false,dimValue,padding,color));
        payChooseParent.setAdapter(mModeAdapter);

        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 创建支付方式列表
     */
    private List<PayModelBean> createChooseList() {
        // Alipay and WeChat come first. The balance entry moves to the top only when the balance
        // covers the amount and a password is set; otherwise it is appended. For example, amount
        // "1000" with remaining 500 appends it with true as the third argument. Remaining 2000
        // with a password set inserts it at index 0.
        List<PayModelBean> list = new ArrayList<>();
        list.add(new PayModelBean("alipay"));
        list.add(new PayModelBean("wx"));
        int packetPay = Integer.parseInt(mRedBean.getAmount());
        int remaining = mAccountBean.getRemaining();
        KLog.d("amount is " + packetPay + " yue is " + remaining);
        String yueShow = CommonUtil.formatFloat(remaining * 1.0f / 100);
        if(remaining < packetPay){
            list.add(new PayModelBean("system_account_pay",yueShow,true));
        }else{
            if(BizFundsGetAccount.mHasSetPassWord){
                list.add(0,new PayModelBean("system_account_pay",yueShow,false));
            }else{
                list.add(new PayModelBean("system_account_pay",yueShow,false));
            }
        }

        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Records the channel on the red packet bean, then opens a new CheckPayDialog with both beans.
     */
    private void showDialog(String channel){
        mRedBean.setPaychannel(channel);
        CheckPayDialog dialog = new CheckPayDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_red_packet_model",mRedBean);
        bundle.putParcelable("key_my_account_model",mAccountBean);
        dialog.setArguments(bundle);
        dialog.show(getFragmentManager(),"CheckPayDialog");
    }

    @OnClick(R.id.pay_choose_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pay_choose_back:
                //返回上一次
                showDialog(mRedBean.getPaychannel());
                dismiss();
                break;
        }
    }

    @Override
    public void OnChoosedModel(String channel) {
        // Balance payment needs a password. Without one, the set-password prompt opens with the
        // customer's phone and no CheckPayDialog follows. This dialog closes in every case.
        if("system_account_pay".equals(channel)){
            if(BizFundsGetAccount.mHasSetPassWord){
                showDialog(channel);
            }else{
                DialogHelper.showPsdSetDialog(getActivity(),mAccountBean.getCustomerPhone());
            }
        }else{
            showDialog(channel);
        }
        dismiss();
    }
}
