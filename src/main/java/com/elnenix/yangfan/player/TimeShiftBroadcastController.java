/*
 * Adds time shift, the replay of a recent stretch of a live stream, to a live broadcast
 * controller. When it is enabled through supportTimeShift, the seek bar spans from the later of
 * the live start time and two hours ago up to now, and releasing the thumb asks TimeShiftHelper
 * for a recording at that moment. The helper answers through its listener, either with a replay
 * URL, which enters time-shift mode and is passed to the TimeShiftPlayCallback, or with no match,
 * which returns to live. With time shift off, every override defers to the parent.
 * setTimeShiftParams must supply liveStartTime before progress updates run, because handleProgress
 * parses it.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.timeshift.TimeShiftHelper;
import com.elnenix.yangfan.timeshift.TimeShiftPlayCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeShiftBroadcastController extends GalnefenBroadcastController {

    private boolean supportTimeShift;
    private boolean timeShiftNow;
    private TextView tvBackToLive;
    private String timeShiftStartTime;
    private TimeShiftHelper timeShiftHelper;
    private String liveStartTime;
    private String liveEndTime;

    /**
     * Bounds of the seekable window, recomputed by every progress update and read by the drag
     * handlers.
     */
    private Date leftDate = new Date();
    private Date rightDate = new Date();
    private TimeShiftPlayCallback playCallback;

    public TimeShiftBroadcastController(Context context) {
        this(context, null);
    }

    public TimeShiftBroadcastController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeShiftBroadcastController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTimeShiftHelper();
    }

    private void initTimeShiftHelper() {
        timeShiftHelper = new TimeShiftHelper(new TimeShiftHelper.OnTimeShiftResultListener() {
            @Override
            public void shiftNoMatch() {
                backToLive();
            }

            @Override
            public void shiftPlay(String url, long startTime) {
                timeShiftNow = true;
                mediaPlayer.setIstimeShift(timeShiftNow);
                tvBackToLive.setVisibility(VISIBLE);
                // Keeps the replay start as a string so that handleProgress can add the player's
                // position to it when placing the thumb.
                timeShiftStartTime = DateUtil.formatMs2String(startTime, "yyyyMMddHHmmss");

                if (playCallback != null) {
                    playCallback.onTimeShiftPlay(url);

                }
            }
        });

    }

    public void addTimeShiftPlayCallback(TimeShiftPlayCallback callback) {
        this.playCallback = callback;
    }

    public void supportTimeShift(boolean support) {
        KLog.d(support);
        supportTimeShift = support;
        // Any call resets to live mode and hides the back-to-live label; the player is told to
        // leave time shift only if it was in it.
        if (timeShiftNow) {
            mediaPlayer.setIstimeShift(false);
        }
        timeShiftNow = false;
        tvBackToLive.setVisibility(GONE);
    }

    public void setTimeShiftParams(String playUrl, String beginTime, String endTime) {
        KLog.d(String.format(Locale.getDefault(), "livePlayUrl:%s,liveStartTime:%s,liveEndTime:%s", playUrl, beginTime, endTime));
        liveStartTime = beginTime;
        liveEndTime = endTime;
        // Stores the live window bounds and starts querying recorded segments for the stream from
        // beginTime.
        timeShiftHelper.queryTimeShiftRecords(playUrl, beginTime);
    }

    @Override
    protected void initView() {
        super.initView();
        tvBackToLive = controllerView.findViewById(R.id.tv_backToLive);
        tvBackToLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                backToLive();
            }
        });
    }

    @Override
    protected void setLive(boolean isLive) {
        // With time shift, the bar and both labels stay visible even for live streams, since the
        // bar then spans the replay window.
        if (supportTimeShift) {
            this.isLive = isLive;
            currTime.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
            videoProgress.setVisibility(VISIBLE);
        } else super.setLive(isLive);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
    }


    @Override
    protected int setProgress() {
        if (supportTimeShift) {
            if (mediaPlayer == null) return 0;
            handleProgress();
            return 0;
        } else return super.setProgress();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (supportTimeShift) {
            isDragging = true;
            // An inverted window returns here with isDragging set, skipping the parent's
            // suspension of progress updates.
            if (leftDate.after(rightDate)) return;
        }
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (supportTimeShift) {
            isDragging = false;
            //计算偏移时间
            long shiftTimeStamp = leftDate.getTime() + seekBar.getProgress();
            // Releasing within 30 seconds of now counts as live. It returns to live if a replay is
            // running, otherwise it just resumes progress updates, and no time-shift request is
            // made.
            if (rightDate.getTime() - shiftTimeStamp < 30 * 1000) {
                if (timeShiftNow) {
                    backToLive();
                } else post(mShowProgress);
                return;
            }

            timeShiftHelper.timeShift(shiftTimeStamp);
            return;
        }
        super.onStopTrackingTouch(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // With time shift the drag does not preview the time label; handleProgress sets both
        // labels.
        if (supportTimeShift) return;
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    private void backToLive() {
        // Shared by the label click and a no-match result from the helper.
        timeShiftNow = false;
        mediaPlayer.setIstimeShift(timeShiftNow);
        tvBackToLive.setVisibility(GONE);
        if (playCallback != null) {
            playCallback.onBackToLive();
        }
    }

    @Override
    public boolean isTimeShift() {
        return timeShiftNow;
    }

    private void handleProgress() {
        // Example: if the live stream started three hours ago, the left edge is clamped to two
        // hours ago, total is 7200000 ms, and the thumb sits at the right end while live. When
        // replaying, progress is the replay start plus the player position, minus the left edge.
        rightDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(rightDate);
        // 时移范围最多回溯两小时
        calendar.add(Calendar.SECOND, -7200);
        leftDate = DateUtil.formatString2Date(liveStartTime, "yyyyMMddHHmmss");
        if (leftDate.before(calendar.getTime())) {
            leftDate = calendar.getTime();
        }

        long startTimeStamp = leftDate.getTime();
        long endTimeStamp = rightDate.getTime();

        int total = (int) (endTimeStamp - startTimeStamp);
        int progress = total;
        if (timeShiftNow) {
            long timeShiftStartTimeStamp = DateUtil.formatString2Date(timeShiftStartTime, "yyyyMMddHHmmss").getTime()
                    + mediaPlayer.getCurrentPosition();
            progress = (int) (timeShiftStartTimeStamp - startTimeStamp);
        }
        videoProgress.setMax(total);
        videoProgress.setProgress(progress);

        // The labels show the window edges as clock times rather than durations.
        currTime.setText(DateUtil.formatDate2String(leftDate, "HH:mm:ss"));
        totalTime.setText(DateUtil.formatDate2String(rightDate, "HH:mm:ss"));
    }

}
