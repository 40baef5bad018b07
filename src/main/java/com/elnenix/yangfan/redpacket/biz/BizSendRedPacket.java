/*
 * Runs the sender side of a red packet: fetching the sending rules, creating a payment order and,
 * for balance payment, confirming it with the payment password. creatRedPacketOrder stores the
 * password, packet bean and account bean, and doSuccessOperate reuses them later: an order reply
 * whose channel is balance payment triggers sendPacketByYue with the stored password, and a
 * successful confirmation calls the completion listener. Failed replies go to showToast, and some
 * balance-payment failures also open a password-error or set-password dialog.
 */
package com.elnenix.yangfan.redpacket.biz;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.DialogHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.SendRedPacketEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.http.bean.FundsErrorBean;
import com.elnenix.yangfan.http.bean.MyAccountBean;
import com.elnenix.yangfan.http.bean.PayOlderBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketRuleBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;
import com.elnenix.yangfan.redpacket.widget.CheckPayDialog;
import com.elnenix.yangfan.redpacket.widget.SendRedPacketDialog;
import com.elnenix.yangfan.ui.pop.PasswordErrorDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送红包业务类
 *
 */
public class BizSendRedPacket extends BizRedPacket {
    /**
     * 红包规则监听者
     */
    private OnRedPacketRuleListener mRuleListener;
    /**红包发送完成监听器*/
    private SendRedPacketCompleteListener mCompleteListener;

    /**账号bean*/
    private MyAccountBean mAccountBean = MyAccountBean.getDefaultBean();
    /**财务成功接口返回*/
    private PayOlderBean mOlderBean;
    /**支付密码*/
    private String mPsd;
    /**发送红包Vo*/
    private SendRedPacketBean mRedBean;

    public BizSendRedPacket(){
    }

    //******************************对外接口******************************
    /**
     * 获取发送红包规则
     *
     */
    public void getRedPacketRule(Activity activity){
        // Only the activity is stored; the rule reply reaches onGetRule only if
        // setPacketRuleListener was called before it arrives.
        KLog.d( "getRedPacketRule come in");
        mActivity = activity;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createRedpacketRule();
        HttpRequestManager.getInstance().addToRequestQueue(CODE_GET_PACKET_RULE, request, mResListener);
    }

    /**
     * 创建红包订单
     */
    public void creatRedPacketOrder(Activity activity, SendRedPacketEvent packetEvent){
        SendRedPacketBean redBean = packetEvent.getRedBean();
        KLog.d( "creatRedPacketOrder redBean is " + redBean.toString());
        // WeChat payment is refused before any field is stored or request sent, so a refused call
        // leaves the previous order fields as they were.
        if("wx".equals(redBean.getPaychannel())){
            if(!AppInstallHelper.isWeixinAvilible(activity)){
                CommonUtil.showToast(activity.getString(R.string.not_install_weixin));
                return;
            }
        }
        // Kept for the reply: mPsd is needed to confirm a balance payment, and mRedBean and
        // mAccountBean feed the retry and password dialogs.
        mActivity = activity;
        mPsd = packetEvent.getPsd();
        mRedBean = packetEvent.getRedBean();
        mAccountBean = packetEvent.getAccountBean();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createRedpacketOrder();
        List<NameValuePair> params = creatParams(redBean);
        HttpRequestManager.addRequest2Params(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(CODE_CREATE_PACKET_ORDER, request, mResListener);
    }

    private List<NameValuePair> creatParams(SendRedPacketBean redBean) {
        // Copies sixteen bean fields one to one into request parameters under the server's names;
        // the bean itself is only logged.
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(new NameValuePair("channelid", redBean.getChannelid()));
        requestParams.add(new NameValuePair("count", redBean.getCount()));
        requestParams.add(new NameValuePair("packetType", redBean.getPacketType()));
        requestParams.add(new NameValuePair("amount", redBean.getAmount()));
        requestParams.add(new NameValuePair("description", redBean.getDescription()));
        requestParams.add(new NameValuePair("topicID", redBean.getTopicID()));
        requestParams.add(new NameValuePair("token", redBean.getToken()));
        requestParams.add(new NameValuePair("terminalType", redBean.getTerminalType()));
        requestParams.add(new NameValuePair("gameid", redBean.getGameid()));
        requestParams.add(new NameValuePair("gametypeid", redBean.getGametypeid()));
        requestParams.add(new NameValuePair("paychannel", redBean.getPaychannel()));
        requestParams.add(new NameValuePair("currency", redBean.getCurrency()));
        requestParams.add(new NameValuePair("subject", redBean.getSubject()));
        requestParams.add(new NameValuePair("user_id", redBean.getUser_id()));
        requestParams.add(new NameValuePair("body", redBean.getBody()));
        requestParams.add(new NameValuePair("sourcetype", redBean.getSourcetype()));
        KLog.d( "creatParams SendRedPacketBean is " + redBean.toString());
        return requestParams;
    }

    /**
     * 余额支付
     * @param orderNum
     */
    public void sendPacketByYue(String orderNum, String psd) {
        // Does not set mActivity, so the progress dialog and any password dialog it leads to use
        // the activity stored by the last creatRedPacketOrder or getRedPacketRule call.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createPayAccountSure();
        //财务基本参数：TOKEN
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("orderno", orderNum));
        params.add(new NameValuePair("accPayPwd", psd));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(CODE_SEND_REDPACKET_BY_YUE, request, mResListener);
    }

