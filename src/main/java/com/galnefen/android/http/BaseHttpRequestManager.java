/*
 * Holds one NoHttp request queue per manager instance and logs each request under the subclass's
 * tag. Subclasses build requests and pass them to addToHttpRequestQueue with a what number that
 * comes back unchanged in the listener callbacks. cancelRequest drops queued requests by their
 * cancel sign. The queue is created on the first init, add or cancel, whichever comes first.
 */
package com.galnefen.android.http;

import android.content.Context;

import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

/**
 * 请求管理基类：每个管理器一个NoHttp请求队列，请求按what标识加入队列执行，可按取消标记取消
 */
public abstract class BaseHttpRequestManager {

    /**
     * Stays null until getRequestQueue first runs, then holds the same queue for the life of this
     * manager.
     */
    private RequestQueue requestQueue;

    /**
     * 获取请求TAG（用于日志）
     */
    protected abstract String getTag();

    /**
     * 网络请求框架初始化：建立本管理器的请求队列
     */
    public void init(Context context) {
        getRequestQueue();
        KLog.d(getTag() + " http request queue ready");
    }

    /**
     * Synchronized so that two threads reaching a fresh manager at once don't each build a queue.
     * Every later call returns the one already built.
     */
    protected synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = NoHttp.newRequestQueue();
        }
        return requestQueue;
    }

    /**
     * 添加请求到队列
     * @param what 队列标识，回调中原样返回
     * @param request 请求对象
     * @param listener 监听接口
     */
    protected <T> void addToHttpRequestQueue(int what, Request<T> request, OnResponseListener<T> listener) {
        // A null request is logged with its what number and dropped, so no listener callback
        // follows for it.
        if (request == null) {
            KLog.e(getTag() + " request is null, what:" + what);
            return;
        }
        KLog.d(getTag() + " add request what:" + what + " url:" + request.url());
        getRequestQueue().add(what, request, listener);
    }

    /**
     * 按取消标记（setCancelSign）取消队列中的请求
     */
    public void cancelRequest(Object sign) {
        getRequestQueue().cancelBySign(sign);
    }

    /**
     * 参与签名的参数值：null视为空串，其余原样参与签名
     */
    protected String getValidateSignValue(String value) {
        // Example: a null value signs as empty text, while "abc" and "" sign as they are.
        return value == null ? "" : value;
    }
}
