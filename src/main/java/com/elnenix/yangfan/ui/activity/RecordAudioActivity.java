/*
 * Records audio from the microphone, or lets the user pick an existing audio file, and returns the
 * chosen path, duration and a source code of 1 (recorded) or 2 (picked) to the calling screen
 * through setResult. The record button, back key and dialogs drive the recording through
 * RecordAudioHelper, and the UI branches on its status code: 0 is idle, 1 is recording, 2 is
 * stopped with a result. While recording, two background loops post messages to mHandler, which
 * updates the timer text and waveform on the main thread. An optional Timer posts a third message
 * that ends the recording once the maximum length passes.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.helper.DocumentsHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.voiceline.VoiceLineView;
import com.elnenix.yangfan.ui.biz.RecordAudioHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecordAudioActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the system content picker; onActivityResult only handles results that carry
     * this code.
     */
    public static final int REQUEST_CODE_ALBUM_AUDIO = 201;

    private VoiceLineView voiceLineView = null;
    private Button recordBtn = null;
    private ImageView cancelBtn = null;//取消录制
    private ImageView commitBtn = null;//完成录制
    private TextView recodTimeTv = null;


    /**
     * Zero means no limit, so no auto-stop timer is scheduled.
     */
    private int maxRecordTime = 0;  //阈值(ms)

    private RecordAudioHelper recordAudioHelper = null;
    /**
     * Created anew on each startRecording; its recordTimeSec is also read by the commit button as
     * the duration.
     */
    private CountTimeRunnable countTimeRun = null;
    private RefreshVoiceLineRunnable refreshVoiceLineRun = null;

    /**
     * Only set when maxRecordTime is positive, so each use checks it for null before cancelling.
     */
    private Timer timerLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        List<String> permissionGroup = new ArrayList<>();
        permissionGroup.add(Manifest.permission.RECORD_AUDIO);
        permissionGroup.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissionGroup.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // When permissions are missing the activity finishes before any view or helper is created,
        // so recordAudioHelper stays null; onPause guards against that.
        if (!PermissionManager.checkPermission(this, permissionGroup)) {
            Toast.makeText(this, getString(R.string.string_no_permission), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        KLog.d();
        setContentView(R.layout.record_audio_layout);

        Intent intent = getIntent();
        // The extra is in seconds, and one extra second is added before converting to
        // milliseconds. For example, 60 becomes 61 and then 61000 ms. Zero or negative values
        // leave the limit off.
        int length = intent.getIntExtra("maxRecordTime", 0);
        if (length > 0) {
            length++;
            maxRecordTime = length * 1000;
        } else {
            maxRecordTime = 0;
        }

        voiceLineView = (VoiceLineView) findViewById(R.id.voice_line);
        recordBtn = (Button) findViewById(R.id.record_btn);
        cancelBtn = (ImageView) findViewById(R.id.cancel_btn);
        commitBtn = (ImageView) findViewById(R.id.commit_btn);
        recodTimeTv = (TextView) findViewById(R.id.record_time_tv);

        recordBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        commitBtn.setOnClickListener(this);

        getSkinTitleBar().setBottomLineVisibility(View.GONE);
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSkinTitleBar().enableRightBtn("本地音频", getResources().getColorStateList(R.color.record_audio_local_ad), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLocalFile();
            }
        });
        setImmersionTitle(getSkinTitleBar().getTitle());

        // Created last, so the record button only works once the layout and title bar are ready.
        recordAudioHelper = new RecordAudioHelper();
    }

    private void updateLocalFile() {

        // The picker opens only after storage permission is granted; a refusal just shows a toast.
        PermissionManager.requestPermission(this, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.i("requestPermission onPositive");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                startActivityForResult(intent, REQUEST_CODE_ALBUM_AUDIO);
            }
            @Override
            public void onNegative() {
                KLog.i("requestPermission onNegative");
                Toast.makeText(RecordAudioActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recordAudioHelper == null) {
            return;
        }
        // Status 1 is live recording. Leaving the screen stops it and keeps the file, and cancels
        // the pending auto-stop so its message cannot fire later.
        if (recordAudioHelper.getRecordStatus() == 1) {
            if (timerLength != null) {
                timerLength.cancel();
            }
            stopRecording(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerLength != null) {
            timerLength.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // While recording, confirming the dialog stops with isCancel true, so the partial file is
        // deleted before exit. In status 2 the finished but unsubmitted file is deleted instead.
        if (recordAudioHelper.getRecordStatus() == 1) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("确认取消录制音频？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    stopRecording(true);
                    exitActivity();
                }
            }, "确认");
            dialog.showDialog();
        } else if (recordAudioHelper.getRecordStatus() == 2) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setMessage("您录制的音频还未提交，确定放弃？");
            dialog.setCancleButton(null, "取消");
            dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                @Override
                public void onBtnClicked() {
                    recordAudioHelper.deleteRecordedFile();
                    exitActivity();
                }
            }, "确定");
            dialog.showDialog();
        } else {
            exitActivity();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.cancel_btn:
                // The user is asked to confirm only when a file exists to lose; otherwise the
                // helper is cancelled at once and the buttons go back to match the new status.
                if (recordAudioHelper.hasRecordFile()) {
                    CommonDialog dialog = new CommonDialog(this);
                    dialog.setMessage("您录制的音频还未提交，确定放弃？");
                    dialog.setCancleButton(null, "取消");
                    dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                        @Override
                        public void onBtnClicked() {
                            recordAudioHelper.cancel();
                            resetBtns();
                        }
                    }, "确定");
                    dialog.showDialog();
                } else {
                    recordAudioHelper.cancel();
                    resetBtns();
                }
                break;
            case R.id.commit_btn:
                Intent intent = new Intent();
                intent.putExtra("audioPath", recordAudioHelper.getRcdFilePath());
                // The duration is sent as a string of whole seconds counted by the UI loop, while
                // the picked-file path sends an int from the file itself.
                intent.putExtra("audioDuration", "" + countTimeRun.recordTimeSec);
                intent.putExtra("source", 1);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.record_btn:
                // One button toggles the state. While recording it stops and keeps the file. Once
                // stopped, a new take asks first if it would replace an existing file.
                if (recordAudioHelper.getRecordStatus() == 1) {
                    if (timerLength != null) {
                        timerLength.cancel();
                    }
                    stopRecording(false);
                } else if (recordAudioHelper.getRecordStatus() == 2) {
                    if (recordAudioHelper.hasRecordFile()) {
                        CommonDialog dialog = new CommonDialog(this);
                        dialog.setMessage("您录制的音频还未提交，确定放弃？");
                        dialog.setCancleButton(null, "取消");
                        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                startRecording();
                            }
                        }, "确定");
                        dialog.showDialog();
                    } else {
                        startRecording();
                    }
                } else {
                    startRecording();
                }
                break;
            default:
                break;
        }
    }

    private void startRecording() {
        KLog.d("开始录音");
        // If the helper fails to start, none of the loops, timer or UI changes begin, and the
        // screen stays as it was.
        if (!recordAudioHelper.start()) {
            Toast.makeText(this, "无法录音或麦克风打开失败，请检查应用录音权限是否允许或录音设备是否可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Called after start so resetBtns reads the new recording status and shows the stop state.
        resetBtns();
        getSkinTitleBar().setTitle("录音中");
        countTimeRun = new CountTimeRunnable();
        InstantTaskManager.getInstance().execute(countTimeRun);

        if (maxRecordTime > 0) {
            timerLength = new Timer();
            // Scheduled once as a delay, not repeating; EndTimerThread runs on the Timer's thread,
            // so it only posts a message.
            timerLength.schedule(new EndTimerThread(), maxRecordTime);
        }

        refreshVoiceLineRun = new RefreshVoiceLineRunnable();
        InstantTaskManager.getInstance().execute(refreshVoiceLineRun);
        voiceLineView.startVoice();
    }

    private void stopRecording(boolean isCancel) {
        KLog.d("停止录音");
        getSkinTitleBar().setTitle("");
        // The helper stops first so resetBtns below sees the stopped status. Clearing the flags
        // lets each loop exit after its current sleep, and mHandler drops any message that arrives
        // late.
        recordAudioHelper.stop();
        if (countTimeRun != null)
            countTimeRun.isRunning = false;
        if (refreshVoiceLineRun != null)
            refreshVoiceLineRun.isRunning = false;
        voiceLineView.stopVoice();
        if (isCancel) {
            recordAudioHelper.deleteRecordedFile();
        }
        resetBtns();
    }

    /**
     * Sets up the record, cancel and commit buttons, the time label and the title's right button
     * for the helper's current status. No branch matches any other value, and the views are left
     * unchanged. In status 2 the time text is not reset, so the last counted duration stays
     * visible.
     */
    private void resetBtns() {
        if (recordAudioHelper.getRecordStatus() == 0) {
            recordBtn.setText("开始录");
            recordBtn.setBackgroundResource(R.drawable.begin_record);
            cancelBtn.setVisibility(View.GONE);
            commitBtn.setVisibility(View.GONE);
            recodTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
            getSkinTitleBar().setRightBtnEnable(true);

        } else if (recordAudioHelper.getRecordStatus() == 1) {
            recordBtn.setText("");
            recordBtn.setBackgroundResource(R.drawable.stop_record);
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            cancelBtn.setEnabled(false);
            commitBtn.setEnabled(false);
            recodTimeTv.setText(DateUtil.formatSec2HHMMSS(0, true));
            getSkinTitleBar().setRightBtnEnable(false);
        } else if (recordAudioHelper.getRecordStatus() == 2) {
            recordBtn.setText("重新录");
            recordBtn.setBackgroundResource(R.drawable.begin_record);
            cancelBtn.setVisibility(View.VISIBLE);
            commitBtn.setVisibility(View.VISIBLE);
            cancelBtn.setEnabled(true);
            commitBtn.setEnabled(true);
            getSkinTitleBar().setRightBtnEnable(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        // A picker can return RESULT_OK with no Intent, and nothing below could run without it.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_CODE_ALBUM_AUDIO) {
            try {
                Uri uri = data.getData();
                String filePath = "";
                if (uri != null) {
                    // The resolver helper is tried first. When it gives nothing, the raw data
                    // string is used as a fallback, but only for file URIs.
                    filePath = DocumentsHelper.getPath(this, uri);
                }
                if (TextUtils.isEmpty(filePath)) {
                    filePath = data.getDataString();
                    if (!TextUtils.isEmpty(filePath) && filePath.startsWith("file:///")) {
                        filePath = filePath.replace("file://", "");
                        try {
                            filePath = URLDecoder.decode(filePath, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            KLog.e();
                        }
                    }
                }
                if (TextUtils.isEmpty(filePath)) {
                    Toast.makeText(this, "选择文件失败", Toast.LENGTH_SHORT).show();
                } else {
                    KLog.d("filePath=" + filePath);
                    // Video files are accepted as well as audio, judged by the path's file type.
                    if (!MediaFile.isAudioFileType(filePath) && !MediaFile.isVideoFileType(filePath)) {
                        Toast.makeText(this, "请选择音频文件", Toast.LENGTH_SHORT).show();
                    } else {
                        int audioLenght = CommonUtil.getAudioDurationByPath(this, filePath);
                        Intent audioIntent = new Intent();
                        audioIntent.putExtra("audioPath", filePath);
                        audioIntent.putExtra("audioDuration", audioLenght);
                        audioIntent.putExtra("source", 2);
                        setResult(RESULT_OK, audioIntent);
                        finish();
                    }
                }
            } catch (Exception e) {
                KLog.e("选择文件失败", e);
            }
        }
    }

    /**
     * Runs on a background thread from InstantTaskManager. The main thread reads recordTimeSec and
     * clears isRunning.
     */
    class CountTimeRunnable implements Runnable {
        public boolean isRunning = true;
        public int recordTimeSec = 0;

        @Override
        public void run() {
            recordTimeSec = 0;
            while (isRunning) {
                try {
                    // The loop sleeps before counting, so the first tick shows 1 second about a
                    // second after the start. An interrupt only logs, and the count still goes up.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    KLog.e(e);
                }
                recordTimeSec++;
                // Message 1 asks mHandler to redraw the elapsed time on the main thread.
                mHandler.sendEmptyMessage(1);
            }
        }

    }

    class RefreshVoiceLineRunnable implements Runnable {
        public boolean isRunning = true;

        @Override
        public void run() {
            while (isRunning) {
                // Posts a waveform refresh about every 100 ms until stopRecording clears
                // isRunning.
                mHandler.sendEmptyMessage(0);
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    KLog.e(e);
                }
            }
        }
    }


    private Handler mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Refresh messages queued before stop are ignored once the loop is marked
                    // stopped.
                    if (refreshVoiceLineRun == null || !refreshVoiceLineRun.isRunning) {
                        break;
                    }
                    // Converts the helper's amplitude to decibels against a base of 100. For
                    // example, 1000 gives a ratio of 10 and 20 dB, while 100 or less gives 0.
                    double ratio = (double) recordAudioHelper.getAmplitude() / 100;
                    double db = 0;// 分贝
                    if (ratio > 1)
                        db = 20 * Math.log10(ratio);
                    voiceLineView.setVolume((int) db);
                    break;
                case 1:
                    // Once the counter stops, late ticks cannot overwrite the time shown.
                    if (countTimeRun == null || !countTimeRun.isRunning) {
                        break;
                    }
                    recodTimeTv.setText(DateUtil.formatSec2HHMMSS(countTimeRun.recordTimeSec, true));
                    break;
                case 2:
                    // Reached when the timer fires. It stops and keeps the recording, as a manual
                    // stop does, and cancels the Timer so its thread ends.
                    stopRecording(false);
                    if (timerLength != null) {
                        timerLength.cancel();
                    }
                    Toast.makeText(RecordAudioActivity.this, "录音已到60秒，自动停止！", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    });

    /**
     * Fires once after maxRecordTime and hands the stop to the main thread through message 2,
     * since views must not be touched from the Timer thread.
     */
    class EndTimerThread extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(2);
        }
    }

}
