/*
 * Shows the detail page of one ask-reply or seek-help item. The biz object reads the launching
 * intent and loads the data, and its results arrive as messages in handleActMessage. On success,
 * the content area is built once, the share button is wired and the header view is filled. For
 * seek-help, the header sits inside a comment fragment bound to the item's topic id, and praise
 * state is shown on the bottom action menu. For other types, the header alone is added to the
 * container and praise state is shown in the header. Praise clicks from the header or the menu
 * both go to the biz object, which reports back with MSG_UPDATE_PRAISE.
 */
package com.elnenix.yangfan.askhelp.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.component.TopicDialogView;
import com.galnefen.topic.ui.CustomHeadTopicFragment;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.AskHelpBaseBean;
import com.elnenix.yangfan.askhelp.bean.AskReplyBean;
import com.elnenix.yangfan.askhelp.bean.SeekHelpBean;
import com.elnenix.yangfan.askhelp.biz.BizAskAndHelpDetaiAct;
import com.elnenix.yangfan.askhelp.view.AskAndHelpHeadView;
import com.elnenix.yangfan.event.UserLoginEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

import java.util.ArrayList;

/**
 * Description of use：问答 话题详情
 */
public class AskAndHelpDetailActivity extends BaseActivity implements AskAndHelpHeadView.OnAskAndHelpListener {

    private FrameLayout mFrameLayout;
    private View loadingLayout;
    private View errorLayout;

    private BizAskAndHelpDetaiAct mAndHelpDetaiAct; //biz
    private AskAndHelpHeadView mHead;
    /**
     * Written only from seek-help data when it loads.
     */
    private String contentId;
    
    private CustomHeadTopicFragment mCommentFragment;//话题评论碎片
    private TopicDialogView mCommentDialogView = null;
    private boolean mIsCollection = false;//是否收藏

