/*
 * Uploads a scoop post and its attachment files in resumable steps, keeping progress in a JSON
 * record stored under recorderKey in the configured recorder. run() restores that record, then
 * either submits the post at once or reopens the current attachment and enters nextTask. nextTask
 * works as a state machine: it creates the post when no scoopId is stored, creates a remote file
 * when host or cid is missing, sends chunks until the offset reaches the file size, closes the
 * file, and then moves index on to the next attachment. Results go to completionHandler.complete,
 * with 0 for success and negative codes otherwise.
 */
package com.elnenix.yangfan.zjupload.uploader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadWriteFileBean;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;
import com.galnefen.android.upload.storage.persistent.ScoopFileRecordBean;
import com.galnefen.android.upload.utils.Tools;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.CreateScoopRespBean;
import com.elnenix.yangfan.http.bean.ScoopAttachListBean;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoopResumeUploader extends BaseResumeUploader  implements  Runnable {
    //更新附件进度相关变量
    private ArrayList<ScoopActtachBean> attachlist;
    private int index = 0;//附件index
    /**
     * In-memory copy of the persisted record; it is changed here and written back as JSON, so a
     * later run resumes from the same attachment, offset, host and cid.
     */
    private ScoopFileRecordBean fileRecordBean;
    /**
     * Local path of the attachment being uploaded, taken from that attachment's playUrl.
     */
    private String filepath;



    public ScoopResumeUploader(com.galnefen.android.upload.http.Client httpClient,
                               Configuration config,
                               String recorderKey,
                               String uploadFileFullPath){
        super(httpClient,config,recorderKey,uploadFileFullPath);
    }

    @Override
    public void run() {
        // Clears any earlier cancellation so a restarted run can go on; nextTask checks this flag
        // before every step.
        isCancel = false;

        // A result of -1 means the record lists no attachments, so only the post itself has to be
        // submitted.
        long uploadedOffset = this.recoveryFromRecord();
        // A missing record, or a post with neither text content nor attachments, has nothing to
        // upload and ends with -3.
        if(fileRecordBean == null || (TextUtils.isEmpty(fileRecordBean.getContent())&&uploadedOffset==-1)){
			KLog.d("fileRecordBean invid");
            completionHandler.complete(this.recorderKey, -3,  "");
            return;
        }
        if(uploadedOffset==-1){
            // With no attachments the post is created straight away, and its success handler
            // completes the task.
            requestCreateSubmitScoop();
        }else {
            try {
                // The current attachment is opened read-only before chunks are sent from the
                // restored offset; a missing file ends the task with -3.
                file = new RandomAccessFile(f, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                completionHandler.complete(this.recorderKey,-3,  "");
                return;
            }
            this.nextTask(uploadedOffset,0);
        }

    }



    /**
     * Rebuilds uploader state from the stored record and returns the byte offset to resume from.
     * The record is parsed only while fileRecordBean is null, so later runs reuse it. Returns 0
     * when there is no recorder or no stored record, and -1 when the record lists no attachments.
     * When no file path was stored yet, the attachment at index is chosen and the offset restarts
     * at 0; a stored size of 0 is replaced by the local file length.
     */
    private long recoveryFromRecord(){
        if(config.recorder==null){
            return 0;
        }

        if(fileRecordBean==null){
            byte[] rec = config.recorder.get(recorderKey);
            if(rec==null){
                return 0;
            }

            fileRecordBean = JSON.parseObject( new String(rec) , ScoopFileRecordBean.class );
        }

        attachlist = fileRecordBean.getAttachlist();
        index = fileRecordBean.getIndex();
        filepath = fileRecordBean.getFilepath();
        if(attachlist==null||attachlist.size()==0){
            return -1;
        }
        long uploadedOffset = fileRecordBean.getOffset();
        this.size = fileRecordBean.getSize();
        host = fileRecordBean.getHost();
        cid = fileRecordBean.getCid();
        if(TextUtils.isEmpty(filepath)){
            filepath = attachlist.get(index ).getPlayUrl();
            fileRecordBean.setFilepath(filepath);
            uploadedOffset =  0;
        }

        this.f = new File(filepath);
        if(this.size==0){
            this.size = f.length();
            fileRecordBean.setSize(this.size);
        }
        return uploadedOffset;
    }


    /**
     * Summarises attachments as a JSON array with one entry for each of the subtypes "91", "92"
     * and "93" that occurs, each with its count, in that order; other subtypes are not counted,
     * and an empty list yields "". For subtypes 91, 93, 91 the array has two entries: 91 with
     * count 2, then 93 with count 1.
     */
    private String getAttachListData() {
        if (this.attachlist == null || this.attachlist.size() <= 0) {
            return "";
        }

        List<ScoopAttachListBean> listBean = new ArrayList<>();
        int counta = 0;
        int countB = 0;
        int countC = 0;
        for (ScoopActtachBean attachBean : attachlist) {
            switch (attachBean.getvSubType()) {
                case "91":
                    counta++;
                    break;
                case "92":
                    countB++;
                    break;
                case "93":
                    countC++;
                    break;
            }
        }
        if (counta != 0) {
            ScoopAttachListBean attachListBeanA = new ScoopAttachListBean();
            attachListBeanA.setvSubType("91");
            attachListBeanA.setCount(counta);
            listBean.add(attachListBeanA);
        }
        if (countB != 0) {
            ScoopAttachListBean attachListBeanB = new ScoopAttachListBean();
            attachListBeanB.setvSubType("92");
            attachListBeanB.setCount(countB);
            listBean.add(attachListBeanB);
        }
        if (countC != 0) {
            ScoopAttachListBean attachListBeanC = new ScoopAttachListBean();
            attachListBeanC.setvSubType("93");
            attachListBeanC.setCount(countC);
            listBean.add(attachListBeanC);
        }
        return JSON.toJSONString(listBean);
    }

    /**
     * Sends the post text, contact fields and attachment summary to create the scoop on the
     * server. On success the returned scoopId and createDate are saved, and the upload either ends
     * at once (no attachments: progress 1.0, then code 0) or starts the first attachment. A
     * missing data payload or a rejected state gives -1, a blacklisted state -4, and an invalid
     * token -5 with the server message.
     */
    private void requestCreateSubmitScoop() {
        String token = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSubmitScoop();
        List<NameValuePair> requestParams = new ArrayList<>();

        requestParams.add(new NameValuePair("token", token));
        requestParams.add(new NameValuePair("content", fileRecordBean.getContent()));
        requestParams.add(new NameValuePair("phone", fileRecordBean.getPhone()));
        requestParams.add(new NameValuePair("address", fileRecordBean.getAddress()));
        requestParams.add(new NameValuePair("coordinate", fileRecordBean.getCoordinate()));
        requestParams.add(new NameValuePair("attachList", getAttachListData()));
        HttpRequestManager.addRequestParams(request ,requestParams);
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
				KLog.d("start http request:"+what);
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
				KLog.d("http request succeed:what="+what+"\n response="+response);
                BaseRespBean respBean = response.get();
                if (respBean.isSuccess()) {
                    CreateScoopRespBean data = respBean.parseData(CreateScoopRespBean.class);
                    if (data != null) {
                        recordId(data.getScoopId() , data.getCreateDate() );
                        if(attachlist==null || attachlist.size()==0) {
                            if(userUploadOpt!=null)  userUploadOpt.progressHandler.progress(recorderKey ,  "0",1.0);
                            completionHandler.complete(recorderKey, 0, "");
                        }
                        else {
                            // Starts the first attachment from offset 0 with a retry count of 0.
                            nextTask(0,0);
                        }
                    } else {
                        completionHandler.complete(recorderKey, -1, "");
                    }
                } else if (HttpResponseHandler.checkInBlackList(AppApplication.getApp().getApplicationContext() ,
                        respBean.getState())) {
                    completionHandler.complete(recorderKey, -4 , "");
                } else if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState())) {
                    completionHandler.complete(recorderKey, -5 , respBean.getMessage());
                } else {
                    completionHandler.complete(recorderKey, -1, respBean.getMessage());
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                // Every transport failure reports -1; error state 1 picks the network message, 2
                // the timeout message, and any other state the generic one.
                int state = BaseHttpResponseHandler.getErrorState(response);
                String error = CommonUtil.getResourceString(R.string.http_unknown_error);
                if (state == 1) {
                    error = CommonUtil.getResourceString(R.string.http_network_error);
                } else if (state == 2) {
                    error = CommonUtil.getResourceString(R.string.http_timeout_error);
                }
                completionHandler.complete(recorderKey ,  -1, error);
            }

            @Override
            public void onFinish(int what) {
				KLog.d("finish http request:"+what);
            }
        });
    }
    /**
     * Saves the scoop identity, so a resumed run skips post creation, since nextTask only calls
     * requestCreateSubmitScoop while scoopId is empty. Without a recorder nothing is stored.
     */
    private void recordId(String scoopId, String createDate) {
        if (config.recorder == null) {
            return;
        }
        if(fileRecordBean!=null) {
            fileRecordBean.setScoopId(scoopId);
            fileRecordBean.setCreateDate(createDate);
            KLog.d(JSON.toJSONString(fileRecordBean ));
            config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean ).getBytes());
        }
    }

    /**
     * Moves to the next attachment and returns true, or returns false when there is none.
     * Switching resets everything tied to the previous remote file: host and cid become null so
     * nextTask creates a new one, remoteurl is cleared so the end-of-file step closes again, the
     * offset restarts at 0, and size is re-read from the new file. The updated record is saved
     * before returning.
     */
    private boolean needContinue() {
        KLog.d("attachlist.size : "+attachlist.size()+"    index:"+index);
        boolean result = false;
        // index is pre-incremented inside the check, so it advances before the bound is compared;
        // with 3 attachments and index 1 it becomes 2, and 3 > 2 holds.
        if (attachlist != null && attachlist.size() > ++index) {
            filepath = attachlist.get(index ).getPlayUrl();
            f = new File(filepath);


            fileRecordBean.setIndex(index);
            fileRecordBean.setFilepath(filepath);
            host = null;
            cid = null;
            this.size = f.length();
            fileRecordBean.setOffset(0L);
            fileRecordBean.setSize(this.size);
            fileRecordBean.setHost(host);
            fileRecordBean.setCid(cid);
            fileRecordBean.setRemoteurl(null);
            KLog.d(JSON.toJSONString(fileRecordBean ));
            config.recorder.set(recorderKey, JSON.toJSONString(fileRecordBean ).getBytes());
            // Speed tracking restarts, so the first progress report for the new file measures from
            // its start.
            uploadLastTimePoint = 0;
            uploadLastOffset = 0;
            result =  true;
        }
        KLog.d("result: "+result);
        return result;
    }

    @Override
    String getCloseFileContent() {
        if (fileRecordBean == null) return "";
        String timeStamp = String.valueOf(System.currentTimeMillis());
        boolean usewatermark = false;
        boolean needtranscode = !fileRecordBean.getAttachlist().get(index).getvSubType().equals ("93");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("usewatermark", usewatermark);
            jsonObject.put("needtranscode", needtranscode);
            jsonObject.put("uid", fileRecordBean.getUid());
            jsonObject.put("vSubType", attachlist.get(index).getvSubType());
            jsonObject.put("timestamp", timeStamp);
            jsonObject.put("scoopId", fileRecordBean.getScoopId());
            jsonObject.put("type", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    BaseFileRecordBean getFileRecordBean() {
        return fileRecordBean;
    }

    @Override
    void nextTask(long uploadedOffset  , int retried) {
        if (isCancelled()) {
            if(isDeleted()){
                completionHandler.complete(recorderKey, -4,  "");
            }else {
                completionHandler.complete(recorderKey, -2, "");
            }
            return;
        }

        if (TextUtils.isEmpty(fileRecordBean.getScoopId())) {
            requestCreateSubmitScoop();
        } else if (TextUtils.isEmpty(host)  ||  TextUtils.isEmpty(cid)) {
            this.createFile();
        } else if (uploadedOffset == this.size) {
            //end block
            if(fileRecordBean!=null && !TextUtils.isEmpty(fileRecordBean.getRemoteurl())){
                //单个文件 上传完成
                if(needContinue()) {
                    try {
                        // A set remoteurl means the finished file was closed, so the next
                        // attachment is opened read-only and sent from offset 0; a missing file
                        // ends with -3 and the exception message.
                        file = new RandomAccessFile(f, "r");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        completionHandler.complete(recorderKey,-3, e.getMessage());
                        return;
                    }

                    this.nextTask(0,0);
                }else{
                    // After the last attachment, final progress 1.0 is reported before completing
                    // with 0.
                    if(userUploadOpt!=null)  userUploadOpt.progressHandler.progress(recorderKey ,  "0",1.0);
                    completionHandler.complete(recorderKey, 0,  "");
                }
            }else{
                // An empty remoteurl means the fully sent file still has to be closed on the
                // server.
                this.closeFile();
            }

        } else {

            // The chunk length for this offset comes from calcPutSize.
            final int chunkSize = calcPutSize(uploadedOffset);

            CompletionHandler compH = new CompletionHandler() {
                @Override
                public void complete(int what, Response response) {

                    if (response != null) {
                        if (((UploadWriteFileBean) response.get()).isSuccess()) {
                            // The new offset is saved before the next chunk is requested, so a
                            // restart resumes after the chunk just confirmed; the retry count is
                            // passed on unchanged.
                            record(uploadedOffset + chunkSize);
                            nextTask(uploadedOffset + chunkSize , retried );

                            // Example: size 1000, offset 400 and chunk 200 give a percent of 0.6.
                            double percent = (double) (uploadedOffset + chunkSize) / size;
                            KLog.i("bytewritten: " + chunkSize + "  percent: " + percent);
                            if(userUploadOpt!=null) {

                                long curr = System.currentTimeMillis();
                                long timeDelta = curr - uploadLastTimePoint;
                                long byteDelta = (long) (size * percent) - uploadLastOffset;
                                // Reports are limited to one per 100 ms; this return only leaves
                                // the callback, after nextTask has already run. Skipped reports
                                // leave the last time and offset untouched, so the next report
                                // covers the bytes gathered since then: 300 bytes over 250 ms give
                                // a speed formatted from 300 and 250.
                                if (timeDelta <= 100) return;
                                KLog.i("de");
                                String speed = Tools.formatSpeed(byteDelta, timeDelta);
                                uploadLastTimePoint = curr;
                                uploadLastOffset = (long) (size * percent);
                                // index tells the listener which attachment this percent belongs
                                // to.
                                userUploadOpt.progressHandler.multiProgress(recorderKey,  speed , percent , index );
                            }

                        } else {
                            // A rejected chunk or a missing response ends the upload with -1; no
                            // retry is made here.
                            completionHandler.complete(recorderKey, -1, "");
                        }

                    } else {
                        completionHandler.complete(recorderKey, -1, "");
                    }
                }
            };

            putChunk(this.host, this.cid, uploadedOffset, chunkSize, compH);
        }


    }



}
