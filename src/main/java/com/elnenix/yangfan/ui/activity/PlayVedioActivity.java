/*
 * Plays a single video and shows its details, comments and actions, or hands playback to a
 * short-video fragment when the business object says the content is a short video. onCreate builds
 * the views and then a BizVideoPlayAct and a BizAdPlayHelper that share mHandler. Their results
 * come back as messages to handleActMessage, which drives the loading and error overlays, the
 * detail and comment area, and a player list that mixes ad URLs with the main URL. The field
 * videoUrl holds the main stream and is compared with the current play URL, so that ad playback is
 * kept apart from the real content. EventBus events posted elsewhere keep praise, collect,
 * subscribe and charge state in step with mBiz and the visible widgets.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.player.widget.CustomSeekBar.OnAdLinkListener;
import com.galnefen.player.widget.VideoAdLinkFullScreenView;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.component.SingleLineCommentDialogView;
import com.galnefen.topic.ui.CustomHeadTopicFragment;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.rtmp.TXVodPlayer;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.VedioActionView;
import com.elnenix.yangfan.component.VideoAdLinkView;
import com.elnenix.yangfan.component.VideoChargeView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.BackRefreshEvent;
import com.elnenix.yangfan.event.ChargeResultEvent;
import com.elnenix.yangfan.event.CollectResultEvent;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.event.PraiseResultEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoDetailBean;
import com.elnenix.yangfan.http.bean.VideoFocusListBean;
import com.elnenix.yangfan.offlinecache.MediaOfflineCacheManager;
import com.elnenix.yangfan.payment.PayConfig;
import com.elnenix.yangfan.payment.PayDialogBuilder;
import com.elnenix.yangfan.player.GalnefenPreviewLoader;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.shortvideo.ui.BaseVideoFragment;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoFragment;
import com.elnenix.yangfan.shortvideo.ui.ShortVideoSlideFragment;
import com.elnenix.yangfan.ui.biz.BizAdPlayHelper;
import com.elnenix.yangfan.ui.biz.BizGetDotList;
import com.elnenix.yangfan.ui.biz.BizGetImageThum;
import com.elnenix.yangfan.ui.biz.BizVideoPlayAct;
import com.elnenix.yangfan.userbehavior.ContentConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * described：视频播放界面
 */
public class PlayVedioActivity extends BaseIPlayerActivity {

    /**
     * Holds the loaded video detail and its praise, collect, subscribe and comment flags. It is
     * created in initBiz and only rebuilt in resetBiz when null, and it is read by almost every
     * handler below.
     */
    private BizVideoPlayAct mBiz;
    private BizAdPlayHelper mBizAdPlayHelper;
    /**
     * Long-form player view. It is set to GONE in short-video mode, after which getViewController
     * returns null for it.
     */
    private ListGalnefenVideoView mGalnefenVideoView;
    /**
     * Loading and error overlays, switched by the detail-query messages. Tapping the error view
     * reruns the detail load.
     */
    private View loadingLayout;
    private View errorLayout;
    /**
     * Rebuilt on each showChargeView call. The controller owns the view it produces, and
     * hideChargeView removes it through the controller.
     */
    private VideoChargeView mChargeView;
    /**
     * Overlay controller shared by the player. It carries ad, charge, preview, focus-point and
     * action views, and it is set on the player again whenever those overlays change so the UI
     * refreshes.
     */
    private GalnefenVideoController mGalnefenVideoController;
    private RelativeLayout dataViewLy;

    private ChannelNoticeBanner mChannelNoticeBanner;
    private VideoAdLinkView mVideoAdLinkView;
    /**
     * Last list built by doSetVideoURl: the ad models from BizAdPlayHelper together with the main
     * URL.
     */
    private List<VideoModel> mVideoModels;
    /**
     * Main stream URL from SHOW_PROGRAM_PLAYURL. It stays empty until that message arrives, so the
     * pause-ad and play-stat callbacks do nothing before then. Ad and issue URLs never match it.
     */
    private String videoUrl = "";

    /**
     * 滑动短视频Fragment
     */
    private ShortVideoSlideFragment shortVideoSlideFragment = null;
    /**
     * 单个短视频Fragment
     */
    private ShortVideoFragment mShortVideoFragment;

    /**
     * Header view of the comment fragment, built on each detail success. It is null until then,
     * which is why the subscribe handlers check it.
     */
    private VideoDetailView detailView = null;
    /**
     * Comment topic fragment. It is replaced on each detail success, and typed comments are sent
     * through it.
     */
    private CustomHeadTopicFragment fragment = null;
    /**
     * Bottom menu holding the praise and favorite items. It is null before detail success, so the
     * update methods check it.
     */
    private TopicActionMenu commentActionMenu;
    /**
     * Action bar placed inside the controller, offering comment, reward and praise.
     */
    private VedioActionView mVedioActionView;

    @Override
    protected void setNoticeBannerInfo() {

    }

    /**
     * 付费结果事件
     *
     * @param chargeResultEvent 付费成功后刷新
     */
    public void onEventMainThread(ChargeResultEvent chargeResultEvent) {

        // The charge overlay is hidden only when the paid id equals the current video's id.
        // onActivityCreate is then called again to reload the detail, the same call the error-view
        // retry uses.
        KLog.d("Receive ChargeResultEvent");
        if (mBiz != null && mBiz.getVideoDetailBean() != null && mBiz.getVideoDetailBean().getId().equals(chargeResultEvent.getId())) {
            hideChargeView();
            mBiz.onActivityCreate();

        }
    }

