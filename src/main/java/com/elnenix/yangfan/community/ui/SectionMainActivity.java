/*
 * Shows one forum section's home page: a full-screen cover with logo, name, topic counts, a follow
 * toggle and share/back buttons; a list of pinned topics; and a tabbed pager of sub-lists. A
 * BizSectionMainAct built with mHandler reads the intent and loads the section detail. Its
 * loading, success, failure and not-found messages reach handleActMessage, and on success
 * handleDetailData fills the cover, fills the pinned list and rebuilds the pager. An app bar
 * offset listener slides a tab toolbar in when the bar is fully collapsed and out otherwise.
 * Follow toggles and EventBus events feed changes back into the cached detail bean and the cover.
 */
package com.elnenix.yangfan.community.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.android.util.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.adapter.SectionMainMenuPagerAdapter;
import com.elnenix.yangfan.community.bean.BBSSectionDetailBean;
import com.elnenix.yangfan.community.biz.BizSectionMainAct;
import com.elnenix.yangfan.community.view.CheckedImageView;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.event.DataChangeEvent;
import com.elnenix.yangfan.event.SubscribeResultEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 频道主页
 */
public class SectionMainActivity extends BaseActivity implements View.OnClickListener, CheckedImageView.OnCheckedChangeListener {
    private SectionMainMenuPagerAdapter menuPagerAdapter;
    private SlidingTabLayout menuTabLayout;

    private int TOOLBARLAYOUT_STATE_EXPANDED = 1;
    private int TOOLBARLAYOUT_STATE_COLLAPSED = 2;
    /**
     * This starts as expanded, so nothing animates until the app bar first reaches full collapse.
     * The field then makes each slide animation run once per change of state, not on every scroll
     * callback.
     */
    private int toolbarLayoutState = TOOLBARLAYOUT_STATE_EXPANDED;

    private Toolbar tabToolbar;

    private View loadingLayout;
    private View errorLayout;
    private ViewPager viewPager;

    // Toolbar Icons
    private ImageView titleMoreBtn;
    private View coverMoreBtn;

    // cover views
    private RoundCornerImageView coverLogoIv;
    private GlideImageView coverBgIv;
    private TextView coverSectionNameTv;
    private TextView coverTopicCntTv;
    private CheckedImageView coverFollowBtn;

    // Toolbar item
    private RoundCornerImageView titleLogoIv;
    private TextView titleSectionNameTv;

    // put topset topic list to top
    private RecyclerView topsetTopicRv;
    private BaseQuickAdapter<BBSSectionDetailBean.TopsetTopicBean, BaseViewHolder> topsetTopicRVAdapter;
    private List<BBSSectionDetailBean.TopsetTopicBean> topsetTopicBeanList;

