/*
 * Shows a paged list of content from subscribed curated channels, either for the channel ids
 * passed in the arguments or for every subscribed channel at once. Arguments read in onCreate
 * choose the mode, the title and the ids. The request parameters send either those ids or a
 * comma-joined list built from the subscription list kept in preferences. The first page of each
 * response is shown and cached under a synthetic column id, which loadCacheData reads back and the
 * adapter's cache listener edits, while later pages are appended. In the all-channels mode a
 * header menu of subscribed channels is rebuilt on cache load and on subscription changes, and the
 * shared video player is released whenever the list is hidden, paused or refreshed.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.manager.VideoViewManager;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.LandscapeMenuItemView;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.event.SubscribeUpdateEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ColumnDataStyleBean;
import com.elnenix.yangfan.http.bean.ColumnStyleBean;
import com.elnenix.yangfan.http.bean.LandscapeMenuBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.service.UpdateLocalSubedChannelTask;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.viewholder.LandscapeMenuCustomViewHolder;

import java.util.ArrayList;
import java.util.List;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * 父频道下的精选类型的子频道
 */
public class SubscribeAssortmentContentFragment extends BaseColumnListFragmt implements SkinObserver {

    /**
     * Created in onCreate with the fragment's handler and used only by the cache listener, to
     * remove or update entries stored under the synthetic column id.
     */
    private BizColumnFragmt bizFragmt = null;
    /**
     * True gives the title bar a back button and skips the side menu; false is the all-channels
     * mode, with a right-side icon and the menu header.
     */
    private boolean single_assortment_flag = false;//当前资源是单个精选资源还是全部精选
    private String assortmentName = "";
    /**
     * Comma-joined channel ids from the arguments; when empty, getAssortmentIds builds the ids
     * from the stored subscription list at each request.
     */
    private String assortmentIds = "";
    /**
     * Argument keys that onCreate reads; callers put the flag, the title and the ids under these
     * names.
     */
    public static String ASSORTMENT_SINGLE_FLAG = "assortment_single_flag";
    public static String ASSORTMENT_NAME = "assortment_name";
    public static String ASSORTMENT_ID = "assortment_id";
    private ColumnStyleBean columnStyleBean;
    private ColumnDataStyleBean dataStyleBean;
    /**
     * Header added to the adapter in the all-channels mode, kept so that it can be removed before
     * a rebuilt one is added.
     */
    private LandscapeMenuCustomViewHolder mLandscapeMenuView;

