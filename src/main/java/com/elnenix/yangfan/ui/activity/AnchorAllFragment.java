/*
 * A paged content list fragment that shows items either for one channel id passed in its arguments
 * or for all channels the user has subscribed to, which are read as a JSON array of ChannelBean
 * from shared preferences. The base class drives loading: loadCacheData fills the adapter from a
 * local cache keyed by createFakeColumnId, getHttpRequest and getHttpRequestParams build the
 * query, cacheAndRefreshFirstPageData replaces the rows and stores the first page under the same
 * key, and mergeNextPageData appends later pages. Unless single mode is set, a horizontal header
 * menu of subscribed channels is rebuilt on cache load and on each SubscribeUpdateEvent. Video
 * playback is released when the fragment is hidden, paused, made invisible or its first page is
 * replaced. initList reads dataStyleBean and mRecycleAdapter, so initAdapter must have run before
 * onActivityCreated.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.manager.VideoViewManager;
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
import com.elnenix.yangfan.ui.adapter.ColumnContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.viewholder.LandscapeMenuCustomViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnchorAllFragment extends BaseColumnListFragmt {

    /**
     * Argument keys read in onCreate; a non-empty ASSORTMENT_ID replaces the subscribed channel
     * list as the channelId query value and also names the cache key.
     */
    public static String ASSORTMENT_ID = "assortment_id";
    public static String ASSORTMENT_NAME = "assortment_name";
    public static String ASSORTMENT_SINGLE_FLAG = "assortment_single_flag";

    private LandscapeMenuCustomViewHolder mLandscapeMenuView;          //横屏菜单
    private BizColumnFragmt bizFragmt = null;
    /**
     * When true the title bar gets a back button, no right-side icon is added and the landscape
     * channel menu is never built.
     */
    private boolean single_assortment_flag = false;

    private String assortmentName = "";
    /**
     * Empty means "use every subscribed channel"; see getAssortmentIds and createFakeColumnId.
     */
    private String assortmentIds = "";
    private ColumnStyleBean columnStyleBean;
    private ColumnDataStyleBean dataStyleBean;

    /**
     * Keeps the cached first page in step with edits made in the list; only positions below
     * getPageSize are forwarded, because only the first page (positions 0 to 19) is written to the
     * cache.
     */
    private BaseRecyclerViewAdapter.onRefreshCacheData refreshCacheDataListener = new BaseRecyclerViewAdapter.onRefreshCacheData() {
        @Override
        public void removeCacheData(int position) {
            KLog.d(position);
            //主播页签下的内容选择了删除，需要更新缓存中的数据
            if (position < getPageSize())
                bizFragmt.removeCacheData(createFakeColumnId(),  position);
        }

        @Override
        public void updateCommentCacheData(int position, String content) {
            KLog.d(position + "|" + content);
            //需要更新缓存中的评论数据
            if (position < getPageSize())
                bizFragmt.updateCacheData(createFakeColumnId(),  position, content);
        }

        // View count changes are not written back to the cache.
        @Override
        public void updateViewCacheData(int position, int viewCount) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created with the base class handler; the cache listener above calls into it, so it must
        // exist before the adapter reports any change.
        bizFragmt = new BizColumnFragmt(mHandler);
        Bundle bundle = getArguments();
        if(bundle != null){
            single_assortment_flag = bundle.getBoolean(ASSORTMENT_SINGLE_FLAG, false);
            // Without arguments the fields keep their defaults: not single, empty id, empty title.
            assortmentName = bundle.getString(ASSORTMENT_NAME, "精选内容");
            assortmentIds = bundle.getString(ASSORTMENT_ID, "");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d();

        //initial list and adapter

        initList();

        SkinSupportTitleBar titleBarView = getSkinTitleBar();
        if(titleBarView != null){
            titleBarView.setTitle(assortmentName);
            // Single-channel mode shows only a back button; otherwise an inflated icon on the
            // right opens the subscribe-more screen.
            if(single_assortment_flag){
                titleBarView.enableBack();
            }else{
                View view = getActivity().getLayoutInflater().inflate(R.layout.channel_section_right_icon, null);
                titleBarView.addCustomRightView(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GotoActivityHelper.gotoYfSubscribeMoreActivity(getContext());
                    }
                });
            }
        }
    }

    @Override
    protected int getDataSize() {
        // Counts data rows via getCount, whereas getAdapterDataCnt uses getItemCount.
        if (mRecycleAdapter != null)
            return mRecycleAdapter.getCount();
        return 0;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);
        if (!isVisibleToUser) {
            //切出去的时候释放视频
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            //切出去的时候释放视频
            KLog.d("stop video play");
            VideoViewManager.instance().releaseVideoPlayer();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the player only once the adapter exists.
        if (mRecycleAdapter != null) {
            //切出去,即页签为不可见状态，停止视频播放
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        return HttpRequestManager.getInstance().createGetChannelContentList();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        //组装我的订阅的频道,根据频道的id进行查询
        List<NameValuePair> params = new ArrayList<>();
        // The token is sent only when non-empty, so logged-out requests carry no token parameter.
        String token = UserData.getInstance().getOauthToken();
        if (!TextUtils.isEmpty(token)){
            params.add(new NameValuePair("token", token));
        }

        // Example: no id argument and subscribed channels with ids 2, 9 and 4 give channelId
        // "2,9,4"; with nothing subscribed the value is an empty string, which is still sent.
        String majors = getAssortmentIds();
        params.add(new NameValuePair("channelId", majors));

        // idx comes from the base class paging state; size is always 20 here.
        params.add(new NameValuePair("idx", getPageQueryStartIdx()));
        params.add(new NameValuePair("size", getPageSize()));

        return params;
    }

    //获取所有要查询的assortmentiD
    private String getAssortmentIds(){
        if(!TextUtils.isEmpty(assortmentIds)) return assortmentIds;

        return getSubscribedAssortmentIds();
    }

    /**
     * Cache key for this list: an id argument "12" gives "12fake"; every subscribed-list instance
     * shares "fake_columnId".
     */
    private String createFakeColumnId(){
        if(!TextUtils.isEmpty(assortmentIds)) return assortmentIds + "fake";
        return "fake_columnId";
    }

    //获取已订阅的大类Id
    private String getSubscribedAssortmentIds() {

        // Joins the ids of the subscribed channels with commas, skipping null entries; returns an
        // empty string when nothing is stored.
        List<ChannelBean> list = getSubscribedAssortmentList();
        if(list != null && list.size() > 0){
            int size = list.size();
            ChannelBean bean = null;
            StringBuilder majors = new StringBuilder();
            for(int i=0;i<size;i++){
                bean = list.get(i);
                if(bean != null){
                    if(i == 0){
                        majors.append(bean.getId());
                    }else{
                        majors.append(",");
                        majors.append(bean.getId());
                    }
                }
            }
            return majors.toString();
        }else{
            return "";
        }
    }

    //获取已经订阅的大类
    private List<ChannelBean> getSubscribedAssortmentList(){
        String value;
        // Logged-in users read a per-user stored value, guests a global one; both hold the same
        // JSON array format.
        if (UserData.getInstance().isLogin()) {
            //登录的参数和数据
            value = (String) SPUtil.getUserParam(UserData.getInstance().getUserId(), AppApplication.getApp(), "my_subscribe_data_login", "");
        } else {
            //未登录时的缓存数据
            value = (String) SPUtil.get(AppApplication.getApp(), "my_subscribe_data_un_login", "");
        }

        // Returns null for a missing or empty value, so callers must check for null as well as
        // empty.
        if(!TextUtils.isEmpty(value)){
            return JSONArray.parseArray(value, ChannelBean.class);
        }
        return null;
    }

    //初始化横屏菜单
    private void initLandscapeMenu() {
        KLog.d();

        //add landscape menu
        List<ChannelBean> list = getSubscribedAssortmentList();
        if(list != null && list.size() > 0){

            List<LandscapeMenuBean> menuList = new ArrayList<>();
            LandscapeMenuBean menuBean = null;
            for(ChannelBean bean : list){
                menuBean = new LandscapeMenuBean();
                menuBean.setTitle(bean.getName());
                menuBean.setIcon(bean.getChannelIcon());
                // The original ChannelBean travels with the menu item so the click handler can
                // cast it back and open that channel.
                menuBean.setContentInfo(bean);
                menuList.add(menuBean);
            }

            if (mLandscapeMenuView != null) {
                if (mRecycleAdapter != null) {
                    mRecycleAdapter.removeHeader(mLandscapeMenuView);
                }
                mLandscapeMenuView = null;
            }

            // A new holder is created on every call rather than updating the old one.
            mLandscapeMenuView = new LandscapeMenuCustomViewHolder(getActivity(), menuList);
            mLandscapeMenuView.setOnItemClickListener(new LandscapeMenuItemView.OnItemClickListener() {
                @Override
                public void onItemClick(LandscapeMenuBean bean) {
                    ChannelBean clickItem = (ChannelBean) bean.getContentInfo();
                    if (clickItem != null) {
                        GotoActivityHelper.clickChannel(getContext(), clickItem);
                    }
                }
            });
            // If the adapter does not exist yet the header is built but never attached.
            if (mRecycleAdapter != null) {
                mRecycleAdapter.addHeader(mLandscapeMenuView);
            }
        } else if (mLandscapeMenuView != null) {
            if (mRecycleAdapter != null) {
                mRecycleAdapter.removeHeader(mLandscapeMenuView);
            }
            mLandscapeMenuView = null;
        }
    }

    /**
     * 刷新更多数据
     */
    @Override
    public void refreshMoreData() {
        KLog.d();
        super.refreshMoreData();
    }

    @Override
    protected void initAdapter() {
        // Fixed style: list style 1 with the recommend data style, and dataType 0, which keeps
        // initList out of the dataType 2 program branch.
        KLog.d();

        //styleBean
        columnStyleBean = new ColumnStyleBean();
        columnStyleBean.setListStyle(1);
        dataStyleBean = new ColumnDataStyleBean();
        dataStyleBean.initRcmdStyle();

        dataType = 0;
        mRecycleAdapter = new ColumnContentListAdapter(getActivity());
        ((ColumnContentListAdapter)mRecycleAdapter).setColumnDataStyle(dataStyleBean);
        mRecycleAdapter.setRefreshCacheDataListener(refreshCacheDataListener);
    }

    private void initList(){
        // Chooses the layout from dataStyleBean: channel 1 or video 3 gives a 2-column grid with
        // side margins; channel 2 a 2-column grid without side margins; dataType 2 with program 2
        // a vertical list with the 5dp divider; anything else a vertical list with the default
        // divider.
        if (dataStyleBean.getChannel() == 1 ||
                dataStyleBean.getVideo() == 3) {
            //视频类型或者为2列时为grid显示
            WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top),
                    mRecycleAdapter));
            mRecyclerView.setHasFixedSize(true);
        } else if (dataStyleBean.getChannel() == 2) {
            //列表图文时为每行两个的grid
            WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new ColumnContentListAdapter.GridSpaceItemDecoration(
                    0,
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator),
                    getResources().getDimensionPixelSize(R.dimen.channel_grid_item_top),
                    mRecycleAdapter));
            mRecyclerView.setHasFixedSize(true);
        } else if (dataType == 2 && dataStyleBean.getProgram() == 2) {
            //节目 ColumnDetail
            // 专辑详情布局样式  线性垂直
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            // 垂直显示的分割线
            RecyclerView.ItemDecoration divider = new ColumnContentListAdapter.LinearItemDecoration(getActivity(), RecyclerView.VERTICAL, R.layout.divider_vertical_5dp_view);
            mRecyclerView.addItemDecoration(divider);
        } else {
            // 垂直方向的线性列表
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemDecoration divider = new ColumnContentListAdapter.LinearItemDecoration(getActivity(), RecyclerView.VERTICAL, R.layout.divider_vertical_view);
            mRecyclerView.addItemDecoration(divider);
        }
    }

    /**
     * Builds the channel header before filling cached rows so the header is attached whenever
     * cached data is shown; returns the number of cached rows, 0 if none.
     */
    @Override
    protected int loadCacheData() {
        KLog.d();

        //add landscape menu
        if(!single_assortment_flag){
            initLandscapeMenu();
        }

        List<ColumnContentBean> list = BizColumnFragmt.loadLocalColContentData(createFakeColumnId());
        if (list != null && list.size() > 0) {
            ((ColumnContentListAdapter)mRecycleAdapter).setAllData(list);
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean fResp) {
        // Replaces the adapter contents with the first page and returns its row count; a response
        // that does not parse returns 0 and leaves the list unchanged.
        PageColContentListBean bean = fResp.parseData(PageColContentListBean.class);
        if (bean != null) {
            List<ColumnContentBean> list = bean.getRows();

            // Released before the rows are replaced because players may be attached to the rows
            // being discarded.
            VideoViewManager.instance().releaseVideoPlayer();
            ((ColumnContentListAdapter)mRecycleAdapter).setAllData(list);
            if (list != null && list.size() > 0) {
                //缓存数据
                CacheDao.getDao().setCache("key_get_column_channel_list", createFakeColumnId(), fResp.getData());
                return list.size();
            } else {
                return 0;

            }
        } else {
            return 0;

        }
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean bean) {
        // Appends a later page and returns how many rows it added; a missing bean or rows list
        // adds nothing and returns 0.
        if (bean != null && bean.getRows() != null) {
            ((ColumnContentListAdapter)mRecycleAdapter).addAllData(bean.getRows());
            return bean.getRows().size();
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
     * 订阅更新都应该导致大类的订阅频道
     *
     * @param event
     */
    public void onEvent(SubscribeUpdateEvent event) {
        // A subscription change alters both the header menu and the channelId query, so both are
        // rebuilt and the current page reloaded.
        KLog.d("Receive SubscribeUpdateEvent:");
        //订阅更新都应该导致大类的订阅频道
        if(!single_assortment_flag){
            initLandscapeMenu();
        }
        refreshCurrentPage(true);
    }

    @Override
    protected void onBackDeleteEvent(String articleId) {
        // Removes the row for a deleted article by id; unlike the edit listener this does not
        // touch the cache.
        mRecycleAdapter.removeItem(articleId);
    }

    @Override
    protected void onBackRefreshEvent(String articleId, int cmtCnt) {
        mRecycleAdapter.updateCommentCnt(articleId, cmtCnt);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.subscribe_assortment_content_main;
    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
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
    protected void preInit() {

    }

    @Override
    protected void initView(View view) {

    }

    /**
     * Page size 20; it also bounds which positions the edit listener mirrors into the cache.
     */
    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

}
