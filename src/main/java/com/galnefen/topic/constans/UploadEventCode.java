/*
 * Integer result codes for upload events: zero means done, negative values mean failures.
 */
package com.galnefen.topic.constans;

public class UploadEventCode{

    //上传完成
    public static final int UploadDone = 0;
    //网络错误
    public static final int NetworkError = -1;
    //附件不合法（附件类型和附件大小不匹配）
    public static final int InvalidFile = -3;
}
