/*
 * NoHttp request whose body is decoded to text by StringRequest's helper, logged, and parsed by
 * fastjson into the class given at construction. The two-argument constructor uses GET. A body
 * that fails to parse is logged and gives a null result instead of an error.
 */
package com.galnefen.android.http;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * 请求并将返回的JSON数据解析为实体类，默认GET方式；数据格式不符时结果为null
 * @param <T>
 */
public class BeanJsonRequest<T> extends RestRequest<T> {

    private final Class<T> clazz;

    public BeanJsonRequest(String url, Class<T> clazz) {
        this(url, RequestMethod.GET, clazz);
    }

    public BeanJsonRequest(String url, RequestMethod requestMethod, Class<T> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) {
        String jsonStr = StringRequest.parseResponseString(responseHeaders, responseBody);
        try {
            // KLog.json only reformats the text for the log. The raw text is what gets parsed on
            // the next line.
            KLog.json(jsonStr);
            return JSON.parseObject(jsonStr, clazz);
        } catch (Exception ex) {
            KLog.e("接口返回JSON数据格式错误:" + ex.getMessage());
            return null;
        }
    }
}
