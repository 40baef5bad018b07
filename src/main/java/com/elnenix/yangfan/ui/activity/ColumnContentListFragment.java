/*
 * Drives a column screen built from an ordered list of modules. The module list comes from the
 * local category store, from fragment arguments for a channel, from one synthesized list module
 * for column type 8, or from a module request whose callback feeds it back in. initDataByModules
 * turns each module into a module view holder with an increasing index. The list-content module
 * (type 4) also sets the paged list request, the adapter style and the RecyclerView layout.
 * Holders and the list request report through onModuleShowCache and onModuleRequestFinish, which
 * insert holders as adapter headers in index order and, once every holder has reported, show
 * either the empty view or the list with a title decoration. Lifecycle and event-bus handlers
 * pause focus-picture scrolling, release the shared video player and refresh praise, comment and
 * login-dependent state.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.easyrecyclerview.decoration.SpaceDecoration;
import com.galnefen.player.manager.VideoViewManager;
import com.yanzhenjie.nohttp.rest.Request;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ColumnTitleDecoration;
import com.elnenix.yangfan.component.LandscapeMenuItemView;
import com.elnenix.yangfan.component.WrapContentGridLayoutManager;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.event.HotAppRefreshEvent;
import com.elnenix.yangfan.event.PageRefreshEvent;
import com.elnenix.yangfan.event.PraiseResultEvent;
import com.elnenix.yangfan.event.UserLoginEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ColumnDataStyleBean;
import com.elnenix.yangfan.http.bean.ColumnStyleBean;
import com.elnenix.yangfan.http.bean.LandscapeMenuBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.biz.BizModuleRequest;
import com.elnenix.yangfan.ui.module.BaseModuleViewHolder;
import com.elnenix.yangfan.ui.module.FocusPicModuleViewHolder;
import com.elnenix.yangfan.ui.module.GovEntModuleViewHolder;
import com.elnenix.yangfan.ui.module.HotAppModuleViewHolder;
import com.elnenix.yangfan.ui.module.LandscapeMenuModuleViewHolder;
import com.elnenix.yangfan.ui.module.ListModuleViewHolder;
import com.elnenix.yangfan.ui.module.ListRecommendModuleViewHolder;
import com.elnenix.yangfan.ui.module.OnModuleInitFinishCallBack;
import com.elnenix.yangfan.ui.module.RcmAnnouncementModuleViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * 栏目根据模块显示第一个模块为列表展示样式的模块
 */

public class ColumnContentListFragment extends BaseColumnListFragmt implements OnModuleInitFinishCallBack, BizModuleRequest.ColumnRequestCallBack {

