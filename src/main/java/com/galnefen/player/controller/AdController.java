/*
 * Ad overlay controller that runs a per-second countdown for video or image ads and moves on to
 * the next ad group when the countdown ends. A Timer posts a tick message every second to
 * mHandler, which decrements adTotalTime, calls skipNext at zero and rotates images. setPlayState
 * does the group setup on STATE_PREPARING and stops the countdown on completion, idle or a video
 * error. The URL list, image mode and total time are read when playback prepares, so they must be
 * set beforehand. onAdPause and onAdResume stop and restart the ticks, and clicks and shows are
 * reported through AdControllerListener.
 */
package com.galnefen.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.R;
import com.galnefen.player.bean.VedioOrImageAdBean;
import com.galnefen.player.listener.AdControllerListener;
import com.galnefen.player.listener.ListMediaPlayerControl;
import com.galnefen.player.view.BaseVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * android平台下的小部件
 */
public class AdController extends BaseVideoController implements View.OnClickListener {

    /**
     * 广告倒计时定时器
     */
    private Timer mTimer;
    /**
     * Receives the timer ticks; its callback owns the countdown, so the TimerTask only posts a
     * message.
     */
    private BaseHandler mHandler;
    private final int MSG_UPDATE_TIMER = 1000;
    protected TextView adDetail;
    protected TextView adTime;
    //应该是广告的时间 先设置默认值
    private int adTotalTime = 5;

    /**
     * Gates the one-time setup in STATE_PREPARING. The setup clears it, and only completion of the
     * group's last URL or an error sets it back to true, so preparing the next URL of the same
     * group keeps the running countdown.
     */
    private boolean isResetTime = true;
    protected TextView mAdTimeSkip;
    protected ImageView fullScreen, back, playButton;
    private FrameLayout mStateViewContainer;
    protected AdControllerListener listener;
    protected BImageView mIvStagePhoto;
    private LinearLayout mRlAdTime;
    private boolean isAllowSkip = false;
    private LinearLayout mBottomContainer;
    private LinearLayout mTopContainer;
    private GlideImageView mIvAdImage;
    private Context mContext;
    protected ImageView volume;
    /**
     * True from group setup in STATE_PREPARING until skipNext or completion of the group's last
     * URL.
     */
    private boolean isPlayingAd = false;
    private boolean mShowMoreBtn = true;
    private List<VedioOrImageAdBean> playUrlList = new ArrayList<>();
    private boolean isImageAd;
    /**
     * Index into playUrlList of the image on screen; -1 means none yet, and switchImageAd
     * increments it before loading.
     */
    private int imageUrlIndex = -1;
    private String coverUrl;
    private int adType;
    /**
     * Seconds each image stays on screen when several images share adTotalTime; computed in
     * STATE_PREPARING.
     */
    private float postDurtion = 0;
    /**
     * Set on a video playback error so that onAdResume does not restart the countdown; cleared at
     * the next group setup.
     */
    private boolean isPlayVideoError = false;


    public AdController(Context context) {
        this(context, null);
    }

