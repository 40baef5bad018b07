/*
 * Builds and queues two network requests: an evaluation of a reply, and the submission of a new
 * ask or seek-help post. Each method reads the OAuth token from UserData, collects NameValuePair
 * parameters, attaches them to a request from HttpRequestManager and queues it with what code 0.
 * Results arrive later in BaseOnResponseListener callbacks, which show toasts and may call the
 * optional OnCallBackListener. The two methods report failures differently, so callers should
 * check which outcomes reach the listener.
 */
package com.elnenix.yangfan.askhelp.biz;

import android.text.TextUtils;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.yangfan.askhelp.bean.PublishAttachBean;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:问政类评价的帮助类，
 */
public class AskReplayEvaluateHelper {

    /**
     * 提交问政评价
     * @param politicsId    问政类型id
     * @param politicsReplyId   答复的id
     * @param evaluate  评价
     * @param evaluateContent   评价的内容
     */
    public static void requestEvaluate(String politicsId, String politicsReplyId, int evaluate, String evaluateContent, final OnCallBackListener listener) {

        // A null or empty evaluation text stops here with a toast, so no request is sent and the
        // listener is never called.
        if(TextUtils.isEmpty(evaluateContent)){
            ToastUtil.showToast("评价内容不能为空");
            return;
        }

        String token = UserData.getInstance().getOauthToken();
        Request request = HttpRequestManager.getInstance().createEvaluatePoliticsRequest();
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("token", token));
        listParams.add(new NameValuePair("politicsId", politicsId));
        listParams.add(new NameValuePair("politicsReplyId", politicsReplyId));
        listParams.add(new NameValuePair("evaluate", evaluate));
        listParams.add(new NameValuePair("evaluateContent", evaluateContent));

        HttpRequestManager.addRequestParams(request, listParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean resData) {
                super.onSuccess(what, resData);

                // A null body ends handling silently, with no toast and no callback.
                if (resData == null) {
                    return;
                }
                // Only success reaches the listener, and always with true. A server-side failure
                // shows the server message and leaves the listener uncalled, and so does a
                // response error below.
                if (resData.isSuccess()) {
                    ToastUtil.showToast("评价成功");
                    if(listener != null) {
                        listener.onCallBack(true);
                    }
                } else {
                    ToastUtil.showToast(resData.getMessage());
                }
            }

            @Override
            protected void onRespError(int what, int errlevel, String errmsg) {
                super.onRespError(what, errlevel, errmsg);

                // Errors only show the message, so a caller waiting on the listener gets no
                // answer.
                ToastUtil.showToast(errmsg);
            }
        });


    }

    /**
     * Receives a request outcome; true means the server reported success.
     */
    public interface OnCallBackListener{
        public void onCallBack(boolean result);
    }

    /**
     * 申请帮办
     */
    public static void requestSubmitAskReply(String title, String phone, String toChannelId, String question, String id, PublishAttachBean[] attachBeen, String channelCode, final OnCallBackListener listener) {
        String token = UserData.getInstance().getOauthToken();
        Request request = null;
        // channelCode picks the endpoint: Publish_AskReply uses the politics submission request
        // and Publish_SeekHype uses the seek-help one. Any other string throws
        // IllegalStateException before any parameter is built.
        switch (channelCode){
            case "Publish_AskReply":
                request = HttpRequestManager.getInstance().createSubmitPoliticsRequest();
                break;
            case "Publish_SeekHype":
                request = HttpRequestManager.getInstance().createSubmitSeekHelpRequest();
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + channelCode);
        }
        List<NameValuePair> listParams = new ArrayList<>();
        listParams.add(new NameValuePair("token", token));
        listParams.add(new NameValuePair("title", title));
        listParams.add(new NameValuePair("phone", phone));
        listParams.add(new NameValuePair("toChannelId", toChannelId));
        listParams.add(new NameValuePair("question", question));
        listParams.add(new NameValuePair("id", id));
        // attachList is added only when the array is non-empty and its first slot is non-null. An
        // empty array and a leading null both omit the key; null slots after the first are still
        // sent.
        if (attachBeen != null && attachBeen.length > 0 && attachBeen[0] != null) { // 数组有可能是{null}
            listParams.add(new NameValuePair("attachList", attachBeen));
        }

        HttpRequestManager.addRequestParams(request, listParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new BaseOnResponseListener() {
            @Override
            protected void onSuccess(int what, BaseRespBean respData) {
                super.onSuccess(what, respData);

                // Unlike requestEvaluate, a non-success response passes false to the listener and
                // shows no toast.
                if (respData.isSuccess()) {
                    ToastUtil.showToast("提交成功");
                    if(listener !=null) {
                        listener.onCallBack(true);
                    }
                } else {
                    if(listener !=null) {
                        listener.onCallBack(false);
                    }
                }
            }

            @Override
            protected void onRespError(int what, int errlevel, String errmsg) {
                super.onRespError(what, errlevel, errmsg);

                // Response errors only toast; the listener is not called.
                ToastUtil.showToast(errmsg);
            }
        });
    }
}
