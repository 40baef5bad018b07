/*
 * Drives the overlay of a short-video player. It maps each play state reported by the base
 * controller to the visibility of the start button, bottom bar, stage photo and title, and keeps
 * the seek bar and time labels in step with the player. setProgress runs through the base class's
 * mShowProgress runnable, which is posted when playback starts or a drag ends and removed when a
 * drag begins or the player resets. Taps and button clicks either toggle pause/resume or are
 * forwarded to listeners set by the host. initView must run before any state or progress call,
 * because those calls use the views it looks up.
 */
package com.elnenix.yangfan.player;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.listener.OnDoubleClickListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;

/**
 * 底部播放控制条
 */
public class ShortVideoController extends GestureVideoController
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ImageView backButton;
    protected TextView title;

    private ImageView mIvStagePhoto;
    protected LinearLayout bottomContainer;
    private LinearLayout topActionContainer;
    protected SeekBar videoProgress;
    protected TextView currTime;
    protected TextView totalTime;

    private ImageView startPlayButton;
    protected ImageView screenThrow;
    private boolean mIsShowBtn = false;
    private FrameLayout videoInfoLayout;

    private boolean isLive;
    private boolean isDragging;
    private ImageView mIvMore;

    private FrameLayout mStateViewContainer;
    private VideoInfoView videoInfoView;

    private OnVedioControllerListener mControllerListener;

    private static final long TITLE_SHOW_DURATION = 5000;
    /**
     * Timer whose interval equals its total duration. onTick is empty, and onFinish hides the
     * title five seconds after start().
     */
    private CountDownTimer hideTitleTimer = new CountDownTimer(TITLE_SHOW_DURATION, TITLE_SHOW_DURATION) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            KLog.d( "hide title");
            // Only a title that is currently visible is hidden; a null title means initView has
            // not run yet.
            if (title != null && title.getVisibility() == VISIBLE) {
                title.setVisibility(INVISIBLE);
            }
        }
    };
    private OnDoubleClickListener mDoubleClickListener;


    public ShortVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


    }

    public ShortVideoController(Context context) {
        this(context, null);
    }

    public ShortVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_short_vedio_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // The stage photo and the more button are looked up from this view's whole hierarchy,
        // while the other views are looked up only under controllerView.
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarChangeListener(this);
        videoProgress.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Claims the gesture for the seek bar so an ancestor cannot intercept the drag;
                // returning false still lets the SeekBar handle the event itself.
                v.getParent().requestDisallowInterceptTouchEvent(true);//阻止父布局拦截触摸事件
                return false;
            }
        });
        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);

        startPlayButton = controllerView.findViewById(R.id.start_play);
        startPlayButton.setOnClickListener(this);

        screenThrow = controllerView.findViewById(R.id.shot);
        screenThrow.setOnClickListener(this);

        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);

        title = controllerView.findViewById(R.id.title);
        videoInfoLayout = controllerView.findViewById(R.id.video_info_rl);

        mStateViewContainer = findViewById(R.id.state_view_container);

        mStatusView.setOnClickListener(this);
    }

    public void setOnVedioControllerListener(OnVedioControllerListener listener) {
        mControllerListener = listener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        mDoubleClickListener = listener;
    }

    public void showTitle() {
    }

    public FrameLayout getVideoInfoLayout() {
        return videoInfoLayout;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending title countdown so its onFinish does not run after the view has left
        // the window.
        stopHideTitleTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setTitleVisible();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Back leaves full screen if it is active and only otherwise tells
        // the listener; more goes to the listener; both play buttons toggle playback. Listener
        // calls are skipped when no listener is set.
        int id = v.getId();
        if (id == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (id == R.id.back) {
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else {
                if (mControllerListener != null)
                    mControllerListener.back();
            }
        } else if (id == R.id.iv_more) {
            if (mControllerListener != null)
                mControllerListener.more();
        } else if (id == R.id.start_play || id == R.id.iv_play) {
            doPauseResume();
        }
    }

    @Override
    public void doPauseResume() {
        // onSingleTap and the play buttons both reach this method, so the buffering guard applies
        // to each of them.
        int playState = getPlayState();
        // 缓冲中不响应暂停/恢复
        if (playState == 6) {
            return;
        }
        super.doPauseResume();
    }

    @Override
    protected void onSingleTap() {
        // A single tap anywhere on the controller toggles playback after the base handling.
        super.onSingleTap();
        KLog.d( "single click");
        doPauseResume();
    }

    @Override
    protected void onDoubleClick(MotionEvent event) {
        // Beyond the base handling, a double tap is only forwarded to the host listener, if one is
        // set.
        super.onDoubleClick(event);
        KLog.d( "double click");
        if (mDoubleClickListener != null) mDoubleClickListener.doubleClick(event);
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // In normal mode the controller is resized to fill its parent and slide gestures are
        // disabled. Full screen turns them back on, so horizontal slides can reach
        // slideToChangePosition.
        switch (playerState) {
            case 10:
                KLog.d("PLAYER_NORMAL");
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                setLayoutParams(lp);

                //禁止手势滑动
                gestureEnabled = false;
                break;
            case 11:
                //开启手势拖动进度
                KLog.d("PLAYER_FULL_SCREEN");
                gestureEnabled = true;
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        // Adjusts this controller's views for the new state, then passes the state to the base
        // class at the end. The exception is state 8 with no player, which returns early and skips
        // super.
        switch (playState) {
            case -1:
                KLog.d("播放出错STATE_ERROR");
                startPlayButton.setVisibility(GONE);
                hideBtmContainer();
                break;
            case 5:
                // Completion first leaves full screen, then falls through into the idle branch
                // below.
                if (mediaPlayer.isFullScreen()) {
                    doStartStopFullScreen();
                }
                // 播放完成后按初始化状态处理
            case 0:
                KLog.d("播放界面初始化STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                // Stops the periodic progress updates; they resume only when the playing state
                // posts mShowProgress again.
                removeCallbacks(mShowProgress);
                // Clears the lock both here and on the player, so onBackPressed stops consuming
                // back presses after a reset.
                isLocked = false;
                mediaPlayer.setLock(false);
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(VISIBLE);
                hideBtmContainer();
                break;
            case 1:
                KLog.d("播放正在准备中STATE_PREPARING");
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(VISIBLE);
                hideBtmContainer();
                break;
            case 2:
                final long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                // A duration of zero or less is treated as live. setLive hides the seek bar and
                // total time, and setProgress then updates only the current-time label.
                if (duration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                startPlayButton.setVisibility(GONE);
                hideBtmContainer();
                break;
            case 3:
                KLog.d("开始播放STATE_PLAYING");
                // Starts the progress loop, shows the controls and restarts the five-second title
                // countdown.
                post(mShowProgress);
                show();
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                hideBtmContainer();
                startHideTitleTimer();
                break;
            case 4:
                KLog.d("STATE_PAUSED");
                // Paused shows the play button and bottom bar, and stops the countdown so the
                // title is not hidden while paused.
                startPlayButton.setVisibility(VISIBLE);
                showBtmContainer();
                setTitleVisible();
                stopHideTitleTimer();
                break;
            case 6:
                KLog.d("缓冲开始STATE_BUFFERING");
                break;
            case 7:
                KLog.d("缓冲结束STATE_BUFFERED");
                break;
            case 8:
                if (mediaPlayer == null) return;
                final float videoWidth = mediaPlayer.getVideoWidth();
                final float videoHeight = mediaPlayer.getVideoHeight();
                // 竖屏视频与横屏视频使用不同的缩放模式
                if (videoWidth > 0 && videoHeight > 0 && videoWidth < videoHeight) {
                    mediaPlayer.setScreenScale(0);
                } else {
                    mediaPlayer.setScreenScale(1);
                }
                break;
        }
        super.setPlayState(playState);
    }

    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    /**
     * For live streams the seek bar becomes INVISIBLE, so it still takes its space, while the
     * total time becomes GONE. The flag also makes setProgress and slideToChangePosition skip
     * seeking.
     */
    private void setLive(boolean isLive) {
        if (isLive) {
            this.isLive = true;
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(GONE);
        } else {
            this.isLive = false;
            videoProgress.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // While dragging, periodic progress updates and the fade-out are suspended so they cannot
        // move the thumb; onStopTrackingTouch posts the progress updates and calls show() again.
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mediaPlayer.getDuration();
        // Maps bar progress to milliseconds in long arithmetic: with duration 120000, max 1000 and
        // progress 250, the seek goes to 30000 ms.
        long newPosition = (duration * seekBar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo(newPosition);
        afterManualSeek();
        isDragging = false;
        post(mShowProgress);
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        // Only the current-time label previews the drag target; the actual seek waits until the
        // thumb is released.
        long duration = mediaPlayer.getDuration();
        long newPosition = (duration * progress) / videoProgress.getMax();
        if (currTime != null) {
            currTime.setText(stringForTime((int) newPosition));
        }
    }

    /**
     * 更新进度，包括进度条进度，展示的当前播放位置时长，总时长等
     */
    @Override
    protected int setProgress() {
        // Returns 0 without touching any view while no player is attached or a drag is in
        // progress, so the drag preview label is not overwritten.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }

        int position = (int) mediaPlayer.getCurrentPosition();
        KLog.d("progress position :" + position);
        // 更新当前播放时长
        if (currTime != null)
            currTime.setText(stringForTime(position));

        // For live streams only the elapsed time is shown; the bar, buffer and total are left as
        // they are and 0 is returned.
        if (isLive) return 0;

        int duration = (int) mediaPlayer.getDuration();
        KLog.d("progress duration :" + duration);

        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Computed in double so position times max cannot overflow int: position 30000,
                // duration 120000 and max 1000 give 250.
                int progress = (int) (position * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(progress);
            } else {
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // The buffer percentage is scaled to the bar's max, so 40 with max 1000 gives 400.
            videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);
        }

        // 更新总时长
        if (totalTime != null)
            totalTime.setText(stringForTime(duration));

        return position;
    }

    @Override
    protected String stringForTime(int timeMs) {
        // Formats as minutes and seconds, with hours in front when present, e.g. 125000 ms gives "02:05".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // mFormatBuilder backs mFormatter, so it is cleared first to keep each result from being
        // appended to the previous one. For example, 3725000 ms gives "1:02:05", with the hour
        // unpadded.
        mFormatBuilder.setLength(0);

        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        return mFormatter.format("%02d:%02d", minutes, seconds).toString();
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // For live streams the base handling is skipped and mNeedSeek is cleared; otherwise the
        // base class handles the slide.
        if (isLive) {
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    private void hideAllViews() {
        hideBtmContainer();
    }

    private void hideScreenThrow() {
        if (screenThrow.getVisibility() == VISIBLE) {
            screenThrow.setVisibility(GONE);
        }
    }

    private void hideBtmContainer() {
        // The screen-throw button is hidden together with the bottom bar; the visibility checks
        // avoid redundant setVisibility calls.
        hideScreenThrow();
        if (bottomContainer.getVisibility() == VISIBLE) {
            bottomContainer.setVisibility(GONE);
        }
    }

    private void showAllViews() {
        showBtmContainer();
        topActionContainer.setVisibility(VISIBLE);
    }

    private void showScreenThrow() {
        // The button is shown only when mIsShowBtn is set and the button is currently GONE.
        if (screenThrow.getVisibility() == GONE && mIsShowBtn) {
            screenThrow.setVisibility(VISIBLE);
        }
    }

    private void showBtmContainer() {
        showScreenThrow();
        if (bottomContainer.getVisibility() != VISIBLE) {
            bottomContainer.setVisibility(VISIBLE);
        }
    }

    public void setIsShowScreenIcon(boolean isShow){
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    @Override
    public void hide() {
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
        title.setVisibility(INVISIBLE);//initial
    }

    private void show(int timeout) {

    }

    /**
     * 设置后退按钮的显示
     *
     * @param visibility
     */
    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
        // INVISIBLE still reserves the back button's space, so it keeps the same left padding as
        // VISIBLE; only GONE switches to the narrower no-back padding. The right padding is the
        // same in both cases.
        if (visibility == VISIBLE || visibility == INVISIBLE) {       // 显示时，左侧可见back按钮，padding使用原始值
            topActionContainer.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.player_title_left_padding), 0, getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        } else {        // 不显示时，左侧不可见back按钮，padding使用无back按钮时的值
            topActionContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.player_title_without_back_left_padding), 0, getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        }
    }

    public void addVideoInfoView(VideoInfoView videoInfoView) {
        // Replaces any previous info view, so the layout holds at most one view added through this
        // method, and keeps a reference for getVideoInfoView.
        videoInfoLayout.removeAllViews();
        videoInfoLayout.addView(videoInfoView);
        this.videoInfoView = videoInfoView;
    }

    public VideoInfoView getVideoInfoView() {
        return videoInfoView;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed while locked, showing the lock hint, or in full screen, forcing
        // portrait and leaving full screen. Only otherwise does the base class decide.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (mediaPlayer.isFullScreen()) {
            final Activity activity = scanForActivity(this.getContext());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }

        return super.onBackPressed();
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        // New players start in scale mode 1; state 8 later switches portrait videos to mode 0.
        mediaPlayer.setScreenScale(1);
    }


    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found, and returns null for
     * null input or when the chain ends without one.
     */
    public static Activity scanForActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void setTitleVisible() {
        if (title != null) {
            title.getVisibility();
        }
    }

    private void startHideTitleTimer() {
        KLog.d("startHideTitleTimer");
        // Cancelling before starting restarts the countdown from five seconds on every playing
        // state instead of leaving an earlier countdown running.
        hideTitleTimer.cancel();
        hideTitleTimer.start();
    }

    private void stopHideTitleTimer() {
        KLog.d("stopHideTitleTimer");
        hideTitleTimer.cancel();
    }

    public void setIvStagePhoto(String url, int liveEventid, int cameraType) {
        if (mIvStagePhoto == null) return;

        // Glide loads the url into the stage photo, which setPlayState shows until playback
        // starts. DiskCacheStrategy.DATA caches the source data on disk rather than the
        // transformed result.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .fitCenter();

        Glide.with(getContext())
                .load(url)
                .apply(options)
                .into(mIvStagePhoto);
    }
}
