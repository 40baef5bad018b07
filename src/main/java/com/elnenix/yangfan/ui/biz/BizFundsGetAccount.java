/*
 * Fetches the user's funds account summary in a single request and reports the result through a
 * ResponseListener rather than a handler. It also records in the static mHasSetPassWord whether a
 * payment password exists; BizFundsPassword sets the same flag after a password is first set. When
 * showDialog is true, a wait dialog is opened in onStart and closed in onFinish. A listener set
 * with setResponseListener is read only when the reply arrives, and with none set the callbacks
 * are skipped while the toasts still show.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonWaitDialog;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.MyAccountBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取资金账户信息
 */
public class BizFundsGetAccount {

    private Activity mAct = null;
    /**
     * The constructor always overwrites this default.
     */
    private boolean mShowDialog = true;


    /** 是否设置 了支付密码 */
    public static boolean mHasSetPassWord;

    /**
     * The dialog currently shown, or null when none is open.
     */
    private CommonWaitDialog waitDialog;

    private ResponseListener mListener;


    public BizFundsGetAccount(Activity activity, boolean showDialog) {
        mAct = activity;
        mShowDialog = showDialog;
    }

    public void getMyCountData() {
        Request request = HttpRequestManager.getInstance().createGetMyAccountRequest();
        List<NameValuePair> list = new ArrayList<>();
        list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addRequestParams(request, list);
        // A new anonymous listener is created per call under code 0, so this instance's fields are
        // the only state it shares.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                if (mShowDialog) {
                    showWaitingDlg("");
                }
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean resp = response.get();
                // A reply whose body could not be read shows a generic error toast and calls
                // onNullData.
                if (resp == null) {
                    CommonUtil.showToast(mAct.getString(R.string.http_unknown_error));
                    if (mListener != null) {
                        mListener.onNullData();
                    }
                    return;
                }

                if (!resp.isSuccess()) {
                    KLog.d("接口返回state：" + resp.getState()
                            + "|message：" + resp.getMessage());
                    // When isTokenInvalid returns true, neither the toast nor onErrorState happens
                    // here. Otherwise the server message is shown and the state is passed on.
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), resp.getState())) {
                        CommonUtil.showToast(resp.getMessage());
                        if (mListener != null) {
                            mListener.onErrorState(resp.getState());
                        }
                    }
                    return;
                }
                MyAccountBean myAccountBean = resp.parseData(MyAccountBean.class);
                // The flag is true only when payPwdStatus is exactly "1". Any other value,
                // including null, makes it false.
                mHasSetPassWord = "1".equals(myAccountBean.getPayPwdStatus());
                if (mListener != null) {
                    mListener.onSuccess(myAccountBean);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

                // Network failure: toast, then onFailed. Each reply leads to at most one of the
                // four listener methods.
                CommonUtil.showToast(mAct.getString(R.string.funds_center_find_funds_fail));
                if (mListener != null) {
                    mListener.onFailed();
                }
            }

            @Override
            public void onFinish(int what) {
                // The dialog is only dismissed when this instance was created to show one.
                if (mShowDialog) {
                    dismissWaitingDlg();
                }
            }
        });
    }

    protected void showWaitingDlg(String message) {
        // Any dialog still open is closed first, so at most one wait dialog from this instance is
        // showing.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        waitDialog = new CommonWaitDialog(mAct, message);
        waitDialog.show();
    }

    protected void dismissWaitingDlg() {
        if (waitDialog != null) {
            waitDialog.dismiss();
            // Cleared after dismissing, so a second call does nothing.
            waitDialog = null;
        }
    }

    public void setResponseListener(ResponseListener listener) {
        mListener = listener;
    }

    /**
     * Callbacks for getMyCountData: onSuccess with the parsed account, onErrorState with a
     * non-success state, onFailed for network failure, onNullData for an unreadable body.
     */
    public interface ResponseListener {

        void onSuccess(MyAccountBean myAccountBean);

        void onErrorState(int state);

        void onFailed();

        void onNullData();
    }

}
