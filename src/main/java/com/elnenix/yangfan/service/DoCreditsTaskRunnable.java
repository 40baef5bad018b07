/*
 * Sends a credit-task completion request for the task type given through setType, tagging the
 * request with a code that separates sign-in from every other task. The shared response listener
 * branches on that code: for other tasks it saves the returned wealth data, and for sign-in it
 * marks the bean as signed in and posts a credits event. Both branches then show a credits-added
 * tip on the main thread. A failed sign-in request still posts an event, with null data, while
 * other failures are only logged.
 */
package com.elnenix.yangfan.service;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.ThreadUtils;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreditsTaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行完成任务
 */

public class DoCreditsTaskRunnable implements Runnable {

    /**
     * Request codes passed as the queue's what value; onSucceed and onFailed branch on them, so
     * they must stay distinct.
     */
    private final static int REQUEST_TASK_OTHER = 1;
    private final static int REQUEST_TASK_SIGN = 2;

    /**
     * Must be set through setType before run; if it is null, type.name() in doCreditsTask throws
     * NullPointerException.
     */
    private TaskType type;

    public DoCreditsTaskRunnable() {
    }

    public void setType(TaskType type) {
        this.type = type;
    }

    @Override
    public void run() {
        doCreditsTask(type);
    }

    /**
     * Maps sign to REQUEST_TASK_SIGN and every other TaskType to REQUEST_TASK_OTHER.
     */
    private int getRequestNum(TaskType type) {
        switch (type) {
            case sign:
                return REQUEST_TASK_SIGN;
            default:
                return REQUEST_TASK_OTHER;
        }
    }

    private void doCreditsTask(final TaskType type) {
        Request request = HttpRequestManager.getInstance().createCreditsDoTaskRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        // Sends the enum constant's name, so sign is sent as "sign".
        params.add(new NameValuePair("task",type.name()));
        HttpRequestManager.addUserRequestParams(request, params);
        // The what value handed back to each callback is the code from getRequestNum, which is how
        // the listener knows which task this response belongs to.
        HttpRequestManager.getInstance().addToRequestQueue(getRequestNum(type), request, new OnResponseListener<BaseRespBean>() {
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
                // Declared final so the Runnable posted below can capture it.
                final CreditsTaskBean taskBean = respBean.parseData(CreditsTaskBean.class);
                if (taskBean == null){
                    return;
                }
                if (REQUEST_TASK_OTHER == what){
                    CreditsTaskHelper.saveTaskRespWealthData(taskBean);
                }else if (REQUEST_TASK_SIGN == what){
                    // The flag is set on the bean before posting, so receivers of the event get a
                    // bean already marked as signed in.
                    taskBean.setSign_in(true);
                    CreditsTaskHelper.postCreditsEvent(false, true, taskBean);
                }
                // The tip is shown through ThreadUtils.runOnMainThread, using the captured type
                // and the credits value from the response.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        CreditsTaskHelper.showCreditsAddTips(type, taskBean.getAddCreditsValue());
                    }
                });
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
                // Only sign-in failures post an event; the null data lets receivers tell the
                // failure apart from a success.
                if (REQUEST_TASK_SIGN == what){
                    CreditsTaskHelper.postCreditsEvent(false, true, null);
                }
            }

            @Override
            public void onFinish(int what) {
                KLog.i( "finish http request:"+what);
            }
        });


    }
}
