// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): a request whose reply body a subclass
// turns into a T in parseResponse.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.BasicRequest;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

public abstract class Request<T> extends BasicRequest {
    private CacheMode cacheMode = CacheMode.ONLY_REQUEST_NETWORK;
    private String cacheKey;
    private Object tag;

    protected Request(String url, RequestMethod method) {
        super(url, method);
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /** The key set with setCacheKey, else the URL. */
    public String getCacheKey() {
        return cacheKey == null ? url() : cacheKey;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Runs on the queue's worker thread. */
    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;
}
