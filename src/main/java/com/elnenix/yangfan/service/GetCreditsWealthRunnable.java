/*
 * Fetches the user's current credit wealth using the stored token. On a successful, parseable
 * response it either posts a credits event or saves the data, depending on the needPostData flag
 * set before run. Null, unsuccessful or failed responses are only logged, and a response that does
 * not parse is dropped silently.
 */
package com.elnenix.yangfan.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreditsTaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取用户当前积分
 */

public class GetCreditsWealthRunnable implements Runnable {

    /**
     * Defaults to false, in which case the result is saved rather than posted.
     */
    private boolean needPostData = false;

    public GetCreditsWealthRunnable() {
    }

    public void setNeedPostData(boolean needPostData) {
        this.needPostData = needPostData;
    }

    @Override
    public void run() {
        getCreditsWealth(needPostData);
    }

    /**
     * The parameter shadows the field; the anonymous listener captures this final copy, so a later
     * setNeedPostData call does not change how an already queued response is handled.
     */
    private void getCreditsWealth(final boolean needPostData){
        Request request = HttpRequestManager.getInstance().createCreditsGetUserWealthRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        HttpRequestManager.addUserRequestParams(request, params);
        // Code 0 is passed as what, but this listener never checks it.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request:"+what);

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i( "接口调用成功 <<<<<<< http request succeed:what=" + what);
                BaseRespBean respBean = response.get();
                if (respBean == null){
                    KLog.d("respBean == null");
                    return;
                }
                if (!respBean.isSuccess()){
                    KLog.d("接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                    return;
                }
                CreditsTaskBean taskBean = respBean.parseData(CreditsTaskBean.class);
                if (taskBean == null){
                    // A bean that fails to parse ends handling with no log and no saved data.
                    return;
                }
                if (needPostData){
                    // Posts with false and false as the first two arguments, whereas
                    // DoCreditsTaskRunnable's sign-in path passes false and true.
                    CreditsTaskHelper.postCreditsEvent(false, false, taskBean);
                }else{
                    // Without the flag, the data is stored through CreditsTaskHelper and no event
                    // is posted.
                    CreditsTaskHelper.saveCreditsWealthData(taskBean);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                KLog.i( "finish http request:"+what);
            }
        });

    }
}
