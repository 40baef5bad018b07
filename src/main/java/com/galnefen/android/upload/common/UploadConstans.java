/*
 * Holds fixed codes shared by the upload classes, plus three mutable static strings for the
 * session token and the service URLs. Client writes the token and the upload URL here once its
 * authorize and config requests succeed, so every reader in the process sees the latest values.
 */
package com.galnefen.android.upload.common;

public class UploadConstans {
    public static final String APPID = "YOUR_APP_ID";

    /**
     * Submit states; these values overlap the record kinds and upload states below, so compare a
     * value only within its own group.
     */
    public static final int SUBMIT_STATE_DONE = 4;

    public static final int SUBMIT_STATE_TOKENINVALID = 5;


    public static final String UTF_8 = "utf-8";

    public static final String SCOOP_VEDIO_SUBTYPE = "91";
    public static final String SCOOP_AUDIO_SUBTYPE = "92";

    public static final String SCOOP_MULTIIMAGE_SUBTYPE = "93";


    public static final int CONTRIBUTION_FILERECORD = 1;

    public static final int CONTRIBUTION_MULTILIMAGE = 2;

    public static final int OTHERPLAT_NORMALLFILERECORD = 3;

    public static final int SCOOP_FILERECORD = 4;

    public static final int WEMEDIA_FILERECORD = 5;

    public static final String RECORD_PATH = "/UploaderAndroid";


    /**
     * Upload states run from 0 to 4; DELETE shares the value 4 with SUBMIT_STATE_DONE.
     */
    public static final int UPLOAD_STATE_PAUSE = 0;
    public static final int UPLOAD_STATE_UPLOADING = 1;
    public static final int UPLOAD_STATE_FINISH = 2;
    public static final int UPLOAD_STATE_ERROR = 3;

    public static final int UPLOAD_STATE_DELETE = 4;


    public static final String UPLOAD_KEY_REMOTEURL = "remoteurl";
    public static final String UPLOAD_KEY_EVENTCODE = "eventcode";
    public static final String UPLOAD_KEY_DESC = "desc";
    public static final String UPLOAD_KEY_RECORDKEY = "recordkey";

    public static final String UPLOAD_KEY_EXTEND = "extend";

    public static final String UPLOAD_KEY_SCOOP = "scoop";

    public static final int UPLOAD_TYPE_SCOOP = 3;

    public static final int UPLOAD_TYPE_WEMEDIA = 5;


    /**
     * These are static and unsynchronized: the latest setter call wins for every caller, and each
     * getter returns null until its setter has run.
     */
    private static String token;
    private static String fileuploadurl;
    private static String fileprocessurl;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        UploadConstans.token = token;
    }

    public static String getFileuploadurl() {
        return fileuploadurl;
    }

    public static void setFileuploadurl(String fileuploadurl) {
        UploadConstans.fileuploadurl = fileuploadurl;
    }

    public static String getFileprocessurl() {
        return fileprocessurl;
    }

    public static void setFileprocessurl(String fileprocessurl) {
        UploadConstans.fileprocessurl = fileprocessurl;
    }



}
