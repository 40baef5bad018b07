/*
 * Builds the URL that closes a slice upload on a given host, sends it as a GET and parses the JSON
 * reply into UploadCloseFileBean. One constructor adds a callback parameter and the other leaves
 * it out.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.UploadCloseFileBean;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.net.URLEncoder;

public class UploadCloseFileRequest {

    private final static String URL_FORMAT = "http://%s/filesliceupload?method=close&filename=%s&cid=%s&token=%s&context=%s&callback=%s";

    private final static String URL_NOCALLBACK_FORMAT = "http://%s/filesliceupload?method=close&filename=%s&cid=%s&token=%s&context=%s";

    private String url;

    public UploadCloseFileRequest(String host, String fileName, String cid, String token, String context, String callback) {
        // fileName, context and callback are encoded with the single-argument URLEncoder.encode,
        // which uses the platform default charset; host, cid and token go in unchanged.
        url = String.format(URL_FORMAT, host, URLEncoder.encode(fileName), cid, token, URLEncoder.encode(context), URLEncoder.encode(callback));
        // The logged copy masks the token as *** and shows fileName unencoded.
        KLog.d("url: " + String.format(URL_FORMAT, host, fileName, cid, "***", URLEncoder.encode(context), URLEncoder.encode(callback)));
    }

    public UploadCloseFileRequest(String host, String fileName, String cid, String token, String context) {
        url = String.format(URL_NOCALLBACK_FORMAT, host, URLEncoder.encode(fileName), cid, token, URLEncoder.encode(context));
        KLog.d("url: " + String.format(URL_NOCALLBACK_FORMAT, host, fileName, cid, "***", URLEncoder.encode(context)));
    }

    public void doRequest(final OnResponseListener<UploadCloseFileBean> listener) {

        // PostBeanJsonRequest is used here for its JSON parsing, with the method set to GET.
        Request<UploadCloseFileBean> request = new PostBeanJsonRequest<UploadCloseFileBean>(url, RequestMethod.GET, UploadCloseFileBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        request.setConnectTimeout(30 * 1000);
        request.setReadTimeout(20 * 1000);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }

}
