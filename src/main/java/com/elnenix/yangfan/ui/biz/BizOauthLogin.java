/*
 * Runs third-party login in two stages. The first stage is authorize: one of the login methods
 * asks the ShareSDK platform for user info, and the PlatformActionListener callbacks post
 * MSG_AUTH_COMPLETE, MSG_AUTH_ERROR or MSG_AUTH_CANCEL to the handler. Next the caller passes the
 * resulting PlatformAuthInfoBean to oauthLogin, which sends the server login request. The shared
 * responseListener then either asks for phone binding or saves the user and the platform account.
 * The platformAuthInfoBean field carries the auth data from oauthLogin to that response.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PlatformAuthInfoBean;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.tpush.PushUtil;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BizOauthLogin implements PlatformActionListener {

    private String Tag = BizLogin.class.getSimpleName();
    private BaseHandler mHandler;
    private Context mContext;
    /**
     * Set by oauthLogin and read when the login response succeeds. A second oauthLogin before the
     * first response arrives replaces it.
     */
    private PlatformAuthInfoBean platformAuthInfoBean;

    public BizOauthLogin(BaseHandler mHandler, Context mContext) {
        this.mHandler = mHandler;
        this.mContext = mContext;
    }

    public void loginWX() {
        authorize(ShareSDK.getPlatform(Wechat.NAME));
    }

    public void loginSina() {
        authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
    }

    public void loginQQ() {
        authorize(ShareSDK.getPlatform(QQ.NAME));
    }

    /**
     * A null platform ends the call without posting any message. The listener is set before
     * showUser, so the platform's results reach this object's callbacks.
     */
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        KLog.i("start time:_" + System.currentTimeMillis());
        plat.setPlatformActionListener(this);
        plat.removeAccount(true);
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(false);

        //获取已经授权用户的信息，如果获取不到信息，才执行授权操作
        plat.showUser(null);
    }

    /*
     * 授权回调
     * @see
     * cn.sharesdk.framework.PlatformActionListener#onComplete(cn.sharesdk
     * .framework.Platform, int, java.util.HashMap)
     */
    @Override
    public void onComplete(Platform platform, int action,
                           HashMap<String, Object> res) {
        KLog.i("onComplete action:_" + action);
        // 8: 获取用户信息
        if (action == 8) {
            KLog.i("end time:_" + System.currentTimeMillis());
            // Turns the platform's data into a bean and posts it as the message obj. The handler
            // delivers it on its own looper, whichever thread the platform called back on.
            PlatformAuthInfoBean platformAuthInfo = getPlatformAuthInfo(platform, res);
            Message msg = mHandler.obtainMessage(BizLogin.MSG_AUTH_COMPLETE);
            msg.obj = platformAuthInfo;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        KLog.i("onError action:_" + action);
        KLog.i("onError :" + t);
        // Only failures of the user-info action are reported; the throwable is just logged.
        if (action == 8) {
            mHandler.sendEmptyMessage(BizLogin.MSG_AUTH_ERROR);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        KLog.i("onCancel action:_" + action);
        // As in onError, a cancel is posted only for the user-info action that authorize started.
        if (action == 8) {
            mHandler.sendEmptyMessage(BizLogin.MSG_AUTH_CANCEL);
        }
    }

    /**
     * Builds the login form from the auth bean. A weixin login also sends unionid, a qq login also
     * sends oauth_consumer_key, and sina sends neither. Request id 1 selects case 1 in
     * responseListener.
     */
    public void oauthLogin(PlatformAuthInfoBean authInfoBean) {
        KLog.i("oauthLogin");
        platformAuthInfoBean = authInfoBean;

        Request request = HttpRequestManager.getInstance().createOauthLoginRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("login", authInfoBean.getUserId()));
        params.add(new NameValuePair("nickname", authInfoBean.getUserName()));
        params.add(new NameValuePair("headimg", authInfoBean.getUserIcon()));
        params.add(new NameValuePair("sex", authInfoBean.getUserGender()));
        // The push registration id is sent with the login.
        params.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));
        params.add(new NameValuePair("type", authInfoBean.getName()));
        params.add(new NameValuePair("token", authInfoBean.getToken()));
        if ("weixin".equals(authInfoBean.getName()))
            params.add(new NameValuePair("unionid", authInfoBean.getUnionid()));
        if ("qq".equals(authInfoBean.getName()))
            params.add(new NameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
        BizLogin.appendDeviceInfo(params);
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
    }

    /**
     * The call is static and its state is independent of any instance. Request id 2 is handled by
     * its own listener, which stores the raw response data under KEY_THIRD_PART_BIND_INFO. The
     * cancel sign "login" groups this request with others that are cancelled by that sign.
     */
    public static void getUserBindInfo(String uid, String oauthToken) {
        Request request = HttpRequestManager.getInstance().creategetUserBindInfoRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("uid", uid));
        params.add(new NameValuePair("oauth_token", oauthToken));
        HttpRequestManager.addUserRequestParams(request, params);
        request.setCancelSign("login");
        HttpRequestManager.getInstance().addToRequestQueue(2, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respBean) {
                super.onSuccess(what, respBean);
                UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO", respBean.getData());
            }
        });
    }

    /**
     * Shared by every request queued with it. Each outcome is reported to the handler as a
     * message, and the failure messages come with a toast.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.i(Tag, "start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i(Tag, "http request succeed:" + what);
            BaseRespBean respBean = response.get();
            // An empty body counts as a failed login, and a generic error toast is shown.
            if (respBean == null) {
                mHandler.sendEmptyMessage(BizLogin.MSG_LOGIN_FAILED);
                Toast.makeText(mContext,
                        mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                return;
            }
            KLog.i(Tag, "respBean.getState():" + respBean.getState());
            // State 1000 is the only success. Any other state fails with the text from
            // BizRegister.getErrorMsg, built from the state and the message.
            if (respBean.getState() != 1000) {
                KLog.i(Tag, "接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                mHandler.sendEmptyMessage(BizLogin.MSG_LOGIN_FAILED);
                Toast.makeText(mContext,
                        BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()), Toast.LENGTH_SHORT).show();
                return;
            }

            switch (what) {
                case 1:
                    KLog.i("登录成功");
                    UserBean userBean = respBean.parseData(UserBean.class);
                    // A user without a mobile number is passed on for forced binding and is not
                    // saved yet, so the bind info and the platform account are not stored in this
                    // branch either.
                    if (TextUtils.isEmpty(userBean.getUserMobile())) {//未绑定手机
                        mHandler.sendMessage(mHandler.obtainMessage(BizLogin.MSG_AUTH_LOGIN_SUCCESS_FORCE_BIND_PHONE, userBean));
                    } else {
                        //保存用户信息
                        UserData.getInstance().saveUserBean(userBean);
                        mHandler.sendMessage(mHandler.obtainMessage(BizLogin.MSG_AUTH_LOGIN_SUCCESS, userBean));
                        // Runs after saveUserBean, using the uid and token of the user just logged
                        // in.
                        getUserBindInfo(userBean.getUid(), userBean.getOauthToken());
                        saveAuthAccount(platformAuthInfoBean);
                        UserData.getInstance().savePlatformAuthInfo(platformAuthInfoBean);
                    }

                    // Login behaviour is recorded in both branches, whether or not phone binding
                    // is still needed.
                    CollectBehaviorManager.getInstance().login();

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // The handler gets the failure message before HttpResponseHandler handles the failed
            // response.
            mHandler.sendEmptyMessage(BizLogin.MSG_LOGIN_FAILED);
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.i(Tag, "finish http request:" + what);
        }
    };

    /**
     * Weixin accounts are keyed by unionid, while qq and sina accounts use the platform user id.
     * Any other name, including null, saves nothing.
     */
    private void saveAuthAccount(PlatformAuthInfoBean authInfoBean) {
        if (authInfoBean == null)
            return;
        KLog.d(authInfoBean.getName());
        if ("weixin".equals(authInfoBean.getName()))
            UserData.getInstance().saveUserInfo("KEY_USER_ACCOUNT", authInfoBean.getUnionid());
        else if ("qq".equals(authInfoBean.getName()) || "sina".equals(authInfoBean.getName()))
            UserData.getInstance().saveUserInfo("KEY_USER_ACCOUNT", authInfoBean.getUserId());
    }

    /**
     * "m" gives "1" and "f" gives "2"; any other value, including null or "", gives "0".
     */
    private String convertPlatformSex(String platformSex) {
        String convertSex = "0";
        if ("m".equals(platformSex))
            convertSex = "1";
        else if ("f".equals(platformSex))
            convertSex = "2";
        KLog.d(String.format("platformSex=%s,convertedSex=%s", platformSex, convertSex));
        return convertSex;
    }

    /**
     * Maps the platform's name to the type string the server expects. An unknown name returns
     * null, which then becomes the bean's name and the login's type.
     */
    private String covertPlatformName(String platName) {
        KLog.d(platName);
        if (QQ.NAME.equals(platName)) {
            return "qq";
        } else if (Wechat.NAME.equals(platName)) {
            return "weixin";
        } else if (SinaWeibo.NAME.equals(platName)) {
            return "sina";
        }
        return null;
    }

    /**
     * The user fields come from the platform's stored account data. Only Wechat also reads
     * unionid, from the callback's result map.
     */
    private PlatformAuthInfoBean getPlatformAuthInfo(Platform platform, HashMap<String, Object> res) {

        KLog.i("authLogin Name : " + platform.getName());
        KLog.i("authLogin getUserId : " + platform.getDb().getUserId());
        KLog.i("authLogin  getUserName: " + platform.getDb().getUserName());
        KLog.i("authLogin getUserIcon : " + platform.getDb().getUserIcon());
        KLog.i("authLogin getUserGender : " + platform.getDb().getUserGender());

        PlatformAuthInfoBean bean = new PlatformAuthInfoBean();
        bean.setName(covertPlatformName(platform.getName()));
        bean.setUserId(platform.getDb().getUserId());
        bean.setUserName(platform.getDb().getUserName());
        bean.setUserIcon(platform.getDb().getUserIcon());
        bean.setUserGender(convertPlatformSex(platform.getDb().getUserGender()));
        bean.setToken(platform.getDb().getToken());

        if (Wechat.NAME.equals(platform.getName())) {
            String unionid = res.get("unionid").toString();
            KLog.i("authLogin unionid:" + unionid);
            bean.setUnionid(unionid);
        }
        return bean;
    }
}
