/*
 * Shows one channel's page: a header built from the channel detail (a player block plus
 * focus-picture, horizontal-menu and scrolling-announcement modules), a paged content list with
 * load-more, and a toolbar that appears as the header scrolls away. Loading is driven by
 * BizChannelMainAct, which is created with the activity's handler and reports its progress as
 * messages; handleActMessage turns those messages into view changes, so the views and adapter must
 * exist before it starts. Subscription state arrives both as handler messages and as
 * ConcernResultEvent on EventBus, and is pushed into the player header and the description dialog.
 * A new intent for a different channel resets the views and reloads. On destroy, the last known
 * view count is posted as a BackRefreshEvent.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.WindowUtil;
import com.galnefen.easyrecyclerview.EasyRecyclerView;
import com.galnefen.easyrecyclerview.adapter.OtherStateBindListener;
import com.galnefen.easyrecyclerview.adapter.OtherStateViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChannelDescDialog;
import com.elnenix.yangfan.component.DividerItemDecoration;
import com.elnenix.yangfan.component.LandscapeMenuItemView;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.event.BackRefreshEvent;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.LandscapeMenuBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.ChannelMainContentAdapter;
import com.elnenix.yangfan.ui.biz.BizChannelMainAct;
import com.elnenix.yangfan.ui.module.BaseModuleViewHolder;
import com.elnenix.yangfan.ui.module.FocusPicModuleViewHolder;
import com.elnenix.yangfan.ui.module.LandscapeMenuModuleViewHolder;
import com.elnenix.yangfan.ui.module.RcmAnnouncementModuleViewHolder;
import com.elnenix.yangfan.ui.viewholder.ChannelPlayerTopViewHolder;
import com.elnenix.yangfan.ui.viewholder.LandscapeMenuCustomViewHolder;
import com.elnenix.yangfan.ui.viewholder.NoContentHolder;
import com.elnenix.yangfan.userbehavior.ContentConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the toolbar views, the load-more and load-error listener for the
 * list adapter, and the listener for the player header's back, share, subscribe and description
 * actions.
 */
