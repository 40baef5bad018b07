/*
 * NoHttp request that decodes the body to text and parses it with fastjson into a generic
 * JSONObject, for answers read field by field without an entity class. Unlike BeanJsonRequest it
 * does not log the body, and it needs the request method in its constructor.
 */
package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * 请求并将返回数据解析为JSONObject；数据不是JSON对象时结果为null
 */
public class GalnefenJsonRequest extends RestRequest<JSONObject> {

    public GalnefenJsonRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    @Override
    public JSONObject parseResponse(Headers responseHeaders, byte[] responseBody) {
        String jsonStr = StringRequest.parseResponseString(responseHeaders, responseBody);
        try {
            // Malformed text, or JSON that fails to parse as an object, throws inside fastjson.
            // The catch logs the error and returns null.
            return JSON.parseObject(jsonStr);
        } catch (Exception ex) {
            KLog.e("接口返回JSON数据格式错误:" + ex.getMessage());
            return null;
        }
    }
}
