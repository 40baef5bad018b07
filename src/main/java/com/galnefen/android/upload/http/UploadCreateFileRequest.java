/*
 * Opens a slice upload for a file name on a given host and parses the JSON reply into
 * UploadCreateFileBean.
 */
package com.galnefen.android.upload.http;

import android.net.Uri;

import com.galnefen.android.http.BeanJsonRequest;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.UploadCreateFileBean;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

public class UploadCreateFileRequest {

    private final static String URL_FROMAT = "http://%s/filesliceupload?method=create&filename=%s&token=%s";

    private String url;

    public UploadCreateFileRequest(String host, String fileName, String token) {
        // Only the file name is encoded, with Uri.encode, which writes a space as %20; host and
        // token are inserted unchanged, and the log line hides the token.
        url = String.format(URL_FROMAT, host, Uri.encode(fileName), token);
        KLog.d("url: " + String.format(URL_FROMAT, host, fileName, "***"));
    }

    public void doRequest(OnResponseListener<UploadCreateFileBean> listener){
        Request<UploadCreateFileBean> request = new BeanJsonRequest<UploadCreateFileBean>(url, UploadCreateFileBean.class);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }

}