    @Override
    protected int getContentViewRes() {
        return R.layout.subscribe_assortment_content_main;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected void initView(View contentView) {
        View titleBar = contentView.findViewById(R.id.title_parent);
        setImmersionBarTitle(titleBar);
    }

    //不使用懒加载
    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with deleteObserver in onDestroy, so updateSkin only runs while the fragment is
        // alive.
        SkinCompatManager.getInstance().addObserver(this);//皮肤变化回调
        bizFragmt = new BizColumnFragmt(mHandler);
        Bundle bundle = getArguments();
        if (bundle != null) {
            single_assortment_flag = bundle.getBoolean(ASSORTMENT_SINGLE_FLAG, false);
            // A missing name falls back to a fixed default title, and a missing id to an empty
            // string, which selects the all-subscribed ids.
            assortmentName = bundle.getString(ASSORTMENT_NAME, "\u7cbe\u9009\u5185\u5bb9");
            assortmentIds = bundle.getString(ASSORTMENT_ID, "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d();
        // initList reads dataStyleBean, which only initAdapter creates, so initAdapter must
        // already have run when this line is reached or the call fails with a null reference.
        initList();
        SkinSupportTitleBar titleBar = getSkinTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(assortmentName);
            // One channel gets a plain back button; the all-channels view instead gets a right
            // icon that opens the subscribe-more screen.
            if (single_assortment_flag) {
                titleBar.enableBack();
            } else {
                View customRightView = getActivity().getLayoutInflater().inflate(R.layout.channel_section_right_icon, null);
                titleBar.addCustomRightView(customRightView);
                customRightView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入到分类订阅界面
                        GotoActivityHelper.gotoYfSubscribeMoreActivity(getContext());
                    }
                });
            }
        }
    }

    @Override
    protected int getDataSize() {
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getCount();
        }
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);
        // Releasing the shared player when the page stops being visible keeps a video from playing
        // on behind another tab.
        if (!isVisibleToUser) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            KLog.d("stop video play");
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The observer is removed before the base teardown so that no skin change reaches a
        // destroyed fragment.
        SkinCompatManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecycleAdapter != null) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    /**
     * 请求数据接口及参数拼接
     */
    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetChannelContentList();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        List<NameValuePair> params = new ArrayList<>();
        // The token is added only when non-empty, so requests from a logged-out user carry no
        // token parameter.
        String token = UserData.getInstance().getOauthToken();
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        //精选聚合则是所有订阅的列表
        params.add(new NameValuePair("channelId", getAssortmentIds()));
        // Paging comes from the base class's start index and the fixed size of 20 from
        // getPageSize.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));
        return params;
    }

    /**
     * 精选聚合页面的取数据方式，需要取所有的精选频道的id，然后获取内容。
     *
     * @return
     */
    private String getAssortmentIds() {
        // Explicit ids win; for example assortmentIds "12" is sent as is, and an empty value falls
        // through to the joined list of all subscribed ids.
        if (!TextUtils.isEmpty(assortmentIds)) {
            return assortmentIds;
        }
        return getSubscribedAssortmentIds();
    }

    /**
     * 如果内容页是聚合页，则需要有一个固定的columnId
     *
     * @return
     */
    private String createFakeColumnId() {
        // Gives the cache key for this list, for example "12" becomes "12fake", and the
        // all-channels view always shares the key "fake_columnId".
        if (!TextUtils.isEmpty(assortmentIds)) {
            return assortmentIds + "fake";
        }
        return "fake_columnId";
    }

    /**
     * 获取当前所有精选频道的id
     *
     * @return
     */
    private String getSubscribedAssortmentIds() {
        // Joins the ids in stored order with commas, for example channels with ids 3, 7 and 9 give
        // "3,7,9"; a missing or empty list gives "".
        List<ChannelBean> channelBeans = getSubscribedAssortmentList();
        if (channelBeans != null && channelBeans.size() > 0) {
            int size = channelBeans.size();
            StringBuilder ids = new StringBuilder();
            ChannelBean bean = null;
            for (int i = 0; i < size; ++i) {
                bean = channelBeans.get(i);
                if (bean != null) {
                    if (i == 0) {
                        ids.append(bean.getId());
                    } else {
                        ids.append(",").append(bean.getId());
                    }
                }
            }
            return ids.toString();
        }
        return "";
    }

    private List<ChannelBean> getSubscribedAssortmentList() {
        String subscribList = "";
        // The key depends on login state: a logged-in user's list is stored per user id, otherwise
        // a single global entry is used; both hold a JSON array of ChannelBean.
        if (UserData.getInstance().isLogin()) {
            subscribList = (String) SPUtil.getUserParam(UserData.getInstance().getUserId(), AppApplication.getApp(), "my_subscribe_data_login", "");
        } else {
            subscribList = (String) SPUtil.get(AppApplication.getApp(), "my_subscribe_data_un_login", "");
        }
        if (!TextUtils.isEmpty(subscribList)) {
            return JSONArray.parseArray(subscribList, ChannelBean.class);
        }
        // Null when nothing is stored, so every caller checks for null as well as for size.
        return null;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected int getPageSize() {
        // Also the bound below which the cache listener edits cached items, since only the first
        // page is cached.
        return 20;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void refreshMoreData() {
        KLog.d();
        super.refreshMoreData();
        // After the base refresh, the local subscription list is updated in the background, so the
        // next id lookup reads newer data.
        BackgroudTaskManager.getInstance().execute(new UpdateLocalSubedChannelTask());
    }

    /**
     * 初始化侧边menu
     */
    private void initLandscapeMenu() {
        KLog.d();
        List<ChannelBean> channelBeans = getSubscribedAssortmentList();
        // Stays null when there are no subscriptions, which sends control to the branch that only
        // removes an old header.
        List<LandscapeMenuBean> landscapeMenuBeanList = null;
        if (channelBeans != null && channelBeans.size() > 0) {
            landscapeMenuBeanList = new ArrayList<>();
            for (ChannelBean bean : channelBeans) {
                LandscapeMenuBean menuBean = new LandscapeMenuBean();
                menuBean.setTitle(bean.getName());
                menuBean.setIcon(bean.getChannelIcon());
                menuBean.setContentInfo(bean);//所有精选频道之一
                landscapeMenuBeanList.add(menuBean);
            }
        }
        if (landscapeMenuBeanList != null) {
            // The old header is removed first; without this each rebuild would add another copy of
            // the menu.
            if (mLandscapeMenuView != null) {
                if (mRecycleAdapter != null) {
                    mRecycleAdapter.removeHeader(mLandscapeMenuView);
                }
                mLandscapeMenuView = null;
            }
            mLandscapeMenuView = new LandscapeMenuCustomViewHolder(getActivity(), landscapeMenuBeanList);
            mLandscapeMenuView.setOnItemClickListener(new LandscapeMenuItemView.OnItemClickListener() {
                @Override
                public void onItemClick(LandscapeMenuBean menu) {
                    // The content is always the ChannelBean set when the menu was built, which is
                    // why the cast holds.
                    Object menuContent = menu.getContentInfo();
                    if (menuContent != null) {
                        ChannelBean bean = (ChannelBean) menuContent;
                        GotoActivityHelper.clickChannel(getContext(), bean);
                    }
                }
            });
            // If the adapter does not exist yet, the holder is built but not attached.
            if (mRecycleAdapter != null) {
                mRecycleAdapter.addHeader(mLandscapeMenuView);
            }
        } else {
            if (mLandscapeMenuView != null) {
                if (mRecycleAdapter != null) {
                    mRecycleAdapter.removeHeader(mLandscapeMenuView);
                }
                mLandscapeMenuView = null;
            }
        }
    }

    @Override
    protected void initAdapter() {
        KLog.d();
        columnStyleBean = new ColumnStyleBean();
        // The style is fixed rather than taken from a server response: list style 1,
        // recommendation data style and data type 0 for every item.
        columnStyleBean.setListStyle(1);
        dataStyleBean = new ColumnDataStyleBean();
        dataStyleBean.initRcmdStyle();//主要是取dataStyleBean.getRcmd()
        dataType = 0;//精选聚合是rcmd数据类型
        mRecycleAdapter = new ColumnContentListAdapter(getActivity());
        ((ColumnContentListAdapter) mRecycleAdapter).setColumnDataStyle(dataStyleBean);
        // Lets edits made in the adapter, such as deletions and comment counts, be mirrored into
        // the cached first page.
        mRecycleAdapter.setRefreshCacheDataListener(refreshCacheDataListener);
    }

    private void initList() {
        // Chooses the layout from the fixed data style: two-column grids for the channel styles 1
        // and 2 or video style 3, otherwise a vertical list whose divider depends on the program
        // style.
        if ((dataStyleBean.getChannel() == 1 || dataStyleBean.getVideo() == 3)) {
            //横版图片方式显示
            WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mRecycleAdapter));
            mRecyclerView.setHasFixedSize(true);
        } else if (dataStyleBean.getChannel() == 2) {//精品 展示流程
            final WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(0, getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator), getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top), mRecycleAdapter));
            mRecyclerView.setHasFixedSize(true);
        } else if ((dataType == 2 && dataStyleBean.getProgram() == 2)) {
            //竖版图片的方式展示
            final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            ColumnContentListAdapter.LinearItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(), 1, R.layout.divider_vertical_5dp_view);
            mRecyclerView.addItemDecoration(itemDecoration);
        } else {
            //竖版的方式显示
            final WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(linearLayoutManager);
            ColumnContentListAdapter.LinearItemDecoration itemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(), 1, R.layout.divider_vertical_view);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    protected int loadCacheData() {
        KLog.d();
        // Only the all-channels view has the menu header and needs a fresh subscription list.
        if (!single_assortment_flag) {
            initLandscapeMenu();
            //需要更新1下订阅列表的
            BackgroudTaskManager.getInstance().execute(new UpdateLocalSubedChannelTask());
        }
        // Reads back what cacheAndRefreshFirstPageData stored under the same synthetic id; the
        // returned count is the number of cached items shown, 0 when none.
        List<ColumnContentBean> statusCacheData = BizColumnFragmt.loadLocalColContentData(createFakeColumnId());
        if (statusCacheData != null && statusCacheData.size() > 0) {
            ((ColumnContentListAdapter) mRecycleAdapter).setAllData(statusCacheData);
            return statusCacheData.size();
        }
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean responseObject) {
        PageColContentListBean pageColContentListBean = responseObject.parseData(PageColContentListBean.class);
        if (pageColContentListBean != null) {
            List<ColumnContentBean> columnDataList = pageColContentListBean.getRows();
            //首页刷新完后需要释放1下播放器的内存
            VideoViewManager.instance().releaseVideoPlayer();
            ((ColumnContentListAdapter) mRecycleAdapter).setAllData(columnDataList);
            // The adapter is replaced even with an empty list, so an empty first page clears the
            // screen, but the cache is only written when rows exist and the older cache stays.
            if (columnDataList != null && columnDataList.size() > 0) {
                //缓存1下
                CacheDao instance = CacheDao.getDao();
                // The raw response data is stored, not the parsed rows, under the list's synthetic
                // column id.
                instance.setCache("key_get_column_channel_list", createFakeColumnId(), responseObject.getData());
                return columnDataList.size();
            }
        }
        return 0;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean dataBean) {
        // A null page or null rows adds nothing and reports 0.
        if (dataBean != null && dataBean.getRows() != null) {
            ((ColumnContentListAdapter) mRecycleAdapter).addAllData(dataBean.getRows());
            return dataBean.getRows().size();
        }
        return 0;
    }

    @Override
    protected int getAdapterDataCnt() {
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getItemCount();
        }
        return 0;
    }

    /**
     * 订阅变化后刷新菜单和内容
     */
    public void onEvent(SubscribeUpdateEvent event) {
        KLog.d("Receive SubscribeUpdateEvent:");
        // The menu is rebuilt only in the all-channels mode, since the single-channel view has
        // none.
        if (!single_assortment_flag) {
            initLandscapeMenu();
        }
        // Request parameters recompute the subscribed ids on each request, so this reload picks up
        // the changed subscriptions when no explicit ids were given.
        refreshCurrentPage(true);
    }

    //删除指定内容
    @Override
    protected void onBackDeleteEvent(String contentId) {
        mRecycleAdapter.removeItem(contentId);
    }

    //更新评论数
    @Override
    protected void onBackRefreshEvent(String contentId, int praiseCount) {
        mRecycleAdapter.updateCommentCnt(contentId, praiseCount);
    }

    private BaseRecyclerViewAdapter.onRefreshCacheData refreshCacheDataListener = new BaseRecyclerViewAdapter.onRefreshCacheData() {
        @Override
        public void removeCacheData(int pageIdx) {
            KLog.d(pageIdx);
            // Only positions below 20 can be in the cached first page, so for example index 25
            // changes nothing in the cache.
            if (pageIdx < getPageSize()) {
                bizFragmt.removeCacheData(createFakeColumnId(), pageIdx);
            }
        }

        @Override
        public void updateCommentCacheData(int pageIdx, String deviceCommentCnt) {
            KLog.d(pageIdx + "|" + deviceCommentCnt);
            if (pageIdx < getPageSize()) {
                bizFragmt.updateCacheData(createFakeColumnId(), pageIdx, deviceCommentCnt);
            }
        }

        @Override
        public void updateViewCacheData(int pageIdx, int viewCnt) {
        }
    };

    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        KLog.d();
        // Re-applies the title colour for the new theme; the title bar must exist here.
        SkinSupportTitleBar.setTitleColorByTheme(getSkinTitleBar().getTitle());
    }

    @Override
    public void initImmersionBar() {
        // The status bar font follows the app-wide dark-font setting.
        ImmersionBar.with(this)
                .statusBarDarkFont(GalnefenApplication.getApp().getStatusBarIsDark())
                .init();
    }

    /**
     * 修改带有TitleBar的视图与状态栏的间距
     *
     * @param view
     */
    private void setImmersionBarTitle(View view) {
        // Offsets the title view so that it sits below the status bar when immersion is enabled.
        ImmersionBar.setTitleBar(getActivity(), view);
    }

}
