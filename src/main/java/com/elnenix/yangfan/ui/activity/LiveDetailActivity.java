/*
 * Live program detail screen built around one ListGalnefenVideoView, with a tabbed menu pager and
 * a channel header below it. The player's controller is swapped as needed: a time-shift live
 * controller for video and TV channels, a time-shift broadcast controller for audio channels, and
 * ad controllers supplied by BizAdPlayHelper. BizLiveDetailAct loads program data and posts
 * messages to mHandler, and handleActMessage turns those messages into view updates, play-URL
 * changes, gasket playback and ad hand-overs. videoUrl holds the current live address, and the
 * player listener compares it with the playing URL so statistics and image ads apply only to the
 * live stream. initView must run before initBiz, and onNewIntent releases and reloads this same
 * instance in place.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.activity.SimpleVideoPlayActivity;
import com.galnefen.player.bean.VideoModel;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.controller.AdController;
import com.galnefen.player.controller.GalnefenLiveController;
import com.galnefen.player.controller.GalnefenVideoController;
import com.galnefen.player.controller.StatusPlayerController;
import com.galnefen.player.listener.OnAudioControllerListener;
import com.galnefen.player.listener.OnVedioControllerListener;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.callback.LiveHallCallback;
import com.galnefen.topic.callback.RedPacketCallback;
import com.galnefen.topic.component.SingleLineCommentDialogView;
import com.flyco.tablayout.SlidingTabLayout;
import com.tencent.rtmp.TXVodPlayer;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.library.util.FastBlur;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.AppLifecycle;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.AppointmentTipView;
import com.elnenix.yangfan.component.ChannelMainViewPager;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.DanMuNormalSettingPopWindow;
import com.elnenix.yangfan.component.LiveAcionView;
import com.elnenix.yangfan.component.Love.LoveLayout;
import com.elnenix.yangfan.component.MusicNotify;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.CollectResultEvent;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.event.SendRedPacketEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;
import com.elnenix.yangfan.http.bean.ProgramMenuBean;
import com.elnenix.yangfan.http.bean.js.H5AddHeartBean;
import com.elnenix.yangfan.payment.PayConfig;
import com.elnenix.yangfan.payment.PayDialogBuilder;
import com.elnenix.yangfan.player.GalnefenPreviewLoader;
import com.elnenix.yangfan.player.TimeShiftBroadcastController;
import com.elnenix.yangfan.player.TimeShiftLiveController;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketRuleBean;
import com.elnenix.yangfan.redpacket.biz.BizGetRedPacket;
import com.elnenix.yangfan.redpacket.biz.BizRedPacket;
import com.elnenix.yangfan.redpacket.biz.BizSendRedPacket;
import com.elnenix.yangfan.redpacket.widget.SendRedPacketDialog;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.timeshift.TimeShiftPlayCallback;
import com.elnenix.yangfan.ui.adapter.AllLineAdapter;
import com.elnenix.yangfan.ui.adapter.LiveDetailAdapter;
import com.elnenix.yangfan.ui.biz.BizAdPlayHelper;
import com.elnenix.yangfan.ui.biz.BizGetImageThum;
import com.elnenix.yangfan.ui.biz.BizLiveDetailAct;
import com.elnenix.yangfan.userbehavior.ContentConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 直播详情页
 */