    public AdController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mHandler = new BaseHandler(this, new BaseHandler.HandleMsgCallback() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_UPDATE_TIMER) {
                    // Counts down the field itself, so a new round needs setAdTotalTime again
                    // before startCountdown.
                    adTotalTime--;
                    if (adTotalTime <= 0) {
                        skipNext();
                    }
                    // Shows the decremented value, which can reach 0 on screen after skipNext has
                    // already run.
                    setadTime(adTotalTime);
                    if (isImageAd && playUrlList.size() > 1) {//多张图片广告按时间轮换
                        // Switches when the remaining time reaches the share left for the images
                        // after the current one. Example: adTotalTime 9 with 3 images gives
                        // postDurtion 3, so index 0 switches at 6 (3*2) and index 1 at 3 (3*1). At
                        // 0 the threshold for index 2 is 0, so the index passes the end and
                        // nothing loads, while skipNext has already run.
                        if (adTotalTime <= postDurtion * (playUrlList.size() - 1 - imageUrlIndex)) {
                            switchImageAd();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ad_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        mBottomContainer = (LinearLayout) controllerView.findViewById(R.id.bottom_container);
        mTopContainer = (LinearLayout) controllerView.findViewById(R.id.top_container);
        mIvAdImage = (GlideImageView) controllerView.findViewById(R.id.iv_ad_image);
        mIvStagePhoto = (BImageView) findViewById(R.id.iv_stage_photo);
        adTime = (TextView) controllerView.findViewById(R.id.ad_time);
        mAdTimeSkip = (TextView) controllerView.findViewById(R.id.ad_time_skip);
        mRlAdTime = (LinearLayout) controllerView.findViewById(R.id.rl_ad_time);
        adDetail = (TextView) controllerView.findViewById(R.id.ad_detail);
        back = (ImageView) controllerView.findViewById(R.id.back);
        volume = (ImageView) controllerView.findViewById(R.id.iv_volume);
        fullScreen = (ImageView) controllerView.findViewById(R.id.fullscreen);
        playButton = (ImageView) controllerView.findViewById(R.id.iv_play);
        mStateViewContainer = (FrameLayout) controllerView.findViewById(R.id.state_view_container);

        mStatusView.setOnClickListener(this);
        controllerView.findViewById(R.id.rl_skip_ad_link).setOnClickListener(this);
        playButton.setVisibility(GONE);
        playButton.setOnClickListener(this);
        mRlAdTime.setOnClickListener(this);
        adDetail.setOnClickListener(this);
        back.setOnClickListener(this);
        volume.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void startImageAdModel(boolean isImageAdModel) {
        this.isImageAd = isImageAdModel;
    }

    public void setPlayUrlList(List<VedioOrImageAdBean> playUrlList) {
        // Copies into the controller's own list, so later changes to the caller's list do not
        // affect it.
        this.playUrlList.clear();
        this.playUrlList.addAll(playUrlList);
    }

    /**
     * Picks the bean by image index in image mode, and otherwise by matching the current play URL.
     */
    public VedioOrImageAdBean getCurrentAdBean() {
        if (isImageAd) {
            return getImageAdBean();
        } else {
            return getVedioAdBean();
        }
    }

    /**
     * Returns the bean at imageUrlIndex, or null when the list is empty or the index has passed
     * its end.
     */
    public VedioOrImageAdBean getImageAdBean() {
        if (playUrlList.size() > 0) {
            if (imageUrlIndex < playUrlList.size()) {
                return playUrlList.get(imageUrlIndex);
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first bean whose play URL equals the player's current URL, or
     * null if none matches.
     */
    public VedioOrImageAdBean getVedioAdBean() {
        if (playUrlList.size() > 0) {
            for (VedioOrImageAdBean vedioOrImageAdBean : playUrlList) {
                if (getPlayUrl().equals(vedioOrImageAdBean.getPlayUrl())) {
                    return vedioOrImageAdBean;
                }
            }
        }
        return null;
    }

    public boolean isPlayingAd() {
        return isPlayingAd;
    }

    private void switchImageAd() {
        // Advances first, then loads; past the end it only increments, leaving the last image on
        // screen.
        imageUrlIndex++;
        if (playUrlList.size() > 0) {
            if (imageUrlIndex < playUrlList.size()) {
                mIvAdImage.setVisibility(VISIBLE);
                mIvAdImage.loadImageUrl(playUrlList.get(imageUrlIndex).getPlayUrl());
            }
        }
    }

    public void onAdResume() {
        // Restarts ticks unless the video failed; addTimer ignores the call if a timer is already
        // running.
        if (!isPlayVideoError)
            addTimer();
    }

    public void onAdPause() {
        cancelTimer();
    }

    public void setAdTotalTime(int adTotalTime) {
        // Non-positive values fall back to the 5-second default, so the countdown always starts
        // above zero.
        if (adTotalTime > 0)
            this.adTotalTime = adTotalTime;
        else
            this.adTotalTime = 5;
    }

    public void setAllowSkip(boolean isAllowSkip) {
        this.isAllowSkip = isAllowSkip;
        if (isAllowSkip) {
            mAdTimeSkip.setVisibility(VISIBLE);
        } else {
            mAdTimeSkip.setVisibility(GONE);
        }
    }

    private void addTimer() {
        // The first tick arrives after 1000 ms, then every 1000 ms; the null check stops repeated
        // calls from stacking timers that would count down twice as fast.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_UPDATE_TIMER);
                }
            }, 1000, 1000);
        }
    }

    /**
     * Cancels the timer and also drops ticks already queued, which would otherwise still decrement
     * adTotalTime after a pause.
     */
    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mHandler != null)
            mHandler.removeMessages(MSG_UPDATE_TIMER);
    }

