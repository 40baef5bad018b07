/*
 * Gives upload requests one process-wide queue. getInstance lazily builds a single shared manager,
 * and the request classes in this package pass their NoHttp requests to addToRequestQueue, which
 * forwards them unchanged to the base manager's queue.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.http.BaseHttpRequestManager;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

public class UploadHttpRequestManager extends BaseHttpRequestManager {
    /**
     * volatile so a thread that skips the lock in getInstance still sees a fully built instance.
     */
    private static volatile UploadHttpRequestManager httpRequestManager;

    public static UploadHttpRequestManager getInstance() {
        if (httpRequestManager == null) {
            synchronized (UploadHttpRequestManager.class) {
                if (httpRequestManager == null) {
                    httpRequestManager = new UploadHttpRequestManager();
                }
            }
        }

        return httpRequestManager;
    }

    @Override
    protected String getTag() {
        return "upload";
    }

    public <T> void addToRequestQueue(int what, Request<T> request, OnResponseListener<T> onResponseListener) {
        addToHttpRequestQueue(what, request, onResponseListener);
    }
}
