/*
 * Three states an upload can be in: not started, failed, succeeded.
 */
package com.galnefen.topic.constans;

public enum UploadStatus {
    NOT_YET_UPLOAD,
    UPLOAD_FAILED,
    UPLOAD_SUCCESS
}
