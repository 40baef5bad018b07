/*
 * Static helpers that build server requests for program, prize, activity, community and
 * private-letter calls and report the outcome through a PortCallBack. Each public method checks
 * its own preconditions and collects NameValuePair parameters, usually including the user's OAuth
 * token. It then hands them to doPort, which attaches the parameters and queues the request with
 * id 0. The listener in doPort turns the library's callbacks into PortCallBack calls. A reply
 * whose body reports success goes to onSuccess; anything else goes to onFail, with either the
 * server state and message or the code -1.
 */
package com.elnenix.yangfan.ui.biz;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * description:统一接口请求，提供多种方式可选择
 */
public class BizPort {


    /**
     * An empty or null programId fails at once with code -1 and no request is queued; callBack
     * must be non-null here.
     */
    public static void doRequestProgramInfo(String programId, final PortCallBack callBack) {
        if (TextUtils.isEmpty(programId)) {
            callBack.onFail(-1, "节目ID为空");
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramDetailRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId", programId));
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        doPort(request, params, callBack);
    }

    /**
     * count is sent as given, with no range check; the empty-id rule is the same as in
     * doRequestProgramInfo.
     */
    public static void doRequestProgramAddHeart(String programId, int count, final PortCallBack callBack) {
        if (TextUtils.isEmpty(programId)) {
            callBack.onFail(-1, "节目ID为空");
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createProgramAddHeartRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId", programId));
        params.add(new NameValuePair("count", count));
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        doPort(request, params, callBack);
    }

    /**
     * Unlike the two methods above, a null callBack is tolerated when programId is empty; this
     * request sends only programId and no token.
     */
    public static void doRequestProgramViewCount(String programId, final PortCallBack callBack) {
        if (TextUtils.isEmpty(programId)) {
            if (callBack != null) {
                callBack.onFail(-1, "节目ID为空");
            }
            return;
        }
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetProgramViewCount();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("programId", programId));
        doPort(request, params, callBack);
    }

    /**
     * Passes an empty inputCode, so the password parameter is left out of the request.
     */
    public static void doPrize(Context context, String activityId, String enroleId, PortCallBack callBack) {
        doPrize(context, activityId, enroleId, "", callBack);
    }

    /**
     * Sends the user's token and id, the stored account and nickname (empty string when not
     * stored), the device id from ToolPhoneInfo, activityId, and enroleId under the name
     * contentId.
     */
    public static void doPrize(Context context, String activityId, String enroleId, String inputCode, PortCallBack callBack) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createDoPrizeRequest();
        List<NameValuePair> params = new ArrayList<>();
        String token = UserData.getInstance().getOauthToken();
        params.add(new NameValuePair("token", token));
        String userId = UserData.getInstance().getUserId();
        params.add(new NameValuePair("userId", userId));
        String account = UserData.getInstance().getValueByKey("KEY_USER_ACCOUNT", "");
        params.add(new NameValuePair("account", account));
        String nickName = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");
        params.add(new NameValuePair("name", nickName));
        String imei = ToolPhoneInfo.getDeviceUniqueId(context);
        params.add(new NameValuePair("imei", imei));
        params.add(new NameValuePair("activityId", activityId));
        params.add(new NameValuePair("contentId", enroleId));
        if (!TextUtils.isEmpty(inputCode)) {
            params.add(new NameValuePair("password", inputCode));
        }
        // The cancel sign lets the request queue cancel this request by that sign.
        request.setCancelSign("cancel_doprize");
        doPort(request, params, callBack);
    }

