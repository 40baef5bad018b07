/*
 * Implements the on-screen controls for a video player: buttons, a seek bar with thumbnail preview
 * and focus-point hints, a cover photo and an info area, laid over a gesture-enabled base
 * controller. initView looks up and wires the views. The view fields are null until it runs, so
 * setMediaPlayer, setPreviewLoader and the state handlers depend on it running first. setPlayState
 * and setPlayerState switch visibility and clickability as the player moves between idle,
 * preparing, playing, buffering, completed and error states, and between normal and full-screen
 * modes. setProgress pushes position and buffer level into the seek bar while not dragging, and
 * the seek bar callbacks seek on release. A non-positive duration at the prepared state marks the
 * stream as live, which hides the seek bar and total time, keeps the preview off and blocks slide
 * seeking.
 */
package com.elnenix.yangfan.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBar;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBarListener;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewLoader;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;
import com.elnenix.yangfan.R;

import java.util.List;

/**
 * Acts as its own click and seek bar listener, so one onClick dispatches every control by view id
 * and the seek bar callbacks drive dragging.
 */
public class ColumnDetailVideoController extends GestureVideoController implements View.OnClickListener, CustomSeekBarListener {

    //视频底部正在播放区域
    protected TextView title;
    protected ImageView fullScreenButton;
    protected LinearLayout bottomContainer;
    private LinearLayout topActionContainer;
    protected CustomSeekBar videoProgress;
    protected TextView totalTime;
    protected TextView currTime;
    protected ImageView backButton;

    /**
     * The large start control shown in the idle and completed states; handed out through
     * getStartPlayButton.
     */
    private View startPlayButton;
    private ProgressBar loadingProgress;
    private ImageView playButton;
    private View topContainer;

    private OnVedioControllerListener mControllerListener;
    private GlideImageView mIvStagePhoto;

    //视频底部简介区域
    private View videoInfoView;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while set, setProgress leaves the
     * bar alone so the periodic refresh does not fight the user's thumb.
     */
    private boolean isDragging;
    /**
     * Written only by setLive at the prepared state; read by setProgress, doStartStopFullScreen
     * and slideToChangePosition.
     */
    private boolean isLive;

    /**
     * Optional; when null, taps on the info area do nothing.
     */
    private CoverClickCallback coverClickCallback;

    //视频预览
    private VideoPreView mPreView;
    //重点提示
    private VideoFocusView mVideoFocus;



    public ColumnDetailVideoController(Context context) {
        this(context, null);
    }

