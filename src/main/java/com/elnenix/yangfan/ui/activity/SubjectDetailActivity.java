/*
 * Shows one subject's detail screen: it reads a subject id from the launching intent, asks
 * BizSubject to load the content, and reacts to the messages BizSubject posts back through
 * mHandler in handleActMessage. On a successful load it builds a header view from the raw bean
 * list and an action menu with a single favorite item, places both in a CustomHeadTopicFragment,
 * and switches the default-page controller to the list. Collect state reaches the favorite item
 * from three places: the loaded collect flag, the response to a collect request, and
 * MSG_UPDATE_COLLECT messages. mBiz is the shared state that the lifecycle methods, the menu
 * callbacks and the share button all read.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.galnefen.topic.TopicApp;
import com.galnefen.topic.actionbar.TopicActionMenu;
import com.galnefen.topic.actionbar.TopicActionMenuItem;
import com.galnefen.topic.callback.CustomHeadCallback;
import com.galnefen.topic.ui.CustomHeadTopicFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SubjectHeadView;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.interactive.BaseInteractiveActivity;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.SubjectContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizSubject;
import com.elnenix.yangfan.userbehavior.ContentConfig;

import java.util.ArrayList;
import java.util.List;

public class SubjectDetailActivity extends BaseInteractiveActivity {

    /**
     * Intent extra key for the subject id; SubjectFragment reads the same key from its arguments
     * and saved state.
     */
    public static String SUBJECT_ID = "subject_id";
    /**
     * Created in onCreate only after a non-empty id is found; it holds the subject id and loaded
     * data and reports results as messages to mHandler.
     */
    private BizSubject  mBiz;
    private View titleView = null;
    /**
     * Head view, fragment and action menu stay null until MSG_GET_CONTENT_SUCC is handled, which
     * is why showBtnHeight, the head scroll listener and updateCollectStatus check for null.
     */
    private SubjectHeadView mHeadView;
    private CustomHeadTopicFragment mFragment;
    private TopicActionMenu         topicActionMenu;
    /**
     * Switches the container between loading, no-data, error and list views; its retry click shows
     * loading and requests the content again.
     */
    private BizControlDefaultPage mControlDefaultPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectdetail);
        String id = getIntent().getStringExtra(SUBJECT_ID);

        // A missing or empty id shows a toast, logs and finishes, returning before initView, so no
        // BizSubject is created.
        if (TextUtils.isEmpty(id)) {
            showToast("专题id为空，退出页面");
            KLog.i("专题id为空，退出页面");
            finish();
            return;
        }
        initView();
        // The id is set before onFragmtCreate is called; load results arrive later in
        // handleActMessage.
        mBiz = new BizSubject(mHandler);
        mBiz.setSubjectId(id);
        mBiz.onFragmtCreate();
    }

    private void initView() {
        titleView = findViewById(R.id.title_line);
        initTitle();

        mControlDefaultPage =
                new BizControlDefaultPage(this, findViewById(R.id.container), findViewById(R.id.noDataView), findViewById(R.id.loadView),
                        findViewById(R.id.errorView), (TextView) findViewById(R.id.error_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mControlDefaultPage.showLoadingView();
                        mBiz.getSpecialContent();
                    }
                });

        // Registered with TopicApp under "custom_head_callback" so another component can ask for
        // the show-button height, which stays 0 until the head view is built.
        TopicApp.getInstance().registerCallback("custom_head_callback", new CustomHeadCallback() {
            @Override
            public int getShowBtnHeight() {
                return showBtnHeight();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        mBiz.onFragmtResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            String id = intent.getStringExtra(SUBJECT_ID);
            if (TextUtils.isEmpty(id)) {
                showToast("专题id为空，退出页面");
                KLog.i("专题id为空，退出页面");
                finish();
                return;
            }
            if (!TextUtils.isEmpty(id)) {
                // The content is reloaded only when setSubjectId returns true; otherwise the
                // current page stays as it is.
                if (mBiz.setSubjectId(id)) {
                    mControlDefaultPage.showLoadingView();
                    mBiz.getSpecialContent();
                }
            }
        }
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        switch (msg.what) {
            case BizSubject.MSG_GET_CONTENT_FAIL: {
                // The default text is replaced only when msg.obj is non-null, which is then cast
                // to String; the same text is passed as both the error-view text and the toast
                // text.
                String toastError = "接口调用失败";
                if (msg.obj != null) {
                    toastError = (String)msg.obj;
                }
                mControlDefaultPage.showErrorViewOrToastError(toastError, toastError);
                break;
            }
            case BizSubject.MSG_GET_CONTENT_SUCC: {
                updateTitle(mBiz.getTitle());
                SubjectDataBean.DetailBean specialDetail = mBiz.getSpecialDetail();
                // Steps run in order: topicActionMenu and mHeadView must be assigned before
                // initFragment, which passes both to the fragment, and the list is shown only
                // after the fragment has been placed.
                showPopAdById(specialDetail);
                topicActionMenu = initTopicActionMenu();
                mHeadView = initHeadView(mBiz.getRawBeanList());
                initFragment(specialDetail.getTopicid(), mHeadView, topicActionMenu);
                mControlDefaultPage.showListView();

                interactiveCheck(mBiz.getSpecialDetail()
                        .getActivityFlag(), mBiz.getSpecialDetail()
                        .getId());
                break;
            }
            case BizSubject.MSG_UPDATE_COLLECT: {
                Bundle  data = msg.getData();
                // The new state comes from the "collectState" int in the message's Bundle, not
                // from msg.arg or msg.obj.
                int     collectState = data.getInt("collectState");
                updateCollectStatus(collectState);
                break;
            }
            case BizSubject.MSG_GET_CONTENT_FAIL_DELETED:
                //专题不存在提示
                showToast("专题已不存在");
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * An ad request is made only for a non-null detail whose related-ads flag is exactly 1.
     */
    private void showPopAdById(SubjectDataBean.DetailBean spdatabean) {
        if (spdatabean != null) {
            //广告显示
            if (spdatabean.getRelatedAdsFlag() == 1) {
                getAdDataById(spdatabean.getId());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        // Back closes the screen and share opens the share dialog; the immersion title is set from
        // whatever title the bar holds at this point, before the loaded title is applied.
        getSkinTitleBar().enableBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        getSkinTitleBar().enableShareBtn(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog();
            }
        });

        setImmersionTitle(getSkinTitleBar().getTitle());
    }

    public void updateTitle(String title) {
        getSkinTitleBar().setTitle(title);
    }

    public void showTitleAndBottom(boolean toshow) {
        // INVISIBLE keeps the title line's layout space, so hiding it does not shift the content;
        // the content info is registered again on each toggle.
        titleView.setVisibility(toshow ? View.VISIBLE : View.INVISIBLE);
        configContentInfo();
    }

    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }

    /**
     * With no share data from mBiz only a toast is shown; share content type 12 matches the "12"
     * content type set in configContentInfo.
     */
    private void shareDialog() {
        KLog.d("点击分享按钮");

        ShareDataBean bean = mBiz.getSharaDataBean();
        if (bean != null) {
            ShareDialogBuilder.with(this)
                    .setShareContentType(12)
                    .setShareData(bean)
                    .build()
                    .show();
        } else {
            showToast("获取分享数据失败");
        }
    }

    @Override
    protected void configContentInfo() {
        // Skipped while mBiz is null, so nothing is registered before a subject has been set.
        if (mBiz != null) {
            ContentConfig.setContentId(mBiz.getSubjectId());
            ContentConfig.setContentType("12");
        }
    }

    /**
     * Head scroll requests are forwarded to mFragment only once it exists, and "more" clicks load
     * extra rows through mBiz into the adapter that was clicked.
     */
    private SubjectHeadView initHeadView(List<BizSubject.RawBean> rawBeanList) {
        SubjectHeadView head = new SubjectHeadView(this);
        head.setData(rawBeanList);
        head.setOnScrollToPositionListener(new SubjectHeadView.onScrollToPositionListener() {
            @Override
            public void onScrollToPosition(int height) {
                if (null != mFragment)
                    mFragment.scrollToHeight(height);
            }
        });

        head.setOnMoreClickListener(new SubjectContentListAdapter.MoreColumnDataClickListener() {
            @Override
            public void onMoreClick(SubjectDataBean.RowBean rowBean, BizSubject.RawBean rawBean, int page, SubjectContentListAdapter adapter) {
                mBiz.getSpecialColumnContentMoreData(rowBean, rawBean, page, adapter);
            }
        });
        return head;
    }

    /**
     * Returns 0 until the head view exists; after that it asks the head view for the height at the
     * label position that mBiz reports.
     */
    private int showBtnHeight() {
        if (null != mHeadView) {
            return mHeadView.getLabelPositionHeight(mBiz.getLabelPosition());
        }
        return 0;
    }

    /**
     * Each successful load replaces whatever fragment is in the container; commitAllowingStateLoss
     * lets the replace go through even after state is saved, at the cost that it may be lost if
     * the activity is restored.
     */
    private void initFragment(String topicid, View head, TopicActionMenu menu) {
        mFragment = (CustomHeadTopicFragment)Fragment.instantiate(this, CustomHeadTopicFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TOPIC_ID", topicid);
        mFragment.setArguments(bundle);
        mFragment.setHeadView(head);
        mFragment.setShowTopBtn(true);
        mFragment.setTopicActionMenu(menu);
        mFragment.setTopicBusinessType("commnet");
        mFragment.setCommentDialogType(2);


        FragmentManager         fm = getSupportFragmentManager();
        FragmentTransaction     ft = fm.beginTransaction();
        ft.replace(R.id.container, mFragment);
        ft.commitAllowingStateLoss();

    }

    /**
     * onInputClick returns true when the user is not logged in or the subject's comment flag is 0
     * (after a toast), and false otherwise; onItemClick acts only on the favorite item.
     */
    private TopicActionMenu.MenuItemClickListener   menuItemClickListener = new TopicActionMenu.MenuItemClickListener() {
        @Override
        public boolean onInputClick() {
            if (!GotoActivityHelper.checkLogin(SubjectDetailActivity.this)) {
                return true;
            }

            if (mBiz.getCommentFlag() == 0) {
                ToastUtil.showToast(getResources().getString(R.string.topic_not_support));
                return true;
            }
            return false;
        }

        @Override
        public void onItemClick(TopicActionMenuItem menuItem) {
            // Fast double clicks are dropped so a quick second tap cannot send a second collect
            // request.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }
            if (menuItem.getId() == R.drawable.topic_comment_favorite) {
                if (GotoActivityHelper.checkLogin(SubjectDetailActivity.this))
                    doCollect(menuItem.isSelected());
            }
        }
    };

    private TopicActionMenu     initTopicActionMenu() {
        TopicActionMenu menu = new TopicActionMenu(SubjectDetailActivity.this);
        menu.setShowComment(true);
        menu.setMenuItems(genActionMenus());

        menu.setMenuItemClickListener(menuItemClickListener);
        return menu;
    }


    private ArrayList<TopicActionMenuItem> genActionMenus() {
        ArrayList<TopicActionMenuItem> menuItems = new ArrayList<>();

        // The single favorite item starts selected only when the subject's collect flag is 1.
        menuItems.add(new TopicActionMenuItem(R.drawable.topic_comment_favorite, hasCollected(mBiz.getSubjectCollectFlag())));
        return menuItems;
    }

    private void doCollect(boolean bCollected) {
        KLog.d("是否收藏:" + !bCollected);
        // A selected (already collected) item sends operation 2 and an unselected one sends 1; the
        // log prints the state being requested, the opposite of bCollected. A null or empty
        // response is ignored; otherwise the first bean's collect flag updates the menu.
        ContentUserOprateHelper.collect(bCollected ? 2 : 1, mBiz.getSubjectId(), new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
            @Override
            public void onContentUserOprInfoResp(int rc, List<ContentOperateInfoBean> contentOperateInfoBeanList) {
                if (contentOperateInfoBeanList == null || contentOperateInfoBeanList.size() == 0) {
                    KLog.d("contentOperateInfoBeanList == null or size == 0");
                    return;
                }
                ContentOperateInfoBean data = contentOperateInfoBeanList.get(0);
                updateCollectStatus(data.getCollectFlag());
            }
        });
    }

    private boolean hasCollected(int flag) {
        KLog.d(flag);
        // Only a flag of exactly 1 counts as collected; 0 or any other value means not collected.
        return 1 == flag;
    }

    private void updateCollectStatus(int collectFlag) {
        // Does nothing until the action menu has been built on a successful load.
        if (null != topicActionMenu) {
            topicActionMenu.updateItemSelectStatus(R.drawable.topic_comment_favorite, hasCollected(collectFlag));
        }
    }
}
