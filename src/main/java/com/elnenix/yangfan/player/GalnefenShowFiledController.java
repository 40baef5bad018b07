/*
 * Vertical show-page video controller that overlays the player with a two-page ViewPager: page 0
 * is an empty view the user swipes to for a clear picture, and page 1 holds the action layer. The
 * action layer carries the channel bar, the program name, a chat container, a danmaku view and two
 * bottom bars, one for replays with a seek bar and one for live shows. Play-state callbacks from
 * the base controller drive the loading spinner, the stage photo, the play button and the
 * progress. At the prepared state, a duration of zero or less switches to the live bar. Button
 * taps are forwarded to OnGalnefenShowFiledListener, and the chat fragment is requested once
 * through OnInitChatFragmentListener on the container's first layout.
 */
package com.elnenix.yangfan.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.controller.GestureVideoController;
import com.galnefen.player.danmu.DanMuConfig;
import com.galnefen.player.danmu.DanMuHelper;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.GiftView.GiftDialog;
import com.elnenix.yangfan.component.Love.LoveLayout;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.redpacket.biz.BizRedPacket;
import com.elnenix.yangfan.ui.adapter.ShowCommentViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * Visibility of the top bar and program name follows the inherited mShowing flag, which show, hide
 * and showView keep in step with the views.
 */
