/*
 * Exposes the "user" namespace of JavaScript-callable methods for login, token, payment and
 * user-action reports from a page. Action reports (subscribe, praise, collect, comment) are parsed
 * into beans and turned into credits-task calls and app events. Payment calls either open the pay
 * dialog or set the pay type for a mall order. h5AppGetUserInfo is the only method that returns
 * data: a JSON user bean, or an empty string when logged out. Toasts go through showToast because
 * the web view calls JavascriptInterface methods off the main thread.
 */
package com.elnenix.yangfan.dsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.CreateOrderBean;
import com.elnenix.yangfan.http.bean.js.H5CollectProgramBean;
import com.elnenix.yangfan.http.bean.js.H5MsgBean;
import com.elnenix.yangfan.http.bean.js.H5PayBean;
import com.elnenix.yangfan.http.bean.js.H5PostPraiseBean;
import com.elnenix.yangfan.http.bean.js.H5PraiseBean;
import com.elnenix.yangfan.http.bean.js.H5SubscribeBean;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.payment.PayConfig;
import com.elnenix.yangfan.payment.PayDialogBuilder;
import com.elnenix.yangfan.service.SyncSubScripteChannelTask;
import com.elnenix.yangfan.ui.biz.BizLogin;

/**
 * @Description 用户信息及行为相关api NAME_SPACE:user
 */
public class UserActionJsApi {
    public static final String NAME_SPACE = "user";
    /**
     * Serves as the context for navigation, broadcasts and the pay dialog, and as the UI-thread
     * target for showToast.
     */
    private Activity mActivity;

    public UserActionJsApi(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void h5AppUserLogin(Object obj){
        KLog.i();
        GotoActivityHelper.checkLogin(mActivity);
    }

    @JavascriptInterface
    public void h5AppNofityTokenInvalid(Object tokenObj){
        KLog.i("token:" + tokenObj);
        // The token argument is only logged; the broadcast is always sent with 0, whatever the
        // page passed.
        BroadcastHelper.sendTokenInvalidBroadcast(mActivity, 0);
    }

    @JavascriptInterface
    public void h5AppNotifyReward(Object payObj){
        KLog.i("payObj:" + payObj);
        H5PayBean bean = JSON.parseObject(String.valueOf(payObj), H5PayBean.class);
        if(bean != null) {
            // Builds the pay configuration from the page's channel, content and content-type
            // fields. The pay type is set statically on PayConfig before the dialog is shown.
            PayConfig payConfig = new PayConfig(bean.getChannelid(), bean.getContentid(), bean.getContenttype());
            PayConfig.setPayType(bean.getType());
            new PayDialogBuilder(mActivity, payConfig).showPayDialog();
        }
    }

    @JavascriptInterface
    public String h5AppGetUserInfo(Object obj){
        KLog.i();
        if(UserData.getInstance().isLogin()) {
            return JSON.toJSONString(H5UserBean.getAppH5UserBean());
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public void h5AppOnSubscribed(Object obj){
        KLog.i(obj);
        H5SubscribeBean bean = JSON.parseObject(String.valueOf(obj), H5SubscribeBean.class);
        if(bean != null) {
            //手动订阅操作时，通知 channelID  和最新订阅数
            EventBusHelper.postEvent(new ConcernResultEvent(bean.getChannelid(),
                    bean.getOperate() == 1 ? 1 : 2, bean.getCount()));

            // Only operate 1 earns the subscribe credits task, but the subscription sync below
            // runs in either case.
            if(bean.getOperate() == 1) {
                CreditsTaskHelper.doTask(TaskType.subscribe_channel);
            }
            //发送订阅频道消息
            SyncSubScripteChannelTask.requestSubscribeChannel();
        }
    }

    @JavascriptInterface
    public void h5AppOnPraised(Object obj){
        KLog.i(obj);
        H5PraiseBean bean = JSON.parseObject(String.valueOf(obj), H5PraiseBean.class);
        if(bean != null) {
            // Praise and post-praise reports earn the same praise task, and only when operate is
            // 1.
            if(bean.getOperate() == 1) {
                CreditsTaskHelper.doTask(TaskType.praise);
            }
        }
    }

    @JavascriptInterface
    public void h5AppOnPostPraised(Object obj){
        KLog.i(obj);
        H5PostPraiseBean bean = JSON.parseObject(String.valueOf(obj), H5PostPraiseBean.class);
        if(bean != null) {
            if(bean.getOperate() == 1) {
                CreditsTaskHelper.doTask(TaskType.praise);
            }
        }
    }

    @JavascriptInterface
    public void h5AppOnCollected(Object obj){
        KLog.i(obj);
        H5CollectProgramBean bean = JSON.parseObject(String.valueOf(obj), H5CollectProgramBean.class);
        if(bean != null) {
            if(bean.getOperate() == 1) {
                CreditsTaskHelper.doTask(TaskType.collect_program);
            }
        }
    }

    @JavascriptInterface
    public void h5AppOnSendMsg(Object obj){
        KLog.i(obj);
        H5MsgBean bean = JSON.parseObject(String.valueOf(obj), H5MsgBean.class);
        // Any payload that parses to a bean counts toward the comments task; no operate field is
        // checked here.
        if(bean != null) {
            CreditsTaskHelper.doTask(TaskType.comments);
        }
    }

    @JavascriptInterface
    public void h5AppNotifyMallPay(Object obj){
        String paramStr = String.valueOf(obj);
        KLog.i(paramStr);
        CreateOrderBean bean = JSON.parseObject(paramStr, CreateOrderBean.class);
        // A non-empty msg stops the payment path. rc is converted to an integer; if BizLogin
        // reports it as an invalid token, a token-invalid broadcast is sent, otherwise the msg is
        // shown. If the conversion throws, the msg is also shown. A null bean or an empty msg
        // falls through to setting the pay type to "mallPay".
        if(bean != null && !TextUtils.isEmpty(bean.getMsg())) {
            try {
                int rc = Integer.valueOf(bean.getRc());
                if(BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), rc)) {
                    BroadcastHelper.sendTokenInvalidBroadcast(mActivity, 0);
                } else {
                    showToast(bean.getMsg());
                }
            } catch (Exception e) {
                KLog.i(e.getMessage());
                showToast(bean.getMsg());
            }
            return;
        } else {
            PayConfig.setPayType("mallPay");
        }
    }

    /**
     * Posts the toast to the activity's UI thread; with no activity the message is dropped.
     */
    public void showToast(final String toast) {
        if(mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mActivity, toast, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
