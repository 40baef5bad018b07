/*
 * Syncs the channel subscriptions that were saved before login with the server, then downloads the
 * logged-in user's subscription list. run first tries the batch step, which reads channel ids from
 * the "my_subscribe_data_un_login" preference and sends them in a single request. If that request
 * is sent, the list download is chained from its onFinish callback; if no ids were stored, run
 * starts the download directly. The downloaded "rows" text is compared with the per-user
 * "my_subscribe_data_login" preference and, when it differs, saved and announced with a
 * SubscribeUpdateEvent.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.SubscribeUpdateEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：执行与本地存储的订阅频道和网络返回的订阅频道同步相关任务<br/>
 * 包括批量订阅等
 */

public class SyncSubScripteChannelTask implements Runnable {

    public SyncSubScripteChannelTask() {
    }

    @Override
    public void run() {
        // The batch step returns false only when there are no stored ids, and then the download
        // starts here. When it returns true, the download either follows the request's onFinish,
        // or does not happen in this run because login or network was missing.
        boolean isBatch = batchSubscribeFavChannel();
        if(!isBatch){
            requestSubscribeChannel();
        }
    }

    /**
     * 功能描述：未登录状态下，进行频道订阅，则在登录后进行批量频道订阅<br/>
     *
     * @return boolean true:已判断是否符合条件，不管是否批量订阅成功，需要执行 requestSubscribeChannel()方法
     *                  false:未判断是否符合条件，需要执行 requestSubscribeChannel()方法
     */
    private boolean batchSubscribeFavChannel() {
        KLog.i();
        String unLoginSubscribeDataStr = (String) SPUtil.get(AppApplication.getApp(), "my_subscribe_data_un_login", "");
        KLog.i("unLoginSubscribeDataStr：" + unLoginSubscribeDataStr);
        // Each id is prefixed with a comma, so ids "a" and "b" build ",a,b", and the substring(1)
        // below turns this into "a,b".
        StringBuilder ids = new StringBuilder();

        if (!TextUtils.isEmpty(unLoginSubscribeDataStr)) {
            List<ChannelBean> array = JSON.parseArray(unLoginSubscribeDataStr, ChannelBean.class);
            if (array != null && array.size() > 0) {
                for (ChannelBean bean : array) {
                    ids.append(",");
                    ids.append(bean.getId());
                }
            }
        }

        // An empty builder means nothing was stored, or the stored text parsed to a null or empty
        // list.
        if (TextUtils.isEmpty(ids)) {
            KLog.d("id为空，不能订阅");
            return false;
        }

        // Returning true here skips the download in run, and the stored ids stay in preferences
        // for a later run.
        if (!GotoActivityHelper.checkLogin(AppApplication.getApp())) {
            KLog.d("还未登录，不能订阅");
            return true;
        }

        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return true;
        }

        String token = UserData.getInstance().getOauthToken();

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createConcernChannelRequest();

        List<NameValuePair> list = new ArrayList<>();
        // substring(1) cannot fail here, because the builder is non-empty and always starts with a
        // comma.
        list.add(new NameValuePair("channelIds", ids.toString().substring(1)));
        list.add(new NameValuePair("token", token));
        list.add(new NameValuePair("operate", 1));
        HttpRequestManager.addRequestParams(request, list);

        // The request is queued asynchronously, so the return true below happens before any
        // response arrives.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {

            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                KLog.d("批量订阅成功");
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                KLog.d("批量订阅完成，继续获取我的订阅数据");
                // Starting the download only after the batch request finishes makes the fetched
                // list reflect the ids that were just submitted.
                requestSubscribeChannel();
            }
        });

        return true;
    }

    /**
     * 功能描述：请求我的订阅频道接口<br/>
     *        在登录状态下，请求更新我的订阅
     */
    public static void requestSubscribeChannel() {
        KLog.i();
        // The login and network checks run inside the background task, so they see the state when
        // the task executes, not when it was queued.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (!GotoActivityHelper.checkLogin(AppApplication.getApp())) {
                    KLog.d("还未登录，不能获取我的订阅");
                    return;
                }

                if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
                    KLog.d("无网络连接，不能调用接口");
                    return;
                }

                Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
                List<NameValuePair> list = new ArrayList<>();
                list.add(new NameValuePair("idx", 0));
                // A single request asks from idx 0 with size 5000, and no further pages are
                // requested.
                list.add(new NameValuePair("size", 5000));
                list.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
                HttpRequestManager.addRequestParams(request, list);

                HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
                    @Override
                    protected void onSuccess(int what, BaseRespBean respBean) {
                        super.onSuccess(what, respBean);
                        JSONObject jsonObject = JSON.parseObject(respBean.getData());
                        // If the data does not parse to an object, dataStr stays "". The stored
                        // value is then overwritten with "" and an event is posted, unless the
                        // stored value was already "".
                        String dataStr = "";
                        if (jsonObject != null) {
                            dataStr = jsonObject.getString("rows");

                        }
                        KLog.d("requestSubscribeChannel:" + dataStr);

                        saveAndPostSubscribeUpdateEvent(dataStr);

                    }
                });

            }
        });
    }

    /**
     * The text comparison is literal, so the same channels in a different order or with different
     * formatting count as a change. An identical response writes nothing and posts no event.
     */
    public static void saveAndPostSubscribeUpdateEvent(String dataStr){
        KLog.i(dataStr);
        String currentUserId = UserData.getInstance().getUserId();
        // The value is kept under the current user id, so each account has its own stored copy.
        String localSubDataStr = (String) SPUtil.getUserParam(currentUserId,AppApplication.getApp(), "my_subscribe_data_login", "");
        if (!localSubDataStr.equals(dataStr)) {
            KLog.i("本地保存的我的订阅 与 我的订阅接口返回的数据有变化，则将接口返回的数据保存到本地，并event通知");
            SPUtil.putUserParam(currentUserId,AppApplication.getApp(), "my_subscribe_data_login", dataStr);
            EventBusHelper.postEvent(new SubscribeUpdateEvent());
        }
    }

}
