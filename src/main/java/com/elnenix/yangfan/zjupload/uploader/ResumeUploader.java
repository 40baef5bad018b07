/*
 * Uploads a single file in chunks with resume support, sending metadata from a FileRecordBean when
 * the remote file is closed. run restores the offset, opens the file and starts nextTask. Each
 * accepted chunk records the new offset and triggers the next call until the offset equals the
 * size. Then closeFile or finishUpload runs, depending on whether a remote URL is recorded.
 * vodConvert requests a conversion of the uploaded remote URL with the channel and uid from the
 * record, reporting full progress and code 0 on success.
 */
package com.elnenix.yangfan.zjupload.uploader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadWriteFileBean;
import com.galnefen.android.upload.http.bean.VodConvertBean;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.FileRecordBean;
import com.galnefen.android.upload.utils.Tools;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取文件断点 并且可继续上传 可操作取消 暂停
 */

public class ResumeUploader extends BaseResumeUploader implements Runnable {
    private String token;
    /**
     * Persisted state loaded from config.recorder; null when nothing is stored, which makes
     * reaching the end of the file report -1.
     */
    protected FileRecordBean fileRecordBean;

    /**
     * Size comes from the file now and is checked against the recorded size during recovery.
     */
    public ResumeUploader(Client client, Configuration config, File uploadFile, String recoderKey, String token, String key) {
        super(client, config, recoderKey, key);

        this.f = uploadFile;
        this.size = uploadFile.length();
        this.token = token;
    }