    @Override
    protected void doSuccessOperate(int what, Response<BaseRespBean> response) {
        KLog.d( "接口调用成功 what= " + what + " | response is " + response);
        BaseRespBean respBean = response.get();
        if (respBean == null) {
            return;
        }
        // Every failed reply goes to showToast first; only balance-payment replies can get a
        // follow-up dialog.
        if (!respBean.isSuccess()) {
            KLog.d( "接口返回state："+ respBean.getState()+ " |message：" +respBean.getMessage());
            showToast(respBean.getState(), respBean.getMessage());
            if(what == CODE_SEND_REDPACKET_BY_YUE){//处理余额支付结果问题
                // 8101 parses the remain and total numbers for the error dialog from the reply
                // data, 8103 uses a default error bean, and 8105 asks for a payment password to be
                // set; any other failed state ends after showToast.
                if(respBean.getState() == 8101){//支付密码错误
                    FundsErrorBean errorBean = respBean.parseData(FundsErrorBean.class);
                    showPsdErrorDialog(errorBean);
                }else if(respBean.getState() == 8103){
                    FundsErrorBean errorBean = FundsErrorBean.createDefaultBean();
                    showPsdErrorDialog(errorBean);
                }else if(respBean.getState() == 8105){
                    showPsdSetDialog();
                }
            }
            return;
        }
        // Rule data is parsed only when a listener is set; without one the reply is discarded.
        if (what == CODE_GET_PACKET_RULE) {
            if(mRuleListener != null){
                RedPacketRuleBean ruleBean = respBean.parseData(RedPacketRuleBean.class);
                mRuleListener.onGetRule(ruleBean);
            }
        } else if (what == CODE_CREATE_PACKET_ORDER) {
            //parse的发送红包实体
            String mData = respBean.getData();
            // A successful order reply is tested in order on the same data text: first for an
            // error message, then for state 8004, then for a pending order.
            KLog.i("CODE_CREATE_PACKET_ORDER : " + mData);
            //支付失败
            CreateOrderBean mAccountOrder = JSON.parseObject(mData, CreateOrderBean.class);
            // A non-empty msg ends the order here; its rc text becomes the toast state, and a
            // non-numeric rc is caught and only logged, so no toast appears.
            if (mAccountOrder != null && !TextUtils.isEmpty(mAccountOrder.getMsg())) {
                try {
                    showToast(Integer.valueOf(mAccountOrder.getRc()), mAccountOrder.getMsg());
                } catch (Exception e) {
                    KLog.e("doSuccessOperate get exception");
                }
                return;
            }

            //state为8004时提示返回信息
            BaseRespBean data = JSON.parseObject(mData, BaseRespBean.class);
            // For example, data with state 8004 has its message shown and stops here, before the
            // pending-order check.
            if (data != null && data.getState() == 8004) {
                showToast(data.getState(), data.getMessage());
                return;
            }

            //待支付
            PayOlderBean olderBean = JSON.parseObject(mData, PayOlderBean.class);
            // Only the balance channel continues; an order with any other channel ends without a
            // further request or listener call.
            if(olderBean != null && "system_account_pay".equals(olderBean.getChannel())) {
                //余额支付，验证支付密码
                sendPacketByYue(olderBean.getOrder_no(), mPsd);
            }
        } else if (what == CODE_SEND_REDPACKET_BY_YUE) {
            //发送完成
            if(mCompleteListener != null){
                // In this class completion is reported only after the balance confirmation
                // succeeds, not from the order reply.
                mCompleteListener.onSendComplete();
            }
        } else {
            KLog.i("unknown operate code " + what);
        }
    }