    private TopicActionMenu mActionMenu;
    /**
     * Topic id of a seek-help item. It must be set before initCommentFragmt builds the fragment
     * arguments.
     */
    private String mTopicId;
    /**
     * Guards initCommentFragmt, so the header or fragment is added only once, even when data
     * reloads after a retry or a login.
     */
    private boolean isShowView = false;
    public static final String ASKANDHELP_DETAIL_TYPE = "askandhelp_detail_type";
    public static final String ASKANDHELP_ID = "detailId";

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.askandhelp_detail_activity_layout);
        // initBiz must run first, because initView reads the detail type that the biz object takes
        // from the intent.
        initBiz();
        initView();
        // The menu is built before loading starts, so it already exists when initCommentFragmt
        // hands it to the fragment.
        initMenuView();
        // Loading starts last, after every view that the result messages update has been created.
        intiData();
    }

    @Override
    public void onBackPressed() {
        // A true result from the header means it consumed the back press and the page stays.
        // Otherwise the header is released and the activity closes.
        if (!mHead.onBackPressed()) {
            mHead.release();
            dealWithIntent();
            super.onBackPressed();
        }
    }

    private void initView() {
        setImmersionTitle(getSkinTitleBar().getTitle());
        getTitleBar().enableBack();
        // A type matching neither case leaves the title unset.
        switch (mAndHelpDetaiAct.getType()) {
            case BizAskAndHelpDetaiAct.ASKANDHELP_DETAIL_TYPE_ASKREPLY: // 问答
                getTitleBar().setTitle(getResources().getString(R.string.faq_askreply_detail));
                break;
            case BizAskAndHelpDetaiAct.ASKANDHELP_DETAIL_TYPE_SEEKHELP: // 求助
                getTitleBar().setTitle(getResources().getString(R.string.faq_seekhelp_detail));
                break;
        }
        mFrameLayout = findViewById(R.id.container);
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        // Tapping the error view shows loading again and repeats the same load as on creation.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                mAndHelpDetaiAct.onActivityCreate();
            }
        });
        // The header is created here but attached later, in initCommentFragmt.
        mHead = new AskAndHelpHeadView(this);
        mHead.setOnAskAndHelpistener(this);
    }

    private void initBiz() {
        mAndHelpDetaiAct = new BizAskAndHelpDetaiAct(mHandler, this);
        // Hands over the launching intent so the biz object can read the detail type and id.
        mAndHelpDetaiAct.getIntent(getIntent());
    }

    private void intiData() {
        mAndHelpDetaiAct.onActivityCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 初始化话题碎片
     */
    private void initCommentFragmt() {
        if (!isShowView) {
            // Any type other than seek-help, including ask-reply, puts only the header in the
            // container, with no comment list.
            if (mAndHelpDetaiAct.getType() != BizAskAndHelpDetaiAct.ASKANDHELP_DETAIL_TYPE_SEEKHELP) {
                //显示头部
                mFrameLayout.addView(mHead);
            } else {
                // Seek-help: a comment fragment for mTopicId receives the header, title and bottom
                // menu, and is added to the container.
                FragmentTransaction hardworkInfofrTran = this.getSupportFragmentManager().beginTransaction();
                mCommentFragment = (CustomHeadTopicFragment)
                        Fragment.instantiate(AskAndHelpDetailActivity.this, CustomHeadTopicFragment.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("KEY_TOPIC_ID", mTopicId);
                mCommentFragment.setArguments(bundle);
                mCommentFragment.setHeadView(mHead);
                mCommentFragment.setTitle(getString(R.string.string_hot_comment));
                mCommentFragment.setTopicActionMenu(mActionMenu);
                mCommentFragment.setTopicBusinessType("commnet");
                mCommentFragment.setCommentDialogType(2);
                hardworkInfofrTran.add(R.id.container, mCommentFragment);
                hardworkInfofrTran.commit();
            }
            // Set in both branches, so later success messages only refresh the header data and the
            // share button.
            isShowView = true;
        }
    }

    /**
     * 监听实体按钮(返回键处理)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The video manager gets the back key first. If it handles the key, the activity ignores
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && VideoViewManager.instance().onBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any video started from the header is released when the page leaves the foreground.
        if (mHead != null) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    /**
     * A single praise item, identified by its drawable id. menuItemClickListener and
     * updatePraiseView use the same id to find it.
     */
    private void initMenuView() {
        mActionMenu = new TopicActionMenu(this);
        mActionMenu.setShowComment(true);
        ArrayList<TopicActionMenuItem> menuItems = new ArrayList<>();
        TopicActionMenuItem topicActionMenuItem = new TopicActionMenuItem(R.drawable.topic_actionbar_praise_selector, false);
        menuItems.add(topicActionMenuItem);
        mActionMenu.setMenuItems(menuItems);
        mActionMenu.setMenuItemClickListener(menuItemClickListener);
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizAskAndHelpDetaiAct.ASK_AND_HELP_MSG_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                break;
            case BizAskAndHelpDetaiAct.ASK_AND_HELP_MSG_LOAD:
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                break;
            case BizAskAndHelpDetaiAct.ASK_AND_HELP_MSG_FAIL:
                // On failure the loading view is hidden only if it was showing.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                }
                break;
            case BizAskAndHelpDetaiAct.ASK_REPLY_MSG_SUCCESS:
                // Ask-reply success takes no topic id, because for this type initCommentFragmt
                // only adds the header.
                AskReplyBean mDetailData = (AskReplyBean) msg.obj;
                initCommentFragmt();
                initShareView(mDetailData);
                //初始化头部
                mHead.setAskReplyData(mDetailData);
                break;
            case BizAskAndHelpDetaiAct.SEEK_HELP_MSG_SUCCESS:
                SeekHelpBean mSeekHelpDetailData = (SeekHelpBean) msg.obj;
                // Both ids are stored before initCommentFragmt, which puts mTopicId into the
                // fragment arguments.
                mTopicId = mSeekHelpDetailData.getTopicid();
                contentId = mSeekHelpDetailData.getId();
                initCommentFragmt();
                initShareView(mSeekHelpDetailData);
                //初始化头部
                mHead.setSeekHelpData(mSeekHelpDetailData);
                break;
            case BizAskAndHelpDetaiAct.MSG_UPDATE_PRAISE:
                Bundle dataBundle = msg.getData();
                int praiseFlags = dataBundle.getInt("praiseFlag");
                int praiseCount = dataBundle.getInt("praiseNum");
                // Counts above zero are formatted by StringHelper. Zero or a negative count gives
                // an empty label instead of a number.
                updatePraiseView(praiseFlags, (praiseCount > 0 ? StringHelper.getUIFormatCount(praiseCount) : ""));
                break;
        }
    }

    /**
     * Ask-reply shows praise in the header. Seek-help shows it on the bottom menu item, where flag
     * 1 means selected: flag 1 with count 12 highlights the item and labels it with the formatted
     * 12.
     */
    private void updatePraiseView(int praiseFlag, String praiseNum) {
        KLog.d("当前点赞状态" + praiseFlag + "当前点赞界面" + mAndHelpDetaiAct.getType());
        switch (mAndHelpDetaiAct.getType()) {
            case BizAskAndHelpDetaiAct.ASKANDHELP_DETAIL_TYPE_ASKREPLY:
                mHead.updatePraiseView(praiseFlag, praiseNum);
                break;
            case BizAskAndHelpDetaiAct.ASKANDHELP_DETAIL_TYPE_SEEKHELP:
                boolean selectFlag = praiseFlag == 1;
                //更新右侧图标
                mActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, praiseNum);
                mActionMenu.updateItemSelectStatus(R.drawable.topic_actionbar_praise_selector, selectFlag);
                break;
        }
    }

    private void initShareView(AskHelpBaseBean detailData) {
        // The share button is enabled only when the bean has a share URL. Its click uses the bean
        // captured here.
        if (detailData != null && !TextUtils.isEmpty(detailData.getShareUrl())) {
            getSkinTitleBar().enableShareBtn(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareDataBean mShareDataBean = new ShareDataBean(detailData.getShareTitle(), detailData.getShareContent(),
                            detailData.getShareUrl(), detailData.getShareImg(), detailData.getShareImg(), "", "");
                    showShareDialog(mShareDataBean);
                }
            });
        } else {
            KLog.d("当前没有分享信息");
        }
    }

    /**
     * 显示分享弹框
     *
     * @param shareData 分享信息
     */
    private void showShareDialog(ShareDataBean shareData) {
        if (shareData == null) {
            showToast("当前没有详情，无法分享");
            return;
        }
        KLog.d(JSON.toJSONString(shareData));
        //点击分享按钮
        int screenOrientation = this.getResources().getConfiguration().orientation;
        // Only landscape opens the dialog full screen. Portrait and undefined orientations do not.
        boolean isFullScreen;
        if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            isFullScreen = false;
        } else if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            isFullScreen = true;
        } else {
            isFullScreen = false;
        }
        ShareDialogBuilder.with(this)
                .setShareData(shareData)
                .setFullScreen(isFullScreen)
                .setShareContentType(2)
                .setShowCollection(true)
                .setCollected(mAndHelpDetaiAct.getAskHelpCollectFlag()==1)
                .setCollectInterface(new BaseShareDialogBuilder.CollectInterface() {
                    @Override
                    public void onCollectEvent(boolean isCollection) {
                        // isCollection true sends operation 2 and false sends 1, always for the
                        // current item id.
                        ContentUserOprateHelper.collect(isCollection ? 2 : 1,
                                mAndHelpDetaiAct.getAskAndHelpId());
                    }
                })
                .build()
                .show();
    }

    /**
     * 弹起评论框
     */
    private void showSendCommentDialog() {
        // Without a network connection, the method stops before any dialog is created.
        if (!NetWorkUtil.isNetworkConnected(this)) {
            showToast("当前网络异常，暂不能评论");
            return;
        }
        // The dialog is created once and reused on later calls.
        if (mCommentDialogView == null) {
            mCommentDialogView = new TopicDialogView(this, new TopicDialogView.OnCommentBack() { //评论框初始化
                @Override
                public boolean onComment(String comments) {
                    // Null, empty or whitespace-only text is rejected with a toast. Otherwise the
                    // trimmed text goes to the comment fragment, which exists only for seek-help
                    // items.
                    if (!TextUtils.isEmpty(comments) && !TextUtils.isEmpty(comments.trim())) {
                        if (mCommentFragment != null) {
                            mCommentFragment.sendTxtMessage(comments.trim());
                        }
                    } else {
                        showToast(getString(R.string.topic_comment_cant_null));
                    }
                    return false;
                }
            });
        }
        mCommentDialogView.show();
        mCommentFragment.handleLocation();
    }

    /**
     * 底部菜单点击
     */
    private TopicActionMenu.MenuItemClickListener menuItemClickListener = new TopicActionMenu.MenuItemClickListener() {
        @Override
        public boolean onInputClick() {
            return !GotoActivityHelper.checkLogin(AskAndHelpDetailActivity.this);
        }

        /**
         * 当菜单条目被点击
         */
        @Override
        public void onItemClick(TopicActionMenuItem menuItem) {
            // Rapid repeat taps are dropped, so a double tap does not send two praise requests.
            if (CommonUtil.isFastDoubleClick()) return;
            if (menuItem.getId() == R.drawable.topic_actionbar_praise_selector) {
                mAndHelpDetaiAct.praiseClick();
            }
        }
    };

    /**
     * 点赞事件的点击
     */
    @Override
    public void onPraiseClick() {
        // The header's praise button takes the same path as the menu item. The result returns as
        // MSG_UPDATE_PRAISE.
        mAndHelpDetaiAct.praiseClick();
    }

    @Override
    public void onAttentClick() {

    }

    /**
     * 刷新数据的事件(登录成功会调用)
     * @param mCollectionEvent 登录事件
     */
    public void onEvent(UserLoginEvent mCollectionEvent) {
        // Reloads the whole detail after login. Because isShowView is already true by then, only
        // the header data and the share button are refreshed, not the layout.
        if (mAndHelpDetaiAct != null) {
            mAndHelpDetaiAct.onActivityCreate();
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

}
