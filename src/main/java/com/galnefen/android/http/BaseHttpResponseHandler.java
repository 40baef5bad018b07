/*
 * Turns a failed NoHttp response into a failure type, a log line and a message for the user.
 * getErrorState sorts the response's exception into network, timeout or other. getFailMessage maps
 * that type to a string resource. dealOnFail also shows that text as a short toast, while
 * dealOnFailWithoutToast resolves it against the application context instead of a caller's.
 */
package com.galnefen.android.http;

import android.content.Context;
import android.widget.Toast;

import com.galnefen.android.R;
import com.galnefen.android.base.GalnefenApplication;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 请求失败（未得到有效回复）的处理
 */
public class BaseHttpResponseHandler {

    /** 其他错误 */
    public static final int ERROR_STATE_OTHER = 0;
    /** 网络错误 */
    public static final int ERROR_STATE_NETWORK = 1;
    /** 请求超时 */
    public static final int ERROR_STATE_TIMEOUT = 2;

    /**
     * 失败类型：1 网络错误，2 超时，0 其他
     */
    public static int getErrorState(Response response) {
        // A null response, or one with no exception, fails both instanceof tests and counts as
        // other (0).
        Exception e = response == null ? null : response.getException();
        if (e instanceof NetworkError) {
            return ERROR_STATE_NETWORK;
        } else if (e instanceof TimeoutError) {
            return ERROR_STATE_TIMEOUT;
        }
        return ERROR_STATE_OTHER;
    }

    /**
     * 日志用的失败描述：地址、HTTP状态码、异常
     */
    public static String getResponseLog(Response response) {
        if (response == null) {
            return "response is null";
        }
        // The url part is left empty when the response carries no request, so the line is still
        // built.
        return "url:" + (response.request() == null ? "" : response.request().url())
                + " | responseCode:" + response.responseCode()
                + " | exception:" + response.getException();
    }

    /**
     * 处理失败并提示，返回提示文字
     */
    public static String dealOnFail(Context context, int what, Response response) {
        String msg = getFailMessage(context, response);
        // The same text is also returned, so the caller can log it or show it again.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        return msg;
    }

    /**
     * 返回失败提示文字，不提示
     */
    public static String dealOnFailWithoutToast(Response response) {
        // Uses the application context, so it works where no activity or other context is at hand.
        return getFailMessage(GalnefenApplication.getApp(), response);
    }

    protected static String getFailMessage(Context context, Response response) {
        // Example: a TimeoutError gives state 2 and the timeout text. Any other exception, or
        // none, gives the unknown-error text.
        switch (getErrorState(response)) {
            case ERROR_STATE_NETWORK:
                return context.getString(R.string.http_network_error);
            case ERROR_STATE_TIMEOUT:
                return context.getString(R.string.http_timeout_error);
            default:
                return context.getString(R.string.http_unknown_error);
        }
    }
}
