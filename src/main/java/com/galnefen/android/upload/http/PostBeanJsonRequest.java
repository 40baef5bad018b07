/*
 * A NoHttp request that parses the response body as JSON into the class given at construction,
 * using POST unless another method is passed. A body that fails to parse yields a new default
 * instance instead of an exception.
 */
package com.galnefen.android.upload.http;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;
import com.yanzhenjie.nohttp.rest.StringRequest;

/**
 * 请求并将返回的JSON数据解析为实体类，默认POST方式
 * @param <E>
 */

public class PostBeanJsonRequest<E> extends RestRequest<E> {

    private Class<E> clazz;

    public PostBeanJsonRequest(String url, Class<E> clazz) {
        this(url, RequestMethod.POST, clazz);
    }

    public PostBeanJsonRequest(String url, RequestMethod requestMethod, Class<E> clazz) {
        super(url, requestMethod);
        this.clazz = clazz;
    }

    @Override
    public E parseResponse(Headers responseHeaders, byte[] responseBody) {

        String jsonStr = StringRequest.parseResponseString(responseHeaders, responseBody);
        try {
            KLog.json("接口返回JSON数据:" + jsonStr);
            return JSON.parseObject(jsonStr, clazz);
        } catch (Exception ex) {
            KLog.e("接口返回JSON数据格式错误:" + ex.getMessage());
        }

        // Fallback when parsing throws: a fresh instance from the no-argument constructor, or null
        // if the class cannot be instantiated.
        E t = null;
        try {
            t = clazz.newInstance();
        } catch (Exception e) {
           //没做任何处理，返回t
        }
        return t;
    }
}
