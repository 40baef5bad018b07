/*
 * Checks for new messages by asking for a one-row page starting at index 0 of the system push
 * list, and also of the user message list when the user is logged in. Both requests share one
 * listener that tells them apart by request code. From each response it takes row 0 and hands its
 * timestamp to NewMsgNotifyHelper: the push time to checkNewNotify and the creation date to
 * checkNewMsg. Unsuccessful responses, empty lists and failed requests end handling without
 * notifying.
 */
package com.elnenix.yangfan.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.NewMsgNotifyHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PushMsgBean;
import com.elnenix.yangfan.http.bean.PushMsgListBean;
import com.elnenix.yangfan.http.bean.UserMsgBean;
import com.elnenix.yangfan.http.bean.UserMsgListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取最新的系统推送消息的时间，已登录时同时获取最新的用户消息的时间
 */

public class GetLatestMsgRunnable implements Runnable {

    private static final String TAG = "GetLatestMsg";

    /**
     * The two request codes must differ, because the shared responseListener uses what to decide
     * which bean type to parse.
     */
    private static final int REQUEST_CODE_USERMSG = 0x111;

    private static final int REQUEST_CODE_PUSHMSG = 0X112;

    /**
     * Only the first row is read, so a single row per request is enough.
     */
    private static final int LATEST_DATA_SIZE = 1;

    public GetLatestMsgRunnable() {
    }

    @Override
    public void run() {
        KLog.d(TAG);
        requestPushMsg();
        // The push request is queued regardless of login state, using whatever token UserData
        // returns; the user request is queued only when logged in.
        if (UserData.getInstance().isLogin()){
            requestUserMsg();
        }

    }

    private void requestUserMsg() {
        Request request = HttpRequestManager.getInstance().createGetUserMessageListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token",UserData.getInstance().getOauthToken()));
        // Index 0 with size LATEST_DATA_SIZE asks for the first page with one row, which the
        // listener reads as the latest message.
        params.add(new NameValuePair("idx",0));
        params.add(new NameValuePair("size",LATEST_DATA_SIZE));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_USERMSG, request, responseListener);
    }

    private void requestPushMsg(){
        Request request = HttpRequestManager.getInstance().createGetPushMessageListRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token",UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("idx",0));
        params.add(new NameValuePair("size",LATEST_DATA_SIZE));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_PUSHMSG, request, responseListener);
    }

    /**
     * Created when the Runnable is constructed and passed to both requests, so every response
     * arrives here.
     */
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
            if (REQUEST_CODE_USERMSG == what){
                KLog.d(TAG,"get user msg success");
                UserMsgListBean userListBean = respBean.parseData(UserMsgListBean.class);
                // A null bean, null rows or an empty list return without calling
                // NewMsgNotifyHelper.
                if (userListBean == null || userListBean.getRows() == null || userListBean.getRows().size() <= 0){
                    return;
                }
                UserMsgBean userMsgBean = userListBean.getRows().get(0);
                // Passes the creation date of row 0 for comparison in checkNewMsg.
                NewMsgNotifyHelper.getInstance().checkNewMsg(userMsgBean.getCreateDate());
            }else if (REQUEST_CODE_PUSHMSG == what){
                KLog.d(TAG,"get push msg success");
                PushMsgListBean pushListBean = respBean.parseData(PushMsgListBean.class);
                if (pushListBean == null || pushListBean.getRows() == null || pushListBean.getRows().size() <= 0){
                    return;
                }
                PushMsgBean pushMsgBean = pushListBean.getRows().get(0);
                // Passes the push time of row 0 to checkNewNotify; the user message branch uses
                // checkNewMsg instead.
                NewMsgNotifyHelper.getInstance().checkNewNotify(pushMsgBean.getPushTime());
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Failures are only logged; the Runnable does not queue the request again.
            KLog.i(TAG,"http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.i(TAG,"finish http request:"+what);
        }
    };
}
