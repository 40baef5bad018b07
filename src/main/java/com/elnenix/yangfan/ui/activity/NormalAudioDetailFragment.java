/*
 * Drives an audio detail page with a player on top, a collapsing title bar, a stack of header
 * modules, an embedded comment list and a bottom action menu. initData builds the business object
 * and charge helper first; initView then wires the title bar, creates and may start the player,
 * and builds the header modules from the business object's data. The page stays behind a loading
 * view until every module has reported, at which point onModuleInited adds the action menu and
 * comment fragment and reveals the content. Praise, subscribe and collect flags live in the
 * business object's operate-info bean: the result callbacks write them and the menu, share dialog
 * and toggles read them back. Player callbacks switch the title's play/pause label and report the
 * URL and play time to the business object.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.BaseVideoView;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.BaseGalnefenTopicFragment;
import com.galnefen.topic.ui.CustomHeadTopicFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.rtmp.TXVodPlayer;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommonHeaderView;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.player.GalnefenAudioController;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.NormalDetailHeaderAdapter;
import com.elnenix.yangfan.ui.biz.BizBaseDetailFragment;
import com.elnenix.yangfan.ui.biz.BizNormalAudioFragmt;
import com.elnenix.yangfan.ui.biz.ChargeContentCheckHelper;
import com.elnenix.yangfan.ui.module.player.AudioDetailHeaderView;
import com.elnenix.yangfan.ui.module.player.BaseItemModuleView;
import com.elnenix.yangfan.ui.module.player.BaseRequestItemModuleView;
import com.elnenix.yangfan.ui.module.player.DescItemVIew;
import com.elnenix.yangfan.ui.module.player.OnUserOperateCallBack;
import com.elnenix.yangfan.ui.module.player.PlayerCommentDivider;
import com.elnenix.yangfan.ui.module.player.RecommendItemView;
import com.elnenix.yangfan.ui.module.player.SubscribeItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 普通音频Fragment
 */