    /**
     * Module descriptions that drive this screen. onErrorClicked and onRefresh also read this
     * list: when it is empty, they request modules again instead of list content.
     */
    protected List<ColumnBean> mModules; //模块集合
    /**
     * Id of the first type-4 module. It stays empty when no such module exists, and then
     * initDataByModules and onRefresh skip the paged list request entirely.
     */
    protected String mListModuleId; //栏目内容模块id
    protected BizColumnFragmt bizFragmt = null;
    /**
     * Kept so the previous decoration can have its header cache cleared and be removed before a
     * new one is added, instead of decorations stacking up on each request round.
     */
    private ColumnTitleDecoration mTitleDecoration;
    private BizModuleRequest mBiz;
    private BImageView mScoopBtn;
    /**
     * Holders in creation order, with the list holder appended last. Its size is the number of
     * reports onModuleRequestFinish waits for before it chooses between the empty view and the
     * list.
     */
    private List<BaseModuleViewHolder> mModuleView = new ArrayList<>();
    private ListModuleViewHolder mListModule; //列表内容 模块
    private boolean mRequestHasListData = false; //模块请求是否包含内容数据
    private boolean mRequestHasOtherModuleData = false; //是否有除列表模块外的模块请求到数据
    /**
     * Result of each holder in the current request round, keyed by holder so that a repeat report
     * overwrites instead of adding. refreshMoreData clears it to start a new round.
     */
    private Map<BaseModuleViewHolder, Boolean> mModuleRequestState = new HashMap<>();
    private ColumnStyleBean columnStyleBean; //栏目总样式
    private ColumnDataStyleBean dataStyleBean; //栏目内容列表样式
    /**
     * Keeps the cached first page in step with adapter edits. Only positions below getPageSize
     * (20) lie in the cached first page: position 3 updates the cache, while position 25 is
     * ignored.
     */
    private BaseRecyclerViewAdapter.onRefreshCacheData refreshCacheDataListener = new BaseRecyclerViewAdapter.onRefreshCacheData() {
        @Override
        public void removeCacheData(int position) {
            KLog.d(position);
            if (position < getPageSize())
                bizFragmt.removeCacheData(columnId, position);
        }

        @Override
        public void updateCommentCacheData(int position, String commentCnt) {
            KLog.d(position + "|" + commentCnt);
            if (position < getPageSize())
                bizFragmt.updateCacheData(columnId, position, commentCnt);
        }

        @Override
        public void updateViewCacheData(int position, int count) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bizFragmt is built with this fragment's handler, and refreshCacheDataListener uses it to
        // edit the cached first page.
        bizFragmt = new BizColumnFragmt(mHandler);
        // The module request reports back through onColumnRequestSuccess and
        // onColumnRequestFailed, so the callback is set here, before startInitData or a refresh
        // can call requestColumnData.
        mBiz = new BizModuleRequest();
        mBiz.setColumnRequestCallBack(this);
    }

