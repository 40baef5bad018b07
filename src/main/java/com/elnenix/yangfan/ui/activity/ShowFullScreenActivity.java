/*
 * Plays one program full screen and wires its player controls to business helpers for subscribing,
 * praising, gifts, comments, danmu, calls and red packets. onCreate registers the red packet
 * callback, then builds the views and player controller, and only then creates the helpers,
 * because the business object is handed the video view. The business object posts results to
 * mHandler, and handleActMessage turns each message into a UI update, such as loading the play
 * URL, filling the controller or ending a live stream. videoUrl, chatFragment, mPacketBean and
 * mRedDialog are shared between these callbacks, so each is set in one step and read in a later
 * one.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.ListGalnefenVideoView;
import com.galnefen.player.widget.CountdownView;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.callback.RedPacketCallback;
import com.galnefen.topic.component.TopicDialogView;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.rtmp.TXVodPlayer;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelNoticeBanner;
import com.elnenix.yangfan.component.DanMuFullScreenSettingPopWindow;
import com.elnenix.yangfan.component.GiftView.BizGift;
import com.elnenix.yangfan.component.GiftView.GiftDialog;
import com.elnenix.yangfan.component.GiftView.GiftItemView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.event.CollectResultEvent;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.event.SendRedPacketEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.GiftPageBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.js.H5CommentBean;
import com.elnenix.yangfan.player.GalnefenShowFiledController;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketBean;
import com.elnenix.yangfan.redpacket.bean.RedPacketRuleBean;
import com.elnenix.yangfan.redpacket.biz.BizGetRedPacket;
import com.elnenix.yangfan.redpacket.biz.BizRedPacket;
import com.elnenix.yangfan.redpacket.biz.BizSendRedPacket;
import com.elnenix.yangfan.redpacket.widget.SendRedPacketDialog;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizShowFullScreenAct;
import com.elnenix.yangfan.userbehavior.ContentConfig;

/**
 * Serves as the listener for red packet rules, red packet state and send completion, so the
 * asynchronous red packet helpers report back through onGetRule, onGetState and onSendComplete.
 */