    public void startCountdown() {
        // Shows the full time before the first tick arrives one second later.
        setadTime(adTotalTime);
        addTimer();
    }

    public void setadTime(int adTime) {
        this.adTime.setText(adTime + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (id == R.id.back) {
            // Back first leaves full screen; only in normal mode is it passed to the listener.
            if (mediaPlayer.isFullScreen()) {
                doStartStopFullScreen();
            } else {
                listener.back();
            }
        } else if (id == R.id.iv_volume) {
            doMute();
        } else if (id == R.id.ad_detail || id == R.id.rl_skip_ad_link) {
            // Detail clicks and skip-link clicks report the same current bean.
            VedioOrImageAdBean bean = getCurrentAdBean();
            if (listener != null && bean != null)
                listener.onAdClick(bean.getId(), bean.getActionType(), bean.getActionUrl(), bean.getContentId());
        } else if (id == R.id.rl_ad_time) {
            // Tapping the time area skips only when skipping was enabled through setAllowSkip.
            if (isAllowSkip) {
                skipNext();
            }
        } else if (id == R.id.iv_play) {
            doPauseResume();
        }
    }

    public void setMoreVisibility(boolean isVisibility) {
        this.mShowMoreBtn = isVisibility;
    }

    @Override
    protected void setStatusShareBtn() {

        // mShowMoreBtn, set by setMoreVisibility, decides whether the status view shows the share
        // button.
        mStatusView.setShareBtnShowAndAction(mShowMoreBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });
    }


    /**
     * Stops the ticks, ends the ad state and asks the list player to move to the next group. The
     * cast requires the attached player to implement ListMediaPlayerControl, and the listener is
     * told whether the skip happened.
     */
    public void skipNext() {
        cancelTimer();
        isPlayingAd = false;
        boolean skip = ((ListMediaPlayerControl) mediaPlayer).skipGroupNext();
        if (listener != null)
            listener.onComplete(skip);
    }