public class NormalAudioDetailFragment extends BaseDetailFragment implements OnUserOperateCallBack,
        BaseRequestItemModuleView.ModuleInitListener , View.OnClickListener,VideoListener{

    /**
     * 播放器容器
     */
    private FrameLayout mPlayerContainer;

    /**
     * 底部操作容器
     */
    private FrameLayout mBottomContainer;

    /**
     * 播放器
     */
    private GalnefenVideoView mAudioPlayer;

    /**
     * 业务类
     */
    private BizNormalAudioFragmt mBiz;

    /**
     * 顶部detailHeaderView
     */
    private AudioDetailHeaderView mHeaderItem;

    /**
     * 描述
     */
    private DescItemVIew mDescItem;

    /**
     * 订阅
     */
    private SubscribeItemView mSubItem;

    /**
     * 顶部view
     */
    private CommonHeaderView mHeaderView;

    /**
     * 评论分割线
     */
    private PlayerCommentDivider mDivider;

    /**
     * 评论弹出输入框
     */
    private TopicDialogView mCommentDialogView;

    /**
     * 评论Fragment
     */
    private CustomHeadTopicFragment mCommentFragment;

    /**
     * 底部menu
     */
    private TopicActionMenu mActionMenu;

    /**
     * 付费业务类
     */
    private ChargeContentCheckHelper mHelper;


    /**
     * header适配器
     */
    private NormalDetailHeaderAdapter mHeaderAdapter;

    /**
     * View 容器
     */
    private View mContainer;

    /**
     * loading 视图
     */
    private View mLoadingView;


    /**
     * Maps each header module to whether it initialised; onModuleInited compares its size with the
     * adapter's count to decide when the page is ready.
     */
    private Map<BaseItemModuleView, Boolean> mModuleStateMap;

    /**
     * Set by setOnPlayCompletedListener and notified from onComplete when playback finishes.
     */
    private OnPlayCompletedListener mListener;
    /**
     * Title-bar play/pause toggle; its alpha follows the app bar collapse percent and also gates
     * clicks in onClick.
     */
    private TextView mTitleState;
    private ImageView mBack;
    private ImageView mShareBtn;

    private AppBarLayout mAudioAppBar;
    private RelativeLayout mTitle;

    private GalnefenAudioController mAudioController;
    /**
     * These three hold resource ids picked by getTitlBackground: toolbar colour and play/pause
     * icons, with night-mode variants.
     */
    private int mTitleBackground;
    private int mTitlePlay;
    private int mTitlePause;

    private Toolbar mToolbar;

    /**
     * initPage and createItemView both read mBiz and mHelper, so they depend on this having run
     * before initView.
     */
    @Override
    protected BizBaseDetailFragment initData() {
        // mContext is cast to Activity, so this fragment must be hosted by an Activity context or
        // the cast throws.
        mBiz = new BizNormalAudioFragmt(mHandler, (Activity) mContext);
        mBiz.getArguments(getArguments());
        mHelper = new ChargeContentCheckHelper(mContext);
        // Registers the audio's id with the charge helper, which the controller and the purchase
        // dialog in onClick then use.
        mHelper.setContentInfo(null, mBiz.getAudioDetailBean().getId());
        getTitlBackground();
        return mBiz;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Assumes initPage already created mAudioPlayer; there is no null check here.
     */
    @Override
    public void onPause() {
        super.onPause();
        KLog.d();
        mAudioPlayer.pause(false);
    }
    /**
     * The business object is notified before the player resumes; mBiz is null-checked but
     * mAudioPlayer is not.
     */
    @Override
    public void onResume() {
        super.onResume();
        KLog.d();
        if (mBiz != null) {
            mBiz.onFragmtResume();
        }
        mAudioPlayer.resume();


    }

    /**
     * initTitle runs first because initPage and the first titleStart call use the title views it
     * looks up.
     */
    @Override
    protected void initView(View rootView) {
        initTitle(rootView);
        initPage(rootView);
        initDetailView(rootView);
    }

    /**
     * Fixes the player's height and sizes the loading view to fill what remains below it, then
     * builds the player and its controller.
     */
    private void initPage(View rootView) {
        mPlayerContainer = rootView.findViewById(R.id.audio_player);
        mLoadingView = rootView.findViewById(R.id.loadView);
        mContainer = rootView.findViewById(R.id.container);
        mBottomContainer = rootView.findViewById(R.id.bottom_line);
        ViewGroup.LayoutParams layoutParam = mPlayerContainer.getLayoutParams();
        int temp = getResources()
                .getDimensionPixelOffset(R.dimen.audio_player_height_with_pic);
        layoutParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParam.height = temp;
        mPlayerContainer.setLayoutParams(layoutParam);

        // The player view is created in code and placed into the layout's container; the config
        // registers it with the player manager.
        mAudioPlayer = new GalnefenVideoView(mContext);
        PlayerConfig config = new PlayerConfig.Builder().addToPlayerManager().build();
        mAudioPlayer.setPlayerConfig(config);
        mPlayerContainer.addView(mAudioPlayer);

        Point point = CommonUtil.getDeviceSize(mContext);

        // Loading view height is the screen height minus status bar, navigation bar, title and
        // player heights, e.g. 1920 - 72 - 144 - 168 - 600 = 936 px.
        int loadViewHeight = point.y - CommonUtil.getStatusBarHeight(mContext)
                - WindowUtil.getNavigationBarHeight(mContext)
                - getResources().getDimensionPixelOffset(R.dimen.audio_page_title)
                - temp ;

        KLog.d("loadViewHeight : " + loadViewHeight + " playerHeight : " + temp);
        ViewGroup.LayoutParams params = mLoadingView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = loadViewHeight;
        mLoadingView.setLayoutParams(params);

        // Content stays hidden behind the loading view until onModuleInited sees every module
        // report.
        mLoadingView.setVisibility(View.VISIBLE);
        mContainer.setVisibility(View.GONE);

        // The controller gets the charge flag, bean, cover, price, charge helper and a callback
        // from mBiz, so paid-content handling happens inside it.
        mAudioController = new GalnefenAudioController(mContext);
        mAudioController.setNeedCharge(mBiz.isNeedCharge())
                .setAudioBean(mBiz.getAudioDetailBean())
                .setAudioCover(mBiz.getAudioCover())
                .setChargeMoney(mBiz.getCharges())
                .setChargeHelper(mHelper)
                .setCallBack(mBiz.createAudioPlayerCallback())
                .show();
        mAudioPlayer.setContainerBackVisible(false);
        mAudioPlayer.setVideoController(mAudioController);
        mAudioPlayer.setVideoListener(this);
        KLog.d("mData.getPlayUrl() : " + mBiz.getAudioDetailBean().getPlayUrl());
        // Playback starts automatically only when a play URL exists and the audio needs no charge;
        // release clears any earlier source before the new URL is set.
        if (!TextUtils.isEmpty(mBiz.getAudioDetailBean().getPlayUrl())) {
            //音频不为空，且不是付费音频 加载音频
            if (!mBiz.isNeedCharge()) {
                mAudioPlayer.release();
                mAudioPlayer.setUrl(mBiz.getAudioDetailBean().getPlayUrl());
                mAudioPlayer.start();
            }
        }
    }

    /**
     * Looks up the title views, applies the expanded style once, then restyles the bar on every
     * app bar offset change.
     */
    private void initTitle(View view) {
        mBack = view.findViewById(R.id.title_back);
        mBack.setOnClickListener(this);
        mTitleState = view.findViewById(R.id.title_play_state);
        mTitleState.setVisibility(View.VISIBLE);
        mTitleState.setOnClickListener(this);
        mShareBtn = view.findViewById(R.id.title_share);
        mShareBtn.setOnClickListener(this);
        mTitle = view.findViewById(R.id.audio_detail_titlebar);
        mToolbar = view.findViewById(R.id.toolbar);
        setImmersionBarTitle();

        mAudioAppBar = view.findViewById(R.id.audio_appBar);
        titleStart();
        mAudioAppBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Float division turns the offset into a collapse fraction, e.g. offset -150 over
                // a range of 300 gives 0.5; a zero range yields NaN, which matches neither end.
                float percent = Float.valueOf(Math.abs(verticalOffset))
                        / Float.valueOf(appBarLayout.getTotalScrollRange());
                KLog.d(TAG, "percent is " + percent
                        + " verticalOffset is " + verticalOffset
                        + " appBarLayout.getTotalScrollRange() is "
                        + appBarLayout.getTotalScrollRange());

                if (mTitle != null) {
                    // Only the exact ends apply the full styles, including status bar font;
                    // intermediate values just blend icons and alpha.
                    if (percent == 0f) {
                        titleStart();
                    } else if (percent == 1f) {
                        titleEnd();
                    } else {
                        titleChange(percent);
                    }
                }
            }
        });
    }

    /**
     * Expanded style: status bar font follows the app setting, icons take the start tint, the play
     * toggle is invisible and the toolbar transparent.
     */
    private void titleStart() {
        resetImmersionBar(GalnefenApplication.getApp().getStatusBarIsDark());
        VectorDrawableCompat backIcon = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_back,
                getActivity().getTheme());
        backIcon.setTint(getResources().getColor(R.color.svg_start));
        VectorDrawableCompat shareIcon = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_share,
                getActivity().getTheme());
        shareIcon.setTint(getResources().getColor(R.color.svg_start));

        mBack.setImageDrawable(backIcon);
        mShareBtn.setImageDrawable(shareIcon);
        mTitleState.setAlpha(0f);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Collapsed style: dark status bar font unless night mode, icons take the end tint, the toggle
     * is fully shown and the toolbar uses mTitleBackground.
     */
    private void titleEnd() {
        resetImmersionBar(!CommonUtil.checkIsNightMode());
        VectorDrawableCompat backIcon = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_back,
                getActivity().getTheme());
        backIcon.setTint(getResources().getColor(R.color.svg_end));
        VectorDrawableCompat shareIcon = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_share,
                getActivity().getTheme());
        shareIcon.setTint(getResources().getColor(R.color.svg_end));

        mBack.setImageDrawable(backIcon);
        mShareBtn.setImageDrawable(shareIcon);
        mTitleState.setAlpha(1f);
        mToolbar.setBackgroundColor(getResources().getColor(mTitleBackground));
    }

    /**
     * Blends icon tints between start and end colours by percent, e.g. 0.25 moves a quarter of the
     * way and sets toolbar alpha to (int) 63.75 = 63.
     */
    private void titleChange(float percent) {
        VectorDrawableCompat backIcon = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_back,
                getActivity().getTheme());
        backIcon.setTint(ColorUtils.blendARGB(getResources().getColor(R.color.svg_start),
                ContextCompat.getColor(getContext(), R.color.svg_end), percent));
        VectorDrawableCompat shareIcon = VectorDrawableCompat.create(getResources(), R.drawable.audio_title_share,
                getActivity().getTheme());
        shareIcon.setTint(ColorUtils.blendARGB(getResources().getColor(R.color.svg_start),
                ContextCompat.getColor(getContext(), R.color.svg_end), percent));
        mBack.setImageDrawable(backIcon);
        mShareBtn.setImageDrawable(shareIcon);

        mTitleState.setAlpha(percent);
        // mutate keeps this alpha change on this toolbar's drawable instead of on state shared
        // with other drawables.
        mToolbar.getBackground().mutate().setAlpha((int) (255 * percent));
    }

    /**
     * Day values are set first and overwritten when night mode is on; must run before any title or
     * play-state styling reads them.
     */
    private void getTitlBackground() {
        mTitleBackground = R.color.white;
        mTitlePlay = R.drawable.audio_title_play;
        mTitlePause = R.drawable.audio_title_pause;
        if (CommonUtil.checkIsNightMode()) {
            mTitleBackground = R.color.night_background;
            mTitlePlay = R.drawable.audio_title_play_night;
            mTitlePause = R.drawable.audio_title_pause_night;
        }
    }

    /**
     * The header view receives the module list through the adapter; the same header view is later
     * passed into the comment fragment.
     */
    private void initDetailView(View rootView) {
        mHeaderView = new CommonHeaderView(getContext());
        mHeaderAdapter = new NormalDetailHeaderAdapter(createItemView());
        mHeaderView.setAdapter(mHeaderAdapter);
    }

    /**
     * Builds the header modules in list order and seeds the state map with those that need no
     * request, marked ready at once.
     */
    private List<BaseItemModuleView> createItemView() {
        List<BaseItemModuleView> list = new ArrayList<>();
        mModuleStateMap = new HashMap<>();
        mSubItem = new SubscribeItemView(getContext(), mBiz.createSubscribeBean(),
                2, R.layout.subcribe_audio_item_view_layout);
        mSubItem.setOnOperateCallBack(this);
        list.add(mSubItem);
        mModuleStateMap.put(mSubItem, true);

        mHeaderItem = new AudioDetailHeaderView(getContext(),
                mBiz.getAudioDetailBean(), mBiz.getOperateInfoBean());
        mHeaderItem.setOnOperateCallBack(this);
        list.add(mHeaderItem);
        mModuleStateMap.put(mHeaderItem, true);

        mDescItem = new DescItemVIew(getContext(),
                mBiz.getAudioDetailBean().getName(),
                mBiz.getAudioDetailBean().getContent());
        list.add(mDescItem);
        mModuleStateMap.put(mDescItem, true);

        // The recommend module is not put in the map here; it enters only when it reports through
        // onModuleInited, which is what holds the page back until it loads.
        RecommendItemView recommendView = new RecommendItemView(getContext(), mBiz.getAudioDetailBean().getId(),
                mBiz.getAudioDetailBean().getAutoRelatedFlag(),
                2);
        recommendView.setModuleInitListener(this);
        list.add(recommendView);

        mDivider = new PlayerCommentDivider(mContext);
        list.add(mDivider);
        mModuleStateMap.put(mDivider, true);
        return list;
    }

    public void releasePlayView() {
        mAudioPlayer.release();
    }

    public BaseVideoView getGalnefenPlayer(){
        return mAudioPlayer;
    }


    /**
     * Releases the player and returns false in every case.
     */
    public boolean onBackPressed() {
        releasePlayView();
        return false;
    }

    @Override
    public void doReward() {
        //普通音频暂无
    }

    @Override
    public void doOpenChannel() {
        GotoActivityHelper.gotoChannelDetailAcitivity(getContext(),
                mBiz.getAudioDetailBean().getChannelId());
    }

    /**
     * The boolean parameter is ignored; the type sent is 2 when the cached concern flag says
     * subscribed, else 1, for the audio's channel.
     */
    @Override
    public void doSubscribe(boolean isResume) {
        int subType = isSub()
                ? 2 : 1;
        doSubscribe(mBiz.getAudioDetailBean().getChannelId(), subType);
    }

    @Override
    public void doCharge() {
        GotoActivityHelper.gotoPurchaseActivity(getActivity()
                , 2,
                mBiz.getAudioDetailBean());
    }

    /**
     * The flag passed in becomes the praise value sent, unlike the menu path, which sends the
     * inverse of the cached state.
     */
    @Override
    public void doPraise(boolean isResume) {
        givePraise(isResume);
    }

    private void givePraise(boolean isPraise) {
        doPraise(isPraise, mBiz.getAudioDetailBean().getId());
    }

    /**
     * Builds the bottom menu in the order comment, praise, favorite, share; each item is keyed by
     * its drawable id, which onItemClick and the count updaters reuse.
     */
    private void initMenuView() {
        mActionMenu = new TopicActionMenu(getContext());
        ArrayList<TopicActionMenuItem> menuItemList = new ArrayList<>();
        // The comment item's id depends on whether comments are enabled, and updateMsgCount must
        // pick the same id to find it.
        int commentNorId = mBiz.enableComment() ? R.drawable.actionbar_cmt_nor
                : R.drawable.actionbar_cmt_disable;
        menuItemList.add(new TopicActionMenuItem(commentNorId));

        menuItemList.add(new TopicActionMenuItem(R.drawable.topic_actionbar_praise_selector,
                isPraised()));
        menuItemList.add(new TopicActionMenuItem(R.drawable.topic_comment_favorite,
                isCollection()));

        menuItemList.add(new TopicActionMenuItem(R.drawable.topic_comment_share));

        mActionMenu.setMenuItems(menuItemList);
        mActionMenu.setMenuItemClickListener(mNormalVedioMenuListener);
        mBottomContainer.addView(mActionMenu);
    }

    /**
     * 是否已经点赞
     */
    private boolean isPraised() {
        return mBiz != null && mBiz.getOperateInfoBean() != null
                && mBiz.getOperateInfoBean().getPraiseFlag() == 1;
    }

    /**
     * 是否已经订阅
     */
    public boolean isSub() {
        return mBiz != null && mBiz.getOperateInfoBean() != null
                && mBiz.getOperateInfoBean().getConcernFlag() == 1;
    }

    /**
     * 是否已经收藏
     */
    private boolean isCollection() {
        return mBiz != null && mBiz.getOperateInfoBean() != null
                && mBiz.getOperateInfoBean().getCollectFlag() == 1;
    }

    /**
     * onInputClick returns true on each early exit (fast double click, not logged in, comments
     * disabled) and false only after opening the comment dialog.
     */
    private TopicActionMenu.MenuItemClickListener mNormalVedioMenuListener = new TopicActionMenu.MenuItemClickListener() {
        @Override
        public boolean onInputClick() {
            if (CommonUtil.isFastDoubleClick()) {
                return true;
            }
            if (!GotoActivityHelper.checkLogin(getActivity())) {
                return true;
            }
            if (!mBiz.enableComment()) {
                ToastUtil.showToast(getResources().getString(R.string.topic_no_right));
                return true;
            }
            showSendCommentDialog();
            return false;
        }

        @Override
        public void onItemClick(TopicActionMenuItem item) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            // Item ids are the drawable resource ids the items were built with, so cases match
            // those ids.
            switch (item.getId()) {
                case R.drawable.actionbar_cmt_nor:
                case R.drawable.actionbar_cmt_disable:
                case R.drawable.topic_local_comment_selector:
                    // Collapses the app bar with animation before asking the comment fragment to
                    // jump to its comment position.
                    if(mAudioAppBar != null) {
                        mAudioAppBar.setExpanded(false, true);
                    }
                    mCommentFragment.handleLocation();
                    break;
                case R.drawable.topic_actionbar_praise_selector:
                    givePraise(!isPraised());
                    break;
                case R.drawable.topic_comment_favorite:
                    // Sends the current cached collect state; onCollectResult then stores the new
                    // flag.
                    doCollection(isCollection(), mBiz.getAudioDetailBean().getId());
                    break;
                case R.drawable.topic_comment_share:
                    showShareDialog();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 展示评论框
     */
    private void showSendCommentDialog() {
        // The dialog is created once and reused; its callback drops empty text, turns newlines
        // into spaces and always returns false.
        if (null == mCommentDialogView) {
            mCommentDialogView = new TopicDialogView(mContext, new TopicDialogView.OnCommentBack() {
                @Override
                public boolean onComment(String str) {
                    if (mBiz != null && mCommentFragment != null) {
                        if (!TextUtils.isEmpty(str)) {
                            str = str.replace('\n', ' ');
                            mCommentFragment.sendTxtMessage(str);
                        }
                    }
                    return  false;
                }
            });
        }
        mCommentDialogView.show();
    }

    /**
     * Does nothing when detached; otherwise adds a comment fragment with the module header on top
     * into R.id.container, the view onModuleInited reveals.
     */
    private void initCommentFragmt(String topicId, View header) {
        if (getActivity() == null) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        mCommentFragment = (CustomHeadTopicFragment) Fragment.instantiate(getContext(),
                CustomHeadTopicFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TOPIC_ID", topicId);
        mCommentFragment.setArguments(bundle);
        mCommentFragment.setHeadView(header);
        mCommentFragment.setTopicActionMenu(null);
        mCommentFragment.setNeedShowMsgCount(true);
        mCommentFragment.setTopicBusinessType("commnet");
        mCommentFragment.setCommentDialogType(2);
        mCommentFragment.setMsgCountListener(new BaseGalnefenTopicFragment.OnMsgCountListener() {
            @Override
            public void updateMsgCount(long msgCount) {
                // Shows the comment count on whichever comment item initMenuView created; a count
                // of 0 clears the label, 12 shows "12".
                if (mBiz.enableComment()) {
                    mActionMenu.updateItemNumber(R.drawable.actionbar_cmt_nor,
                            msgCount > 0 ? "" + msgCount : "");
                } else {
                    mActionMenu.updateItemNumber(R.drawable.actionbar_cmt_disable,
                            msgCount > 0 ? "" + msgCount : "");
                }
            }
        });
        transaction.add(R.id.container, mCommentFragment);
        transaction.commit();
    }

    /**
     * Each share method passes a platform name and the audio bean to the base share routine with
     * the same type value.
     */
    @Override
    public void shareToPYQ() {
        shareToPlatform(WechatMoments.NAME, mBiz.getAudioDetailBean(),
                6);
    }

    @Override
    public void shareToWC() {
        shareToPlatform(Wechat.NAME, mBiz.getAudioDetailBean(), 6);
    }

    @Override
    public void shareToWB() {
        shareToPlatform(SinaWeibo.NAME, mBiz.getAudioDetailBean(), 6);
    }

    @Override
    protected void onSubscribeResult(String channelId, int flag, int subcribeNum) {
        // Takes results for this audio's channel (after subscribing) and the operate-info answer
        // for this audio itself (its id, carrying the channel's flag); others are ignored.
        if (mBiz != null && mBiz.getAudioDetailBean() != null
                && (channelId.equals(mBiz.getAudioDetailBean().getChannelId())
                || channelId.equals(mBiz.getAudioDetailBean().getId()))) {
            if (mSubItem != null) {
                mSubItem.updateSubState(flag);

            }
            // The cached concern flag is what isSub reads, so the next doSubscribe call sends the
            // opposite type.
            if (mBiz != null && mBiz.getOperateInfoBean() != null) {
                mBiz.getOperateInfoBean().setConcernFlag(flag);
                mBiz.getOperateInfoBean().setConcernNum(subcribeNum);
            }
        }
    }

    /**
     * Caches the new praise state, then updates the menu only if onModuleInited has built it; a
     * count of 0 shows an empty label.
     */
    @Override
    protected void onPraiseResult(int flag, int praiseNum) {
        super.onPraiseResult(flag, praiseNum);
        if (mBiz != null && mBiz.getOperateInfoBean() != null) {
            mBiz.getOperateInfoBean().setPraiseFlag(flag);
            mBiz.getOperateInfoBean().setPraiseNum(praiseNum);
        }

        if (mActionMenu != null) {
            mActionMenu.updateItemSelectStatus(R.drawable.topic_actionbar_praise_selector,isPraised());
            if (praiseNum > 0) {
                mActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, "" + praiseNum);
            } else {
                mActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, "");
            }
        }
    }

    /**
     * Caches the collect flag so isCollection and the share dialog see it, then refreshes the
     * favorite item if the menu exists.
     */
    @Override
    protected void onCollectResult(int flag) {
        super.onCollectResult(flag);
        if (mBiz != null && mBiz.getOperateInfoBean() != null) {
            mBiz.getOperateInfoBean().setCollectFlag(flag);
        }
        if (mActionMenu != null) {
            mActionMenu.updateItemSelectStatus(R.drawable.topic_comment_favorite, isCollection());
        }
    }

    public void setOnPlayCompletedListener(OnPlayCompletedListener listener) {
        mListener = listener;
    }

    /**
     * A failed module is hidden but still recorded, so one failure does not stall the page; e.g.
     * four seeded entries plus the recommend module make five.
     */
    @Override
    public void onModuleInited(BaseRequestItemModuleView moduleView, boolean inited) {
        KLog.d("moduleView : " + moduleView + " result : " + inited);
        if (!inited) {
            moduleView.getView().setVisibility(View.GONE);
        }
        mModuleStateMap.put(moduleView, inited);
        // Once every module has reported, the menu and comment fragment are added and the loading
        // view swaps for the content.
        if (mModuleStateMap.size() == mHeaderAdapter.getCount()) {
            initMenuView();
            initCommentFragmt(mBiz.getAudioDetailBean().getTopicid(), mHeaderView);
            mLoadingView.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
        }
    }

    public interface OnPlayCompletedListener {
        void onPlayCompleted();
    }

    /**
     * Playing shows the pause icon; every other state callback below shows the play icon.
     */
    @Override
    public void onVideoStarted() {
        KLog.d("audio player state start");
        setPlayTitle();
    }

    @Override
    public void onVideoPaused() {
        KLog.d("audio player state pause");
        setPauseTitle();
    }

    @Override
    public void onComplete() {
        KLog.d("audio player state complete");
        setPauseTitle();
        if (mListener != null) {
            mListener.onPlayCompleted();
        }
    }

    /**
     * Reports the URL only when the player's URL matches this audio's, so another source loaded
     * into the player is not recorded.
     */
    @Override
    public void onPrepared() {
        KLog.d("audio player state perpared");
        setPauseTitle();
        String playUrl = mBiz.getAudioDetailBean().getPlayUrl();
        if (!TextUtils.isEmpty(playUrl) && playUrl.equals(mAudioPlayer.getPlayUrl())) {
            mBiz.collectPlayUrl(mAudioPlayer.getPlayUrl());
        }
    }

    /**
     * Play time is cast to int before being reported with the matching URL.
     */
    @Override
    public void onStopped() {
        KLog.d("audio player state stop");
        setPauseTitle();
        String playUrl = mBiz.getAudioDetailBean().getPlayUrl();
        if (!TextUtils.isEmpty(playUrl) && playUrl.equals(mAudioPlayer.getPlayUrl())) {
            mBiz.collectPlayDuration(mAudioPlayer.getPlayUrl(), (int) mAudioPlayer.getPlayTime());
        }
    }

    @Override
    public void onError(int errorType, int errorCode) {
        KLog.d("audio player state error");
        setPauseTitle();
    }

    @Override
    public void onInfo(TXVodPlayer player, int event, Bundle bundle) {
        KLog.d("audio player state info " + event);
    }

    /**
     * post runs the update on the UI thread through the view's queue, whatever thread the player
     * callback came from.
     */
    private void setPauseTitle() {
        if (mContext != null && mTitleState != null) {
            mTitleState.post(new Runnable() {
                @Override
                public void run() {
                    mTitleState.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(mTitlePlay),
                            null,null,null);
                    mTitleState.setText(R.string.audio_state_pause);
                }
            });
        }
    }

    private void setPlayTitle() {
        if (mContext != null && mTitleState != null) {
            mTitleState.post(new Runnable() {
                @Override
                public void run() {
                    mTitleState.setCompoundDrawablesWithIntrinsicBounds(
                            getResources().getDrawable(mTitlePause),
                            null,null,null);
                    mTitleState.setText(R.string.audio_state_play);
                }
            });
        }
    }

    /**
     * Back releases the player and finishes the host Activity; share opens the same dialog as the
     * menu item.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                onBackPressed();
                ((Activity) mContext).finish();
                break;
            case R.id.title_play_state:
                // The toggle acts only when its alpha is at least 0.6, i.e. the bar is mostly
                // collapsed; paid audio shows the purchase dialog instead of playing.
                if (mTitleState.getAlpha() >= 0.6) {
                    if (mBiz != null && mBiz.isNeedCharge()) {
                        mHelper.showPurchaseDialog(getActivity().getString(R.string.charge_msg_audio),
                                2, mBiz.getAudioDetailBean());
                        return;
                    }
                    mAudioController.doPlayOrPause();
                }
                break;

            case R.id.title_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The collect state is passed so the dialog can reflect whether the audio is already
     * collected.
     */
    private void showShareDialog() {
        AudioBean dataBean = mBiz.getAudioDetailBean();
        showShareDialog(ShareDialogBuilder.getShareBeanFromDataBean(dataBean), true,
                isCollection(), dataBean.getId(), 6);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.fragment_audio_normal_new;
    }

    /**
     * Status bar font colour comes from the app-wide setting.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(GalnefenApplication.getApp().getStatusBarIsDark())
                .init();
    }

    /**
     * Registers the toolbar as the title bar so the immersive status bar layout accounts for it.
     */
    private void setImmersionBarTitle() {
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
    }

    /**
     * Reapplies the immersive bar with the given font darkness; titleStart and titleEnd call it on
     * each full expand or collapse.
     */
    private void resetImmersionBar(boolean isDarkFont) {
        ImmersionBar.with(this)
                .statusBarDarkFont(isDarkFont)
                .init();
    }
}