    //******************************内部调用接口******************************
    /**
     * 显示选择支付对话框
     */
    private void showCheckPayDialog(){
        KLog.d("显示支付选择弹框");
        // Reopens payment choice with the stored packet and account beans, so a retry reuses the
        // data of the failed payment.
        CheckPayDialog checkPayDialog = new CheckPayDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_red_packet_model", mRedBean);
        bundle.putParcelable("key_my_account_model", mAccountBean);
        checkPayDialog.setArguments(bundle);
        // Reads the fragment manager from mActivity, so an activity must have been stored by an
        // earlier request call.
        checkPayDialog.show(mActivity.getFragmentManager(), "CheckPayDialog");
    }

    /**
     * 显示设置支付密码对话框
     */
    private void showPsdSetDialog(){
        KLog.d("显示设置支付密码对话框");
        // mAccountBean holds MyAccountBean.getDefaultBean() until creatRedPacketOrder replaces it,
        // so before that the phone comes from the default bean.
        DialogHelper.showPsdSetDialog(mActivity, mAccountBean.getCustomerPhone());
    }

    /**
     * 显示支付密码错误弹窗
     * @param errorBean
     */
    private void showPsdErrorDialog(FundsErrorBean errorBean) {
        KLog.d("显示支付密码错误对话框");
        // Each button maps to one action: forget opens password reset, retry reopens payment
        // choice, link calls the given phone, and cancel does nothing.
        PasswordErrorDialog.builder(mActivity)
                .setRemainAndTotalNum(errorBean.getRemain(), errorBean.getTotal())
                .setCustomerPhone(mAccountBean.getCustomerPhone())
                .setBtnClickListener(new PasswordErrorDialog.BtnClickListener() {
                    @Override
                    public void onForget() {//忘记密码的相关操作
                        GotoActivityHelper.gotoResetPayPasswordActivity(mActivity);
                    }

                    @Override
                    public void onRetry() {//重新输入支付密码
                        //重新调起支付选择框
                        showCheckPayDialog();
                    }

                    @Override
                    public void onLink(String customerPhone) {//联系客服
                        GotoActivityHelper.gotoCallActivity(mActivity, customerPhone);
                    }

                    @Override
                    public void onCancel() {//取消

                    }
                }).showDialog();
    }

    //******************************弹框******************************
    /**
     * 显示发送红包弹框
     * @param rule 红包规则
     * @param redBean 红包数据
     * @param fragmentManager
     * @return
     */
    public SendRedPacketDialog showSendRedPacketDialog( RedPacketRuleBean rule, SendRedPacketBean redBean, FragmentManager fragmentManager){
        // The dialog is returned so the caller keeps a handle on the shown instance.
        SendRedPacketDialog dialog = new SendRedPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_packet_rule_model", rule);
        bundle.putParcelable("key_red_packet_model", redBean);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "SendRedPacketDialog");
        return dialog;
    }

    /**
     * 红包规则监听器
     * @param listener
     */
    public void setPacketRuleListener(OnRedPacketRuleListener listener){
        mRuleListener = listener;
    }

    /**
     * 红包发送完成监听器
     * @param listener
     */
    public void setSendRedPacketComplete(SendRedPacketCompleteListener listener){
        mCompleteListener = listener;
    }

    /**
     * Called only after a balance payment confirmation reply reports success.
     */
    public interface SendRedPacketCompleteListener{
        /**
         * 发送红包操作完成
         */
        void onSendComplete();
    }

    /**
     * 红包规则监听器接口
     */
    public interface OnRedPacketRuleListener{
        /**
         * 获取规则
         * @param ruleBean
         */
        void onGetRule(RedPacketRuleBean ruleBean);
    }
}
