/*
 * Loads one forum topic's detail for the detail screen. The activity passes the id through
 * getIntentData, and onActivityCreate sends the first request. onActivityResume sends it again
 * only when the OAuth token differs from the one saved at the last request, so a login change
 * refreshes the page. The shared responseListener parses a success into detailBean and reports
 * MSG_QUERY_DETAIL_SUCCEED. It turns both server error states and transport failures into
 * MSG_QUERY_DETAIL_FAILED with a message, and the pending request is cancelled on destroy.
 */
package com.elnenix.yangfan.community.biz;

import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.community.bean.BBSTopicDetailBean;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情主页面业务类
 */
public class BizBBSTopicDetailAct extends BaseActivityBiz {
    public static final String KEY_INTENT_ID = "key_intent_id";
    private static final int HTTP_REQUEST_TOPIC_DETAIL = 1;
    public final static int MSG_QUERY_DETAIL_SUCCEED = 3;
    public final static int MSG_QUERY_DETAIL_FAILED = 2;

    /**
     * 当前的token，记录下，如果登录状态改变，此token也会变，此时刷新界面，否则就不刷新界面
     */
    private String curToken = "";


    /**
     * 获取详情需要的id。这里指主题id或者评论id
     */
    private String detailId;
    /**
     * 详情数据
     */
    private BBSTopicDetailBean detailBean;
    /**
     * 主题详情请求
     */
    private Request<BaseRespBean> detailRequest;
    /**
     * Every callback checks the request code, so replies queued under other codes are ignored. On
     * a transport failure, the text built by dealOnFailWithoutToast is what travels with
     * MSG_QUERY_DETAIL_FAILED.
     */
    private OnResponseListener<BaseRespBean> responseListener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean respBean) {
            super.onSuccess(what, respBean);
            if (what == HTTP_REQUEST_TOPIC_DETAIL) {
                detailBean = respBean.parseData(BBSTopicDetailBean.class);
                sendMessage(MSG_QUERY_DETAIL_SUCCEED);
            }
        }

        @Override
        protected void onRespError(int what, int state, String message) {
            super.onRespError(what, state, message);
            if (what == HTTP_REQUEST_TOPIC_DETAIL) {
                sendMessage(MSG_QUERY_DETAIL_FAILED, message);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            String failMsg = HttpResponseHandler.dealOnFailWithoutToast(response);
            if (what == HTTP_REQUEST_TOPIC_DETAIL) {
                sendMessage(MSG_QUERY_DETAIL_FAILED, failMsg);
            }
        }
    };

    public BizBBSTopicDetailAct(BaseHandler handler) {
        super(handler);
    }


    @Override
    public void onActivityCreate() {
        requestDetail();
    }

    @Override
    public void onActivityResume() {
        // curToken is set inside requestDetail, so the resume right after create finds the same
        // token and sends nothing. A login or logout between pauses makes the tokens differ and
        // triggers a reload.
        if (!(UserData.getInstance().getOauthToken().equals(curToken))) {
            KLog.d("token失效，或者登录状态改变，重新刷新界面");
            requestDetail();
        }
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {
        if (detailRequest != null) {
            detailRequest.cancel();
        }
    }


    public void getIntentData(Intent intent) {
        detailId = intent.getStringExtra(KEY_INTENT_ID);
    }

    public BBSTopicDetailBean getDetailBean() {
        return detailBean;
    }

    /**
     * 是否可以进行分享
     */
    public boolean canShare() {
        // False until a detail has loaded, and also false when its share URL is null or empty.
        if (detailBean != null) {
            return !TextUtils.isEmpty(detailBean.getShareUrl());
        } else {
            return false;
        }
    }

    /**
     * 请求主题详情
     */
    public void requestDetail() {
        // The OAuth token is saved for the resume check, although the request itself carries the
        // common token. detailRequest is replaced here, so onActivityDestory cancels only the
        // latest request.
        curToken = UserData.getInstance().getOauthToken();
        detailRequest = HttpRequestManager.getInstance().createGetCommunityObjectDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", detailId));
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));

        HttpRequestManager.addRequestParams(detailRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_TOPIC_DETAIL, detailRequest, responseListener);
    }
}
