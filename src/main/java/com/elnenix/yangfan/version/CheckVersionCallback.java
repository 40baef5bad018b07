package com.elnenix.yangfan.version;

import org.json.JSONObject;

/**
 * Version-check result: onSuccess gets the parsed JSON, onFail a message and a retry flag.
 */
public interface CheckVersionCallback {
    /**
     * 检查版本信息成功
     *
     * @param msg     检查成功消息字
     * @param obj     检查成功返回对象
     */
    void onSuccess(String msg, JSONObject obj);

    /**
     * 检查版本信息失败
     *
     * @param msg     检查失败消息字
     */
    void onFail(String msg, boolean canRetry);
}
