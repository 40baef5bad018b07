/*
 * Subclasses override onSuccess and onRespError to act on replies, while onStart and onFinish do
 * nothing. Parsing into BaseRespBean happens before onSucceed runs, so this class only inspects
 * the parsed body.
 */
package com.elnenix.yangfan.http;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 接口请求的通用回调：收到回复后按state分发，
 * 成功（isSuccess）调用 onSuccess，否则调用 onRespError(state, message)；
 * 回复无法解析时 onRespError 的 state 为 -1。
 * 请求本身失败（网络、超时等）走 onFailed。
 */
public class BaseOnResponseListener implements OnResponseListener<BaseRespBean> {

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<BaseRespBean> response) {
        // A null Response and a Response whose parsed body is null take the same -1 path, so
        // onSuccess always receives a non-null bean.
        BaseRespBean respBean = response == null ? null : response.get();
        if (respBean == null) {
            KLog.d("http request succeed without body, what:" + what);
            // The message is the empty string here, not null, so overrides can concatenate it
            // safely.
            onRespError(what, -1, "");
            return;
        }
        if (respBean.isSuccess()) {
            onSuccess(what, respBean);
        } else {
            onRespError(what, respBean.getState(), respBean.getMessage());
        }
    }

    @Override
    public void onFailed(int what, Response<BaseRespBean> response) {
        // Transport failures only log and never reach onRespError, so overriding onRespError alone
        // misses network errors and timeouts.
        KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
    }

    @Override
    public void onFinish(int what) {
    }

    /**
     * 接口返回成功
     */
    protected void onSuccess(int what, BaseRespBean respBean) {
    }

    /**
     * 接口返回失败状态
     * @param state 接口返回的state，回复无法解析时为-1
     * @param message 接口返回的message
     */
    protected void onRespError(int what, int state, String message) {
        KLog.d("http response error, what:" + what + " state:" + state + " message:" + message);
    }
}