public class ChannelMainActivity extends BaseActivity implements View.OnClickListener,
                         RecyclerArrayAdapter.OnLoadMoreListener, RecyclerArrayAdapter.OnErrorListener,
                         ChannelPlayerTopViewHolder.ChannelPlayerTopListener {

    private View titleBar;                                      // 标题条
    private TextView toolbarName;                               // 频道名称
    private View channelTitleMoreView;                          // 更多按钮
    private ImageView toolbarLogo;                              // 频道小图标
    private ImageView fButton;                                  // 返回顶部
    /**
     * Height in pixels of the toolbar, converted from 48dp in initView; the scroll listener shows
     * the toolbar only when the header's remaining visible part is within this distance.
     */
    private int titleBarHeight;                                 //标题栏高度
    /**
     * Failure text from the last detail-load failure; the list's error state view shows it when it
     * is non-empty.
     */
    private String mErrorMsg;                                   // 错误信息

    private SwipeToLoadLayout swipeToLoadLayout;
    private EasyRecyclerView contentRecyclerView;
    private ChannelMainContentAdapter mChannelContentAdapter;   // 频道详情适配器
    private ChannelPlayerTopViewHolder mChannelPlayerViewHolder;// 播放器view
    private LandscapeMenuCustomViewHolder mLandscapeMenuView;   // 横向菜单view
    private ChannelDescDialog mChannelDescDialog;
    private LinearLayoutManager mLayoutManager;                 // 列表布局方式

    private BizChannelMainAct bizChannelMainAct;                // 业务数据处理对象

    private NoContentHolder mNoContentHolder;                   // 无内容占位View

    /**
     * Guards setLoadMore so the load-more and error footers are installed once, on the first
     * content message that allows more pages.
     */
    private boolean mHasSetLoadMore = false;                    // 视频列表是否设置过LoadMore
    /**
     * Stays -1 until a channel detail loads; any value above -1 makes dealBackEvent post it when
     * the activity is destroyed.
     */
    private int viewCnt4Post = -1;                              // 频道详情接口返回的最新点击数
    /**
     * The most recently built focus-picture module, kept so onResume and onPause can start and
     * stop its auto-advance; with several focus modules, only the last one is held.
     */
    private FocusPicModuleViewHolder focusPicModuleViewHolder = null;


    /**
     * Delivered on the main thread by EventBus because needRegistEventBus returns true; events for
     * other channels are ignored, so only this channel's player header, dialog and business object
     * take the new flag and count.
     */
    public void onEventMainThread(ConcernResultEvent event) {
        KLog.d("Receive ConcernResultEvent");
        if (bizChannelMainAct != null && event != null
                && event.channelId.equals(bizChannelMainAct.getChannelId())) {
            if (mChannelPlayerViewHolder != null) {
                mChannelPlayerViewHolder.updateSubscribeView(event.concernFlag, event.concernNum);
            }
            // 更新dialog上的订阅信息
            if (mChannelDescDialog != null) {
                mChannelDescDialog.updateSubscribeView(event.concernFlag, event.concernNum);
            }
            bizChannelMainAct.setSubscribeInfo(event.concernFlag, event.concernNum);
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature and fullscreen flag are set before any content is added, since the
        // platform requires requestWindowFeature to come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newchannelmain);
        // Views and the adapter are built before initData because the business object reports
        // through the handler, and handleActMessage touches the list and adapter; onActivityCreate
        // runs last, once the intent data is read and init has run.
        initView();
        initData();
        bizChannelMainAct.onActivityCreate();
    }

    /**
     * 初始化view
     */
    private void initView() {
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        contentRecyclerView = findViewById(R.id.swipe_target);
        ((DefaultItemAnimator) contentRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Pull-to-refresh and the layout's own load-more are off; paging goes through the
        // adapter's load-more footer instead.
        swipeToLoadLayout.setRefreshEnabled(false);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        // 返回顶部
        fButton = (ImageView) findViewById(R.id.channel_imagebuttom);

        // 顶部标题信息
        titleBar = findViewById(R.id.newchannelmain_titlebar);
        // The toolbar starts hidden while the header sits at the top; the scroll listener decides
        // when it shows.
        titleBar.setVisibility(View.GONE);
        titleBarHeight = CommonUtil.dp2px(this, 48);

        channelTitleMoreView = findViewById(R.id.toolbar_more);
        channelTitleMoreView.setOnClickListener(this);

        //返回
        findViewById(R.id.toolbar_back).setOnClickListener(this);

        toolbarName = (TextView) findViewById(R.id.toolbar_channelname);
        // 昵称
        toolbarLogo = (ImageView) findViewById(R.id.toolbar_channellogo);
        // 头像

        toolbarName.setOnClickListener(this);
        toolbarLogo.setOnClickListener(this);
        fButton.setOnClickListener(this);

        setRecycleView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        KLog.d();
        // Reuses the business object if one already exists, so it is never created twice.
        if (bizChannelMainAct == null) {
            bizChannelMainAct = new BizChannelMainAct(mHandler);
        }
        bizChannelMainAct.getIntentData(getIntent());
        bizChannelMainAct.init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        KLog.d();
        if (bizChannelMainAct == null) {
            bizChannelMainAct = new BizChannelMainAct(mHandler);
        }
        // The previous id is read before the new intent is parsed so the two can be compared. For
        // example, while showing channel A, a new intent for A leaves everything as it is, an
        // intent for B resets the views and reloads, and an intent with an empty id changes
        // nothing on screen.
        String preId = bizChannelMainAct.getChannelId();
        bizChannelMainAct.getIntentData(getIntent());
        if (!TextUtils.isEmpty(bizChannelMainAct.getChannelId()) &&
                !bizChannelMainAct.getChannelId().equals(preId)) {
            resetView();
            bizChannelMainAct.init();
        }
    }


    /**
     * 重置view，用于onNewIntent重复打开频道
     */
    private void resetView() {
        // Dropping the player and menu holders makes initTopViewHolder build fresh ones with the
        // new channel's id and detail, because it only creates a player holder when that field is
        // null.
        bizChannelMainAct.resetData();
        mChannelPlayerViewHolder = null;
        mLandscapeMenuView = null;
        // The description dialog holds the old channel's detail bean, so it is rebuilt on next open.
        if (mChannelDescDialog != null && mChannelDescDialog.isShowing()) {
            mChannelDescDialog.dismiss();
        }
        mChannelDescDialog = null;

        // The old channel's headers and rows are removed, so the new channel's data starts from an
        // empty adapter.
        mChannelContentAdapter.removeAllHeader();
        mChannelContentAdapter.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bizChannelMainAct.onActivityResume();
        // Focus-picture auto-advance runs only while the activity is in the foreground; onPause
        // stops it again.
        if (focusPicModuleViewHolder != null) {
            focusPicModuleViewHolder.startFocusPicsAutoSkip();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (focusPicModuleViewHolder != null) {
            focusPicModuleViewHolder.stopFocusPicsAutoSkip();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view-count event is posted after the business object's destroy hook; it uses the
        // channel id and viewCnt4Post.
        bizChannelMainAct.onActivityDestory();
        dealBackEvent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the key always goes through handleBack instead of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 处理返回事件
     */
    private void handleBack() {
        // handleBack is the single exit path shared by the back key, the toolbar back button, the
        // player header's onBack and the invalid-channel message.
        KLog.d();
        dealWithIntent();
        finish();
    }

    /**
     * 加载频道详情成功的回调
     */
    private void handleChannelDetailSuccess() {
        // The header is rebuilt first; then the toolbar title, logo and view count are filled from
        // the same detail bean.
        initTopViewHolder();

        // 信息
        showTitleInfo();
        if (bizChannelMainAct.getChannelDetailBean() == null) {
            KLog.d("detailBean:null");
        } else {
            KLog.d("detailBean:" + bizChannelMainAct.getChannelDetailBean().getId());
        }
    }

    /**
     * 初始化头部viewHolder
     */
    private void initTopViewHolder() {
        // Headers are cleared first, so a repeated success message, such as one after a retry from
        // the error view, does not stack a second set of module views.
        mChannelContentAdapter.removeAllHeader();

        // 设置顶部播放模块
        if (mChannelPlayerViewHolder == null) {
            mChannelPlayerViewHolder = new ChannelPlayerTopViewHolder(this, bizChannelMainAct.getChannelId(), bizChannelMainAct.getChannelDetailBean());
            mChannelPlayerViewHolder.setChannelPlayerTopListener(this);
        }
        mChannelContentAdapter.setmChannelPlayerTopViewHolder(mChannelPlayerViewHolder);

        bizChannelMainAct.getMenuData();
        List<ColumnBean> dataList = bizChannelMainAct.getChnModuleData();
        // Each module column becomes a header view in list order. Types other than 1, 2 and 7 are
        // logged and skipped, and a null or empty list leaves only the player header.
        if (dataList != null && dataList.size() > 0) {
            for (ColumnBean data : dataList) {
                BaseModuleViewHolder item = null;
                switch (data.getType()) {
                    case 1://focus
                        item = new FocusPicModuleViewHolder(this, data, null);
                        focusPicModuleViewHolder = (FocusPicModuleViewHolder) item;
                        break;
                    case 2: //table
                        item = new LandscapeMenuModuleViewHolder(this, data, null);
                        ((LandscapeMenuModuleViewHolder) item).setOnItemClickListener(new LandscapeMenuItemView.OnItemClickListener() {
                            @Override
                            public void onItemClick(LandscapeMenuBean bean) {
                                // Action types 17 and 31 open a section page for a menu entry
                                // looked up by the action URL. Types 18 and 32 open a section page
                                // for a single column module. Every other type goes to the generic
                                // link redirect. When a lookup returns null, the tap does nothing.
                                int actionType = bean.getActionInfo().getActionType();
                                switch (actionType) {
                                    case 17:
                                    case 31:
                                        LandscapeMenuBean sectionBean = bizChannelMainAct.getMenuBeanById(bean.getActionInfo().getActionUrl());
                                        if (sectionBean != null) {
                                            GotoActivityHelper.gotoSectionActivity(ChannelMainActivity.this, (ColumnBean) sectionBean.getContentInfo(), bizChannelMainAct.getPageDataByParentData(sectionBean), 1);
                                        }
                                        break;
                                    case 18:
                                    case 32:
                                        // 跳转分区列表页
                                        ColumnBean sectionBeanItem = bizChannelMainAct.getCloumnModuleById(bean.getActionInfo().getActionUrl());
                                        if (sectionBeanItem != null) {

                                            // The single found column is wrapped as a one-row page
                                            // list and paired with a new section bean whose
                                            // section type is 2 and top style is 1.
                                            List<ColumnBean> rows = new ArrayList<>();
                                            rows.add(sectionBeanItem);
                                            PageColumnListBean columnListBean = new PageColumnListBean();
                                            columnListBean.setRows(rows);

                                            ColumnBean sectionData = new ColumnBean();
                                            sectionData.setSectionType(2);
                                            sectionData.setTopStyle(1);

                                            GotoActivityHelper.gotoSectionActivity(ChannelMainActivity.this,
                                                    sectionData,
                                                    columnListBean, 1);
                                        }
                                        break;
                                    default:
                                        GotoActivityHelper.doLinkActionRedirect(ChannelMainActivity.this,
                                                bean.getActionInfo());
                                        break;
                                }
                            }
                        });

                        break;
                    case 7: //滚动公告
                        item = new RcmAnnouncementModuleViewHolder(this, data, null);
                        break;
                    default:
                        KLog.d("other module type : " + data.getType());
                        break;
                }

                // Each module that was built is registered with the adapter and asked to refresh
                // straight away.
                if (item != null) {
                    mChannelContentAdapter.setModuleViewHolder(item);
                    item.onRefresh();
                }
            }
        }
    }

    /**
     * 设置标题信息
     */
    private void showTitleInfo() {
        // logo
        String logoUrl = bizChannelMainAct.getChannelDetailBean().getChannelIcon();
        // Without an icon URL, the default logo is set directly. With one, the image is requested
        // resized to the toolbar logo size, center-cropped, with the default logo as placeholder
        // and as error image.
        if (!TextUtils.isEmpty(logoUrl)) {
            int size = getResources().getDimensionPixelSize(R.dimen.channel_toobar_logo_size);
            RequestOptions requestOptions = new RequestOptions()
                                                    .centerCrop()
                                                    .placeholder(R.drawable.channel_logo_showv_default)
                                                    .error(R.drawable.channel_logo_showv_default)
                                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Glide is bound to the application context, so this request is not tied to the
            // activity's lifecycle.
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(logoUrl, size))
                    .apply(requestOptions)
                    .into(toolbarLogo);
        } else {
            toolbarLogo.setImageResource(R.drawable.channel_logo_showv_default);
        }

        // The view count stored next is what enables the back-refresh event on destroy.
        toolbarName.setText(bizChannelMainAct.getChannelDetailBean().getName());

        // 设置观看数
        viewCnt4Post = bizChannelMainAct.getChannelDetailBean().getViewCount();
    }

    /**
     * 设置是否常亮
     */
    private void setScreenOn(boolean screenOn) {
        if (screenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * handler消息回调接口
     *
     * @param msg 具体细节
     */
    @Override
    protected void handleActMessage(Message msg) {

        super.handleActMessage(msg);
        KLog.d("msg.what=" + msg.what);
        switch (msg.what) {
            // A new load closes any open description dialog and puts the list into its progress
            // state.
            case BizChannelMainAct.MSG_QUERY_CHANNELDETAIL_LOADING:   // 刷新发起
                if (null != mChannelDescDialog && mChannelDescDialog.isShowing()) {
                    mChannelDescDialog.dismiss();
                }
                contentRecyclerView.showProgress();
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNELDETAIL_SUCCESS:
                handleChannelDetailSuccess();
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNELDETAIL_FAIL:
                // The failure text is kept for the error view's bind callback before the error
                // state is shown.
                mErrorMsg = (String) msg.obj;
                if (null != contentRecyclerView) {
                    contentRecyclerView.showError();
                }
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNEL_CONTENT:
                // With no content, the list gets a screen-filling placeholder and returns before
                // any load-more setup or data set.
                if (bizChannelMainAct.getColumnContentBeanList() == null
                        || bizChannelMainAct.getColumnContentBeanList().size() == 0) {
                    initEmptyHolder();
                    return;
                }
                // Load-more is installed on the first content message that reports further pages;
                // later messages skip it through mHasSetLoadMore.
                if (!mHasSetLoadMore && bizChannelMainAct.isLoadMore && mChannelContentAdapter != null) {
                    setLoadMore();
                }

                mChannelContentAdapter.setAllData(bizChannelMainAct.getColumnContentBeanList());
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNEL_CONTENT_MORE:
                // Later pages are appended to the adapter rather than replacing its rows.
                mChannelContentAdapter.addAllData(bizChannelMainAct.getColumnContentBeanList());
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNEL_CONTENT_FAIL:
                // A failed content load still shows whatever list the business object holds; only
                // a null or empty list falls back to the placeholder.
                if (bizChannelMainAct.getColumnContentBeanList() == null
                        || bizChannelMainAct.getColumnContentBeanList().size() == 0) {
                    initEmptyHolder();
                    return;
                } else {
                    mChannelContentAdapter.setAllData(bizChannelMainAct.getColumnContentBeanList());
                }
                break;
            case BizChannelMainAct.MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL:
                // Load-more pauses on the error footer only when a message text came with the
                // failure; an empty text leaves the footer as it was.
                if (mChannelContentAdapter != null && !TextUtils.isEmpty((String) msg.obj)) {
                    mChannelContentAdapter.pauseMore((String) msg.obj);
                }
                break;

            // An invalid channel closes the page through the normal back path.
            case BizChannelMainAct.MSG_INVIDCHANNEL_FINISH:
                handleBack();
                break;
            // 关注/取关
            case BizChannelMainAct.MSG_UPDATE_SUBSCRIPT:
                // Subscription state arrives in the bundle under subState and subCnt, and a
                // missing key reads as 0. This path updates the player header and dialog only, not
                // the business object.
                Bundle data = msg.getData();
                int concernFlag = data.getInt("subState");
                int concernNum = data.getInt("subCnt");
                // 更新播放器上的订阅信息
                if (mChannelPlayerViewHolder != null) {
                    mChannelPlayerViewHolder.updateSubscribeView(concernFlag, concernNum);
                }
                // 更新dialog上的订阅信息
                if (mChannelDescDialog != null) {
                    mChannelDescDialog.updateSubscribeView(concernFlag, concernNum);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置上拉加载
     */
    private void setLoadMore() {
        KLog.d();
        // The footer views come from fixed layouts, and this activity handles both the load-more
        // request and the error-footer click.
        mHasSetLoadMore = true;
        mChannelContentAdapter.setMore(R.layout.easyrecycle_load_more_view, this);
        mChannelContentAdapter.setError(R.layout.easyrecycle_load_error_view, this);
    }

    /**
     * 无内容holder
     */
    private void initEmptyHolder() {
        // The placeholder height fills what remains of the screen below the last visible row.
        int pos = mLayoutManager.findLastVisibleItemPosition();
        View lastView = mLayoutManager.findViewByPosition(pos);
        // With no view at that position, the placeholder is sized as if nothing were above it.
        int lastChildBottom = lastView != null ? lastView.getBottom() : 0;

        int divHeight = getResources().getDimensionPixelOffset(R.dimen.channel_video_item_divider_height);
        // For example, a screen height of 2340, a navigation bar of 126, a status bar of 72, a
        // last row bottom of 1500 and a divider of 2 give 2340 - 126 - 72 - 1500 - 2 = 640 pixels.
        int guideH = CommonUtil.getDeviceSize(this).y - WindowUtil.getNavigationBarHeight(this)
                                 - CommonUtil.getStatusBarHeight(this) - lastChildBottom - divHeight;

        mNoContentHolder = new NoContentHolder(this, guideH, "");
        mChannelContentAdapter.setNoContentHolder(mNoContentHolder);
    }

    @Override
    protected void configContentInfo() {
        // The content id and type are recorded only once a detail bean exists.
        if (bizChannelMainAct != null && bizChannelMainAct.getChannelDetailBean() != null) {
            ContentConfig.setContentId(bizChannelMainAct.getChannelDetailBean().getId());
            ContentConfig.setContentType("1");
        }
    }

    /**
     * 显示分享弹出框
     */
    private void showShareDialog() {
        // Without share data, a toast is shown and no dialog opens.
        final ShareDataBean sharebean = ShareDialogBuilder.getShareBeanFromDataBean(bizChannelMainAct.getChannelDetailBean());
        if (sharebean == null) {
            showToast("当前频道无法分享");
            return;
        }
        // fullScreen is true only in landscape; portrait and any other orientation value leave it
        // false.
        boolean fullScreen = false;
        // 方向是否是横屏
        int mConfiguration = getResources().getConfiguration().orientation;
        if (mConfiguration == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen = false;
        } else if (mConfiguration == Configuration.ORIENTATION_LANDSCAPE) {
            fullScreen = true;
        }

        ShareDialogBuilder.with(this)

                .setShareData(sharebean)
                .setShareCodeInterface(new BaseShareDialogBuilder.ShareCodeInterface() {
                    // The share-code option opens the QR code page with the channel detail and the
                    // same share data.
                    @Override
                    public void onShareCode() {
                        GotoActivityHelper.gotoQRCodeActivity(ChannelMainActivity.this, bizChannelMainAct.getChannelDetailBean(), sharebean);
                    }
                })
                .setFullScreen(fullScreen)
                .setShareContentType(13)
                .build()
                .show();
    }

    @Override
    public void onClick(View v) {

        // Rapid repeat taps are dropped before any branch runs.
        if (CommonUtil.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.channel_imagebuttom:
                //返回顶部
                if (contentRecyclerView != null) {
                    // Jumps straight to the header row without a smooth scroll.
                    contentRecyclerView.scrollToPosition(0);
                }
                break;
            case R.id.toolbar_channelname:
            // The channel name and the logo both open the description dialog.
            case R.id.toolbar_channellogo:
                showChannelDesc();
                break;
            case R.id.toolbar_back:
                handleBack();
                break;
            case R.id.toolbar_more:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void setRecycleView() {
        mChannelContentAdapter = new ChannelMainContentAdapter(this);
        // The no-more footer is set once here; the load-more and error footers are added later by
        // setLoadMore.
        mChannelContentAdapter.setNoMore(R.layout.easyrecycle_load_no_more_view);

        mLayoutManager = new WrapContentLinearLayoutManager(this);

        contentRecyclerView.setLayoutManager(mLayoutManager);
        DividerItemDecoration didDivider = new DividerItemDecoration(this, 1, R.layout.divider_vertical_view);
        contentRecyclerView.addItemDecoration(didDivider);

        KLog.d("setRecycleView: LinearLayout");
        // The adapter is attached with progress, so the list shows its progress state until data
        // or an error arrives.
        contentRecyclerView.setAdapterWithProgress(mChannelContentAdapter);

        contentRecyclerView.addOnScrollListener(scrollListener);
        // The bind listener fills the list's extra state views. For the error state, it shows
        // mErrorMsg when set, and a tap on it reruns init to retry the whole load.
        contentRecyclerView.setOtherStateBindListener(new OtherStateBindListener() {
            @Override
            public void onBindView(OtherStateViewHolder holder, int position) {
                // 1002: 错误状态
                if (position == 1002 && !TextUtils.isEmpty(mErrorMsg)) {
                    TextView textView = (TextView) holder.getView(R.id.error_msg);
                    textView.setText(mErrorMsg);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                if (position == 1002) {
                    bizChannelMainAct.init();
                }
            }

            @Override
            public boolean clickable() {
                return true;
            }
        });
    }

    /**
     * Image requests pause while the list is being dragged or is settling after a fling, and
     * resume when it comes to rest.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                KLog.d("SCROLL_STATE_IDLE");
                //恢复加载图片
                Glide.with(AppApplication.getApp()).resumeRequests();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                KLog.d("SCROLL_STATE_DRAGGING");
                //暂停加载图片
                Glide.with(AppApplication.getApp()).pauseRequests();
            } else if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                KLog.d("SCROLL_STATE_SETTLING");
                Glide.with(AppApplication.getApp()).pauseRequests();
            }
        }

        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 读取RecyclerView中第一个可见ItemView的位置
            LinearLayoutManager linLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // The toolbar and back-to-top button react to whether the header at position 0 is the
            // first visible row.
            int pos = linLayoutManager.findFirstVisibleItemPosition();
            KLog.d("postion: " + pos);

            if (pos == 0) { //控制标题的显示状态
                View topView = recyclerView.getLayoutManager().getChildAt(0);   //第一个子View
                int scrollY = topView.getTop();
                KLog.d("top: " + scrollY);
                int topHeight = recyclerView.getLayoutManager().getChildAt(0).getHeight();
                KLog.d("height: " + topHeight + " dy:" + dy);
                if (scrollY != 0) {
                    titleBar.setVisibility(View.GONE);
                    // offset is the header's bottom edge as a negative distance from the list top.
                    // With a 600-pixel header and a 144-pixel toolbar, a top of -500 gives -100,
                    // which is within 144, so the toolbar shows; a top of -100 gives -500, so the
                    // toolbar stays hidden.
                    int offset = Math.abs(scrollY) - topHeight;
                    KLog.d("offset: " + offset);
                    if (Math.abs(offset) > titleBarHeight) {
                        titleBar.setVisibility(View.GONE);
                    } else {
                        titleBar.setVisibility(View.VISIBLE);
                    }
                } else {
                    titleBar.setVisibility(View.GONE);
                }
                // The back-to-top button stays hidden while any part of the header is visible.
                fButton.setVisibility(View.GONE);
            } else {
                // Once the header has scrolled out of view, both the toolbar and the back-to-top
                // button show.
                titleBar.setVisibility(View.VISIBLE);
                fButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onLoadMore() {
        // The load-more request is handed to the business object only once it exists.
        if (null != bizChannelMainAct) {
            bizChannelMainAct.loadMoreChannelContentData();
        }
    }

    @Override
    public void onErrorShow() {

    }

    @Override
    public void onErrorClick() {
        // Tapping the error footer resumes load-more from its paused state.
        if (null != mChannelContentAdapter) {
            mChannelContentAdapter.resumeMore();
        }
    }

    @Override
    public void onBack() {
        handleBack();
    }

    @Override
    public void onMore() {
        showShareDialog();
    }


    /**
     * 订阅按钮回调
     */
    @Override
    public void onSub() {
        // Flag 1 means already subscribed, so the request is an unsubscribe (2); any other flag
        // sends a subscribe (1).
        int concern = 1; //concernType
        if (bizChannelMainAct.getChannelSubscriptFlag() == 1) {//取关
            concern = 2;
        } else {//订阅
            concern = 1;
        }
        ContentUserOprateHelper.concern(bizChannelMainAct.getChannelDetailBean().getId(), concern);
    }

    /**
     * 显示频道简介
     */
    @Override
    public void showChannelDesc() {
        // The dialog is built once with the current subscription state; later opens only refresh
        // that state and its description info. Channel type 3 gets a dialog 0.8 of the window
        // height, and others get 0.5625.
        if (mChannelDescDialog == null) {
            mChannelDescDialog = new ChannelDescDialog(this, bizChannelMainAct.getChannelDetailBean(), bizChannelMainAct.getChannelSubscriptFlag(), bizChannelMainAct.getChannelSubscriptCount());
            if (bizChannelMainAct.getChannelDetailBean().getChannelType() == 3) {
                mChannelDescDialog.setWindowHeightMode(0.8f);
            } else {
                mChannelDescDialog.setWindowHeightMode(0.5625f);
            }

            mChannelDescDialog.SetOnSubsCheckListenr(new ChannelDescDialog.OnSubsCheckListenr() {
                @Override
                public void subsCheck(boolean isCheck) {
                    // Toggling the check in the dialog turns live notifications for this channel
                    // on or off.
                    ContentUserOprateHelper.enableLiveNotification(isCheck, bizChannelMainAct.getChannelId());
                }
            });
        } else {
            mChannelDescDialog.updateSubscribeView(bizChannelMainAct.getChannelSubscriptFlag(), bizChannelMainAct.getChannelSubscriptCount());
            mChannelDescDialog.requestChannelDescInfo();
        }
        mChannelDescDialog.show();
    }


    /**
     * 通知频道详情页观看数更新
     */
    private void dealBackEvent() {
        // Posts only after a detail has loaded, so listeners get the view count read from that
        // detail along with the current channel id.
        if (viewCnt4Post > -1) {
            KLog.d("BackRefreshEvent");
            EventBus.getDefault().post(new BackRefreshEvent(bizChannelMainAct.getChannelId(), viewCnt4Post));
        }
    }
}
