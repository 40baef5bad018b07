/*
 * Uploads one slice of a file. The constructor fills the write URL from host, cid, range and
 * token, and doRequest posts the stream as a form part through the shared upload queue, with
 * UploadWriteFileBean as the response type.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.bean.UploadWriteFileBean;
import com.yanzhenjie.nohttp.InputStreamBinary;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.InputStream;

public class UploadWriteFileRequest {
    private static final String URL_FORMAT = "http://%s/filesliceupload?method=write&cid=%s&range=%s&token=%s";
    private String url;
    private InputStream inputStream;
    private String fileName;

    public UploadWriteFileRequest(InputStream inputStream, String uploadurl, String cId, String range, String token, String filename) {
        this.url = String.format(URL_FORMAT, uploadurl, cId, range, token);
        this.inputStream = inputStream;
        this.fileName = filename;
        KLog.d("url: " + url);
    }

    public void doRequest(OnResponseListener listener) {
        Request request = new PostBeanJsonRequest(url, UploadWriteFileBean.class);
        // The stream is sent under the form field name "filename" and labelled with fileName.
        request.add("filename", new InputStreamBinary(inputStream, fileName));
        request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // The connect timeout is 60 × 1000 = 60000 ms and the read timeout is 40 × 1000 = 40000
        // ms.
        request.setConnectTimeout(60 * 1000);
        request.setReadTimeout(40 * 1000);
        UploadHttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
    }
}