    public void onEventMainThread(ConcernResultEvent concernResultEvent) {

        KLog.d("Receive ConcernResultEvent");
        // Subscription is matched by channel id rather than video id. The new flag and count are
        // stored in mBiz first, and the detail view shows the subscribed state when the flag is 1.
        if (mBiz == null || mBiz.getVideoDetailBean() == null || concernResultEvent == null ||
                !(concernResultEvent.channelId.equals(mBiz.getVideoDetailBean().getChannelId())))
            return;
        mBiz.setSubscribeInfo(concernResultEvent.concernFlag, concernResultEvent.concernNum);

        if (detailView != null) {
            detailView.updateSubscribedStatus(concernResultEvent.concernFlag == 1);
        }
    }

    public void onEventMainThread(PraiseResultEvent praiseResultEvent) {

        KLog.d("Receive PraiseResultEvent");
        // mBiz is updated before the widgets because doPraise reads getVideoPraiseFlag to decide
        // the next toggle. Without this step a second tap would send the same operation again.
        if (mBiz == null || mBiz.getVideoDetailBean() == null || praiseResultEvent == null ||
                !(praiseResultEvent.contentId.equals(mBiz.getVedioId())))
            return;
        mBiz.setPraiseInfo(praiseResultEvent.praiseState, praiseResultEvent.count);
        updatePraiseStatus(praiseResultEvent.praiseState, praiseResultEvent.count);
    }

    public void onEventMainThread(CollectResultEvent collectResultEvent) {

        KLog.d("Receive CollectResultEvent");
        // Acts only when the event's contentIds string equals the current video id exactly. The
        // state is stored in mBiz so that isCollected and the share dialog see the new value.
        if (mBiz == null || mBiz.getVideoDetailBean() == null || collectResultEvent == null ||
                !(collectResultEvent.contentIds.equals(mBiz.getVedioId())))
            return;
        mBiz.setCollectInfo(collectResultEvent.collectState);
        updateCollectStatus(collectResultEvent.collectState);
    }

    /**
     * Created lazily on the first comment request and reused after that.
     */
    private SingleLineCommentDialogView mCommentDialogView;

    private void showSendCommentDialog() {
        if (!GotoActivityHelper.checkLogin(this)) {      //处于登录状态才能评论
            return;
        }
        // A comment flag of 0 means commenting is turned off for this content. onInputClick
        // applies the same check to the menu's input.
        if (mBiz.getCommentFlag() == 0) {
            ToastUtil.showToast(getResources()
                    .getString(R.string.topic_not_support));
            return;
        }
        if (mCommentDialogView == null) {
            mCommentDialogView = new SingleLineCommentDialogView(this, new SingleLineCommentDialogView.OnSendCommentlistener() {
                @Override
                public void onCommentSend(String msg) {
                    // Newlines become spaces before sending, so "a\nb" goes out as "a b". The
                    // message is dropped when the comment fragment does not exist yet.
                    if (mBiz != null && fragment != null && !TextUtils.isEmpty(msg)) {
                        String text = msg.replace('\n', ' ');
                        fragment.sendTxtMessage(text);
                    }

                }
            });
        }
        mCommentDialogView.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before initBiz so the views exist when business messages arrive. The
        // status-bar choice comes last because isShortVideo needs the intent data that initBiz
        // loads: short videos get an immersive bar with light text, and other videos get a black
        // bar.
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.activity_historyprogram);
        initView();
        initBiz();
        //实现沉浸式效果
        if (mBiz.isShortVideo()) {
            ImmersionBar.with(this).statusBarDarkFont(false).init();
        } else {
            WindowUtil.setWindowStatusBarColor(this, R.color.black_100);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d();
        // setIntent comes first because resetBiz reads the extras through getIntent. The old
        // player is released before the new detail load starts, so the previous stream stops.
        setIntent(intent);
        releasePlayer();
        resetBiz();

    }

    @Override
    protected void onPause() {
        super.onPause();
        KLog.d();
        // Pauses the main player and any ad together. Both objects are built in onCreate, so this
        // relies on onCreate having completed.
        mGalnefenVideoView.pause(false);
        mBizAdPlayHelper.adPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KLog.d();
        if (mBiz != null) {
            // Gives mBiz its resume hook before playback and ads continue.
            mBiz.onActivityResume();
        }
        mGalnefenVideoView.resume();
        mBizAdPlayHelper.adResume();

    }

