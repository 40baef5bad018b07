/*
 * Shows one scoop item whose id comes from the KEY_DATA_ID extra; BizScoopDetailAct fetches it and
 * posts the result back to handleActMessage. A successful reply records a history entry and adds a
 * share button when a share URL exists. It then builds a header view with a web layout and mounts
 * a comment fragment that carries that header and an action menu. BizControlDefaultPage switches
 * the container between loading, error, empty and list states, and its retry click repeats the
 * request. Favouriting goes through ContentUserOprateHelper, and the returned flag updates the
 * menu's favourite item.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.elnenix.yangfan.component.ScoopDetailHeadView;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizScoopDetailAct;

import java.util.ArrayList;
import java.util.List;

public class ScoopDetailActivity extends BaseRichContentActivity {

    /**
     * Intent extra key holding the item id; a missing or empty id means no request is made.
     */
    public static final String KEY_DATA_ID = "key_scoop_id";

    private BizScoopDetailAct scoopBiz;
    private BizControlDefaultPage mControlDefaultPage;

    /**
     * Replaced from the intent in onCreate and may become null there if the extra is absent, which
     * initData treats as empty.
     */
    private String scoopId = "";//详情id
    private ScoopDetailHeadView headView;
    /**
     * Set only by a successful detail reply; doCollect and the menu listener read it, so they rely
     * on that reply having arrived.
     */
    private ScoopBean scoopBean;
    private TopicActionMenu topicActionMenu;

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scoopdetail_layout);
        scoopId = getIntent().getStringExtra(KEY_DATA_ID);
        scoopBiz = new BizScoopDetailAct(mHandler, this);
        // initView puts the page in its loading state before initData sends the request.
        initView();
        initData();
    }

    private void initView() {
        this.getSkinTitleBar().enableBack();
        getSkinTitleBar().setTitle(getResources().getString(R.string.detailpage_common_title));
        setImmersionTitle(getSkinTitleBar().getTitle());
        FrameLayout frameLayout = findViewById(R.id.container);
        // The listener is the retry action: it shows the loading state again and repeats the
        // request.
        mControlDefaultPage = new BizControlDefaultPage(this, frameLayout, findViewById(R.id.noDataView), findViewById(R.id.loadView), findViewById(R.id.errorView), (TextView) findViewById(R.id.error_msg), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mControlDefaultPage.showLoadingView();
                initData();
            }
        });
        mControlDefaultPage.showLoadingView();
    }

    private void initData() {
        // With an empty id nothing is requested, so the page stays on the loading view.
        if (!TextUtils.isEmpty(scoopId)) {
            scoopBiz.requestDetailInfo(scoopId);
        }
    }

    private void doCollect(boolean isSelected) {
        // Logs the state being requested, which is the opposite of the current selection.
        KLog.d("是否收藏:" + !isSelected);
        // An already selected item sends operation 2 and an unselected one sends 1; for example,
        // tapping a favourited item sends 2.
        ContentUserOprateHelper.collect(isSelected == true ? 2 : 1, scoopBean.getId(), new ContentUserOprateHelper.ReqContentUserOprInfoCallback(){
            @Override
            public void onContentUserOprInfoResp(int msg, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
                // A null or empty reply leaves the menu unchanged; otherwise only the first
                // entry's collect flag is applied.
                if (contentOperateInfoBeanList == null || contentOperateInfoBeanList.size() == 0) {
                    KLog.d("contentOperateInfoBeanList == null or size == 0");
                    return;
                }
                updateCollectStatus(contentOperateInfoBeanList.get(0).getCollectFlag());
            }
        });
    }

    private void shareCheck(final ScoopBean scoopBean) {
        // Without a share URL, no share button is added to the title bar.
        if (TextUtils.isEmpty(scoopBean.getShareUrl())) {
            return;
        }

        getSkinTitleBar().enableShareBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("爆料详情分享");
                // Shares the loaded bean as content type 18 in a dialog that is not full screen.
                ShareDialogBuilder.with(ScoopDetailActivity.this)
                        .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(scoopBean))
                        .setShareContentType(18)
                        .setFullScreen(false)
                        .build().show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        scoopBiz.onActivityPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scoopBiz.onActivityResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scoopBiz.onActivityDestory();
        // headView exists only after a successful reply, so it is checked for null before its web
        // view is released.
        if (headView != null) {
            headView.releaseWebView();
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);

        switch (msg.what) {
            case BizScoopDetailAct.MSG_QUERYDETAIL_FAILED:
                // The reply's message string is passed both as the error view text and as the
                // toast text.
                mControlDefaultPage.showErrorViewOrToastError((String)msg.obj, (String)msg.obj);
                break;

            case BizScoopDetailAct.MSG_QUERYDETAIL_SUCCEED: {
                scoopBean = (ScoopBean) msg.obj;
                // A success carrying a null bean is shown as the empty state, the same as the
                // no-data reply.
                if (scoopBean != null) {
                    // History entries from this screen are tagged with type 26.
                    addLookHistory(new HistoryEntity(scoopBean, 26));
                    shareCheck(scoopBean);
                    ScoopDetailHeadView detailHeadView = intHeadView(scoopBean);
                    topicActionMenu = initTopicActionMenu(scoopBean);
                    // The head view and the menu are built first, so the fragment receives both
                    // ready.
                    initCommentFragmt(scoopBean.getTopicid(), detailHeadView, topicActionMenu);
                    mControlDefaultPage.showListView();
                } else { //请求成功但数据为null
                    mControlDefaultPage.showNoDateView();
                }
            } break;

            case BizScoopDetailAct.MSG_QUERYDETAIL_SUCCEED_NODATA:
                mControlDefaultPage.showNoDateView();
                break;

            case BizScoopDetailAct.MSG_QUERYDETAIL_CONTENT_NOT_EXIST:
                // A removed item cannot be shown, so the screen shows a toast and closes.
                showToast(R.string.content_not_exist_tip);
                finish();
                break;
        }
    }

    private void addLookHistory(HistoryEntity historyEntity) {
        if (historyEntity != null) {
            KLog.d(historyEntity.toContentValue().toString());
            HistoryDao.getDao().insertOrUpdate(historyEntity);
        } else {
            KLog.d("error entity null");
        }
    }

    private ScoopDetailHeadView intHeadView(final ScoopBean scoopBean) {
        ScoopDetailHeadView detailHead = new ScoopDetailHeadView(this);
        detailHead.setData(scoopBean);
        // Kept in the field so onDestroy can release its web view.
        headView = detailHead;
        // Hands the header's web layout to initWebview before the header is given to the fragment.
        initWebview(detailHead.getWebLayout());
        return detailHead;
    }

    private TopicActionMenu initTopicActionMenu(ScoopBean scoopBean) {
        TopicActionMenu topicActionMenu = new TopicActionMenu(this);
        topicActionMenu.setShowComment(true);
        topicActionMenu.setMenuItems(genActionMenus(scoopBean));
        topicActionMenu.setMenuItemClickListener(menuItemClickListener);

        return topicActionMenu;
    }

    private TopicActionMenu.MenuItemClickListener menuItemClickListener = new TopicActionMenu.MenuItemClickListener() {
        @Override
        public boolean onInputClick() {
            // Returning true stops the comment box from opening; that happens when the user is not
            // logged in or the item's commentFlag is 0.
            if (GotoActivityHelper.checkLogin(ScoopDetailActivity.this) == false) {
                return true;
            }
            if (scoopBean.getCommentFlag() == 0) {
                ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
                return true;// 返回true则不弹出评论框
            }
            return false;
        }

        @Override
        public void onItemClick(TopicActionMenuItem item) {
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            // Menu items are identified by their drawable id; only the favourite item is handled,
            // and only for a logged-in user.
            if (item.getId() == R.drawable.topic_comment_favorite) {
                if (GotoActivityHelper.checkLogin(ScoopDetailActivity.this)) {
                    doCollect(item.isSelected());
                }
            }
        }
    };

    private void updateCollectStatus(int collectFlag) {
        // Skipped while the menu has not been built yet.
        if (topicActionMenu != null) {
            // A flag of 1 marks the item selected; any other value clears it.
            boolean isSelect = (1 == collectFlag );
            topicActionMenu.updateItemSelectStatus(R.drawable.topic_comment_favorite, isSelect);
        }
    }

    private void initCommentFragmt(String topicId, View headView, TopicActionMenu topicActionMenu) {
        // Each successful reply adds a new comment fragment to R.id.container, carrying the topic
        // id under KEY_TOPIC_ID, the header, the menu, the business type "commnet" and comment
        // dialog type 3.
        CustomHeadTopicFragment topicFragment = (CustomHeadTopicFragment) Fragment.instantiate(ScoopDetailActivity.this, CustomHeadTopicFragment.class.getName());
        Bundle args = new Bundle();
        args.putString("KEY_TOPIC_ID", topicId);
        topicFragment.setArguments(args);
        topicFragment.setHeadView(headView);
        topicFragment.setTopicActionMenu(topicActionMenu);
        topicFragment.setTopicBusinessType("commnet");
        topicFragment.setCommentDialogType(3);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.container, topicFragment);
        transaction.commit();
    }

    private ArrayList<TopicActionMenuItem> genActionMenus(ScoopBean scoopBean) {
        if (scoopBean == null) {
            return null;
        }
        scoopBean.getCollection();
        ArrayList<TopicActionMenuItem> menuItems = new ArrayList<>();
        return menuItems;
    }
}
