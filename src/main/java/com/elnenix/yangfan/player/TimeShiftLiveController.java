/*
 * Extends the live player controller so that a channel can be replayed up to two hours back. When
 * supportTimeShift is on, the seek bar covers a window from leftDate (the later of the programme
 * start and now minus 7200 seconds) to rightDate (now), and its progress is milliseconds from
 * leftDate. A drag hands an absolute time to TimeShiftHelper. The helper's listener then sets
 * timeShiftNow, shows the back-to-live button and passes the replay URL to the registered
 * TimeShiftPlayCallback, or falls back to live. setTimeShiftParams must run before progress
 * updates, because handleProgress parses liveStartTime. Each overridden method checks
 * supportTimeShift to choose between this logic and the parent's.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.player.controller.GalnefenLiveController;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBar;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.timeshift.TimeShiftHelper;
import com.elnenix.yangfan.timeshift.TimeShiftPlayCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @描述 带直播回看的直播控制器
 */
public class TimeShiftLiveController extends GalnefenLiveController {

    private boolean supportTimeShift;        // 是否支持直播回看
    private boolean timeShiftNow;            // 当前是否直播回看中
    private TextView tvBackToLive;

    private TimeShiftPlayCallback playCallback;
    private TimeShiftHelper timeShiftHelper;

    /**
     * Both edges start at construction time so the leftDate/rightDate check in
     * onStartTrackingTouch works before the first handleProgress; handleProgress replaces them on
     * every progress tick.
     */
    private Date leftDate = new Date();
    private Date rightDate = new Date();

    private String liveStartTime;
    private String liveEndTime;
    /**
     * Absolute start of the running replay, as a yyyyMMddHHmmss string; handleProgress parses it
     * back and adds the player position to place the thumb.
     */
    private String timeShiftStartTime;

    public TimeShiftLiveController(Context context) {
        this(context, null);
    }