    /**
     * Uses the join-activity request with token, user id and activityId; no argument checks are
     * made, so an empty activityId is sent as is.
     */
    public static void getShakeInfo(String activityId, PortCallBack callBack) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createJoinActivityRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("userId", UserData.getInstance().getUserId()));
        params.add(new NameValuePair("activityId", activityId));
        doPort(request, params, callBack);
    }

    /**
     * 删除主题,需要用户登录
     */
    public static void doDeleteSubject(Activity activity, String id, final PortCallBack listener) {
        // The login check comes before the id check; when checkLogin returns false, the listener
        // gets -1 with an empty message.
        if (!GotoActivityHelper.checkLogin(activity)) {
            listener.onFail(-1, "");
            return;
        }
        if (TextUtils.isEmpty(id)) {
            listener.onFail(-1, "无法删除该主题");
            return;
        }
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("id", id));
        Request request = HttpRequestManager.getInstance().createCommunitySubjectDelete();
        doPort(request, params, listener);
    }

    /**
     * 删除评论,需要用户登录
     */
    public static void doDeleteComment(Activity activity, final List<String> msgIds, final PortCallBack listener) {
        if (!GotoActivityHelper.checkLogin(activity)) {
            listener.onFail(-1, "");
            return;
        }
        // A null or empty list fails with -1 and an empty message before any JSON is built.
        if (msgIds == null || msgIds.size() == 0) {
            listener.onFail(-1, "");
            return;
        }
        // Each id becomes its own object, so ids a and b give [{"msgid":"a"},{"msgid":"b"}], and
        // this array is sent as the topicMessage parameter.
        JSONArray topicMessage = new JSONArray();
        for (String msgId : msgIds) {
            JSONObject msg = new JSONObject();
            msg.put("msgid", msgId);
            topicMessage.add(msg);
        }
        KLog.d("topicMessage is " + topicMessage.toString());

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("topicMessage", topicMessage));
        Request request = HttpRequestManager.getInstance().createBatchDeleteTopicMessage();
        doPort(request, params, listener);
    }

    /**
     * @param programId  节目ID
     * @param receiveUid 接受人uid
     * @param content    内容
     * @param listener   接口回调
     */
    public static void sendPrivateLetter(String programId, String receiveUid, String content, PortCallBack listener) {
        // No argument checks are made; all four values are sent as given.
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        params.add(new NameValuePair("programId", programId));
        params.add(new NameValuePair("receiveUid", receiveUid));
        params.add(new NameValuePair("content", content));
        Request request = HttpRequestManager.getInstance().createSendPrivateLetterRequest();
        doPort(request, params, listener);
    }

    /**
     * Attaches params before queueing; the request-only overload below expects any parameters to
     * be on the request already.
     */
    private static void doPort(Request<BaseRespBean> request, List<NameValuePair> params, PortCallBack callBack) {
        HttpRequestManager.addRequestParams(request, params);
        doPort(request, callBack);
    }

    private static void doPort(Request<BaseRespBean> request, final PortCallBack callBack) {
        OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                callBack.onStart(what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                // A null parsed body is reported as onFail(-1, ...), so onSuccess always receives
                // a non-null respBean.
                BaseRespBean baseRespBean = response.get();
                if (baseRespBean == null) {
                    callBack.onFail(-1, "接口访问异常");
                    return;
                }
                // A failed reply passes the server's own state and message through, so callers can
                // tell server codes apart from the -1 used for local and transport errors.
                if (!baseRespBean.isSuccess()) {
                    callBack.onFail(baseRespBean.getState(), baseRespBean.getMessage());
                    return;
                }
                callBack.onSuccess(baseRespBean);
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Transport failures use code -1, with message text built by
                // HttpResponseHandler.dealOnFailWithoutToast; showing that text is left to the
                // caller.
                callBack.onFail(-1, HttpResponseHandler.dealOnFailWithoutToast(response));
            }

            @Override
            public void onFinish(int what) {
                callBack.onFinish(what);
            }
        };
        // Every request in this class uses id 0, so the what passed to onStart and onFinish does
        // not tell calls apart; the callback object identifies the call.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
    }

    /**
     * Callback contract for this class: onStart and onFinish bracket a queued request, and one of
     * onSuccess or onFail is called for it; precondition failures call only onFail, with no
     * onStart or onFinish.
     */
    public interface PortCallBack {
        void onStart(int what);

        void onSuccess(BaseRespBean respBean);

        void onFail(int code, String msg);

        void onFinish(int what);
    }
}