    @Override
    protected int getDataSize() {
        // Counts only the adapter's data rows. getAdapterDataCnt uses getItemCount instead, which
        // in RecyclerArrayAdapter also counts headers and footers.
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getCount();
        }
        return 0;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected void preInit() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus-picture holders auto-scroll only while the fragment is resumed; onPause stops them
        // again.
        for (BaseModuleViewHolder moduleHolder : mModuleView) {
            if (moduleHolder instanceof FocusPicModuleViewHolder) {
                FocusPicModuleViewHolder focusPicViewHolder = (FocusPicModuleViewHolder) moduleHolder;
                focusPicViewHolder.startFocusPicsAutoSkip();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (BaseModuleViewHolder moduleHolder : mModuleView) {
            if (moduleHolder instanceof FocusPicModuleViewHolder) {
                FocusPicModuleViewHolder focusPicViewHolder = (FocusPicModuleViewHolder) moduleHolder;
                focusPicViewHolder.stopFocusPicsAutoSkip();
            }
        }

        // The shared player is released once the adapter exists, so a video does not keep playing
        // behind another screen.
        if (null != mRecycleAdapter) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    /**
     * 运用判断视图是否显示来控制停止播放视频
     * 注意：只有在ViewPager中才有效果
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);
        // Leaving a ViewPager page releases the shared player; becoming visible again does not
        // restart it.
        if (!isVisibleToUser) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment releases the player the same way as leaving a ViewPager page;
        // showing it again does not restart playback.
        if (hidden) {
            KLog.d("stop video play");
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    protected boolean needRegistEventBus() {
        return true;
    }

    @Override
    protected boolean supportLoadMore() {
        return true;
    }

    @Override
    protected boolean supportRefresh() {
        return true;
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetColumnContentListRequest();
    }

    /**
     * 返回栏目内容请求参数，子类通过复写方法添加自定义参数
     *
     * @return
     */
    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // Builds the list-module page query: moduleId is the list module's id, idx is the paging
        // start, size is 20, and belong is the belong type (1 for channel, 2 for column). A token
        // is added only when the user has a non-empty one.
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        String userToken = UserData.getInstance().getCommonToken();
        if (!TextUtils.isEmpty(userToken)) {
            paramList.add(new NameValuePair("token", userToken));
        }

        paramList.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        paramList.add(new NameValuePair("moduleId", mListModuleId));
        paramList.add(new NameValuePair("idx", getPageQueryStartIdx()));
        paramList.add(new NameValuePair("size", getPageSize()));
        paramList.add(new NameValuePair("belong", mColumnBelongType));
        return paramList;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.column_content_main;
    }

    @Override
    protected int getPageSize() {
        // Fixed page size of 20. It is also the bound that refreshCacheDataListener uses to tell
        // whether a position falls in the cached first page.
        return 20;
    }

    @Override
    protected void initView(View mainView) {
        // startInitData makes this button visible only for column type 8, when it also synthesizes
        // the list module.
        mScoopBtn = (BImageView) mainView.findViewById(R.id.scoop_btn);
        mScoopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoScoopEditActivity(getContext());
            }
        });
    }

    @Override
    public void refreshMoreData() {
        // Starts a new module request round. The two data flags and the per-holder states are
        // reset before each holder's onRefresh, so reports from this round are counted from zero.
        super.refreshMoreData();
        KLog.d();
        mRequestHasListData = false;
        mRequestHasOtherModuleData = false;
        mModuleRequestState.clear();
        for (BaseModuleViewHolder moduleHolder : mModuleView) {
            moduleHolder.onRefresh();
        }
    }

    @Override
    protected void initAdapter() {
        KLog.d();
        // initListData, loadCacheData and the other data methods cast mRecycleAdapter to
        // ColumnContentListAdapter, so it must be created as that type.
        mRecycleAdapter = new ColumnContentListAdapter(getActivity());
        mRecycleAdapter.setRefreshCacheDataListener(refreshCacheDataListener);
    }

    @Override
    protected void startInitData() {

        // A module list already set on the fragment is kept; the category store is consulted only
        // when the list is null or empty.
        if (mModules == null || mModules.size() == 0) {
            mModules = CategoryDao.getDao().getAllColumnBeanByParentId(columnId);
        }

        /**
         * 加载模块数据
         * 1.本地无缓存数据，则先从接口请求模块数据，然后根据模块显示内容
         * 2.本地存在缓存数据，则使用缓存数据
         * 3.模块接口请求成功后刷新已经存在的模块
         * 4.模块请求失败，则不显示模块
         * 5.所有模块请求请求结束后，显示内容数据
         */
        if (mModules.size() == 0) {
            // With no stored modules, the source depends on the column. A channel (belong type 1)
            // reads modules from the arguments. Column type 8 synthesizes a list module and shows
            // the scoop button. Any other column requests modules remotely and continues in
            // onColumnRequestSuccess.
            if (mColumnBelongType == 1) { //1:频道，2:栏目
                initPinDaoModule();
            } else if (columnType == 8) {
                initScoopModule();
                //发布爆料按钮
                mScoopBtn.setVisibility(View.VISIBLE);
            } else {
                mBiz.requestColumnData(columnId);
            }
        } else {
            initDataByModules();
        }
    }


    /**
     * 初始化频道模块
     * 频道模块是加入到个人频道的模块集合
     */
    private void initPinDaoModule() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The argument is cast unchecked to a ColumnBean list. If it is absent, mModules keeps
            // the empty list from the category store and initDataByModules shows the empty view.
            Serializable serializable = bundle.getSerializable("pingdaoModules");
            if (null != serializable) {
                mModules = (List<ColumnBean>) serializable;
            }
        }

        initDataByModules();
    }

    /**
     * 爆料栏目展示 不需要请求模块数据
     */
    private void initScoopModule() {
        createListModule();
        initDataByModules();
    }

    //模拟创建模列表模块 爆料使用
    private void createListModule() {
        // A type-4 module keyed by the column id and carrying the column's own style lets the
        // scoop column use the normal list path without a module request.
        ColumnBean columnBean = new ColumnBean();
        columnBean.setType(4);
        columnBean.setId(columnId);
        columnBean.setStyle(columnStyle);
        mModules.add(columnBean);
    }

    protected void initDataByModules() {
        /**
         * 初始化列表数据
         */
        if (mModules == null || mModules.size() <= 0) {
            showEmptyView();
            return;
        }

        // Only the first type-4 module becomes the list module. Any later type-4 module reaches
        // initOtherModule in the loop below, like any other unlisted type.
        for (ColumnBean module : mModules) {
            if (module.getType() == 4) {
                getListStyle(module);
                break;
            }
        }

        // Style and layout are set up before the holders exist, even when there is no list module;
        // in that case the default style beans apply.
        initListData();

        /**
         * 加载其余模块
         * 1.本地存在缓存数据，则使用缓存数据
         * 2.模块请求成功后刷新已经存在的模块
         * 3.模块请求失败，则不显示模块
         */
        int moduleIndex = 0;
        // Holders get consecutive indexes in module order, and types that produce no holder are
        // skipped. For example, modules of types 1, 4 and 16 give index 0 to the focus-picture
        // holder and index 1 to the hot-app holder, and the list holder then gets index 2.
        for (ColumnBean module : mModules) {
            int moduleType = module.getType();
            BaseModuleViewHolder item;
            switch (moduleType) {
                case 1: //焦点图模块
                    item = new FocusPicModuleViewHolder(getActivity(), module, this);
                    break;
                case 2:
                    item = new LandscapeMenuModuleViewHolder(getActivity(), module, this);
                    ((LandscapeMenuModuleViewHolder) item).setOnItemClickListener(new LandscapeMenuItemView.OnItemClickListener() {
                        @Override
                        public void onItemClick(LandscapeMenuBean menuBean) {
                            GotoActivityHelper.doLinkActionRedirect(mContext, menuBean.getActionInfo());
                        }
                    });
                    break;
                case 7:
                    item = new RcmAnnouncementModuleViewHolder(getActivity(), module, this);
                    break;
                case 15:
                    //列表推荐
                    item = new ListRecommendModuleViewHolder(getActivity(), module, this);
                    break;
                case 16:
                    item = new HotAppModuleViewHolder(getActivity(), module, this);
                    break;
                case 17:
                    item = new GovEntModuleViewHolder(getActivity(), module, this);
                    break;
                default:    //其余模块，包括列表内容模块
                    // The list module also lands here. This implementation returns null, so the
                    // list holder is not added twice; subclasses may return holders for other
                    // types.
                    item = initOtherModule(module.getType());
                    break;
            }

            if (item != null) {
                item.setIndex(moduleIndex);
                mModuleView.add(item);
                moduleIndex++;
            }
        }

        // With no list module nothing is paged, so cached module data is shown and a module
        // refresh round starts directly. Otherwise the list holder is appended with the highest
        // index before the base class starts list loading.
        if (TextUtils.isEmpty(mListModuleId)) { //没有列表模块，直接更新模块数据
            loadOtherModuleCache();
            refreshMoreData();
        } else {
            mListModule.setIndex(moduleIndex);
            mModuleView.add(mListModule);
            super.startInitData(); //加载列表数据
        }
    }

    /**
     * 初始化非{button，焦点图 ，列表内容}的模块，后续业务有此需求则有子类重写该方法
     *
     * @param moduleType
     * @return
     */
    protected BaseModuleViewHolder initOtherModule(int moduleType) {
        // Unknown types are only logged. Returning null keeps them out of mModuleView and out of
        // the index count.
        KLog.d("other module type : " + moduleType);
        return null;
    }

    /**
     * 初始化列表模块
     *
     * @param module
     */
    private void getListStyle(ColumnBean module) {
        // Any exception, including one from a malformed style string, is only logged.
        // columnStyleBean then stays null and initListData falls back to a default style.
        try {
            mListModule = new ListModuleViewHolder(getActivity(), module, this);
            mListModuleId = module.getId();
            dataType = module.getDataType();
            realtimeFlag = module.getRealtimeFlag();
            //解析出模块的所有样式
            columnStyleBean = JSON.parseObject(module.getStyle(), ColumnStyleBean.class);
        } catch (Exception e) {
            KLog.e(e);
        }
    }


    /**
     * 初始化列表样式
     */
    private void initListData() {
        /**
         * 获取到列表内容模块的样式数据(初始化栏目内容列表)
         */
        if (null == columnStyleBean) {
            // A missing overall or data style falls back to a default bean, so initList can read
            // style fields without null checks.
            columnStyleBean = new ColumnStyleBean();
        }

        dataStyleBean = columnStyleBean.getDataStyle();

        if (null == dataStyleBean) {
            dataStyleBean = new ColumnDataStyleBean();
        }

        ((ColumnContentListAdapter) mRecycleAdapter).setColumnDataStyle(dataStyleBean); //把列表样式传递给内容adapter
        ((ColumnContentListAdapter) mRecycleAdapter).setColumDataType(dataType);
        ((ColumnContentListAdapter) mRecycleAdapter).setListModuleId(mListModuleId);
        ((ColumnContentListAdapter) mRecycleAdapter).setListModuelRealtimeFlag(realtimeFlag);

        // The adapter already has the style, data type, module id and realtime flag when initList
        // picks the layout manager and decorations.
        initList();
    }

    /**
     * 设置列表模块间距，只有在有另一个模块，并且模块类型对应间距时使用
     *
     * @param margin
     */
    private void setListModuleMargin(int margin) {
        if (null != mListModule) {
            mListModule.setTitleMargin(margin);
        }
    }

    /**
     * 初始化样式
     */
    private void initList() {
        // The first matching rule sets the layout. Channel 1, video 3 or album 2 give a two-column
        // grid with side margins. Channel 2 gives a two-column grid without side margin. Fun 2 or
        // tasty 2 give a staggered two-column waterfall. Anything else gives a vertical list,
        // which uses the 5dp divider only for program content (dataType 2) with program style 2.
        if (dataStyleBean.getChannel() == 1 || dataStyleBean.getVideo() == 3 || dataStyleBean.getAlbum() == 2) { //双列
            WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);

            // The grid's item top spacing is also passed to the list holder as its title margin,
            // so the title spacing matches the grid rows.
            int itemTop = getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top);
            //栏目内容的样式网格类型
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                    itemTop
                    , mRecycleAdapter));
            mRecyclerView.setHasFixedSize(true);

            setListModuleMargin(itemTop);
        } else if (dataStyleBean.getChannel() == 2) {//图文
            WrapContentGridLayoutManager gridLayoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            int itemTop = getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top);
            //栏目内容的样式网格类型
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                    0,
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator),
                    itemTop
                    , mRecycleAdapter));
            mRecyclerView.setHasFixedSize(true);

            setListModuleMargin(itemTop);

        } else if (dataStyleBean.getFun() == 2 || dataStyleBean.getTasty() == 2) {//瀑布流
            //栏目内容的样式瀑布流类型
            SpaceDecoration spaceDecoration = new SpaceDecoration(CommonUtil.dp2px(mContext, 7));
            // 7dp of spacing is converted to pixels and applied on the edges and at the start, but
            // not around headers and footers, so module headers stay unpadded.
            spaceDecoration.setPaddingEdgeSide(true);
            spaceDecoration.setPaddingStart(true);
            spaceDecoration.setPaddingHeaderFooter(false);
            mRecyclerView.addItemDecoration(spaceDecoration);
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                    2,
                    StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
        } else {

            if (dataType == 2 && dataStyleBean.getProgram() == 2) {//内容为节目并且内容列表选择的大图
                WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(linearLayoutManager);

                ColumnContentListAdapter.LinearItemDecoration linearItemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(),
                        LinearLayoutManager.VERTICAL, R.layout.divider_vertical_5dp_view);
                mRecyclerView.addItemDecoration(linearItemDecoration);
            } else {
                WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(getActivity());
                mRecyclerView.setLayoutManager(linearLayoutManager);

                ColumnContentListAdapter.LinearItemDecoration linearItemDecoration = new ColumnContentListAdapter.LinearItemDecoration(getActivity(),
                        LinearLayoutManager.VERTICAL, R.layout.divider_vertical_view);
                mRecyclerView.addItemDecoration(linearItemDecoration);
            }
        }
    }

    @Override
    protected int loadCacheData() {
        KLog.d();
        //初始化 各模块的缓存数据
        loadOtherModuleCache();

        //获取缓存数据
        List<ColumnContentBean> rows = BizColumnFragmt.loadLocalColContentData(columnId);
        if (rows != null && rows.size() > 0) {
            ((ColumnContentListAdapter) mRecycleAdapter).setAllData(rows);
        }
        // Always returns 0, whether or not cached rows were put into the adapter.
        return 0;
    }

    private void loadOtherModuleCache() {
        for (BaseModuleViewHolder moduleHolder : mModuleView) {
            moduleHolder.loadCache();
        }
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean mRespBean) {
        PageColContentListBean colContentListBean = mRespBean.parseData(PageColContentListBean.class);
        int responseSize = 0;
        // The player is released before the adapter data is replaced, so playback does not
        // continue for rows that are being replaced.
        if (null != colContentListBean) {
            List<ColumnContentBean> rows = colContentListBean.getRows();

            //当页面刷新时，需立即隐藏视频
            VideoViewManager.instance().releaseVideoPlayer();

            ((ColumnContentListAdapter) mRecycleAdapter).setAllData(rows);

            // The adapter is replaced even by an empty page, but only a non-empty page overwrites
            // the cache stored under the list key and column id. An empty or missing page
            // therefore keeps the old cache and returns 0.
            if (rows != null && rows.size() > 0) {
                /**
                 * 如果第一页数据返回正确，则删除缓存缓存数据并添加新数据
                 * 这个缓存的只是列表模块的第一页数据
                 */
                CacheDao.getDao().setCache("key_get_column_channel_list", columnId, mRespBean.getData());
                responseSize = rows.size();
            }
        }
        return responseSize;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean colContentListBean) {
        // A null page or null rows add nothing and return 0; otherwise the return value is the
        // number of rows appended.
        if (null != colContentListBean && colContentListBean.getRows() != null) {
            // 合并数据
            ((ColumnContentListAdapter) mRecycleAdapter).addAllData(colContentListBean.getRows());
            return colContentListBean.getRows().size();
        }
        return 0;
    }

    @Override
    protected void onRefreshRequestFinished() {
        super.onRefreshRequestFinished();
        // The list request reports like any module: type 4, with hasData true when the adapter
        // holds at least one data row, so it counts toward the all-finished check.
        onModuleRequestFinish(4, mListModule, mRecycleAdapter.getCount() > 0);
    }

    @Override
    protected int getAdapterDataCnt() {
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getItemCount();
        }
        return 0;
    }

    public void onEvent(UserLoginEvent event) {
        KLog.d("Receive UserLoginEvent" + ":" + event.getLoginType());
        // A login change refreshes the current page, so content that depends on the login is
        // requested again.
        refreshCurrentPage(true);
    }

    public void onEvent(PraiseResultEvent praiseResultEvent) {
        KLog.d("Receive PraiseResultEvent");
        //刷新推荐模块的点赞状态
        for (BaseModuleViewHolder moduleView : mModuleView) {
            if (moduleView instanceof ListRecommendModuleViewHolder) {
                ((ListRecommendModuleViewHolder) moduleView).notifyItemChanged(praiseResultEvent);
            }
        }
        //刷新列表的点赞状态
        List datas = mRecycleAdapter.getAllData();
        if (null != praiseResultEvent && null != datas && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                ColumnContentBean dataItem = (ColumnContentBean) datas.get(i);
                if (praiseResultEvent.contentId.equals(dataItem.getContentId())) {
                    VideoBean contentBean = dataItem.getContentBean(VideoBean.class);
                    contentBean.setPraiseFlag(praiseResultEvent.praiseState);
                    contentBean.setPraiseCnt(praiseResultEvent.count);
                    mRecycleAdapter.notifyItemChanged(i + mRecycleAdapter.getHeaderCount());
                    break;
                }
            }
        }

    }


    /**
     * 进入详情回退刷新Event
     *
     * @param contentId
     */
    @Override
    protected void onBackDeleteEvent(String contentId) {
        // Removes by content id, so it works without a position for content deleted from its
        // detail screen.
        mRecycleAdapter.removeItem(contentId);
    }

    /**
     * 进入详情回退刷新Event
     *
     * @param contentId
     * @param commentCnt
     */
    @Override
    protected void onBackRefreshEvent(String contentId, int commentCnt) {
        mRecycleAdapter.updateCommentCnt(contentId, commentCnt);
    }

    @Override
    protected void onErrorClicked() {
        // A non-empty module list means only the list request failed, so the base retry is used;
        // otherwise the modules are requested again.
        if (mModules.size() > 0) {//栏目列表内容请求失败则重新请求列表内容
            super.onErrorClicked();
        } else {//没有模块数据则重新请求模块数据
            mBiz.requestColumnData(columnId);//模块数据 onErrClicked 需要独立请求
        }
    }

    @Override
    public void onRefresh() {
        if (mModules.size() > 0) {
            // With modules but no list module there is no paged request, so a module refresh round
            // runs and the spinner is stopped here directly.
            if (TextUtils.isEmpty(mListModuleId)) { //没有列表数据
                refreshMoreData();
                if (swipeToLoadLayout.isRefreshing()) {
                    swipeToLoadLayout.setRefreshing(false);
                }
            } else {
                super.onRefresh(); //正常请求
            }
        } else {
            // Without modules, a pull-to-refresh requests the modules; stopFreshAnim ends the
            // spinner in either callback.
            mBiz.requestColumnData(columnId); //模块数据 onRefresh 也需要独立请求
        }
    }

    public void onEvent(PageRefreshEvent event) {
        KLog.d("PageRefreshEvent");
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 通知监听器监听结束后回页面，手动请求数据
     *
     * @param event
     */
    public void onEvent(HotAppRefreshEvent event) {
        for (BaseModuleViewHolder moduleHolder : mModuleView) {
            if (moduleHolder instanceof HotAppModuleViewHolder) {
                ((HotAppModuleViewHolder) moduleHolder).refreshDataManual();
            }
        }
    }

    @Override
    public void onModuleShowCache(final int moduleType, final BaseModuleViewHolder moduleView, boolean hasData) {
        KLog.d("onModuleShowCache moduleType : " + moduleType + " ; moduleView : " + moduleView + " ; hasData " + hasData);

        // Header changes are queued on the RecyclerView's thread, whichever thread the holder
        // reports from.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Cached content is enough to place a non-list module as a header, but a cache
                // report does not count toward the request round. A holder that is already a
                // header is not added again.
                if (moduleType != 4 && !mRecycleAdapter.containsHeader(moduleView)) {//非列表内容模块
                    sortModuleView(moduleView);
                }
            }
        });
    }

    @Override
    public void onModuleRequestFinish(final int moduleType, final BaseModuleViewHolder moduleView, final boolean hasData) {
        KLog.d("onModuleRequestFinish moduleType : " + moduleType + " ; moduleView : " + moduleView + " ; hasData " + hasData);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Recording by holder means a second report from the same holder replaces the
                // first and does not bring the round closer to its end.
                mModuleRequestState.put(moduleView, hasData);
                // The list holder only records whether it has data and is never inserted as a
                // header here. Other holders become headers only when their request returned data.
                if (moduleType == 4) {
                    mListModule.setHasData(hasData);
                    if (hasData) {
                        mRequestHasListData = true;
                        removeEmptyView();
                    }
                } else {
                    if (hasData) {
                        mRequestHasOtherModuleData = true;
                        removeEmptyView();
                        if (!mRecycleAdapter.containsHeader(moduleView)) {
                            sortModuleView(moduleView);
                        }
                    }
                }

                // The round ends when every holder in mModuleView, the list holder included, has
                // reported; three holders need three distinct reports. With no data anywhere the
                // empty view is shown. Otherwise the title decoration is rebuilt from the current
                // holders and the list is shown.
                if (mModuleRequestState.size() == mModuleView.size()) { //所有模块请求结束
                    if (!mRequestHasListData && !mRequestHasOtherModuleData) {
                        showEmptyView();
                    } else {
                        if (null != mTitleDecoration) {
                            mTitleDecoration.clearHeaderCache();
                            mRecyclerView.removeItemDecoration(mTitleDecoration);
                            mTitleDecoration = null;
                        }

                        mTitleDecoration = new ColumnTitleDecoration(mModuleView);
                        mRecyclerView.addItemDecoration(mTitleDecoration);

                        mRecyclerView.showRecycler();
                    }
                }
            }
        });
    }

    protected void showEmptyView() {
        mRecyclerView.showEmpty();
    }

    /**
     * Does nothing here. Subclasses may override it to hide their own empty state once any module
     * reports data.
     */
    protected void removeEmptyView() {

    }

    private void sortModuleView(BaseModuleViewHolder moduleView) {
        // Keeps headers ordered by module index. A module whose index is past the last header's
        // index is appended; otherwise it is inserted before the first header with a larger index,
        // so headers with indexes 0 and 3 receive index 1 at position 1. A last header that is not
        // a module holder counts as index -1, so the module is appended.
        int headerViewCnt = mRecycleAdapter.getHeaderCount();
        if (headerViewCnt > 0) {
            RecyclerArrayAdapter.ItemView lastModuleHolder = mRecycleAdapter.getHeader(headerViewCnt - 1);
            int lastIndex = -1;
            if (lastModuleHolder instanceof BaseModuleViewHolder) {
                lastIndex = ((BaseModuleViewHolder) lastModuleHolder).getIndex();
            }
            int moduleIndex = moduleView.getIndex();
            if (moduleIndex > lastIndex) { //moduleIndex大于最后一个视图的index 则直接添加到最后
                mRecycleAdapter.addHeader(moduleView);
            } else { //moduleIndex按顺序插入到对应位置
                for (int i = 0; i < headerViewCnt; i++) {
                    RecyclerArrayAdapter.ItemView header = mRecycleAdapter.getHeader(i);
                    if (header instanceof BaseModuleViewHolder) {
                        BaseModuleViewHolder headerModule = (BaseModuleViewHolder) header;
                        if (headerModule.getIndex() > moduleIndex) {
                            mRecycleAdapter.insertHeader(moduleView, i);
                            break;
                        }
                    }
                }
            }
        } else {
            mRecycleAdapter.addHeader(moduleView);
        }
    }

    @Override
    public void onColumnRequestSuccess(ColumnBean pageBean, List<ColumnBean> modules) {
        KLog.d("模块数据加载成功，根据模块显示数据");
        stopFreshAnim();
        // Remotely loaded modules replace the list and go through the same initDataByModules path
        // as stored ones.
        mModules = modules;
        initDataByModules();
    }

    @Override
    public void onColumnRequestFailed(String errorMsg, String detail) {
        KLog.d("模块数据加载失败，显示失败页面");
        stopFreshAnim();
        // The message is kept for the error view. A later retry goes through onErrorClicked, which
        // requests the modules again while mModules is still empty.
        mErrorMsg = errorMsg;
        mRecyclerView.showError();
    }

    //停止刷新动画
    private void stopFreshAnim() {
        // Called from both module callbacks, so the spinner stops whether the module request
        // succeeds or fails.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
    }
}
