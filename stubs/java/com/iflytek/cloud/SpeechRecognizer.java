// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): SpeechRecognizer, dictation. There is no recording
// device or recogniser here: every dictation ends in onError (ERROR_AUDIO_RECORD) and recognises nothing.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Map<String, String> mParams = new HashMap<>();
    private RecognizerListener mListener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return new SpeechRecognizer();
    }

    /** Sets a parameter; "params" with null clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            mParams.clear();
        } else if (value == null) {
            mParams.remove(key);
        } else {
            mParams.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mListener = listener;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == listener && listener != null) {
                    mListener = null;
                    listener.onError(new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败"));
                }
            }
        });
        return 0;
    }

    public void stopListening() {
        mListener = null;
    }

    public void cancel() {
        mListener = null;
    }

    public boolean destroy() {
        mListener = null;
        return true;
    }
}
