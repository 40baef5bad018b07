/*
 * Loads the detail of one link for an activity and reports progress through handler messages. The
 * link id must be set from the launching intent or setLinkid before onActivityCreate.
 * onActivityCreate resends success if a bean is already held; otherwise it requests the detail
 * with the id and the current OAuth token. On success the bean is stored and the UI reads it
 * through getLinkDetailBean.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.LinkDetailBean;

import java.util.ArrayList;
import java.util.List;

public class BizLinkDetailAct extends BaseActivityBiz {

    /**
     * LOADING is sent when the request starts. SUCCESS is sent once linkDetailBean is set. FAIL
     * covers transport errors and other failure states. INVIDLINK_FINISH is sent for state 2064.
     */
    public static final int MSG_QUERY_LINKDETAIL_LOADING = 0x0001;
    public static final int MSG_QUERY_LINKDETAIL_SUCCESS = 0x0002;
    public static final int MSG_QUERY_LINKDETAIL_FAIL = 0x0003;
    public static final int MSG_INVIDLINK_FINISH = 0x0004;

    /**
     * Intent extra key that getIntentData reads the link id from.
     */
    public static final String INTENT_KEY_LINKID = "linkid";
    private String linkid;
    /**
     * Cached result. Because onActivityCreate checks it, a second create reuses it instead of
     * sending another request.
     */
    private LinkDetailBean linkDetailBean;
    /**
     * Used only to check isFinishing before a successful response is handled.
     */
    private Activity act;

    public void getIntentData(Intent intent) {
        this.linkid = intent.getStringExtra(INTENT_KEY_LINKID);
    }

    public void setLinkid(String linkid) {
        this.linkid = linkid;
    }

    public LinkDetailBean getLinkDetailBean() {
        return linkDetailBean;
    }


    public BizLinkDetailAct(Activity act,BaseHandler baseHandler) {
        super(baseHandler);
        this.act = act;
    }

    private void requestLinkDetail(String linkId) {
        String token = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetLinkDetail();

        List<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new NameValuePair("linkId", linkId));
        parameters.add(new NameValuePair("token", token));

        HttpRequestManager.addRequestParams(request, parameters);

        // Request id 0 is not read by this listener.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                sendMessage(MSG_QUERY_LINKDETAIL_LOADING);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // If the activity is finishing, the response is ignored: no bean is stored and no
                // message is sent.
                if (act.isFinishing())
                    return;

                BaseRespBean respBean = response.get();
                if (respBean.isSuccess()) {
                    linkDetailBean = respBean.parseData(LinkDetailBean.class);
                    sendMessage(MSG_QUERY_LINKDETAIL_SUCCESS);
                } else {//请求失败
                    //链接被失效删除
                    if (respBean.getState() == 2064) {
                        // The server's message is shown first, then the UI is told to close for
                        // the invalid link.
                        showToast(respBean.getMessage());
                        sendMessage(MSG_INVIDLINK_FINISH);
                    } else {
                        sendMessage(MSG_QUERY_LINKDETAIL_FAIL);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // FAIL is sent before the shared failure handler runs. That handler gets the
                // application context, not the activity.
                sendMessage(MSG_QUERY_LINKDETAIL_FAIL);
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    @Override
    public void onActivityCreate() {
        // Skips the network if an earlier request already filled the bean.
        if (linkDetailBean != null) {
            sendMessage(MSG_QUERY_LINKDETAIL_SUCCESS);
        } else {
            // Requires linkid to be set beforehand through getIntentData or setLinkid.
            requestLinkDetail(linkid);
        }
    }

    @Override
    public void onActivityDestory() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

}
