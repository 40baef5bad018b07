/*
 * Drives the on-screen controls of a video player as an overlay on top of a gesture-based base
 * controller. It inflates its layout, wires buttons and the seek bar to itself, and then reacts to
 * two kinds of callbacks. Playback-state changes come through setPlayState, and normal/full-screen
 * changes come through setPlayerState. The fields mShowing, isLocked, isLive, isDragging and
 * currentDefinitionIndex are shared across these callbacks, the show/hide timer and the click
 * handlers. Danmaku setters do nothing until setSupportDanMu(true) has created the helper. The
 * definition popup is only filled once multi-rate mode is on and a media player is set.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.R;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.danmu.DanMuConfig;
import com.galnefen.player.danmu.DanMuHelper;
import com.galnefen.player.listener.MediaPlayerControl;
import com.galnefen.player.listener.OnSmallWindowListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBar;
import com.galnefen.player.widget.CustomSeekBar.CustomSeekBarListener;
import com.galnefen.player.widget.CustomSeekBar.OnAdLinkListener;
import com.galnefen.player.widget.CustomSeekBar.preview.PreviewLoader;
import com.galnefen.player.widget.VideoAdLinkFullScreenView;
import com.galnefen.player.widget.VideoFocusView;
import com.galnefen.player.widget.VideoPreView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.ui.widget.DanmakuView;

public class GalnefenVideoController extends GestureVideoController implements View.OnClickListener, CustomSeekBarListener,
    OnAdLinkListener {

    /**
     * Receives ad-link changes forwarded from the seek bar in onAdLinkChange, before the
     * full-screen ad view is updated.
     */
    private OnAdLinkListener mAdListener;
    /**
     * 分享控件是否显示
     */
    private boolean mShowMoreBtn = true;

    /**
     * 分享完成控件是否显示
     */
    private boolean completeContainerEnabled = true;

    /**
     * Selected state mirrors full-screen mode, as set in setPlayerState.
     */
    protected ImageView fullScreenButton;
    protected ImageView playButton;
    /**
     * Seek bar that reports drags to this class. It also hosts the preview and focus-point
     * delegate and raises ad-link events.
     */
    protected CustomSeekBar videoProgress;
    protected TextView totalTime, currTime;
    protected TextView title;
    protected RelativeLayout bottomContainer;
    protected ViewGroup bottomActionContainer;
    protected RelativeLayout topContainer;
    protected LinearLayout topActionContainer;
    protected ImageView backButton;
    protected ImageView lock;
    private LinearLayout completeContainer;
    private ProgressBar loadingProgress;
    /**
     * 直播标识
     */
    protected boolean isLive;

    private LinearLayout mLlActionView;
    private FrameLayout mStateViewContainer;
    protected GlideImageView mIvStagePhoto;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, setProgress
     * returns early so the periodic refresh does not overwrite the time shown for the drag
     * position.
     */
    protected boolean isDragging;
    private ImageView mIvMore;
    private RelativeLayout mLlAdLayout;
    private TextView mMultiRate;
    private RelativeLayout mLlChargeLayout;

    /**
     * 弹幕显示
     */
    protected DanMuHelper mDanMuHelper;
    protected DanmakuView mDanMuView;
    /**
     * Read by initDanMu and refreshDanMuConfig. While false, no DanMuHelper is created, so every
     * danmaku setter is a no-op.
     */
    protected boolean mSupportDanMu;

    private OnVedioControllerListener mControllerListener;
    private OnSmallWindowListener mSmallWindowListener;
    /**
     * 是否支持多级码流
     */
    private boolean isMultiRateMode = false;
    /**
     * Popup listing stream definitions, anchored above mMultiRate by showRateMenu and filled by
     * setMultiRateDate.
     */
    private PopupWindow mPopupWindow;
    private LinearLayout mPopLayout;

    /**
     * Enables the small-window button. It is still hidden in full screen or preview mode, as
     * checked in showOrHideSmallWin.
     */
    protected boolean isSmallWinMode;
    private RelativeLayout mSmallwindow;

    protected boolean isPreviewMode;

    private VideoPreView mPreView;

    private VideoFocusView mVideoFocus;

    private VideoAdLinkFullScreenView mAdView;
    /**
     * Parallel to mRateStr: both are filled in the same reversed order, so a popup item's tag
     * indexes the same position in each list.
     */
    private List<TextView> mRateItems;
    private List<String> mRateStr;
    /**
     * Index into mRateItems/mRateStr of the highlighted definition. A value of 0 when the list is
     * built is treated as "no choice" and replaced with the last index.
     */
    private int currentDefinitionIndex = 0;

    public GalnefenVideoController(@NonNull Context context) {
        this(context, null);
    }

    public GalnefenVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置是否支持弹幕
     *
     * @param supportDanMu
     */
    public void setSupportDanMu(boolean supportDanMu) {
        this.mSupportDanMu = supportDanMu;
        // Creates the danmaku helper immediately when support is switched on; switching it off
        // does not release an existing helper.
        initDanMu();
    }

    public GalnefenVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_galnefen_vedio_controller;
    }

    @CallSuper
    @Override
    protected void initView() {
        // The base class sets up controllerView and mStatusView, which the lookups below depend
        // on.
        super.initView();
        fullScreenButton = controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        bottomActionContainer = controllerView.findViewById(R.id.bottom_action_container);
        topContainer = controllerView.findViewById(R.id.top_container);
        topActionContainer = controllerView.findViewById(R.id.top_action_container);
        mLlActionView = findViewById(R.id.ll_action_view);
        mStateViewContainer = findViewById(R.id.state_view_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekBarListener(this);
        videoProgress.setOnAdLinkListener(this);
        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        lock = controllerView.findViewById(R.id.lock);
        lock.setVisibility(GONE);
        lock.setOnClickListener(this);
        playButton = controllerView.findViewById(R.id.iv_play);
        playButton.setOnClickListener(this);
        loadingProgress = controllerView.findViewById(R.id.loading);

        completeContainer = controllerView.findViewById(R.id.complete_container);
        completeContainer.setOnClickListener(this);
        completeContainer.setVisibility(GONE);
        TextView replay = controllerView.findViewById(R.id.player_replay);
        replay.setOnClickListener(this);
        TextView more = controllerView.findViewById(R.id.player_share);
        more.setOnClickListener(this);

        title = controllerView.findViewById(R.id.title);
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(this);
        mLlAdLayout = findViewById(R.id.ll_ad_layout);
        mLlChargeLayout = findViewById(R.id.ll_charge_layout);

        mDanMuView = findViewById(R.id.sv_danmaku);

        mMultiRate = controllerView.findViewById(R.id.tv_multi_rate);
        mMultiRate.setOnClickListener(this);
        // A background drawable is set on the popup so that touches outside it can dismiss it.
        // Clipping is disabled so the negative offsets in showRateMenu may place it partly outside
        // the normal window bounds.
        mPopupWindow = new PopupWindow(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inflating with this as parent but not attaching lets the popup content receive proper
        // layout params without being added to the controller.
        mPopLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.layout_rate_pop, this, false);
        mPopupWindow.setContentView(mPopLayout);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xbf0a0a0a));
        mPopupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        mPopupWindow.setClippingEnabled(false);

        mSmallwindow = findViewById(R.id.rl_smallwindow);
        mSmallwindow.setOnClickListener(this);

        mStatusView.setOnClickListener(this);

        mPreView = findViewById(R.id.video_preview);

        mVideoFocus = findViewById(R.id.video_focus);
        mVideoFocus.setOnClickListener(this);

        mAdView = findViewById(R.id.video_ad_view);
    }


    /**
     * Forwards the event to the external listener first, then gives the data to the full-screen ad
     * view. The ad view is shown only when already in full screen; doStartStopFullScreen handles
     * showing and hiding on later mode changes.
     */
    @Override
    public void onAdLinkChange(VideoFocusBean videoAdLinkBean) {
        if (null != mAdListener) {
            mAdListener.onAdLinkChange(videoAdLinkBean);
        }
        if (null != mAdView) {
            mAdView.setData(videoAdLinkBean);
            if (this.isFullScreen()) {
                mAdView.show();
            }
        }
    }

    public void setAdLinkListener(OnAdLinkListener OnAdLinkListener) {
        this.mAdListener = OnAdLinkListener;
    }

    public void setAdClickListener(VideoAdLinkFullScreenView.OnVideoAdClickListener listener) {
        if (null != mAdView) {
            mAdView.setVideoAdClickListener(listener);
        }
    }

    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        // The preview delegate needs the player as well, so that seek-bar thumbnails and seeks
        // refer to the same media.
        super.setMediaPlayer(mediaPlayer);
        videoProgress.getPreviewDelegate().setMediaPlayer(mediaPlayer);
    }

    public void setPreviewLoader(PreviewLoader previewLoader) {
        videoProgress.setPreviewLoader(previewLoader);
        // The preview and focus views live in this controller's layout, so the delegate is given
        // both this parent and the child views it should position.
        videoProgress.getPreviewDelegate().setPreViewLayout(this, mPreView);
        videoProgress.getPreviewDelegate().setFocusViewLayout(this, mVideoFocus);
    }

    /**
     * 设置拖动预览
     *
     * @param data
     */
    public void setPreViewData(VideoThumBean data) {
        // The loader is fetched from the delegate, so setPreviewLoader must have run before this
        // call. Preview is enabled only when the bean has at least one image; null data or an
        // empty image array disables it.
        videoProgress.getPreviewDelegate().getPreviewLoader().loadPreviewData(data);
        if (null != data && null != data.getImages() && data.getImages().length != 0) {
            videoProgress.setPreEnabled(true);
        } else {
            videoProgress.setPreEnabled(false);
        }
    }

    /**
     * 设置焦点数据
     *
     * @param data
     */
    public void setFocusPointData(List<VideoFocusBean> data) {
        videoProgress.setFocusData(data);
    }

    /**
     * Runs at most once per controller, because a non-null helper blocks re-entry, and only when
     * danmaku support is on. The prepared callback starts the view as soon as the library has
     * loaded its data. The other callbacks are left empty.
     */
    public void initDanMu() {
        if (mSupportDanMu && (null == mDanMuHelper)) {
            KLog.d();
            mDanMuHelper = new DanMuHelper();
            mDanMuHelper.initDanMu(getContext(), mDanMuView);
            mDanMuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    mDanMuView.start();
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void drawingFinished() {

                }
            });

            // The global DanMuConfig flag decides whether the freshly created overlay starts
            // visible or hidden.
            boolean isOpen = DanMuConfig.DANMU_CONTROLL;
            KLog.d("isOpen : " + isOpen);
            if (isOpen) {
                if (null != mDanMuView) {
                    mDanMuView.show();
                }
            } else {
                if (null != mDanMuView) {
                    mDanMuView.hide();
                }
            }
        }


    }

    /**
     * Re-runs helper initialisation when the view is not prepared, so a mode switch after
     * releaseDanMu can bring the overlay back.
     */
    private void refreshDanMuConfig() {
        if (mSupportDanMu && null != mDanMuHelper) {
            if (!mDanMuView.isPrepared()) {
                mDanMuHelper.initDanMu(getContext(), mDanMuView);
            }
        }
    }

    /**
     * 设置弹幕的alpha
     *
     * @param progress
     */
    public void setDanMuAlpha(int progress) {
        if (null != mDanMuHelper) {
            mDanMuHelper.setDanMuAlpha(mDanMuView, getContext(), progress);
        }
    }

    /**
     * 设置弹幕的文字大小
     *
     * @param progress
     */
    public void setDanMuTxtScale(int progress) {
        if (null != mDanMuHelper) {
            mDanMuHelper.setDanMuTxtScale(mDanMuView, getContext(), progress);
        }
    }

    /**
     * 设置弹幕的显示列夹
     *
     * @param targetLevel
     */
    public void setDanMuColnum(int targetLevel) {
        if (null != mDanMuHelper) {
            mDanMuHelper.setDanMuColnum(mDanMuView, getContext(), targetLevel);
        }
    }

    /**
     * 设置弹幕的播放速度
     *
     * @param progress
     */
    public void setDanMuSpeed(int progress) {
        if (null != mDanMuHelper) {
            mDanMuHelper.setDanMuSpeed(mDanMuView, getContext(), progress);
        }
    }

    /**
     * 设置弹幕的位置
     *
     * @param location
     */
    public void setDanMuLocation(int location) {
        if (null != mDanMuHelper) {
            mDanMuHelper.setDanMuLocation(mDanMuView, getContext(), location);
        }
    }

    public void setOnVedioControllerListener(OnVedioControllerListener controllerListener) {
        this.mControllerListener = controllerListener;
    }

    public void setOnSmallWindowListener(OnSmallWindowListener smallWindowListener) {
        this.mSmallWindowListener = smallWindowListener;
    }

    /**
     * 设置视频是否支持多级码流
     *
     * @param isMultiRateMode
     */
    public void setMultiRateMode(boolean isMultiRateMode) {
        this.isMultiRateMode = isMultiRateMode;
        if (isMultiRateMode) {
            if (this.isFullScreen()) {
                mMultiRate.setVisibility(VISIBLE);
            } else {
                mMultiRate.setVisibility(GONE);
            }

        } else {
            mMultiRate.setVisibility(GONE);
        }
    }

    /**
     * 添加自定义View对象
     *
     * @param mCustomView
     */
    public void setActionView(View mCustomView) {
        // A null view leaves the current custom view in place and only issues a remove call. A
        // non-null view replaces all existing children, so at most one custom view is held.
        if (null == mCustomView) {
            if (null != mLlActionView) {
                mLlActionView.removeView(mCustomView);
            }
            return;
        }
        mLlActionView.removeAllViews();
        mLlActionView.addView(mCustomView);
    }

    @CallSuper
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @CallSuper
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @CallSuper
    @Override
    public void onClick(View v) {
        // Dispatch is by view id, so the same handler serves every control registered in initView
        // and mStatusView.
        int i = v.getId();
        if (i == R.id.fullscreen) {
            doStartStopFullScreen();

        } else if (i == R.id.back) {
            // Back first leaves full screen if the player is in it. Only in normal mode is the
            // back event passed to the outside listener.
            if (null != mediaPlayer && mediaPlayer.isFullScreen()) {
                KLog.d("back退出全屏====================================");
                doStartStopFullScreen();
            } else {
                if (null != mControllerListener) {
                    KLog.d("back返回====================================");
                    mControllerListener.back();
                }
            }

        } else if (i == R.id.lock) {

        } else if (i == R.id.iv_play) {
            // The subclass hook runs before the pause/resume toggle, so it sees the state from
            // before the click.
            onClickPlayBtn();
            doPauseResume();

        } else if (i == R.id.player_replay) {
            if (null != mediaPlayer) {
                // Hides the completion panel before retrying, so it does not cover the restarted
                // video.
                if (completeContainer.getVisibility() == View.VISIBLE) {
                    completeContainer.setVisibility(View.GONE);
                }
                playerRetry();
            }

        } else if (i == R.id.complete_container) {

        } else if (i == R.id.iv_more || i == R.id.player_share) {
            if (null != mControllerListener) {
                mControllerListener.more();
            }

        } else if (i == R.id.rl_smallwindow) {
            // Full screen is exited before the small-window listener is told, so the listener acts
            // on a player already back in normal mode.
            if (null != mediaPlayer && mediaPlayer.isFullScreen()) {
                KLog.d("back退出全屏====================================");
                doStartStopFullScreen();
            }
            if (null != mSmallWindowListener) {
                mSmallWindowListener.smallWindow();
            }

        } else if (i == R.id.tv_multi_rate) {
            showRateMenu();

        } else if (i == R.id.video_focus) {
            if (null != mediaPlayer) {
                // Seeks to the relative time stored in the focus point currently shown by the
                // focus view.
                VideoFocusBean data = mVideoFocus.getFocusData();
                mediaPlayer.seekTo(data.getRelativeTime());
                afterManualSeek();
            }
        }

    }

    @Override
    public void doStartStopFullScreen() {
        // The base call toggles the mode first, so the check below reads the new state. Entering
        // full screen enables seek thumbnails, except for live streams, and shows the ad view.
        // Leaving full screen disables both.
        super.doStartStopFullScreen();
        if (null != mediaPlayer && mediaPlayer.isFullScreen()) {
            if (isLive) {
                videoProgress.setShowPre(false);
            } else {
                videoProgress.setShowPre(true);
            }
            mAdView.show();
        } else {
            videoProgress.setShowPre(false);
            mAdView.hide();
        }
    }

    /**
     * 销毁弹幕
     */
    public void releaseDanMu() {
        if (null != mDanMuHelper) {
            mDanMuHelper.releaseDanMuKu(mDanMuView);
        }
    }


    protected void onClickPlayBtn() {
        //预留给子类
    }

    @Override
    protected void setStatusShareBtn() {
        // The share button on the status view follows mShowMoreBtn and routes to the same more()
        // callback as the top-bar button.
        mStatusView.setShareBtnShowAndAction(mShowMoreBtn, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mControllerListener) {
                    mControllerListener.more();
                }
            }
        });
    }

    public void showTitle() {
        title.setVisibility(VISIBLE);
    }

    @CallSuper
    @Override
    public void setPlayerState(int playerState) {
        // The base handles the mode change first. A locked controller then returns early, so none
        // of the layout changes below apply while locked.
        super.setPlayerState(playerState);

        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                KLog.d("PLAYER_NORMAL");
                if (isLocked) {
                    return;
                }
                if (null != mDanMuView) {
                    refreshDanMuConfig();
                    if (null != mDanMuView.getConfig()) {
                        // Normal mode uses a danmaku margin of 20 and full screen uses 40, so the
                        // overlay spacing matches the available area.
                        mDanMuView.getConfig().setDanmakuMargin(20);
                    }
                }

                // The controller is reset to fill its parent, and swipe gestures are turned off in
                // portrait/normal mode.
                setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                //竖屏的时候关闭手势
                gestureEnabled = false;
                fullScreenButton.setSelected(false);

                title.setVisibility(VISIBLE);
                mLlActionView.setVisibility(GONE);
                // The definition button is hidden in normal mode whatever isMultiRateMode says.
                // The full-screen branch only shows it when that mode is on.
                mMultiRate.setVisibility(GONE);
                if (mShowing) {
                    showOrHideSmallWin(true);
                }

                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                KLog.d("PLAYER_FULL_SCREEN");
                if (isLocked) {
                    return;
                }
                if (null != mDanMuView) {
                    refreshDanMuConfig();
                    if (null != mDanMuView.getConfig()) {
                        mDanMuView.getConfig().setDanmakuMargin(40);
                    }
                }
                gestureEnabled = true;
                fullScreenButton.setSelected(true);

                title.setVisibility(VISIBLE);
                mLlActionView.setVisibility(VISIBLE);

                if (isMultiRateMode) {
                    mMultiRate.setVisibility(VISIBLE);
                }

                // The small-window button never appears in full screen; showOrHideSmallWin
                // enforces the same rule when the controls reappear.
                hideSmallWin();
                break;
        }
    }

    @CallSuper
    @Override
    public void setPlayState(int playState) {
        KLog.d(playState);
        // Each case updates this controller's views before super.setPlayState runs at the end, so
        // the base sees the UI already adjusted.
        switch (playState) {
            case BaseVideoView.STATE_IDLE:
                KLog.d("播放界面初始化STATE_IDLE");
                hide();
                // Returning to idle clears the lock both here and on the player, so a new video
                // never starts locked.
                isLocked = false;
                lock.setSelected(false);
                if (null != mediaPlayer) {
                    mediaPlayer.setLock(false);
                }
                videoProgress.setProgress(0);
                videoProgress.setPreProgress(0);
                completeContainer.setVisibility(View.GONE);
                loadingProgress.setVisibility(GONE);
                mIvStagePhoto.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("播放正在准备中STATE_PREPARING");
                completeContainer.setVisibility(View.GONE);
                loadingProgress.setVisibility(VISIBLE);
                mIvStagePhoto.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_PREPARED:
                long duration = 0;
                if (null != mediaPlayer) {
                    duration = mediaPlayer.getDuration();
                }
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                // A duration of zero or less is taken to mean a live stream. For example, a stream
                // that reports 0 hides the seek bar and total time through setLive(true).
                if (duration <= 0) {
                    //设置为直播
                    setLive(true);

                } else {
                    setLive(false);
                }
                break;
            case BaseVideoView.STATE_PLAYING:

                KLog.d("开始播放STATE_PLAYING");
                // Starts the periodic progress refresh that ends up in setProgress, and shows the
                // controls with the default fade-out.
                post(mShowProgress);
                show();
                playButton.setSelected(true);
                loadingProgress.setVisibility(GONE);
                completeContainer.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(GONE);

                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("STATE_PAUSED");
                playButton.setSelected(false);
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("缓冲开始STATE_BUFFERING");
                loadingProgress.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                KLog.d("播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                // Stops the progress refresh so the reset to 0 below is not overwritten. The
                // completion panel appears only if enableCompleteContainer has not turned it off.
                removeCallbacks(mShowProgress);
                mIvStagePhoto.setVisibility(VISIBLE);
                if (completeContainerEnabled) {
                    completeContainer.setVisibility(View.VISIBLE);
                }
                videoProgress.setProgress(0);
                videoProgress.setPreProgress(0);
                playButton.setSelected(false);
                currTime.setText(stringForTime(0));
                loadingProgress.setVisibility(GONE);
                isLocked = false;
                if (null != mediaPlayer) {
                    mediaPlayer.setLock(false);
                }
                break;
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放出错STATE_ERROR");
                loadingProgress.setVisibility(GONE);
                playButton.setSelected(false);
                break;
        }
        super.setPlayState(playState);
    }

    /**
     * 切换清晰度后调用，预留给子类
     */
    public void notifyDefiChange() {
    }

    /**
     * 设置直播，隐藏进度条和时长
     */
    protected void setLive(boolean isLive) {
        // Hidden views use INVISIBLE rather than GONE, so the bottom bar keeps its layout space
        // when switching between live and on-demand.
        if (isLive) {
            this.isLive = true;
            videoProgress.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
        } else {
            this.isLive = false;
            videoProgress.setVisibility(VISIBLE);
            totalTime.setVisibility(VISIBLE);
        }

    }

    /**
     * 拖动进度条时，按进度换算时长并更新当前时间显示
     */
    @Override
    public void onProgressChange(CustomSeekBar seekBar, int progress, int max, boolean fromUser) {
        // Only user drags update the time label; programmatic updates come from setProgress, which
        // already writes the label.
        if (!fromUser) {
            return;
        }
        long duration = 0;
        if (null != mediaPlayer) {
            duration = mediaPlayer.getDuration();
        }
        // Maps seek-bar units to media time. For example, duration 120000 with progress 250 of max
        // 1000 gives 30000, which is then shown as current time.
        long newPosition = (duration * progress) / max;
        if (currTime != null) {
            currTime.setText(stringForTime((int)newPosition));
        }
    }

    /**
     * 开始滑动
     */
    @Override
    public void onStartTrackingTouch(CustomSeekBar seekBar) {
        // Stops the refresh and the fade-out while the finger is down, so the bar neither jumps
        // nor disappears during the drag.
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    /**
     * 结束滑动
     */
    @Override
    public void onStopTrackingTouch(CustomSeekBar seekBar, boolean preEnable) {
        if (null == mediaPlayer) {
            return;
        }
        // A seek happens only when the seek bar reports preEnable. The target position uses the
        // same proportion as onProgressChange. Afterwards the refresh is restarted and the
        // controls are shown with a fresh timeout.
        if (preEnable) {
            long duration = 0;
            if (null != mediaPlayer) {
                duration = mediaPlayer.getDuration();
            }
            long newPosition = (duration * seekBar.getProgress()) / seekBar.getMax();

            mediaPlayer.seekTo(newPosition);
            afterManualSeek();
        }

        isDragging = false;
        post(mShowProgress);
        show();
    }

    @CallSuper
    @Override
    public void hide() {
        KLog.d();
        // Only acts when the controls are showing. It also closes the definition popup so it does
        // not float over a hidden bar, then clears mShowing.
        if (mShowing) {
            hideAllViews();
            hideSmallWin();
            if (null != mPopupWindow && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }

            mShowing = false;
        }
    }

    /**
     * 隐藏所有控件
     */
    private void hideAllViews() {
        KLog.d();
        if (topActionContainer.getVisibility() == VISIBLE) {
            topActionContainer.setVisibility(GONE);
        }
        if (bottomActionContainer.getVisibility() == VISIBLE) {
            bottomActionContainer.setVisibility(GONE);
        }
        if (mVideoFocus.getVisibility() == VISIBLE) {
            mVideoFocus.setVisibility(GONE);
        }

    }

    /**
     * 显示控制条
     *
     * @param timeout 多少豪秒后隐藏
     */
    @CallSuper
    protected void show(int timeout) {
        KLog.d();
        // The view changes run only on the hidden-to-shown transition. The fade-out is always
        // removed and re-posted, so repeated calls extend the timeout instead of stacking timers.
        // A timeout of 0 keeps the controls visible until hide is called.
        if (!mShowing) {
            showAllViews();
            showOrHideSmallWin(true);
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    /**
     * 显示所有控件
     */
    private void showAllViews() {
        KLog.d();
        if (bottomActionContainer.getVisibility() != VISIBLE) {
            bottomActionContainer.setVisibility(VISIBLE);
        }
        if (topActionContainer.getVisibility() != VISIBLE) {
            topActionContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示控制条
     */
    @CallSuper
    @Override
    public void show() {
        KLog.d();
        // Uses the base class's default timeout.
        show(sDefaultTimeout);
    }

    /**
     * 设置视频进度显示
     */
    @Override
    protected int setProgress() {
        // Returns 0 when no player is set or while dragging, leaving the labels as the drag set
        // them. For live streams the current time is still written before returning 0; the bar and
        // total time are not updated.
        if (null == mediaPlayer || isDragging) {
            return 0;
        }
        int position = (int)mediaPlayer.getCurrentPosition();
        if (currTime != null) {
            currTime.setText(stringForTime(position));
        }

        if (isLive) {
            return 0;
        }

        int duration = (int)mediaPlayer.getDuration();
        if (videoProgress != null) {
            if (duration > 0) {
                videoProgress.setEnabled(true);
                // Scales position to seek-bar units in floating point. For example, position 30000
                // of duration 120000 with max 1000 gives 250.
                int pos = (int)(1.0 * position / duration * videoProgress.getMax());
                videoProgress.setProgress(pos);
            } else {
                videoProgress.setEnabled(false);
            }
            //设置预加载进度
            int bufferPercentage = mediaPlayer.getBufferPercentage();
            KLog.d("bufferPercentage:" + bufferPercentage + " | max:" + videoProgress.getMax());
            // Buffer progress is a percentage scaled to the bar's max; 40 percent of max 1000
            // gives a secondary progress of 400.
            videoProgress.setPreProgress(bufferPercentage * videoProgress.getMax() / 100);
        }
        if (totalTime != null) {
            totalTime.setText(stringForTime(duration));
        }
        // The returned value is the current playback position read above.
        return position;
    }

    private void showRateMenu() {
        // Measuring with 0 specs (unspecified) gives the popup's natural size before it has ever
        // been laid out.
        mPopLayout.measure(0, 0);
        int w = mPopLayout.getMeasuredWidth();
        int h = mPopLayout.getMeasuredHeight();
        // Centres the popup horizontally over the button. For example, a popup 200 wide over a
        // button 80 wide gives x = -60.
        int x = -(w - mMultiRate.getMeasuredWidth()) / 2;
        // The negative y moves the popup up past the button's height and its own height, plus a
        // 10dp gap, so it opens above the button rather than below it.
        int y = -(h + mMultiRate.getMeasuredHeight() + WindowUtil.dp2px(getContext(), 10F));
        mPopupWindow.showAsDropDown(mMultiRate, x, y);
    }

    public void setMultiRateDateNormal() {
        setMultiRateDate();
    }

    /**
     * 设置码流数据
     *
     * @param currPos
     */
    public void setMultiRateDateAndSelect(int currPos) {
        this.currentDefinitionIndex = currPos;
        setMultiRateDate();
    }

    /**
     * Builds the popup only once: a non-empty button label shows the list already exists, so later
     * calls do nothing. It needs multi-rate mode and a player whose definition map is not null.
     */
    protected void setMultiRateDate() {
        if (isMultiRateMode && mMultiRate != null) {
            if (TextUtils.isEmpty(mMultiRate.getText())) {
                LinkedHashMap<String, String> data = mediaPlayer.getDefinitionData();
                if (data == null) {
                    return;
                }
                mRateStr = new ArrayList<>();
                mRateItems = new ArrayList<>();
                int index = 0;
                int size = data.size();
                Set<Map.Entry<String, String>> entries = data.entrySet();
                // 获取entries的ListIterator
                ListIterator<Map.Entry<String, String>> li = new ArrayList<>(entries).listIterator(size);
                // 逆序遍历
                while (li.hasPrevious()) {
                    Map.Entry<String, String> entry = li.previous();
                    mRateStr.add(entry.getKey());
                    // Each item is inflated with no parent and carries its list index as its tag,
                    // which rateOnClickListener reads back.
                    TextView textView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.layout_rate_item, null);
                    textView.setText(entry.getKey());
                    textView.setTag(index);
                    textView.setOnClickListener(rateOnClickListener);
                    mPopLayout.addView(textView);
                    mRateItems.add(textView);
                    index++;
                }
                // An index of 0 selects the last item. With keys A, B, C that is A, the first map
                // entry, and currentDefinitionIndex becomes 2. Any other index highlights that
                // position directly.
                if (this.currentDefinitionIndex == 0) {
                    mRateItems.get(index - 1).setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
                    mMultiRate.setText(mRateStr.get(index - 1));
                    currentDefinitionIndex = index - 1;
                } else {
                    mRateItems.get(currentDefinitionIndex)
                        .setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
                    mMultiRate.setText(mRateStr.get(currentDefinitionIndex));
                }
            }
        }

    }

    private View.OnClickListener rateOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the item's position in mRateItems and mRateStr. Clicking the current
            // definition does nothing.
            int tag = (int)v.getTag();
            if (currentDefinitionIndex == tag) {
                return;
            }
            // The old item is reset to white and the new one highlighted before the player
            // switches by the definition's key. currentDefinitionIndex is updated last, so the
            // reset above uses the previous index.
            mRateItems.get(currentDefinitionIndex).setTextColor(Color.WHITE);
            mRateItems.get(tag).setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color));
            mMultiRate.setText(mRateStr.get(tag));
            mediaPlayer.switchDefinition(mRateStr.get(tag));
            notifyDefiChange();
            mPopupWindow.dismiss();
            hide();
            currentDefinitionIndex = tag;
        }
    };

    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    /**
     * 直播时不允许滑动调整播放位置
     */
    @Override
    protected void slideToChangePosition(float deltaX) {
        // For live streams a horizontal swipe cancels any pending seek instead of moving the
        // position.
        if (isLive) {
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    /**
     * 监听返回键
     *
     * @return true:已处理
     */
    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed: the controls are shown and a hint is displayed.
        // Otherwise full screen is exited first. Only in normal mode does the base class handle
        // back.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.dkplayer_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        if (null != mediaPlayer && mediaPlayer.isFullScreen()) {
            doStartStopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 设置封面,使用默认背景
     *
     * @param imgUrl
     */
    public void setIvStagePhoto(String imgUrl) {
        setIvStagePhoto(imgUrl, 0);
    }

    /**
     * 设置封面
     *
     * @param imgUrl
     * @param defIconResId
     */
    public void setIvStagePhoto(String imgUrl, int defIconResId) {
        if (null == mIvStagePhoto) {
            return;
        }
        // A resource id of 0 keeps whatever placeholder the image view already has.
        if (0 != defIconResId)
            mIvStagePhoto.setPlaceHolderIcon(defIconResId);
        mIvStagePhoto.loadImageUrl(imgUrl);
    }

    /**
     * 分享按钮是否显示
     *
     * @param visibility
     */
    public void setMoreVisibility(boolean visibility) {
        // The flag also controls the status view's share button, which setStatusShareBtn reads.
        mShowMoreBtn = visibility;
        if (visibility) {
            mIvMore.setVisibility(VISIBLE);
        } else {
            mIvMore.setVisibility(GONE);
        }
    }

    /**
     * 返回按钮是否显示
     *
     * @param visibility
     */
    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
        // VISIBLE and INVISIBLE both keep the back button's space, so the normal left padding
        // applies. GONE uses the smaller "without back" padding so the title moves left.
        if (visibility == VISIBLE || visibility == INVISIBLE) {
            topActionContainer.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.player_title_left_padding),
                0, getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        } else {
            topActionContainer.setPadding(getResources().getDimensionPixelSize(R.dimen.player_title_without_back_left_padding),
                    0, getResources().getDimensionPixelSize(R.dimen.player_title_right_padding), 0);
        }
    }


    public void setSmallWinMode(boolean smallWinMode) {
        isSmallWinMode = smallWinMode;
    }

    public void showOrHideSmallWin(boolean needShow) {
        // The small-window button is forced hidden when the mode is off, in full screen or in
        // preview mode, whatever needShow says.
        if (!isSmallWinMode || isFullScreen() || isPreviewMode) {
            hideSmallWin();
            return;
        }
        if (needShow) {
            showSmallWin();
        } else {
            hideSmallWin();
        }
    }

    public void showSmallWin() {
        if (mSmallwindow.getVisibility() != VISIBLE)
            mSmallwindow.setVisibility(VISIBLE);
    }

    public void hideSmallWin() {
        if (mSmallwindow.getVisibility() == VISIBLE)
            mSmallwindow.setVisibility(GONE);
    }

    public void setTitleVisibility(int visibility) {
        title.setVisibility(visibility);
    }

    /**
     * 是否使用播放播完成的界面
     *
     * @param visibility
     */
    public void enableCompleteContainer(boolean visibility) {
        // Read only when playback completes, so changing it does not hide a completion panel that
        // is already showing.
        completeContainerEnabled = visibility;

    }

    /**
     * 设置标题
     *
     * @param pTitle
     */
    public void setTitle(String pTitle) {
        title.setText(pTitle);
    }


    /**
     * 添加广告View
     *
     * @param adView
     */
    public void addAdView(View adView) {
        if (null != mLlAdLayout) {
            // Removing the view from this layout first lets the same view be added again without a
            // parent conflict. The layout is made visible whenever a view is added.
            mLlAdLayout.removeView(adView);
            mLlAdLayout.addView(adView);
            mLlAdLayout.setVisibility(VISIBLE);
        }
    }


    /**
     * 移除广告View
     */
    public void removeAdView() {
        if (null != mLlAdLayout) {
            mLlAdLayout.removeAllViews();
            mLlAdLayout.setVisibility(GONE);
        }
    }

    public void sendDanMu(String danmu) {
        KLog.d("sendDanMu : " + danmu);
        // Does nothing until initDanMu has created the helper.
        if (null != mDanMuHelper) {
            mDanMuHelper.sendDanMu(mDanMuView, getContext(), danmu);

        }
    }

    /**
     * 添加付费View
     *
     * @param chargeView
     */
    public void addChargeView(View chargeView) {
        if (null != mLlChargeLayout) {
            // Same remove-then-add pattern as addAdView, so repeated calls with one view keep a
            // single copy.
            mLlChargeLayout.removeView(chargeView);
            mLlChargeLayout.addView(chargeView);
            mLlChargeLayout.setVisibility(VISIBLE);
        }
    }


    /**
     * 移除付费View
     */
    public void removeChargeView() {
        if (null != mLlChargeLayout) {
            mLlChargeLayout.removeAllViews();
            mLlChargeLayout.setVisibility(GONE);
        }
    }

    /**
     * 付费View是否显示
     *
     * @return
     */
    public boolean isChargeShow() {
        // Reports layout visibility, which addChargeView and removeChargeView keep in step with
        // whether a charge view is attached.
        return mLlChargeLayout.getVisibility() == VISIBLE;
    }

}
