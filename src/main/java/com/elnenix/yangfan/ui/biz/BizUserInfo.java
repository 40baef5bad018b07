/*
 * Runs a user's profile edits and third-party account binding for a screen. Each public method
 * builds a request through HttpRequestManager, usually with the cached uid and oauth token from
 * UserData, and queues it under a request code. One shared listener then switches on that code,
 * updates the UserData cache and posts a result code to the BaseHandler through sendMessage. When
 * a bind reply says the third-party account already belongs to another user, showDialogByNum opens
 * either a merge dialog, which leads to MergeAccount and its own listener, or a
 * log-out-and-relogin dialog. Profile edits send the whole cached profile with one field replaced,
 * built by UpdateUserBean.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BindBean;
import com.elnenix.yangfan.http.bean.PlatformAuthInfoBean;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 用户信息业务层
 *
 */
public class BizUserInfo extends BaseActivityBiz {

    /**
     * These codes serve twice: as the request code passed to addToRequestQueue, which comes back
     * as what in the listener, and as the message code sent to the handler once the reply is
     * accepted.
     */
    public static final int UPDATE_NICK_NAME = 0;
    public static final int UPDATE_GENDER = 1;
    public static final int UPDATE_BIRTH = 2;
    public static final int UPDATE_INTRODUCE = 3;
    public static final int UPDATE_MOBILE = 4;
    /**
     * Requests with this code show no wait dialog, because onStart and onFinish both skip it.
     */
    public static final int GET_USER_BIND_INFO = 5;// 获取用户绑定信息
    /**
     * Bind and unbind request codes. thirdPartBindOauth and thirdPartUnbindUser pick one from the
     * type string, and the listener's switch uses it to decide which cache keys and result
     * messages apply.
     */
    public static final int THIRD_PART_BIND_WX = 161;// 微信绑定
    public static final int THIRD_PART_BIND_QQ = 162;// QQ绑定
    public static final int THIRD_PART_BIND_SINA = 163;// 新浪绑定
    public static final int THIRD_PART_UNBIND_WX = 177;// 微信解绑
    public static final int THIRD_PART_UNBIND_QQ = 178;// QQ解绑
    public static final int THIRD_PART_UNBIND_SINA = 179;// 新浪解绑
    /**
     * Only MergeAccount queues this code, and it uses its own listener, so the shared listener's
     * case for it does nothing.
     */
    public static final int MERGE_ACCOUNT = 176;//合并账号

    /**
     * Sent by loginOut right after the logout request is queued, without waiting for a reply.
     */
    public static final int LOG_OUT_SUCCESS = 19;
    /**
     * Result codes posted to the handler after a bind or unbind is accepted or rejected.
     * sendErrMsgByType and the bind-success helpers also post them from the dialog and merge
     * paths.
     */
    public static final int BIND_WX_SUCC = 4096;        // 微信绑定成功
    public static final int BIND_QQ_SUCC = 4097;        // qq绑定成功
    public static final int BIND_SINA_SUCC = 4098;      // 新浪绑定成功
    public static final int UNBIND_WX_SUCC = 4099;      // 微信解绑成功
    public static final int UNBIND_QQ_SUCC = 4100;      // qq解绑成功
    public static final int UNBIND_SINA_SUCC = 4101;    // 新浪解绑成功
    public static final int BIND_WX_FAILED = 4102;      // 微信绑定失败
    public static final int BIND_QQ_FAILED = 4103;      // qq绑定失败
    public static final int BIND_SINA_FAILED = 4104;    // 新浪绑定失败
    public static final int UNBIND_WX_FAILED = 4105;    // 微信解绑失败
    public static final int UNBIND_QQ_FAILED = 4112;    // qq解绑失败
    public static final int UNBIND_SINA_FAILED = 4113;  // 新浪解绑失败
    /**
     * Posted whenever BizLogin.isTokenInvalid accepts a reply's state. The listener checks this
     * before its switch, so it applies to every request code.
     */
    public static final int TOKEN_INVALID = 20;         // token失效状态
    /**
     * Type strings sent as the type parameter and used as keys in the cached bind-info JSON. Any
     * type other than qq or weixin is handled as sina by thirdPartBindOauth and
     * thirdPartUnbindUser.
     */
    public static final String QQ_TYPE = "qq";                // 账号的类型
    public static final String WEIXIN_TYPE = "weixin";
    public static final String SINA_TYPE = "sina";
    /**
     * Gender values sent to the server. getRequestParams falls back to GENDER_UNKOWN when the
     * gender is empty.
     */
    public static final String GENDER_MAILE = "1";       // 男性的值
    public static final String GENDER_FEMALE = "2";      // 女性的值
    public static final String GENDER_UNKOWN = "0";      // 未知性别的值
    /**
     * Used for string resources, dialogs and starting LoginActivity. showLoginOutDialog casts it
     * to Activity, so it must be an Activity when that dialog can appear.
     */
    private Context mContext;

