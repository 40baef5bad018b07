/*
 * A player control overlay that turns player state changes into visibility changes for its
 * buttons, loading spinner, cover image and info panel, and keeps the seek bar and time labels in
 * step with playback. The base player calls setPlayState and setPlayerState, and the overlay's own
 * clicks and seek-bar drags call back into the shared mediaPlayer. The shown/hidden flag, the drag
 * flag and the live flag are shared between the state handlers, the periodic progress refresh and
 * the gesture seeking. initView must run before any setter here, because it is the only place the
 * view fields are assigned.
 */
package com.elnenix.yangfan.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

public class ColumnVideoController extends GestureVideoController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {


    /**
     * 全屏按钮
     */
    protected ImageView fullScreenButton;
    /**
     * Cover image shown before playback, after completion and while preparing; it is hidden once
     * playing, buffering or on error.
     */
    private GlideImageView mIvStagePhoto;


    /**
     * 底部容器
     */
    protected LinearLayout bottomContainer;

    /**
     * 顶部容器
     */
    private LinearLayout topActionContainer;

    /**
     * 视频进度条
     */
    protected SeekBar videoProgress;

    /**
     * 底部视频总长度
     */
    protected TextView totalTime;

    /**
     * 底部视频当前播放到的时长
     */
    protected TextView currTime;

    /**
     * 返回按钮
     */
    protected ImageView backButton;

    /**
     * 标题
     */
    protected TextView title;

    /**
     * 开始播放按钮
     */
    private ImageView startPlayButton;

    private ImageView playButton;

    /**
     * 加载条
     */
    private ProgressBar loadingProgress;


    /**
     * Panel holding the name, length, author and play-count labels; it is filled by setVideoInfo
     * and shown only in the idle and completed states.
     */
    private View videoInfoView;
    /**
     * Set when the prepared player reports a duration of zero or less; it stops the seek bar from
     * updating and turns off slide seeking.
     */
    private boolean isLive;
    /**
     * Receives the back action outside full screen; it may stay null, and then that click does
     * nothing.
     */
    private OnVedioControllerListener mControllerListener;

    public ImageView getStartPlayButton() {
        return startPlayButton;
    }

    public View getVideoInfoView() {
        return videoInfoView;
    }

    public ColumnVideoController(Context context) {
        this(context, null);
    }