    /**
     * Full screen is left first, and then ad data, the ad overlay and the player are released in
     * that order. releasePlayer calls this along with the fragment players.
     */
    public void releasePlayView() {
        if (mGalnefenVideoView != null && mGalnefenVideoView.isFullScreen()) {
            mGalnefenVideoView.manualExitFullScreen();
        }
        mBizAdPlayHelper.clearData();
        if (mGalnefenVideoController != null) {
            mGalnefenVideoController.removeAdView();
        }
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.release();
        }
    }

    private void initBiz() {
        // getIntentData must run before onActivityCreate, which starts loading for the content the
        // intent names.
        mBiz = new BizVideoPlayAct(this, mHandler);
        mBiz.getIntentData(getIntent());
        mBiz.onActivityCreate();
        mBizAdPlayHelper = new BizAdPlayHelper(this, mHandler);
    }

    private void initView() {
        mGalnefenVideoView = (ListGalnefenVideoView) findViewById(R.id.iv_player);


        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        dataViewLy = findViewById(R.id.data_view_layout);
        // Retry swaps the error view for the loading view and restarts the detail load.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mBiz.onActivityCreate();
            }
        });

        mChannelNoticeBanner = findViewById(R.id.notice_banner);
        mVideoAdLinkView = findViewById(R.id.video_ad_link);

        // Builder options enable player-manager registration, caching and automatic rotation.
        PlayerConfig config = new PlayerConfig.Builder()
                .addToPlayerManager()
                .enableCache()
                .autoRotate()
                .build();
        mGalnefenVideoView.setPlayerConfig(config);
        ViewGroup.LayoutParams layoutParams = mGalnefenVideoView.getLayoutParams();
        layoutParams.width = CommonUtil.getDeviceSize(this).x;

        // Sets a 16:9 height plus the status bar height, with integer division applied first. For
        // example, a width of 1080 gives 1080/16 = 67, then 67*9 = 603, and a 72-pixel status bar
        // makes 675.
        layoutParams.height = layoutParams.width / 16 * 9 + CommonUtil.getStatusBarHeight(this);

        mGalnefenVideoView.setLayoutParams(layoutParams);

        mGalnefenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {
                // Removes whatever ad overlay is showing, such as the pause image ad, once
                // playback starts.
                mGalnefenVideoController.removeAdView();                           //移除广告
            }

            @Override
            public void onVideoPaused() {
                // The image ad is shown only when the paused stream is the main URL, so pausing
                // during an ad or an issue shows nothing.
                if (!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    mBizAdPlayHelper.startPlayImageAd(mGalnefenVideoController, mBiz.getAdDetailList());    //暂停点播号显示图片广告
                }
            }

            @Override
            public void onInfo(TXVodPlayer txVodPlayer, int event, Bundle bundle) {
            }

            @Override
            public void onError(int error, int extra) {

            }

            @Override
            public void onComplete() {

                // Runs only after the last URL in the list completes. An issue stops the player;
                // content that needs payment shows the charge view; otherwise the player is reset
                // to the main URL with the controller reattached and the end-of-play interaction
                // is handled.
                if (mGalnefenVideoView.isLastPlayUrl() && mBiz != null) {       //判断是否播放的是最后一个url
                    if (mBiz.isIssueUrl()) {
                        mGalnefenVideoView.stop(false);
                    } else if (mBiz.isNeedCharge()) {
                        showChargeView();
                    } else {
                        mGalnefenVideoView.stop(false);                            //所有广告播放完毕，切换为主号
                        mGalnefenVideoView.setUrl(videoUrl);
                        mGalnefenVideoView.setVideoController(mGalnefenVideoController);
                        handleLiveEndInteractive();
                    }
                }
            }

            @Override
            public void onPrepared() {
                //记录播放地址
                if (!(CommonUtil.isEmpty(videoUrl) || !videoUrl.equals(mGalnefenVideoView.getPlayUrl()))) {
                    mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
                }
            }

            @Override
            public void onStopped() {

                // Uses the same main-stream check as onPrepared, and reports getPlayTime truncated
                // to an int.
                if (!(CommonUtil.isEmpty(videoUrl) || !videoUrl.equals(mGalnefenVideoView.getPlayUrl()))) {
                    mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int) mGalnefenVideoView.getPlayTime());
                }
            }

        });

        mGalnefenVideoController = new GalnefenVideoController(this);
        // The preview loader feeds the seek-bar thumbnails that getVideoThm supplies later.
        mGalnefenVideoController.setPreviewLoader(new GalnefenPreviewLoader());
        mGalnefenVideoController.setOnVedioControllerListener(new OnVedioControllerListener() {
            @Override
            public void back() {
                // The controller's back button takes the same path as the system back key.
                onBackPressed();
            }

            @Override
            public void more() {
                showShareDialog(mBiz.getShareDataBean());
            }
        });

        mGalnefenVideoController.setAdLinkListener(new OnAdLinkListener() {
            @Override
            public void onAdLinkChange(VideoFocusBean focusBean) {
                // As playback reaches focus points, the controller pushes the current point into
                // the ad link view below the player.
                if (mVideoAdLinkView != null) {
                    mVideoAdLinkView.setData(focusBean);
                }
            }
        });

        mGalnefenVideoController.setAdClickListener(new VideoAdLinkFullScreenView.OnVideoAdClickListener() {
            @Override
            public void onAdClick(VideoFocusBean focusBean) {
                // A full-screen ad tap opens a web page only when the point has a non-empty action
                // URL.
                if (focusBean != null && !TextUtils.isEmpty(focusBean.getActionUrl())) {
                    GotoActivityHelper.gotoComWebPage(PlayVedioActivity.this, focusBean.getActionUrl(), false);
                }
            }
        });

        mVedioActionView = new VedioActionView(this);
        mVedioActionView.setOnActionPlayListener(new VedioActionView.OnActionPlayListener() {
            @Override
            public void sendComments() {
                showSendCommentDialog();
            }

            @Override
            public void pay() {
                showPayViewDialog("reward");
            }

            @Override
            public void praise() {
                if (mBiz != null) {
                    // Toggles praise: a current flag of 1 sends doPraise(false), and any other
                    // flag sends doPraise(true).
                    doPraise(!(mBiz.getVideoPraiseFlag() == 1));
                }
            }
        });

        // The action bar must be handed to the controller before playback so it can be shown
        // inside the player.
        mGalnefenVideoController.setActionView(mVedioActionView.getActionView());
    }

    private void showChargeView() {
        // The player is stopped only when it has been initialised, since the charge view can
        // appear before any playback.
        if (mGalnefenVideoView.isPlayerInit()) {
            mGalnefenVideoView.stop(false);
        }
        mChargeView = new VideoChargeView(this, new VideoChargeView.OnChargeListener() {
            @Override
            public void onChargeClick() {

                if (!GotoActivityHelper.checkLogin(PlayVedioActivity.this)) {
                    return;
                }
                GotoActivityHelper.gotoPurchaseActivity(PlayVedioActivity.this, 1, mBiz.getVideoDetailBean());
            }
        });

        // The price is the detail's charges passed through fen2yuanss. The overlay goes into the
        // controller, and the next line reapplies the controller.
        mGalnefenVideoController.addChargeView(mChargeView.getChargeView(CommonUtil.fen2yuanss(mBiz.getVideoDetailBean().getCharges())));
        mGalnefenVideoView.setVideoController(mGalnefenVideoController);   //刷新ui显示
    }

    private void hideChargeView() {

        if (mGalnefenVideoController != null) {
            mGalnefenVideoController.removeChargeView();
        }
    }

    private void doPraise(boolean bPraise) {
        // Maps true to operation 1 and false to operation 2. Local state is not changed here; it
        // changes only when a PraiseResultEvent or MSG_UPDATE_PRAISE arrives.
        ContentUserOprateHelper.praise(bPraise ? 1 : 2, mBiz.getVedioId());
    }

    private void resetBiz() {

        KLog.d();
        // Keeps the existing business object and reloads it from the current intent. The ad helper
        // is not recreated.
        if (mBiz == null) {
            mBiz = new BizVideoPlayAct(this, mHandler);
        }
        mBiz.getIntentData(getIntent());
        mBiz.onActivityCreate();

    }

    private void doSetVideoURl(String url) {
        KLog.d(url);
        // With no URL, the charge view appears if the content needs payment; otherwise a no-stream
        // toast is shown.
        if (TextUtils.isEmpty(url)) {
            if (mBiz.isNeedCharge()) {
                showChargeView();
            } else {
                showToast("没有视频流");
            }
            return;
        }
        if (mGalnefenVideoView == null) {
            return;
        }
        // Issue data is cleared so that the main video, not a previously chosen issue, becomes the
        // current item.
        mBiz.clearIssueData();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideChargeView();
                // Builds ad models together with the main URL and the charge flag, then releases
                // the old playback before setting the new list and starting. Reversing that order
                // would start the new list on top of the old one.
                mVideoModels = mBizAdPlayHelper.createVideModels(url, mGalnefenVideoController, mBiz.getAdDetailList(), mBiz.isNeedCharge());
                mGalnefenVideoView.release();
                mGalnefenVideoView.setVideos(mVideoModels);
                mGalnefenVideoView.start();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The player consumes back first, for example to leave full screen. Only when it declines
        // does the activity release playback, run its finish hooks and close.
        boolean ret = mGalnefenVideoView.onBackPressed();
        if (!ret) {
            releasePlayer();
            handleActFinish();
            dealWithIntent();
            finish();
            return;
        }
    }

    @Override
    protected void handleActMessage(Message msg) {

        // The base class handles the message first, and then this switch runs on the same message.
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizVideoPlayAct.SHOW_PROGRAM_PLAYURL:
                //获取播放地址成功
                videoUrl = (String) msg.obj;
                doSetVideoURl(videoUrl);
                break;
            case BizVideoPlayAct.SHOW_SWITCH_ISSUE_PLAYURL:
                if (mGalnefenVideoView != null) {
                    hideChargeView();
                    mGalnefenVideoView.release();
                    // Issue playback uses the two-argument model builder and leaves videoUrl
                    // unchanged. As a result, pause ads and play stats skip issue streams.
                    mGalnefenVideoView.setVideos(mBizAdPlayHelper.createVideModels((String) msg.obj, mGalnefenVideoController));
                    mGalnefenVideoView.start();
                }
                break;
            case BizVideoPlayAct.MSG_QUERY_VEDIODETAIL_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                break;
            case BizVideoPlayAct.MSG_QUERY_VEDIODETAIL_FAIL:
                // Switches to the error view only while loading is showing, so a late failure does
                // not hide content that is already displayed.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            // The detail area is made visible before the ad check, the detail and comment build
            // and the preview and focus-point requests, all of which read mBiz's detail.
            case BizVideoPlayAct.MSG_QUERY_VEDIODETAIL_SUCCESS:
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                dataViewLy.setVisibility(View.VISIBLE);
                showPopAdById();
                showDetailAndComment();
                getVideoThm();
                break;

            case BizVideoPlayAct.MSG_INVIDVIDEO_FINISH:
                onBackPressed();
                break;

            case BizVideoPlayAct.SHOW_SWITCH_ISSUE_PLAYINFO:
                VideoBean videoData = (VideoBean) msg.obj;
                // The stills image is resized to the device width before use as the stage photo.
                // Issue info updates the title from the VideoBean, not from mBiz.
                mGalnefenVideoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(videoData.getStills(),CommonUtil.getDeviceSize(this).x));
                mGalnefenVideoController.setTitle(videoData.getName());

                break;
            case BizVideoPlayAct.SHOW_PROGRAM_PLAYINFO:
                //显示主标题
                mGalnefenVideoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(mBiz.getVideoDetailBean().getStills(), CommonUtil.getDeviceSize(this).x));

                mGalnefenVideoController.setTitle(mBiz.getVideoDetailBean().getName());
                // Praise shown on the action bar comes from mBiz, which was filled by the same
                // load.
                mVedioActionView.updatePraiseView(isPraised(), mBiz.getVideoPraiseCount());

                break;
            //--------------------AD_START----------------------------------------
            case BizAdPlayHelper.MSG_AD_BACK:
                KLog.d("MSG_AD_BACK");
                onBackPressed();
                break;

            case BizAdPlayHelper.MSG_AD_SHARE:
                KLog.d("AD_SHARE_CLICK");
                if (mBiz != null) {
                    showShareDialog(mBiz.getShareDataBean());
                }
                break;

            case BizAdPlayHelper.MSG_AD_SKIP_SUCCESS:
                KLog.d("MSG_AD_SKIP_SUCCESS");
                // After a skipped ad the player goes straight to the main URL, following the same
                // stop, setUrl and controller steps as onComplete.
                mGalnefenVideoView.stop(false);
                mGalnefenVideoView.setUrl(videoUrl);
                mGalnefenVideoView.setVideoController(mGalnefenVideoController);
                showCurInterActive();
                break;
            case BizVideoPlayAct.MSG_UPDATE_PRAISE:
                Bundle data = msg.getData();
                // Values arrive under Bundle keys from mBiz. A state of 1 means praised.
                int netPraiseState = data.getInt("praiseState");
                int netPraiseCnt = data.getInt("praiseCnt");
                updatePraiseStatus(netPraiseState, netPraiseCnt);
                break;

            case BizVideoPlayAct.MSG_UPDATE_COLLECT:
                Bundle data1 = msg.getData();
                int netSubState = data1.getInt("collectState");
                updateCollectStatus(netSubState);

                break;
            case BizVideoPlayAct.MSG_UPDATE_SUBSCRIPT:
                Bundle data2 = msg.getData();
                // A subscription state of 1 marks the channel as subscribed.
                int netSubState2 = data2.getInt("subState");
                int netSubCnt = data2.getInt("subCnt");
                if (detailView != null) {
                    detailView.updateSubscribedStatus(netSubState2 == 1);
                }
                break;

            case BizVideoPlayAct.MSG_SHORTVIDEO_SLIE_PLAY:
                //滑动短视频
                mGalnefenVideoView.setVisibility(View.GONE);
                dataViewLy.setVisibility(View.VISIBLE);
                handleShortVideoSlide();
                break;

            case BizVideoPlayAct.MSG_SHORTVIDEO_SINGLE_PLAY:
                //单个短视频
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                dataViewLy.setVisibility(View.VISIBLE);
                mGalnefenVideoView.setVisibility(View.GONE);
                dataViewLy.setVisibility(View.VISIBLE);
                handleShortVideoSingle();
                break;

        }
    }

    private void handleShortVideoSlide() {
        // Reads the list, start index and scene from the intent, with the index and scene
        // defaulting to 0. A missing list is passed on as null.
        String columnId = getIntent().getStringExtra("INTENT_KEY_COLUMNID");
        int startIndex = getIntent().getIntExtra("INTENT_KEY_STARTINDEX", 0);
        //取出视频列表
        ArrayList<ColumnContentBean> shortVideoList = (ArrayList<ColumnContentBean>) getIntent().getSerializableExtra("INTENT_KEY_VIDEOLIST");

        int fromScene = getIntent().getIntExtra("detailScene", 0);
        addShortVideoSlideFragment(shortVideoList, startIndex, columnId, fromScene);

    }

    private void addShortVideoSlideFragment(ArrayList<ColumnContentBean> shortVideoList, int startIndex, final String columnId, int fromScene) {
        // Releases the long-form player and any earlier fragment player before replace swaps out
        // the contents of data_view_layout.
        releasePlayer();                      //释放视频播放资源

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        shortVideoSlideFragment = (ShortVideoSlideFragment) Fragment.instantiate(this, ShortVideoSlideFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("INTENT_KEY_VIDEOLIST", shortVideoList);
        bundle.putInt("INTENT_KEY_STARTINDEX", startIndex);
        bundle.putString("INTENT_KEY_COLUMNID", columnId);
        bundle.putInt("detailScene", fromScene);
        shortVideoSlideFragment.setArguments(bundle);
        shortVideoSlideFragment.setDoubleClickPraiseListener(new BaseVideoFragment.OnDoubleClickPraiseListener() {
            @Override
            public void onDoublePraise(float x, float y) {

            }
        });
        ft.replace(R.id.data_view_layout, shortVideoSlideFragment);
        ft.commit();
    }

    private void handleShortVideoSingle() {
        // The detail object is read from mBiz and handed to the single-video fragment as a
        // Serializable argument.
        VideoDetailBean videoDetail = mBiz.getVideoDetailBean();
        releasePlayer();                      //释放视频播放资源
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        mShortVideoFragment = (ShortVideoFragment) Fragment.instantiate(this, ShortVideoFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("INTENT_KEY_VIDEODETAIL", videoDetail);
        mShortVideoFragment.setArguments(bundle);
        mShortVideoFragment.setDoubleClickPraiseListener(new BaseVideoFragment.OnDoubleClickPraiseListener() {
            @Override
            public void onDoublePraise(float x, float y) {

            }
        });
        ft.replace(R.id.data_view_layout, mShortVideoFragment);
        ft.commit();
    }

    @Override
    protected String getChannelName() {
        // Returns null until the detail has loaded. getContentId follows the same rule.
        if (mBiz != null && mBiz.getVideoDetailBean() != null) {
            return mBiz.getVideoDetailBean().getChannelName();
        }
        return null;
    }


    private void showVedioTitle() {
    }

    private void releasePlayer() {
        // Releases the main player, then each short-video fragment player that has been created.
        releasePlayView();
        if (mShortVideoFragment != null) {
            mShortVideoFragment.releasePlayer();
        }
        if (shortVideoSlideFragment != null) {
            shortVideoSlideFragment.releasePlayer();
        }
    }

    //---------------增加图片广告支持----------------------------
    private void showPopAdById() {

        // Fetches pop ads only when the detail's related-ads flag is exactly 1.
        if (mBiz == null || mBiz.getVideoDetailBean() == null || mBiz.getVideoDetailBean().getRelatedAdsFlag() != 1) {        //判断是否有对应的广告
            return;
        }
        getAdDataById(mBiz.getVideoDetailBean().getId());
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    private void getVideoThm() {
        // Two independent requests: preview thumbnails keyed by the play URL, and focus dots keyed
        // by the video id. Their results go into the controller.
        BizGetImageThum.getInstance().requestVideoThumbnailData(mBiz.getVideoDetailBean().getPlayUrl(), new BizGetImageThum.RequestThumSuccessCallBack() {
            @Override
            public void onSuccess(VideoThumBean videoThumBean) {

                mGalnefenVideoController.setPreViewData(videoThumBean);
            }

        });
        BizGetDotList.getInstance().requestVideoDotListData(mBiz.getVideoDetailBean().getId(), new BizGetDotList.RequestDotSuccessCallBack() {
            @Override
            public void onSuccess(VideoFocusListBean videoFocusListBean) {
                // A null or empty result is ignored, so existing focus points stay in place.
                if (videoFocusListBean == null || videoFocusListBean.getRows() == null || videoFocusListBean.getRows().size() <= 0) {
                    return;
                }
                List<VideoFocusBean> videoFocusBean = videoFocusListBean.getRows();
                for (VideoFocusBean bean : videoFocusBean) {
                    // Each point receives the video length times 1000, so a length of 90 gives
                    // 90000.
                    bean.setTotalTime(mBiz.getVideoDetailBean().getvLength() * 1000);     //影片总长度
                }
                mGalnefenVideoController.setFocusPointData(videoFocusBean);
            }

        });
    }


    @Override
    public BaseVideoView getViewController() {
        // Only a visible player counts, so in short-video mode this returns null.
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == View.VISIBLE) {
            return mGalnefenVideoView;
        }
        return null;
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return mChannelNoticeBanner;
    }

    @Override
    protected String getContentId() {
        if (mBiz != null && mBiz.getVideoDetailBean() != null) {
            return mBiz.getVideoDetailBean().getId();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        KLog.d();
        super.onDestroy();
        // Runs after super.onDestroy and reads mBiz without a null check.
        dealBackEvent();
    }

    private void dealBackEvent() {
        if (mBiz.getVideoDetailBean() != null) {
            int viewCount = mBiz.getVideoDetailBean().getViewCount();                  //通知返回页刷新浏览数
            // Posts the view count back to the previous screen only when it is positive.
            if (viewCount > 0) {
                KLog.d("BackRefreshEvent");
                EventBus.getDefault().post(new BackRefreshEvent(mBiz.getVedioId(), viewCount));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        KLog.d();
        super.onConfigurationChanged(newConfig);
        // Configuration changes are forwarded to the ad helper so it can adapt its views.
        mBizAdPlayHelper.onConfigurationChanged();
    }

    private void showPayViewDialog(String payType) {
        KLog.d();
        if (mBiz != null) {
            // "5" is the same content type that configContentInfo sets. The dialog opens only when
            // mBiz exists.
            PayConfig payConfig = new PayConfig(mBiz.getVideoDetailBean().getChannelId(), mBiz.getVedioId(), "5");
            PayDialogBuilder builder = new PayDialogBuilder(this, payConfig);
            builder.showPayDialog();
        }
    }

    private void showDetailAndComment() {
        // A fresh detail view is built on each call and becomes the header of a new comment
        // fragment.
        detailView = new VideoDetailView(this);
        detailView.setIssuePlayCallBack(new VideoDetailView.IssuePlayCallBack() {
            @Override
            public void onPlay(int pos, VideoBean videoBean) {
                if (mGalnefenVideoView != null) {

                    // The current playback is released before mBiz switches to the chosen issue.
                    mGalnefenVideoView.release();
                    mBiz.switchIssueVideo(pos, videoBean);
                }
            }

            @Override
            public void goBackMain() {
                mBiz.goBackMainVideo();

            }
        });

        detailView.setOperateClickLister(new VideoDetailView.UserOperateClickLister() {
            @Override
            public void onShare(int shareType) {
                // Repeated share taps are refused with a toast.
                if (CommonUtil.isFastDoubleClick()) {
                    ToastUtil.showToast("正在处理分享操作，请稍后...");
                    return;
                }
                String sharePlatform = "";
                // 1 maps to Wechat, 2 to WechatMoments and 3 to SinaWeibo. Any other value leaves
                // the platform empty, and nothing is shared.
                switch (shareType) {
                    case 1:
                        sharePlatform = Wechat.NAME;
                        break;
                    case 2:
                        sharePlatform = WechatMoments.NAME;
                        break;
                    case 3:
                        sharePlatform = SinaWeibo.NAME;
                        break;
                }
                ShareDataBean shareDataBean = mBiz.getShareDataBean();
                if (!TextUtils.isEmpty(sharePlatform) && shareDataBean != null) {
                    ShareDialogBuilder.with(PlayVedioActivity.this).setShareData(shareDataBean).directShare2Platform(sharePlatform);
                }
            }

            @Override
            public void onPay() {
                // Reward, praise and subscribe here send users who are not logged in to the login
                // page, unlike the menu's praise item.
                if (UserData.getInstance().isLogin()) {
                    showPayViewDialog("reward");
                } else {
                    GotoActivityHelper.gotoLoginActivity(PlayVedioActivity.this);
                }

            }

            @Override
            public void onPraise() {
                if (UserData.getInstance().isLogin()) {
                    if (mBiz != null) {
                        doPraise(!(mBiz.getVideoPraiseFlag() == 1));
                    }
                } else {
                    GotoActivityHelper.gotoLoginActivity(PlayVedioActivity.this);
                }
            }

            @Override
            public void onSubcribe() {
                if (UserData.getInstance().isLogin()) {
                    if (mBiz != null) {
                        // Toggles subscription: a current flag of 1 sends 2, and any other flag
                        // sends 1.
                        int bSubscribe = (mBiz.getChannelSubscribeFlag() == 1) ? 2 : 1;
                        ContentUserOprateHelper.concern(mBiz.getVideoDetailBean().getChannelId(), bSubscribe);
                    }
                } else {
                    GotoActivityHelper.gotoLoginActivity(PlayVedioActivity.this);
                }
            }

            @Override
            public ContentOperateInfoBean getContentOperateInfoBean() {
                if (mBiz != null) {
                    return mBiz.getContentOperateInfoBean();
                }
                return null;
            }
        });
        detailView.setData(this, mBiz.getVideoDetailBean(), mBiz.getAlbumId());

        // The menu is built before the fragment because initCommentFragmt attaches it.
        commentActionMenu = initCommentActionMenu(mBiz.getVideoDetailBean());
        initCommentFragmt(mBiz.getVideoDetailBean(), detailView, commentActionMenu);
    }

    private void initCommentFragmt(VideoDetailBean videoBean, View view, TopicActionMenu topicActionMenu) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        // The old fragment is removed in the same transaction, so repeated detail loads replace
        // the comment list instead of stacking new ones.
        if (fragment != null) {
            ft.remove(fragment);
        }

        fragment = (CustomHeadTopicFragment) Fragment.instantiate(PlayVedioActivity.this, CustomHeadTopicFragment.class.getName());

        Bundle bundle = new Bundle();
        // The fragment loads the comments for the detail's topic id.
        bundle.putString("KEY_TOPIC_ID", videoBean.getTopicid());


        fragment.setArguments(bundle);
        fragment.setHeadView(view);

        fragment.setTopicActionMenu(topicActionMenu);
        fragment.setTopicBusinessType("commnet");
        fragment.setCommentDialogType(1);
        ft.add(R.id.container, fragment);
        ft.commit();

    }

    /**
     * Menu items are identified by their drawable resource ids.
     */
    private TopicActionMenu.MenuItemClickListener itemClickListener = new TopicActionMenu.MenuItemClickListener() {

        @Override
        public void onItemClick(TopicActionMenuItem item) {
            // Fast repeated taps are ignored for every item.
            if (CommonUtil.isFastDoubleClick())
                return;
            switch (item.getId()) {

                case R.drawable.topic_actionbar_praise_selector:
                    // Unlike the favorite item, praise here has no login check.
                    if (mBiz != null) {
                        doPraise(!(mBiz.getVideoPraiseFlag() == 1));
                    }

                    break;
                case R.drawable.topic_comment_favorite:
                    if (GotoActivityHelper.checkLogin(PlayVedioActivity.this)) {        //登录后执行收藏操作
                        ContentUserOprateHelper.collect(isCollected() ? 2 : 1, mBiz.getVideoDetailBean().getId());
                    }
                    break;
                case R.drawable.media_download_btn: {
                    // Acts only when the item is not already selected. It queues videoUrl along
                    // with the detail's stills, name and size, and marks the item selected only
                    // when the cache accepts the entry.
                    if (!item.isSelected() && mBiz != null) {
                        boolean added = MediaOfflineCacheManager.getInstance().addPlayUrl2Cache(mBiz.getVedioId(), 1, videoUrl, mBiz.getVideoDetailBean().getStills(), mBiz.getVideoDetailBean().getName(), mBiz.getVideoDetailBean().getvSize());
                        if (added) {
                            commentActionMenu.updateItemSelectStatus(R.drawable.media_download_btn, true);
                            ToastUtil.showToast("已加入我的下载");
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public boolean onInputClick() {
            // Returns true to refuse input when the user is not logged in or comments are off, and
            // false when input may proceed.
            if (!GotoActivityHelper.checkLogin(PlayVedioActivity.this)) {      //处于登录状态才能评论
                return true;
            }
            if (mBiz.getCommentFlag() == 0) {
                ToastUtil.showToast(getResources()
                        .getString(R.string.topic_not_support));
                return true;
            }
            return false;
        }

    };

    private void updateCollectStatus(int netSubState2) {
        if (commentActionMenu != null) {
            // A state of 1 marks the favorite item as selected.
            boolean isCollected = (1 == netSubState2);
            commentActionMenu.updateItemSelectStatus(R.drawable.topic_comment_favorite, isCollected);
        }
    }

    private boolean isCollected() {
        if (mBiz != null && mBiz.getVideoCollectFlag() == 1) {
            return true;
        }
        return false;
    }

    private void updatePraiseStatus(int netPraiseState, int netPraiseCnt) {
        boolean isPraise = (1 == netPraiseState);
        if (commentActionMenu != null) {
            commentActionMenu.updateItemSelectStatus(R.drawable.topic_actionbar_praise_selector, isPraise);
            // A count of 0 or less clears the label, so 0 shows "" and 12 shows "12". The action
            // bar receives the raw count.
            if (netPraiseCnt > 0) {
                commentActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, "" + netPraiseCnt);
            } else {
                commentActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, "");
            }
        }
        if (mVedioActionView != null) {
            mVedioActionView.updatePraiseView(isPraise, netPraiseCnt);
        }
    }

    private boolean isPraised() {
        if (mBiz != null && mBiz.getVideoPraiseFlag() == 1) {
            return true;
        }
        return false;
    }


    private TopicActionMenu initCommentActionMenu(VideoDetailBean detailBean) {

        TopicActionMenu commentActionMenu = new TopicActionMenu(this);
        commentActionMenu.setShowComment(true);
        commentActionMenu.setMenuItems(genActionMenus(detailBean));
        commentActionMenu.setMenuItemClickListener(itemClickListener);
        // The count is only set when positive, matching updatePraiseStatus.
        if (mBiz.getVideoPraiseCount() > 0) {
            commentActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, "" + mBiz.getVideoPraiseCount());
        }

        return commentActionMenu;
    }

    private ArrayList<TopicActionMenuItem> genActionMenus(VideoDetailBean videoDetailBean) {
        // Returns null when there is no detail. Otherwise it builds the praise and favorite items
        // with their current states.
        if (videoDetailBean == null) {
            return null;
        }
        boolean isCollected = isCollected();
        ArrayList<TopicActionMenuItem> menuItems = new ArrayList<TopicActionMenuItem>();

        menuItems.add(new TopicActionMenuItem(
                R.drawable.topic_actionbar_praise_selector, isPraised()));
        menuItems.add(new TopicActionMenuItem(R.drawable.topic_comment_favorite, isCollected));
        return menuItems;
    }

    private void showShareDialog(ShareDataBean shareData) {
        if (null == shareData) {
            showToast("当前没有节目，无法分享");
            return;
        }

        int orientation = getResources().getConfiguration().orientation;
        boolean isFullScreen = (orientation == Configuration.ORIENTATION_LANDSCAPE);
        // Full screen is passed on only for landscape orientation.
        isFullScreen = !(orientation == Configuration.ORIENTATION_PORTRAIT) && isFullScreen;
        ShareDialogBuilder.with(PlayVedioActivity.this)
                .setShareData(shareData)
                .setFullScreen(isFullScreen)
                .setShareContentType(5)
                .setShowCollection(true)
                .setCollected(mBiz.getVideoCollectFlag() == 1)
                .setCollectInterface(new BaseShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(boolean isCollected) {
                        // Toggles collection: an already-collected item sends 2, and otherwise 1
                        // is sent.
                        ContentUserOprateHelper.collect(isCollected ? 2 : 1, mBiz.getVideoDetailBean().getId());
                    }
                })
                .build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.d();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void configContentInfo() {
        if (mBiz != null) {
            // Registers the current video under content type "5", the same type the pay dialog
            // uses.
            ContentConfig.setContentId(mBiz.getVedioId());
            ContentConfig.setContentType("5");
        }
    }

    @Override
    protected void liveEndNoticeBanner(boolean isLiveEnd) {
        // Passes the end state to the base banner helper together with the end-of-play notice
        // text.
        handleNoticeBanner(isLiveEnd, getResources().getString(R.string.play_end_interactive_notice));
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // Immersion is used only for short videos, and is off before mBiz exists.
        if (mBiz != null) {
            return mBiz.isShortVideo();
        } else {
            return false;
        }

    }

    @Override
    protected void updateViewAfterPaySuccess() {
        // After payment the detail view adds its own reward entry, if the detail view has been
        // built.
        if (detailView != null) {        //更新打赏界面
            detailView.addSelfViewAfterGratuity();
        }
    }
}
