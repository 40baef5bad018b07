/*
 * Shows the detail page of one community post, with a rich-content head view and either a comment
 * fragment or a plain content fragment below it. onCreate builds BizBBSTopicDetailAct on mHandler,
 * lets it read the launching intent, shows the loading view and starts the biz object.
 * handleActMessage then reacts to the detail result. On success it builds the bottom action menu
 * from the detail bean, binds the head view, installs the fragment and enables sharing. Praise and
 * collect result events later update both that menu and the shared detail bean, which the menu's
 * next click reads to choose its toggle direction.
 */
package com.elnenix.yangfan.community.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.ui.CustomHeadTopicFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSTopicDetailBean;
import com.elnenix.yangfan.community.biz.BizBBSTopicDetailAct;
import com.elnenix.yangfan.community.view.BBSTopicDetailHeadView;
import com.elnenix.yangfan.event.CollectResultEvent;
import com.elnenix.yangfan.event.PraiseResultEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.BaseRichContentActivity;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;

import java.util.ArrayList;

public class BBSTopicDetailActivity extends BaseRichContentActivity {

    private BizBBSTopicDetailAct mBiz;
    private BizControlDefaultPage mControlDefaultPage;
    /**
     * Stays null until a detail request succeeds, so updatePraiseStatus and updateCollectStatus
     * check it before touching the menu.
     */
    private TopicActionMenu topicActionMenu;
    private BBSTopicDetailHeadView detailHeadView;
    /**
     * Handles clicks on the action menu built in genActionMenus; items are identified by the
     * drawable resource id each item was created with.
     */
    private TopicActionMenu.MenuItemClickListener mMenuItemClickListener = new TopicActionMenu.MenuItemClickListener() {

        @Override
        public boolean onInputClick() {

            // Requires login before any input; checkLogin returning false ends the click here with
            // true.
            if (!GotoActivityHelper.checkLogin(BBSTopicDetailActivity.this)) {
                return true;
            }

            // Input is refused with a toast when the post's isChat flag is 0; onInputClick returns
            // true for both refusals and false otherwise.
            if (0 == mBiz.getDetailBean().getIsChat()) {
                ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
                return true;
            } else {
                return false;
            }

        }

        @Override
        public void onItemClick(TopicActionMenuItem item) {
            // 处理防抖动
            if (CommonUtil.isFastDoubleClick()) {
                // Clicks in quick succession are dropped so one tap cannot send the praise or
                // collect request twice.
                return;
            }

            switch (item.getId()) {

                case R.drawable.topic_actionbar_praise_selector:  // 点赞
                    // Sends 2 when the bean currently counts as praised and 1 when it does not.
                    // The bean is only changed later, by updatePraiseStatus on the result event.
                    ContentUserOprateHelper.praise(isPraised(mBiz.getDetailBean()) ? 2 : 1,
                            mBiz.getDetailBean().getId());
                    break;
                case R.drawable.topic_comment_favorite: // 收藏
                    // Unlike praise, collecting checks login first and does nothing further when
                    // the user is not logged in.
                    if (!GotoActivityHelper.checkLogin(BBSTopicDetailActivity.this)) {
                        return;
                    }
                    ContentUserOprateHelper.collect(isCollection(mBiz.getDetailBean()) ? 2 : 1,
                            mBiz.getDetailBean().getId());
                    break;
                case R.drawable.information_show_share: // 分享
                    showShareDialog();
                    break;
                default:

                    break;
            }
        }
    };

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bbs_topic_detail);
        // mBiz must exist before initView, because the retry listener built there calls
        // mBiz.requestDetail.
        mBiz = new BizBBSTopicDetailAct(mHandler);
        // Intent data is read before onActivityCreate so the biz object knows which post to load.
        mBiz.getIntentData(getIntent());
        initView();
        mBiz.onActivityCreate();
    }

    private void initView() {
        // 初始化TitleBar
        initTitleBar();

        // 初始化HeadView
        initHeadView();

        // The fragment for the post is placed into this container later by initCommentFragmt.
        FrameLayout listViewContainer = (FrameLayout) findViewById(R.id.container);
        // 初始化默认界面控制器
        mControlDefaultPage = new BizControlDefaultPage(this, listViewContainer, findViewById(R.id.noDataView),
                findViewById(R.id.loadView), findViewById(R.id.errorView),
                (TextView) findViewById(R.id.error_msg), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retrying from the error view shows the loading view again before issuing a new
                // detail request.
                mControlDefaultPage.showLoadingView();
                mBiz.requestDetail();
            }
        });

        // The page starts in the loading state until handleActMessage receives a detail result.
        mControlDefaultPage.showLoadingView();
    }

    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        getSkinTitleBar().enableBack("", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getSkinTitleBar().setTitle(getResources().getString(R.string.detailpage_common_title));
        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    private void initTitleBarShare() {
        // Called only after a successful detail load; the share button is added only when
        // mBiz.canShare() is true.
        if (mBiz.canShare()) {
            getSkinTitleBar().enableShareBtn(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showShareDialog();
                }
            });
        }
    }

    private void initHeadView() {
        detailHeadView = new BBSTopicDetailHeadView(this);
        // Creating the head view also sets up the web view inside its web layout; onDestroy
        // releases it.
        initWebview(detailHeadView.getWebLayout());
    }

    private TopicActionMenu initTopicActionMenu(BBSTopicDetailBean bean) {

        TopicActionMenu menu = new TopicActionMenu(this);

        // The menu shows the comment entry together with the praise, collect and share items from
        // genActionMenus.
        menu.setShowComment(true);
        menu.setMenuItems(genActionMenus(bean));
        menu.setMenuItemClickListener(mMenuItemClickListener);

        return menu;
    }

    private ArrayList<TopicActionMenuItem> genActionMenus(BBSTopicDetailBean bean) {

        // A null bean yields a null item list instead of an empty one.
        if (bean == null) {
            return null;
        }

        ArrayList<TopicActionMenuItem> menuItems = new ArrayList<TopicActionMenuItem>();
        // The praise item carries its count as text only when the total is positive. For example,
        // praiseTotal 3 gives the label "3", while 0 adds the item with no number.
        if (bean.getPraiseTotal() > 0)
            menuItems.add(new TopicActionMenuItem(R.drawable.topic_actionbar_praise_selector, isPraised(bean), bean
                    .getPraiseTotal() + ""));
        else
            menuItems.add(new TopicActionMenuItem(R.drawable.topic_actionbar_praise_selector, isPraised(bean)));
        // Favorite and share follow praise, so the menu always lists the items in that order.
        menuItems.add(new TopicActionMenuItem(R.drawable.topic_comment_favorite, isCollection(bean)));
        menuItems.add(new TopicActionMenuItem(R.drawable.information_show_share));

        return menuItems;
    }

    private boolean isPraised(BBSTopicDetailBean bean) {
        // Only the value 1 counts as praised; a null bean or any other value gives false.
        return null != bean && 1 == bean.getIsPraise();
    }

    private boolean isCollection(BBSTopicDetailBean bean) {
        return null != bean && 1 == bean.getIsCollection();
    }

    private void initCommentFragmt(String topicId, View headView, TopicActionMenu topicActionMenu) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A post whose isChat flag is 1 gets the comment fragment with the head view and action
        // menu; any other value gets the plain fragment.
        if (1 == mBiz.getDetailBean().getIsChat()) {
            CustomHeadTopicFragment topicFragment = (CustomHeadTopicFragment) Fragment.instantiate(BBSTopicDetailActivity.this,
                    CustomHeadTopicFragment.class.getName());

            Bundle bundle = new Bundle();
            // The topic id reaches CustomHeadTopicFragment through its arguments under the key
            // "KEY_TOPIC_ID".
            bundle.putString("KEY_TOPIC_ID", topicId);
            topicFragment.setArguments(bundle);

            topicFragment.setHeadView(headView);
            topicFragment.setTopicActionMenu(topicActionMenu);

            topicFragment.setTopicBusinessType("community");
            topicFragment.setCommentDialogType(2);
            ft.replace(R.id.container, topicFragment);
        } else {
            BBSDetailNoTopicFragment noTopicFragment = new BBSDetailNoTopicFragment();
            // The plain fragment shows only the head view's content view and receives no action
            // menu.
            noTopicFragment.setContentView(detailHeadView.getView());
            ft.replace(R.id.container, noTopicFragment);
        }

        // replace swaps out whatever fragment the container held, so repeated successes leave one
        // fragment there.
        ft.commit();
    }

    private void showShareDialog() {

        KLog.d("社区帖子详情分享");
        // Share data is rebuilt from the current detail bean on every call, and the dialog is not
        // full screen.
        ShareDialogBuilder.with(BBSTopicDetailActivity.this)
                .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(mBiz.getDetailBean()))
                .setFullScreen(false)
                .build()
                .show();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mBiz.onActivityPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBiz.onActivityDestory();
        // The head view is released only if initView created it.
        if (null != detailHeadView) {
            detailHeadView.releaseWebView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onActivityResume();
    }

    @Override
    protected void handleActMessage(Message message) {
        super.handleActMessage(message);
        // Handles the outcome of the detail request, identified by the MSG_QUERY_DETAIL codes of
        // BizBBSTopicDetailAct.
        switch (message.what) {

            case BizBBSTopicDetailAct.MSG_QUERY_DETAIL_FAILED: // 请求详情失败
                // The failure message object is turned into text and used both as the error view
                // text and as the toast text.
                String errorMsg = message.obj.toString();
                mControlDefaultPage.showErrorViewOrToastError(errorMsg, errorMsg);
                break;
            case BizBBSTopicDetailAct.MSG_QUERY_DETAIL_SUCCEED: // 请求详情成功

                BBSTopicDetailBean detailBean = mBiz.getDetailBean();
                // A success without a detail bean shows the no-data view instead of the content.
                if (null != detailBean) {

                    // The menu is built before initCommentFragmt because that method hands it to
                    // the comment fragment.
                    topicActionMenu = initTopicActionMenu(detailBean);
                    detailHeadView.bindHeadData(mBiz.getDetailBean());
                    // The head data is bound first, so the fragment receives a head view that
                    // already shows the post.
                    initCommentFragmt(detailBean.getTopicId(), detailHeadView.getView(), topicActionMenu);

                    initTitleBarShare();

                    mControlDefaultPage.showListView();
                } else {
                    mControlDefaultPage.showNoDateView();
                }

                break;

            default:
                break;
        }
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    public void onEventMainThread(PraiseResultEvent event) {
        KLog.d("Receive PraiseResultEvent");
        // Only events whose contentId equals the displayed post's id are applied; the null checks
        // cover events that arrive before the detail has loaded.
        if (null != mBiz && null != mBiz.getDetailBean() && null != event
                && event.contentId.equals(mBiz.getDetailBean().getId())) {
            updatePraiseStatus(event.praiseState, event.count);
        }
    }

    public void onEventMainThread(CollectResultEvent event) {
        KLog.d("Receive CollectResultEvent");
        // Collect events are matched by their contentIds value against the displayed post's id.
        if (null != mBiz && null != mBiz.getDetailBean() && null != event
                && event.contentIds.equals(mBiz.getDetailBean().getId())) { // 收藏
            updateCollectStatus(event.collectState);
        }
    }

    private void updatePraiseStatus(int praiseState, int count) {
        // Only state 1 marks the praise item as selected.
        boolean isSelect = (1 == praiseState);

        if (null != topicActionMenu) {
            topicActionMenu.updateItemSelectStatus(R.drawable.topic_actionbar_praise_selector,
                    isSelect);

            // 更新计数
            if (count > 0) {
                // A positive count is shown as its number. Zero or less clears the label to "",
                // matching genActionMenus, which adds no number at zero.
                topicActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, count + "");
            } else {
                topicActionMenu.updateItemNumber(R.drawable.topic_actionbar_praise_selector, "");
            }
        }

        // The bean is updated even when the menu is still null, so the next praise click picks 1
        // or 2 from the new state.
        mBiz.getDetailBean().setIsPraise(praiseState);
        mBiz.getDetailBean().setPraiseTotal(count);

    }

    private void updateCollectStatus(int collectState) {
        if (null != topicActionMenu) {
            boolean isSelect = (1 == collectState);
            topicActionMenu.updateItemSelectStatus(R.drawable.topic_comment_favorite,
                    isSelect);
        }
        // Storing the state on the bean keeps the next collect click's choice of 1 or 2 in step
        // with the result.
        mBiz.getDetailBean().setIsCollection(collectState);
    }

}