    public ColumnVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // The superclass setup comes first, and the views are then looked up inside
        // controllerView, except the cover image, which is looked up on this view itself.
        super.initView();
        fullScreenButton = controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);

        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarChangeListener(this);
        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        startPlayButton = controllerView.findViewById(R.id.start_play);
        startPlayButton.setOnClickListener(this);
        playButton = controllerView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        loadingProgress = controllerView.findViewById(R.id.loading);
        title = controllerView.findViewById(R.id.title);
        videoInfoView = controllerView.findViewById(R.id.video_info_rl);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_column_vedio_controller;
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // State views are placed directly into this controller rather than into a child container.
        return this;
    }

    public void setOnVedioControllerListener(OnVedioControllerListener listener) {
        this.mControllerListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (id == R.id.back) {
            // In full screen, back only leaves full screen; the listener is told only in the
            // normal player mode.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else {
                if (mControllerListener != null) {
                    mControllerListener.back();
                }
            }
        } else if (id == R.id.start_play || id == R.id.iv_play) {
            doPauseResume();
        }
    }

    @Override
    protected void doPauseResume() {
        // 缓冲中不响应暂停/播放
        if (getPlayState() == 6)
            return;
        // For every other state the base class toggles between pausing and resuming.
        super.doPauseResume();
    }

    public void showTitle() {
        title.setVisibility(VISIBLE);
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case 10:
                KLog.d("PLAYER_NORMAL");
                // Going back to the normal mode restores a match-parent size, and gesture control
                // is off outside full screen.
                setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                gestureEnabled = false;
                fullScreenButton.setSelected(false);
                setBackVisibility(GONE);
                break;
            case 11:
                KLog.d("PLAYER_FULL_SCREEN");
                gestureEnabled = true;
                fullScreenButton.setSelected(true);
                setBackVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            // When playback completes in full screen, full screen is left first and the same reset
            // as idle then runs.
            case 5:
                if (mediaPlayer.isFullScreen()) {
                    doStartStopFullScreen();
                }
                // fall through
            case 0:
                KLog.d("播放界面初始化STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                // The periodic progress refresh is stopped and the lock is released, so the next
                // start begins with a zeroed, unlocked bar.
                removeCallbacks(mShowProgress);
                isLocked = false;
                mediaPlayer.setLock(false);
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(VISIBLE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(VISIBLE);
                break;
            case 3:
                KLog.d("开始播放STATE_PLAYING");
                // Starting playback restarts the progress refresh and shows the controls with the
                // default auto-hide timeout.
                post(mShowProgress);
                show();
                playButton.setSelected(true);
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case 4:
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                startPlayButton.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case 1:
                KLog.d("播放正在准备中STATE_PREPARING");
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(GONE);
                break;
            case 2:
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                // A duration of zero or less is treated as a live stream, so the seek bar and
                // total time become invisible.
                if (duration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                startPlayButton.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case -1:
                KLog.d("播放出错STATE_ERROR");
                playButton.setClickable(true);
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case 6:
                KLog.d("缓冲开始STATE_BUFFERING");
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                // Clicks on the play button are blocked while buffering and allowed again in the
                // buffered, idle and error states.
                playButton.setClickable(false);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
            case 7:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);
                break;
        }
    }


    /**
     * True while the user holds the seek bar thumb; setProgress skips its updates then, so it does
     * not pull the thumb away.
     */
    private boolean isDragging;

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
        // Both the progress refresh and the auto-hide are paused while dragging, so the controls
        // stay up.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        //设置视频的播放位置
        long newPosition = (mediaPlayer.getDuration() * seekBar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo(newPosition);
        isDragging = false;
        // After the seek, refreshing resumes and the controls are shown again with a fresh
        // timeout.
        post(mShowProgress);
        show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made by setProgress itself are ignored; only user drags preview the target time
        // in the current-time label.
        if (!fromUser) {
            return;
        }
        long newPosition = (mediaPlayer.getDuration() * progress) / videoProgress.getMax();
        if (currTime != null) currTime.setText(stringForTime((int) newPosition));
    }

    @Override
    public void hide() {
        // Nothing is done when the controls are already hidden.
        if (mShowing) {
            hideAllViews();
            mShowing = false;
        }
    }

    private void hideAllViews() {
        topActionContainer.setVisibility(GONE);
        bottomContainer.setVisibility(View.GONE);
    }

    /**
     * Shows the top and bottom bars if they are hidden and restarts the fade-out timer. A timeout
     * of 0 leaves the controls shown until hide is called.
     */
    private void show(int timeout) {
        if (!mShowing) {
            showAllViews();
            mShowing = true;
        }
        // Any pending fade is cancelled first, so repeated calls extend the visible time instead
        // of stacking fades.
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    private void showAllViews() {
        bottomContainer.setVisibility(View.VISIBLE);
        topActionContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        show(sDefaultTimeout);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

    @Override
    protected int setProgress() {
        // Returns 0 without updating while there is no player or the user is dragging.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        // The current time is shown even for live streams, but the bar and total time are left
        // alone for them.
        if (currTime != null) currTime.setText(stringForTime(position));
        if (isLive) {
            return 0;
        }
        int duration = (int) mediaPlayer.getDuration();
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // The ratio is computed in double before scaling. For example, a position of 30000
                // ms with a duration of 120000 ms and a maximum of 1000 gives 250.
                int pos = (int) (1.0 * position / duration * videoProgress.getMax());
                videoProgress.setProgress(pos);
            } else {
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // Buffer percent is mapped onto the bar range; 40 percent with a maximum of 1000 gives
            // a secondary progress of 400.
            videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);
        }
        if (totalTime != null) {
            totalTime.setText(stringForTime(duration));
        }
        return position;
    }

    @Override
    protected void slideToChangePosition(float slidePosition) {
        // A slide gesture on a live stream clears mNeedSeek, so no seek is done; otherwise the
        // base class handles it.
        if (isLive) {
            //如果是直播则不允许拖动
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(slidePosition);
        }
    }

    public void setIvStagePhoto(String discoverSql) {
        // Does nothing if called before initView has found the cover view.
        if (mIvStagePhoto == null) return;
        mIvStagePhoto.loadImageUrl(discoverSql);
    }

    private void setLive(boolean isLive) {
        if (isLive) {
            this.isLive = true;
            videoProgress.setVisibility(View.INVISIBLE);
            totalTime.setVisibility(View.INVISIBLE);
        } else {
            this.isLive = false;
            videoProgress.setVisibility(View.VISIBLE);
            totalTime.setVisibility(View.VISIBLE);
        }
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
        // VISIBLE and INVISIBLE both keep the back button's space, so they share the padding for a
        // layout with back. Only GONE switches to the narrower left padding; the right padding is
        // the same in both cases.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE) {
            topActionContainer.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.player_title_left_padding),
                    0, getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        } else {
            topActionContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.player_title_without_back_left_padding),
                    0, getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        }
    }

    public void setPlayCountTxt(String playCountTxt) {
        // The label is looked up inside the info panel on each call rather than kept in a field.
        TextView tvPlayCount = videoInfoView.findViewById(R.id.video_play_count);
        ViewHolderHelper.setTextViewTxt(tvPlayCount, playCountTxt);
    }

    public void setVideoInfo(String videoName, String duration, String createUserName, String InfoStr) {
        TextView tvVideoName = videoInfoView.findViewById(R.id.video_name_tv);
        ViewHolderHelper.setTextViewTxt(tvVideoName, videoName);

        TextView tvTime = videoInfoView.findViewById(R.id.duration_tv);
        ViewHolderHelper.setTextViewTxt(tvTime, duration);

        // The author name is written into the view with id video_time.
        TextView tvCreateName = videoInfoView.findViewById(R.id.video_time);
        ViewHolderHelper.setTextViewTxt(tvCreateName, createUserName);

        // The fourth argument goes to the play-count label.
        setPlayCountTxt(InfoStr);

    }

    /**
     * 监听返回键
     *
     * @return true:已处理，false：未处理
     */
    @Override
    public boolean onBackPressed() {
        // While locked, back only reveals the controls and shows the lock tip, and the press
        // counts as handled.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        // 屏幕切换到竖屏
        if (mediaPlayer.isFullScreen()) {
            // In full screen, back forces portrait orientation and leaves full screen instead of
            // leaving the screen.
            Activity activity = WindowUtil.scanForActivity(getContext());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }
        // In the normal mode the base class decides whether back is handled.
        return super.onBackPressed();
    }
}
