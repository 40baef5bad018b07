/*
 * Drives the on-screen controls of an embedded video player. It binds its layout's buttons and
 * seek bar to itself as listener, then reacts to the player and play states passed in through the
 * GestureVideoController base class. setPlayState switches the cover photo, cover info, start
 * button and loading spinner, and decides live mode once the video is prepared; setPlayerState
 * switches between the normal and full-screen looks. A reposted mShowProgress callback calls
 * setProgress to refresh the time labels and seek bar, while show and hide, together with
 * mFadeOut, make the top and bottom bars appear and auto-hide. setMediaPlayer, setPreviewLoader
 * and setPreViewData all read videoProgress, so they rely on initView having bound it first.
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
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.List;

/**
 * 视频控制器，继承GestureVideoController。
 * <p>
 * 包含了所有的事件监听和各种ui状态的切换。
 */
public class ColumnRcmdVideoController extends GestureVideoController implements View.OnClickListener, CustomSeekBarListener {
    //标题栏
    protected TextView title;
    //返回按钮
    protected ImageView backButton;
    //底部容器
    protected LinearLayout bottomContainer;
    //顶部操作栏
    private LinearLayout topActionContainer;

    /**
     * Made visible only in full-screen mode by setPlayerState and hidden again in normal mode.
     */
    private View topContainer;
    //全屏切换按钮
    protected ImageView fullScreenButton;
    //进度条
    protected CustomSeekBar videoProgress;
    //视频总长度
    protected TextView totalTime;
    //视频当前位置
    protected TextView currTime;
    //底部播放按钮
    private ImageView playButton;
    //开始播放按钮
    private View startPlayButton;
    //视频加载loading
    private ProgressBar loadingProgress;

    /**
     * Cover photo: shown while idle or preparing, hidden once playback, buffering or an error
     * starts.
     */
    private GlideImageView mIvStagePhoto;

    //封面视频信息部分
    private View videoInfoView;

    /**
     * Thumbnail preview view, handed to the seek bar's preview delegate in setPreviewLoader.
     */
    private VideoPreView mPreView;

    /**
     * Focus-point view, also registered with the preview delegate; clicking it seeks to the focus
     * point it currently holds.
     */
    private VideoFocusView mVideoFocus;

    /**
     * Receives back clicks outside full-screen; may stay null, in which case such clicks do
     * nothing.
     */
    private OnVedioControllerListener mControllerListener;

    public void setCoverClickCallback(CoverClickCallback coverClickCallback) {
        this.coverClickCallback = coverClickCallback;
    }

    /**
     * Optional; clicks on the cover info area are ignored while it is null.
     */
    private CoverClickCallback coverClickCallback;

    public View getStartPlayButton() {
        return startPlayButton;
    }

    public View getVideoInfoView() {
        return videoInfoView;
    }

    public ColumnRcmdVideoController(Context context) {
        this(context, null);
    }