    private void doMute() {
        // Toggles mute and reads the state back, so the icon matches what the player reports.
        mediaPlayer.setMute(!mediaPlayer.isMute());
        volume.setSelected(mediaPlayer.isMute());
    }


    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseVideoView.STATE_IDLE:
                KLog.d("播放器STATE_IDLE");
                cancelTimer();
                // In image mode the cover view is left as it is.
                if (!isImageAd)
                    mIvStagePhoto.setVisibility(View.VISIBLE);
                break;
            case BaseVideoView.STATE_PLAYING:
                KLog.d("播放器STATE_PAUSED");
                if (!isImageAd)
                    mIvStagePhoto.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("播放器STATE_PAUSED");
                break;
            case BaseVideoView.STATE_BUFFERED://缓冲结束
                KLog.d("缓冲结束STATE_BUFFERED");
                KLog.d("播放器STATE_PAUSED");
                if (!isImageAd)
                    mIvStagePhoto.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                // With a list player, only the group's last URL ends the ad; earlier URLs complete
                // while the countdown keeps running.
                if (mediaPlayer instanceof ListMediaPlayerControl) {
                    if (((ListMediaPlayerControl) mediaPlayer).isGroupLastPlayUrl()) {
                        isResetTime = true;
                        cancelTimer();
                        isPlayingAd = false;
                    }
                } else {
                    isResetTime = true;
                    cancelTimer();
                    isPlayingAd = false;
                }
                break;
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放器STATE_ERROR");
                isResetTime = true;
                // A failed load in image mode only hides the status view and keeps the countdown,
                // while a failed video stops the countdown and blocks onAdResume.
                if (isImageAd) {
                    hideStatusView();
                } else {
                    cancelTimer();
                    isPlayVideoError = true;
                }
                KLog.d("播放器STATE_PAUSED");
                //播放失败
                break;
            case BaseVideoView.STATE_WARN_MOBILE_DATA:
                // Shows the cover while playback waits on the mobile-data warning.
                loadCoverImg();
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("播放器STATE_PREPARING");
                if (isResetTime) {
                    isResetTime = false;
                    isPlayingAd = true;
                    mBottomContainer.setVisibility(VISIBLE);
                    mTopContainer.setVisibility(VISIBLE);
                    isPlayVideoError = false;
                    if (isImageAd) {
                        // In image mode the player only triggers this setup; the media is stopped
                        // and the images are shown by mIvAdImage.
                        mediaPlayer.stop(false);//停止即可 不需要刷新
                        if (playUrlList.size() > 1) {//多张图片广告平分展示时长
                            // Splits the total time evenly, with at least one second per image;
                            // for example, 5 seconds and 10 images give 0.5, which is raised to 1.
                            postDurtion = adTotalTime * 1.0f / playUrlList.size();
                            if (postDurtion < 1)
                                postDurtion = 1;
                        }
                        volume.setVisibility(GONE);
                        // Resets to -1 so that switchImageAd shows the first image.
                        imageUrlIndex = -1;
                        switchImageAd();
                    } else {
                        mIvStagePhoto.setVisibility(VISIBLE);
                        volume.setVisibility(VISIBLE);
                    }
                    // onAdShow fires once per group setup, after the image index has been set.
                    VedioOrImageAdBean bean = getCurrentAdBean();
                    if (listener != null && bean != null)
                        listener.onAdShow(bean.getId(), bean.getActionType(), bean.getActionUrl());
                }
                break;
        }
    }

    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case BaseVideoView.PLAYER_NORMAL:
                // The selected state of the full-screen icon mirrors the player mode.
                fullScreen.setSelected(false);
                break;
            case BaseVideoView.PLAYER_FULL_SCREEN:
                fullScreen.setSelected(true);
                break;
        }
    }

    public void setIvStagePhoto(String imgUrl) {
        // Only stores the URL; loadCoverImg loads it when the mobile-data warning state arrives.
        this.coverUrl = imgUrl;
    }

    //加载封面
    private void loadCoverImg() {
        if (mIvStagePhoto != null && !TextUtils.isEmpty(coverUrl)) {
            // DiskCacheStrategy.DATA caches the fetched source data on disk.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate(); //加这个防止图片闪烁
            Glide.with(getContext())
                    .load(coverUrl)
                    .apply(options)
                    .into(mIvStagePhoto);
        }
    }


    @Override
    protected int setProgress() {
        // Returns the current position, or 0 when no player is attached.
        if (mediaPlayer == null) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        mediaPlayer.getDuration();
        return position;
    }

    @Override
    public ViewGroup getStateViewContainer() {
        return mStateViewContainer;
    }

    @Override
    public boolean onBackPressed() {
        // In full screen, back forces portrait, leaves full screen and consumes the event;
        // otherwise the base controller decides.
        if (mediaPlayer.isFullScreen()) {
            Activity activity = WindowUtil.scanForActivity(getContext());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            setPlayerState(BaseVideoView.PLAYER_NORMAL);
            return true;
        }
        return super.onBackPressed();
    }

    public void setControllerListener(AdControllerListener listener) {
        this.listener = listener;
    }
}
