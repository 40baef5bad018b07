/*
 * A broadcast audio controller that inflates layout_broadcast_controller, binds its controls and
 * routes clicks to listeners or to the media player. setPlayState drives the view for each play
 * state: the loading spinner, the play button, the small-window entry and the rotating cover. The
 * prepared state chooses live or on-demand layout from the duration. Progress comes from the
 * mShowProgress runnable, which is posted while playing and during seeks; it is removed on idle
 * and completion, and setProgress does nothing while dragging or live. Preview mode hides the
 * bottom actions until preparation begins.
 */
package com.elnenix.yangfan.player;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.player.controller.BaseAudioController;
import com.galnefen.player.listener.OnAudioControllerListener;
import com.galnefen.player.listener.OnSmallWindowListener;
import com.elnenix.yangfan.R;

public class GalnefenBroadcastController extends BaseAudioController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private ViewGroup bottomActionContainer;
    /**
     * True when the prepared duration is not positive; it hides the seek bar and times and makes
     * setProgress return 0.
     */
    protected boolean isLive;
    private RelativeLayout topContainer;
    private RelativeLayout bottomContainer;
    protected SeekBar videoProgress;
    protected ImageView backButton;
    private ImageView playButton;
    protected TextView totalTime, currTime;
    /**
     * Set while the user drags the seek bar, so setProgress stops overwriting the thumb.
     */
    protected boolean isDragging;
    private ProgressBar loadingProgress;
    protected TextView title;
    private LinearLayout topActionContainer;
    //用于覆盖播放器视图，显示自定义的icon和文字
    private FrameLayout mStateViewContainer;
    private RelativeLayout mRlLivePreview;
    private RelativeLayout mSmallwindow;
    private ImageView mIvMore;
    private ImageView mIvVolume;
    private ImageView mIvStagePhoto;
    /**
     * Created lazily on the first play and then reused; error, idle, completion and preparing end
     * it, and pause pauses it.
     */
    private ObjectAnimator logoAnim;
    /**
     * True while the preview panel covers the controls; the next preparing state clears it.
     */
    private boolean isPreviewMode;

    public GalnefenBroadcastController(Context context) {
        this(context, null);
    }

    public GalnefenBroadcastController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalnefenBroadcastController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();

        mIvStagePhoto = findViewById(R.id.cover);
        topContainer = controllerView.findViewById(R.id.top_container);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        bottomActionContainer = controllerView.findViewById(R.id.bottom_action_container);
        mRlLivePreview = controllerView.findViewById(R.id.rl_live_preview);

        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarChangeListener(this);
        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        playButton = controllerView.findViewById(R.id.btn_play_iv);
        playButton.setOnClickListener(this);
        loadingProgress = controllerView.findViewById(R.id.loading);
        title = controllerView.findViewById(R.id.title);
        //添加更多设置按钮
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);

        mIvVolume = controllerView.findViewById(R.id.iv_volume);
        mIvVolume.setOnClickListener(this);

        mStateViewContainer = findViewById(R.id.state_view_container);

        mSmallwindow = controllerView.findViewById(R.id.rl_smallwindow);
        mSmallwindow.setOnClickListener(this);
    }

    /**
     * Only gates showing the small-window entry on buffered, playing or paused; setting it false
     * does not hide an entry already shown.
     */
    private boolean isShowSmallWin;

    //设置小窗
    public void setSmallWinVisible(boolean visible) {
        isShowSmallWin = visible;
    }

    // 设置小窗口监听
    public void setOnSmallWindowListener(OnSmallWindowListener listener) {
        mSmallWindowListener = listener;
    }


    private OnAudioControllerListener mControllerListener;

    public void setOnAudioControllerListener(OnAudioControllerListener controllerListener) {
        this.mControllerListener = controllerListener;
    }

    private OnSmallWindowListener mSmallWindowListener;


    @Override
    public void onClick(View view) {
        // Back and more go to the audio-controller listener and the small window to its own
        // listener; with no listener set, those clicks do nothing.
        int id = view.getId();
        if (id == R.id.back) {
            if (mControllerListener != null) {
                mControllerListener.back();
            }
        } else if (id == R.id.btn_play_iv) {
            doPauseResume();
        } else if (id == R.id.iv_more) {
            if (mControllerListener != null) {
                mControllerListener.more();
            }
        } else if (id == R.id.iv_volume) {
            doMute();
        } else if (id == R.id.rl_smallwindow) {
            if (mSmallWindowListener != null) {
                mSmallWindowListener.smallWindow();
            }
        }
    }

    private void doMute() {
        // Toggles mute, then reads the state back from the player so the selected icon matches
        // what the player reports.
        boolean isMute = mediaPlayer.isMute();
        mediaPlayer.setMute(!isMute);
        mIvVolume.setSelected(mediaPlayer.isMute());
    }

    public void showTitle() {
        title.setVisibility(VISIBLE);
    }

    @Override
    public void setPlayState(int playState) {
        // Base handling runs first, and the cases below only adjust this controller's widgets;
        // codes not listed leave the view unchanged.
        super.setPlayState(playState);
        switch (playState) {
            case -1:
                // 播放出错
                KLog.d("播放出错STATE_ERROR");
                loadingProgress.setVisibility(View.GONE);
                playButton.setSelected(false);
                playButton.setClickable(true);
                mSmallwindow.setVisibility(View.GONE);
                stopLogoAnimation();
                break;
            // Idle falls through into the completed case, so both reset progress, stop progress
            // updates and end the cover rotation.
            case 0:
                // 播放界面初始化
            case 5:
                KLog.d("播放界面初始化STATE_IDLE || 播放完成STATE_PLAYBACK_COMPLETED");
                // Removing mShowProgress stops the periodic setProgress calls that the playing
                // state started.
                removeCallbacks(mShowProgress);
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);
                loadingProgress.setVisibility(View.GONE);
                mSmallwindow.setVisibility(View.GONE);
                playButton.setSelected(false);
                playButton.setClickable(true);
                stopLogoAnimation();
                break;
            case 6:
                KLog.d("缓冲开始STATE_BUFFERING");
                loadingProgress.setVisibility(View.VISIBLE);
                // The play button stays unclickable until the buffered state (7), an error or a reset
                // turns it back on.
                playButton.setClickable(false);
                break;
            case 7:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(View.GONE);
                // The small-window entry appears only after setSmallWinVisible(true); the playing
                // and paused states apply the same check.
                if (isShowSmallWin == true) {
                    mSmallwindow.setVisibility(View.VISIBLE);
                }
                playButton.setClickable(true);
                break;
            case 1:
                KLog.d("播放正在准备中STATE_PREPARING");
                //播放预览界面消失
                if (isPreviewMode) {
                    KLog.d("预告界面销毁");
                    setLivePreviewMode(false);
                }
                loadingProgress.setVisibility(View.VISIBLE);
                stopLogoAnimation();
                break;
            case 2:
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                // A positive duration means on-demand media; zero or negative is treated as live,
                // so a stream reporting 0 hides the seek bar and times.
                if (duration > 0) {
                    setLive(false);
                } else {
                    setLive(true);
                }
                break;
            case 3:
                KLog.d("开始播放STATE_PLAYING");
                // Posting mShowProgress starts the loop that calls setProgress.
                post(mShowProgress);
                playButton.setSelected(true);
                loadingProgress.setVisibility(View.GONE);
                if (isShowSmallWin == true) {
                    mSmallwindow.setVisibility(View.VISIBLE);
                }
                startLogoAnimation();
                break;
            case 4:
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                if (isShowSmallWin == true) {
                    mSmallwindow.setVisibility(View.VISIBLE);
                }
                // Pausing rather than ending keeps the rotation angle, so on API 19 and up the
                // next play resumes from it.
                pauseAnim();
                break;
        }
    }

    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    /**
     * 开始LOGO动画
     */
    private void startLogoAnimation() {
        KLog.d("LogoAnimation start");
        if (logoAnim == null) {
            // Turns the cover a full 360 degrees every 12 seconds at constant speed, repeating
            // without end.
            logoAnim = ObjectAnimator.ofFloat(mIvStagePhoto, "rotation", 0, 360);
            logoAnim.setInterpolator(new LinearInterpolator());
            logoAnim.setRepeatCount(ValueAnimator.INFINITE);
            logoAnim.setDuration(12000);

        }
        // Animator pause and resume exist from API 19; below that, pauseAnim ends the animation,
        // so start restarts it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && logoAnim.isPaused()) {
            logoAnim.resume();
        } else {
            logoAnim.start();
        }
    }

    /**
     * 停止LOGO动画
     */
    private void stopLogoAnimation() {
        KLog.d("LogoAnimation stop");
        if (logoAnim != null) {
            logoAnim.end();
        }
    }

    /**
     * 暂停LogoAnimation
     */
    private void pauseAnim() {
        KLog.d("LogoAnimation pause");
        if (logoAnim != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                logoAnim.pause();
            } else {
                logoAnim.end();
            }
        }
    }

    /**
     * 设置视频预告的内容
     *
     * @param previewView
     */
    public void setLivePreviewView(View previewView) {
        // Clears any earlier preview first, so only one preview view is shown at a time.
        mRlLivePreview.removeAllViews();
        mRlLivePreview.setVisibility(VISIBLE);
        mRlLivePreview.addView(previewView);
    }

    /**
     * 移除视频预告内容
     */
    public void reomveLivePreView() {
        mRlLivePreview.removeAllViews();
        mRlLivePreview.setVisibility(GONE);
    }

    /**
     * 设置视频预告模式
     *
     * @param isLiveStart
     */
    public void setLivePreviewMode(boolean isLiveStart) {
        // Entering preview mode shows the panel and keeps its content; leaving it removes the
        // content through reomveLivePreView and shows the bottom actions again.
        isPreviewMode = isLiveStart;
        if (isPreviewMode) {
            mRlLivePreview.setVisibility(VISIBLE);
            bottomActionContainer.setVisibility(GONE);
        } else {
            reomveLivePreView();
            bottomActionContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置是直播还是点播
     *
     * @param isLive
     */
    protected void setLive(boolean isLive) {
        // Live media hides the seek bar and both times with INVISIBLE, which keeps their layout
        // space.
        if (isLive) {
            this.isLive = true;
            videoProgress.setVisibility(View.INVISIBLE);
            currTime.setVisibility(View.INVISIBLE);
            totalTime.setVisibility(View.INVISIBLE);
        } else {
            this.isLive = false;
            videoProgress.setVisibility(View.VISIBLE);
            currTime.setVisibility(View.VISIBLE);
            totalTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isDragging = true;
        // Stops automatic updates while dragging, so the thumb is not pulled back to the playing
        // position.
        removeCallbacks(mShowProgress);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = mediaPlayer.getDuration();
        // Maps the bar value back to milliseconds: for example, duration 200000, progress 250 and
        // max 1000 give 50000.
        long newPosition = (duration * seekBar.getProgress()) / videoProgress.getMax();
        mediaPlayer.seekTo(newPosition);
        isDragging = false;
        // Restarts the progress loop that was removed when dragging began.
        post(mShowProgress);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }

        long duration = mediaPlayer.getDuration();
        // Only the time label follows the drag; the actual seek waits for onStopTrackingTouch.
        long newPosition = (duration * progress) / videoProgress.getMax();
        if (currTime != null)
            currTime.setText(stringForTime((int) newPosition));
    }

    @Override
    protected int setProgress() {
        // Returns 0 without updating when no player is set, during a drag, or for live media.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        if (isLive) {
            return 0;
        }
        int duration = (int) mediaPlayer.getDuration();
        int currentPosition = (int) mediaPlayer.getCurrentPosition();
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Scales the position to the bar: for example, 30000 of 120000 ms with max 1000
                // gives 250.
                int pro = (int) (currentPosition * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(pro);
            } else {
                // A non-positive duration disables the bar so it cannot be dragged.
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            KLog.d("bufferPercentage:" + percent + " | max:" + videoProgress.getMax());
            // Scales the buffer percentage to the bar: for example, 40 percent with max 1000 gives
            // 400.
            videoProgress.setSecondaryProgress(percent * videoProgress.getMax() / 100);
        }

        if (currTime != null)
            currTime.setText(stringForTime(currentPosition));

        if (totalTime != null)
            totalTime.setText(stringForTime(duration));

        // Returns the current position in milliseconds, narrowed to int, to the base class.
        return currentPosition;
    }

    /**
     * 设置台标
     *
     * @param sURL
     */
    public void setIvStagePhoto(String sURL) {
        // Without a cover view, the image load is skipped.
        if (mIvStagePhoto == null) {
            return;
        }
        // Loads the image resized to the live_broadcast_cover_size dimension.
        ImageHelper.loadResizedImage(getContext(), mIvStagePhoto, sURL
                , getContext().getResources().getDimensionPixelSize(R.dimen.live_broadcast_cover_size));
    }

    public void setMuteVisibility(int visibility){
        mIvVolume.setVisibility(visibility);
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }


    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    public void setMoreVisibility(int visibility) {
        mIvMore.setVisibility(visibility);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_broadcast_controller;
    }


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
}