    private BizSectionMainAct bizSectionMainAct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The feature request and fullscreen flag come before setContentView, because Android
        // accepts feature requests only before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bbs_section_main);
        // initView only installs listeners that read bizSectionMainAct lazily; initData creates
        // that object, and onActivityCreate runs only after init.
        initView();
        initData();
        bizSectionMainAct.onActivityCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bizSectionMainAct.onActivityResume();
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    private void initView() {
        loadingLayout = findViewById(R.id.loadView);
        errorLayout = findViewById(R.id.errorView);
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry puts the loading view back on. The failure handler switches to the error
                // view only while loading is visible, so a second failure still shows the error
                // view.
                loadingLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                bizSectionMainAct.requestSectionDetailData();
            }
        });

        findViewById(R.id.posting_fab).setOnClickListener(this);
        menuTabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager);
        coverMoreBtn = findViewById(R.id.cover_action_more);
        titleMoreBtn = findViewById(R.id.toolbar_more);
        SkinSupportTitleBar.setShareBtnStyle(titleMoreBtn);

        coverMoreBtn.setOnClickListener(this);
        titleMoreBtn.setOnClickListener(this);
        findViewById(R.id.cover_back_btn).setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        SkinSupportTitleBar.setTitleColorByTheme(findViewById(R.id.section_main_titlebar));

        coverBgIv = (GlideImageView) findViewById(R.id.cover_bg);
        coverLogoIv = (RoundCornerImageView) findViewById(R.id.section_icon_iv);
        coverFollowBtn = (CheckedImageView) findViewById(R.id.follow_btn);
        coverFollowBtn.setOnCheckedChangeListener(this);
        coverSectionNameTv = (TextView) findViewById(R.id.section_name_tv);
        coverTopicCntTv = (TextView) findViewById(R.id.section_topic_cnt_tv);

        titleLogoIv = (RoundCornerImageView) findViewById(R.id.toolbar_section_logo_iv);
        titleSectionNameTv = (TextView) findViewById(R.id.toolbar_section_name_tv);

        topsetTopicRv = (RecyclerView) findViewById(R.id.topset_topic_rv);
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(SectionMainActivity.this);
        topsetTopicRv.setLayoutManager(linearLayoutManager);
        topsetTopicRv.setHasFixedSize(true);
        // The adapter starts with no data, and replaceData in handleDetailData fills it.
        // handleDetailData sets topsetType to 1 on admin-list entries; any other value gets the
        // section icon.
        topsetTopicRVAdapter = new BaseQuickAdapter<BBSSectionDetailBean.TopsetTopicBean, BaseViewHolder>(R.layout.bbs_section_main_topset_topic_item, null) {
            @Override
            protected void convert(BaseViewHolder helper, BBSSectionDetailBean.TopsetTopicBean item) {
                if (item.topsetType == 1) {
                    helper.setImageResource(R.id.topset_icon_iv, R.drawable.bbs_topset_icon_public);
                } else {
                    helper.setImageResource(R.id.topset_icon_iv, R.drawable.bbs_topset_icon_section);
                }
                helper.setText(R.id.topic_name_tv, item.getSubjectName());
            }
        };
        topsetTopicRVAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<BBSSectionDetailBean.TopsetTopicBean> data = adapter.getData();
                // The size and null checks guard against a position that no longer matches the
                // adapter's data.
                if (data != null && data.size() > position && data.get(position) != null) {
                    GotoActivityHelper.gotoBBSTopicDetailActivity(SectionMainActivity.this, data.get(position).getId());
                }

            }
        });
        topsetTopicRv.setAdapter(topsetTopicRVAdapter);
        tabToolbar = findViewById(R.id.tab_toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appbar_layout);
        // show the tab toolbar once the app bar is fully collapsed, hide it otherwise
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is 0 when the app bar is fully expanded and reaches
                // -totalScrollRange when it is fully collapsed. For example, with a range of 300,
                // an offset of -300 slides the toolbar in from -height to 0 while fading it in.
                // Any offset from -299 to 0 slides it back out, if it was in.
                int absVerticalOffset = Math.abs(verticalOffset);
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                if (absVerticalOffset >= totalScrollRange) {
                    if (toolbarLayoutState != TOOLBARLAYOUT_STATE_COLLAPSED) {
                        toolbarLayoutState = TOOLBARLAYOUT_STATE_COLLAPSED;
                        ObjectAnimator slideIn = ObjectAnimator.ofFloat(tabToolbar, "translationY", -tabToolbar.getHeight(), 0);
                        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(tabToolbar, "alpha", 0, 1);
                        AnimatorSet animSet = new AnimatorSet();
                        animSet.playTogether(slideIn, fadeIn);
                        animSet.setDuration(200);
                        animSet.setInterpolator(new DecelerateInterpolator());
                        animSet.start();
                    }
                } else if (toolbarLayoutState != TOOLBARLAYOUT_STATE_EXPANDED) {
                    toolbarLayoutState = TOOLBARLAYOUT_STATE_EXPANDED;
                    ObjectAnimator slideOut = ObjectAnimator.ofFloat(tabToolbar, "translationY", 0, -tabToolbar.getHeight());
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(tabToolbar, "alpha", 1, 0);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.playTogether(slideOut, fadeOut);
                    animSet.setDuration(200);
                    animSet.setInterpolator(new DecelerateInterpolator());
                    animSet.start();
                }

                if (menuPagerAdapter != null) {
                    // Only an offset of exactly 0, meaning the app bar is fully expanded, lets the
                    // tab pages refresh.
                    menuPagerAdapter.setCanRefresh(verticalOffset >= 0);
                }
            }
        });
    }

    private void initData() {
        KLog.d();
        // The biz object is created only once, reads the launching intent, and then starts its
        // loading through init.
        if (bizSectionMainAct == null) {
            bizSectionMainAct = new BizSectionMainAct(mHandler);
        }
        bizSectionMainAct.getIntentData(getIntent());
        bizSectionMainAct.init();
    }

    private void handleDetailData() {
        // Before any detail has arrived, a success message changes no views.
        if (bizSectionMainAct.getSectionDetailBean() == null) {
            return;
        }
        setCoverData();

        // A fresh list is built each time: admin-pinned topics first, marked type 1, then
        // moderator-pinned ones. Null or empty source lists are skipped, so if both are missing
        // the pinned list is emptied.
        topsetTopicBeanList = new ArrayList<>();
        List<BBSSectionDetailBean.TopsetTopicBean> adminTopList = bizSectionMainAct.getSectionDetailBean().getAdminTopList();
        if (adminTopList != null && adminTopList.size() > 0) {
            for (int i = 0; i < adminTopList.size(); i++) {
                // This marks the beans held by the detail bean itself, not copies.
                adminTopList.get(i).topsetType = 1;
            }
            topsetTopicBeanList.addAll(adminTopList);
        }
        List<BBSSectionDetailBean.TopsetTopicBean> moderatorTopList = bizSectionMainAct.getSectionDetailBean().getModeratorTopList();
        if (moderatorTopList != null && moderatorTopList.size() > 0) {
            topsetTopicBeanList.addAll(moderatorTopList);
        }
        topsetTopicRVAdapter.replaceData(topsetTopicBeanList);
        // The tab pager is rebuilt on every successful detail load, including retries.
        setTabFragmentPage();
    }

    private void setTabFragmentPage() {
        if (menuPagerAdapter != null) {
            // On a repeat load, the old adapter clears its fragments and the tab strip returns to
            // the first tab before a new adapter replaces it.
            menuPagerAdapter.clearAllFragmentByTagName();
            menuTabLayout.setCurrentTab(0);
        }

        menuPagerAdapter = new SectionMainMenuPagerAdapter(this, bizSectionMainAct.getSectionId(), getSupportFragmentManager());
        // Up to three pages on each side of the current one stay alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(menuPagerAdapter);
        menuTabLayout.setViewPager(viewPager);
    }

    private void setCoverData() {
        // The background still is requested at the device width in pixels. The logo is loaded at
        // 40dp for the cover and 18dp for the toolbar.
        coverBgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(bizSectionMainAct.getSectionDetailBean().getStills(), CommonUtil.getDeviceSize(this).x));
        ImageProcessHelper.loadLogoImg(coverLogoIv, bizSectionMainAct.getSectionDetailBean().getLogo(), CommonUtil.dp2px(this, 40));
        ImageProcessHelper.loadLogoImg(titleLogoIv, bizSectionMainAct.getSectionDetailBean().getLogo(), CommonUtil.dp2px(this, 18));

        coverSectionNameTv.setText(bizSectionMainAct.getSectionDetailBean().getBlockName());
        titleSectionNameTv.setText(bizSectionMainAct.getSectionDetailBean().getBlockName());

        initTopicCount();

        coverFollowBtn.setChecked(bizSectionMainAct.getSectionDetailBean().isFollowed());
        // Without a share URL, both share buttons are made INVISIBLE, which keeps their layout
        // space.
        if (TextUtils.isEmpty(bizSectionMainAct.getSectionDetailBean().getShareUrl())) {
            coverMoreBtn.setVisibility(View.INVISIBLE);
            titleMoreBtn.setVisibility(View.INVISIBLE);
        } else {
            coverMoreBtn.setVisibility(View.VISIBLE);
            titleMoreBtn.setVisibility(View.VISIBLE);
        }

    }

    private void initTopicCount() {
        if (coverTopicCntTv != null) {
            // The three counts fill a fixed template. For example, 12 subjects, 340 replies and 5
            // today give "主题12 · 回复340 · 今日5". The onEvent handler also calls this to refresh the
            // subject count alone.
            coverTopicCntTv.setText(String.format(Locale.getDefault(), "主题%1$d · 回复%2$d · 今日%3$d",
                    bizSectionMainAct.getSectionDetailBean().getSubjectTotal(),
                    bizSectionMainAct.getSectionDetailBean().getChatTotal(),
                    bizSectionMainAct.getSectionDetailBean().getTodayTotal()));
        }
    }

    private void showShareDialog() {
        ShareDataBean shareData = ShareDialogBuilder.getShareBeanFromDataBean(bizSectionMainAct.getSectionDetailBean());
        // When the detail bean cannot be turned into share data, only a toast is shown.
        if (shareData == null) {
            showToast("当前频道无法分享");
            return;
        }
        int orientation = getResources().getConfiguration().orientation;
        boolean isFullScreen = false;
        // Full-screen sharing is used only in landscape; portrait or any other orientation value
        // keeps it off.
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isFullScreen = true;
            }
        }
        ShareDialogBuilder.with(SectionMainActivity.this)
                .setShareData(shareData)
                .setFullScreen(isFullScreen)
                .build().show();
    }

    @Override
    protected void handleActMessage(Message msg) {
        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            case BizSectionMainAct.MSG_QUERY_SECTION_DETAIL_LOADING:
                loadingLayout.setVisibility(View.VISIBLE);
                // Share buttons stay hidden while loading; setCoverData shows them again only if
                // the section has a share URL.
                coverMoreBtn.setVisibility(View.INVISIBLE);
                titleMoreBtn.setVisibility(View.INVISIBLE);
                break;
            case BizSectionMainAct.MSG_QUERY_SECTION_DETAIL_SUCCESS:
                // The views are filled before the loading and error layers are hidden.
                handleDetailData();
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);

                break;
            case BizSectionMainAct.MSG_QUERY_SECTION_DETAIL_FAIL:
                // As with the retry path, the error view replaces loading only while loading is
                // still shown.
                if (loadingLayout.getVisibility() == View.VISIBLE) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                break;
            case BizSectionMainAct.MSG_QUERY_SECTION_DETAIL_NOEXIST:
                // A section that does not exist closes the page.
                exitActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cover_action_more: // 分享
            case R.id.toolbar_more: // 分享
                showShareDialog();
                break;
            case R.id.cover_back_btn: //返回
            case R.id.toolbar_back:
                exitActivity();
                break;
            case R.id.posting_fab:
                // Posting is ignored until the section detail has loaded, since it needs the
                // section id and name.
                if (bizSectionMainAct.getSectionDetailBean() == null) break;
                GotoActivityHelper.gotoSectionPostTopicActivity(SectionMainActivity.this,
                        bizSectionMainAct.getSectionDetailBean().getId(),
                        bizSectionMainAct.getSectionDetailBean().getBlockName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CheckedImageView view, boolean isChecked) {
        // A follow request is sent only with loaded detail, a network connection and a logged-in
        // user. The flag comes from the bean's current state, not from isChecked: 1 to follow when
        // not followed, 0 to unfollow.
        if (bizSectionMainAct.getSectionDetailBean() != null && NetWorkUtil.checkNetwork(this) && GotoActivityHelper.checkLogin(this)) {
            bizSectionMainAct.follow(!bizSectionMainAct.getSectionDetailBean().isFollowed() ? 1 : 0);
        }
    }

    /**
     * 处理订阅/取消订阅结果事件
     */
    public void onEventMainThread(SubscribeResultEvent event) {
        KLog.d("Receive SubscribeResultEvent");
        // Only events for this section's id count. An event whose flag equals the bean's current
        // attention flag changes nothing, so repeats produce no second toast.
        if (bizSectionMainAct != null &&
                event.getId().equals(bizSectionMainAct.getSectionId())) {
            if (bizSectionMainAct.getSectionDetailBean().getAttentionFlag() != event.getOperateFlag()) {
                // Once the bean's flag is updated, the button state and toast text are both taken
                // from isFollowed.
                bizSectionMainAct.getSectionDetailBean().setAttentionFlag(event.getOperateFlag());
                boolean isFollowed = bizSectionMainAct.getSectionDetailBean().isFollowed();
                coverFollowBtn.setChecked(isFollowed);
                ToastUtil.showToast(isFollowed ? "关注成功" : "取消关注成功 ");
            }
        }
    }

    /**
     * 主题刷新事件
     */
    public void onEvent(DataChangeEvent event) {
        // Only events with block type 1 update the cached subject total and redraw the count line.
        if (event.getmBlockType() == 1) {
            bizSectionMainAct.getSectionDetailBean().setSubjectTotal(event.getmTotal());
            initTopicCount();
        }
    }

}
