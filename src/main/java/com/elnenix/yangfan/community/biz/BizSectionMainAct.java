/*
 * Drives a forum section page: it loads the detail of the section whose id comes from the
 * launching Intent, and it subscribes to or unsubscribes from that section. Both requests share
 * respListener and are told apart by their what code, 100 for detail and 101 for follow. Detail
 * results reach the screen as message codes, while a successful follow is broadcast as a
 * SubscribeResultEvent carrying sectionId and the operate value. curToken keeps the token of the
 * last request so that onActivityResume reloads the page when the login token has changed.
 * sectionId stays null until getIntentData finds a non-empty extra, so that call belongs before
 * init.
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
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.community.bean.BBSSectionDetailBean;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.SubscribeResultEvent;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class BizSectionMainAct extends BaseActivityBiz {

    /**
     * Only the detail request is stored here; follow builds its own local request of the same
     * name, so onActivityDestory cancels detail loading but not a pending follow.
     */
    private Request<BaseRespBean> httpRequest;
    public static final int HTTP_REQUEST_SECTION_DETAIL = 100;
    public static final int HTTP_REQUEST_FOLLOW = 101;

    private String sectionId;
    private BBSSectionDetailBean sectionDetailBean;
    /**
     * Starts as "", so resuming with a non-empty token before any request has run triggers init.
     */
    private String curToken = "";   // 上一次请求网络的token

    public static final int MSG_QUERY_SECTION_DETAIL_LOADING = 16;    //正在加载
    public static final int MSG_QUERY_SECTION_DETAIL_SUCCESS = 17;    //加载成功
    public static final int MSG_QUERY_SECTION_DETAIL_FAIL = 18;       //加载失败
    /**
     * Kept apart from the fail code so that the screen can show a missing section differently from
     * a failed load.
     */
    public static final int MSG_QUERY_SECTION_DETAIL_NOEXIST = 19;    //版块不存在

    public static final String INTENT_KEY_SECTION_ID = "sectionId";   //intent传入版块id的key值

    /**
     * The follow success callback reads this field, so if two follow calls overlap, the event
     * carries the value of the later call.
     */
    private int mFollowOperate = 0;//操作：0取关   1订阅

    public BizSectionMainAct(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public void onActivityCreate() {

    }

    public void getIntentData(Intent intent) {
        String tempSectionId = intent.getStringExtra(INTENT_KEY_SECTION_ID);
        // A missing or empty extra leaves any earlier sectionId in place rather than clearing it.
        if (!TextUtils.isEmpty(tempSectionId)) {
            this.sectionId = tempSectionId;
        }
    }

    public String getSectionId() {
        return sectionId;
    }


    public BBSSectionDetailBean getSectionDetailBean() {
        // Null until a detail request succeeds, because the success message carries no payload and
        // the screen reads the bean through this getter.
        return sectionDetailBean;
    }

    public void init() {
        sendMessage(MSG_QUERY_SECTION_DETAIL_LOADING);
        requestSectionDetailData();
    }


    private OnResponseListener<BaseRespBean> respListener = new BaseOnResponseListener() {

        @Override
        protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);
            if (what == HTTP_REQUEST_SECTION_DETAIL) {
                sectionDetailBean = response.parseData(BBSSectionDetailBean.class);
                sendMessage(MSG_QUERY_SECTION_DETAIL_SUCCESS);
            } else if (what == HTTP_REQUEST_FOLLOW) {
                // No handler message is sent for follow; the screen learns the new subscription
                // state only through this event, built from the current sectionId and
                // mFollowOperate.
                EventBusHelper.postEvent(new SubscribeResultEvent(sectionId, mFollowOperate));
            }
        }


        @Override
        protected void onRespError(int what, int code, String msg) {
            super.onRespError(what, code, msg);
            if (what == HTTP_REQUEST_SECTION_DETAIL) {
                if (code == 8501) {//版块不存在
                    // The server's own message is shown, and NOEXIST is sent instead of FAIL.
                    showToast(msg);
                    sendMessage(MSG_QUERY_SECTION_DETAIL_NOEXIST);
                } else {
                    sendMessage(MSG_QUERY_SECTION_DETAIL_FAIL);
                }
            } else if (what == HTTP_REQUEST_FOLLOW) {
                // A follow error only shows a toast; no event is posted, so listeners keep the old
                // subscription state.
                showToast(msg);
            }

        }


        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // A failed follow sends no message to the screen; only the shared dealOnFail runs for
            // it.
            if (what == HTTP_REQUEST_SECTION_DETAIL) {
                sendMessage(MSG_QUERY_SECTION_DETAIL_FAIL);
            }
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }
    };


    /**
     * 获取版块详情
     */
    public void requestSectionDetailData() {
        // The token is recorded before the request is sent, so onActivityResume compares against
        // the token actually used.
        curToken = UserData.getInstance().getOauthToken();
        httpRequest = HttpRequestManager.getInstance().createGetCommunityBlockDetailRequest();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("id", sectionId));
        list.add(new NameValuePair("token", curToken));
        HttpRequestManager.addRequestParams(httpRequest, list);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_SECTION_DETAIL, httpRequest, respListener);
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {
        // Example: the user opens the page logged out, so curToken is "", then logs in elsewhere
        // and comes back; the tokens differ, so init sends LOADING again and re-fetches the detail
        // with the new token.
        if (!UserData.getInstance().getOauthToken().equals(curToken)) {
            //token失效，或者登录状态改变，重新刷新界面
            KLog.d("token失效，或者登录状态改变，重新刷新界面");
            init();
        }
    }

    @Override
    public void onActivityDestory() {
        if (httpRequest != null) {
            httpRequest.cancel();
        }

    }


    //版块订阅或取消订阅
    public void follow(int operate) {
        mFollowOperate = operate;
        // Follow also updates curToken, so a token change picked up here will not cause a reload
        // on the next resume.
        curToken = UserData.getInstance().getOauthToken();
        Request httpRequest = HttpRequestManager.getInstance().createCommunityBlockAttention();
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new NameValuePair("blockId", sectionId));
        list.add(new NameValuePair("token", curToken));
        list.add(new NameValuePair("flag", operate));
        HttpRequestManager.addRequestParams(httpRequest, list);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_FOLLOW, httpRequest, respListener);
    }

}