public class GalnefenShowFiledController extends GestureVideoController implements View.OnClickListener, SwitchButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Preference key recording that the swipe-to-clear tip was dismissed, so the tip is not shown
     * again.
     */
    public static final String CLEAR_TIP = "vertical_show_clear_tip_showed";
    /**
     * Declared but not referenced anywhere in this class.
     */
    private static final int MSG_CONTROLLER_DISMISS = 10000;
    private ViewPager mViewPager;
    private View mNullView;
    private View mActionView;
    private RelativeLayout mClearTipView;
    private View mProgramNameView;
    private View mTopView;
    private RoundCornerImageView mChannelIcon;
    private TextView mChannelName;
    private ImageView mDanmuControll;
    private ImageView mDanmuSetting;
    private TextView mViewCount;
    private TextView mSubscriptionCount;
    private SwitchButton mBook;
    private TextView mProgaramName;
    private ImageView mIconProgramName;
    private FrameLayout mRlHiteView;
    private LookedView mLookedView;
    private LookingView mLookingView;
    private LoveLayout mLoveLayout;
    private ChannelNoticeBanner noticeBanner;
    private ProgressBar loadingProgress;
    private DanmakuView mDanMuView;
    private GlideImageView mIvStagePhoto;
    private GiftDialog mGiftDialog;
    protected DanMuHelper mDanMuHelper;
    /**
     * Set from the duration at the prepared state; it decides which bottom bar shows and whether
     * seeking by progress is allowed.
     */
    protected boolean isLive;
    /**
     * Only read by initDanMu; a false value keeps the danmaku helper from being created.
     */
    private boolean mSupportDanMu;
    private FrameLayout mChatLayout;
    /**
     * True while the user holds the seek bar thumb; setProgress then returns early so playback
     * updates do not move the thumb under the finger.
     */
    private boolean isDragging;
    private OnGalnefenShowFiledListener mGalnefenShowFiledListener;

    public GalnefenShowFiledController(@NonNull Context context) {
        this(context, null);
    }

    public GalnefenShowFiledController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Relies on initView having already found mDanMuView and the danmaku buttons, since initDanMu
     * uses them directly.
     */
    public void setSupportDanMu(boolean supportDanMu) {
        mSupportDanMu = supportDanMu;
        initDanMu();
    }

    public GalnefenShowFiledController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_showfild_controller;
    }

    /**
     * Builds both ViewPager pages by inflating them standalone, wires the action layer, then shows
     * the controls so the default fade timeout starts.
     */
    @Override
    protected void initView() {
        super.initView();
        mIvStagePhoto = findViewById(R.id.iv_stage_photo);
        loadingProgress = controllerView.findViewById(R.id.loading);
        mRlHiteView = controllerView.findViewById(R.id.rl_hite_view);

        mViewPager = controllerView.findViewById(R.id.player_vertical_view_pager);
        // Empty page used as page 0, so swiping to it leaves nothing over the video.
        mNullView = inflate(getContext(), R.layout.layout_showfild_controller_nullview, null);

        mActionView = inflate(getContext(), R.layout.layout_showfild_controller_actionview, null);
        // A tap on empty space in the action layer toggles the top bar and program name between
        // shown and hidden.
        mActionView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShowing) {
                            hide();
                        } else {
                            show();
                        }
                    }
                });
        initActionView();

        initViewPager();
        show();
    }

    /**
     * The mShowing guard makes a second hide a no-op.
     */
    @Override
    public void hide() {
        if (mShowing) {
            hideControllerView();
            mShowing = false;
        }
    }

    /**
     * Shows with the inherited default timeout, so every call also restarts the auto-hide
     * countdown.
     */
    @Override
    public void show() {
        showView(sDefaultTimeout);
    }

    /**
     * Code 10 is the windowed small-screen mode and 11 is full screen; other codes only reach the
     * base class.
     */
    @Override
    public void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        switch (playerState) {
            case 10://小屏播放(横屏窗口化)
                KLog.d("PLAYER_NORMAL");
                //小屏不允许手势滑动
                setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                // Turning gestures off in windowed mode keeps swipes from seeking or changing
                // volume and brightness there.
                gestureEnabled = false;
                break;
            case 11://全屏播放
                KLog.d("PLAYER_FULL_SCREEN");
                gestureEnabled = true;
                break;
        }
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            // Idle resets the controller: the lock is released, both progress tracks return to 0
            // and the stage photo covers the player until frames arrive.
            case 0: {
                KLog.d("播放界面初始化STATE_IDLE");
                hide();
                mediaPlayer.setLock(false);
                mLookedView.videoProgress.setProgress(0);
                mLookedView.videoProgress.setSecondaryProgress(0);
                loadingProgress.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                break;
            }
            case 1:
                KLog.d("播放正在准备中STATE_PREPARING");
                loadingProgress.setVisibility(View.VISIBLE);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                break;
            // Prepared is the first point with a known duration: a duration of 0 or less is
            // treated as a live stream, anything positive as a replay.
            case 2:
                long duration = mediaPlayer.getDuration();
                KLog.d("播放准备中...结束STATE_PREPARED，duration=" + duration);
                if (duration <= 0) {
                    setLive(true);
                } else {
                    setLive(false);
                }
                break;
            case 3:
                KLog.d("开始播放STATE_PLAYING");
                // Starts the inherited progress runnable, which refreshes the bar through
                // setProgress.
                post(mShowProgress);
                show();
                mLookedView.PlayButton.setSelected(true);
                loadingProgress.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(View.GONE);
                break;
            case 4:
                KLog.d("STATE_PAUSED");
                mLookedView.PlayButton.setSelected(false);
                break;
            case 6:
                KLog.d("缓冲开始STATE_BUFFERING");
                loadingProgress.setVisibility(View.VISIBLE);
                mIvStagePhoto.setVisibility(View.GONE);
                break;
            case 7:
                KLog.d("缓冲结束STATE_BUFFERED");
                loadingProgress.setVisibility(View.GONE);
                mIvStagePhoto.setVisibility(View.GONE);
                break;
            case -1:
                KLog.d("播放出错STATE_ERROR");
                loadingProgress.setVisibility(View.GONE);
                break;
            // Playback completed stops progress updates and rewinds the display to 0 without
            // seeking the player, leaving the stage photo and a deselected play button.
            case 5:
                KLog.d("播放完成STATE_PLAYBACK_COMPLETED");
                hide();
                removeCallbacks(mShowProgress);
                mIvStagePhoto.setVisibility(View.VISIBLE);
                mediaPlayer.setLock(false);
                mLookedView.videoProgress.setProgress(0);
                mLookedView.videoProgress.setSecondaryProgress(0);
                mLookedView.currTime.setText(stringForTime(0));
                mLookedView.PlayButton.setSelected(false);
                break;
        }
    }

    /**
     * A timeout of 0 keeps the controls up until hide is called; any other value reposts the
     * inherited mFadeOut runnable, so each call pushes the deadline back instead of stacking
     * runnables.
     */
    protected void showView(int timeout) {
        if (!mShowing) {
            showControllerView();
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
    }

    /**
     * Runs only once per controller: the null check on mDanMuHelper keeps repeated
     * setSupportDanMu(true) calls from rebuilding the helper.
     */
    public void initDanMu() {
        if (mSupportDanMu && mDanMuHelper == null) {
            KLog.d();
            mDanMuHelper = new DanMuHelper();
            mDanMuHelper.initDanMu(getContext(), mDanMuView);
            // The view is started only from the prepared callback, once the danmaku engine reports
            // it is ready.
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
            // The shared DanMuConfig.DANMU_CONTROLL flag means true is on; the toggle button uses
            // selected to show the off state, so the two are always inverted.
            if (DanMuConfig.DANMU_CONTROLL) {
                mDanMuView.show();
                mDanmuControll.setSelected(false);
            } else {
                mDanMuView.hide();
                mDanmuControll.setSelected(true);
            }
            mDanmuControll.setVisibility(VISIBLE);
            mDanmuSetting.setVisibility(VISIBLE);
        }
    }

    /**
     * This and the danmaku setters below forward to DanMuHelper with mDanMuView and do nothing
     * until initDanMu has created the helper.
     */
    public void sendDanMu(String text) {
        KLog.d("sendDanMu : " + text);
        if (mDanMuHelper != null) {
            mDanMuHelper.sendDanMu(mDanMuView, getContext(), text);
        }
    }

    public void setDanMuAlpha(int progress) {
        if (mDanMuHelper != null) {
            mDanMuHelper.setDanMuAlpha(mDanMuView, getContext(), progress);
        }
    }

    public void setDanMuTxtScale(int progress) {
        if (mDanMuHelper != null) {
            mDanMuHelper.setDanMuTxtScale(mDanMuView, getContext(), progress);
        }
    }

    public void setDanMuColnum(int selectIndex) {
        if (mDanMuHelper != null) {
            mDanMuHelper.setDanMuColnum(mDanMuView, getContext(), selectIndex);
        }
    }

    public void setDanMuSpeed(int progress) {
        if (mDanMuHelper != null) {
            mDanMuHelper.setDanMuSpeed(mDanMuView, getContext(), progress);
        }
    }

    public void setDanMuLocation(int selectIndex) {
        if (mDanMuHelper != null) {
            mDanMuHelper.setDanMuLocation(mDanMuView, getContext(), selectIndex);
        }
    }

    /**
     * Does nothing if danmaku was never enabled; mDanMuHelper is not cleared afterwards.
     */
    public void releaseDanMu() {
        if (mDanMuHelper != null) {
            mDanMuHelper.releaseDanMuKu(mDanMuView);
        }
    }


    /**
     * The adapter receives exactly two pages in order, empty first and action second.
     */
    private void initViewPager() {
        List<View> pageViews = new ArrayList<>();
        pageViews.add(mNullView);
        pageViews.add(mActionView);
        mViewPager.setAdapter(new ShowCommentViewPagerAdapter(pageViews));
        //设置第2个页面为正在直播页面
        mViewPager.setCurrentItem(1);
        // Starting on index 1 opens the controller on the action layer, with the empty page one
        // swipe away.
        mViewPager.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        KLog.d("position:" + position + " offset:" + positionOffset + " offsetp:" + positionOffsetPixels);
                        // Any swipe movement keeps the controls visible and restarts their
                        // timeout.
                        show();
                    }

                    @Override
                    public void onPageSelected(int position) {
                        KLog.d("position:" + position);
                        // Reaching the empty page counts as learning the gesture, so the tip is
                        // hidden and the flag saved just as a tap on it would.
                        if (position == 0) {
                            mClearTipView.setVisibility(View.INVISIBLE);
                            SPUtil.put(getContext(), CLEAR_TIP, true);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        KLog.d("state:" + state);
                        // When a swipe settles back on the action page, the controls are shown
                        // again with a fresh timeout.
                        if (state == ViewPager.SCROLL_STATE_IDLE && mViewPager.getCurrentItem() == 1) {
                            show();
                        }
                    }
                });
    }

    /**
     * All views are looked up inside mActionView, so this must run after that page is inflated.
     */
    private void initActionView() {
        initClearTipView();
        //设置顶部view
        initTopView();
        initMidChatView();
        //设置底部view
        initBootomView();
    }

    /**
     * The tip starts in the layout's default visibility and is made visible only when the saved
     * flag is still false.
     */
    private void initClearTipView() {
        mClearTipView = mActionView.findViewById(R.id.clear_tip_view);
        // The default of false means a fresh install shows the tip.
        boolean showed = (boolean) SPUtil.get(getContext(), CLEAR_TIP, false);
        if (!showed) {
            mClearTipView.setVisibility(View.VISIBLE);
        }
        mClearTipView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.INVISIBLE);
                        SPUtil.put(getContext(), CLEAR_TIP, true);
                    }
                });
    }

    private void initTopView() {
        mProgramNameView = mActionView.findViewById(R.id.programe_name_view);
        mTopView = mActionView.findViewById(R.id.rl_hide_action);
        mDanMuView = mActionView.findViewById(R.id.sv_danmaku);
        mChannelIcon = mTopView.findViewById(R.id.iv_channel_icon);
        mChannelName = mTopView.findViewById(R.id.tv_channel_name);
        // The channel name area, subscribe switch and both danmaku buttons all report to this
        // controller's onClick.
        mTopView.findViewById(R.id.rl_channel_name).setOnClickListener(this);
        mViewCount = mTopView.findViewById(R.id.tv_channel_viewcount);
        mSubscriptionCount = mTopView.findViewById(R.id.tv_channel_subscriptioncount);
        mBook = mTopView.findViewById(R.id.sb_book);
        mBook.setOnClickListener(this);
        mDanmuControll = mTopView.findViewById(R.id.iv_danmu_controll);
        mDanmuControll.setOnClickListener(this);
        mDanmuSetting = mTopView.findViewById(R.id.iv_danmu_set);
        mDanmuSetting.setOnClickListener(this);
        mProgaramName = mProgramNameView.findViewById(R.id.tv_program_name);
        mIconProgramName = mProgramNameView.findViewById(R.id.iv_icon_programe_name);
    }

    /**
     * The chat fragment cannot be attached until the container has an id and layout, hence the
     * layout listener.
     */
    private void initMidChatView() {
        noticeBanner = mActionView.findViewById(R.id.notice_banner);
        mChatLayout = mActionView.findViewById(R.id.chat_container);
        // The listener is never removed and fires on every layout pass; the isFrameLayoutFirstShow
        // flag limits the callback to the first pass.
        mChatLayout.getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // 只在第一次布局时初始化聊天页面
                                if (!isFrameLayoutFirstShow) {
                                    // The flag is set even when no listener is registered, so a
                                    // listener set after the first layout never receives
                                    // initChatFragment.
                                    isFrameLayoutFirstShow = true;
                                    if (mOnInitChatFragmentListener != null) {
                                        mOnInitChatFragmentListener.initChatFragment(mChatLayout.getId());
                                    }
                                }
                            }
                        });
    }

    /**
     * Guard for the one-time chat fragment request in initMidChatView.
     */
    private boolean isFrameLayoutFirstShow = false;

    private void initBootomView() {
        mLoveLayout = (LoveLayout) mActionView.findViewById(R.id.vertical_looking_heart_layout);
        initActionLookedView(mActionView);
        initActionLookingView(mActionView);
    }

    /**
     * Uses INVISIBLE rather than GONE when hiding, so the surrounding layout keeps its positions
     * while the bars fade in and out.
     */
    private void showControllerView() {
        mTopView.setVisibility(View.VISIBLE);
        mProgramNameView.setVisibility(View.VISIBLE);
    }

    private void hideControllerView() {
        mTopView.setVisibility(View.INVISIBLE);
        mProgramNameView.setVisibility(View.INVISIBLE);
    }

    /**
     * Any interaction that should keep the controls up goes through here to restart the timeout.
     */
    private void resetDismissAction() {
        show();
    }

    /**
     * Bottom bar for replays: seek bar, current and total time, and play button, plus comment, red
     * packet, pay, like and more buttons.
     */
    private class LookedView {
        private TextView currTime;
        private TextView TotalTime;
        private SeekBar videoProgress;
        private ImageView PlayButton;
        private View LookVedioView;
        private ImageView SendComment;
        private ImageView redpacket;
        private ImageView Pay;
        private View Love;
        private TextView LoveCount;
        private ImageView More;
        private ImageView LoveImage;

        LookedView(View mView) {
            LookVedioView = mView;
            videoProgress = mView.findViewById(R.id.vertical_looked_seekbar);
            PlayButton = mView.findViewById(R.id.iv_play);
            currTime = mView.findViewById(R.id.vertical_looked_play_time);
            TotalTime = mView.findViewById(R.id.vertical_looked_total_time);
            SendComment = mView.findViewById(R.id.vertical_looked_send_comment);
            redpacket = mView.findViewById(R.id.vertical_looked_send_redpacket);
            // Red packet visibility is read once when the bar is built, so later changes in
            // BizRedPacket.isShowRedPacket are not reflected.
            redpacket.setVisibility(BizRedPacket.isShowRedPacket()?View.VISIBLE:View.GONE);
            Pay = mView.findViewById(R.id.vertical_looked_pay);
            Pay.setVisibility(View.GONE);
            Love = mView.findViewById(R.id.vertical_looked_love);
            LoveCount = mView.findViewById(R.id.vertical_looked_love_count);
            More = mView.findViewById(R.id.vertical_looked_more);
            LoveImage = mView.findViewById(R.id.vertical_looked_love_image);
            LoveImage.setImageResource(R.drawable.dk_action_praise_normal);
        }
    }

    /**
     * Bottom bar for live shows, with the same social buttons as the replay bar plus call and gift
     * buttons and no seek bar.
     */
    private class LookingView {
        private View LookLiveView;
        private ImageView SendComment;
        private ImageView redpacket;
        private ImageView Pay;
        private ImageView LoveImage;
        private View Love;
        private TextView LoveCount;
        private ImageView More;
        private ImageView callBtn;
        private ImageView mGiftBtn;

        /**
         * Pay is always hidden here; call and gift visibility is changed later through
         * setCallBtnVisibilitiy and showGiftBtn.
         */
        LookingView(View mView) {
            LookLiveView = mView;
            SendComment = mView.findViewById(R.id.vertical_looking_send_comment);
            redpacket = mView.findViewById(R.id.vertical_looking_send_redpacket);
            redpacket.setVisibility(BizRedPacket.isShowRedPacket()? View.VISIBLE:View.GONE);
            Pay = mView.findViewById(R.id.vertical_looking_pay);
            Pay.setVisibility(View.GONE);
            Love = mView.findViewById(R.id.vertical_looking_love);
            LoveCount = mView.findViewById(R.id.vertical_looking_love_count);
            More = mView.findViewById(R.id.vertical_looking_more);
            LoveImage = mView.findViewById(R.id.vertical_looking_love_image);
            LoveImage.setImageResource(R.drawable.vertical_praise_normal);
            callBtn = mView.findViewById(R.id.vertical_looking_makecall);
            mGiftBtn = mView.findViewById(R.id.vertical_looking_gift);
        }
    }

    /**
     * The null checks make this a no-op if called before initView built the live bar.
     */
    public void showGiftBtn(boolean show) {
        if (mLookingView != null && mLookingView.mGiftBtn != null) {
            mLookingView.mGiftBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 初始化控制器
     */
    private void initActionLookedView(View bottomView) {
        // The seek bar reports to this controller, which renders the time while dragging and seeks
        // on release.
        mLookedView = new LookedView(bottomView.findViewById(R.id.vertical_rl_looked));
        mLookedView.PlayButton.setOnClickListener(this);
        mLookedView.videoProgress.setOnSeekBarChangeListener(this);
        mLookedView.SendComment.setOnClickListener(this);
        mLookedView.redpacket.setOnClickListener(this);
        mLookedView.Pay.setOnClickListener(this);
        mLookedView.Love.setOnClickListener(this);
        mLookedView.More.setOnClickListener(this);
    }

    /**
     * Both bars share one onClick; their ids map to the same listener calls, so live and replay
     * buttons behave the same.
     */
    private void initActionLookingView(View bottomView) {
        mLookingView = new LookingView(bottomView.findViewById(R.id.vertical_rl_looking));
        mLookingView.SendComment.setOnClickListener(this);
        mLookingView.redpacket.setOnClickListener(this);
        mLookingView.callBtn.setOnClickListener(this);
        mLookingView.Pay.setOnClickListener(this);
        mLookingView.Love.setOnClickListener(this);
        mLookingView.More.setOnClickListener(this);
        mLookingView.mGiftBtn.setOnClickListener(this);
    }

    /**
     * 主播姓名
     *
     * @param name
     */
    public void updateChannelName(String name) {
        mChannelName.setText(name);
    }

    /**
     * 主播头像
     */
    public void updateChannelIcon(String fImageUrl) {
        // Any failure while resolving the size or starting the load is logged and the previous
        // image stays.
        try {
            int dim = getContext().getResources().getDimensionPixelSize(R.dimen.length_27dp);
            RequestOptions requestOptions =
                    new RequestOptions()
                            .override(dim, dim)
                            .centerCrop()
                            .placeholder(R.drawable.channel_logo_default)
                            .error(R.drawable.channel_logo_default)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The application context ties the request to the app rather than to this view's
            // activity, and the URL is resized to the 27dp pixel width used for the override.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(fImageUrl, dim))
                    .apply(requestOptions)
                    .into(mChannelIcon);
        } catch (Exception e) {
            KLog.e(e);
        }
    }

    /**
     * 主播view
     */
    public void updateLookedViewCount(int count) {
        // A negative count hides the field; 0 and above show the formatted count followed by the
        // people suffix.
        if (count >= 0) {
            mViewCount.setVisibility(VISIBLE);
            mViewCount.setText(StringHelper.getUIFormatCount(count) + "人");
        } else {
            mViewCount.setVisibility(GONE);
        }
    }

    /**
     * 观众view
     */
    public void updateLookingViewCount(int count) {
        // Shares mViewCount with updateLookedViewCount but is always shown, with the watching
        // suffix.
        mViewCount.setVisibility(VISIBLE);
        mViewCount.setText(StringHelper.getUIFormatCount(count) + "在看");
    }

    /**
     * 关注
     */
    public void updateSubscription(int count, Boolean isbook) {
        // A null isbook would fail on unboxing when passed to setChecked.
        mSubscriptionCount.setText(StringHelper.getUIFormatCount(count) + "关注");
        mBook.setChecked(isbook);
    }

    /**
     * 点赞数量
     */
    public void updateLoveCount(long likeCount) {

        // A count of 0 or less hides both like counters while the formatted text is still written;
        // for example 0 hides them and 1500 shows the helper's formatted value.
        setVisibility(mLookedView.LoveCount, likeCount <= 0 ? View.GONE : View.VISIBLE);
        setVisibility(mLookingView.LoveCount, likeCount > 0 ? View.VISIBLE : View.GONE);
        String like = StringHelper.getUIFormatCount(likeCount);
        mLookedView.LoveCount.setText(like);
        mLookingView.LoveCount.setText(like);
    }

    /**
     * 点赞
     *
     * 因为点赞按钮是统一设置的，所以这里也统一设置
     */
    public void updatePraiseView(boolean ispraise, long likeCount) {
        // Same counter logic as updateLoveCount; the icon is swapped on both bars because each bar
        // uses its own drawable pair.
        setVisibility(mLookedView.LoveCount, likeCount <= 0 ? View.GONE : View.VISIBLE);
        setVisibility(mLookingView.LoveCount, likeCount > 0 ? View.VISIBLE : View.GONE);
        String like = StringHelper.getUIFormatCount(likeCount);
        mLookedView.LoveCount.setText(like);
        mLookingView.LoveCount.setText(like);

        mLookedView.LoveImage.setImageResource(ispraise ? R.drawable.dk_action_praise_press : R.drawable.dk_action_praise_normal);
        mLookingView.LoveImage.setImageResource(
                ispraise ? R.drawable.vertical_praise_press : R.drawable.vertical_praise_normal);
    }

    /**
     * 打开自动点赞
     *
     * @param isbegin true-打开，false-关闭
     */
    public void startAuLove(boolean isbegin) {
        // Turns the like layout's automatic mode on or off.
        mLoveLayout.doAutomatic(isbegin);
    }

    public void addAutomaticUpFavor() {
        mLoveLayout.addAutomaticUpFavor();
    }

    /**
     * 节目状态更新
     */
    public void updateProgameStateIcon(int programstate) {
        // States 1 and 2 are shown as live and 3 as a replay; any other value leaves the icon and
        // bars unchanged.
        switch (programstate) {
            case 1:
            case 2:
                mIconProgramName.setImageResource(R.drawable.icon_live);
                mLookingView.LookLiveView.setVisibility(View.VISIBLE);
                mLookedView.LookVedioView.setVisibility(View.GONE);
                break;
            case 3:
                mIconProgramName.setImageResource(R.drawable.show_reviewbtn);
                mLookingView.LookLiveView.setVisibility(View.GONE);
                mLookedView.LookVedioView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 节目名称
     */
    public void updateProgameName(String name) {
        mProgaramName.setText(name);
    }

    /**
     * 预览图
     */
    public void setIvStagePhoto(String url) {
        // Returns early when initView has not yet found the stage photo view.
        if (mIvStagePhoto == null) {
            return;
        }
        mIvStagePhoto.loadImageUrl(url);
    }


    public ChannelNoticeBanner getNoticeBanner() {
        return noticeBanner;
    }

    /**
     * The banner needs both id and name from the caller; nothing here checks them.
     */
    public void updateNoticeBannerInfo(String channelId, String channelName) {
        KLog.d("channelId="+channelId);
        noticeBanner.setChannelId(channelId);
        noticeBanner.setChannelName(channelName);
    }

    /**
     * Host callbacks for the controller's buttons; onClick calls most of them directly, and only
     * praise and onDanmuSettingClick are null-checked.
     */
    public interface OnGalnefenShowFiledListener {
        void back();

        //点击姓名
        void clickName();

        boolean check();

        //预约
        void book(boolean checked);

        //更多
        void more();

        // 发消息
        void sendMessage();

        //发送红包
        void sendRedPacket();

        //支付
        void pay();

        //点赞
        boolean love();

        void showGift();

        void praise();

        void makeCall();

        /**
         * 弹幕设置点击事件
         */
        void onDanmuSettingClick();
    }

    /**
     * Receives the chat container id so the host can place its chat fragment there.
     */
    private OnInitChatFragmentListener mOnInitChatFragmentListener;

    public void setOnGalnefenShowFiledListener(OnGalnefenShowFiledListener l) {
        mGalnefenShowFiledListener = l;
    }

    public void setOnInitChatFragmentListener(OnInitChatFragmentListener l) {
        mOnInitChatFragmentListener = l;
    }

    public interface OnInitChatFragmentListener {
        void initChatFragment(int chatLayoutId);
    }

    @Override
    public void onClick(View v) {
        // Ids from both bottom bars are grouped, so each paired replay and live button triggers
        // one callback.
        switch (v.getId()) {
            case R.id.iv_close:
                mGalnefenShowFiledListener.back();
                break;
            case R.id.iv_danmu_controll://弹幕控制器
                KLog.d("iv_danmu_controll");
                // The toggle reads the shared flag before flipping it, so the view and button
                // follow the old value's opposite.
                if (DanMuConfig.DANMU_CONTROLL) {
                    //关闭弹幕
                    mDanmuControll.setSelected(true);
                    if (mDanMuView != null) {
                        mDanMuView.hide();
                    }
                } else {
                    //开启弹幕
                    mDanmuControll.setSelected(false);
                    if (mDanMuView != null) {
                        mDanMuView.show();
                    }
                }
                // The flag lives on DanMuConfig, not on this instance, so the choice carries over
                // to other controllers.
                DanMuConfig.DANMU_CONTROLL = !DanMuConfig.DANMU_CONTROLL;
                break;
            case R.id.iv_danmu_set:
                KLog.d("iv_danmu_set");
                if (mGalnefenShowFiledListener != null) {
                    mGalnefenShowFiledListener.onDanmuSettingClick();
                }
                break;
            case R.id.sb_book:
                // The switch's checked state before the tap is inverted and passed on, so the host
                // decides the final state.
                resetDismissAction();
                mGalnefenShowFiledListener.book(!mBook.isChecked());
                break;
            case R.id.vertical_looked_more:
            case R.id.vertical_looking_more:
            case R.id.iv_more:
                resetDismissAction();
                // Fast double taps are dropped for more, but the controls timeout is still
                // restarted.
                if (!CommonUtil.isFastDoubleClick()) {
                    mGalnefenShowFiledListener.more();
                }
                break;
            case R.id.vertical_looked_pay:
            case R.id.vertical_looking_pay:
                mGalnefenShowFiledListener.pay();
                break;
            case R.id.vertical_looked_send_redpacket:
            case R.id.vertical_looking_send_redpacket:
                mGalnefenShowFiledListener.sendRedPacket();
                break;
            case R.id.vertical_looked_send_comment:
            case R.id.vertical_looking_send_comment:
                mGalnefenShowFiledListener.sendMessage();
                break;
            case R.id.vertical_looked_love:
            case R.id.vertical_looking_love:
                if (mGalnefenShowFiledListener != null) {
                    mGalnefenShowFiledListener.praise();
                }
                break;
            case R.id.vertical_looking_gift:
                mGalnefenShowFiledListener.showGift();
                break;
            case R.id.vertical_looking_makecall:
                mGalnefenShowFiledListener.makeCall();
                break;
            case R.id.iv_play:
                doPauseResume();
                break;
            case R.id.rl_channel_name:
                resetDismissAction();
                mGalnefenShowFiledListener.clickName();
                break;
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        if (mGalnefenShowFiledListener == null) {
            return;
        }
        if (mGalnefenShowFiledListener.check()) {
            switch (view.getId()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the time text; programmatic setProgress calls from playback are
        // ignored here.
        if (!fromUser) {
            // We're not interested in programmatically generated changes to
            // the progress bar's position.
            return;
        }
        long duration = mediaPlayer.getDuration();
        // Maps the thumb to a player position, for example duration 120000 and progress 250 of max
        // 1000 give 30000; nothing is sought until the finger lifts.
        long newposition = (duration * progress) / mLookedView.videoProgress.getMax();
        if (mLookedView.currTime != null) {
            mLookedView.currTime.setText(stringForTime((int) newposition));
        }
    }

    @Override
    protected void slideToChangePosition(float deltaX) {
        // For live streams, horizontal swipes clear the inherited mNeedSeek flag instead of
        // seeking.
        if (isLive) {
            mNeedSeek = false;
        } else {
            super.slideToChangePosition(deltaX);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stopping the progress runnable and the fade keeps the thumb and controls still while
        // dragging.
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Uses the same mapping as onProgressChanged, then restarts progress updates and the
        // auto-hide timer that onStartTrackingTouch removed.
        long duration = mediaPlayer.getDuration();
        long position = (duration * seekBar.getProgress()) / mLookedView.videoProgress.getMax();
        mediaPlayer.seekTo(position);
        isDragging = false;
        post(mShowProgress);
        show();
    }

    /**
     * Switches bottom bars exclusively, one VISIBLE and the other GONE, and records the mode for
     * seeking and progress.
     */
    protected void setLive(boolean live) {
        if (live) {
            isLive = true;
            mLookedView.LookVedioView.setVisibility(View.GONE);
            mLookingView.LookLiveView.setVisibility(View.VISIBLE);
        } else {
            isLive = false;
            mLookedView.LookVedioView.setVisibility(View.VISIBLE);
            mLookingView.LookLiveView.setVisibility(View.GONE);
        }
    }

    @Override
    protected int setProgress() {
        // Returning 0 while dragging or with no player skips every UI update for this tick.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        if (mLookedView.currTime != null) {
            mLookedView.currTime.setText(stringForTime(position));
        }
        // Live streams update only the current time; the seek bar, buffer track and total time are
        // left alone.
        if (isLive) {
            return 0;
        }
        int duration = (int) mediaPlayer.getDuration();
        if (mLookedView.videoProgress != null) {
            if (duration > 0) {
                mLookedView.videoProgress.setEnabled(true);
                // Scales position to the bar range, for example position 30000 of 120000 with max
                // 1000 gives 250; an unknown duration disables the bar.
                int pos = (int) (position * 1.0 / duration * mLookedView.videoProgress.getMax());
                mLookedView.videoProgress.setProgress(pos);
            } else {
                mLookedView.videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            KLog.d(
                    "bufferPercentage:" + percent + " | max:" + mLookedView.videoProgress.getMax());
            // Buffer percent is scaled to the bar range, so 40 percent with max 1000 becomes 400.
            mLookedView.videoProgress.setSecondaryProgress(percent * mLookedView.videoProgress.getMax() / 100);
        }

        if (mLookedView.TotalTime != null) {
            // Written with a leading slash so it reads as current over total next to currTime.
            mLookedView.TotalTime.setText("/" + stringForTime(duration));
        }

        return position;
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // The base controller places its state views inside this frame.
        return mRlHiteView;
    }

    public void setCallBtnVisibilitiy(boolean visibility) {
        if (mLookingView != null) {
            if (visibility) {
                mLookingView.callBtn.setVisibility(View.VISIBLE);
            } else {
                mLookingView.callBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Skips null views and only calls setVisibility when the value actually changes.
     */
    private void setVisibility(View view, int visibility) {
        if (view != null) {
            if (view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // In full screen, back returns to portrait and leaves full screen, consuming the press;
        // otherwise the base class decides.
        if (mediaPlayer.isFullScreen()) {
            Activity activity = WindowUtil.scanForActivity(getContext());
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
            return true;
        }
        return super.onBackPressed();
    }
}