public class LiveDetailActivity extends BaseIPlayerActivity implements View.OnClickListener,
        BizGetRedPacket.OnGetRedPacketStateListener, BizSendRedPacket.OnRedPacketRuleListener,
        BizSendRedPacket.SendRedPacketCompleteListener {

    private SlidingTabLayout mCatEyeTabLayout;
    private ImageView mSubcriBtn;
    private TextView mChannelNameTv, mOnlineNumTv, mSubcriNumbTv;
    private View mChannelInfoLayout;
    /**
     * 直播点赞view
     */
    private LoveLayout mLoveLayout;
    private ChannelMainViewPager viewPager;
    private View loadingLayout;
    private View errorLayout;
    private View cateyetitleLayout;
    private View cateyetitleInfoLayout;

    private ListGalnefenVideoView mGalnefenVideoView;
    //cateeyeheader view-----start
    private ImageView cateyeHeadViewMoreIv;
    private ImageView cateyeHeadViewAniIv;
    private View cateyeheadviewLayout;
    private ImageView cateyeFoldIv;
    // 频道信息收起时的动画
    private ObjectAnimator mChannelInfoAni, mCatEyeTitleInfoAni, mCatEyeSubcriAni;
    /**
     * Built once by dismissChannelInfo from the three ObjectAnimators declared just above and
     * reused afterwards, so every later dismissal replays the same distances and durations.
     */
    private AnimatorSet mChannelAniSet;
    private View cateyeredpoint;
    private ImageView cateyeSubrcIv;
    private ImageView cateyeHeadviewBgIv;
    private TextView cateyeHeadviewTitle;
    private TextView cateyeHeadviewVedioTitle;
    private TextView cateyeViewCnt;
    //cateeyeheader view------end
    private TimeShiftLiveController mGalnefenLiveController;
    /**
     * The live controller serves video and TV channels and also carries danmu, image ads, gasket
     * images and the action view. The broadcast controller is used only when
     * mBiz.isBroadcastChannel() is true. handleActMessage attaches one of them to the player
     * through setVideoController.
     */
    private TimeShiftBroadcastController broadcastController;

    /**
     * Latest live address from SHOW_PROGRAM_PLAYURL or SWITCH_PROGRAM_PLAYURL. It starts empty, so
     * the URL checks in the player listener skip their work until a real address arrives. Ad and
     * gasket URLs are never stored here, which lets those checks tell live playback apart from
     * them.
     */
    private String videoUrl = "";
    /**
     * Playlist built in doSetVideoURl. The SWITCH_PROGRAM_PLAYURL branch edits the URL lists
     * inside these models in place and hands the same list back through updateVideos.
     */
    private List<VideoModel> mVideoModels;
    //直播详情业务处理
    private BizLiveDetailAct mBiz;
    /**
     * Created lazily by showAllline from the current program's video list and set to null in
     * resetView, so a new program gets a fresh list.
     */
    private PopupWindow mAlllinePopupWindow;
    private AllLineAdapter mAlllineAdapter;
    private boolean doFull = false;
    private LiveAcionView mLiveAcionView;
    private RelativeLayout mRlDetailLive;
    private AppointmentTipView mAppointmentView;// 预约提示页面
    /**
     * Replaced by a new adapter on every showMenuList call and null until the first menu message
     * arrives, which is why callers check it before use.
     */
    private LiveDetailAdapter meunAdapter;
    private BizAdPlayHelper mBizAdPlayHelper;
    private BizGetRedPacket mBizGetPacket;
    private BizSendRedPacket mBizSendPacket;
    //------------------------ChatActionViewNewVersion------------start
    private TopicActionMenu chatActionMenu;

    /**
     * Created on the first showSendCommentDialog call and reused after that. Sent text goes to
     * meunAdapter.
     */
    private SingleLineCommentDialogView mCommentDialogView;

    /**
     * Set in onShowRedPacket just before the state query and read back in onGetState, which shows
     * the dialog for this packet.
     */
    private RedPacketBean mPacketBean;
    /**
     * Holds the send dialog from onGetRule so doPaySuccess can dismiss it once payment or sending
     * completes.
     */
    private SendRedPacketDialog mRedDialog;
    private ChannelNoticeBanner mChannelNoticeBanner;

    /**
     * The menu adapter calls this to build the chat action bar. The menu is kept in chatActionMenu
     * so the love and praise message handlers can update its numbers later; before this runs those
     * updates are skipped.
     */
    private LiveDetailAdapter.OnInitBottomMenuCallBack initBottomMenuCallBack = new LiveDetailAdapter.OnInitBottomMenuCallBack() {
        @Override
        public TopicActionMenu initChatMenue() {
            TopicActionMenu menu = new TopicActionMenu(LiveDetailActivity.this);
            menu.setMenuItems(initChatActionMenue());
            menu.setMenuItemClickListener(chatMenuItemClickListener);
            chatActionMenu = menu;
            return menu;
        }

    };

    private TopicActionMenu.MenuItemClickListener chatMenuItemClickListener = new TopicActionMenu.MenuItemClickListener() {
        @Override
        public boolean onInputClick() {
            // onInputClick returns true in the two refusal cases, no login or a comment flag of 0,
            // and returns false only when the user may type.
            if (!GotoActivityHelper.checkLogin(LiveDetailActivity.this)) {
                return true;
            }
            if (mBiz.getCommentFlag() == 0) {
                ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
                return true;
            }
            return false;
        }

        @Override
        public void onItemClick(TopicActionMenuItem item) {
            // Each item is identified by the drawable id it was created with, so these cases match
            // the ids used when the items were built in initChatActionMenue.
            switch (item.getId()){
                case R.drawable.topic_actionbar_love_selector:
                    mLoveLayout.addUpFavor();
                    mBiz.doLove(1);
                    break;
                case R.drawable.topic_actionbar_praise_selector:
                    mBiz.doPraiseOperate();
                    break;
                case R.drawable.topic_chat_reward_selector:
                    showPayViewDialog("reward");
                    break;
                case R.drawable.topic_comment_share:
                    if (mBiz != null) {
                        showShareDialog(mBiz.getShareDataBean());
                    }
                    break;
                // The red-packet path checks login first, then whether the topic accepts comments,
                // and only then asks for the rule. The rule arrives asynchronously in onGetRule,
                // which opens the send dialog.
                case R.drawable.topic_local_redpacket_selector:
                    KLog.d("onRedPacket come in");
                    if (!UserData.getInstance().isLogin()) {//先判断是否登录
                        GotoActivityHelper.gotoLoginActivity(LiveDetailActivity.this);
                        return;
                    }
                    //判断话题是否支持发评论
                    if (mBiz.getCommentFlag() == 0) {
                        ToastUtil.showToast(getResources().getString(R.string.redpack_not_support));
                        return;
                    }
                    //获取红包规则
                    mBizSendPacket.getRedPacketRule(LiveDetailActivity.this);
                    break;
            }

        }

    };

    /**
     * Registered under the "livehall_callback" key on every onResume, so the hall content reports
     * image, video and audio actions back to this activity.
     */
    private LiveHallCallback liveHallCallback = new LiveHallCallback() {

        /**
         * 查看大图
         * @param context
         * @param urls
         * @param position
         */
        public void onZBTImgClick(Context context, ArrayList<String> urls, int position) {
            // Hall audio is paused before leaving for the photo viewer, so it does not keep
            // playing behind another screen.
            pauseHallAudio();
            GotoActivityHelper.gotoViewPhotoActivity(LiveDetailActivity.this, urls, position);

        }

        // The hall video opens only with a network connection and a non-empty address. It plays in
        // SimpleVideoPlayActivity after hall audio is paused.
        public void onZBTVideoClick(Context context, String videoUrl, String coverUrl) {
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ToastUtil.showToast(context.getString(R.string.http_network_error));
                return;
            }
            if (TextUtils.isEmpty(videoUrl)) {
                ToastUtil.showToast("视频地址为空");
                return;
            }
            pauseHallAudio();
            playZBTVideo(videoUrl, coverUrl);
        }

        public void onZBTContributeClick(Context context) {
        }

        @Override
        public void onZBTAudioPlayBtnClick(Context context, String audioUrl, boolean isPlaying) {
            // When hall audio starts playing, the main player is paused so the two sources do not
            // sound at once. Stopping hall audio does not resume the player.
            if (isPlaying) {
                if (mGalnefenVideoView != null) {
                    mGalnefenVideoView.pause(true);
                }
            }

        }

    };

    /**
     * 关注结果事件
     *
     * @param event
     */
    public void onEventMainThread(ConcernResultEvent event) {
        // Delivered through the event bus, which this activity joins because needRegistEventBus
        // returns true. Events for other channels are ignored.
        KLog.d("Receive ConcernResultEvent");
        if (mBiz != null && null != event && event.channelId.equals(mBiz.getChannelid())) {
            updateSubscribeView(event.concernFlag, event.concernNum);
            // The cached flag in mBiz must follow the view, because the subscribe click toggles
            // from getChannelSubscriptFlag: a flag of 1 sends 2, and any other value sends 1.
            mBiz.setSubscribeInfo(event.concernFlag, event.concernNum);
        }
    }

    /**
     * 收藏的结果事件
     *
     * @param event
     */
    public void onEventMainThread(CollectResultEvent event) {
        KLog.d("Receive CollectResultEvent");
        // Only the result for the current program id is kept. That flag later sets the initial
        // collected state in showShareDialog.
        if (mBiz != null && null != event && event.contentIds.equals(mBiz.getProgramid())) {
            mBiz.setCollectInfo(event.collectState);
        }
    }
    /**
     * initView must run before initBiz, because initBiz hands mGalnefenVideoView to mBiz. The
     * red-packet callback is registered last, once mBizGetPacket exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();
        setContentView(R.layout.activity_newlivedetail);
        WindowUtil.setWindowStatusBarColor(this, R.color.black_100);
        initView();
        initBiz();
        initRedPackCallBack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d();
        // 不带节目和频道且标记noFinish时，保持当前页面不变
        if (TextUtils.isEmpty(intent.getStringExtra("programid"))
                && TextUtils.isEmpty(intent.getStringExtra("channelId"))
                && "true".equals(intent.getStringExtra("noFinish"))) {
            return;
        }
        // A reload happens unless all three hold: no programid, no channelId, and noFinish equal
        // to "true". The new intent is stored first because resetBiz reads its extras through
        // getIntent(); the old player and views are then cleared before the program is queried
        // again.
        setIntent(intent);
        releasePlayView();
        resetView();
        resetBiz();
    }

    private void resetView(){
        // Clearing the blurred background lets showCatEyeHeadViewBg load the new program's cover,
        // since it loads only when the image view has no drawable.
        if(cateyeHeadviewBgIv != null)
            cateyeHeadviewBgIv.setImageDrawable(null);
        // The line popup is rebuilt for the new program's line list.
        if(mAlllinePopupWindow != null && mAlllinePopupWindow.isShowing())
            mAlllinePopupWindow.dismiss();
        mAlllinePopupWindow = null;
    }

    @Override
    protected void onPause() {
        KLog.d();
        super.onPause();
        // Stops the automatic love animation while the screen is not in the foreground; onResume
        // starts it again.
        mLoveLayout.doAutomatic(false);

    }

    @Override
    protected void onResume() {
        KLog.d();
        super.onResume();
        // Re-registered on each resume so the shared TopicApp callback points to this activity
        // again after another screen has used it.
        TopicApp.getInstance().registerCallback("livehall_callback", liveHallCallback);
        MusicNotify.removePlayingNotify();
        mLoveLayout.doAutomatic(true);
        // When mBiz reports that a refresh is needed on resume, the player is released instead of
        // resumed. Otherwise the player, any running ad and any gasket all continue.
        if (mBiz != null && mBiz.onResumeRefresh()) {
            releasePlayView();
        } else {
            mGalnefenVideoView.resume();
            mBizAdPlayHelper.adResume();
            mBiz.resumeGasket();
        }
        // Redraws the header background only if the folded header is currently visible.
        updateCatEyeHeadViewBg();
    }

    /**
     * 释放播放控件
     */
    public void releasePlayView() {
        // Teardown order: leave preview mode, destroy the appointment countdown view, release the
        // player, leave full screen if still in it, and finally drop ad data. The null checks let
        // this run before the first program has loaded.
        if (mGalnefenLiveController != null) {
            mGalnefenLiveController.setLivePreviewMode(false);
        }
        if (mAppointmentView != null) {
            mAppointmentView.destoryView();
            mAppointmentView = null;
        }
        if (mGalnefenVideoView != null) {
            mGalnefenVideoView.release();
        }
        if(mGalnefenVideoView != null && mGalnefenVideoView.isFullScreen()){
            mGalnefenVideoView.manualExitFullScreen();
        }
        // No null check here: mBizAdPlayHelper is created in initBiz during onCreate, before any
        // caller of this method can run.
        mBizAdPlayHelper.clearData();
    }


    private void resetBiz() {
        KLog.d();
        // The existing biz is reused. A new one is created only if it is missing, and then the new
        // intent data, ad info and program info are reloaded.
        if (mBiz == null) {
            mBiz = new BizLiveDetailAct(this, mHandler);
        }
        mBiz.getIntentData(getIntent());
        mBiz.resetADinfo();
        mBiz.resetProgramInfo();
    }

    private void initBiz() {
        KLog.d();
        //抢红包入口
        mBizGetPacket = new BizGetRedPacket();
        // Both red-packet helpers report back through this activity: state queries reach
        // onGetState, rule queries reach onGetRule, and completed sends reach onSendComplete.
        mBizGetPacket.setRedPacketStateListener(this);

        //发送红包入口
        mBizSendPacket = new BizSendRedPacket();
        mBizSendPacket.setPacketRuleListener(this);
        mBizSendPacket.setSendRedPacketComplete(this);

        mBiz = new BizLiveDetailAct(this, mHandler);
        mBiz.getIntentData(getIntent());
        // The biz receives the player view here, which is why onCreate must call initView before
        // initBiz.
        mBiz.setGalnefenVideoView(mGalnefenVideoView);
        mBiz.onActivityCreate();
        // mBiz asks this callback whether playback is time-shifted. Time shift on either
        // controller counts, so it works for audio and video channels alike.
        mBiz.setOnIsTimeShiftState(new BizLiveDetailAct.OnIsTimeShiftState() {
            @Override
            public boolean isTimeShiftState() {
                return (mGalnefenLiveController!=null && mGalnefenLiveController.isTimeShift())
                        || (broadcastController!=null && broadcastController.isTimeShift());
            }
        });
        mBizAdPlayHelper = new BizAdPlayHelper(this, mHandler);
    }

    private void initView() {
        mRlDetailLive = (RelativeLayout) findViewById(R.id.activity_detail_live);
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        // Retry on the error view: show loading, hide the error, and run the same initial query
        // again through onActivityCreate.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mBiz.onActivityCreate();
            }
        });
        mGalnefenVideoView = (ListGalnefenVideoView) findViewById(R.id.iv_player);
        // The player takes the full device width and a 16:9 height plus the status bar. For
        // example, a 1080 px width gives 1080 * 9 / 16 = 607 after integer division, and adding a
        // 72 px status bar gives 679.
        ViewGroup.LayoutParams params = mGalnefenVideoView.getLayoutParams();
        params.width = CommonUtil.getDeviceSize(this).x;
        params.height = params.width * 9 / 16 + CommonUtil.getStatusBarHeight(this);
        mGalnefenVideoView.setLayoutParams(params);
        PlayerConfig config = new PlayerConfig.Builder()
                .addToPlayerManager().build();
        mGalnefenVideoView.setPlayerConfig(config);
        mGalnefenVideoView.setVideoListener(new VideoListener() {

            // The listener acts only when the player's URL equals videoUrl, so prepare, pause and
            // stop events from ads or gaskets do not produce live statistics or image ads.
            @Override
            public void onPrepared() {
            if(!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
            }
            }

           // A started video removes any image-ad overlay from the live controller, so the overlay
           // shown on pause does not stay over playback.
           @Override
            public void onVideoStarted() {
                mGalnefenLiveController.removeAdView();
            }
            // Pausing the live stream shows image ads from the biz's ad list on the live
            // controller.
            @Override
            public void onVideoPaused() {
            if(!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())){
                mBizAdPlayHelper.startPlayImageAd(mGalnefenLiveController,mBiz.getAdDetailList());
            }
            }

            // Play duration is reported for the live URL only; getPlayTime is narrowed to int for
            // the collector.
            @Override
            public void onStopped() {
            if(!TextUtils.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl()))
                mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(),(int)mGalnefenVideoView.getPlayTime());
            }

            @Override
            public void onComplete() {
                // Only the end of the last URL in the playlist matters here. Under the live
                // controller, gasket URLs advance group by group and restart from the first group
                // after the last one. Under an ad controller, the player stops and switches back
                // to the live controller and videoUrl.
                if(mGalnefenVideoView.isLastPlayUrl()) {
                    if(mGalnefenVideoView.getVideoController() instanceof GalnefenLiveController) {
                        if(mBiz.isGasketIsValid()) {
                            if(!mBiz.isLastGroupGasketUrl()) {
                                mBiz.switchPlayGasketUrl();
                            }else{
                                mBiz.resetSwitchPlayGasketUrl();
                            }
                        }
                    }else if(mGalnefenVideoView.getVideoController() instanceof AdController) {
                        mGalnefenVideoView.stop(true);
                        mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                        mGalnefenVideoView.setUrl(videoUrl);
                    }
                }
            }

            @Override
            public void onError(int what, int extra) {

            }

            @Override
            public void onInfo(TXVodPlayer txVodPlayer, int id,Bundle bundle) {


            }
        });
        // The preview loader and the thumbnail data from getVideoThm together supply the seek
        // previews for non-live programs.
        mGalnefenLiveController = new TimeShiftLiveController(this);
        mGalnefenLiveController.setPreviewLoader(new GalnefenPreviewLoader());
        mGalnefenLiveController.setOnVedioControllerListener(new OnVedioControllerListener() {

            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void more() {
                KLog.d("sharebutton click");
                if (mBiz != null) {
                    showShareDialog(mBiz.getShareDataBean());
                }
            }


        });
        //连线按钮的点击监听
        mGalnefenLiveController.setCallLineClickListener(new GalnefenLiveController.OnCallLineClickListener() {
            // Calling in needs accounts, microphone and camera permissions. makeCall runs only
            // when they are granted, and a refusal does nothing.
            @Override
            public void callLine() {
                String[] permissions = new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
                PermissionManager.requestPermission(LiveDetailActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        makeCall();
                    }

                    @Override
                    public void onNegative() {

                    }
                }, permissions);
            }
        });
        //设置多线路点击监听
        mGalnefenLiveController.setOnMuitLineClickListener(new GalnefenLiveController.OnMuitLineClickListener() {
            // The multi-line button opens the line picker popup, which shows this program's video
            // list.
            @Override
            public void muitLine() {
                showAllline();
            }
        });
        // With the completion container turned off, the end of a stream does not show the
        // controller's own completion view. The onComplete handler above decides what plays next.
        mGalnefenLiveController.enableCompleteContainer(false);
        // The action view's comment, reward, love and praise buttons call into the same helpers
        // the chat menu uses, so both entry points behave alike.
        mLiveAcionView = new LiveAcionView(this);
        mLiveAcionView.setOnActionPlayListener(new LiveAcionView.OnLiveActionPlayListener() {
            @Override
            public void sendComments() {
                showSendCommentDialog();
            }

            @Override
            public void pay() {
                showPayViewDialog("reward");
            }

            @Override
            public void love() {
                mLoveLayout.addUpFavor();
                mBiz.doLove(1);
            }

            @Override
            public void praise() {
                mBiz.doPraiseOperate();
            }
        });
        mGalnefenLiveController.addTimeShiftPlayCallback(new TimeShiftPlayCallback() {
            // Going back to live from time shift restarts either the biz play URL or, in
            // multi-definition mode, the selected definition's URL. A time-shift play restarts the
            // player with the address the controller computes.
            @Override
            public void onBackToLive() {
                if(!mBiz.isDefinitionPattern()) {
                    mGalnefenVideoView.reStart(mBiz.getPlayUrl());
                }else {
                    mGalnefenVideoView.goBackPlayDefinUrl();
                }
            }
            @Override
            public void onTimeShiftPlay(String timeShiftPlayUrl) {
                mGalnefenVideoView.reStart(timeShiftPlayUrl);
            }
        });
        mGalnefenLiveController.setActionView(mLiveAcionView.getActionView());

        //广播音频控制器设置
        broadcastController = new TimeShiftBroadcastController(this);
        // The broadcast controller's "more" action is left empty. Sharing for audio channels comes
        // from the header button instead.
        broadcastController.setOnAudioControllerListener(new OnAudioControllerListener() {
            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void more() {

            }
        });
        broadcastController.addTimeShiftPlayCallback(new TimeShiftPlayCallback() {
            // Broadcast channels have no definition mode, so going back to live always restarts
            // mBiz.getPlayUrl().
            @Override
            public void onBackToLive() {
                mGalnefenVideoView.reStart(mBiz.getPlayUrl());
            }

            @Override
            public void onTimeShiftPlay(String timeShiftPlayUrl) {
                mGalnefenVideoView.reStart(timeShiftPlayUrl);
            }
        });

        /*********************************new view start****************************************/
        viewPager = (ChannelMainViewPager) findViewById(R.id.view_pager);
        // Swiping between pages is turned off, so the page changes only through the sliding tab
        // layout bound in showMenuList.
        viewPager.setNoScroll(true);
        mChannelNoticeBanner = (ChannelNoticeBanner) findViewById(R.id.notice_banner);
        mLoveLayout = (LoveLayout) findViewById(R.id.love_layout);

        //CateyeHeadView
        cateyeheadviewLayout = findViewById(R.id.livedetail_cateye_headview);
        // The folded header starts hidden. The fold button in onClick toggles between it and the
        // player.
        cateyeheadviewLayout.setVisibility(View.GONE);
        cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_back_btn).setOnClickListener(this);
        cateyeHeadViewMoreIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_more);
        cateyeHeadViewMoreIv.setOnClickListener(this);
        cateyeHeadViewAniIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_animation);
        cateyeHeadviewBgIv = (ImageView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_bg);
        cateyeHeadviewTitle = (TextView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_title);
        cateyeHeadviewVedioTitle = (TextView) cateyeheadviewLayout.findViewById(R.id.cateye_livedetail_vedioname);
        // The video name line stays hidden until MSG_CATEYE_VEDIOTITLE supplies a name.
        cateyeHeadviewVedioTitle.setVisibility(View.GONE);

        //CateyeTitle
        cateyetitleLayout = findViewById(R.id.cateyetitle_layout);
        cateyetitleInfoLayout = findViewById(R.id.cateyetitle_infolayout);
        cateyeViewCnt = (TextView) cateyetitleLayout.findViewById(R.id.cateyetitle_viewcnt);
        cateyeFoldIv = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_foldup);
        cateyeFoldIv.setOnClickListener(this);

        //标签栏滑动切换
        mCatEyeTabLayout = (SlidingTabLayout) findViewById(R.id.cateyetitle_tabLayout);
        cateyeSubrcIv = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_subsicon);
        cateyeSubrcIv.setOnClickListener(this);
        cateyeredpoint = cateyetitleLayout.findViewById(R.id.cateyetitle_redpoint);

        mChannelInfoLayout = findViewById(R.id.livedetail_channelinfo_layout);
        mChannelNameTv = (TextView) findViewById(R.id.livedetail_channelname);
        mOnlineNumTv = (TextView) findViewById(R.id.livedetail_onlinenum);
        mSubcriNumbTv = (TextView) findViewById(R.id.livedetail_subcrinum);
        mSubcriBtn = (ImageView) findViewById(R.id.livedetail_subcri_btn);
        mSubcriBtn.setOnClickListener(this);

        /*********************************new view end****************************************/
    }

    /**
     * 清除点赞布局的动画
     *
     * @param isPortrait 是否竖屏状态
     */
    private void startAutomaticLove(boolean isPortrait) {
        mLoveLayout.clearAnimation();
    }

    /**
     * 关闭心跳
     */
    private void endAutomaticLove() {
        mLoveLayout.clearAnimation();//停止心形自动飘动
    }

    /**
     * Builds the playlist for a channel type and starts it unless a gasket is valid. In that case
     * the models are only prepared, and MSG_END_PLAY_GASKET later starts videoUrl directly.
     */
    private void doSetVideoURl(final String playurl) {
        KLog.i("playurl :" + playurl);
        // Keeps the screen on while this window shows playback.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Three cases are chosen by channel type. Broadcast channels use audio models on
                // the broadcast controller. Channels that are neither broadcast nor TV get the
                // live controller with the ad list, and so can open with ads. The remaining TV
                // channels get the live controller with no ads.
                if(mBiz.isBroadcastChannel()) {//播放器控制器的选择:声音
                    mVideoModels = mBizAdPlayHelper.createVideModels(playurl,broadcastController);
                }else if(!mBiz.isBroadcastOrTvChannel()){//直播填充广告
                    mVideoModels = mBizAdPlayHelper.createVideModels(playurl,mGalnefenLiveController,mBiz.getAdDetailList(),false);
                }else {//电视
                    mVideoModels = mBizAdPlayHelper.createVideModels(playurl,mGalnefenLiveController);
                }
                if(!mBiz.isGasketIsValid()) {
                    KLog.d("set playurl first");
                    mGalnefenVideoView.setVideos(mVideoModels);
                    mGalnefenVideoView.start();
                }
            }
        });
    }


    /**
     * The same listener serves the header back and share buttons, the title icon, both subscribe
     * buttons and the fold arrow.
     */
    @Override
    public void onClick(View view) {
        // 点击目标
        switch (view.getId()) {
            case R.id.cateye_livedetail_back_btn:// 返回键
                onBackPressed();
                break;
            case R.id.cateyetitle_icon:
                GotoActivityHelper.gotoChannelDetailAcitivity(this, mBiz.getChannelid());
                break;
            case R.id.cateye_livedetail_more:
                if (mBiz != null) {
                    ShareDataBean dataBean = mBiz.getShareDataBean();
                    if (dataBean != null) {
                        showShareDialog(dataBean);
                    } else {
                        showToast("当前没有节目，无法分享");
                    }
                }
                break;

            // Both subscribe buttons send the toggled state: a current flag of 1 sends 2, and 0 or
            // any other value sends 1. The result comes back as a ConcernResultEvent.
            case R.id.cateyetitle_subsicon:
            case R.id.livedetail_subcri_btn:
                if (mBiz.getProgramBean() != null) {
                    ContentUserOprateHelper.concern(mBiz.getProgramBean().getChannelId(), mBiz.getChannelSubscriptFlag() == 1 ? 2 : 1);
                }
                break;
            // Folding hides the player, turns the arrow 180 degrees and shows the blurred header,
            // hiding its share button for broadcast and TV channels. Unfolding reverses this. The
            // adapter is then asked to re-lay out its fragments, since the space above them has
            // changed.
            case R.id.cateyetitle_foldup:
                if (mGalnefenVideoView != null) {
                    if (mGalnefenVideoView.isShown()) {
                        rotationArrow(cateyeFoldIv, 180);
                        mGalnefenVideoView.setVisibility(View.GONE);
                        cateyeheadviewLayout.setVisibility(View.VISIBLE);
                        if(mBiz.isBroadcastOrTvChannel()) cateyeHeadViewMoreIv.setVisibility(View.GONE);
                        showCatEyeHeadViewBg();
                    } else {
                        rotationArrow(cateyeFoldIv, 0);
                        mGalnefenVideoView.setVisibility(View.VISIBLE);
                        cateyeheadviewLayout.setVisibility(View.GONE);
                    }
                }
                updateMeunAdapter();
                break;
        }
    }

    private void updateMeunAdapter(){
        if(meunAdapter != null)
        meunAdapter.requestLayoutAllFragment();
    }

    /**
     * 旋转箭头
     */
    private void rotationArrow(View view, int rotation) {
        // The pivot is the view's centre, with integer halves, so a 45 px wide arrow pivots at 22.
        // The rotation is absolute, so repeating the same value leaves the arrow unchanged.
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        view.setRotation(rotation);
    }


    private void showSendCommentDialog(){
        //判断是否登陆
        if(!GotoActivityHelper.checkLogin(LiveDetailActivity.this)) {
            // Login is checked first, then the comment flag. The dialog is created once and reused
            // on later calls.
            return;
        }
        //判断话题是否支持发评论
        if(mBiz.getCommentFlag() == 0) {
            ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
            return;
        }
        if(mCommentDialogView == null) {
            mCommentDialogView = new SingleLineCommentDialogView(this, new SingleLineCommentDialogView.OnSendCommentlistener() {
                @Override
                public void onCommentSend(String msg) {
                    if(meunAdapter != null) {
                        meunAdapter.sendCommentMsg(msg);
                    }
                }
            });
        }
        mCommentDialogView.show();
    }
    @Override
    public void onBackPressed() {
        // Danmu is released before anything else. If the video view consumes the back press
        // itself, the activity stays open. Otherwise the player is released, the base class
        // handles the finish and the intent, and the activity finishes.
        if (mGalnefenLiveController != null) {
            mGalnefenLiveController.releaseDanMu();
        }
        if (!mGalnefenVideoView.onBackPressed()) {
            mGalnefenVideoView.release();
            handleActFinish();
            dealWithIntent();
            finish();
        }
    }
    private void showShareDialog(final ShareDataBean dataBean) {
        // A null bean only shows a toast, so callers may pass mBiz.getShareDataBean() directly.
        if(dataBean == null) {
            showToast("当前没有节目，无法分享");
            return;
        }
        KLog.d(JSON.toJSONString(dataBean));
        //分享弹窗
        int orientation = getResources().getConfiguration().orientation;
        //设置是否全屏
        boolean fullScreenMode = false;
        // Full-screen share mode is chosen only for ORIENTATION_LANDSCAPE; portrait, undefined and
        // square orientations all keep it false.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                fullScreenMode = true;
            }
        }
        BaseShareDialogBuilder dialogBuilder = ShareDialogBuilder
                .with(LiveDetailActivity.this)
                .setShareData(dataBean)
                .setFullScreen(fullScreenMode).setShareContentType(2)
                .setShowCollection(true)
                .setCollected(mBiz != null  && mBiz.getProgramCollectFlag() == 1)
                .setCollectInterface(new BaseShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(boolean collectResult) {
                        // The dialog reports the new collect state: true sends 2 and false sends
                        // 1. The stored flag then follows through CollectResultEvent.
                        ContentUserOprateHelper.collect(collectResult ? 2 : 1, mBiz.getProgramid());
                    }
                });

        dialogBuilder.build().show();
    }

    //消息处理
    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.i("msg.what=" + msg.what);
        switch (msg.what) {
            // The loading state clears the menu tabs, shows the loading view, hides the folded
            // header and resets the arrow, so a reload starts from the unfolded layout.
            case BizLiveDetailAct.MSG_QUERY_PROGRAMDETAIL_LOADING:
                clearTabs();
                loadingLayout.setVisibility(View.VISIBLE);
                cateyeheadviewLayout.setVisibility(View.GONE);
                if(cateyeFoldIv != null){
                    rotationArrow(cateyeFoldIv, 0);
                }
                break;
            //刷新频道与节目信息失败
            case BizLiveDetailAct.MSG_QUERY_PROGRAMDETAIL_FAIL:
                // The error view replaces the loading view only while loading is still showing, so
                // a failed refresh does not cover content that is already on screen.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            // On success the pop-up ad check runs first, then live programs get danmu while other
            // programs fetch seek thumbnails. The header background is cleared so it reloads for
            // this program, time shift is configured, and the matching controller is attached
            // before the title row appears.
            case BizLiveDetailAct.MSG_QUERY_PROGRAMDETAIL_SUCCESS:
                KLog.d("detail query success first");
                showPopAdById();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                rotationArrow(cateyeFoldIv, 0);
                if (mBiz.isLiveProgram()) {
                    mGalnefenLiveController.setSupportDanMu(true);
                    mGalnefenLiveController.setDanmuSetListener(new GalnefenLiveController.OnDanMuSetListener() {
                        @Override
                        public void onDanmuSettingClick() {//监听弹幕设置，弹出弹幕设置框
                            showDanMuSetDialog();
                        }
                    });
                }else{
                    getVideoThm();
                }
                if (cateyeHeadviewBgIv != null && cateyeHeadviewBgIv.getDrawable() != null) {
                    cateyeHeadviewBgIv.setImageDrawable(null);
                }
                cateyeheadviewLayout.setVisibility(View.GONE);

                timeShiftCheck();
                mGalnefenVideoView.setVisibility(View.VISIBLE);

                // The broadcast controller is attached for audio channels, and its "more" button
                // is hidden when there is no program or no share URL.
                if(mBiz.isBroadcastChannel()) {
                    mGalnefenVideoView.setVideoController(broadcastController);

                    if(mBiz.getProgramBean() == null || TextUtils.isEmpty(mBiz.getProgramBean().getShareUrl())) {
                        broadcastController.setMoreVisibility(View.GONE);
                    }
                }else {
                    if(mBiz.getProgramBean() != null) {

                        // The heart count arrives as a long and is narrowed to int for the action
                        // view.
                        mLiveAcionView.updateLoveCount((int)mBiz.getProgramBean().getHeartCount());
                        startAutomaticLove(!mGalnefenVideoView.isFullScreen());

                        if(TextUtils.isEmpty(mBiz.getProgramBean().getShareUrl())) {
                            mGalnefenLiveController.setMoreVisibility(false);
                            cateyeHeadViewMoreIv.setVisibility(View.GONE);
                        }
                    }
                    // Player state 11 is passed in full screen and 10 otherwise. Multi-line mode
                    // is turned on only when isAlllineType finds liveType 3.
                    mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                    //播放器状态的设定
                    mGalnefenLiveController.setPlayerState(mGalnefenVideoView.isFullScreen() ? 11 : 10);
                    //设置连线模式
                    mGalnefenLiveController.setMuitLineMode(isAlllineType());
                }
                initLiveTitleView();
                break;
            //首次设置播放地址
            case BizLiveDetailAct.SHOW_PROGRAM_PLAYURL:
                // The first play URL is stored before the playlist is built, because the player
                // listener compares against videoUrl.
                videoUrl = (String) msg.obj;
                doSetVideoURl(videoUrl);
                break;
            //播放链接更新
            case BizLiveDetailAct.SWITCH_PROGRAM_PLAYURL:
                // A new live URL while an ad is playing is handled by ad type. Type 1 only
                // rewrites the non-empty URL lists of live-video models and updates the playlist
                // without restarting. Type 3 switches the controller back to live. In every other
                // case the old stream's duration is reported first. Except for type 1, the player
                // then restarts on the new URL.
                videoUrl = (String) msg.obj;
                KLog.d("switch playurl :" + videoUrl);
                timeShiftCheck();
                AdController playingAdController = mBizAdPlayHelper.getPlayingAdController();
                //广告类型为1时只更新播放列表中的地址
                if (playingAdController != null && playingAdController.getAdType() == 1) {
                    if (mVideoModels != null) {
                        for (VideoModel model : mVideoModels) {
                            if (model.controller instanceof GalnefenVideoController) {
                                List<String> urllist = model.getPlayUrlList();
                                if (urllist != null && urllist.size() > 0) {
                                    urllist.clear();
                                    urllist.add(videoUrl);
                                }
                            }
                        }
                        //更新一下videomodel
                        mGalnefenVideoView.updateVideos(mVideoModels);
                    }
                } else {
                    //播到广告的切换，播放控制器换回直播的控制器
                    if (playingAdController != null && playingAdController.getAdType() == 3) {
                        mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                    }else {
                        mBiz.collectPlayDuration(mGalnefenLiveController.getPlayUrl(),mGalnefenLiveController.getPlayTime());
                    }
                    mGalnefenVideoView.release();
                    mGalnefenVideoView.setUrl(videoUrl);
                    mGalnefenVideoView.start();
                }
                break;
            //设置播放器封面图
            case BizLiveDetailAct.MSG_IPLAYER_COVER:
                // Channel type 5 shows the channel icon on the broadcast controller; every other
                // type shows the formatted program cover on the live controller. Both need a
                // loaded program bean.
                String str_pro = (String) msg.obj;
                if (mGalnefenLiveController != null &&
                        mBiz.getProgramBean() != null) {
                    if(mBiz.getProgramBean().getChannelType() == 5) {
                        String channelIcon = mBiz.getProgramBean().getChannelIcon();
                        broadcastController.setIvStagePhoto(channelIcon);
                    } else {
                        mGalnefenLiveController.setIvStagePhoto(StringHelper.formatPlayerCoverUrl(str_pro));
                    }
                }
                break;
            case 4104:
                // Message 4104 stops playback with the ended hint and marks the stop in the biz as
                // manual.
                livingStop();
                mBiz.setLiveManualStopStatus();
                break;
                //直播活动状态提示
            case 4101:
            // msg.obj carries a string resource id. -1 shows nothing, and any other id is shown on
            // the controller that matches the channel type.
            int resId = (Integer)msg.obj;
            StatusPlayerController controller = mBiz.isBroadcastChannel() ? broadcastController : mGalnefenLiveController;
            if(resId != -1) {
                controller.showStatusHint(getString(resId));
            }
                break;
            //隐藏连线按钮
            case 4114:
                // Message 4114 hides the call-in button on the live controller.
                if (mGalnefenLiveController != null && mBiz != null) {
                    mGalnefenLiveController.setCallBtnVisibility(false);
                }
                break;
            //桌垫播放状态
            case BizLiveDetailAct.MSG_START_PLAY_GASKET:
                // Gasket state 1 shows the gasket image. States 2 and 3 reset gasket URL
                // switching. Any other state is ignored.
                int gasketState = (Integer) msg.obj;
                if (gasketState == 1) {
                    mBiz.showGasketImage();
                } else if (gasketState == 2 || gasketState == 3) {
                    mBiz.resetSwitchPlayGasketUrl();
                }
                break;
            //桌垫播放结束后恢复直播播放
            case BizLiveDetailAct.MSG_END_PLAY_GASKET:
                KLog.d("gasket: end playgasket" + videoUrl);
                // When a valid gasket ends, its type decides what to undo: an image gasket is
                // removed, while a video gasket gets multi-rate mode and full-screen exit back.
                // The gasket is then marked invalid, its check removed, and the live URL restarted
                // if one exists. The next gasket delay is set whether or not a gasket was valid.
                if(mBiz.isGasketIsValid()) {
                    if(mBiz.isImageGasketType()) {
                        mGalnefenLiveController.removeImageGasket();
                    }else if(mBiz.isLiveOrVideoeGasketType()) {
                        mGalnefenLiveController.setMultiRateMode(mBiz.isDefinitionPattern());
                        mGalnefenVideoView.setAllowExitFullScreen(true);
                    }
                    mBiz.setGasketIsValid(false);
                    mBiz.removeGasketCheck();
                    if(!TextUtils.isEmpty(videoUrl)) {
                        timeShiftCheck();
                        mGalnefenVideoView.release();
                        mGalnefenVideoView.setUrl(videoUrl);
                        mGalnefenVideoView.start();
                    }
                }
                mBiz.setPlayGasketDelay();
                break;
            case BizLiveDetailAct.SHOW_GASKET_IMAGE:
                // The bundle carries the image list under "gasketImageList" and the display
                // interval under "timeInterval". Time-shift handling on the controller is adjusted
                // while images are showing.
                Bundle bundle = (Bundle)msg.obj;
                KLog.d("gasket:show imageList");
                ArrayList<String> imageGasketLists = bundle.getStringArrayList("gasketImageList");
                int showTime = bundle.getInt("timeInterval");
                mGalnefenLiveController.showImageGasketList(imageGasketLists,showTime);
                mGalnefenLiveController.handleTimeShiftWhenGasket();
                break;
            case BizLiveDetailAct.SWITCH_GASKET_PLAYURL:
                // Before a gasket URL plays, multi-definition selection is turned off and leaving
                // full screen is blocked. MSG_END_PLAY_GASKET and MSG_CLEAR_GASKET restore both.
                KLog.d("gasket:playurl first switch gasket playurl" + (String)msg.obj);
                //播放桌垫前禁止多清晰度的选择回调
                mGalnefenLiveController.setMultiRateMode(false);
                mGalnefenLiveController.handleTimeShiftWhenGasket();
                //禁止视频回到原生全屏模式
                mGalnefenVideoView.setAllowExitFullScreen(false);
                mGalnefenVideoView.release();
                mGalnefenVideoView.setUrl((String)msg.obj);
                mGalnefenVideoView.start();
                break;
            case BizLiveDetailAct.MSG_CLEAR_GASKET:
                // Clearing undoes the same type-specific changes as the gasket's end, but it does
                // not restart the live URL.
                if(mBiz.isImageGasketType()) {
                    mGalnefenLiveController.removeImageGasket();
                }else if(mBiz.isLiveOrVideoeGasketType()) {
                    mGalnefenLiveController.setMultiRateMode(mBiz.isDefinitionPattern());
                    mGalnefenVideoView.setAllowExitFullScreen(true);
                }
                mBiz.removeAllGasket();
                break;
            case BizLiveDetailAct.MSG_SET_DEFINITION:
                // Multi-rate mode always follows the biz. In definition mode, msg.obj is the
                // selected index, and an empty or null definition list leaves the player's
                // definitions unchanged.
                boolean kindPattern = mBiz.isDefinitionPattern();
                LinkedHashMap<String, String> definitionList = mBiz.getTransUrlsList();
                mGalnefenLiveController.setMultiRateMode(kindPattern);
                if(kindPattern) {
                    int index = (Integer)msg.obj;
                    if(definitionList != null && definitionList.size() > 0) {
                        mGalnefenVideoView.setDefinitionVideos(definitionList);
                        mGalnefenLiveController.setMultiRateDateAndSelect(index);
                    }
                }
                break;
            case BizLiveDetailAct.MSG_ACITON_PRAISE:
                // Praise is shown only when comments are enabled (flag 1) and the program has a
                // topic id. With no program bean the view is left as it is.
                boolean isPraiseShow = false;
                if (mBiz.getProgramBean() != null){
                    if(mBiz.getProgramBean().getCommentFlag() == 1&& !TextUtils.isEmpty(mBiz.getProgramBean().getTopicid())) {
                        isPraiseShow = true;
                    }
                    mLiveAcionView.showPraiseView(isPraiseShow);/*Comment/Topic 是否存在*/
                }
                break;
            case BizLiveDetailAct.MSG_ACITON_COMMENTS:
                if (mBiz.getProgramBean() != null ){
                    // Comments are shown whenever the program has a non-empty id.
                    mLiveAcionView.showCommentsView(!TextUtils.isEmpty(mBiz.getProgramBean().getId()));
                }
                break;
            case BizLiveDetailAct.MSG_AD_TIMEDELTAMS:
                if (mBizAdPlayHelper != null) {
                    // The ad helper receives the time offset as the string the biz posted.
                    mBizAdPlayHelper.setTimeDeltaMs((String) msg.obj);
                }
                break;
                //播放菜单列表
            case BizLiveDetailAct.MSG_PROGRAM_MENU:
                // After the tabs are built, a video id passed in is played once and then cleared,
                // so later menu reloads do not replay it.
                showMenuList();
                if (!TextUtils.isEmpty(mBiz.getVedioId())) {  //通过vedioId播放某个视频
                    mBiz.updateProgramVideoUIByMiniplayer(mBiz.getVedioId());
                    mBiz.setVedioId("");
                }
                break;

            case BizLiveDetailAct.MSG_RESET_PROGRAM_MENU:
                // Rebuilds the tabs only when an adapter already exists and the program has menus.
                resetMenuList();
                break;
            case BizLiveDetailAct.MSG_NOTICE_ADDHEART:
                // The new heart count reaches both the action view (narrowed to int) and the chat
                // menu's love item.
                LiveAcionView mLiveRewardInfoView = null;
                H5AddHeartBean bean = (H5AddHeartBean) msg.obj;
                if(mLiveAcionView != null){
                    mLiveRewardInfoView = mLiveAcionView;
                    mLiveRewardInfoView.updateLoveCount((int)bean.getCount());
                }
                updateLoveCount(bean.getCount());
                break;
            case BizLiveDetailAct.MSG_RELEASE_IPLAYER:
                playerRelease();
                break;

            case BizLiveDetailAct.MSG_RESET_TOPIC:
                if (meunAdapter != null && mBiz.getProgramBean() != null) {
                    // Points the adapter's topic and live-hall pages at the current program's
                    // topic.
                    meunAdapter.resetTopic(mBiz.getProgramBean().getTopicid(), mBiz.getProgramBean().getProgramName(),mBiz.getProgramBean().getViewCount(),mBiz.getProgramBean().getHeartCount());
                    meunAdapter.resetLiveHall(mBiz.getProgramBean().getTopicid());
                }
                break;

            case BizLiveDetailAct.SHOW_PROGRAM_TITLE:
                showProgramTitle((String) msg.obj);
                break;

            case BizLiveDetailAct.MSG_CHANNELINFO_SHOW:
                setChannelInfo();
                setOnlineInfo();
                break;

            case BizLiveDetailAct.MSG_UPDATE_SUBSCRIPT:
                // Counts arrive in the message's data bundle under "subState" and "subCnt", not in
                // msg.obj.
                Bundle bundle1 = msg.getData();
                updateSubscribeView(bundle1.getInt("subState"), bundle1.getInt("subCnt"));
                break;

            case BizLiveDetailAct.MSG_CHANNNELINFO_DISMISS:
                dismissChannelInfo();
                break;

            case BizLiveDetailAct.MSG_UPDATE_PRAISE:
                Bundle bundle2 = msg.getData();
                updatePraiseCount(bundle2.getInt("praiseFlag"),bundle2.getLong("count"));
                break;

            case BizLiveDetailAct.MSG_INVIDPROGRAM_FINISH:
                onBackPressed();
                break;

            case BizLiveDetailAct.MSG_LIVE_UNSTART:
                KLog.d("unstart");
                // Shows the countdown from the program's current and start times. This branch
                // assumes the program bean is loaded.
                showAppointMentTime(mBiz.getProgramBean().getCurrTime(), mBiz.getProgramBean().getStartTime());
                break;

            case BizLiveDetailAct.MSG_UPDATE_BOOK:
                // The countdown is refreshed only for a program whose status is 1.
                if(mBiz != null && mBiz.getProgramBean() != null
                    && 1 == mBiz.getProgramBean().getStatus()) {
                    KLog.d("update");
                    showAppointMentTime(mBiz.getProgramBean().getCurrTime(), mBiz.getProgramBean().getStartTime());
                }
                break;

            case BizLiveDetailAct.MSG_CATEYE_VEDIOTITLE:
                String vedioName = (String) msg.obj;
                showVedioNameTitle(vedioName);
                break;

            case BizLiveDetailAct.MSG_PROGRAMLIVEVEDIO_UPDATE_MINIPLAYER:
                // The same adapter method is called with a program id here and with a whole bean
                // in MSG_PROGRAMLIVEVEDIO_SWITCH.
                String programid = (String) msg.obj;
                if (meunAdapter != null) {
                    meunAdapter.switchProgramLiveVedio(programid);
                }
                break;

            case BizAdPlayHelper.MSG_AD_SHARE:
                KLog.d("AD_SHARE_CLICK");
                if (mBiz != null) {
                    showShareDialog(mBiz.getShareDataBean());
                }
                break;

            case BizAdPlayHelper.MSG_AD_BACK:
                onBackPressed();
                break;
            case BizLiveDetailAct.MSG_PROGRAMLIVEVEDIO_SWITCH:
                ProgramLiveVideoBean liveVideoBean = (ProgramLiveVideoBean) msg.obj;
                if (meunAdapter != null) {
                    meunAdapter.switchProgramLiveVedio(liveVideoBean);
                }
                break;
            case BizLiveDetailAct.MSG_ONLY_COVER:
                // Puts the live controller into preview mode, the same mode the appointment
                // countdown uses.
                mGalnefenLiveController.setLivePreviewMode(true);
                break;
            //切回直播地址和直播控制器
            case BizAdPlayHelper.MSG_AD_SKIP_SUCCESS:
                // After an ad skip, the player stops, loads the live URL and gets the live
                // controller back.
                mGalnefenVideoView.stop(false);
                mGalnefenVideoView.setUrl(videoUrl);
                mGalnefenVideoView.setVideoController(mGalnefenLiveController);
                break;
        }
    }

    /**
     * 获取播放地址的缩略控件集合
     */
    private void getVideoThm() {
        // Requests thumbnails for the current play URL asynchronously. The live controller
        // receives them only when the request succeeds.
        BizGetImageThum.getInstance().requestVideoThumbnailData(mBiz.getPlayUrl(), new BizGetImageThum.RequestThumSuccessCallBack() {
            @Override
            public void onSuccess(VideoThumBean thumBean) {
                mGalnefenLiveController.setPreViewData(thumBean);
            }
        });
    }
    /**
     * 时移检查
     */
    private void timeShiftCheck() {
        // Time shift is configured only on the controller that matches the channel type. When
        // supported, it uses the biz's time-shift URL and the program's start and end times, so it
        // needs a loaded program bean.
        if(mBiz.isSupportTimeShift()) {
            if(mBiz.isBroadcastChannel()) {
                broadcastController.supportTimeShift(true);
                broadcastController.setTimeShiftParams(mBiz.getTimeShiftUrl(),mBiz.getProgramBean().getStartTime(),mBiz.getProgramBean().getEndTime());
            }else {
                mGalnefenLiveController.supportTimeShift(true);
                mGalnefenLiveController.setTimeShiftParams(mBiz.getTimeShiftUrl(),mBiz.getProgramBean().getStartTime(),mBiz.getProgramBean().getEndTime());
            }
        }else {
            if(mBiz.isBroadcastChannel()) {
                broadcastController.supportTimeShift(false);
            }else {
                mGalnefenLiveController.supportTimeShift(false);
            }
        }
    }

    /**
     * 显示弹窗广告
     */
    private void showPopAdById() {
        // The pop-up ad is requested only when a program is loaded and its relatedAdsFlag is 1.
        if (mBiz == null || mBiz.getProgramBean() == null) return;
        if (mBiz.getProgramBean().getRelatedAdsFlag() == 1) {
            getAdDataById(mBiz.getProgramBean().getId());
        }
    }

    /**
     * 连线
     */
    private void makeCall(){
        // Calling in needs both a connection and a login. The biz then requests the interactive
        // number.
        if(!NetWorkUtil.isNetworkConnected(LiveDetailActivity.this)) {
            showToast(getBaseContext().getString(R.string.http_network_error));
            return;
        }
        if(!GotoActivityHelper.checkLogin(LiveDetailActivity.this)) {
            KLog.d("还未登录，不能连线");
            return;
        }
        mBiz.getInteractiveNumber();
        UserData.getInstance().getValueByKey("KEY_USER_NICKNAME","");
    }

    /**
     * 播放器停止
     */
    private void playerRelease() {
        // For audio channels, a playing ad is skipped before the player is released.
        if(mBiz.isBroadcastChannel()) {
            AdController cur = mBizAdPlayHelper.getPlayingAdController();
            if(cur != null)
                cur.skipNext();
        }
        mGalnefenVideoView.release();
    }

    /**
     * 设置多清晰度数据（各清晰度均使用当前播放地址）
     */
    private void setMultiRateDate() {
        mGalnefenLiveController.setMultiRateMode(true);
        LinkedHashMap<String, String> definitionList = new LinkedHashMap<>();
        definitionList.put("标清", videoUrl);
        definitionList.put("高清", videoUrl);
        definitionList.put("超清", videoUrl);
        mGalnefenVideoView.setDefinitionVideos(definitionList);
    }

    /**
     * A state of 1 shows the subscribed icon and hides the title-bar subscribe icon and red dot.
     * Any other state shows them again. A negative count hides the count text; zero and above show
     * the formatted count with the subscribe suffix.
     */
    private void updateSubscribeView(int subState, int subCnt) {
        if (1 == subState) { //当前频道已订阅
            mSubcriBtn.setImageResource(R.drawable.subscribed_nor);
            cateyeSubrcIv.setVisibility(View.GONE);
            cateyeredpoint.setVisibility(View.GONE);
        } else {
            mSubcriBtn.setImageResource(R.drawable.subscribe_nor);
            cateyeredpoint.setVisibility(View.VISIBLE);
            cateyeSubrcIv.setVisibility(View.VISIBLE);
            cateyeSubrcIv.setImageResource(R.drawable.channel_subscription_nor);
        }
        if (subCnt >= 0) {
            mSubcriNumbTv.setVisibility(View.VISIBLE);
            mSubcriNumbTv.setText(StringHelper.getUIFormatCount(subCnt) + "订阅");
        } else {
            mSubcriNumbTv.setVisibility(View.GONE);
        }
    }

    /**
     * The channel name and subscribe button are shown, but the count stays hidden here until
     * MSG_UPDATE_SUBSCRIPT calls updateSubscribeView.
     */
    private void setChannelInfo() {
        if (mBiz.getProgramBean() != null) {
            mChannelInfoLayout.setVisibility(View.VISIBLE);
            mChannelInfoLayout.setClickable(true);
            mChannelNameTv.setText(mBiz.getProgramBean().getChannelName());

            mSubcriNumbTv.setVisibility(View.GONE);

            mSubcriBtn.setVisibility(View.VISIBLE);
            if (1 == mBiz.getChannelSubscriptFlag()) {
                mSubcriBtn.setImageResource(R.drawable.subscribed_nor);
            } else {
                mSubcriBtn.setImageResource(R.drawable.subscribe_nor);
            }
        }
    }

    private void setOnlineInfo() {
        mOnlineNumTv.setVisibility(View.VISIBLE);
        if (mBiz == null || mBiz.getProgramBean() == null) {
            mOnlineNumTv.setVisibility(View.GONE);
            return;
        }
        // One is added to the stored view count before formatting, so a stored 99 displays as the
        // formatted 100. A negative count hides the text.
        if (mBiz.getProgramBean().getViewCount() >= 0) {
            mOnlineNumTv.setVisibility(View.VISIBLE);
            mOnlineNumTv.setText(StringHelper.getUIFormatCount(mBiz.getProgramBean().getViewCount() + 1) + "看过");
            cateyeViewCnt.setText(StringHelper.getUIFormatCount(mBiz.getProgramBean().getViewCount() + 1));
        } else {
            mOnlineNumTv.setVisibility(View.GONE);
        }
    }

    private void dismissChannelInfo() {
        if (mChannelInfoAni == null) {
            // The distances are read from getRight() on the first call only. A panel with its
            // right edge at 600 px slides from 0 to -600 over 400 ms. At the end it is hidden and
            // its translation reset to 0, so the next showing starts in place.
            float tran_x = -mChannelInfoLayout.getRight();
            KLog.d("tran_x: " + tran_x);
            mChannelInfoAni = ObjectAnimator.ofFloat(mChannelInfoLayout, "translationX", 0, tran_x);
            mChannelInfoAni.setDuration(400L);
            mChannelInfoAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mChannelInfoLayout.setVisibility(View.GONE);
                    mChannelInfoLayout.setTranslationX(0);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (mCatEyeTitleInfoAni == null) {
            float tran_x = -cateyetitleInfoLayout.getRight();
            KLog.d("tran_x: " + tran_x);
            // The title info row slides the opposite way, from minus its right edge to 0 over 500
            // ms, and is made visible as the animation starts.
            mCatEyeTitleInfoAni = ObjectAnimator.ofFloat(cateyetitleInfoLayout, "translationX", tran_x, 0);
            mCatEyeTitleInfoAni.setDuration(500L);
            mCatEyeTitleInfoAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cateyetitleInfoLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (mCatEyeSubcriAni == null) {
            mCatEyeSubcriAni = ObjectAnimator.ofFloat(cateyeSubrcIv, "rotation", 0, 360);
            mCatEyeSubcriAni.setDuration(300);
            // A repeat count of 1 plays the spin twice, two turns of 300 ms each, about 600 ms in
            // all.
            mCatEyeSubcriAni.setRepeatCount(1);
            mCatEyeSubcriAni.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        if (mChannelAniSet == null) {
            mChannelAniSet = new AnimatorSet();
            mChannelAniSet.playTogether(mChannelInfoAni, mCatEyeTitleInfoAni, mCatEyeSubcriAni);
        }
        // A running set is cancelled before restarting, so repeated dismiss messages restart the
        // sequence instead of overlapping it.
        if (mChannelAniSet.isRunning()) {
            mChannelAniSet.cancel();
        }
        mChannelAniSet.start();
    }

    private void updateCatEyeHeadViewBg() {
        KLog.d();
        if (cateyeheadviewLayout.getVisibility() == View.VISIBLE) {
            showCatEyeHeadViewBg();
        }
    }

    private boolean isPlayerPlaying() {
        return mGalnefenVideoView.isPlaying();
    }

    private void showCatEyeHeadViewBg() {
        // The blurred background loads only when the image view is empty, which is why resetView
        // and the success handler clear it. Audio channels use the bundled radio image and others
        // use the biz's default cover. The loaded bitmap is blurred and set through blurBmp.
        if (cateyeHeadviewBgIv.getDrawable() == null) { //先显示模糊背景
            int width = CommonUtil.getDeviceSize(this).x;
            float paddingDp = 77.0F;
            int height = CommonUtil.dp2px(this, paddingDp);
            RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA);

            if (mBiz.isBroadcastChannel()) {
                Glide.with(LiveDetailActivity.this).asBitmap()
                        .load(R.drawable.bg_radio)
                        .apply(options)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            // Returning false leaves Glide's normal handling in place. The view is
                            // set only through blurBmp, since submit() has no view target.
                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                blurBmp(resource, cateyeHeadviewBgIv);
                                return false;
                            }
                        }).submit();
            } else {
                final String coverUrl = mBiz.getDefaultCoverUrl();
                Glide.with(LiveDetailActivity.this).asBitmap()
                        .load(coverUrl)
                        .apply(options)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                blurBmp(resource, cateyeHeadviewBgIv);
                                return false;
                            }
                        }).submit();
            }
        }

        KLog.d("playing:" + isPlayerPlaying());
        // While the player is playing, the animated audio GIF is shown. Otherwise a static frame
        // is shown, so the header reflects the playback state when it is drawn.
        if (isPlayerPlaying()) {
            try {
                RequestOptions options = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.DATA);
                Glide.with(LiveDetailActivity.this).asGif()
                        .load(R.drawable.audio_animation)
                        .apply(options)
                        .into(cateyeHeadViewAniIv);
            }catch (Exception e){
                KLog.e("Exception", e);
            }
        } else {
            cateyeHeadViewAniIv.setImageResource(R.drawable.audio_gif_playing1);
        }
    }

    private void blurBmp(Bitmap bitmap, final ImageView iv) {
        long startTime = System.currentTimeMillis();
        // Blurs with radius 20. The drawable is posted through runOnUiThread, so the image view is
        // updated on the UI thread whichever thread delivers the bitmap. The logged time covers
        // only the blur.
        final Bitmap blurBmp = FastBlur.doBlur(bitmap, 20, true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv.setImageDrawable(new BitmapDrawable(getResources(), blurBmp));
            }
        });
        KLog.d("blur time:" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 直播已结束
     */
    private void livingStop() {
        KLog.d();
        if (mGalnefenVideoView != null) {
            // Any playing ad is skipped before release, then the ended hint is shown and the biz's
            // status and gasket checks are stopped.
            AdController playingAdController = mBizAdPlayHelper.getPlayingAdController();
            if(playingAdController != null)
                playingAdController.skipNext();

            mGalnefenVideoView.release();
            mGalnefenLiveController.showStatusHint("直播已结束");
            removeStatusCheck();
        }
    }

    private void removeStatusCheck() {
        // Removes both the status check and the gasket check, so neither posts messages after the
        // live stream has stopped or the screen is destroyed.
        if(mBiz != null) {
            mBiz.removeStatusCheck();
            mBiz.removeGasketCheck();
        }
    }

    private void showAllline() {
        //初始化连线选择播放框
        if(mAlllinePopupWindow == null) {
            // The popup is built once per program. Picking a line dismisses it, switches the biz
            // to that line and marks the chosen video id. It is 250 dp wide, full height, and
            // anchored at the right of the live controller.
            LayoutInflater mLayoutInflater = getLayoutInflater();
            View mAlllineContentView = mLayoutInflater.inflate(R.layout.layout_allline, null);
            ListView mAlllineListView = (ListView)mAlllineContentView.findViewById(R.id.allline_lv);
            mAlllineAdapter = new AllLineAdapter(LiveDetailActivity.this);
            mAlllineAdapter.setCallback(new AllLineAdapter.onAllLineCallback() {
                // 连线选择播放
                @Override
                public void onLiveVideoClick(int position, ProgramLiveVideoBean programLiveVideoBean) {
                    mAlllinePopupWindow.dismiss();
                    if (mBiz !=null){
                        mBiz.switchAlllineBean(programLiveVideoBean);
                    }
                    mAlllineAdapter.programVedioIdSwitch(programLiveVideoBean.getProgramVideoId());
                }
            });
            mAlllineAdapter.setData(mBiz.getProgramBean().getVideoList());
            mAlllineListView.setAdapter(mAlllineAdapter);
            int width = CommonUtil.dp2px(LiveDetailActivity.this,250);
            mAlllinePopupWindow = new PopupWindow(mAlllineContentView,width ,WindowManager.LayoutParams.MATCH_PARENT);
            mAlllinePopupWindow.setAnimationStyle(R.style.AnimationRightFade);
            mAlllinePopupWindow.setTouchable(true);
            mAlllinePopupWindow.setOutsideTouchable(true);
            mAlllinePopupWindow.setFocusable(true);/*设置可以获取到手机的焦点*/
            mAlllinePopupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Each time it opens, the popup highlights the video id currently playing and hides the
        // controller overlay.
        mAlllineAdapter.programVedioIdSwitch(mBiz.getCurrnetProgramVedioId());
        mAlllinePopupWindow.showAtLocation(mGalnefenLiveController,Gravity.RIGHT,0,0);
        if(mGalnefenLiveController != null) {
            mGalnefenLiveController.hide();
        }

    }

    /**
     * 弹幕设置框初始化
     */
    private void showDanMuSetDialog() {
        // A new settings window is created on each call. Every slider value is passed straight to
        // the matching danmu setter on the live controller.
        DanMuNormalSettingPopWindow danmuSetting = new DanMuNormalSettingPopWindow(this, new DanMuNormalSettingPopWindow.OnDanMuSettingListener() {
            @Override
            public void onAlpha(int alpha) {
                if (mGalnefenLiveController != null) {
                    mGalnefenLiveController.setDanMuAlpha(alpha);
                }
            }

            @Override
            public void onTxtSize(int sizeLevel) {
                if (mGalnefenLiveController != null) {
                    mGalnefenLiveController.setDanMuTxtScale(sizeLevel);
                }
            }

            @Override
            public void onColNum(int sizeLevel) {
                if (mGalnefenLiveController != null) {
                    mGalnefenLiveController.setDanMuColnum(sizeLevel);
                }
            }

            @Override
            public void onSpeed(int speedLevel) {
                if (mGalnefenLiveController != null) {
                    mGalnefenLiveController.setDanMuSpeed(speedLevel);
                }
            }

            @Override
            public void onTxtLocation(int locaitonLevel) {
                if (mGalnefenLiveController != null) {
                    mGalnefenLiveController.setDanMuLocation(locaitonLevel);
                }
            }
        });
        danmuSetting.showAtLocation(mGalnefenLiveController, Gravity.END, 0, 0);
        if(mGalnefenLiveController != null) {
            mGalnefenLiveController.hide();
        }
    }

    private boolean isAlllineType() {
        // Multi-line mode needs a loaded program whose liveType is 3.
        return mBiz != null && mBiz.getProgramBean() != null && mBiz.getProgramBean().getLiveType() == 3;
    }

    @Override
    public BaseVideoView getViewController() {
        // Returns the player only while it is visible. When the header is folded it returns null.
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == View.VISIBLE){
            return mGalnefenVideoView;
        }
        return null;
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        return mChannelNoticeBanner;
    }

    @Override
    protected void setNoticeBannerInfo() {
        if (mBiz.getProgramBean() != null) {
            mChannelNoticeBanner.setChannelId(mBiz.getProgramBean().getChannelId());
            mChannelNoticeBanner.setChannelName(mBiz.getProgramBean().getChannelName());
        }
    }

    @Override
    protected String getChannelName() {
        if (mBiz != null) {
            return mBiz.getChannelName();
        }
        return null;
    }

    private void clearTabs() {
        if(meunAdapter != null) {
            // Clears the adapter's fragments and resets the tab selection. The loading state calls
            // this before a new program's tabs are built.
            meunAdapter.clearAllFragment();
        }
        if(mCatEyeTabLayout != null) {
            mCatEyeTabLayout.resetCurrentTab();
        }
    }

    private void resetMenuList() {
        // Unlike showMenuList, an empty menu list here returns without a toast, and nothing is
        // rebuilt until an adapter exists.
        if (mBiz.getProgramBean() == null
                || mBiz.getProgramBean().getMenus() == null
                || mBiz.getProgramBean().getMenus().size() <= 0) {
            return;
        }
        if (meunAdapter != null) {
            clearTabs();
            showMenuList();
        }
    }

    private void showMenuList() {
        KLog.d();
        if (mBiz.getProgramBean() == null
                || mBiz.getProgramBean().getMenus() == null
                || mBiz.getProgramBean().getMenus().size() <= 0) {
            showToast("该节目没有菜单数据");
            return;
        }
        List<ProgramMenuBean> listChannel = mBiz.getProgramBean().getMenus();
        // A new adapter is built for each call. The offscreen limit equals the tab count, so with
        // 4 menus all 4 pages stay alive while moving between tabs.
        meunAdapter = new LiveDetailAdapter(getSupportFragmentManager());
        meunAdapter.setProgramBean(mBiz.getProgramBean());
        meunAdapter.setData(listChannel);
        meunAdapter.setBaseHandler(mHandler);
        meunAdapter.setInitBottomMenuCallBack(initBottomMenuCallBack);
        if(listChannel != null && listChannel.size() > 0) {
            viewPager.setOffscreenPageLimit(listChannel.size());
        }
        viewPager.setAdapter(meunAdapter);
        //绑定滑动切换
        mCatEyeTabLayout.setViewPager(viewPager);
    }

    private void changeLoveLayoutParam(boolean isNormal) {
        RelativeLayout.LayoutParams param_loved = (RelativeLayout.LayoutParams) mLoveLayout.getLayoutParams();
        if (isNormal) {
            param_loved.width = getResources().getDimensionPixelOffset(R.dimen.love_layout_big_width);
        } else {
            param_loved.width = getResources().getDimensionPixelOffset(R.dimen.love_layout_small_width);
        }
        KLog.d("loveLayout width is " + param_loved.width);
        mLoveLayout.setLayoutParams(param_loved);
    }

    //------------------------ChatActionViewNewVersion------------end

    private View getTabView(String title, int img) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.item_livedetail_tabtextview, null);
        TextView textView = (TextView) tabView.findViewById(R.id.tabtextview_tv);
        textView.setText(title);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.tabtextview_iv);
        imageView.setImageResource(img);
        return tabView;
    }

    /**
     * 配置改变时调用
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The ad helper adjusts to the new configuration first, then the love layout moves to the
        // parent that matches full screen or normal mode.
        mBizAdPlayHelper.onConfigurationChanged();
        updateLoveView();
    }

    private void updateLoveView() {
        boolean isPortrait = !mGalnefenVideoView.isFullScreen();
        startAutomaticLove(isPortrait);
        // The layout is removed from both candidate parents before being added to one, so it never
        // has two parents at once. The casts that follow match the type of the parent it was just
        // added to.
        mRootView.removeView(mLoveLayout);
        mRlDetailLive.removeView(mLoveLayout);
        // In full screen it goes to the root FrameLayout at bottom-right by gravity. Otherwise it
        // goes back to the detail RelativeLayout, aligned to the parent's bottom and right.
        if (!isPortrait) {
            mRootView.addView(mLoveLayout);
            FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mLoveLayout.getLayoutParams();
            fl.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            mLoveLayout.setLayoutParams(fl);
        }else {
            mRlDetailLive.addView(mLoveLayout);
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mLoveLayout.getLayoutParams();
            rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mLoveLayout.setLayoutParams(rl);
        }
    }

    /**
     * 当前屏幕是否横屏
     * @return 横屏返回true,竖屏返回false
     */
    private boolean isScreenLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 打赏页面
     */
    private void showPayViewDialog(String type){
        KLog.d();
        if(mBiz != null) {
            // Opens the pay dialog with the program's channel id, program id and type "2". This
            // needs a loaded program bean.
            PayConfig paycForH5 = new PayConfig(mBiz.getProgramBean().getChannelId(),mBiz.getProgramBean().getId(),"2");
            PayDialogBuilder mPayDialogBuilder = new PayDialogBuilder(this,paycForH5);
            mPayDialogBuilder.showPayDialog();
        }
    }

    private void showProgramTitle(String title) {
        // The title goes to whichever controller matches the channel type and always to the folded
        // header.
        if(mBiz.isBroadcastChannel()) {
            if(broadcastController != null) {
                broadcastController.setTitle(title);
            }
        }else {
            if (mGalnefenLiveController != null) {
                mGalnefenLiveController.setTitle(title);
            }
        }
        cateyeHeadviewTitle.setText(title);
    }
    private void showVedioNameTitle(String vedioName) {
        cateyeHeadviewVedioTitle.setVisibility(View.VISIBLE);
        // Shows the folded header's video line with the playing-now prefix.
        cateyeHeadviewVedioTitle.setText("正在播："+vedioName);
    }
    private void showCatEyeTitleView() {
        ImageView cateyeIconIv = (ImageView) cateyetitleLayout.findViewById(R.id.cateyetitle_icon);
        cateyeIconIv.setOnClickListener(this);
        ProgramBean bean = mBiz.getProgramBean();
        if(bean != null) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.cateye_title_logo_size);
            RequestOptions options = new RequestOptions().centerCrop()
                    .placeholder(R.drawable.channel_logo_default)
                    .error(R.drawable.channel_logo_default)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // The channel icon is requested resized to the logo dimension and loaded with the
            // application context. The default logo is shown while loading and on failure.
            String resizedWidthImgUrl = ImageProcessHelper.getResizedWidthImgUrl(bean.getChannelIcon(), dimensionPixelSize);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(resizedWidthImgUrl)
                    .apply(options)
                    .into(cateyeIconIv);
        }
    }

    private void initLiveTitleView(){
        // Makes the title row and tabs visible and loads the channel icon. This runs after each
        // successful program query.
        cateyetitleLayout.setVisibility(View.VISIBLE);
        mCatEyeTabLayout.setVisibility(View.VISIBLE);
        showCatEyeTitleView();
    }

    /** 显示预约倒计时 */
    private void showAppointMentTime(final String currtime, final String starttime) {
        // The countdown view is created once and attached as the preview view of the controller
        // that matches the channel type. When it finishes, the program is queried again, preview
        // mode is turned off, and the field is cleared so the next call creates a new view.
        KLog.d("curr: " + currtime + " starttime: " + starttime);
        if (mAppointmentView == null) {
            mAppointmentView = new AppointmentTipView(LiveDetailActivity.this, new AppointmentTipView.AppointmentCallback() {
                @Override
                public void onFinish() {
                    mBiz.resetProgramInfo();// 倒计时结束后，重新查询节目信息
                    if(mBiz.isBroadcastChannel()){
                        broadcastController.setLivePreviewMode(false);
                    } else {
                        mGalnefenLiveController.setLivePreviewMode(false);
                    }
                    mAppointmentView = null;
                }
            });
            if(mBiz.isBroadcastChannel()) {
                broadcastController.setLivePreviewMode(true);
                broadcastController.setLivePreviewView(mAppointmentView);
            } else {
                mGalnefenLiveController.setLivePreviewMode(true);
                mGalnefenLiveController.setLivePreviewView(mAppointmentView);
            }
        }
        // With no start time, the untimed booking view is shown. Otherwise the gap between the two
        // yyyyMMddHHmmss times is taken in seconds. A start 90 seconds ahead shows a 90-second
        // countdown, and a gap of zero or less shows nothing new.
        if (TextUtils.isEmpty(starttime)) {
            mAppointmentView.showAppointment_NoTime(mBiz.getLiveBookFlag(), mBiz.getProgramid());
        } else {
            int totalSecoundtime = DateUtil.getDiffSecTime(currtime, "yyyyMMddHHmmss", starttime, "yyyyMMddHHmmss");
            if (totalSecoundtime > 0) {
                mAppointmentView.showAppointmentTime_Second(mBiz.getLiveBookFlag(), totalSecoundtime, mBiz.getProgramid());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An audio channel with the app in the background keeps playing and shows a music
        // notification. In every other case the ad, the player and the gasket are paused until
        // onResume.
        if(mBiz.isBroadcastChannel() && AppLifecycle.APP_IN_BACKGROUND) {//音频在后台
            MusicNotify.playingNotify(mBiz.getProgramBean().getChannelName(),mBiz.getProgramBean().getProgramName());
        }else {
            mBizAdPlayHelper.adPause();
            mGalnefenVideoView.pause(false);
            mBiz.pauseGasket();
        }
    }

    @Override
    protected void onDestroy() {
        KLog.d();
        // Checks are stopped and image gaskets removed before the countdown view and the adapter's
        // fragments are released, so no posted message updates views being destroyed.
        removeStatusCheck();
        mGalnefenLiveController.removeImageGasket();
        if(mAppointmentView != null) {
            mAppointmentView.destoryView();
        }
        if(meunAdapter != null) {
            meunAdapter.clearAllFragmentByTagName();
        }
        endAutomaticLove();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KLog.d();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void updateViewAfterPaySuccess() {
        doPaySuccess();
    }

    @Override
    protected String getContentId() {
        // Reports the loaded program's id, or null before a program arrives.
        if (mBiz != null && mBiz.getProgramBean() != null) {
            return mBiz.getProgramBean().getId();
        }
        return null;
    }

    @Override
    protected void configContentInfo() {
        if (mBiz != null &&  mBiz.getProgramBean() != null) {
            ContentConfig.setContentId(mBiz.getProgramBean().getId());
            // The content type is fixed to "2" for this screen and set only when a program is
            // loaded.
            ContentConfig.setContentType("2");
        }
    }

    private void updateLoveCount(long count) {
        // Updated only after the adapter has built the chat menu. Until then the new count is
        // dropped.
        if (null != chatActionMenu) {
            chatActionMenu.updateItemNumber(R.drawable.topic_actionbar_love_selector, StringHelper.getUIFormatCount(count));
        }
    }

    //更新点赞数和选择状态
    private void updatePraiseCount(int praiseFlag,long count) {
        // A flag of 1 counts as praised. A count of zero or less clears the menu number instead of
        // showing 0, and the action view receives the raw values.
        boolean isPraised = praiseFlag == 1;
        if (null != chatActionMenu) {
            String praiseCount = count > 0 ? StringHelper.getUIFormatCount(count) : "";
            chatActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, praiseCount);
            chatActionMenu.updateItemSelectStatus(R.drawable.topic_actionbar_praise_selector, isPraised);
        }

        if(mLiveAcionView != null){
            mLiveAcionView.updatePraiseView(isPraised, count);
        }
    }

    private ArrayList<TopicActionMenuItem> initChatActionMenue() {
        ArrayList<TopicActionMenuItem> items = new ArrayList<>();
        // The red-packet item comes first and only when red packets are enabled, followed by
        // praise and then share. This order is the order the bar displays.
        if (BizRedPacket.isShowRedPacket()) {
            TopicActionMenuItem redPacketItem = new TopicActionMenuItem(R.drawable.topic_local_redpacket_selector,"");
            redPacketItem.setHasSelectFunc(true);
            redPacketItem.setSelected(false);
            items.add(redPacketItem);
        }
        // Initial praise text and selection come from the biz, using the same zero-count rule as
        // updatePraiseCount.
        String praiseCount = mBiz.getPraiseCount()>0?StringHelper.getUIFormatCount(mBiz.getPraiseCount()):"";
        boolean isPraised = mBiz.getPraiseFlag() == 1;
        TopicActionMenuItem praiseItem = new TopicActionMenuItem(R.drawable.topic_actionbar_praise_selector, praiseCount);
        praiseItem.setHasSelectFunc(true);
        praiseItem.setSelected(isPraised);
        items.add(praiseItem);
        items.add(new TopicActionMenuItem(R.drawable.topic_comment_share));
        return items;
    }
    private void doPaySuccess() {
        // Shared by pay success and red-packet send completion. It dismisses the send dialog if
        // one is open and drops the reference.
        showToast("支付成功");
        if(mRedDialog != null) {
            mRedDialog.dismiss();
            mRedDialog = null;
        }
    }

    /**
     * 红包显示配置
     */
    private void initRedPackCallBack() {
        TopicApp.getInstance().init(AppApplication.getApp());
        // Registered under the "redpacket_callback" key. Tapping a packet checks login, builds
        // mPacketBean from the packet info, and queries its state, which returns in onGetState.
        TopicApp.getInstance().registerCallback("redpacket_callback", new RedPacketCallback() {
            @Override
            public int getRedPacketState(String redPacketId) {
                return BizRedPacket.getRedPacketState(redPacketId);
            }

            @Override
            public String getCurrentUserId() {
                return UserData.getInstance().getUserId();
            }

            @Override
            public void onShowRedPacket(String redPacketInfo) {
                KLog.d("onShowRedPacket come in");
                if (!UserData.getInstance().isLogin()) {
                    GotoActivityHelper.gotoLoginActivity(LiveDetailActivity.this);
                    return;
                }
                // 根据回调的红包数据生成 RedPacketBean
                mPacketBean = BizRedPacket.creatRedPacketBean(redPacketInfo);
                //查询红包状态
                mBizGetPacket.getRedPacketState(LiveDetailActivity.this,mPacketBean);
            }
        });
    }

    @Override
    protected boolean isImmersionBarEnabled(){
        return false;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    /**
     * Pauses hall audio through the adapter before another player or viewer takes over.
     */
    private void pauseHallAudio() {
        if(meunAdapter != null) {
            meunAdapter.pauseHallAudio();
        }
    }

    /**
     * 通过视频地址，封面地址 播放直播间视频
     *
     * @param videoUrl 视频地址
     * @param coverUrl 封面图地址
     */
    private void playZBTVideo(String videoUrl, String coverUrl) {
        // The video and cover addresses travel to SimpleVideoPlayActivity as intent extras.
        Intent intent = new Intent(getBaseContext(), SimpleVideoPlayActivity.class);
        intent.putExtra("galnefen.video.url", videoUrl);
        intent.putExtra("galnefen.cover.imgurl", coverUrl);
        startActivity(intent);
    }

    /**
     * 切换直播节目的多清晰度
     */
    public void switchLiveVideo(ProgramLiveVideoBean programLiveVideoBean,int type,String channelId, String channelType, String programId, String programType) {
        // The biz chooses the play URL for the bean's definitions, and the switch itself is also
        // done by the biz.
        if(mBiz != null) {
            String playurl = mBiz.definitionPlayUrl(programLiveVideoBean);
            mBiz.switchLiveVideo(playurl,type,channelId,channelType,programId,programType);
        }
    }

    /**
     * 切换视频节目
     */
    public void switchProgramVideo(String programId) {
        // Switching to another video program goes through the biz's program refresh, not through a
        // new activity.
        if(mBiz != null) {
            mBiz.refreshProgromInfo(programId);
        }
    }


    /**
     * 接收弹幕信息
     *
     * @param message
     */
    public void onReceiverMsg(String message) {
        // Incoming danmu text goes to the live controller for display.
        if (mGalnefenLiveController != null) {
            mGalnefenLiveController.sendDanMu(message);
        }
    }

    /**
     * Sending a red packet finishes like a payment: a toast, then the send dialog is dismissed.
     */
    @Override
    public void onSendComplete() {
        doPaySuccess();
    }

    @Override
    public void onGetRule(RedPacketRuleBean bean) {
        KLog.d();
        // The new packet is tied to the program's channel, topic and id. No dialog opens until a
        // program is loaded.
        ProgramBean pro = mBiz.getProgramBean();
        if (pro != null) {
            mRedDialog = mBizSendPacket.showSendRedPacketDialog(bean, BizRedPacket.creatRedPacketBean(pro.getChannelId(), pro.getTopicid(), pro.getId()), getFragmentManager());
        }
    }

    @Override
    public void onGetState(int state, GetRedPacketBean touchRedId) {
        KLog.d();
        // State 8002 opens the history dialog for the touched packet. Every other state opens the
        // regular packet dialog with mPacketBean from the last tap.
        if (state == 8002) {
            mBizGetPacket.showRedPacketHisDialog(touchRedId, getFragmentManager());
        } else {
            mBizGetPacket.showRedPacketDialog(state, touchRedId, mPacketBean, getFragmentManager());
        }

    }
    @Override
    protected boolean liveEndCheck() {
        // The end-of-live check is answered by the biz.
        return mBiz.isLiveEnd();
    }

    /**
     * 收到聊天界面红包状态
     * @param redPacketBean
     */
    public void onEvent(RedPacketBean redPacketBean) {
        // Packet state changes from the chat screen reach the adapter by id and state.
        if(meunAdapter != null) {
            meunAdapter.sendRedPacketState(redPacketBean.getRedPacketId(),redPacketBean.getRedPacketState());
        }
    }

    public void onEvent(SendRedPacketEvent event) {
        // Creates the red-packet order. Completion comes back through onSendComplete.
        mBizSendPacket.creatRedPacketOrder(LiveDetailActivity.this, event);
    }

    @Override
    protected void liveEndNoticeBanner(boolean show) {
        // Shows or hides the banner with the live-ended interactive notice text.
        handleNoticeBanner(show, getResources().getString(R.string.live_end_interactive_notice));
    }

}
