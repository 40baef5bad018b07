/*
 * Refreshes the stored user profile by sending the token and the normal user type to the user-info
 * endpoint. On a successful response that parses into a UserBean it saves the bean, records the
 * server's current time from the response, and posts a VipMemberEvent. If the response is null,
 * unsuccessful, fails or does not parse, the stored profile stays unchanged and only a log entry
 * is written.
 */
package com.elnenix.yangfan.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.VipMemberEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取最新的用户信息
 */

public class GetLatestUserInfoRunnable implements Runnable {

    private static final String TAG = "GetLatestUserInfo";


    @Override
    public void run() {
        KLog.d(TAG);
        getLatestUserInfo();
    }

    private void getLatestUserInfo(){
        KLog.d("GetLatestUserInfoRunnable start");
        Request request = HttpRequestManager.getInstance().createGetUserInfoRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token",UserData.getInstance().getOauthToken()));
        // Sends ValueConstant.USER_TYPE_NORMAL as the userType parameter.
        params.add(new NameValuePair("userType", ValueConstant.USER_TYPE_NORMAL));
        HttpRequestManager.addUserRequestParams(request, params);
        // Only one request uses this listener, so the code 0 passed as what is never checked.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i(TAG,"start http request:"+what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i(TAG, "接口调用成功 <<<<<<< http request succeed:what=" + what);
            BaseRespBean respBean = response.get();
            if (respBean == null){
                KLog.d(TAG,"respBean == null");
                return;
            }
            if (!respBean.isSuccess()){
                KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                return;
            }
            UserBean userBean = respBean.parseData(UserBean.class);
            // Nothing is saved or posted unless the data parses into a UserBean.
            if (userBean != null) {
                KLog.d(TAG,"get user info success");
                UserData.getInstance().saveUserBean(userBean);
                // The server time comes from the response envelope through getCurrTime, not from
                // the UserBean.
                UserData.getInstance().setServerCurTime(respBean.getCurrTime());
                // Posted only after the bean and server time are saved; the event is constructed
                // with false.
                EventBusHelper.postEvent(new VipMemberEvent(false));
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.i(TAG,"http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            // Logs the finish code and then an end marker that pairs with the start log in
            // getLatestUserInfo.
            KLog.i(TAG,"finish http request:"+what);
            KLog.i("GetLatestUserInfoRunnable end");
        }
    };
}
