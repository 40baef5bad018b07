/*
 * Sets or changes the user's payment password. bandPayPassword queues a set request under code 0,
 * and changePayPassword queues a change request under code 16. The inherited mResponseListener
 * then calls successOperate or errorStateOperate, which turn the code and server state into
 * handler messages. A successful first-time set also flips BizFundsGetAccount.mHasSetPassWord to
 * true, so that shared flag matches without fetching the account again.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.FundsErrorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付密码设置和修改
 */
public class BizFundsPassword extends BizBaseFunds {

    /**
     * 密码输入错误
     */
    public static final int MSG_PASSWORD_ERROR = 0x1000;

    /**
     * 输入新密码不一致
     */
    public static final int MSG_PASSWORD_DIFF = 0x1001;

    /**
     * 密码已设置
     */
    public static final int MSG_PASSWORD_HAS_SET = 0x1002;

    /**
     * 未设置支付密码 (用于修改密码)
     */
    public static final int MSG_NO_PASSWORD = 0x1003;

    /**
     * 设置密码回调成功
     */
    public static final int MSG_CALLBACK_SUCCESS = 0x1004;

    /**
     * constructor
     *
     */
    public BizFundsPassword(BaseHandler handler, Activity activity) {
        super(handler, activity);
    }

    /**
     * bandPayPassword
     *
     * @param password 支付密码
     */
    public void bandPayPassword(String password) {
        // Queued under code 0; the callbacks below use that code to tell a set from a change.
        Request request = HttpRequestManager.getInstance().createPayPwdSetRequest();
        HttpRequestManager.addRequestParams(request, createBandParams(password));
        HttpRequestManager.getInstance().addToRequestQueue(0, request, mResponseListener);
    }

    private List<NameValuePair> createBandParams(String password) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        list.add(new NameValuePair("accPayPwd", password));
        // The same password fills both the value and its confirmation, so they always match.
        list.add(new NameValuePair("accPayPwdAgn", password));
        return list;
    }

    /**
     * 修改支付密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public void changePayPassword(String oldPassword, String newPassword) {
        // Queued under code 16. The old password is checked by the server, and a wrong one comes
        // back as state 8101 or 8103.
        Request request = HttpRequestManager.getInstance().createPayPwdUpdateRequest();
        HttpRequestManager.addRequestParams(request, createChangeParams(oldPassword, newPassword));
        HttpRequestManager.getInstance().addToRequestQueue(16, request, mResponseListener);
    }

    private List<NameValuePair> createChangeParams(String oldPassword, String newPassword) {
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        list.add(new NameValuePair("accPayPwdOld", oldPassword));
        list.add(new NameValuePair("accPayPwdNew", newPassword));
        // The new password is repeated as its own confirmation.
        list.add(new NameValuePair("accPayPwdNewAgn", newPassword));
        return list;
    }

    /**
     * Unlike BizFundAcount, this override does not call super. For a set, 8102 maps to
     * MSG_PASSWORD_DIFF and 8104 to MSG_PASSWORD_HAS_SET. For a change, 8101 sends
     * MSG_PASSWORD_ERROR with the parsed FundsErrorBean, 8103 sends it with a default bean, and
     * 8105 means no password exists. Any other state sends nothing.
     */
    @Override
    protected void errorStateOperate(int what, BaseRespBean resp) {
        if (what == 0) {
            switch (resp.getState()) {
                case 8102:
                    sendMessage(MSG_PASSWORD_DIFF);
                    break;
                case 8104:
                    sendMessage(MSG_PASSWORD_HAS_SET);
                    break;
            }
        } else if (what == 16) {
            switch (resp.getState()) {
                case 8102:
                    sendMessage(MSG_PASSWORD_DIFF);
                    break;

                case 8101:
                    sendMessage(MSG_PASSWORD_ERROR, resp.parseData(FundsErrorBean.class));
                    break;

                case 8103:
                    sendMessage(MSG_PASSWORD_ERROR, FundsErrorBean.createDefaultBean());
                    break;

                case 8105:
                    sendMessage(MSG_NO_PASSWORD);
                    break;
            }
        } else {
            // Codes other than 0 and 16 are only logged.
            KLog.e("failOperate unknown type : " + what);
        }
    }

    @Override
    protected String getWaitDialogMessage(int what) {
        String message = null;
        switch (what) {
            case 0:
                // The wait text matches the request code: setting for 0, checking input for 16,
                // null for anything else.
                message = mAct.getString(R.string.funds_password_setting_ing);
                break;

            case 16:
                message = mAct.getString(R.string.funds_password_input_ing);
                break;
        }
        return message;
    }

    @Override
    protected void successOperate(int what, BaseRespBean resp) {
        if (what == 0) {
            CommonUtil.showToast(mAct.getString(R.string.string_funds_password_set_succ));
            // Only a first-time set updates the shared flag; a change leaves it as it was.
            BizFundsGetAccount.mHasSetPassWord = true;
            sendMessage(MSG_CALLBACK_SUCCESS);
        } else if (what == 16) {
            CommonUtil.showToast(mAct.getString(R.string.string_funds_password_change_succ));
            sendMessage(MSG_CALLBACK_SUCCESS);
        } else {
            KLog.e("successOperate unknown type : " + what);
        }
    }
}
