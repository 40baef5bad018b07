// Stands in for NoHttp (com.yanzhenjie.nohttp, not served): what a request brought back.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public class Response<T> {
    private final Request<T> request;
    private final int responseCode;
    private final Headers headers;
    private final T result;
    private final Exception exception;

    public Response(Request<T> request, int responseCode, Headers headers, T result, Exception exception) {
        this.request = request;
        this.responseCode = responseCode;
        this.headers = headers == null ? new Headers() : headers;
        this.result = result;
        this.exception = exception;
    }

    public Request<T> request() {
        return request;
    }

    /** The tag of the request this answers. */
    public Object getTag() {
        return request.getTag();
    }

    /** HTTP status, or -1 when no reply came. */
    public int responseCode() {
        return responseCode;
    }

    public Headers getHeaders() {
        return headers;
    }

    public boolean isSucceed() {
        return exception == null;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
