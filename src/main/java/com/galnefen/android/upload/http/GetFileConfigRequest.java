/*
 * Fetches the upload service configuration from a URL built from the token, always over the
 * network, and parses the JSON reply into GetFileConfigBean.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.upload.http.bean.GetFileConfigBean;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

public class GetFileConfigRequest {

    private final static String URL_FORMAT = "http://media-portal.example/webapi/config/getfileconfig?token=%s";

    private String url;

    public GetFileConfigRequest(String token) {
        // The token is placed into the query string as is, with no URL encoding.
        url = String.format(URL_FORMAT, token);
    }

    public void doRequest(OnResponseListener<GetFileConfigBean> listener) {
        Request<GetFileConfigBean> request = new BeanJsonRequest<GetFileConfigBean>(url, GetFileConfigBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }

}
