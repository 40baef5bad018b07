package com.elnenix.yangfan.zjupload.uploader;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.common.UploadConstans;
import com.galnefen.android.upload.common.UploadEventCode;
import com.galnefen.android.upload.http.Client;
import com.galnefen.android.upload.http.CompletionHandler;
import com.galnefen.android.upload.http.bean.UploadCloseFileBean;
import com.galnefen.android.upload.http.bean.UploadCreateFileBean;
import com.galnefen.android.upload.storage.Configuration;
import com.galnefen.android.upload.storage.UpCompletionHandler;
import com.galnefen.android.upload.storage.UploadOptions;
import com.galnefen.android.upload.storage.persistent.BaseFileRecordBean;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Base of the slice uploaders. A subclass restores its record and drives the upload in nextTask,
 * one step per call: create the remote file (createFile), send slices (putChunk, then record),
 * close the remote file (closeFile, which records the remote url) and finish (finishUpload).
 * Every step ends in a new nextTask call, so a pause or delete takes effect at the next step.
 * The record (getFileRecordBean) is saved under recorderKey after each step, which lets an upload
 * resume after a restart of the app.
 * Results go to completionHandler with a code of UploadEventCode: the record's state is updated
 * (a deleted upload's record is removed), the record's broadcast is sent and then the user's
 * handler is called.
 */
public abstract class BaseResumeUploader {

    protected final Client client;
    protected final Configuration config;
    /** Name of the upload's kind (or null); the record is kept under recorderKey. */
    protected final String key;
    protected final String recorderKey;

    /** The local file of the current step and its size. */
    protected File f;
    protected long size;
    protected RandomAccessFile file;
    /** The remote file: upload host and its id there; empty until createFile succeeds. */
    protected String host;
    protected String cid;

    /** True while not running: a new uploader counts as paused until run clears this. */
    protected volatile boolean isCancel = true;
    protected volatile boolean isDelete = false;

    protected UploadOptions userUploadOpt;
    private UpCompletionHandler userCompletionHandler;
    /** Time and sent bytes of the last progress report, for the speed. */
    protected long uploadLastTimePoint = 0;
    protected long uploadLastOffset = 0;

    protected final UpCompletionHandler completionHandler = new UpCompletionHandler() {
        @Override
        public void complete(String recordKey, int code, String desc) {
            KLog.i("upload complete key:" + recordKey + " code:" + code + " desc:" + desc);
            // the run has ended, whatever its outcome: not running again until restarted
            isCancel = true;
            closeLocalFile();
            BaseFileRecordBean record = getFileRecordBean();
            if (code == UploadEventCode.Deleted) {
                if (config.recorder != null) {
                    config.recorder.del(recordKey);
                }
            } else if (record != null) {
                int state;
                if (code == UploadEventCode.UploadDone) {
                    state = UploadConstans.UPLOAD_STATE_FINISH;
                } else if (code == UploadEventCode.Cancelled) {
                    state = UploadConstans.UPLOAD_STATE_PAUSE;
                } else {
                    state = UploadConstans.UPLOAD_STATE_ERROR;
                }
                record.setState(state);
                saveRecord(record);
            }
            if (record != null && !TextUtils.isEmpty(record.getActionname())) {
                Intent intent = new Intent(record.getActionname());
                intent.putExtra(UploadConstans.UPLOAD_KEY_EVENTCODE, code);
                intent.putExtra(UploadConstans.UPLOAD_KEY_DESC, desc);
                intent.putExtra(UploadConstans.UPLOAD_KEY_RECORDKEY, recordKey);
                intent.putExtra(UploadConstans.UPLOAD_KEY_REMOTEURL, record.getRemoteurl());
                intent.putExtra(UploadConstans.UPLOAD_KEY_EXTEND, record.getBoardcastextend());
                AppApplication.getApp().sendBroadcast(intent);
            }
            if (userCompletionHandler != null) {
                userCompletionHandler.complete(recordKey, code, desc);
            }
        }
    };

    protected BaseResumeUploader(Client client, Configuration config, String key, String recorderKey) {
        this.client = client;
        this.config = config;
        this.key = key;
        this.recorderKey = recorderKey;
    }

    /** The upload's record, or null while none is loaded. */
    abstract BaseFileRecordBean getFileRecordBean();

    /** The "context" sent when the remote file is closed. */
    abstract String getCloseFileContent();

    /** Runs the step that follows offset bytes of the current file being confirmed. */
    abstract void nextTask(long offset, int retried);

    public void setUsercompletionHandler(UpCompletionHandler handler) {
        userCompletionHandler = handler;
    }

    public void setUserUploadOpt(UploadOptions options) {
        userUploadOpt = options;
    }

    /** Stops at the next step, which completes with Cancelled; restart and run again to resume. */
    public void pause() {
        isCancel = true;
    }

    /** Stops at the next step, which completes with Deleted and removes the record. */
    public void delete() {
        isDelete = true;
        isCancel = true;
    }

    /** Clears a pause before the uploader is run again and marks the record as uploading. */
    public void restart() {
        isCancel = false;
        isDelete = false;
        uploadLastTimePoint = 0;
        uploadLastOffset = 0;
        BaseFileRecordBean record = getFileRecordBean();
        if (record != null) {
            record.setState(UploadConstans.UPLOAD_STATE_UPLOADING);
            saveRecord(record);
        }
    }

    /** Size of the file being uploaded now. */
    public long getCurrentFileSize() {
        return size;
    }

    public boolean isCancelled() {
        return isCancel;
    }

    public boolean isDeleted() {
        return isDelete;
    }

    /** Length of the slice starting at offset. */
    protected int calcPutSize(long offset) {
        long left = size - offset;
        return (int) Math.min(left, config.chunkSize);
    }

    /** Saves offset (and size) of the current file as confirmed. */
    protected void record(long offset) {
        BaseFileRecordBean record = getFileRecordBean();
        if (record != null) {
            record.setOffset(offset);
            record.setSize(size);
            saveRecord(record);
        }
    }

    /** Saves the remote url of the closed current file. */
    protected void recordRemoteUrl(String remoteUrl) {
        BaseFileRecordBean record = getFileRecordBean();
        if (record != null) {
            record.setRemoteurl(remoteUrl);
            saveRecord(record);
        }
    }

    private void saveRecord(BaseFileRecordBean record) {
        if (config.recorder != null && recorderKey != null) {
            config.recorder.set(recorderKey, JSON.toJSONString(record).getBytes());
        }
    }

    /** Creates the remote file of the current file; the new host and cid are recorded. */
    protected void createFile() {
        client.createFile(f.getName(), new CompletionHandler() {
            @Override
            public void complete(int code, Response response) {
                UploadCreateFileBean body = response == null ? null : (UploadCreateFileBean) response.get();
                if (body == null || !body.isSuccess() || TextUtils.isEmpty(body.getCid())) {
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError,
                            body != null && body.getState() != null ? body.getState().getDesc() : "");
                    return;
                }
                host = !TextUtils.isEmpty(body.getHost()) ? body.getHost()
                        : SettingDao.getDao().getKeyValue(ConfigType.KEY_FILE_UPLOAD_URL, "");
                cid = body.getCid();
                BaseFileRecordBean record = getFileRecordBean();
                if (record != null) {
                    record.setHost(host);
                    record.setCid(cid);
                    record.setRemoteurl(null);
                }
                record(0);
                nextTask(0, 0);
            }
        });
    }

    /**
     * Sends length bytes of the current file from offset; the handler gets the answer (null when
     * the request failed). The slice's range is "first-last", both inclusive.
     */
    protected void putChunk(String host, String cid, long offset, int length, CompletionHandler handler) {
        byte[] data = new byte[length];
        try {
            file.seek(offset);
            file.readFully(data);
        } catch (IOException e) {
            KLog.e(e);
            completionHandler.complete(recorderKey, UploadEventCode.InvalidFile, e.getMessage());
            return;
        }
        String range = offset + "-" + (offset + length - 1);
        // Client.writeFile hands (fileName, cid) on as the request's (cid, range), and its context
        // as the slice's file name.
        client.writeFile(host, cid, range, new ByteArrayInputStream(data), f.getName(), handler);
    }

    /** Closes the remote file; its remote url is recorded and the upload goes on at its end. */
    protected void closeFile() {
        client.closeFile(host, f.getName(), cid, getCloseFileContent(), new CompletionHandler() {
            @Override
            public void complete(int code, Response response) {
                UploadCloseFileBean body = response == null ? null : (UploadCloseFileBean) response.get();
                if (body == null || !body.isSuccess() || TextUtils.isEmpty(body.getFilepath())) {
                    completionHandler.complete(recorderKey, UploadEventCode.NetworkError,
                            body != null ? body.getDesc() : "");
                    return;
                }
                recordRemoteUrl(body.getFilepath());
                nextTask(size, 0);
            }
        });
    }

    /** Reports the whole file sent and completes with UploadDone. */
    protected void finishUpload() {
        if (userUploadOpt != null) {
            userUploadOpt.progressHandler.progress(recorderKey, "0", 1.0);
        }
        completionHandler.complete(recorderKey, UploadEventCode.UploadDone, "");
    }

    private void closeLocalFile() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException ignored) {
            }
            file = null;
        }
    }
}