    public TimeShiftLiveController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeShiftLiveController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The helper and its listener exist before any setTimeShiftParams or drag reaches
        // timeShiftHelper.
        initTimeShiftHelper();
    }

    public void addTimeShiftPlayCallback(TimeShiftPlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    // 设置频道是否支持直播回看
    public void supportTimeShift(final boolean support) {
        KLog.d(support);
        this.supportTimeShift = support;
        // The player flag is only reset when a replay was actually running, but the local state
        // and button are reset unconditionally.
        if (timeShiftNow) {
            mediaPlayer.setIstimeShift(false);
        }
        timeShiftNow = false;
        tvBackToLive.setVisibility(View.GONE);
    }

    // 垫片播放时，关闭直播回看并隐藏回到直播按钮
    public void handleTimeShiftWhenGasket() {
        KLog.d();
        // Only needs work when support was on, and the button only needs hiding if a time shift
        // was running. The callback is left untouched here.
        if (supportTimeShift) {
            supportTimeShift = false;
            if (timeShiftNow) {
                timeShiftNow = false;
                mediaPlayer.setIstimeShift(timeShiftNow);
                tvBackToLive.setVisibility(View.GONE);
            }
        }
    }

    // 设置直播回看参数
    public void setTimeShiftParams(String livePlayUrl, String liveStartTime, String liveEndTime) {
        KLog.d(String.format(Locale.getDefault(), "livePlayUrl:%s,liveStartTime:%s,liveEndTime:%s",
                livePlayUrl, liveStartTime, liveEndTime));
        this.liveStartTime = liveStartTime;
        this.liveEndTime = liveEndTime;
        // Only the start time is passed to the query; liveEndTime is stored but not read anywhere
        // in this controller.
        timeShiftHelper.queryTimeShiftRecords(livePlayUrl, liveStartTime);
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        // The bottom seek bar follows supportTimeShift only for live channels entering play state
        // 2; other states keep whatever the parent set.
        if(isLive && 2 == playState) {
            setBottomSeekVisibility(supportTimeShift ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        tvBackToLive = (TextView)controllerView.findViewById(R.id.tv_backToLive);
        tvBackToLive.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backToLive();
            }
        });
    }

    @Override
    protected int setProgress() {
        // With time shift on, the parent's progress logic is bypassed entirely and 0 is returned;
        // the bar is only redrawn when a player exists.
        if (supportTimeShift) {
            if (mediaPlayer != null) {
                handleProgress();
            }
            return 0;
        }
        return super.setProgress();
    }

    // 屏蔽直播控制器里设置该频道是点播还是直播的控制
    @Override
    protected void setLive(boolean isLive) {
        if (supportTimeShift) {
            // isLive is still recorded, but the time labels and progress bar are forced visible
            // because they now show the replay window instead of being hidden for live.
            this.isLive = isLive;
            currTime.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
            videoProgress.setVisibility(VISIBLE);
        } else {
            super.setLive(isLive);
        }
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar customSeekBar) {
        // 支持回看时，左边界晚于右边界则不处理拖动
        if (supportTimeShift) {
            // isDragging is set before the window check, so the parent is never told about a drag
            // that starts while leftDate is after rightDate.
            isDragging = true;
            if (leftDate.after(rightDate)) {
                return;
            }
        }
        super.onStartTrackingTouch(customSeekBar);
    }

    // 支持回看时，拖到距最新时间点30秒以内则返回直播，否则回看到拖动位置
    @Override
    public void onStopTrackingTouch(CustomSeekBar customSeekBar, boolean fromUser) {
        if (supportTimeShift) {
            isDragging = false;
            // Example: leftDate 10:00:00 and progress 3,600,000 give dragDate 11:00:00; with
            // rightDate 11:00:20 the gap is 20,000 ms, under 30,000, so playback goes live instead
            // of replaying.
            long dragDate = leftDate.getTime() + customSeekBar.getProgress();
            if (rightDate.getTime() - dragDate < 30 * 1000) {       // 拖到最右边则返回直播
                if (timeShiftNow) {
                    backToLive();
                } else {
                    // Already live, so no stream switch is needed; progress updates are restarted
                    // and the controller is shown again.
                    afterManualSeek();
                    post(mShowProgress);
                    show();
                }
                return;
            }
            // The outcome arrives later through the listener built in initTimeShiftHelper, either
            // shiftPlay or shiftNoMatch.
            timeShiftHelper.timeShift(dragDate);
        } else {
            super.onStopTrackingTouch(customSeekBar, fromUser);
        }
    }

    @Override
    public void onProgressChange(CustomSeekBar customSeekBar, int progress,
                                 int max, boolean fromUser) {
        // Changes made by code, such as handleProgress calling setProgress every tick, are ignored
        // here.
        if (!fromUser) return;

        if (!supportTimeShift) {
            super.onProgressChange(customSeekBar, progress, max, fromUser);
        }
    }

    private void initTimeShiftHelper() {
        timeShiftHelper = new TimeShiftHelper(new TimeShiftHelper.OnTimeShiftResultListener() {
            @Override
            public void shiftPlay(String playUrl, long dragTime) {        // 开始播放直播回看
                timeShiftNow = true;
                mediaPlayer.setIstimeShift(timeShiftNow);
                tvBackToLive.setVisibility(View.VISIBLE);
                // The drag time is kept as a string so handleProgress can rebuild the replay
                // position from it plus the player's current position.
                timeShiftStartTime = DateUtil.formatMs2String(dragTime, "yyyyMMddHHmmss");
                if (playCallback != null) {
                    playCallback.onTimeShiftPlay(playUrl);
                }
            }
            @Override
            public void shiftNoMatch() {                            // 没有匹配到回看的直播
                // When no recording covers the dragged time, playback returns to live and the host
                // is told through onBackToLive.
                backToLive();
            }
        });
    }

    @Override
    public boolean isTimeShift() {
        return timeShiftNow;
    }

    @Override
    public void notifyDefiChange() {
        // A definition change ends the replay locally without calling onBackToLive.
        stopTimeShift();
    }

    // 停止直播回看
    private void stopTimeShift() {
        if(timeShiftNow) {
            timeShiftNow = false;
            mediaPlayer.setIstimeShift(timeShiftNow);
            tvBackToLive.setVisibility(GONE);
        }
    }

    // 切换到直播
    private void backToLive() {
        // The local state is cleared before the callback so that isTimeShift already reads false
        // when the host switches streams.
        stopTimeShift();
        if(playCallback != null) {
            playCallback.onBackToLive();
        }
    }

    // 更新进度条和时间
    private void handleProgress() {
        // Example: now 12:00:00 and programme start 09:30:00; two hours back is 10:00:00, which is
        // later, so leftDate is 10:00:00 and the max is 7,200,000 ms. With a start of 11:00:00,
        // leftDate would be 11:00:00 and the max 3,600,000.
        rightDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(rightDate);
        calendar.add(Calendar.SECOND, -7200);

        Date date1 = DateUtil.formatString2Date(liveStartTime, "yyyyMMddHHmmss");
        Date date2 = calendar.getTime();
        if (date1.before(date2)) {
            date1 = date2;
        }
        leftDate = date1;

        long startTime = leftDate.getTime();
        // Live playback puts the thumb at the right edge; the window is at most 7,200,000 ms,
        // which fits in an int.
        int progress = (int) (rightDate.getTime() - startTime);
        if(timeShiftNow) {
            // During replay the thumb sits at the drag time plus elapsed playback, measured from
            // leftDate.
            long roadTime = DateUtil.formatString2Date(timeShiftStartTime, "yyyyMMddHHmmss").getTime();
            roadTime += mediaPlayer.getCurrentPosition();
            progress = (int)(roadTime - startTime);
        }
        videoProgress.setMax((int) (rightDate.getTime() - startTime));
        videoProgress.setProgress(progress);
        // The labels show the window edges, not the current position.
        currTime.setText(DateUtil.formatDate2String(leftDate, "HH:mm:ss"));
        totalTime.setText(DateUtil.formatDate2String(rightDate, "HH:mm:ss"));
    }

}
