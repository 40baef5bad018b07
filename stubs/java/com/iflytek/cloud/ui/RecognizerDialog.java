// Stand-in for the iFlytek speech SDK (com.iflytek.cloud.ui): RecognizerDialog, dictation with its own dialog.
// No recording device here: showing it ends in onError (ERROR_AUDIO_RECORD) without a result.
package com.iflytek.cloud.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;

public class RecognizerDialog {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private RecognizerDialogListener mListener;

    public RecognizerDialog(Context context, final InitListener initListener) {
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
        if (listener != null) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(SpeechError.ERROR_AUDIO_RECORD, "录音失败"));
                }
            });
        }
    }
}
