/*
 * Uploads a whole file from a path to a host in one POST, sending it as the multipart part named
 * "file". The request is kept so it can be cancelled, and progress goes to an optional NoHttp
 * upload listener.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.UploadDirectBean;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;

public class UploadDirectRequest {

    private final static String URL_FORMAT = "http://%s/fileupload?token=%s";

    private String url;
    private String filepath;
    private Request<UploadDirectBean> request;
    private OnUploadListener onUploadListener;

    /**
     * Before doRequest the request field is null, so cancel does nothing.
     */
    public void cancel(){
        if (request != null){
            request.cancel();
        }
    }


    /**
     * The first argument is a file path; the token goes into the URL unencoded and is masked in
     * the log.
     */
    public UploadDirectRequest(String filename, String host , String token, OnUploadListener onUploadListener) {
        url = String.format(URL_FORMAT, host, token);
        this.filepath = filename;
        KLog.d("url: " + String.format(URL_FORMAT, host, "***"));
        this.onUploadListener = onUploadListener;
    }

    public void doRequest(OnResponseListener<UploadDirectBean> listener){
        request = new PostBeanJsonRequest<UploadDirectBean>(url, UploadDirectBean.class);
        FileBinary fileBinary = new FileBinary(new File(filepath));

        if (onUploadListener != null){
            // The listener is registered with id 0, so its progress callbacks carry 0.
            fileBinary.setUploadListener(0, onUploadListener);
        }
        request.add("file", fileBinary);
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }
}
