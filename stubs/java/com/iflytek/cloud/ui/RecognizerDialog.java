// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): RecognizerDialog, dictation with its own dialog.
// Showing it dictates through a SpeechRecognizer (see its stand-in): what a test says the microphone hears
// (SpeechRecognizer.setTestSpeech) comes back as the result once the speech ends; else onError (ERROR_AUDIO_RECORD).
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private RecognizerDialogListener mListener;
    private SpeechRecognizer mRecognizer;

    public RecognizerDialog(Context context, final InitListener initListener) {
        mContext = context;
        if (initListener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
    }

    public void setListener(RecognizerDialogListener listener) {
        mListener = listener;
    }

    public void show() {
        final RecognizerDialogListener listener = mListener;
        if (listener == null) {
            return;
        }
        final SpeechRecognizer recognizer = mRecognizer = SpeechRecognizer.createRecognizer(mContext, null);
        recognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
            }

            @Override
            public void onBeginOfSpeech() {
                // the dialog ends the dictation itself when the speech ends
                recognizer.stopListening();
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onResult(RecognizerResult results, boolean isLast) {
                listener.onResult(results, isLast);
            }

            @Override
            public void onError(SpeechError error) {
                listener.onError(error);
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    /** Closes the dialog, cancelling a dictation it runs. */
    public void dismiss() {
        if (mRecognizer != null) {
            mRecognizer.cancel();
            mRecognizer = null;
        }
    }
}
