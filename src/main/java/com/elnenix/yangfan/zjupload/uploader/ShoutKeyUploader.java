/*
 * Uploads an audio file through the direct uploader and, once the upload returns a remote file
 * path, registers that path as the red audio for a given record and activity. The constructor
 * replaces the inherited completion handler, so the registration request follows a successful
 * upload.
 */
package com.elnenix.yangfan.zjupload.uploader;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadDirectBean;
import com.galnefen.android.upload.storage.DirectUploader;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.ArrayList;
import java.util.List;

public class ShoutKeyUploader extends DirectUploader {

    public ShoutKeyUploader(Client httpClient ,
                                 String  recorderKey,
                                 final String zjRecordId,
                                 final String activityId ){

        super(httpClient ,
                recorderKey,
                null);

        // A null response is only logged. An unsuccessful response, or a result without a file
        // path, is ignored, so no registration is sent and no error reaches a caller.
        completionHandler = new CompletionHandler() {
            @Override
            public void complete(int what, Response response) {
                if (response == null) {
                    KLog.i("upload error");
                } else {
                    if (response.isSucceed()) {
                        UploadDirectBean result = (UploadDirectBean) response.get();
                        if(result==null||result.getFilepath()==null) return;
                        requestInteractiveAudio(result.getFilepath() , zjRecordId ,  activityId);
                    }
                }
            }
        };
    }

    /**
     * Sends the uploaded path with the user's token, zjRecordId and activityId. The response is
     * only logged on success and on finish; failures are ignored.
     */
    private void requestInteractiveAudio(String filePath ,
                                         String zjRecordId,
                                         String activityId) {

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createRedAudioUploadRequest();
        List<NameValuePair> requestParams = new ArrayList<>();
        requestParams.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        requestParams.add(new NameValuePair("redAudio", filePath));
        requestParams.add(new NameValuePair("zjRecordId", zjRecordId));
        requestParams.add(new NameValuePair("activityId", activityId));
        HttpRequestManager.addRequestParams(request ,requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {

                KLog.i();

            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {

            }

            @Override
            public void onFinish(int what) {
                KLog.i();
            }
        });
    }
}
