/*
 * Receives the queue's request id and the NoHttp response, which is null on failure.
 */
package com.galnefen.android.upload.http;

import com.yanzhenjie.nohttp.rest.Response;

public interface CompletionHandler<T> {
    void complete(final int statudCode, final Response<T> resp);
}
