/*
 * Fetches the list of ask groups when the activity is created and reports the result to the screen
 * through handler messages. requestGroupCircle queues a category-list request with queryType 1.
 * Its listener maps the outcome to the ALLCIRCLE codes: SUCCESS with the row list and then LOAD on
 * success, or FAIL on a server failure, a transport failure or a response error. The activity
 * reference is used only to drop success responses after the activity starts finishing.
 */
package com.elnenix.yangfan.askhelp.biz;

import android.app.Activity;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.askhelp.bean.AskMediaGroupBean;
import com.elnenix.yangfan.askhelp.bean.AskMediaGroupListBean;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:所有问政组别
 */
public class BizAskMediaListAct extends BaseActivityBiz {

    /**
     * SUCCESS carries the List of AskMediaGroupBean and is sent only when rows exist. LOAD follows
     * every successful response, so the screen can receive LOAD with no prior SUCCESS.
     */
    public static final int ALLCIRCLE_MSG_LOADING = 1;
    public static final int ALLCIRCLE_MSG_LOAD = 2;
    public static final int ALLCIRCLE_MSG_SUCCESS = 3;
    public static final int ALLCIRCLE_MSG_FAIL = 4;

    private Activity act;

    public BizAskMediaListAct(BaseHandler handler, Activity act) {
        super(handler);
        this.act = act;
    }

    @Override
    public void onActivityCreate() {
        requestGroupCircle();
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityDestory() {

    }

    public void requestGroupCircle() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetCategoryList();
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("queryType", 1));
        HttpRequestManager.addRequestParams(request, listParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean resData) {
                super.onSuccess(what, resData);
                // Success responses are dropped once the activity is finishing; the failure and
                // error paths below do not check this.
                if (act.isFinishing()) {
                    return;
                }

                if (resData == null) {
                    return;
                }
                if (resData.isSuccess()) {// 本次请求成功

                    AskMediaGroupListBean askMediaGroupListBean = resData.parseData(AskMediaGroupListBean.class);
                    if (askMediaGroupListBean != null) {
                        List<AskMediaGroupBean> rows = askMediaGroupListBean.getRows();
                        // Null or empty rows skip SUCCESS, but LOAD is still sent.
                        if (null != rows && rows.size() > 0) {
                            sendMessage(ALLCIRCLE_MSG_SUCCESS, rows);
                        }
                    }
                    sendMessage(ALLCIRCLE_MSG_LOAD);
                } else {// 本次请求失败
                    sendMessage(ALLCIRCLE_MSG_FAIL);
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                // A transport failure sends FAIL, then passes the response to
                // HttpResponseHandler.dealOnFail with the application context.
                sendMessage(ALLCIRCLE_MSG_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            protected void onRespError(int what, int errlevel, String errmsg) {
                super.onRespError(what, errlevel, errmsg);
                // Response errors toast the message and also send FAIL, so the screen handles them
                // like any other failure.
                showToast(errmsg);
                sendMessage(ALLCIRCLE_MSG_FAIL);
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
            }
        });
    }

}
