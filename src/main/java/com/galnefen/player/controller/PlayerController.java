/*
 * Base overlay view for video playback controls: it inflates a layout chosen by the subclass,
 * turns a single play/pause action into pause, start, reload or retry calls on a
 * MediaPlayerControl, and refreshes progress once a second while playback runs. Control methods
 * rely on a MediaPlayerControl set through setMediaPlayer and on the latest state number passed to
 * setPlayState, which only doPauseResume reads here. The progress runnable runs while the view is
 * attached and visible, and it stops posting itself as soon as playback is not running. The time
 * helpers share one StringBuilder-backed Formatter.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.view.BaseVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public abstract class PlayerController extends FrameLayout {

    protected Context mContext;
    protected MediaPlayerControl mediaPlayer;
    protected View controllerView;
    protected boolean isCache;
    private int currentPlayState;

    protected StringBuilder mFormatBuilder;
    protected Formatter mFormatter;
    /**
     * Reposts itself aligned to the next whole second of position, so a position of 2350 ms gives
     * a delay of 1000 - 350 = 650 ms; with the base setProgress returning 0 the delay is a flat
     * 1000 ms. The loop ends on the first tick where no player is set or it is not playing, and is
     * started again from the attach and visibility callbacks.
     */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int pos = setProgress();
                postDelayed(mShowProgress, 1000 - (pos % 1000));
            }
        }
    };

    public PlayerController(Context context) {
        this(context, null);
    }

    public PlayerController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before initView runs, so subclasses can look up child
     * views there; getLayoutId and initView are called from this constructor, before any subclass
     * field initializers have run.
     */
    public PlayerController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);

        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        setClickable(true);
        setFocusable(true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Subclasses return the current position in milliseconds, which the progress runnable uses to
     * align its next tick.
     */
    protected int setProgress() {
        return 0;
    }

    /**
     * A buffering state ignores the toggle. A playing player is paused; otherwise any state other
     * than paused, buffered or idle (for example an error) is retried rather than started.
     */
    protected void doPauseResume() {
        if (currentPlayState == BaseVideoView.STATE_BUFFERING) {
            return;
        }
        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            playerPause();
        } else {
            if (currentPlayState != BaseVideoView.STATE_PAUSED && currentPlayState != BaseVideoView.STATE_BUFFERED && currentPlayState != BaseVideoView.STATE_IDLE) {
                playerRetry();
            } else {
                // without a known duration a paused stream is reloaded instead of resumed
                if (currentPlayState == BaseVideoView.STATE_PAUSED && mediaPlayer.getDuration() <= 0 && !isTimeShift()) {
                    playerReload();
                } else {
                    playerStart();
                }
            }
        }
    }

    protected void playerPause() {
        mediaPlayer.pause(true);
    }

    protected void playerStart() {
        mediaPlayer.start();
    }

    protected void playerReload() {
        mediaPlayer.reload();
    }

    protected void playerRetry() {
        mediaPlayer.retry();
    }

    public void setPlayState(int playState) {
        currentPlayState = playState;
    }

    public void setPlayerState(int playerState) {
    }

    public int getPlayState() {
        return currentPlayState;
    }

    public boolean onBackPressed() {
        return false;
    }

    public abstract boolean needDisplayFrame();

    /**
     * Resumes playback after a user seek only when it is not already running.
     */
    public void afterManualSeek() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            playerStart();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        KLog.d();
        // Starts the progress loop when the view gains a window; onDetachedFromWindow removes the
        // pending callback so it does not keep running on a detached view.
        post(mShowProgress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KLog.d();
        this.removeCallbacks(mShowProgress);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            // Restarts the loop when the window becomes visible again, since the runnable stops
            // posting itself once playback pauses.
            post(mShowProgress);
        }
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void show() {
    }

    public void hide() {
    }

    public boolean ignoreCheckNetwork() {
        return false;
    }

    public abstract void doStartStopFullScreen();

    public boolean isTimeShift() {
        return false;
    }

    public abstract void showStatusNetView();

    public abstract void hideStatusView();

    protected String getCurrentSystemTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /**
     * Reuses the shared builder, cleared first so earlier results do not accumulate; 3725000 ms
     * gives 3725 s and "01:02:05". Hours are not wrapped, so 90000 s formats as "25:00:00".
     */
    protected String stringForTime(int timeMs) {
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        mFormatBuilder.setLength(0);
        return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
    }

    public void enableCache(boolean isCache) {
        this.isCache = isCache;
    }

    public boolean isCache() {
        return isCache;
    }

    public int getPlayTime() {
        if (mediaPlayer != null) {
            return (int) mediaPlayer.getPlayTime();
        }
        return 0;
    }

    public String getPlayUrl() {
        if (mediaPlayer != null) {
            return mediaPlayer.getPlayUrl();
        }
        return "";
    }
}
