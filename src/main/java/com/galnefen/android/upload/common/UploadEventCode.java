package com.galnefen.android.upload.common;

public class UploadEventCode {
    //Network error
    public static final int NetworkError = -1;
    //Upload has been cancelled
    public static final int Cancelled = -2;
    //Invalid file
    public static final int InvalidFile = -3;
    public static final int Deleted = -4;
    public static final int TokenInvalid = -5;
    //Upload done
    public static final int UploadDone = 0;
}
