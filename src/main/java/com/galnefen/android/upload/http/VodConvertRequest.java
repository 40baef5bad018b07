/*
 * Asks the processing host to convert an uploaded file. The constructor builds the vodconvert URL,
 * and doRequest posts it through the shared upload queue with VodConvertBean as the response type.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.VodConvertBean;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.net.URLEncoder;

public class VodConvertRequest {
    private static final String URL_FROMAT = "http://%s/multimedia/vodconvert?fileurl=%s&token=%s&context=%s";
    private String url;

    public VodConvertRequest(String processurl, String fileurl, String token, String context) {
        // fileurl and context are URL-encoded so that a character such as & inside them cannot
        // split the query string; for example, "a&b" becomes "a%26b".
        this.url = String.format(URL_FROMAT, processurl, URLEncoder.encode(fileurl), token, URLEncoder.encode(context));
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener listener) {
        Request request = new PostBeanJsonRequest(url, VodConvertBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }
}