    @Override
    public void run() {
        isCancel = false;

        long restoredOffset = recoveryFromRecord();

        try {
            file = new RandomAccessFile(f, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened reports -3 with an empty message.
            completionHandler.complete(recorderKey, -3, "");
            return;
        }

        nextTask(restoredOffset, 0);
    }

    /**
     * Builds extra JSON with channelid and uid and calls client.vodConvert on the recorded remote
     * URL; nothing is sent when fileRecordBean is null. A successful response reports full
     * progress before code 0; a null response reports -1.
     */
    private void vodConvert() {
        CompletionHandler completionHandler = new CompletionHandler() {
            @Override
            public void complete(int code, Response response) {
                if (response != null) {
                    VodConvertBean body = (VodConvertBean)response.get();
                    if (body.isSuccess()) {

                        if (userUploadOpt != null) {
                            userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
                        }
                        ResumeUploader.this.completionHandler.complete(recorderKey, 0, "");

                        return;

                    }
                } else {
                    ResumeUploader.this.completionHandler.complete(recorderKey, -1, "");
                }
            }
        };

        if (fileRecordBean != null) {
            JSONObject extra = new JSONObject();

            try {
                extra.put("channelid", fileRecordBean.getChannelid());
                extra.put("uid", fileRecordBean.getUid());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            client.vodConvert(fileRecordBean.getRemoteurl(), extra.toString(), completionHandler);
        }

    }

    /**
     * The stored offset is kept only when it is non-zero and the recorded size equals the file's
     * current length. Example: offset 1,048,576 with matching size 3,000,000 resumes at 1,048,576,
     * but a size mismatch restarts at 0 while host and cid are still reused.
     */
    private long recoveryFromRecord() {
        long restoredOffset = 0;
        String recoderJson = "";

        if (config.recorder == null) {
            return 0;
        }

        if (fileRecordBean == null) {
            byte[] data = config.recorder.get(recorderKey);
            if (data == null) {
                return 0;
            }

            recoderJson = new String(data);

            fileRecordBean = JSON.parseObject(recoderJson, FileRecordBean.class);
        }

        restoredOffset = fileRecordBean.getOffset();
        long size = fileRecordBean.getSize();
        this.host = fileRecordBean.getHost();
        this.cid  = fileRecordBean.getCid();

        if (restoredOffset == 0 || size != this.size) {
            restoredOffset = 0;
        }

        return restoredOffset;
    }

    /**
     * Sends needtranscode true, type 1 and the record's channel, uid, username, name, address,
     * coordinate, vSubType and timestamp as a JSON string; empty string when no record is loaded.
     */
    @Override
    String getCloseFileContent() {
        String extraInfo = "";
        if (fileRecordBean != null) {
            JSONObject extraInfoJson = new JSONObject();

            try {
                extraInfoJson.put("needtranscode", true);
                extraInfoJson.put("channelid", fileRecordBean.getChannelid());
                extraInfoJson.put("uid", fileRecordBean.getUid());
                extraInfoJson.put("username", fileRecordBean.getUsername());
                extraInfoJson.put("name", fileRecordBean.getName());
                extraInfoJson.put("address", fileRecordBean.getAddress());
                extraInfoJson.put("coordinate", fileRecordBean.getCoordinate());
                extraInfoJson.put("type", 1);
                extraInfoJson.put("vSubType", fileRecordBean.getvSubType());

                extraInfoJson.put("timestamp", fileRecordBean.getTimestamp());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            extraInfo = extraInfoJson.toString();
        }

        return  extraInfo;
    }

    /**
     * Each call reports cancellation (-4 when deleted, else -2) or creates the remote file when
     * host or cid is empty. At offset equal to size it ends the file. Otherwise it sends one chunk
     * whose callback continues at offset plus bytes written.
     */
    @Override
    void nextTask(final long offset, final int retried) {
        if (isCancelled()) {
            if (isDeleted()) {
                completionHandler.complete(recorderKey, -4, "");
            } else {
                completionHandler.complete(recorderKey, -2, "");
            }

            return;
        }

        // 创建分片上传
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(cid)) {
            createFile();
            return;
        }

        if (offset == size) {
            // 当前片编号等于分片数的时候上传整个文件结束。
            if (fileRecordBean != null) {
                // With a remote URL in the record the upload is finished; without one closeFile
                // runs instead.
                if (!TextUtils.isEmpty(fileRecordBean.getRemoteurl())) {
                    finishUpload();
                } else {
                    closeFile();
                }
            } else {
                KLog.d("fileRecordBean null");
                completionHandler.complete(recorderKey, -1, "");
            }

            return;
        }

        int chunkLength = 0;
        // 分片大小
        final int bytewritten = chunkLength = calcPutSize(offset);

        // This local handler hides the field of the same name, so failures go through
        // ResumeUploader.this.
        CompletionHandler completionHandler = new CompletionHandler() {
            @Override
            public void complete(int code, Response response) {
                if (response != null) {
                    UploadWriteFileBean body = (UploadWriteFileBean)response.get();
                    if (body.isSuccess()) {
                        long corretOffset = offset + bytewritten;
                        // record receives the new offset before nextTask asks for the following
                        // chunk.
                        record(corretOffset);
                        nextTask(offset + bytewritten, retried);

                        // Example: offset 1,048,576 plus 524,288 written of 3,145,728 gives 0.5.
                        double percent = (double) (offset + bytewritten) / (double) size;

                        KLog.i("bytewritten: " + bytewritten + "  percent: " + percent);

                        if (userUploadOpt != null) {
                            long curtTimePoint = System.currentTimeMillis();

                            long detlaTime = curtTimePoint - uploadLastTimePoint;


                            long currentlySend = (long) (size * percent);
                            long offsetUploaded = currentlySend - uploadLastOffset;


                            // Updates within 100 ms of the last reported one are skipped, and the
                            // speed baseline moves only when one is reported.
                            if(detlaTime <= 100) {
                                return;
                            } else {
                                KLog.i("de");
                                String speedStr = Tools.formatSpeed(offsetUploaded, detlaTime);

                                uploadLastTimePoint = curtTimePoint;
                                uploadLastOffset = currentlySend;

                                userUploadOpt.progressHandler.progress(recorderKey, speedStr, percent);
                            }
                        }

                    } else {
                        ResumeUploader.this.completionHandler.complete(recorderKey, -1, body.getDesc());
                    }

                } else {
                    //response is null
                    ResumeUploader.this.completionHandler.complete(recorderKey, -1, "");
                }
            }

        };
        // 上传一个分片
        putChunk(host, cid, offset, chunkLength, completionHandler);
    }

    @Override
    BaseFileRecordBean getFileRecordBean() {
        return fileRecordBean;
    }
}
