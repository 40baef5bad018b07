// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): SpeechUtility, set-up of the SDK with the app's id.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility sUtility;

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    /** params like "appid=..."; no engine is installed here, so only the set-up is kept. */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        sUtility = new SpeechUtility(params);
        return sUtility;
    }
}
