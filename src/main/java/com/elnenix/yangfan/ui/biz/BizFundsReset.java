/*
 * Runs the two-step reset of the payment password. getCode asks the server to send an SMS code for
 * the reset action to a phone number, under request id 64. resetPsd then sends that code, the new
 * password and the current OAuth token, under request id 32. Both requests use the inherited
 * mResponseListener. successOperate and errorStateOperate tell the two requests apart by their id
 * and report to the UI through handler messages.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.ValueConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 重置支付密码
 */
public class BizFundsReset extends BizBaseFunds {

    /**
     * Error state on the SMS request that errorStateOperate still treats as "code sent", so it
     * sends SMS_CODE_SUCC.
     */
    private final static int GET_CODE_SUCC = 41000;
    /**
     * Error state on the reset request that errorStateOperate maps to SMS_CODE_MISTAKE, meaning
     * the entered code was wrong.
     */
    private final static int CODE_MISTAKE = 40014;
    /**
     * Handler message codes for the UI: code sent (0x1100), wrong code (0x1101) and password reset
     * (0x1102).
     */
    public final static int SMS_CODE_SUCC=0x1100;
    public final static int RESET_CODE_SUCC=0x1102;
    public final static int SMS_CODE_MISTAKE=0x1101;
    public BizFundsReset(BaseHandler baseHandler, Activity act) {
        super(baseHandler, act);
    }

    public void getCode(String phone) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSmsRequest();
        List<NameValuePair> parameters = createCodeParams(phone);
        HttpRequestManager.addUserRequestParams(request, parameters);
        // Id 64 must match the branches in successOperate and errorStateOperate. Unlike resetPsd,
        // the parameters are added with addUserRequestParams.
        HttpRequestManager.getInstance().addToRequestQueue(64, request, mResponseListener);
    }

    private List<NameValuePair> createCodeParams(String phone) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        //短信动作重置密码
        list.add(new NameValuePair("action", ValueConstant.ACTION_RESET));
        list.add(new NameValuePair("login", phone));
        return list;
    }

    /**
     * The code should come from an earlier getCode call. Id 32 is checked by getWaitDialogMessage
     * and both result callbacks.
     */
    public void resetPsd(String code, String psd) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createPayPwdFindRequest();
        List<NameValuePair> params = createResetPsdParam(code, psd);
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(32, request, mResponseListener);
    }

    private List<NameValuePair> createResetPsdParam(String smsCode, String psd) {
        List<NameValuePair> params = new ArrayList<>(3);
        // The token is read from UserData when the request is built, not when the object is
        // created.
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("smscode", smsCode));
        params.add(new NameValuePair("accPayPwdNew", psd));
        return params;

    }

    @Override
    protected String getWaitDialogMessage(int what) {
        // Only the reset request shows a wait message. The SMS request, id 64, gets null.
        if (what == 32) {
            return mAct.getString(R.string.funds_password_resetting);
        } else {
            return null;
        }
    }

    @Override
    protected void successOperate(int what, BaseRespBean resp) {

        if (what == 64) {//手机验证码
            sendMessage(SMS_CODE_SUCC);
        } else if (what == 32) {//重置成功
            // On reset success, the server's state and message are shown as a toast before the UI
            // is told.
            showToast(resp.getState(), resp.getMessage());
            sendMessage(RESET_CODE_SUCC);
        } else {
            KLog.e("successOperate unknown type : " + what);
        }
    }

    @Override
    protected void errorStateOperate(int what, BaseRespBean resp) {
        // Base handling runs first, then the id-specific mapping. States other than 41000 on id 64
        // and 40014 on id 32 send no message from here.
        super.errorStateOperate(what, resp);
        if(what==64){
            if(GET_CODE_SUCC==resp.getState()){
                sendMessage(SMS_CODE_SUCC);
            }
        }else if (what == 32) {//重置密码
            if(CODE_MISTAKE ==resp.getState()){
                //验证码错误
                sendMessage(SMS_CODE_MISTAKE);
            }
        } else {
            KLog.e("failOperate unknown type : " + what);
        }
    }

}
