/*
 * Tracks one file upload as it moves from a local path or Uri, through a status and a percentage,
 * to a remote url. It also holds the attachment type and recoderKey, the key of the message to
 * send once the upload succeeds. Fields start as empty strings, NOT_YET_UPLOAD and 0, so only type
 * and localUri begin null. The class is not Serializable and has no JSON mapping.
 */
package com.galnefen.topic.http.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;

import java.io.File;

/**
 * 上传文件相关实体
 *
 */
public class UploadFileBean {

    /**
     * 本地路径
     */
    public String localPath = "";
    /**
     * 上传状态
     */
    public UploadStatus status = UploadStatus.NOT_YET_UPLOAD;
    /**
     * 上传百分比，默认0
     */
    public int uploadPercent = 0;

    /**
     * 远端路径
     */
    public String remoteUrl = "";

    /**
     * 记录发送消息的key，上传成功后发送消息用到的key
     */
    public String recoderKey = "";

    /**
     * 文件类型
     */
    public UploadAttachType type;
    /**
     * 本地uri
     */
    private Uri localUri;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public UploadStatus getStatus() {
        return status;
    }

    public void setStatus(UploadStatus status) {
        this.status = status;
    }

    public int getUploadPercent() {
        return uploadPercent;
    }

    public void setUploadPercent(int uploadPercent) {
        this.uploadPercent = uploadPercent;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getRecoderKey() {
        return recoderKey;
    }

    public void setRecoderKey(String recoderKey) {
        this.recoderKey = recoderKey;
    }

    public UploadAttachType getType() {
        return type;
    }

    public void setType(UploadAttachType type) {
        this.type = type;
    }

    public Uri getLocalUri() {
        return localUri;
    }

    public void setLocalUri(Uri localUri) {
        this.localUri = localUri;
    }

    /**
     * Cuts localPath at its last File.separator and keeps the separator itself, so "/sdcard/a.jpg"
     * gives "/a.jpg". With no separator, lastIndexOf gives -1 and Math.max turns it into 0, so the
     * whole path comes back and "a.jpg" stays "a.jpg". A null or empty path gives "".
     */
    public String getFileName(){
        String result = "";
        if(!TextUtils.isEmpty(localPath)){
            int start = localPath.lastIndexOf(File.separator);
            result = localPath.substring(Math.max(start, 0),localPath.length());
        }
        return result;
    }
}
