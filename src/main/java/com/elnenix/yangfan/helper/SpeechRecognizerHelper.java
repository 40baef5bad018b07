/*
 * Runs iFlytek speech dictation in one of two ways: through the SDK's dialog after asking for the
 * RECORD_AUDIO permission, or without UI using the caller's listener. Each start calls initParam,
 * which clears the collected text and creates a new recognizer and dialog. It also sets language,
 * endpoint and punctuation parameters from the "com.iflytek.setting" preferences, plus a fresh wav
 * save path. Partial results are stored by their sn field in arrival order; when the last one
 * arrives they are joined, stripped of punctuation and passed to the caller's listener. One shared
 * instance keeps this state, and destroy releases the SDK objects and drops the listeners.
 */
package com.elnenix.yangfan.helper;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.JsonParser;
import com.elnenix.yangfan.R;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognizerHelper {
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Replaced by a new recognizer on every initParam call.
     */
    private SpeechRecognizer mIat;// 语音听写对象
    private RecognizerDialog mIatDialog;// 语音听写UI
    private MyRecognizerListener myRecognizerListener = null;
    private MyRecognizerDialogListener myRecognizerDialogListener = null;
    private SharedPreferences mSharedPreferences;// 听写设置
    /**
     * Created lazily by getInstance and shared by every caller, so starting a new session replaces
     * the listeners and results of the previous one.
     */
    private static SpeechRecognizerHelper speechRecognizerHelper;
    private String saveFilePath;

    public static SpeechRecognizerHelper getInstance() {
        if (speechRecognizerHelper == null) {
            speechRecognizerHelper = new SpeechRecognizerHelper();
        }
        return speechRecognizerHelper;
    }

    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            KLog.i("SpeechRecognizer init() code = " + code);
            // Any code other than 0 is shown to the user as an initialization failure.
            if (code != 0) {
                ToastUtil.showToast("初始化失败，错误码：" + code);
            }
        }
    };


    /**
     * @param context
     */
    public void showRecognizerDialog(final Context context, final MyRecognizerDialogListener myRecognizerDialogListener) {
        // Nothing starts until the permission is granted; on refusal only a toast is shown, and
        // the listener is not stored.
        PermissionManager.requestPermission(context, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.d("requestPermission onPositive");
                setWithDialogListener(myRecognizerDialogListener);
                initParam(context);
                recognize(context, true);
            }

            @Override
            public void onNegative() {
                KLog.d("requestPermission onNegative");
                CommonUtil.showToast(context.getString(R.string.string_request_permission_failed));
            }
        }, Manifest.permission.RECORD_AUDIO);

    }

    /**
     * @param context
     */
    public void startRecognize(final Context context, final MyRecognizerListener myRecognizerListener) {
        // Unlike showRecognizerDialog, this path does not request RECORD_AUDIO itself.
        setWithOutDialogListener(myRecognizerListener);
        initParam(context);
        recognize(context, false);
    }

    /**
     * Only the recognizer without UI is stopped; a dialog that is showing is left alone.
     */
    public void endRecognize() {
        if (mIat != null) {
            mIat.stopListening();
        }
    }

    /**
     * The listeners are cleared, so any late callback finds null and delivers nothing to the old
     * caller.
     */
    public void destroy() {
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
        if (mIatDialog != null) {
            mIatDialog.dismiss();
            mIatDialog = null;
        }
        myRecognizerListener = null;
        myRecognizerDialogListener = null;
    }

    private void setWithDialogListener(MyRecognizerDialogListener myRecognizerDialogListener) {
        this.myRecognizerDialogListener = myRecognizerDialogListener;
    }

    private void setWithOutDialogListener(MyRecognizerListener myRecognizerListener) {
        this.myRecognizerListener = myRecognizerListener;
    }

    /**
     * Must run before recognize, which uses the mIat and mIatDialog made here; clearing
     * mIatResults first keeps text from an earlier session out of the new result.
     */
    private void initParam(final Context context) {
        // 初始化识别无UI识别对象
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        //清除
        mIatResults.clear();
        FlowerCollector.onEvent(context, "iat_recognize");
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);

        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(context, mInitListener);

        mSharedPreferences = context.getSharedPreferences("com.iflytek.setting", Context.MODE_PRIVATE);
        mIat.setParameter("params", null);
        mIat.setParameter("engine_type", "cloud");
        // 设置听写结果格式为json
        mIat.setParameter("result_type", "json");

        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Only "en_us" selects English; any other value, "mandarin" by default, selects zh_cn and
        // is passed on as the accent.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {

            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

        // 设置音频保存格式
        mIat.setParameter("audio_format", "wav");

        // Each session gets a new file in the speechRecognizer app directory, named by the current
        // time in milliseconds, such as 1234567890123.wav.
        saveFilePath = AppDirectoryHelper.getDir("speechRecognizer") + File.separator + String.format("%s.wav", System.currentTimeMillis());

        KLog.d("saveFilePath: " + saveFilePath);
        // This path is returned to MyRecognizerListener along with the final text; the dialog
        // listener does not receive it.
        mIat.setParameter("asr_audio_path", saveFilePath);
    }

    private void recognize(Context context, boolean useDialog) {
        int ret;
        // In dialog mode the dialog runs recognition with mRecognizerDialogListener, and
        // mIat.startListening is not called.
        if (useDialog) {
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
            ToastUtil.showToast(context.getString(R.string.text_begin));
        } else {
            ret = mIat.startListening(mRecognizerListener);
            // A nonzero return is only logged; the caller's listener is not told that listening
            // failed to start.
            if (ret != 0) {
                KLog.e("听写失败,错误码：" + ret);
            }
        }
    }

    /**
     * Removes every run of ASCII (\p{Punct}) or Unicode (\p{P}) punctuation and then trims, so
     * "你好，世界。" becomes "你好世界" and "don't stop." becomes "dont stop".
     */
    private String deletSpecialChar(String txt) {
        String dest = "";
        Pattern p = Pattern.compile("[\\p{Punct}\\p{P}]+");
        Matcher m = p.matcher(txt);
        dest = m.replaceAll("").trim();
        return dest;
    }

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            KLog.d("BeginOfSpeech");
        }

        // Errors go only to the log and a toast; MyRecognizerListener gets no callback.
        @Override
        public void onError(SpeechError error) {
            KLog.e(error.getErrorDescription());
            ToastUtil.showToast(error.getPlainDescription(true));
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            KLog.d("EndOfSpeech");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            KLog.d(results.getResultString() + "|" + isLast);

            addUpResult(results);

            // Partial results are only stored; the caller hears once, when isLast is true, and
            // gets the full text and the wav path.
            if (isLast) {
                String result = outPutFinalResult();
                if (myRecognizerListener != null) {
                    myRecognizerListener.onResult(result, saveFilePath);
                }
            }

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            KLog.d(volume + "|" + data.length);
            // Volume updates go straight to the caller's listener, if one is set, as they arrive.
            if (myRecognizerListener != null) {
                myRecognizerListener.onVolumeChanged(volume, data);
            }

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                KLog.d("session id =" + sid);
            }
        }
    };

    /**
     * The text comes from JsonParser and the key from the sn field of the same JSON. If the JSON
     * cannot be parsed, the text is stored under a null key. A repeated sn overwrites the earlier
     * text but keeps its original place in the order.
     */
    private void addUpResult(RecognizerResult results) {
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            KLog.e(e);
        }
        KLog.d(String.format("sn=%s,text=%s", sn, text));
        mIatResults.put(sn, text);
    }

    /**
     * Joins the texts in the order their sn keys were first added: "今天" then "天气。" gives "今天天气。",
     * which is returned as "今天天气" once punctuation is removed.
     */
    private String outPutFinalResult() {
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        String result = deletSpecialChar(resultBuffer.toString());
        KLog.d(result);
        return result;
    }


    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        // Collects results the same way as the listener used without UI, but the final call
        // carries only the text.
        public void onResult(RecognizerResult results, boolean isLast) {
            KLog.d(results.getResultString() + "|" + isLast);

            addUpResult(results);

            if (isLast) {
                String result = outPutFinalResult();
                if (myRecognizerDialogListener != null) {
                    myRecognizerDialogListener.onResult(result);
                }
            }
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            // Only a toast is shown; myRecognizerDialogListener is not told about the failure.
            ToastUtil.showToast(error.getPlainDescription(true));
        }

    };


    /**
     * Callback for use without UI: receives the final punctuation-free text with the saved wav
     * path, plus each volume update.
     */
    public interface MyRecognizerListener {
        void onResult(String result, String filePath);

        void onVolumeChanged(int volume, byte[] data);
    }

    /**
     * Dialog-mode callback, receiving only the final punctuation-free text.
     */
    public interface MyRecognizerDialogListener {
        void onResult(String result);
    }
}
