/*
 * Uploads a single file in chunks, resuming from a NormalFileRecordBean stored in config.recorder
 * when the stored size still matches the file. run restores the offset, opens the file and calls
 * nextTask. nextTask sends one chunk per call and continues from each chunk's completion callback,
 * reporting throttled progress. When the offset reaches the file size, it calls closeFile while
 * the record has no remote URL and finishUpload once it has one.
 */
package com.elnenix.yangfan.zjupload.uploader;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadWriteFileBean;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.galnefen.android.upload.storage.persistent.NormalFileRecordBean;
import com.galnefen.android.upload.utils.Tools;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通文件分片上传
 */

public class NormalResumeUploader extends BaseResumeUploader implements Runnable {
    /**
     * Persisted upload state; it stays null when there is no recorder or no stored record, and
     * then reaching the end of the file reports -1.
     */
    private NormalFileRecordBean fileRecordBean;

    /**
     * The size is taken from the file here and later compared with the recorded size to decide
     * whether the stored offset can be reused.
     */
    public NormalResumeUploader(Client client, Configuration config, File uploadFile, String key) {
        super(client, config, null, key);

        this.f = uploadFile;
        this.size = uploadFile.length();
    }

    @Override
    public void run() {
        isCancel = false;

        long restoredOffset = recoveryFromRecord();

        try {
            file = new RandomAccessFile(f, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            completionHandler.complete(recorderKey, -3, e.getMessage());
            return;
        }

        nextTask(restoredOffset, 0);
    }

    /**
     * Loads host, cid and offset from the record. The offset drops to 0 when the record's size
     * differs from the file's length, e.g. a record for 5,000,000 bytes against a file now
     * 4,800,000 bytes long. Host and cid are restored either way.
     */
    private long recoveryFromRecord() {
        long restoredOffset = 0;
        String recoderJson = "";

        if (config.recorder == null) {
            return 0;
        }

        // Only the first call parses stored JSON; later calls reuse the bean in memory.
        if (fileRecordBean == null) {
            byte[] data = config.recorder.get(recorderKey);
            if (data == null) {
                return 0;
            }

            recoderJson = new String(data);

            fileRecordBean = JSON.parseObject(recoderJson, NormalFileRecordBean.class);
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

    @Override
    String getCloseFileContent() {
        // Gives {"needtranscode":true} only when the record's needtranscode flag is 1; otherwise,
        // or with no record, an empty string.
        String extraInfo = "";
        if (fileRecordBean != null) {
            if (fileRecordBean.getNeedtranscode() == 1) {
                JSONObject extraInfoJson = new JSONObject();

                try {
                    extraInfoJson.put("needtranscode", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                extraInfo = extraInfoJson.toString();
            }
        }

        return  extraInfo;
    }

    @Override
    BaseFileRecordBean getFileRecordBean() {
        return fileRecordBean;
    }

    /**
     * Each call reports cancellation (-4 when deleted, else -2) or creates the remote file when
     * host or cid is empty. At offset equal to size it ends the file. Otherwise it sends one chunk
     * whose callback calls nextTask at offset plus the bytes written.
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

        CompletionHandler completionHandler = new CompletionHandler() {
            @Override
            public void complete(int code, Response response) {
                if (response != null) {
                    UploadWriteFileBean body = (UploadWriteFileBean)response.get();
                    if (body.isSuccess()) {
                        long corretOffset = offset + bytewritten;
                        // record receives the new offset before the next chunk is requested.
                        record(corretOffset);
                        nextTask(offset + bytewritten, retried);

                        // Example: 524,288 bytes reached of 2,097,152 gives percent 0.25.
                        double percent = (double) (offset + bytewritten) / (double) size;

                        KLog.i("bytewritten: " + bytewritten + "  percent: " + percent);

                        if (userUploadOpt != null) {
                            long curtTimePoint = System.currentTimeMillis();

                            long detlaTime = curtTimePoint - uploadLastTimePoint;


                            long currentlySend = (long) (size * percent);
                            long offsetUploaded = currentlySend - uploadLastOffset;


                            // Updates within 100 ms of the last reported one are skipped without
                            // moving the speed baseline.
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
                        NormalResumeUploader.this.completionHandler.complete(recorderKey,
                                -1, body.getDesc());
                    }

                } else {
                    //response is null
                    NormalResumeUploader.this.completionHandler.complete(recorderKey, -1, "");
                }
            }

        };
        // 上传一个分片
        putChunk(host, cid, offset, chunkLength, completionHandler);
    }

}
