/*
 * Starts a top-up of the user's system account. For the "wx" channel it first checks that WeChat
 * is installed, then queues an order request under code 48 with the amount, channel, user and a
 * fixed set of order fields. On success the reply data is parsed as a CreateOrderBean, and its
 * message is shown through the inherited showToast together with its numeric rc. On success this
 * class sends no handler message.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.helper.AppInstallHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.CreateOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值资金
 */
public class BizFundsRecharge extends BizBaseFunds {

    /**
     * constructor
     *
     */
    public BizFundsRecharge(BaseHandler handler, Activity activity) {
        super(handler, activity);
    }

    /**
     * 充值
     *
     * @param amount 充值金额
     * @param payChannel 支付渠道
     */
    public void rechargeFunds(String amount, String payChannel) {

        // Only the "wx" channel is checked for an installed app. A missing app stops before any
        // request is made; other channels go straight to the request.
        if ("wx".equals(payChannel)) {
            if (!AppInstallHelper.isWeixinAvilible(mAct)) {
                CommonUtil.showToast(mAct.getString(R.string.not_install_weixin));
                return;
            }

        }
        Request request = HttpRequestManager.getInstance().createPayTopupSystemAccountRequest();
        HttpRequestManager.addRequest2Params(request, createParams(amount, payChannel));
        HttpRequestManager.getInstance().addToRequestQueue(48, request, mResponseListener);
    }

    /**
     * The amount is passed through unchanged as a string, alongside the token, user id and
     * channel. The remaining fields are fixed for every order.
     */
    private List<NameValuePair> createParams(String amount, String payChannel) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("amount", amount));
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        list.add(new NameValuePair("paychannel", payChannel));
        list.add(new NameValuePair("currency", "cny"));
        list.add(new NameValuePair("subject", "system_account_pay"));
        list.add(new NameValuePair("user_id", UserData.getInstance().getUserId()));
        list.add(new NameValuePair("terminalType", "android"));
        list.add(new NameValuePair("body", "BODY"));
        list.add(new NameValuePair("payid", "mobile"));
        list.add(new NameValuePair("sourcetype", "1"));
        list.add(new NameValuePair("channelid", "300"));
        list.add(new NameValuePair("gameid", "YOUR_GAME_ID"));
        list.add(new NameValuePair("gametypeid", "2"));
        return list;
    }

    @Override
    protected void successOperate(int what, BaseRespBean resp) {
        if (what == 48) {
            String data = resp.getData();
            KLog.i("CODE_RECHARGE_FUNDS : " + data);
            // No toast is shown when the data does not parse to an order or the order has an empty
            // message.
            CreateOrderBean order = JSON.parseObject(data, CreateOrderBean.class);
            if (order != null && !TextUtils.isEmpty(order.getMsg())) {
                // rc must be a decimal integer. For a null or non-numeric rc, Integer.valueOf
                // throws NumberFormatException, which is caught and logged, and no toast is shown.
                try {
                    showToast(Integer.valueOf(order.getRc()).intValue(), order.getMsg());
                } catch (Exception e) {
                    KLog.i(e.getMessage());
                }
            }
        } else {
            KLog.e("unknown type : " + what);
        }
    }

    @Override
    protected String getWaitDialogMessage(int what) {
        String message = null;
        switch (what) {
            // Code 48 gets an empty wait text; any other code gets null.
            case 48:
                message = "";
                break;

        }
        return message;
    }
}