    public ColumnDetailVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnDetailVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_column_detail_vedio_controller;
    }

    public View getStartPlayButton() {
        return startPlayButton;
    }

    public View getVideoInfoView() {
        return videoInfoView;
    }

    @Override
    protected void initView() {
        super.initView();
        fullScreenButton = controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        topContainer = controllerView.findViewById(R.id.top_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        // Routes drag events to onProgressChange, onStartTrackingTouch and onStopTrackingTouch
        // below.
        videoProgress.setOnSeekBarListener(this);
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
        videoInfoView.setOnClickListener(this);

        mPreView = findViewById(R.id.video_preview);

        mVideoFocus = findViewById(R.id.video_focus);
        // Tapping the focus hint seeks to its point; see the video_focus branch of onClick.
        mVideoFocus.setOnClickListener(this);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        // The seek bar's preview delegate gets the same player as this controller, so
        // videoProgress must already exist when this is called.
        videoProgress.getPreviewDelegate().setMediaPlayer(mediaPlayer);
    }

    /**
     * 设置预览加载器
     */
    public void setPreviewLoader(PreviewLoader previewLoader) {
        videoProgress.setPreviewLoader(previewLoader);
        //关联预览视图和重点提示视图
        videoProgress.getPreviewDelegate().setPreViewLayout(this, mPreView);
        // Attaches both overlay views to the delegate together with this controller, after the
        // loader has been set on the seek bar.
        videoProgress.getPreviewDelegate().setFocusViewLayout(this, mVideoFocus);

    }

    /**
     * 设置预览数据
     */
    public void setPreViewData(VideoThumBean bean) {
        // The bean is handed to the loader even when null or empty, but the preview is enabled
        // only when it carries at least one image. getPreviewLoader is dereferenced here, so
        // setPreviewLoader has to come first.
        videoProgress.getPreviewDelegate().getPreviewLoader().loadPreviewData(bean);
        if (bean != null && bean.getImages() != null && bean.getImages().length != 0) {
            videoProgress.setPreEnabled(true);
        } else {
            videoProgress.setPreEnabled(false);
        }
    }

    /**
     * 设置重点提示数据
     */
    public void setFocusPointData(List<VideoFocusBean> focusData){
        videoProgress.setFocusData(focusData);

    }

    public void setOnVedioControllerListener(OnVedioControllerListener listener){
        mControllerListener = listener;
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
        int i = v.getId();
        if (i == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (i == R.id.back) {
            // In full screen, back leaves full screen; otherwise it goes to the listener and is
            // ignored when none is set.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else {
                if (mControllerListener != null){
                    mControllerListener.back();
                }
            }
        } else if (i == R.id.start_play || i == R.id.iv_play) {
            // Both play controls go through the overridden doPauseResume, so they are ignored
            // while buffering.
            doPauseResume();
        }else if (i == R.id.video_info_rl) {
            if (coverClickCallback != null) {
                coverClickCallback.onCoverClicked();
            }
        }else if (i == R.id.video_focus){
            if (mediaPlayer != null) {
                // Seeks to the relative time of the focus point the hint view currently holds,
                // then runs the inherited afterManualSeek.
                mediaPlayer.seekTo(mVideoFocus.getFocusData().getRelativeTime());
                afterManualSeek();
            }

        }
    }

    @Override
    protected void doPauseResume() {
        //缓冲中不响应播放/暂停
        if (getPlayState() == 6)
            return;
        // State 6 is the buffering state also handled in setPlayState. This guard covers the start
        // button, which unlike playButton is not made unclickable there.
        super.doPauseResume();
    }

    /**
     * 显示视频标题
     */
    public void showTitle() {
        title.setVisibility(VISIBLE);
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // Only modes 10 and 11 are handled here; any other value changes nothing beyond the
        // superclass.
        switch (playerState) {
            case 10:  //普通播放器模式
                KLog.d("PLAYER_NORMAL");
                // Normal mode fills the parent and turns gestures off, so gesture controls such as
                // slide seeking act only in full screen.
                setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                gestureEnabled = false;
                fullScreenButton.setSelected(false);
                topContainer.setVisibility(GONE);
                break;
            case 11:  //全屏模式
                KLog.d("PLAYER_FULL_SCREEN");
                gestureEnabled = true;
                fullScreenButton.setSelected(true);
                topContainer.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            // On completion a full-screen player first leaves full screen. There is no break, so
            // it falls into the idle case and the UI returns to its initial look.
            case 5:
                if (mediaPlayer.isFullScreen()){
                    doStartStopFullScreen();
                }
                //播放完成后继续按初始化状态处理
            case 0:
                KLog.d("播放界面初始化STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                // Stops the periodic progress refresh so the zero progress set below is not
                // overwritten.
                removeCallbacks(mShowProgress);
                // The lock is cleared both here and on the player, so the next playback starts
                // unlocked.
                isLocked = false;
                mediaPlayer.setLock(false);
                videoProgress.setProgress(0);
                videoProgress.setPreProgress(0);
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(VISIBLE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                videoInfoView.setVisibility(View.VISIBLE);
                break;
            case 1:
                KLog.d("播放正在准备中STATE_PREPARING");
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 2:
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration="+duration);
                // A duration of zero or less is taken as a live stream. For example, a duration of
                // 0 calls setLive(true), which hides the seek bar and total time.
                if (duration <= 0) {
                    setLive(true);
                }else {
                    setLive(false);
                }
                startPlayButton.setVisibility(GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 3:
                KLog.d("开始播放STATE_PLAYING");
                // Starts the periodic progress refresh and shows the controls with the default
                // auto-hide timeout.
                post(mShowProgress);
                show();
                playButton.setSelected(true);
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 4:
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                startPlayButton.setVisibility(GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 6:
                KLog.d("缓冲开始STATE_BUFFERING");
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                // Disabled while buffering, matching the guard in doPauseResume, and re-enabled on
                // buffered, idle or error.
                playButton.setClickable(false);
                mIvStagePhoto.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case 7:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
            case -1:
                KLog.d("播放出错STATE_ERROR");
                playButton.setClickable(true);
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(View.GONE);
                videoInfoView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void doStartStopFullScreen() {
        super.doStartStopFullScreen();
        // Run after the superclass toggle. The preview is shown only when the player reports full
        // screen and the stream is not live; a null player or normal mode hides it.
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            if (isLive) {
                videoProgress.setShowPre(false);
            }else {
                videoProgress.setShowPre(true);
            }
        }else {
            videoProgress.setShowPre(false);
        }
    }

    private void setLive(boolean showLive) {
        if (showLive) {
            isLive = true;
            // INVISIBLE rather than GONE keeps the bar's space in the layout, so the elapsed time
            // label does not shift.
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
        }else {
            isLive = false;
            videoProgress.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser) {
        // Only user drags update the label; the actual seek waits for onStopTrackingTouch.
        if (!fromUser) {
            return;
        }
        // Scales bar progress to media time, e.g. duration 120000 with progress 250 of max 1000
        // gives 250000/... traced as 120000 × 250 / 1000 = 30000.
        long newPosition = (mediaPlayer.getDuration() * progress) / max;
        if (this.currTime != null)
            this.currTime.setText(stringForTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        isDragging = true;
        // Pauses both the progress refresh and the auto-hide during the drag, so neither moves the
        // thumb nor hides the bar; onStopTrackingTouch restarts them.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }


    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar, boolean formUser) {
        // Same scaling as onProgressChange, applied to the final thumb position.
        long newPosition = (mediaPlayer.getDuration() * seekBar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo(newPosition);
        isDragging = false;
        post(mShowProgress);
        show();
    }

    @Override
    public void hide() {
        // Guarded by mShowing, so repeated hide calls do nothing.
        if (mShowing) {
            hideAllViews();
            mShowing = false;
        }
    }

    private void hideAllViews() {
        topActionContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        // The focus hint is hidden along with the controls, but showAllViews does not bring it
        // back.
        if (mVideoFocus.getVisibility() == VISIBLE) {
            mVideoFocus.setVisibility(GONE);
        }
    }

    private void show(int timeout) {
        if (!mShowing) {
            showAllViews();
            mShowing = true;
        }
        // Any pending fade is cancelled and rescheduled, so every show call restarts the
        // countdown; a timeout of 0 keeps the controls up until hide is called.
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    private void showAllViews() {
        bottomContainer.setVisibility(VISIBLE);
        topActionContainer.setVisibility(VISIBLE);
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
        // Returns 0 without touching the UI when there is no player or while the user is dragging.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        if (currTime != null)
            currTime.setText(stringForTime(position));
        // Live streams still show elapsed time but skip the bar and the total time.
        if (isLive) {
            return 0;
        }
        int duration = (int) mediaPlayer.getDuration();
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Works in double, so position × max cannot overflow int. For example, position
                // 30000 of duration 120000 with max 1000 gives 250.
                int pos = (int) (position * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(pos);
            } else {
                // With no known duration, the bar cannot be dragged.
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // Maps the buffer percentage onto the bar's scale, e.g. 40 percent of max 1000 gives a
            // secondary progress of 400.
            videoProgress.setPreProgress(percent * videoProgress.getMax() / 100);
        }
        if (totalTime != null)
            totalTime.setText(stringForTime(duration));
        return position;
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        if (isLive) {
            // Clears mNeedSeek instead of computing a target, so horizontal slides cannot scrub a
            // live stream.
            mNeedSeek = false;
        }else {
            super.slideToChangePosition(deltaX);
        }
    }

    public void setIvStagePhoto(String photo_url) {
        // Silently ignored if called before initView has found the view.
        if (mIvStagePhoto == null)
            return;
        mIvStagePhoto.loadImageUrl(photo_url);
    }

    /**
     * 设置视频信息
     *
     * @param videoInfo 视频信息
     */
    public void setVideoInfo(String videoInfo) {
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back only reveals the controls and shows a toast; the event is consumed.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }

        // In full screen, back exits full screen and is consumed; otherwise the superclass
        // decides.
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            doStartStopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // This controller is itself the container for state views.
        return this;
    }

    public void setCoverClickCallback(CoverClickCallback callback) {
        coverClickCallback = callback;
    }

    /**
     * Implemented by the host to react to taps on the video info area.
     */
    public interface CoverClickCallback {
        void onCoverClicked();
    }
}