public class ShowFullScreenActivity extends BaseIPlayerActivity implements BizGetRedPacket.OnGetRedPacketStateListener,
        BizSendRedPacket.OnRedPacketRuleListener, BizSendRedPacket.SendRedPacketCompleteListener{
    private BizShowFullScreenAct mBiz;
    private ListGalnefenVideoView mGalnefenVideoView;
    private GalnefenShowFiledController mGalnefenShowFiledController;
    private BizControlDefaultPage mControlDefaultPage;
    /**
     * Holds the last URL received through SHOW_PROGRAM_PLAYURL. It stays empty until then, so the
     * player listener reports no play data before the first URL arrives.
     */
    private String videoUrl = "";
    private SendRedPacketDialog mRedDialog;

    /**
     * Stays null until a program with a topic id adds the chat fragment. Until then, comments and
     * red packet state updates are silently dropped.
     */
    private LiveChatTopicFragment chatFragment = null;

    private BizSendRedPacket mBizSendPacket;
    private BizGetRedPacket mBizGetPacket;
    /**
     * Holds the packet built in onShowRedPacket so that onGetState can pass the same packet to the
     * open dialog.
     */
    private RedPacketBean mPacketBean;

    private TopicDialogView mCommentDialogView;

    private GiftDialog mGiftDialog;
    private BizGift mBizGift;
    /**
     * Checks the user's credits before sending. If the gift page has not loaded, or the credits
     * are below the cost (for example 50 credits against an 80 credit gift), only a toast is
     * shown.
     */
    private GiftItemView.OnSendGiftListener MySendGiftListener = new GiftItemView.OnSendGiftListener() {
        @Override
        public void sendGift(String giftId, int credits, String giftName) {
            if(mBizGift.getGiftPageBean() != null &&
                    mBizGift.getGiftPageBean().getUserCredits() >= credits){
                // The receiver comes from the program's gift uid, and the credits left after the
                // send are reported to mySendGiftSuccessCallBack.
                mBizGift.sendGift(giftId, credits, mBiz.getProgramId(), mBiz.getProgramBean().getGiftUid(), mySendGiftSuccessCallBack);
            } else {
                showToast(R.string.gift_integral_not_enough);
            }
        }
    };

    /**
     * Pushes the remaining credits into the open gift dialog so the balance shown stays in step
     * after each gift. It does nothing if the dialog was dismissed.
     */
    private BizGift.OnSendGiftSuccessCallBack mySendGiftSuccessCallBack = new BizGift.OnSendGiftSuccessCallBack(){
        @Override
        public void sendGiftSuccess(int userCredits) {
            if(mGiftDialog != null){
                mGiftDialog.refreshUserCredits(userCredits);
            }
        }
    };

    //订阅结果事件
    public void onEventMainThread(ConcernResultEvent result) {
        KLog.d("Receive ConcernResultEvent");
        // Acts only when the event's channel equals the channel on screen. Results for other
        // channels are ignored, and concernFlag 1 means subscribed.
        if (mBiz != null && result != null && result.channelId.equals(mBiz.getChannelId())) {
            mGalnefenShowFiledController.updateSubscription(result.concernNum, result.concernFlag == 1);
            mBiz.setSubscribeInfo(result.concernFlag, result.concernNum);

        }
    }

    //收藏结果事件
    public void onEventMainThread(CollectResultEvent result) {
        KLog.d("Receive CollectResultEvent");
        // Compares the event's content id with the current program id, so collect results for
        // other programs leave this screen unchanged.
        if (mBiz != null && result != null && result.contentIds.equals(mBiz.getProgramId())) {
            mBiz.setCollectInfo(result.collectState);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initBiz, because initBiz passes mGalnefenVideoView to the
        // business object. The other order would give it a null view.
        setContentView(R.layout.activity_show_full_screen);
        initRedPacketCallBack();
        initView();
        initBiz();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KLog.d();
        // setIntent must come before initBiz, because initBiz reads getIntent(). Without it the
        // old program's extras would be loaded again.
        setIntent(intent);
        mGalnefenVideoView.release();//新的直播需释放播放器
        resetShowFullAct();
        // The helpers already exist at this point, so initBiz only re-reads the intent and
        // restarts loading on the same objects.
        initBiz();
    }

    private void resetShowFullAct(){
        mBiz.reset();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the animation started in onResume so it does not run while the activity is in the
        // background.
        mGalnefenVideoView.pause(false);
        mGalnefenShowFiledController.startAuLove(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBiz != null) {
            mBiz.onActivityResume();
        }
        // When the business object asks for a refresh on resume, the player is released instead of
        // resumed, so the stale stream is not continued.
        if (mBiz.isResumeRefresh()) {
            mGalnefenVideoView.release();
        } else {
            mGalnefenVideoView.resume();
        }
        mGalnefenShowFiledController.startAuLove(true);
    }


    /**
     * Each helper is created only on the first call. Repeated calls from onNewIntent keep the same
     * instances and their listeners, and only the intent data is loaded again.
     */
    private void initBiz() {
        KLog.d();
        if (mBizSendPacket == null){
            mBizSendPacket = new BizSendRedPacket();
            mBizSendPacket.setPacketRuleListener(this);
            mBizSendPacket.setSendRedPacketComplete(this);
        }

        if (mBizGetPacket == null){
            mBizGetPacket = new BizGetRedPacket();
            mBizGetPacket.setRedPacketStateListener(this);
        }

        if (mBizGift == null){
            mBizGift = new BizGift();
        }



        if (mBiz == null) {
            mBiz = new BizShowFullScreenAct(this, mHandler);
            mBiz.setGalnefenVideoView(mGalnefenVideoView);
        }
        mBiz.getIntentData(getIntent());
        // Starts loading the program. Results come back as messages to mHandler and are handled in
        // handleActMessage.
        mBiz.onActivityCreate();
    }

    private void initView() {
        setImmersionTitle(findViewById(R.id.title_place));
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePlayTopBackClick();
            }
        });
        mGalnefenVideoView = (ListGalnefenVideoView) findViewById(R.id.iv_player);
        mGalnefenShowFiledController = new GalnefenShowFiledController(this);
        mGalnefenVideoView.setVideoController(mGalnefenShowFiledController);
        mGalnefenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onPrepared() {
                // Reports only when the player's current URL is the one this activity set.
                // Playback of any other URL, and the state before the first URL, are not reported.
                if (!CommonUtil.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    mBiz.collectPlayUrl(mGalnefenVideoView.getPlayUrl());
                }
            }

            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onVideoPaused() {

            }

            @Override
            public void onInfo(TXVodPlayer player, int event, Bundle param) {

            }

            @Override
            public void onError(int status, int extra) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStopped() {
                if (!CommonUtil.isEmpty(videoUrl) && videoUrl.equals(mGalnefenVideoView.getPlayUrl())) {
                    // Play time is cast to int before it is reported with the URL.
                    mBiz.collectPlayDuration(mGalnefenVideoView.getPlayUrl(), (int) mGalnefenVideoView.getPlayTime());

                }
            }
        });
        mGalnefenShowFiledController.setPlayerState(10);
        mGalnefenShowFiledController.setOnGalnefenShowFiledListener(new GalnefenShowFiledController.OnGalnefenShowFiledListener() {
            @Override
            public boolean check() {
                // Tells the controller whether the business object exists.
                if (mBiz != null) {
                    return true;
                }
                return false;
            }

            @Override
            public void back() {
                handlePlayTopBackClick();
            }

            @Override
            public void clickName() {
                // Closes this player first and then opens the channel detail page for the current
                // channel id.
                handlePlayTopBackClick();
                GotoActivityHelper.gotoChannelDetailAcitivity(ShowFullScreenActivity.this, mBiz.getChannelId());
            }

            @Override
            public void book(boolean isBook) {
                // Maps the controller's toggle to the request code: 1 when booking, 2 when
                // cancelling.
                mBiz.requestSubscribeChannel(isBook ? 1 : 2);
            }

            @Override
            public void more() {
                mBiz.showShareDialog();
            }

            @Override
            public void sendMessage() {
                showSendCommentDialog(1);
            }

            @Override
            public void sendRedPacket() {
                KLog.d("sendRedPacket come in");

                // Sends a user who is not logged in to the login page. A commentFlag of 0 means
                // the program does not allow red packets; otherwise the rule is fetched and the
                // reply arrives in onGetRule.
                if (!UserData.getInstance().isLogin()){
                    GotoActivityHelper.gotoLoginActivity(ShowFullScreenActivity.this);
                    return;
                }
                if (mBiz.getCommentFlag() == 0) {
                    ToastUtil.showToast(getResources().getString(R.string.redpack_not_support));
                } else {
                    mBizSendPacket.getRedPacketRule(ShowFullScreenActivity.this);
                }
            }

            @Override
            public void pay() {
                mBiz.showPayViewDialog("reward");
            }

            @Override
            public boolean love() {
                // Returns whatever doLove reports, so the controller decides from that result how
                // to react to the tap.
                return mBiz.doLove(1);
            }

            @Override
            public void praise() {
                if(mBiz != null) {
                    mBiz.doPraiseOperate();
                }
            }

            @Override
            public void onDanmuSettingClick() {
                //点击弹幕设置按钮
                showDanMuSetDialog();
            }

            @Override
            public void makeCall() {
                // All three permissions are requested together. callLine runs only when they are
                // granted, and a denial does nothing.
                String[] REQUIRE_PERMISSION_LINE = {Manifest.permission.GET_ACCOUNTS,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA};
                PermissionManager.requestPermission(ShowFullScreenActivity.this, new PermissionManager.PermissionCallBack() {
                    @Override
                    public void onPositive() {
                        callLine();
                    }

                    @Override
                    public void onNegative() {

                    }
                }, REQUIRE_PERMISSION_LINE);
            }

            @Override
            public void showGift() {
                showGiftDialog();
            }
        });

        //话题聊天fragment初始化
        mGalnefenShowFiledController.setOnInitChatFragmentListener(new GalnefenShowFiledController.OnInitChatFragmentListener(){

            @Override
            public void initChatFragment(int id) {
                // A chat fragment is added only when the program has a topic id. Without one,
                // chatFragment stays null.
                String topicId = mBiz.getProgramBean().getTopicid();
                if (!TextUtils.isEmpty(topicId)) {//关注了话题
                    KLog.d("关注话题：" + topicId);
                    addChatFragment(id, topicId);
                }
            }
        });

        mControlDefaultPage = new BizControlDefaultPage(this, mGalnefenShowFiledController,
                findViewById(R.id.noDataView),
                findViewById(R.id.loadView),
                findViewById(R.id.errorView),
                (TextView) findViewById(R.id.error_msg),
                new View.OnClickListener() {
                    // The retry button shows the loading view again and restarts the same load
                    // that initBiz starts.
                    @Override
                    public void onClick(View v) {
                        mControlDefaultPage.showLoadingView();
                        mBiz.onActivityCreate();
                    }
                });
        // Loading is shown until MSG_QUERY_CHANNELDTAIL_SUCCESS or the error message replaces it.
        mControlDefaultPage.showLoadingView();
    }

    /**
     * 联线功能
     */
    private void callLine() {
        // A call line needs both a network connection and a login. Either check failing stops
        // before the business object is asked for the interactive number.
        if (!NetWorkUtil.isNetworkConnected(ShowFullScreenActivity.this)) {
            showToast(getBaseContext().getString(R.string.http_network_error));
            return;
        }
        if (!GotoActivityHelper.checkLogin(this)) {
            KLog.d("还未登录，不能连线");
            return;
        }

        mBiz.getInteractiveNumber();

        String userName = UserData.getInstance().getValueByKey("KEY_USER_NICKNAME", "");

    }


    private void showDanMuSetDialog() {
        // Each setting from the popup is passed straight to the player controller. The null checks
        // skip changes made after the controller is gone.
        DanMuFullScreenSettingPopWindow popWindow = new DanMuFullScreenSettingPopWindow(this, new DanMuFullScreenSettingPopWindow.OnDanMuSettingListener() {
            @Override
            public void onAlpha(int alpha) {
                if (mGalnefenShowFiledController != null) {
                    mGalnefenShowFiledController.setDanMuAlpha(alpha);
                }
            }

            @Override
            public void onTxtSize(int size) {
                if (mGalnefenShowFiledController != null) {
                    mGalnefenShowFiledController.setDanMuTxtScale(size);
                }
            }

            @Override
            public void onColNum(int col) {
                if (mGalnefenShowFiledController != null) {
                    mGalnefenShowFiledController.setDanMuColnum(col);
                }
            }

            @Override
            public void onSpeed(int speed) {
                if (mGalnefenShowFiledController != null) {
                    mGalnefenShowFiledController.setDanMuSpeed(speed);
                }
            }

            @Override
            public void onTxtLocation(int location) {
                if (mGalnefenShowFiledController != null) {
                    mGalnefenShowFiledController.setDanMuLocation(location);
                }
            }
        });
        // The popup is centred over the controller view.
        popWindow.showAtLocation(mGalnefenShowFiledController, Gravity.CENTER, 0, 0);
    }


    private void showGiftDialog(){
        //如果断网
        if(!NetWorkUtil.isNetworkConnected(ShowFullScreenActivity.this)){
            showToast(getBaseContext().getString(R.string.http_network_error));
            return;
        }


        if(!GotoActivityHelper.checkLogin(this)){
            return;
        }

        mBizGift.requestGiftData(new BizGift.OnRequestDataSuccessCallBack() {
            @Override
            public void getDataSuccess(GiftPageBean bean) {
                // Any earlier gift dialog is dismissed before a new one is built, so only one is
                // showing, and the send listener always talks to the latest dialog.
                if(mGiftDialog != null){
                    mGiftDialog.dismiss();
                    mGiftDialog = null;
                }

                mGiftDialog = new GiftDialog();
                // The dialog starts with the credits and gift rows from this response. Later
                // balance changes come through mySendGiftSuccessCallBack.
                mGiftDialog.setData(bean.getUserCredits(), bean.getRows()).
                        setSendGiftListener(MySendGiftListener).show(getSupportFragmentManager(), "GiftDialog");


            }
        });
    }

    private void doSetVideoURl(String url) {
        KLog.d(url);
        if (mGalnefenVideoView == null) {
            return;
        }
        // A URL that arrives while the activity is finishing is ignored, so a closing screen does
        // not start playback.
        if (isFinishing()) {
            return;
        }
        // The keep screen on flag is set once playback starts, so the display stays on while the
        // video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // setUrl and start are posted to the UI thread because the player view must be driven from
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mGalnefenVideoView.setUrl(url);
                mGalnefenVideoView.start();
            }
        });
    }

    /**
     * Shared exit path for the close button, the controller's back action, the back key and the
     * invalid program message. It releases danmu and the player before the inherited finish steps
     * run and the activity closes.
     */
    private void handlePlayTopBackClick() {
        KLog.d();
        if (mGalnefenShowFiledController != null) {
            mGalnefenShowFiledController.releaseDanMu();
        }
        mGalnefenVideoView.release();
        handleActFinish();
        dealWithIntent();
        finish();
    }

    private void showSendCommentDialog(int commentType) {
        if (!GotoActivityHelper.checkLogin(this)) {
            return;
        }
        if (mBiz.getCommentFlag() == 0) {
            ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
        } else {
            H5CommentBean bean = new H5CommentBean();
            bean.setMsgtype(commentType);
            KLog.d(commentType);
            // The dialog is built once and reused. Its callback reads chatFragment and the
            // checkbox state at the moment of sending, so a fragment added later is still used.
            if (mCommentDialogView == null) {
                mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() {
                    @Override
                    public boolean onComment(String comment) {
                        // A checked box sends the text as a private letter. Otherwise it goes to
                        // the topic chat, but only when a chat fragment exists, and returning
                        // false is the result handed back to the dialog.
                        if (mCommentDialogView.isChecked()) {
                            //send private letter
                            mBiz.sendPrivateLetter(comment);
                        } else {
                            if (chatFragment != null) {
                                //send topic message
                                chatFragment.sendChatMessage(comment);
                            }

                        }
                        return false;
                    }
                });
            }
            mCommentDialogView.setShowCheckBox(false);
            mCommentDialogView.show();
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        Bundle bundle;
        switch (msg.what) {
            case 4104:
                // Message 4104 releases the player and shows the live ended hint.
                livingStop();
                break;
            case BizShowFullScreenAct.MSG_QUERY_CHANNELDTAIL_SUCCESS:
                KLog.d("MSG_QUERY_CHANNELDTAIL_SUCCESS");
                // The program bean is now loaded, so the ad check, danmu switch and gift button
                // can read it.
                showPopAdById();

                if (mBiz.isLiveProgram()) {//直播
                    mGalnefenShowFiledController.setSupportDanMu(true);
                    if (mBiz.getProgramBean() != null) {
                        // The gift button is shown only when the program has a non-empty gift uid,
                        // which is also the receiver used when sending gifts.
                        mGalnefenShowFiledController.showGiftBtn(!TextUtils.isEmpty(mBiz.getProgramBean().getGiftUid()));
                    }
                }
                mControlDefaultPage.showListView();
                updateGalnefenShowConController(mBiz.getProgramBean());
                break;
            case BizShowFullScreenAct.MSG_UPDATE_SUBSCRIPT:
                bundle = msg.getData();
                int subState = bundle.getInt("subState");
                int subCnt = bundle.getInt("subCnt");
                // A subState of 1 shows the channel as subscribed. Any other value shows it as not
                // subscribed.
                mGalnefenShowFiledController.updateSubscription(subCnt, subState == 1 ? true : false);
                break;
            case BizShowFullScreenAct.MSG_UPDATE_PRAISE:
                bundle = msg.getData();
                int type = bundle.getInt("praiseFlag");
                long count = bundle.getLong("count");
                updatePraiseCount(type, count);
                break;
            case BizShowFullScreenAct.MSG_ADD_HEART_COUNT:
                if (mGalnefenShowFiledController != null) {
                    mGalnefenShowFiledController.updateLoveCount((Long) msg.obj);
                }
                break;
            case BizShowFullScreenAct.MSG_QUERY_CHANNELDTAIL_ERROR:
                mControlDefaultPage.showErrorViewOrToastError((String) msg.obj, (String) msg.obj);
                break;
            case BizShowFullScreenAct.SHOW_PROGRAM_PLAYURL:
                // videoUrl is assigned before playback starts, so onPrepared and onStopped can
                // match the player's URL against it.
                doSetVideoURl(videoUrl = (String) msg.obj);
                break;
            case BizShowFullScreenAct.MSG_INVIDPROGRAM_FINISH:
                handlePlayTopBackClick();
                break;
            case BizShowFullScreenAct.MSG_IPLAYER_COVER:
                String coverUrl = (String) msg.obj;
                if (mGalnefenShowFiledController != null && mBiz.getProgramBean() != null) {
                    mGalnefenShowFiledController.setIvStagePhoto(StringHelper.formatPlayerCoverUrl(coverUrl));
                }
                break;
            case 4101:
                // -1 in msg.obj means no hint. Any other value is used as a string resource id.
                int resId = (Integer) msg.obj;
                if (resId != -1) {
                    mGalnefenShowFiledController.showStatusHint(getString(resId));
                }
                break;
            case 4114:
                // Message 4114 hides the call button.
                if(mGalnefenShowFiledController != null && mBiz != null){
                    mGalnefenShowFiledController.setCallBtnVisibilitiy(false);
                }
                break;

            case 4102:
                // msg.obj carries the countdown time. When the countdown ends, the loading view is
                // shown again and the program is refreshed.
                int time = (int)msg.obj;
                mGalnefenShowFiledController.showCountdownView(time, new CountdownView.OnCountDownFinishListener() {
                    @Override
                    public void onCountdownFinish() {
                        if (mBiz != null){
                            mControlDefaultPage.showLoadingView();
                            mBiz.refreshProgram();
                        }
                    }
                });
                break;
        }
    }


    private void showPopAdById() {
        if (mBiz != null && mBiz.getProgramBean() != null
                && mBiz.getProgramBean().getRelatedAdsFlag() == 1) {
            getAdDataById(mBiz.getProgramBean().getId());
        }
    }

    private void updatePraiseCount(int type, long count) {
        // A flag of 1 shows the program as praised. Every other value, including 0, shows it as
        // not praised.
        boolean praised = (type == 1) ? true : false;
        if (mGalnefenShowFiledController != null) {
            mGalnefenShowFiledController.updatePraiseView(praised, count);
        }
    }

    private void updateGalnefenShowConController(ProgramBean programBean) {
        // A null bean leaves the controller as it was, so a failed load shows nothing from an
        // earlier program.
        if (programBean == null) {
            return;
        }

        mGalnefenShowFiledController.updateChannelName(programBean.getChannelName());
        mGalnefenShowFiledController.updateChannelIcon(programBean.getChannelIcon());
        // The count shown is one more than the server value: a viewCount of 99 is displayed as
        // 100.
        mGalnefenShowFiledController.updateLookedViewCount(programBean.getViewCount() + 1);
        mGalnefenShowFiledController.updateProgameName(programBean.getProgramName());
        mGalnefenShowFiledController.updateProgameStateIcon(programBean.getStatus());
        mGalnefenShowFiledController.updateNoticeBannerInfo(programBean.getChannelId(), programBean.getChannelName());
        mGalnefenShowFiledController.show();
        mGalnefenShowFiledController.updateLoveCount(programBean.getHeartCount());
        mGalnefenShowFiledController.addAutomaticUpFavor();
        if (mBiz != null) {
            // Praise state comes from the business object, not the bean.
            updatePraiseCount(mBiz.getPraiseFlag(), mBiz.getPraiseCount());
        }
    }

    private void livingStop() {
        if (mGalnefenShowFiledController != null) {
            mGalnefenVideoView.release();
            mGalnefenShowFiledController.showStatusHint("直播已结束");
        }
    }

    @Override
    public BaseVideoView getViewController() {
        // Returns the player only while it is visible. Otherwise the caller gets null.
        if (mGalnefenVideoView != null && mGalnefenVideoView.getVisibility() == View.VISIBLE) {
            return mGalnefenVideoView;
        }
        return null;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected ChannelNoticeBanner getChannelNoticeBanner() {
        // All of these overrides return null or do nothing while their source object is missing,
        // so the base class can call them before loading finishes.
        return mGalnefenShowFiledController != null ? mGalnefenShowFiledController.getNoticeBanner() : null;
    }

    @Override
    protected void setNoticeBannerInfo() {
        ProgramBean programBean = mBiz.getProgramBean();
        if (mGalnefenShowFiledController != null && programBean != null) {
            mGalnefenShowFiledController.updateNoticeBannerInfo(programBean.getChannelId(), programBean.getChannelName());
        }
    }

    @Override
    protected String getChannelName() {
        return mBiz != null ? mBiz.getChannelName() : null;
    }

    @Override
    protected String getContentId() {
        return mBiz != null && mBiz.getProgramBean() != null ? mBiz.getProgramBean().getId() : null;
    }

    @Override
    protected void onDestroy() {
        KLog.d();
        super.onDestroy();
        mBiz.removeStatusCheck();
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same cleanup as the close button. Returning true keeps the
        // default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handlePlayTopBackClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addChatFragment(int id, String TopicId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment is created with the topic id stored under KEY_TOPIC_ID and the business
        // type "chat", then added to the container id given by the controller.
        chatFragment = (LiveChatTopicFragment) Fragment.instantiate(this, LiveChatTopicFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_TOPIC_ID", TopicId);
        chatFragment.setArguments(bundle);
        chatFragment.setTopicBusinessType("chat");
        transaction.add(id, chatFragment);
        transaction.commit();

    }


    private void initRedPacketCallBack() {


        // Registered under the key "redpacket_callback", so the topic module can ask for red
        // packet state and the user id, and can open a red packet.
        TopicApp.getInstance().registerCallback("redpacket_callback", new RedPacketCallback() {
            @Override
            public int getRedPacketState(String spaceState) {
                return BizRedPacket.getRedPacketState(spaceState);
            }

            @Override
            public String getCurrentUserId() {
                return UserData.getInstance().getUserId();
            }

            @Override
            public void onShowRedPacket(String packState) {
                KLog.d("onShowRedPacket come in");

                if (!UserData.getInstance().isLogin()) {
                    GotoActivityHelper.gotoLoginActivity(ShowFullScreenActivity.this);
                } else {
                    // The packet built from the state string is kept in mPacketBean, and the state
                    // query's reply comes back in onGetState.
                    mPacketBean = BizRedPacket.creatRedPacketBean(packState);
                    mBizGetPacket.getRedPacketState(ShowFullScreenActivity.this, mPacketBean);
                }
            }
        });

    }

    @Override
    public void onSendComplete() {
        // Finishing a red packet send ends the same way as any other payment: a toast is shown and
        // the send dialog is closed.
        doPaySuccess();
    }

    @Override
    public void onGetRule(RedPacketRuleBean ruleBean) {
        KLog.d();
        ProgramBean programBean = mBiz.getProgramBean();
        // The send dialog is shown only when a program is loaded. Its packet is built from the
        // program's channel id, topic id and program id.
        if (programBean != null){
            // The dialog is kept in mRedDialog so doPaySuccess can dismiss it after payment.
            mRedDialog = mBizSendPacket.showSendRedPacketDialog(ruleBean,
                    BizRedPacket.creatRedPacketBean(programBean.getChannelId(), programBean.getTopicid(),
                            programBean.getId())
                    , getFragmentManager());
        }
    }

    @Override
    public void onGetState(int receiveState, GetRedPacketBean getRedPacketBean) {
        KLog.d();
        // State 8002 opens the history dialog. Every other state opens the packet dialog with the
        // packet stored by onShowRedPacket.
        if (receiveState == 8002) {
            mBizGetPacket.showRedPacketHisDialog(getRedPacketBean, getFragmentManager());
        } else {
            mBizGetPacket.showRedPacketDialog(receiveState, getRedPacketBean, mPacketBean,  getFragmentManager());
        }
    }

    private void doPaySuccess(){
        showToast("支付成功");

        // Nulls the field after dismissing, so a second success call does not dismiss the same
        // dialog again.
        if (mRedDialog != null){
            mRedDialog.dismiss();
            mRedDialog = null;
        }
    }


    public void onEvent(RedPacketBean packetBean){
        if (chatFragment != null){
            // Passes the packet's new state to the chat fragment. If there is no chat fragment,
            // the event is ignored.
            chatFragment.changeRedPacketState(packetBean.getRedPacketId(), packetBean.getRedPacketState());
        }

    }

    public void onEvent(SendRedPacketEvent sendPacketEvent){
        // Creates the payment order for the packet described in the event. Completion arrives in
        // onSendComplete.
        mBizSendPacket.creatRedPacketOrder(this, sendPacketEvent);
    }


    @Override
    protected void configContentInfo() {
        // Content info is set only after the program has loaded, with content type "2".
        if (mBiz != null && mBiz.getProgramBean() != null){
            ContentConfig.setContentId(mBiz.getProgramBean().getId());
            ContentConfig.setContentType("2");
        }

    }

    @Override
    protected boolean liveEndCheck() {
        return mBiz.isLiveEnd();
    }

    public void onReceiverMsg(String jsonData) {
        if(mGalnefenShowFiledController != null){
            // Each message received is passed to the controller as a danmu JSON string.
            mGalnefenShowFiledController.sendDanMu(jsonData);
        }
    }

    @Override
    protected void liveEndNoticeBanner(boolean visible) {
        // The live ended banner text comes from resources, and the base handler decides its
        // visibility from the argument.
        String noticeMsg = getResources().getString(R.string.live_end_interactive_notice);
        handleNoticeBanner(visible, noticeMsg);
    }

    @Override
    protected void initImmersionBarDefault() {
        // statusBarDarkFont(false) keeps light status bar icons over the dark player.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
