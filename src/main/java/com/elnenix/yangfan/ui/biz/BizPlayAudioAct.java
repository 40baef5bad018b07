/*
 * Loads the detail of one audio item for a player screen and reports the outcome to the screen's
 * handler as message codes. The screen passes its launch Intent to setIntentData, which must run
 * before onActivityCreate, because that call starts the request using the stored audio id. The
 * reply body is parsed into mAudioDetailBean, and getAudioDetailBean exposes it once
 * MSG_QUERY_AUDIODETAIL_SUCCESS has been sent. After a successful parse, the bean's activity flag
 * and id are also passed to relatedActivityCheck.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Intent;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

import java.util.ArrayList;
import java.util.List;

public class BizPlayAudioAct extends BizBaseIPlayerAct {
    /**
     * Handler message codes for the owning screen: after SUCCESS the screen can read
     * getAudioDetailBean, FAIL means there is no usable detail, and the finish code is sent only
     * for server state 2056.
     */
    public static final int MSG_QUERY_AUDIODETAIL_SUCCESS = 36;
    public static final int MSG_QUERY_AUDIODETAIL_FAIL = 37;
    public static final int MSG_INVIDAUDIO_FINISH = 40;

    /**
     * Intent extra keys read by setIntentData; the caller that starts the screen must put the ids
     * under these names, otherwise both fields stay null.
     */
    public static final String INTENT_KEY_AUDIOID = "audioId";
    public static final String INTENT_KEY_ALBUMID = "albumId";

    private Activity mAct;

    private String mAudioId;
    private String mAlbumId;
    /**
     * Set only by a successful reply, so it stays null until then; if parsing yields null,
     * getDetailSuccessOperate reports failure instead of success.
     */
    private AudioBean mAudioDetailBean;

    public BizPlayAudioAct(Activity act, BaseHandler mHandler) {
        super(mHandler);
        mAct = act;
    }

    /**
     * Must run before onActivityCreate, because requestAudioDetailInfo reads mAudioId when it
     * builds the request.
     */
    public void setIntentData(Intent intent) {
        mAudioId = intent.getStringExtra(INTENT_KEY_AUDIOID);
        mAlbumId = intent.getStringExtra(INTENT_KEY_ALBUMID);
    }

    public String getAudioId() {
        return mAudioId;
    }

    public String getAlbumId() {
        return mAlbumId;
    }

    public AudioBean getAudioDetailBean() {
        return mAudioDetailBean;
    }

    @Override
    public void onActivityCreate() {
        startRequestData();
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

    /**
     * Public so the screen can retry the query, for example after a fail message; each call queues
     * a new request and overwrites mAudioDetailBean when the reply succeeds.
     */
    public void startRequestData() {
        requestAudioDetailInfo();
    }

    private void requestAudioDetailInfo() {
        // Sends the user's OAuth token with the stored audio id; the queue id 0 is the value the
        // listener's callbacks receive as what.
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetAudioDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("audioId", mAudioId));
        HttpRequestManager.addRequestParams(request, params);

        OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.d("start http request:" + what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // Each early exit below sends MSG_QUERY_AUDIODETAIL_FAIL, so a missing response or
                // a missing body still produces a message for the screen.
                if (response == null) {
                    KLog.i("response==null");
                    sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);
                    return;
                }

                BaseRespBean result = response.get();
                if (result == null) {
                    KLog.i("response.get()==null");
                    sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);//获取数据异常
                    return;
                }

                int state = result.getState();

                if (result.isSuccess()) {
                    //成功
                    mAudioDetailBean = result.parseData(AudioBean.class);
                    getDetailSuccessOperate();
                } else { //失败
                    // State 2056 is checked before the token check: its server message is shown
                    // and the finish code is sent instead of the fail code.
                    if (state == 2056) {
                        showToast(result.getMessage());
                        sendMessage(MSG_INVIDAUDIO_FINISH);//退出此界面返回上级界面
                        return;
                    }

                    // For every other failing state, the server message is toasted only when
                    // BizLogin.isTokenInvalid returns false for that state; the fail code is sent
                    // in both cases.
                    if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), state)) {
                        showToast(result.getMessage());
                    }

                    sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);//获取数据异常
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Transport failures send the fail code first, then hand the request id and
                // response to HttpResponseHandler.dealOnFail.
                sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);//获取数据异常
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
                KLog.d("finish http request:" + what);
            }
        };
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * Success is sent before relatedActivityCheck runs, so the screen may already be reading
     * getAudioDetailBean while the activity check runs.
     */
    private void getDetailSuccessOperate() {
        if (mAudioDetailBean != null) {
            sendMessage(MSG_QUERY_AUDIODETAIL_SUCCESS);

            //关联活动
            int activityFlag = mAudioDetailBean.getActivityFlag();
            String resourceId = mAudioDetailBean.getId();
            relatedActivityCheck(activityFlag, resourceId);

        } else {
            showToast("接口data数据error");
            sendMessage(MSG_QUERY_AUDIODETAIL_FAIL);//获取数据异常
        }
    }

    @Override
    protected ProgramBean getProgramBean() {
        return null;
    }
}