    public ColumnRcmdVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnRcmdVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Layout resource given to the base class; every id that initView looks up must exist in
        // it.
        return R.layout.layout_column_rcmd_vedio_controller;
    }

    @Override
    protected void initView() {
        // The lookups below read controllerView, so the base initialisation runs first.
        super.initView();
        //全屏切换按钮
        fullScreenButton = controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);
        // This view and the two below are found from this view itself rather than from
        // controllerView.
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        topContainer = controllerView.findViewById(R.id.top_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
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
        mVideoFocus.setOnClickListener(this);
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        super.setMediaPlayer(mediaPlayer);
        // Gives the seek bar's preview delegate the same player instance that the controller uses.
        videoProgress.getPreviewDelegate().setMediaPlayer(mediaPlayer);
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        // Registers the loader, then attaches both the preview view and the focus view to the
        // delegate; setPreViewData later reads this loader back, so this must be called before it.
        videoProgress.setPreviewLoader(previewLoader);
        // 需要支持预览功能/关键帧功能的 添加下面语句
        videoProgress.getPreviewDelegate().setPreViewLayout(this, mPreView);
        videoProgress.getPreviewDelegate().setFocusViewLayout(this, mVideoFocus);
    }

    public void setPreViewData(VideoThumBean videoThumBean) {
        videoProgress.getPreviewDelegate().getPreviewLoader().loadPreviewData(videoThumBean);
        // The data is always passed to the loader, but previews are enabled only for a non-null
        // bean with a non-empty image array; for example, an array of length 0 disables them.
        if (videoThumBean != null && videoThumBean.getImages() != null && videoThumBean.getImages().length != 0) {
            // 有数据的时候才允许显示预览图
            videoProgress.setPreEnabled(true);
        } else {
            videoProgress.setPreEnabled(false);
        }
    }

    public void setFocusPointData(List<VideoFocusBean> list) {
        videoProgress.setFocusData(list);
    }

    public void setOnVedioControllerListener(OnVedioControllerListener listener) {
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

    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id; all views registered in initView route here.
        int id = v.getId();
        if (id == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (id == R.id.back) {
            // Back while in full-screen only leaves full-screen; the listener is told only in
            // normal mode.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else {
                if (mControllerListener != null) {
                    mControllerListener.back();
                }
            }
        } else if (id == R.id.start_play || id == R.id.iv_play) {
            // The big start button and the bottom play icon both toggle playback through the
            // override below, which ignores them while buffering.
            doPauseResume();
        } else if (id == R.id.video_info_rl) {
            if (coverClickCallback != null) {
                coverClickCallback.onCoverClicked();
            }
        } else if (id == R.id.video_focus) {
            if(mediaPlayer != null) {
                // Seeks straight to the focus point's relative time, then lets the base class run
                // its post-seek handling.
                VideoFocusBean videoFocusData = mVideoFocus.getFocusData();
                mediaPlayer.seekTo(videoFocusData.getRelativeTime());
                afterManualSeek();
            }
        }
    }

    @Override
    protected void doPauseResume() {
        // 缓冲中不响应暂停/播放
        if (getPlayState() == 6) {
            // State 6 is the buffering state logged in setPlayState, which also makes playButton
            // unclickable until state 7 restores it.
            return;
        }
        super.doPauseResume();
    }

    public void showTitle() {
        title.setVisibility(VISIBLE);
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        // 10 and 11 are the normal and full-screen modes named in the log lines; other values only
        // reach the base class.
        switch (playerState) {
            case 10:
                KLog.d("PLAYER_NORMAL");
                // -1 is MATCH_PARENT, so in normal mode the controller fills its parent; gestures
                // are also turned off there.
                setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                //禁用手势
                gestureEnabled = false;
                fullScreenButton.setSelected(false);
                topContainer.setVisibility(View.GONE);
                break;
            case 11:
                // Full-screen enables gestures and shows the top container but leaves the layout
                // params unchanged.
                KLog.d("PLAYER_FULL_SCREEN");
                //启用手势
                gestureEnabled = true;

                //全屏切换按钮切换为选中状态
                fullScreenButton.setSelected(true);
                topContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                // Error: the cover, info and spinner are hidden, and the play button stays
                // clickable so playback can be retried.
                KLog.d("播放出错STATE_ERROR");
                playButton.setClickable(true);
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);//隐藏封面信息
                break;
            case 5:
                //播放完成
                if (mediaPlayer.isFullScreen()) {
                    doStartStopFullScreen();
                }
            case 0:
                //播放器的初始状态
                KLog.d("播放界面初始化STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                // Shared reset: hide the bars, stop the progress loop, unlock, zero both the
                // progress and buffer bars, and show the cover with its start button.
                hide();
                removeCallbacks(mShowProgress);
                isLocked = false;
                // The lock is cleared on both the local flag and the player so the two stay in
                // step.
                mediaPlayer.setLock(false);
                videoProgress.setProgress(0);
                videoProgress.setPreProgress(0);
                loadingProgress.setVisibility(GONE);
                //底部播放按钮默认状态
                startPlayButton.setVisibility(VISIBLE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(VISIBLE);//显示封面信息
                break;
            case 1:
                //正在准备播放视频
                KLog.d("播放正在准备中STATE_PREPARING");
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(VISIBLE);
                videoInfoView.setVisibility(GONE);//隐藏封面信息
                break;
            case 2: {
                //播放器已经准备就绪，没有时长的按直播处理
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                // A duration of zero or less is treated as live; for example, 0 calls
                // setLive(true), which hides the seek bar and total time.
                if (duration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                startPlayButton.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);//隐藏封面信息
                break;
            }
            case 3:
                //正在播放
                KLog.d("开始播放STATE_PLAYING");
                // Posting mShowProgress starts the refresh loop; show makes the bars visible with
                // the default auto-hide timeout.
                post(mShowProgress);
                show();
                playButton.setSelected(true);
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);//隐藏封面信息
                break;
            case 4:
                //暂停播放
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                startPlayButton.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);//隐藏封面信息
                break;
            case 6:
                //正在缓冲
                KLog.d("缓冲开始STATE_BUFFERING");
                startPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(VISIBLE);
                // Paired with the early return in doPauseResume: taps on the play icon are blocked
                // until state 7.
                playButton.setClickable(false);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);//隐藏封面信息
                break;
            case 7:
                //缓冲结束
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(GONE);
                startPlayButton.setVisibility(GONE);
                playButton.setClickable(true);
                mIvStagePhoto.setVisibility(GONE);
                videoInfoView.setVisibility(GONE);//隐藏封面信息
                break;
        }
    }

    @Override
    public void doStartStopFullScreen() {
        super.doStartStopFullScreen();
        // The seek-bar preview is shown only in full-screen and only for non-live video; isLive
        // keeps its previous value, false by default, until a prepared state arrives.
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            if (isLive) {
                videoProgress.setShowPre(false);
            } else {
                videoProgress.setShowPre(true);
            }
        } else {
            videoProgress.setShowPre(false);
        }
    }


    /**
     * Set only by setLive from the prepared state; it gates previews, slide seeking and seek-bar
     * updates.
     */
    private boolean isLive;


    private void setLive(boolean live) {
        if (live) {
            isLive = true;
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
        } else {
            isLive = false;
            videoProgress.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
        }
    }

    // ----- sb listener

    @Override
    public void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser) {
        // Only the user's own moves relabel the time; the real seek happens in
        // onStopTrackingTouch.
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = mediaPlayer.getDuration();
        //当前时长
        long newPosition = (duration * progress) / max;

        if (currTime != null) {
            currTime.setText(stringForTime((int) newPosition));
        }
    }


    /**
     * True between the start and the end of a seek-bar touch; setProgress skips its updates
     * meanwhile, so the refresh loop cannot move the thumb under the finger.
     */
    private boolean isDragging;

    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        isDragging = true;
        // Both the refresh loop and the auto-hide are paused while dragging.
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar, boolean fromUser) {
        long duration = mediaPlayer.getDuration();
        // Same mapping as onProgressChange; afterwards the loop is restarted and show restarts the
        // fade timer.
        long newPosition = duration * seekBar.getProgress() / videoProgress.getMax();
        mediaPlayer.seekTo(newPosition);
        isDragging = false;
        post(mShowProgress);
        show();
    }

    @Override
    public void hide() {
        // The mShowing guard makes repeated hide calls harmless.
        if (mShowing) {
            hideAllViews();
            mShowing = false;
        }
    }

    private void hideAllViews() {
        topActionContainer.setVisibility(View.GONE);
        bottomContainer.setVisibility(View.GONE);
        // The focus-point popup is hidden together with the bars.
        if (mVideoFocus.getVisibility() == View.VISIBLE) {
            mVideoFocus.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setProgress() {
        // Returns 0 without touching any view when there is no player or the user is dragging;
        // otherwise it returns the current position.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        if (currTime != null) {
            currTime.setText(stringForTime(position));
        }
        // For live video only the current time is refreshed; the seek bar and total time are
        // invisible anyway.
        if (isLive) {
            // sb 不用处理
            return 0;
        }
        int duration = (int) mediaPlayer.getDuration();
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Scales to the bar range, e.g. position 30000 of 120000 with max 1000 gives 0.25,
                // so progress 250.
                double pos = position * 1.0 / duration;
                int per = (int) (pos * videoProgress.getMax());
                videoProgress.setProgress(per);
            } else {
                videoProgress.setEnabled(false);
            }
            // The buffer percentage is scaled the same way: 40 with max 1000 gives a secondary
            // progress of 400.
            int percent = mediaPlayer.getBufferPercentage(); //获取缓冲百分比
            videoProgress.setPreProgress(percent * videoProgress.getMax() / 100);
        }

        if (totalTime != null) {
            totalTime.setText(stringForTime(duration));
        }
        return position;
    }

    private void show(int timeout) {
        // Views are shown only on the hidden-to-shown change, but the fade timer is reset on every
        // call; a timeout of 0 keeps the bars up with no auto-hide.
        if (!mShowing) {
            showAllViews();
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    private void showAllViews() {
        bottomContainer.setVisibility(VISIBLE);
        topActionContainer.setVisibility(VISIBLE);
    }

    /**
     * 显示顶部操作栏和底部容器
     */
    @Override
    public void show() {
        // Uses the base class's sDefaultTimeout for the auto-hide delay.
        show(sDefaultTimeout);
    }

    /**
     * 设置视频标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }


    /**
     * 直播时不让滑动调整进度
     */
    @Override
    protected void slideToChangePosition(float percent) {
        // For live video the base implementation is not called and the base class's mNeedSeek flag
        // is cleared instead.
        if (isLive) {
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(percent);
        }
    }

    public void setIvStagePhoto(String photoUrl) {
        // Guards calls made before initView has bound the photo view.
        if (mIvStagePhoto == null) {
            return;
        }
        mIvStagePhoto.loadImageUrl(photoUrl);
    }

    public void setVideoInfo(String info) {
        // The text goes to duration_tv inside the cover info area.
        ViewHolderHelper.setTextViewTxt((TextView) videoInfoView.findViewById(R.id.duration_tv), info);
    }

    @Override
    public boolean onBackPressed() {
        //播放的过程：全屏-->非全屏-->退出界面
        //播放的过程：锁定-->取消锁定-->退出界面
        if (isLocked) {
            // While locked, back only reveals the bars and shows a hint, and the event is
            // consumed.
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        // In full-screen, back exits full-screen and consumes the event; only otherwise does the
        // base class decide.
        if (mediaPlayer != null && mediaPlayer.isFullScreen()) {
            doStartStopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // The controller itself serves as the container for state views.
        return this;
    }

    /**
     * Implemented by hosts that want to react to clicks on the cover info area.
     */
    public interface CoverClickCallback {
        void onCoverClicked();
    }
}