    /***
     * 构造函数
     *
     * @param handler
     * @param context
     */
    public BizUserInfo(BaseHandler handler, Context context) {
        // The handler given to the base class is where every sendMessage code from this class is
        // delivered.
        super(handler);
        this.mContext = context;
    }

    /**
     * The lifecycle hooks are empty because this class keeps no resources tied to the activity's
     * lifecycle.
     */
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
     * Passes the auth result's name on as the bind type, so the name must match one of QQ_TYPE,
     * WEIXIN_TYPE or SINA_TYPE for the right branch to be taken.
     */
    public void oauth(PlatformAuthInfoBean weiboBean) {
        KLog.d(String.format("type=%s,openid=%s,unionid=%s", weiboBean.getName(), weiboBean.getUserId(),
                weiboBean.getUnionid()));
        thirdPartBindOauth(weiboBean.getName(), weiboBean.getUserId(), weiboBean.getUnionid(), weiboBean.getToken());
    }

    /**
     * Holds the request code of the last bind call. It is only read right after being set, to tag
     * that request.
     */
    private int thirdPartBind;

    /**
     * 绑定授权接口
     *
     * @param type
     * @param openid
     * @param token
     */
    public void thirdPartBindOauth(String type, String openid, String unionid, String token) {
        // Sends the third-party openid and token to the bind endpoint. The reply is handled in the
        // listener under one of the THIRD_PART_BIND_* codes. For example, type "weixin" also adds
        // unionid and queues under 161, type "qq" adds oauth_consumer_key and queues under 162,
        // and any other type, including null, queues under 163 as sina.
        Request request = HttpRequestManager.getInstance().createAppBindRequest();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // "uid":已登录情况下的用户ID，未登录情况下可为空,"oauth_token":已登录情况下的令牌，未登录情况下可为空
        params.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        params.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("openid", openid));// 第三方授权唯一id
        params.add(new NameValuePair("type", type));
        if (WEIXIN_TYPE.equals(type)) {
            params.add(new NameValuePair("unionid", unionid));
            thirdPartBind = THIRD_PART_BIND_WX;
        } else if (QQ_TYPE.equals(type)) {
            params.add(new NameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));// QQ 应用的 app id
            thirdPartBind = THIRD_PART_BIND_QQ;
        }else {
            thirdPartBind = THIRD_PART_BIND_SINA;
        }
        params.add(new NameValuePair("token", token));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(thirdPartBind, request, listener);
    }

    /**
     * Holds the request code of the last unbind call. It is only read right after being set.
     */
    private int thirdPartUnbind;

    /**
     * 解绑第三方账号
     *
     * @param type weixin qq sina
     */
    public void thirdPartUnbindUser(String type) {
        // The openid to unbind is read from the values cached when the bind succeeded. If nothing
        // is cached, an empty string is sent. Only weixin also sends its cached unionid.
        Request request = HttpRequestManager.getInstance().createAppUnBindRequest();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // "uid":已登录情况下的用户ID，未登录情况下可为空,"oauth_token":已登录情况下的令牌，未登录情况下可为空
        params.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        params.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("type", type));
        if (WEIXIN_TYPE.equals(type)) {
            thirdPartUnbind = THIRD_PART_UNBIND_WX;
            params.add(new NameValuePair("openid", UserData.getInstance().getValueByKey("KEY_USER_WX_OPENID", "")));
            params.add(new NameValuePair("unionid", UserData.getInstance().getValueByKey("KEY_USER_WX_UNIONID", "")));
        } else if (QQ_TYPE.equals(type)) {
            thirdPartUnbind = THIRD_PART_UNBIND_QQ;
            params.add(new NameValuePair("openid", UserData.getInstance().getValueByKey("KEY_USER_QQ_OPENID", "")));
        }else {
            thirdPartUnbind = THIRD_PART_UNBIND_SINA;
            params.add(new NameValuePair("openid", UserData.getInstance().getValueByKey("KEY_USER_SINA_OPENID", "")));
        }
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(thirdPartUnbind, request, listener);
    }

    /**
     * 请求获取用户绑定信息
     */
    public void getUserBindInfo() {
        KLog.d("调用用户绑定信息");

        // The reply's data is stored whole under KEY_THIRD_PART_BIND_INFO. The unbind cases and
        // the bind-success helpers later edit that JSON in place.
        Request request = HttpRequestManager.getInstance().creategetUserBindInfoRequest();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // "uid":已登录情况下的用户ID，未登录情况下可为空,"oauth_token":已登录情况下的令牌，未登录情况下可为空
        params.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        params.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));

        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(GET_USER_BIND_INFO, request, listener);
    }

    /**
     * 修改生日
     *
     * @param birth
     */
    public void modifyBirth(String birth) {
        KLog.d("修改生日");
        // modifyBirth, modifyIntroduce, modifyGender and modifyNickName share one pattern: a fresh
        // UpdateUserBean already holds every cached profile field, one setter replaces a single
        // field, and getRequestParams turns the full set into parameters. Each queues under its
        // own UPDATE_* code, which picks the listener case.
        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        UpdateUserBean user = new UpdateUserBean();
        // setBirth also clears year, month and day, so getRequestParams splits them again from
        // this birth value.
        user.setBirth(birth);

        List<NameValuePair> params = getRequestParams(user);
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_BIRTH, request, listener);
    }

    /**
     * 修改“介绍”
     */
    public void modifyIntroduce(String introduce) {
        KLog.d("上传“介绍”");
        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        UpdateUserBean user = new UpdateUserBean();
        user.setIntroduce(introduce);

        List<NameValuePair> params = getRequestParams(user);
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_INTRODUCE, request, listener);
    }

    /**
     * 修改性别
     *
     * @param gender
     */
    public void modifyGender(String gender) {
        KLog.d("上传性别");
        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        UpdateUserBean user = new UpdateUserBean();
        user.setGender(gender);

        List<NameValuePair> params = getRequestParams(user);
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_GENDER, request, listener);
    }

    /**
     * 上传昵称
     */
    public void modifyNickName(String nickName) {
        KLog.d("上传昵称");
        Request request = HttpRequestManager.getInstance().createUpdateUserInfoRequest();

        UpdateUserBean user = new UpdateUserBean();
        user.setNick(nickName);

        List<NameValuePair> params = getRequestParams(user);
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(UPDATE_NICK_NAME, request, listener);
    }

    /**
     * 返回请求参数
     */
    public List<NameValuePair> getRequestParams(UpdateUserBean user) {
        // Builds the full profile parameter list from the bean, so any field left unset still
        // carries its cached value and the server receives the whole profile.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // "uid":已登录情况下的用户ID，未登录情况下可为空,"oauth_token":已登录情况下的令牌，未登录情况下可为空
        params.add(new NameValuePair("uid", user.getUid()));
        params.add(new NameValuePair("oauth_token", user.getToken()));

        // name=修改的昵称，gender=修改的性别，userSignature=修改的个性签名，year=修改的出生日期年，month=修改的出生日期月，day=修改的出生日期日
        params.add(new NameValuePair("name", user.getNick()));
        String gender;
        // Gender is never sent empty. An empty or null cached gender becomes "0".
        if (TextUtils.isEmpty(user.getGender())) {
            gender = GENDER_UNKOWN;
        } else {
            gender = user.getGender();
        }
        params.add(new NameValuePair("gender", gender));
        params.add(new NameValuePair("userSignature", user.getIntroduce()));
        // getYear runs first and fills all three date parts from birth, so getMonth and getDay
        // then return the values already split. With birth "1990-05-12" the values are year
        // "1990", month "05" and day "12".
        params.add(new NameValuePair("year", user.getYear()));
        params.add(new NameValuePair("month", user.getMonth()));
        params.add(new NameValuePair("day", user.getDay()));

        return params;
    }

    /**
     * Queues the logout with request code 0 and no listener, so its reply is never examined.
     * LOG_OUT_SUCCESS is posted at once, whatever the server answers.
     */
    public void loginOut() {
        KLog.d("loginOut");
        Request request = HttpRequestManager.getInstance().createLogoutRequest();

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("oauth_token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("uid", UserData.getInstance().getUserId()));
        HttpRequestManager.addUserRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, null);

        sendMessage(LOG_OUT_SUCCESS);
    }

    /**
     * Asks the server to merge the other user id into the current account for this openid and
     * type. It is reached only from the merge dialog's positive button. bindBean and bindData are
     * the values from the failed bind reply, kept so that on success the same local saving as a
     * direct bind can run.
     */
    private void MergeAccount(String mergedUserId, String openid, final String type, final BindBean bindBean, final String bindData){
        KLog.d("MergeAccount");
        Request request = HttpRequestManager.getInstance().createMergeIntoAccount();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("mergedUserId", mergedUserId));
        params.add(new NameValuePair("openid", openid));
        params.add(new NameValuePair("type", type));

        // This request uses addRequestParams, not addUserRequestParams, and sends the token under
        // "token" rather than "oauth_token".
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(MERGE_ACCOUNT, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                sendShowWaitDialogMessage("账户合并中，请稍候...");
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                BaseRespBean respBean = response.get();

                // An empty reply counts as a failed bind for this type, so the screen gets the
                // matching BIND_*_FAILED message.
                if(respBean == null){
                    sendErrMsgByType(type);
                    return;
                }

                if (!respBean.isSuccess()) {
                    // The token-invalid check runs only when the reply is not a success. Any other
                    // failure shows the mapped error text and posts the type's bind-failed
                    // message.
                    if (BizLogin.isTokenInvalid(AppApplication.getApp(), respBean.getState())) {
                        KLog.d("token失效");
                        sendMessage(TOKEN_INVALID);
                        return;
                    } else {
                        CommonUtil.showToast(BizRegister
                                .getErrorMsg(respBean.getState(), respBean.getMessage()));
                        sendErrMsgByType(type);
                        return;
                    }
                }

                CommonUtil.showToast(mContext.getString(R.string.account_merge_success));
                // A successful merge saves the bind data as if the bind had succeeded directly,
                // posts BIND_*_SUCC for the type and then broadcasts a login success.
                doSuccOperateByType(type, bindBean, bindData);
                BroadcastHelper.sendLoginSuccBroadcast(mContext);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            }

            @Override
            public void onFinish(int what) {
                // Closes the dialog opened in onStart. onFinish runs after both success and
                // failure, so the dialog does not stay open.
                sendCancleWaitDialogMessage();
            }
        });
    }

    /**
     * Shared by every request in this class except logout and merge. The what value is the request
     * code chosen when the request was queued.
     */
    private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
            // Every request except the bind-info fetch shows a wait dialog and sets
            // MSG_DIABLE_DISMISS_WHILE_BACK. onFinish closes the dialog under the same condition.
            if (GET_USER_BIND_INFO != what) {
                // 显示等待框
                sendMessage(MSG_WAITDIALOG_SHOW, "正在保存数据，请稍候...");
                sendMessage(MSG_DIABLE_DISMISS_WHILE_BACK);
            }
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d(TAG, "http request succeed:" + what);

            BaseRespBean respBean = response.get();
            // An empty reply is dropped without any message, so the screen gets no result for that
            // request apart from the dialog closing in onFinish.
            if (respBean == null) {
                return;
            }
            KLog.d("respBean.getState()=" + respBean.getState());

            if (BizLogin.isTokenInvalid(AppApplication.getApp(), respBean.getState())) {
                KLog.d("token失效");
                sendMessage(TOKEN_INVALID);
                return;
            }

            switch (what) {
                case UPDATE_NICK_NAME:// 修改昵称
                    // The profile update cases treat state 72000 as success, as well as isSuccess.
                    // Any other state shows the mapped error text and posts no message.
                    if (!respBean.isSuccess() && 72000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("修改昵称 failed");
                        return;
                    }
                    KLog.d("修改昵称 success");

                    // Only the nickname update stores the returned user data. The other profile
                    // updates just post their code.
                    UserBean user = respBean.parseData(UserBean.class);

                    UserData.getInstance().saveUserBean(user);

                    sendMessage(UPDATE_NICK_NAME);
                    break;
                case UPDATE_GENDER:// 修改性别
                    if (!respBean.isSuccess() && 72000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("修改性别 failed");
                        return;
                    }
                    KLog.d("修改性别 success");
                    sendMessage(UPDATE_GENDER);
                    break;

                case UPDATE_BIRTH:// 修改生日
                    if (!respBean.isSuccess() && 72000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("修改生日 failed");
                        return;
                    }
                    KLog.d("修改生日 success");
                    sendMessage(UPDATE_BIRTH);
                    break;

                case UPDATE_INTRODUCE:// 修改个人签名
                    if (!respBean.isSuccess() && 72000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("修改个人签名 failed");
                        return;
                    }
                    KLog.d("修改个人签名 success");
                    sendMessage(UPDATE_INTRODUCE);
                    break;

                case UPDATE_MOBILE:// 更新手机号
                    break;

                case GET_USER_BIND_INFO:// 获取用户绑定信息
                    // Here state 1 is also accepted as success. The reply's data is cached as the
                    // bind-info JSON string that the bind and unbind paths later edit.
                    if (!respBean.isSuccess() && 1 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        KLog.d("获取用户绑定信息 failed");
                        return;
                    }

                    KLog.d("获取用户绑定信息 success");
                    UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO", respBean.getData());
                    sendMessage(GET_USER_BIND_INFO);
                    break;
                case THIRD_PART_BIND_WX:
                    // The bind cases share one shape. A success or state 61000 with parsed data
                    // saves the ids locally. State 32003 on failure, or 35001 in any case, with
                    // parsed data, opens the merge-or-relogin dialog. Anything else shows the
                    // error and posts the failed code. A success whose data does not parse returns
                    // with no message at all.
                    BindBean wxBean = respBean.parseData(BindBean.class);
                    String weixindata = respBean.getData();
                    if(respBean.isSuccess() || 61000 == respBean.getState()) {
                        if(wxBean == null){
                            return;
                        }
                        wxBindSuccOperate(wxBean, weixindata);
                        CommonUtil.showToast(mContext.getString(R.string.bind_succ));
                    } else if(((!respBean.isSuccess() && 32003 == respBean.getState()) || 35001 == respBean.getState()) && wxBean != null){
                        KLog.d("该第三方账号已登录注册，无法绑定");
                        showDialogByNum(wxBean.getUser_mobile(), wxBean.getUid(), wxBean.getUser_weixin(), WEIXIN_TYPE, wxBean, weixindata);
                    } else {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        sendMessage(BIND_WX_FAILED);
                    }
                    break;
                case THIRD_PART_UNBIND_WX:
                    // The unbind cases treat state 63000 as success too. They drop the cached ids
                    // for the type, then set that type's flag to "0" in the cached bind-info JSON.
                    if (!respBean.isSuccess() && 63000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        sendMessage(UNBIND_WX_FAILED);
                        return;
                    }
                    UserData.getInstance().removeUserInfoByKeys("KEY_USER_WX_OPENID", "KEY_USER_WX_UNIONID", "KEY_THIRD_PART_BIND_WEIXIN_DATA");
                    try {
                        // If the cached bind-info is empty or not JSON, org.json throws
                        // JSONException. It is only logged, so the flag stays unchanged but
                        // UNBIND_WX_SUCC is still posted.
                        String thirdpartInfoStr = UserData.getInstance().getValueByKey("KEY_THIRD_PART_BIND_INFO", "");
                        JSONObject thirdpartInfoJson = new JSONObject(thirdpartInfoStr);
                        thirdpartInfoJson.put(WEIXIN_TYPE,"0");
                        UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO",thirdpartInfoJson.toString());
                    } catch (JSONException e) {
                        KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION:" + e);
                    }
                    sendMessage(UNBIND_WX_SUCC);
                    CommonUtil.showToast(mContext.getString(R.string.unbind_succ));
                    break;
                case THIRD_PART_BIND_QQ:
                    BindBean qqBean = respBean.parseData(BindBean.class);
                    String qqdata = respBean.getData();
                    if(respBean.isSuccess() || 61000 == respBean.getState()) {
                        if(qqBean == null){
                            return;
                        }
                        qqBindSuccOperate(qqBean, qqdata);
                        CommonUtil.showToast(mContext.getString(R.string.bind_succ));
                    } else if (((!respBean.isSuccess() && 32003 == respBean.getState()) || 35001 == respBean.getState()) && qqBean != null) {
                        KLog.d("该第三方账号已登录注册，无法绑定");
                        showDialogByNum(qqBean.getUser_mobile(), qqBean.getUid(), qqBean.getUser_qq(), QQ_TYPE, qqBean, qqdata);
                    } else {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        sendMessage(BIND_QQ_FAILED);
                    }
                    break;
                case THIRD_PART_UNBIND_QQ:
                    if (!respBean.isSuccess() && 63000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        sendMessage(UNBIND_QQ_FAILED);
                        return;
                    }
                    UserData.getInstance().removeUserInfoByKeys("KEY_USER_QQ_OPENID", "KEY_THIRD_PART_BIND_QQ_DATA");
                    try {
                        String thirdpartInfoStr = UserData.getInstance().getValueByKey("KEY_THIRD_PART_BIND_INFO", "");
                        JSONObject thirdpartInfoJson = new JSONObject(thirdpartInfoStr);
                        thirdpartInfoJson.put(QQ_TYPE,"0");
                        UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO",thirdpartInfoJson.toString());
                    } catch (JSONException e) {
                        KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION:" + e);
                    }
                    sendMessage(UNBIND_QQ_SUCC);
                    CommonUtil.showToast(mContext.getString(R.string.unbind_succ));
                    break;
                case THIRD_PART_BIND_SINA:
                    BindBean sinaBean = respBean.parseData(BindBean.class);
                    String sinadata = respBean.getData();
                    if(respBean.isSuccess() || 61000 == respBean.getState()){
                        if(sinaBean == null){
                            return;
                        }
                        sinaBindSuccOperate(sinaBean, sinadata);
                        CommonUtil.showToast(mContext.getString(R.string.bind_succ));
                    }else if (((!respBean.isSuccess() && 32003 == respBean.getState()) || 35001 == respBean.getState()) && sinaBean != null) {
                        KLog.d("该第三方账号已登录注册，无法绑定");
                        showDialogByNum(sinaBean.getUser_mobile(), sinaBean.getUid(), sinaBean.getUser_sina(), SINA_TYPE, sinaBean, sinadata);
                    }else {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        sendMessage(BIND_SINA_FAILED);
                    }
                    break;
                case THIRD_PART_UNBIND_SINA:
                    if (!respBean.isSuccess() && 63000 != respBean.getState()) {
                        ToastUtil.showToast(BizRegister.getErrorMsg(respBean.getState(), respBean.getMessage()));
                        sendMessage(UNBIND_SINA_FAILED);
                        return;
                    }
                    UserData.getInstance().removeUserInfoByKeys("KEY_USER_SINA_OPENID", "KEY_THIRD_PART_BIND_SINA_DATA");
                    try {
                        String thirdpartInfoStr = UserData.getInstance().getValueByKey("KEY_THIRD_PART_BIND_INFO", "");
                        JSONObject thirdpartInfoJson = new JSONObject(thirdpartInfoStr);
                        thirdpartInfoJson.put(SINA_TYPE,"0");
                        UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO",thirdpartInfoJson.toString());
                    } catch (JSONException e) {
                        KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION:" + e);
                    }
                    sendMessage(UNBIND_SINA_SUCC);
                    CommonUtil.showToast(mContext.getString(R.string.unbind_succ));
                    break;
                case MERGE_ACCOUNT:
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {

            // Network-level failures are handed to HttpResponseHandler for every request code. No
            // BIND_* or UNBIND_* failure message is posted here.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {
            KLog.d("finish http request:" + what);
            if (GET_USER_BIND_INFO != what) {
                // 关闭等待框
                sendMessage(MSG_WAITDIALOG_DISMISS, "");
            }
        }
    };

    /**
     * 保存绑定信息到本地
     * @param weixin
     */
    private void wxBindSuccOperate(BindBean weixin, String data) {
        // Saves the weixin openid, unionid and raw reply data that thirdPartUnbindUser and the
        // unbind case later read or remove, and sets the weixin flag to "1" in the cached
        // bind-info JSON. A JSONException leaves the flag unchanged but BIND_WX_SUCC is still
        // posted.
        if(weixin == null){
            KLog.e("wxBindSuccOperate wxBean is null");
            return;
        }
        UserData.getInstance().saveUserInfo("KEY_USER_WX_OPENID", weixin.getUser_weixin());
        UserData.getInstance().saveUserInfo("KEY_USER_WX_UNIONID", weixin.getUser_weixin_unionid());
        UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_WEIXIN_DATA", data);
        try {
            String thirdpartInfoStr = UserData.getInstance().getValueByKey("KEY_THIRD_PART_BIND_INFO", "");
            JSONObject thirdpartInfoJson = new JSONObject(thirdpartInfoStr);
            thirdpartInfoJson.put(WEIXIN_TYPE,"1");
            UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO",thirdpartInfoJson.toString());
        } catch (JSONException e) {
            KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION:" + e);
        }
        sendMessage(BIND_WX_SUCC);
    }

    /**
     * Same steps as wxBindSuccOperate for qq, which has no unionid. The result is posted as
     * BIND_QQ_SUCC.
     */
    private void qqBindSuccOperate(BindBean qq, String data) {
        if(qq == null){
            KLog.e("wxBindSuccOperate qqBean is null");
            return;
        }
        UserData.getInstance().saveUserInfo("KEY_USER_QQ_OPENID", qq.getUser_qq());
        UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_QQ_DATA", data);
        try {
            String thirdpartInfoStr = UserData.getInstance().getValueByKey("KEY_THIRD_PART_BIND_INFO", "");
            JSONObject thirdpartInfoJson = new JSONObject(thirdpartInfoStr);
            thirdpartInfoJson.put(QQ_TYPE,"1");
            UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO",thirdpartInfoJson.toString());
        } catch (JSONException e) {
            KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION:" + e);
        }
        sendMessage(BIND_QQ_SUCC);
    }

    /**
     * Same steps as wxBindSuccOperate for sina, which has no unionid. The result is posted as
     * BIND_SINA_SUCC.
     */
    private void sinaBindSuccOperate(BindBean sina, String data) {
        if(sina == null){
            KLog.e("wxBindSuccOperate sinaBean is null");
            return;
        }
        UserData.getInstance().saveUserInfo("KEY_USER_SINA_OPENID", sina.getUser_sina());
        UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_SINA_DATA", data);
        try {
            String thirdpartInfoStr = UserData.getInstance().getValueByKey("KEY_THIRD_PART_BIND_INFO", "");
            JSONObject thirdpartInfoJson = new JSONObject(thirdpartInfoStr);
            thirdpartInfoJson.put(SINA_TYPE,"1");
            UserData.getInstance().saveUserInfo("KEY_THIRD_PART_BIND_INFO",thirdpartInfoJson.toString());
        } catch (JSONException e) {
            KLog.d("修改本地缓存中的用户绑定信息JSONEXCEPTION:" + e);
        }
        sendMessage(BIND_SINA_SUCC);
    }

    /**
     * 根据手机号状态决定弹窗提示的内容
     * @param number
     */
    private void showDialogByNum(String number,final String mergeId,final String openId,final String type,final BindBean bindBean,final String bindData){
        KLog.i("showDialogByNum num is " + number + " mergeId is " + mergeId + " openId is " + openId + " type is " + type);
        // The owning account's mobile number decides the dialog. With none, the accounts can be
        // merged. With one, only the last four characters are kept for the relogin prompt, so a
        // number ending in 1234 is shown as 1234.
        if(TextUtils.isEmpty(number)){
            showMergeDialog(mergeId,openId,type,bindBean,bindData);
        }else{
            number = number.substring(number.length() - 4);
            showLoginOutDialog(number, type);
        }
    }

    /**
     * 显示合并账号弹窗
     */
    private void showMergeDialog(final String mergeId,final String openId,final String type,final BindBean bindBean,final String bindData){
        // Declining the merge posts the type's bind-failed message. Accepting starts MergeAccount
        // with the ids and data from the bind reply.
        CommonDialog dialog = new CommonDialog(mContext);
        dialog.setMessage(mContext.getString(R.string.account_already_exist));
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                sendErrMsgByType(type);
            }
        }, "不合并");

        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
            @Override
            public void onBtnClicked() {
                KLog.d("合并");
                MergeAccount(mergeId,openId,type,bindBean,bindData);
            }
        }, "合并");

        dialog.showDialog();
    }

    private void showLoginOutDialog(String tel,final String type) {
        CommonDialog dialog = new CommonDialog(mContext);
        // The four-character tail fills both format arguments of the third_account_already_bind
        // string.
        dialog.setMessage(String.format(mContext.getString(R.string.third_account_already_bind), tel, tel));
        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                sendErrMsgByType(type);
            }
        }, "返回");

        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                KLog.d("退出并重新登录");
                // Logs out locally, opens LoginActivity in a new task and finishes the current
                // activity. No merge or bind is attempted on this path.
                BizLogin.logout();
                Intent intent = new Intent(mContext, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                ((Activity) mContext).finish();
            }
        }, "退出并重新登录");

        dialog.showDialog();
    }

    /**
     * Routes a merge success to the type's save helper. A type outside the three constants does
     * nothing.
     */
    private void doSuccOperateByType(String type,BindBean bindBean,String bindData){
        if(WEIXIN_TYPE.equals(type)){
            wxBindSuccOperate(bindBean, bindData);
        }else if(QQ_TYPE.equals(type)){
            qqBindSuccOperate(bindBean, bindData);
        }else if(SINA_TYPE.equals(type)){
            sinaBindSuccOperate(bindBean, bindData);
        }
    }

    /**
     * Posts the type's BIND_*_FAILED code. An unknown type posts nothing.
     */
    private void sendErrMsgByType(String type){
        if(WEIXIN_TYPE.equals(type)){
            sendMessage(BIND_WX_FAILED);
        }else if(QQ_TYPE.equals(type)){
            sendMessage(BIND_QQ_FAILED);
        }else if(SINA_TYPE.equals(type)){
            sendMessage(BIND_SINA_FAILED);
        }
    }

    /**
     * Snapshot of the cached profile taken when the bean is created. Each field starts from
     * UserData, so a request changes only what a setter replaces. Year, month and day start empty
     * and are split from birth on first read.
     */
    private class UpdateUserBean {
        private String uid = UserData.getInstance().getUserId();
        private String token = UserData.getInstance().getOauthToken();
        private String nick = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
        private String gender = UserData.getInstance().getValueByKey("KEY_USER_SEX", "");
        private String introduce = UserData.getInstance().getValueByKey("KEY_USER_SIGNATURE", "");
        private String birth = UserData.getInstance().getValueByKey("KEY_USER_BIRTHDAY", "");
        private String year = "";
        private String month = "";
        private String day = "";

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getBirth() {
            return birth;
        }

        public void setBirth(String birth) {
            this.birth = birth;
            year = "";
            month = "";
            day = "";
        }

        public String getDay() {
            // The date is split by fixed positions: characters 0 to 3 are the year, 5 and 6 the
            // month, and 8 to the end the day. This fits a "yyyy-MM-dd" birth such as
            // "2001-11-03", which gives "2001", "11" and "03". getMonth and getYear split the same
            // way.
            if (TextUtils.isEmpty(day) && !TextUtils.isEmpty(birth)) {
                year = birth.substring(0, 4);
                month = birth.substring(5, 7);
                day = birth.substring(8, birth.length());
            }
            return day;
        }

        public String getMonth() {
            if (TextUtils.isEmpty(month) && !TextUtils.isEmpty(birth)) {
                year = birth.substring(0, 4);
                month = birth.substring(5, 7);
                day = birth.substring(8, birth.length());
            }
            return month;
        }

        public String getYear() {
            if (TextUtils.isEmpty(year) && !TextUtils.isEmpty(birth)) {
                year = birth.substring(0, 4);
                month = birth.substring(5, 7);
                day = birth.substring(8, birth.length());
            }
            return year;
        }
    }
}
