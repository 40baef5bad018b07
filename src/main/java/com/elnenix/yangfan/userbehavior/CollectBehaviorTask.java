/*
 * Sends each behavior record to the server as a JSON request body through a NoHttp request queue.
 * getTask creates the single instance and the queue together on first use. startTask wraps the
 * record string under jsonContent with a version, attaches it to the request built by
 * HttpRequestManager and queues it. Replies are only logged.
 */
package com.elnenix.yangfan.userbehavior;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传用户行为
 */

public class CollectBehaviorTask {

    private static CollectBehaviorTask mTask;

    /**
     * Set only alongside mTask in getTask. An instance obtained through getTask therefore finds
     * the queue already created.
     */
    private static RequestQueue requestQueue = null;

    public static CollectBehaviorTask getTask() {
        if (null == mTask) {
            mTask = new CollectBehaviorTask();
            requestQueue = NoHttp.newRequestQueue();
        }
        return mTask;
    }

    private CollectBehaviorTask() {
    }

    /**
     * 启动任务
     *
     * @param data
     */
    public void startTask(final String data) {
        // Null or empty records are dropped before any request is built.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        Request request = HttpRequestManager.getInstance().createGetUserActionUrlRequest();
        if (request == null) {
            KLog.e("CollectBehaviorTask request == null");
            return;
        }
        // The record is nested as a string value, so its JSON arrives escaped inside jsonContent
        // rather than as a nested object. This ver is a literal, separate from the ver inside the
        // record.
        JSONObject obj = new JSONObject();
        try {
            obj.put("jsonContent", data);
            obj.put("ver", "1.0");
        } catch (JSONException e) {
            KLog.e("JSONException", e);
        }
        KLog.i(obj.toString());
        request.setDefineRequestBodyForJson(obj);
        if (requestQueue == null) {
            KLog.e("CollectBehaviorTask requestQueue == null");
            return;
        }
        // what is 0 for every request. The listener only logs, so a failed upload is neither
        // retried nor stored.
        requestQueue.add(0, request, new OnResponseListener<BehaviorRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BehaviorRespBean> response) {
                BehaviorRespBean respBean = response.get();
                if (respBean == null) {
                    return;
                }
                KLog.d("http request onsucc code:" + respBean.getCode() + " msg:" + respBean.getMsg());
            }

            @Override
            public void onFailed(int what, Response<BehaviorRespBean> response) {
                KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
