/*
 * Shows the amount-entry pay dialog for the current PayConfig and turns the user's choice into a
 * server order. showPayDialog checks the config and the login state, then opens PayDialogView in
 * the layout that matches the screen orientation. Its callback converts the entered yuan amount to
 * fen and calls payMoney. payMoney stores the amount and channel in PayConfig and builds a
 * PayOrderRequest from PayConfig's static fields and the logged-in user. The request callbacks
 * show and hide a single wait dialog and report the server's message or the failure.
 */
package com.elnenix.yangfan.payment;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.component.PayDialogView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.payment.Common.PayConstant;
import com.elnenix.yangfan.payment.http.PayOrderRequest;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.math.BigDecimal;

/**
 * @ClassName PayDialogBuilder
 * @Description 支付用户操作UI，包括拉起支付对话框，显示支付错误以及请求服务端进行支付下单操作。
 */
public class PayDialogBuilder {
    //最大金额
    private static final BigDecimal MAX_BIGDECIMAL = BigDecimal.valueOf(50000);
    //最小金额
    private static final BigDecimal MIN_BIGDECIMAL = BigDecimal.valueOf(0);
    /**
     * Only one wait dialog is kept; showWaitingDlg replaces it and dismissWaitingDlg clears it to
     * null.
     */
    private CommonWaitDialog waitDialog;

    private PayConfig payConfig = null;
    private Activity activity = null;

    /**
     * @Description 创建支付类。对话框的显示依赖当前界面Activity进行创建。
     */
    public PayDialogBuilder(Activity activity, PayConfig payConfig) {
        this.activity = activity;
        this.payConfig = payConfig;
    }

    /**
     * @Description 显示支付对话框。
     */
    public void showPayDialog() {
        // The payConfig field is only null-checked; the values themselves are read from
        // PayConfig's static fields.
        if (this.activity == null || this.payConfig == null || !PayConfig.checkValid()) {
            KLog.d("无有效参数，不能显示支付对话框");
            return;
        }
        // A logged-out user is sent to login and no dialog is shown; showPayDialog has to be
        // called again after login.
        if(!UserData.getInstance().isLogin()){
            //去登录
            GotoActivityHelper.gotoLoginActivity(activity);
            return;
        }

        PayDialogView payDialogView = new PayDialogView(activity, new PayDialogView.OnChoosePayBack() {
            @Override
            public boolean onChoosePay(BigDecimal money, final String payChannel) {
                //判断用户支付金额是否大于最大值
                if (money.compareTo(MAX_BIGDECIMAL) == 1) {
                    showToast("请输入小于50000的金额");
                    return true;
                }
                //判断用户支付金额是否等于最小值
                if (money.compareTo(MIN_BIGDECIMAL) == 0) {
                    return true;
                }
                //金额*100以分为单位
                money = money.multiply(new BigDecimal(100));
                payMoney(money.setScale(0, BigDecimal.ROUND_HALF_DOWN).toString(), payChannel);
                return true;
            }
        });
        // Only landscape and portrait show the dialog; any other orientation value leaves it
        // hidden.
        int orientation = activity.getResources().getConfiguration().orientation;
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                payDialogView.showLandscape();
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                payDialogView.showVertical();
                break;
        }
    }

    private void showToast(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * @param money      支付金额
     * @param payChannel 支付渠道
     * @Description 拉起支付选择对话框后调用此方法进行支付。
     */
    public void payMoney(String money, String payChannel) {
        // Stored first so that PayConfig holds the amount and channel of the last attempted order;
        // the order is then built from the static fields.
        PayConfig.setAmount(money);
        PayConfig.setPayChannel(payChannel);
        payMoney(money, PayConfig.getPayType(), PayConfig.getChannelId(), PayConfig.getContentId(),
                PayConfig.getContentType(), payChannel);
    }

    /**
     * @Description 调用此方法进行下单请求及支付。
     */
    private void payMoney(String money, String paySubjectType, String channelId, String contentId, String contentType,
                          final String payChannel) {
        KLog.i("money: " + money);

        // The order endpoint comes from settings; an empty string is used when the key is absent.
        String serverUrl = SettingDao.getDao().getKeyValue(ConfigType.KEY_PAY_WEBAPI_URL, "");
        KLog.i("url: " + serverUrl);

        String userId = UserData.getInstance().getUserId();
        String token = UserData.getInstance().getOauthToken();
        PayOrderRequest request = new PayOrderRequest(serverUrl,
                channelId,
                contentId,
                contentType,
                money,
                payChannel,
                PayConstant.PAYCURRENCY_CNY,
                paySubjectType,
                userId,
                token,
                PayConstant.PAYSOURCETYPE,
                PayConstant.PAYBODY);

        request.doRequest(new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                showWaitingDlg("");
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                dismissWaitingDlg();
                String responseJson = response.get();
                KLog.i(responseJson);
                CreateOrderBean result = JSON.parseObject(responseJson, CreateOrderBean.class);
                // When the bean is null or has no message, the user sees nothing after the wait
                // dialog closes.
                if (result != null && !TextUtils.isEmpty(result.getMsg())) {
                    try {
                        // rc decides whether the message is shown: codes that
                        // BizLogin.isTokenInvalid reports are left to it, and any other code is
                        // shown as a toast.
                        int rc = Integer.valueOf(result.getRc());
                        if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), rc)) {
                            showToast(result.getMsg());
                        }
                    } catch (Exception e) {
                        // A missing or non-numeric rc still shows the message.
                        KLog.i(e.getMessage());
                        showToast(result.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                dismissWaitingDlg();

                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * 显示进度框
     */
    protected void showWaitingDlg(String strWaiMsg) {
        // Dismissing a dialog that is still showing before creating the new one keeps at most one
        // on screen.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(activity, strWaiMsg);
        waitDialog.show();
    }

    /**
     * 隐藏进度框
     */
    protected void dismissWaitingDlg() {
        // Setting the field to null makes a second dismiss call do nothing.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }


}
