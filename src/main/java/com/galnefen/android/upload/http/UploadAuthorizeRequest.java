/*
 * Requests an upload token by POSTing a JSON body that holds the app id to a fixed authorize
 * endpoint, and parses the reply into UploadAuthorizeBean.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.UploadAuthorizeBean;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAuthorizeRequest {
    private String url;
    private String appid;

    public UploadAuthorizeRequest(String appid) {
        this.appid = appid;
        this.url = "http://media-portal.example/webapi/account/authorize";
        KLog.d("appid:" + appid + " url: " + url);
    }

    public void doRequest(OnResponseListener<UploadAuthorizeBean> listener) {
        PostBeanJsonRequest<UploadAuthorizeBean> request = new PostBeanJsonRequest<UploadAuthorizeBean>(url, UploadAuthorizeBean.class);
        JSONObject json = new JSONObject();
        // If put throws, the exception is only printed and the body is sent without appid.
        try {
            json.put("appid", appid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.setDefineRequestBodyForJson(json);
        // ONLY_REQUEST_NETWORK skips the cache, so every call reaches the server.
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }
}
