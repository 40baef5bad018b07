// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): SpeechRecognizer, dictation. There is no recording
// device or recogniser here: a dictation ends in onError (ERROR_AUDIO_RECORD) and recognises nothing, unless a
// test says what the microphone hears (setTestSpeech): then stopListening keeps a silent recording at
// "asr_audio_path" and hands that text over as the last result.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String sTestSpeech;

    private final Map<String, String> mParams = new HashMap<>();
    private RecognizerListener mListener;

    private SpeechRecognizer() {
    }

    /** What the microphone hears from now on; null: nothing (recording fails). */
    public static void setTestSpeech(String text) {
        sTestSpeech = text;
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
        if (sTestSpeech != null) {
            listener.onBeginOfSpeech();
            return 0;
        }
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
        final RecognizerListener listener = mListener;
        mListener = null;
        if (listener == null || sTestSpeech == null) {
            return;
        }
        final String text = sTestSpeech;
        String path = mParams.get("asr_audio_path");
        if (path != null) {
            new File(path).getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(new byte[1044]);
            } catch (IOException e) {
                listener.onError(new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败"));
                return;
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onEndOfSpeech();
                com.alibaba.fastjson.JSONObject w = new com.alibaba.fastjson.JSONObject();
                w.put("w", text);
                com.alibaba.fastjson.JSONObject cw = new com.alibaba.fastjson.JSONObject();
                cw.put("cw", java.util.Collections.singletonList(w));
                com.alibaba.fastjson.JSONObject result = new com.alibaba.fastjson.JSONObject();
                result.put("sn", 1);
                result.put("ls", true);
                result.put("ws", java.util.Collections.singletonList(cw));
                listener.onResult(new RecognizerResult(result.toJSONString()), true);
            }
        });
    }

    public void cancel() {
        mListener = null;
    }

    public boolean destroy() {
        mListener = null;
        return true;
    }
}
