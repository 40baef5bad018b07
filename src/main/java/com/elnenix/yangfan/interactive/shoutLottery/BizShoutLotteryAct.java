/*
 * Sends the recognized shout text to the prize service and plays back the local recording for
 * ShoutLotteryActivity, and reports every outcome as a handler message rather than touching views.
 * queryShoutLottery calls BizPort.doPrize. Success posts MSG_SHOUT_RESULT_BACK with the parsed
 * PrizeResultBean; a winning result code of 0 also hands the recording path, record id and
 * activity id to UploadManager. Failure posts MSG_SHOUT_ERROR_BACK, or closes the page when the
 * login check reports an invalid token. The activity must set saveFilePath before playback or a
 * query. Playback start and stop post MSG_SHOUT_ISPLAYING_BACK with a boolean playing flag.
 */
package com.elnenix.yangfan.interactive.shoutLottery;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.GalnefenMediaPlayerManager;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.http.bean.PrizeResultBean;
import com.elnenix.yangfan.ui.biz.BizLogin;
import com.elnenix.yangfan.ui.biz.BizPort;
import com.elnenix.yangfan.zjupload.UploadManager;

import java.io.IOException;

/**
 * 喊一嗓子  抽奖
 */
public class BizShoutLotteryAct extends BaseActivityBiz {
    /**
     * Message codes switched on in ShoutLotteryActivity.handleActMessage; the RESULT message
     * carries a PrizeResultBean, ERROR carries none, ISPLAYING carries a Boolean.
     */
    public static final int MSG_SHOUT_RESULT_BACK = 10000;  // 喊一嗓子，抽奖结果
    public static final int MSG_SHOUT_ERROR_BACK = 10004;   // 喊一嗓子，获取失败
    public static final int MSG_SHOUT_ISPLAYING_BACK = 10005; // 喊一嗓子音频播放

    private ShoutLotteryActivity mActivity;
    /**
     * Set by the activity's recognizer listener on every recognition result; read at playback time
     * and again when a winning response arrives.
     */
    private String saveFilePath;   // 语音保存地址


    public BizShoutLotteryAct(BaseHandler msgHandler, ShoutLotteryActivity activity) {
        super(msgHandler);
        mActivity = activity;
    }

    public String getSaveFilePath() {
        return saveFilePath;
    }

    public void setSaveFilePath(String saveFilePath) {
        this.saveFilePath = saveFilePath;
    }

    /**
     * 查询喊一嗓子抽奖结果
     *
     * @param contentId 抽奖活动contentId
     */
    public void queryShoutLottery(final String activityId, String contentId, String voiceContent) {
        // The request goes out with the application context, so it does not hold the activity; the
        // callbacks below reach the activity only through posted messages or doBack.
        BizPort.doPrize(AppApplication.getApp().getApplicationContext(), activityId, contentId, voiceContent, new BizPort.PortCallBack() {
            @Override
            public void onStart(int requestCode) {

            }

            @Override
            public void onFinish(int requestCode) {

            }

            @Override
            public void onFail(int requestCode, String errorMsg) {
                KLog.i(TAG, String.format("errorMsg=%s", errorMsg));
                // On an invalid token the page closes through doBack, which also stops playback,
                // instead of showing the error panel.
                if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), requestCode)) {
                    doBack();
                } else {
                    ToastUtil.showToast(errorMsg);
                    // Posted without an object, so the activity shows the failure panel with its
                    // generic error title and message.
                    sendMessage(MSG_SHOUT_ERROR_BACK);
                }
            }

            @Override
            public void onSuccess(BaseRespBean respBean) {
                PrizeResultBean lotteryBean = respBean.parseData(PrizeResultBean.class);
                if (null != lotteryBean) {
                    // The bean is posted before the win check; the activity makes the same
                    // resultCode == 0 test itself to choose the success or failure panel.
                    sendMessage(MSG_SHOUT_RESULT_BACK, lotteryBean);
                    if (lotteryBean.getResultCode() == 0) { // 有奖
                        // saveFilePath is read when the response arrives, so the upload gets
                        // whatever path the latest recognition result stored.
                        UploadManager.getInstance().putShoutKey(saveFilePath, lotteryBean.getZjRecordId(), activityId);
                    }
                } else {
                    KLog.d("lotteryBean = null");
                    // An unparseable response is treated like a failed request.
                    sendMessage(MSG_SHOUT_ERROR_BACK);
                }
            }
        });
    }

    public void doBack() {
        // Playback is stopped before finishing so the recording does not keep playing once the
        // page closes.
        stopPlayerShout();
        mActivity.finish();
    }

    public void startPlayerShout() {
        // With no recording path, only a toast is shown and no ISPLAYING message is sent, so the
        // switch state is left as the user's click set it.
        if (TextUtils.isEmpty(getSaveFilePath())) {
            showToast("获取不到音频文件地址");
            return;
        }

        // The completion listener is attached before playback starts so that the end of the clip
        // posts false and the activity resets the switch.
        GalnefenMediaPlayerManager.getInstance(mActivity).setOnCompletionListener(new GalnefenMediaPlayerManager.OnGalnefenCompletionListener() {
            @Override
            public void onCompletion() {
                sendMessage(MSG_SHOUT_ISPLAYING_BACK, false);
            }
        });
        GalnefenMediaPlayerManager.getInstance(mActivity).startPlayVoice(getSaveFilePath(), false);
        // Posted right after starting, without waiting for audio to begin.
        sendMessage(MSG_SHOUT_ISPLAYING_BACK, true);
    }

    public void stopPlayerShout() {
        GalnefenMediaPlayerManager.getInstance(mActivity).stopPlayVoice();
        // Posts false even when nothing was playing; doBack and each new press rely on this to
        // reset the switch.
        sendMessage(MSG_SHOUT_ISPLAYING_BACK, false);
    }

    /**
     * Returns the file's length in whole seconds, rounded up; for example 2300 ms gives 2.3 and
     * then 3.
     */
    private int getWavDuration(String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();

        } catch (IOException e) {
            e.printStackTrace();
        }
        int duration = 0;
        double len = mediaPlayer.getDuration() / 1000.0;
        duration = (int) Math.ceil(len);
        KLog.d("duration: " + duration);

        // The player is stopped and released on every path, including after a failed prepare.
        mediaPlayer.stop();
        mediaPlayer.release();
        return duration;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestory() {
    }

}
