/*
 * Records microphone audio into one timestamped file in a public music subdirectory and tracks a
 * status of 0, 1 or 2. start deletes any earlier file, configures and starts a fresh
 * MediaRecorder, and sets status 1. stop finalizes and releases the recorder, then sets status 2
 * or 0 depending on whether the file exists. cancel deletes the file and resets the status.
 * getAmplitude reports a level only while a recorder is held.
 */
package com.elnenix.yangfan.ui.biz;

import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.helper.AppDirectoryHelper;

import java.io.File;

/**
 * 录音辅助类
 */
public class RecordAudioHelper {
    private MediaRecorder mRecorder = null;
    private String rcdFilePath = "";
    /**
     * Status 2 is set only by stop, and only when the output file exists on disk.
     */
    private int recordStatus = 0;//0:未录制 1:正在录制 2:录制完成

    public RecordAudioHelper(){

    }

    public int getRecordStatus(){
        return recordStatus;
    }

    public boolean start(){
        KLog.d("RecordAudioHelper start");
        try {
            // Each new recording first deletes the previous one, so at most one recorded file is
            // kept.
            deleteRecordedFile();
            // 新建录音实例
            mRecorder = new MediaRecorder();
            // 设置侦听器
            mRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mr, int what, int extra) {
                    KLog.d("RecordAudioHelper mediarecorder onerror:" + what + "|" + extra);
                }
            });
            mRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    KLog.d("RecordAudioHelper mediarecorder onInfo:" + what + "|" + extra);
                }
            });
            // 确定录音来源为麦克风。
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            // 确定录制的音频为3gp格式。
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            // 确定录制的音频文件的编码为 AAC.
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // The stream is 8000 Hz mono input, encoded at 16000 bits per second.
            mRecorder.setAudioSamplingRate(8000);
            mRecorder.setAudioEncodingBitRate(16000);

            File directory = new File(AppDirectoryHelper.getPublicDirByType(Environment.DIRECTORY_MUSIC, "recordAudios"));
            if(!directory.exists()){
                directory.mkdirs();
            }
            // Produces a path such as <music dir>/recordAudios/<current millis>.mp4.
            rcdFilePath = directory.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
            // 设定录制的音频文件生成的位置。
            mRecorder.setOutputFile(rcdFilePath);

            // prepare must follow all the setters and come before start. Any exception releases
            // the recorder, resets the status to 0 and returns false.
            mRecorder.prepare();
            mRecorder.start();
            recordStatus = 1;
            return true;
        } catch (Exception e) {
            KLog.e(e);
            if (mRecorder != null) {
                mRecorder.release();
                mRecorder = null;
            }
            recordStatus = 0;
            return false;
        }
    }

    /**
     * Leaves mRecorder untouched; it only removes the file and sets the status to 0.
     */
    public void cancel(){
        deleteRecordedFile();
        recordStatus = 0;
    }

    public void stop(){
        try {
            if (mRecorder != null) {
                // MediaRecorder.stop can throw, for example when too little data was captured. It
                // is caught so that reset and release still run below.
                mRecorder.stop();
            }
        } catch (Exception ex) {
            KLog.e(ex);
        }
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        // The status depends on whether the file exists, not on whether stop succeeded.
        if(hasRecordFile()){
            recordStatus = 2;
        }else{
            recordStatus = 0;
        }
    }

    public String getRcdFilePath() {
        return rcdFilePath;
    }

    public boolean hasRecordFile(){
        if(TextUtils.isEmpty(rcdFilePath)){
            return false;
        }
        File file = new File(rcdFilePath);
        return file.exists();
    }

    /**
     * 获取录音音量
     */
    public int getAmplitude() {
        if (mRecorder != null){
            // Per MediaRecorder, this is the peak amplitude since the previous call, so polling
            // gives a level per interval.
            return mRecorder.getMaxAmplitude();
        }
        else{
            return 0;
        }
    }

    public void deleteRecordedFile(){
        if(TextUtils.isEmpty(rcdFilePath)){
            return;
        }
        File file = new File(rcdFilePath);
        // The isFile check keeps a directory at that path from being deleted.
        if(!file.isFile() || !file.exists()){
            return;
        }
        file.delete();
        KLog.d("deleted recorded audio:" + rcdFilePath);
    }
}
