// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): SpeechError, an error code with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    /** Recording failed (no microphone / recogniser). */
    public static final int ERROR_AUDIO_RECORD = 20006;

    private final int mErrorCode;
    private final String mDescription;

    public SpeechError(int errorCode, String description) {
        super(description);
        mErrorCode = errorCode;
        mDescription = description;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorDescription() {
        return mDescription;
    }

    /** The description, with the error code when withCode. */
    public String getPlainDescription(boolean withCode) {
        return withCode ? mDescription + "(错误码:" + mErrorCode + ")" : mDescription;
    }
}
