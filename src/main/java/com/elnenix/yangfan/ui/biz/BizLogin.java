/*
 * Drives the login screen's background work: login() sends a login request (id 0) and, after the
 * login is saved, the shared responseListener queues a bind-info request (id 2); outcomes reach
 * the screen as MSG_* codes through the handler passed to the constructor. loginName and password
 * are kept between the call and the reply, so the listener can save the account name on success.
 * Static helpers serve other screens: session-expiry checks, live-right and phone-bound checks,
 * logout, the post-login task sequence and three dialogs that lead to password recovery or a fresh
 * login.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.SubscribeUpdateEvent;
import com.elnenix.yangfan.event.UserLoginEvent;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.service.SyncSubScripteChannelTask;
import com.elnenix.yangfan.tpush.PushUtil;
import com.elnenix.yangfan.tpush.QMUIDeviceHelper;
import com.elnenix.yangfan.ui.activity.LoginActivity;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

public class BizLogin extends BaseActivityBiz {
    private String Tag = BizLogin.class.getSimpleName();
    /**
     * Used inside responseListener for toasts, string lookups and the password dialog, so it must
     * stay valid until replies arrive.
     */
    private Context mContext;

    /**
     * Handler message codes for login results; the listener sends MSG_LOGIN_SUCCESS,
     * MSG_LOGIN_FAILED, MSG_LOGIN_CONTINUITY_FAILED and MSG_LOGIN_FAILED_NO_PWD.
     */
    public final static int MSG_LOGIN_SUCCESS = 40960;
    public final static int MSG_LOGIN_FAILED = 40961;

    public final static int MSG_AUTH_CANCEL = 40962;
    public final static int MSG_AUTH_ERROR = 40963;
    public final static int MSG_AUTH_COMPLETE = 40964;
    public final static int MSG_AUTH_LOGIN_SUCCESS = 40965;
    public final static int MSG_AUTH_LOGIN_SUCCESS_FORCE_BIND_PHONE = 40966;

    public final static int MSG_LOGIN_FAILED_NO_PWD = 40978;
    public static final int MSG_LOGIN_CONTINUITY_FAILED = 40977;

    /**
     * Set in login() and read in the success branch, where loginName is stored as
     * KEY_USER_ACCOUNT; a second login() before the first reply arrives overwrites it.
     */
    private String loginName;
    private String password;

    public BizLogin(BaseHandler handler, Context context) {
        super(handler);
        mContext = context;
    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * Opens LoginActivity without extra flags, so the context must be able to start activities as
     * it is.
     */
    public static final void startActivity(Context context) {
        KLog.d();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds the push registration id and a manufacturer tag to an existing parameter list; the list
     * is changed in place and nothing is returned.
     */
    public static void appendDeviceInfo(List<NameValuePair> params) {
        String regId = PushUtil.getRegId(AppApplication.getApp());
        String manu = "other";
        // The three vendor checks run in turn and each match overwrites manu, so if more than one
        // is true the last one wins; with no match the value stays "other".
        if (QMUIDeviceHelper.isXiaomi()) {
            manu = "xiaomi";
        }
        if (QMUIDeviceHelper.isHuawei()) {
            manu = "huawei";
        }
        if (QMUIDeviceHelper.isMeizu()) {
            manu = "meizu";
        }
        // With a null list the registration id and vendor are still computed, but nothing is
        // added.
        if (params != null) {
            params.add(new NameValuePair("jpushRegistId", regId));
            params.add(new NameValuePair("manufacturer", manu));

        }

    }

    /**
     * 用户请求登录
     *
     * @param loginAcount
     * @param passwd
     * @param userType
     */
    public void login(String loginAcount, String passwd, int userType) {
        // Builds the login parameters, including the push token and device info, and queues the
        // request as id 0; the result is handled in responseListener.onSucceed/onFailed under what
        // == 0.
        KLog.d("login");
        Request httpRequest = HttpRequestManager.getInstance().createLoginRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("login", loginAcount));
        params.add(new NameValuePair("password", passwd));
        params.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));
        params.add(new NameValuePair("userType", userType));
        appendDeviceInfo(params);
        // The "login" cancel sign lets a pending login request be cancelled by that sign
        // elsewhere.
        httpRequest.setCancelSign("login");
        HttpRequestManager.addUserRequestParams(httpRequest, params);
        // Saved before queueing so the values are already in place when the reply is handled.
        this.loginName = loginAcount;
        this.password = passwd;
        // request id 0: login
        HttpRequestManager.getInstance().addToRequestQueue(0,
                httpRequest, responseListener);
    }

    /**
     * 获取绑定的用户信息
     */
    public void getUserBindInfo() {
        // Reads uid and oauth_token from UserData at call time, so it gives the intended result
        // only once a user is stored; the reply is saved as KEY_THIRD_PART_BIND_INFO under request
        // id 2.
        Request httpRequest = HttpRequestManager.getInstance().creategetUserBindInfoRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String userId = UserData.getInstance().getUserId();
        String oauthToken = UserData.getInstance().getOauthToken();
        params.add(new NameValuePair("uid", userId));
        params.add(new NameValuePair("oauth_token", oauthToken));
        HttpRequestManager.addUserRequestParams(httpRequest, params);
        // request id 2: third party bind info
        HttpRequestManager.getInstance().addToRequestQueue(2, httpRequest, responseListener);
    }

    /**
     * 方法描述：检查回话失效
     * 处理消息
     *
     * @param context
     * @param errcode
     * @return 会话是否失效
     */
    public static boolean isTokenInvalid(Context context, int errcode) {
        // Both codes 2009 and 10002 send the token-invalid broadcast carrying the code and return
        // true; every other code returns false with no side effect.
        if (errcode == 2009) {
            BroadcastHelper.sendTokenInvalidBroadcast(context, errcode);
            return true;
        }
        if (errcode == 10002) {
            BroadcastHelper.sendTokenInvalidBroadcast(context, errcode);
            return true;
        }
        return false;
    }

    /**
     * 用户是否开通直播权限
     *
     * @return
     */
    public static boolean haveLiveRight() {
        // The stored flag defaults to "0", and only the exact string "1" counts as true.
        String haveLiveRight = UserData.getInstance().getValueByKey("KEY_USER_HAS_LIVE_RIGHT", "0");
        boolean ret = "1".equals(haveLiveRight);
        KLog.d(String.format("haveLiveRight:%b", ret));
        return ret;
    }

    public static boolean haveBindPhone() {
        String phone = UserData.getInstance().getValueByKey("KEY_USER_MOBILE", "");

        // Missing or empty KEY_USER_MOBILE counts as no bound phone.
        return !TextUtils.isEmpty(phone);
    }

    /**
     * 登出
     */
    public static void logout() {
        // userId is read before clearUserInfo below, because the per-user subscription cache is
        // keyed by it and could not be found after the clear.
        String userId = UserData.getInstance().getUserId();
        String localSub = (String) SPUtil.getUserParam(userId, AppApplication.getApp(), "my_subscribe_data_login", "");
        if (!TextUtils.isEmpty(localSub)) {
            SPUtil.putUserParam(userId, AppApplication.getApp(), "my_subscribe_data_login", "");
            // The subscription-update event is posted only when there was cached data to clear.
            EventBusHelper.postEvent(new SubscribeUpdateEvent());
        }
        UserData.getInstance().clearUserInfo();
        // The broadcast is sent after the user info is cleared, so receivers see the logged-out
        // state.
        AppApplication.getApp().sendBroadcast(new Intent("com.galnefen.intellipeony2.broadcast.loginout.succ.result"));
        UserLoginEvent userLoginEvent = new UserLoginEvent();
        //用户登出到游客
        userLoginEvent.setLoginType(2);
        EventBusHelper.postEvent(userLoginEvent);
        CommonUtil.clearWebCookies();
    }

    /**
     * 登录成功后的处理函数，用于分发登录成功后的一系列任务
     *
     * @param isChangeAccount whether the first-login check is done
     * @param context         context
     */
    public static void dealLoginSucceed(boolean isChangeAccount, Context context) {
        // When isChangeAccount is true and KEY_IS_FIST_LOGIN is "1", the perfect-info screen is
        // opened; any other value, or false, skips that step while the shared tasks below still
        // run.
        if (isChangeAccount) {
            String flagString = UserData.getInstance().getValueByKey("KEY_IS_FIST_LOGIN", "0");
            KLog.d("isFistLogin:_" + flagString);
            if ("1".equals(flagString)) {
                //first login, perfect user info
                GotoActivityHelper.gotoPerfectInfoActivity(context, false);
            }
        }
        // Clears web cookies, then runs the open_client credits task and wealth refresh, sends the
        // login-success broadcast, syncs subscribed channels in the background and resets IM init,
        // in that order.
        CommonUtil.clearWebCookies();
        CreditsTaskHelper.doTask(TaskType.open_client);
        CreditsTaskHelper.getWealth(true);
        BroadcastHelper.sendLoginSuccBroadcast(context);
        BackgroudTaskManager.getInstance().execute(new SyncSubScripteChannelTask());
        TopicImManager.getInstance().resetInitailIM();

    }


    /**
     * The message shows shengyu through the password_error_continuity format; the positive button
     * opens password recovery and then finishes the context, so it must be an Activity.
     */
    public static void pwdErrorDialog(final Context context, int shengyu) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(String.format(context.getString(R.string.password_error_continuity), shengyu));
        dialog.setCancleButton(null, "返回");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("找回密码");
                BizForgetPwd.startActivity(context);
                ((Activity) context).finish();
            }
        }, "找回密码");
        dialog.showDialog();
    }

    /**
     * Same layout as pwdErrorDialog, but the message formats the freeze time through
     * account_freezing.
     */
    public static void showFindPwdDialog(final Context context, String time) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage(String.format(context.getString(R.string.account_freezing), time));
        dialog.setCancleButton(null, "返回");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("找回密码");
                BizForgetPwd.startActivity(context);
                ((Activity) context).finish();
            }
        }, "找回密码");
        dialog.showDialog();
    }

    /**
     * Returning finishes the activity; the positive button logs out, starts LoginActivity in a new
     * task and finishes the current activity.
     */
    public static void showLoginOutDialog(final Activity activity) {
        CommonDialog dialog = new CommonDialog(activity);
        dialog.setMessage(activity.getString(R.string.phone_already_band));
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                activity.finish();
            }
        }, "返回");
        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                logout();
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                activity.finish();
            }
        }, "退出并重新登录");
        dialog.showDialog();
    }

    /**
     * One listener serves both request ids: what 0 is login and what 2 is bind info. Errors and
     * user messages are handled here on the reply.
     */
    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        /**
         * Start request.
         *
         * @param what what.
         */
        @Override
        public void onStart(int what) {
            KLog.d(TAG, "start http request:" + what);
        }

        /**
         * Succeed request.
         *
         * @param what     what.
         * @param response response.
         */
        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);
            // A null body, or a body whose data cannot be parsed as a UserBean, fails with a
            // toast; this check runs for every request id, the bind-info request included.
            BaseRespBean baseBean = response.get();
            boolean ret = true;
            if (baseBean == null || baseBean.parseData(UserBean.class) == null) {
                ret = false;
            }
            if (!ret) {
                sendMessage(MSG_LOGIN_FAILED);
                Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error), Toast.LENGTH_SHORT).show();
                return;
            } else if (baseBean.getState() != 1000) {
                // Any state other than 1000 is an error: login replies are split by state code,
                // and other ids get a generic error toast.
                KLog.d(TAG, "接口返回state：" + baseBean.getState() + "|message："
                        + baseBean.getMessage());
                UserBean userBean = baseBean.parseData(UserBean.class);
                if (what == 0) {
                    // 21002: wrong password
                    if (baseBean.getState() == 21002) {
                        // With a continuous error count of 1 only a toast appears; otherwise a
                        // remaining input count of 0 shows the freeze time, for example formatM2S
                        // of the freezing time, and any other count, e.g. 3, opens pwdErrorDialog
                        // showing 3.
                        if (userBean.getContinue_errorpwd_count() == 1) {
                            CommonUtil.showToast(mContext.getString(R.string.password_error));
                        } else {
                            if (userBean.getFree_input_pwd_count() == 0) {
                                CommonUtil.showToast(String.format(mContext.getString(R.string.password_error_continuity_2), CommonUtil.formatM2S(userBean.getFreezing_time())));
                            } else {
                                pwdErrorDialog(mContext, userBean.getFree_input_pwd_count());
                            }
                        }
                        sendMessage(MSG_LOGIN_FAILED);
                    } else if (baseBean.getState() == 21003) {
                        // 21003: account frozen
                        sendMessage(mHandler.obtainMessage(MSG_LOGIN_CONTINUITY_FAILED, userBean));
                    } else if (baseBean.getState() == 11000) {
                        //未设置密码
                        ToastUtil.showToast(baseBean.getMessage());
                        // The no-password case sends its own code, so the screen can react
                        // differently from a plain failure.
                        sendMessage(mHandler.obtainMessage(MSG_LOGIN_FAILED_NO_PWD));
                    } else {
                        // Any other login error state is shown through BizRegister.getErrorMsg and
                        // treated as a plain failure.
                        Toast.makeText(mContext, BizRegister.getErrorMsg(baseBean.getState(), baseBean.getMessage()), Toast.LENGTH_SHORT).show();
                        sendMessage(MSG_LOGIN_FAILED);
                    }
                } else {
                    // Errors on non-login requests also send MSG_LOGIN_FAILED.
                    Toast.makeText(mContext, BizRegister.getErrorMsg(baseBean.getState(), baseBean.getMessage()), Toast.LENGTH_SHORT).show();
                    sendMessage(MSG_LOGIN_FAILED);
                }
                return;
            }
            // Reached only with state 1000 and parseable data.
            switch (what) {
                case 0:
                    Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                    UserBean userBean = baseBean.parseData(UserBean.class);
                    // The user bean and server time are stored before the success message and
                    // before getUserBindInfo, so the bind request reads the newly saved session.
                    UserData.getInstance().saveUserBean(userBean);
                    UserData.getInstance().setServerCurTime(baseBean.getCurrTime());
                    sendMessage(MSG_LOGIN_SUCCESS, userBean);
                    UserData.getInstance().saveUserInfo("KEY_USER_ACCOUNT", loginName);
                    getUserBindInfo();
                    CollectBehaviorManager.getInstance().login();
                    break;
                case 2:
                    // The raw data of the bind-info reply is stored without parsing.
                    UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO", baseBean.getData());
                    break;
                default:
                    break;
            }
        }

        /**
         * Failed request.
         *
         * @param what     what.
         * @param response response.
         */
        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Only a login failure is reported to the screen; all failures, of either id, still go
            // through the shared failure handler.
            if (what == 0) {
                sendMessage(MSG_LOGIN_FAILED);
            }
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        /**
         * Finish request.
         *
         * @param what what.
         */
        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }


    };

}
