/*
 * Drives a file upload service over NoHttp. init obtains a token with an authorize request and
 * then fetches the upload URL; each other public method builds one request object, enqueues it and
 * forwards the result to a CompletionHandler. The token and URLs are read from fields at call
 * time, so createFile and directUpload use the constructor values unless init's requests have
 * already finished. Results arrive asynchronously in listener callbacks, and a failed request
 * reaches the handler with a null response. Both init steps also copy their results into
 * UploadConstans for other classes.
 */
package com.galnefen.android.upload.http;

import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.common.UploadConstans;
import com.galnefen.android.upload.http.bean.GetFileConfigBean;
import com.galnefen.android.upload.http.bean.UploadAuthorizeBean;
import com.galnefen.android.upload.http.bean.UploadCloseFileBean;
import com.galnefen.android.upload.http.bean.UploadCreateFileBean;
import com.galnefen.android.upload.http.bean.UploadDirectBean;
import com.yanzhenjie.nohttp.OnUploadListener;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * An Upload Client Class
 */

public final class Client {

    /**
     * These start as the constructor values; init overwrites token and fileuploadurl, while
     * fileprocessurl keeps the constructor value.
     */
    private String token;
    private String fileuploadurl;
    private String fileprocessurl;

    private String appid;

    /**
     * Set by init and cleared when the authorize request fails or the config request finishes.
     */
    private boolean isIniting = false;

    public Client(String appid, String token, String uploadUrl, String processUrl) {
        this.appid = appid;
        this.token = token;
        fileuploadurl = uploadUrl;
        fileprocessurl = processUrl;

    }

    /**
     * Starts two-step setup: authorize with UploadConstans.APPID, then on success request the file
     * config with the new token. The method returns at once, and the results show up later in the
     * fields.
     */
    public void init(){
        isIniting = true;
        KLog.i();
        UploadAuthorizeRequest request = new UploadAuthorizeRequest(UploadConstans.APPID);
        request.doRequest(new OnResponseListener<UploadAuthorizeBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<UploadAuthorizeBean> response) {
                UploadAuthorizeBean bean = response.get();
                // A parsed reply that is not successful ends the chain here, without calling
                // getUploadConfig.
                if (bean.isSuccess()){
                    KLog.i("token received");
                    token = bean.getToken();
                    UploadConstans.setToken(token);
                    // The config request is chained from here, so it carries the freshly issued
                    // token.
                    getUploadConfig(token);
                }
            }
            @Override
            public void onFailed(int what, Response<UploadAuthorizeBean> response) {
                KLog.i("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
                isIniting = false;
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    private void getUploadConfig(String token){
        GetFileConfigRequest request = new GetFileConfigRequest(token);
        request.doRequest(new OnResponseListener<GetFileConfigBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<GetFileConfigBean> response) {
                GetFileConfigBean bean = response.get();

                // Only a successful reply replaces the upload URL; otherwise the previous value
                // stays.
                if (bean.isSuccess()){
                    KLog.i(bean.getFileUploadUrl());
                    UploadConstans.setFileuploadurl(bean.getFileUploadUrl());
                    fileuploadurl = bean.getFileUploadUrl();
                }
            }

            @Override
            public void onFailed(int what, Response<GetFileConfigBean> response) {
                KLog.i("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
            }

            @Override
            public void onFinish(int what) {
                // onFinish runs after both success and failure, so setup is marked over in either
                // case.
                isIniting = false;
            }
        });
    }

    /**
     * Asks the host in fileuploadurl to open a named slice upload; the handler gets the NoHttp
     * response, whose body is parsed into UploadCreateFileBean.
     */
    public void createFile(String fileName, final CompletionHandler completionHandler){
        UploadCreateFileRequest request = new UploadCreateFileRequest(fileuploadurl, fileName, token);
        request.doRequest(new OnResponseListener<UploadCreateFileBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<UploadCreateFileBean> response) {
                if (completionHandler != null) {
                    // what is the queue's request id, which UploadCreateFileRequest enqueues as 0;
                    // it is not an HTTP status.
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<UploadCreateFileBean> response) {
                KLog.i("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    // Failure goes through the same callback with a null response, so handlers
                    // must check for null before reading it.
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Closes a slice upload on the given host, passing cid and context through unchanged; it uses
     * the constructor without a callback, so the close URL carries no callback parameter.
     */
    public void closeFile(String host, String fileName, String cid, String context, final CompletionHandler completionHandler){
        UploadCloseFileRequest request = new UploadCloseFileRequest(host, fileName, cid, token, context);
        request.doRequest(new OnResponseListener<UploadCloseFileBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<UploadCloseFileBean> response) {
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<UploadCloseFileBean> response) {
                KLog.i("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {
                KLog.i();
            }
        });
    }



    /**
     * Sends one slice read from inputStream to the given host under the current token; the
     * response is passed on as an untyped Response.
     */
    public void writeFile(String host, String fileName, String cid, InputStream inputStream, String context, final CompletionHandler completionHandler){
        UploadWriteFileRequest request = new UploadWriteFileRequest(inputStream, host, fileName, cid, token, context);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Asks fileprocessurl, which only the constructor sets, to convert fileName, passing callback
     * along with the current token.
     */
    public void vodConvert(String fileName, String callback, final CompletionHandler completionHandler){
        VodConvertRequest request = new VodConvertRequest(fileprocessurl, fileName, token, callback);
        request.doRequest(new OnResponseListener() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                KLog.i();
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                KLog.i("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Uploads a whole file in one multipart request and returns the request object so the caller
     * can cancel it; upload progress goes to onUploadListener when one is given.
     */
    public UploadDirectRequest directUpload(String filepath, final CompletionHandler completionHandler, OnUploadListener onUploadListener){
        UploadDirectRequest request = new UploadDirectRequest(filepath, fileuploadurl, token, onUploadListener);
        request.doRequest(new OnResponseListener<UploadDirectBean>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<UploadDirectBean> response) {
                if (completionHandler != null) {
                    completionHandler.complete(what, response);
                }
            }

            @Override
            public void onFailed(int what, Response<UploadDirectBean> response) {
                KLog.i("http request failed, " + BaseHttpResponseHandler.getResponseLog(response));
                if (completionHandler != null) {
                    completionHandler.complete(what, null);
                }
            }

            @Override
            public void onFinish(int what) {

            }
        });

        return request;
    }


    /**
     * Parses contentRange as "start-end" with both ends inclusive: "100-199" gives offset 100 and
     * size 100. A range that does not split into exactly two parts returns null, and a null range
     * leaves offset and size at 0, which yields an empty stream. A non-numeric bound throws
     * NumberFormatException out of the method.
     */
    private InputStream getFileInputStream(String filePath, String contentRange){
        int offset = 0;
        int size = 0;
        if (contentRange != null){
            String[] range = contentRange.split("-");

            if (range.length != 2){
                return null;
            }

            offset = Integer.valueOf(range[0]);
            int end = Integer.valueOf(range[1]);
            size = end - offset + 1;
            KLog.i(String.format("offset = %s,size = %s", offset, size));
        }



        RandomAccessFile file = null;
        try {

            file = new RandomAccessFile("/storage/emulated/0/MediaPlayerCoreAndroid.txt", "rw");
            KLog.i("file length:" + file.length());
            // Reads size bytes starting at offset into a buffer; a short read leaves the end of
            // the buffer as zeros.
            file.seek(offset);
            byte[] tmp = new byte[size];
            file.read(tmp);

            return new ByteArrayInputStream(tmp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return null;
    }
}
