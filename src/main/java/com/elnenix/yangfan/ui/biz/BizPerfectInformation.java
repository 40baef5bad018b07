/*
 * Saves the user's nickname to the server and then stores the new profile data locally.
 * updateUserInfo shows a wait dialog, keeps the nickname and image URL in fields and queues the
 * update request. The request carries the stored gender, token and uid. When responseListener gets
 * state 1000, it saves both values under user keys and posts MSG_SUCCESS; every other outcome
 * posts MSG_FAILED. The image URL is only stored locally and is not sent in the request.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

public class BizPerfectInformation extends BaseActivityBiz {

    private String Tag = BizPerfectInformation.class.getSimpleName();
    private Context mContext;
    /**
     * These fields hold the values from the latest updateUserInfo call until the response arrives.
     * A second call made before then replaces them.
     */
    private String nickName;
    private String imgUrl;
    public static final int MSG_SUCCESS = 0;
    public static final int MSG_FAILED = 1;

    public BizPerfectInformation(BaseHandler mHandler, Context context) {
        super(mHandler);
        this.mContext = context;

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * The nickname is sent in the request. The image URL is kept in a field and saved only after a
     * successful response.
     */
    public void updateUserInfo(String nickName, String imgUrl) {
        KLog.d("updateUserInfo");
        sendShowWaitDialogMessage("正在保存数据，请稍候...");
        this.nickName = nickName;
        this.imgUrl = imgUrl;

        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();
        String sex = UserData.getInstance().getValueByKey("KEY_USER_SEX", "");
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // When no gender is stored, the integer 0 is sent; otherwise the stored string is sent.
        params.add(new NameValuePair("gender", TextUtils.isEmpty(sex) ? 0 : sex));
        params.add(new NameValuePair("name", nickName));
        params.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        HttpRequestManager.addUserRequestParams(request, params);
        // Request id 0 selects case 0 in responseListener.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // An empty body fails with a generic error toast.
            if (respBean == null) {
                sendMessage(MSG_FAILED);
                Toast.makeText(mContext,
                        mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // Any state other than 1000 fails, with the text from BizRegister.getErrorMsg.
            if (respBean.getState() != 1000) {
                KLog.d(TAG, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                sendMessage(MSG_FAILED);
                Toast.makeText(mContext,
                        BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), Toast.LENGTH_SHORT).show();
                return;
            }

            switch (what) {
                case 0:
                    // The local profile is updated only after the server accepts the change.
                    UserData.getInstance().saveUserInfo("KEY_USER_NICKNAME", nickName);
                    UserData.getInstance().saveUserInfo("KEY_AVATAR_LARGE", imgUrl);
                    sendMessage(MSG_SUCCESS);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // MSG_FAILED is posted first, and then HttpResponseHandler handles the failed
            // response.
            sendMessage(MSG_FAILED);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };
}
