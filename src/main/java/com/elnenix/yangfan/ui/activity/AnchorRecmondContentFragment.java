/*
 * Shows a list of program (type 2) and video (type 5) rows with a block of anchor channels. When
 * the ALL_ANCHOR_FLAG argument is true, it shows only the searchable list of all anchor channels.
 * The base list class drives paging through the overridden hooks: loadCacheData, then
 * cacheAndRefreshFirstPageData and mergeNextPageData. Each hook filters rows with
 * preCheckColumnDataType, hands them to the adapter and asks for the user's operate info.
 * getAllAnchorList fills a static channel list that every instance shares. Static maps hold
 * comment counts, operate info and concern results; the adapter reads them through
 * operateListener, and event-bus handlers update them and redraw.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.topic.helper.TopicAbilityHelper;
import com.galnefen.topic.http.bean.BasePostRespBean;
import com.galnefen.topic.http.bean.MsgCountBean;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapContentLinearLayoutManager;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.event.CollectResultEvent;
import com.elnenix.yangfan.event.ConcernResultEvent;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.LocAllAnchorEvent;
import com.elnenix.yangfan.event.UserLoginEvent;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ColumnDataStyleBean;
import com.elnenix.yangfan.http.bean.ColumnStyleBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.share.BaseShareDialogBuilder;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.AnchorRecmondContentListAdapter;
import com.elnenix.yangfan.ui.biz.BizColumnFragmt;
import com.elnenix.yangfan.ui.biz.BizPort;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：主播推荐内容列表
 */
public class AnchorRecmondContentFragment extends BaseColumnListFragmt {
    /**
     * Argument key read in onCreate. When it is true, refresh, load-more, the footer and the
     * content request are all turned off, and only the anchor channel list is shown.
     */
    public static String ALL_ANCHOR_FLAG = "all_anchor_flag";
    // 所有主播的频道数据
    protected static List<ChannelBean> ANCHOR_CHANNEL_DATA_LIST = new ArrayList<>();



    /**
     * Set up in initAdapter. The list style is fixed to 1 and the data style gets the recommend
     * preset; only dataStyleBean is passed to the adapter.
     */
    private ColumnStyleBean columnStyleBean;
    private ColumnDataStyleBean dataStyleBean;

    // 所有主播的频道数据查询条件
    private String searchTxt = "";

    /**
     * Created in onCreate with the base class handler. refreshCacheDataListener uses it to edit or
     * remove entries of the locally cached first page.
     */
    private BizColumnFragmt bizFragmt = null;
    /**
     * Chooses between all-anchor mode (true) and recommended-content mode (false). Nearly every
     * hook below branches on it.
     */
    private boolean allAnchorFlag = false;
    /**
     * Id of the first child column of type 4, sent as the moduleId request parameter. It stays
     * empty when columnId is empty or no child column has type 4.
     */
    private String listModuleId = "";

    // 评论数量
    private static Map<String, Long> commentCountMap = new HashMap<>();
    // 节目操作信息
    private static Map<String, ContentOperateInfoBean> opInfoMap = new HashMap<>();
    // 频道关注信息缓存
    private static Map<String, ConcernResultEvent> channelConcernMap = new HashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before any cached row is edited, because the adapter's refresh-cache
        // callbacks call into it.
        bizFragmt = new BizColumnFragmt(mHandler);

        // A missing bundle or missing key leaves the fragment in recommended-content mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            allAnchorFlag = bundle.getBoolean(ALL_ANCHOR_FLAG, false);
        }
        // Reads columnId, so it relies on the base class having set columnId by this point;
        // otherwise the module id stays empty.
        initListModuleId();
    }
    /**
     * Loads the child columns of columnId from CategoryDao and keeps the id of the first one whose
     * type is 4. The early return means any later type-4 child is ignored.
     */
    private void initListModuleId() {
        if (!TextUtils.isEmpty(columnId)) {
            List<ColumnBean> columnBeans = CategoryDao.getDao().getAllColumnBeanByParentId(columnId);
            if (columnBeans != null && columnBeans.size() > 0) {
                for (ColumnBean columnBean : columnBeans) {
                    if (columnBean.getType() == 4) {
                        listModuleId = columnBean.getId();
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Layout manager and divider are set before any fetch, so data that arrives from the
        // channel request always has a configured RecyclerView.
        super.onActivityCreated(savedInstanceState);
        KLog.d();

        initList();
        // The channel list is static, so in all-anchor mode a list already filled by any instance
        // is reused. In content mode, or when the list is empty, it is fetched again.
        if (allAnchorFlag && hasAnchorChannelData()) {
            // 频道数据已经获取，不用再次获取
        } else {
            getAllAnchorList();
        }
    }

    @Override
    protected int getDataSize() {
        // Paging needs only content rows, so the extra items the adapter adds (the anchor block)
        // are subtracted. For example, 21 adapter items with 1 extra item give 20.
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getCount() - getExtendCount();
        }
        return 0;
    }

    private int getExtendCount() {
        // In all-anchor mode no content rows exist, so nothing is treated as extra.
        if (mRecycleAdapter == null || allAnchorFlag) {
            return 0;
        }
        return ((AnchorRecmondContentListAdapter)mRecycleAdapter).getExtendItemCount();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        KLog.d("isVisibleToUser:" + isVisibleToUser + " and columnName:" + columnName);
        // Any playing video is released as soon as the page stops being visible, so playback does
        // not continue off-screen.
        if (!isVisibleToUser) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
        // Only the all-anchor page has the search input, so only it hides the soft keyboard when
        // it goes out of view. This needs an attached activity.
        if (!isVisibleToUser && allAnchorFlag) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment, as with visibility changes and onPause, releases the shared video
        // player.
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
    public void onPause() {
        super.onPause();
        // Released only after the adapter exists, so nothing is released before the list has been
        // built.
        if (mRecycleAdapter != null) {
            VideoViewManager.instance().releaseVideoPlayer();
        }
    }

    @Override
    protected boolean supportRefresh() {
        // The same rule governs refresh, load-more and the footer: all are off in all-anchor mode,
        // where the whole list comes from getAllAnchorList.
        return !allAnchorFlag;
    }

    @Override
    protected boolean supportLoadMore() {
        return !allAnchorFlag;
    }

    @Override
    protected boolean showMoreFooterView() {
        return !allAnchorFlag;
    }


    @Override
    protected Request<BaseRespBean> getHttpRequest() {
        // No content request in all-anchor mode.
        if (allAnchorFlag) {
            return null;
        }
        // 所有主播推荐内容暂不使用该接口
        return HttpRequestManager.getInstance().createGetColumnContentListRequest();
    }

    @Override
    protected List<NameValuePair> getHttpRequestParams() {
        // Sends the OAuth token when one exists, then the common token, the module id, and the
        // page window from getPageQueryStartIdx with size 20 from getPageSize.
        List<NameValuePair> paramList = new ArrayList<>();
        String token = UserData.getInstance().getOauthToken();
        if (!TextUtils.isEmpty(token)) {
            paramList.add(new NameValuePair("token", token));
        }
        paramList.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        paramList.add(new NameValuePair("moduleId", listModuleId));

        paramList.add(new NameValuePair("idx", getPageQueryStartIdx()));
        paramList.add(new NameValuePair("size", getPageSize()));
        return paramList;
    }

    /**
     * Returns columnId. It is the key for the local column content cache, for the CacheDao entry
     * written in cacheAndRefreshFirstPageData and for bizFragmt's cache edits, so all three must
     * stay in step.
     */
    private String createFakeColumnId() {
        return columnId;
    }

    @Override
    public void refreshMoreData() {
        KLog.d();
        super.refreshMoreData();
    }

    @Override
    protected void initAdapter() {
        KLog.d();
        // dataType is reset to 0 here, and both listeners are attached before any data reaches the
        // adapter.
        columnStyleBean = new ColumnStyleBean();
        columnStyleBean.setListStyle(1);

        dataStyleBean = new ColumnDataStyleBean();
        dataStyleBean.initRcmdStyle();

        dataType = 0;

        mRecycleAdapter = new AnchorRecmondContentListAdapter(getActivity(), dataStyleBean);
        mRecycleAdapter.setRefreshCacheDataListener(refreshCacheDataListener);

        ((AnchorRecmondContentListAdapter)mRecycleAdapter).setOperateListener(operateListener);
    }

    private void initList() {
        // The wrap-content layout manager plus a divider layout spaced at 5dp.
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        AnchorRecmondContentListAdapter.LinearItemDecoration itemDecoration = new AnchorRecmondContentListAdapter.LinearItemDecoration(
                getActivity(), 1, R.layout.divider_vertical_5dp_view);
        mRecyclerView.addItemDecoration(itemDecoration);
    }

    @Override
    protected int loadCacheData() {
        KLog.d();
        List<ColumnContentBean> bannerData = BizColumnFragmt.loadLocalColContentData(createFakeColumnId());
        if (bannerData != null && bannerData.size() > 0) {
            bannerData = preCheckColumnDataType(bannerData);
            ((AnchorRecmondContentListAdapter)mRecycleAdapter).setAllData(bannerData);
            if (bannerData.size() > 0 && hasAnchorChannelData() && mRecycleAdapter != null) {
                ((AnchorRecmondContentListAdapter)mRecycleAdapter).setChannelData(getShowAnchorData(""), allAnchorFlag);
            }
            getCommentCount(bannerData);
            getContentUserInfo(bannerData);
            return bannerData.size();
        } else if(allAnchorFlag) {
            if (hasAnchorChannelData() && mRecycleAdapter != null) {
                ((AnchorRecmondContentListAdapter)mRecycleAdapter).setChannelData(getShowAnchorData(""), allAnchorFlag);
                mRecyclerView.showRecycler();
            }
            return 1;
        }
        return 0;
    }

    @Override
    protected int cacheAndRefreshFirstPageData(BaseRespBean bean) {
        PageColContentListBean pageBean = bean.parseData(PageColContentListBean.class);
        List<ColumnContentBean> contentList = null;
        int dataCount = 0;
        if (pageBean != null) {
            contentList = pageBean.getRows();
            VideoViewManager.instance().releaseVideoPlayer();
            if (contentList != null) {
                contentList = preCheckColumnDataType(contentList);
                ((AnchorRecmondContentListAdapter)mRecycleAdapter).setAllData(contentList);
                if (contentList.size() > 0 && hasAnchorChannelData() && mRecycleAdapter != null) {
                    ((AnchorRecmondContentListAdapter)mRecycleAdapter).setChannelData(getShowAnchorData(""), allAnchorFlag);
                }
                getCommentCount(contentList);
                getContentUserInfo(contentList);
                // The raw response is cached only when filtering removed nothing and the page is
                // not empty. For example, 20 rows all of type 2 or 5 are cached; 20 rows with one
                // type-3 row leave 19 and are not cached.
                if (contentList.size() == pageBean.getRows().size() && contentList.size() > 0) {
                    CacheDao.getDao().setCache("key_get_column_channel_list", createFakeColumnId(), bean.getData());
                }
                dataCount = contentList.size();
            }
        }
        return dataCount;
    }

    @Override
    protected int mergeNextPageData(PageColContentListBean bean) {
        if (bean != null && bean.getRows() != null) {
            List<ColumnContentBean> newData = preCheckColumnDataType(bean.getRows());
            ((AnchorRecmondContentListAdapter)mRecycleAdapter).addAllData(newData);
            getCommentCount(newData);
            getContentUserInfo(newData);
            return bean.getRows().size();
        }
        return 0;
    }

    /**
     * Keeps non-null rows of type 2 or 5 in their original order. Null or empty input gives an
     * empty list, never null.
     */
    private List<ColumnContentBean> preCheckColumnDataType(List<ColumnContentBean> data) {
        List<ColumnContentBean> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            int dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                ColumnContentBean columnContentBean = data.get(i);
                if (columnContentBean != null) {
                    if (columnContentBean.getType() == 2
                            || columnContentBean.getType() == 5) {
                        list.add(columnContentBean);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Collects the non-empty topic ids of type-2 program rows. It returns null for null or empty
     * input, and an empty array when no row qualifies.
     */
    private String[] getTopicIds(List<ColumnContentBean> data) {
        if (data != null && data.size() > 0) {
            List<String> list = new ArrayList<>();
            int dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                ColumnContentBean columnContentBean = data.get(i);
                if (columnContentBean != null && columnContentBean.getType() == 2) {
                    ProgramBean programBean = columnContentBean.getContentBean(ProgramBean.class);
                    if (programBean != null && !TextUtils.isEmpty(programBean.getTopicid()))
                        list.add(programBean.getTopicid());
                }
            }
            String[] idArray = new String[0];
            return list.toArray(idArray);
        }
        return null;
    }

    // 获取节目Id列表
    private List<String> getProgramIds(List<ColumnContentBean> data) {
        // Type-2 rows yield their program id and type-5 rows their video id, in row order. Empty
        // ids are skipped, and null or empty input returns null.
        if (data != null && data.size() > 0) {
            List<String> list = new ArrayList<>();
            int dataSize = data.size();
            for (int i = 0; i < dataSize; i++) {
                ColumnContentBean columnContentBean = data.get(i);
                if (columnContentBean != null && columnContentBean.getType() == 2) {
                    ProgramBean programBean = columnContentBean.getContentBean(ProgramBean.class);
                    if (programBean != null && !TextUtils.isEmpty(programBean.getId()))
                        list.add(programBean.getId());
                } else if (columnContentBean != null && columnContentBean.getType() == 5) {
                    VideoBean videoBean = columnContentBean.getContentBean(VideoBean.class);
                    if (videoBean != null && !TextUtils.isEmpty(videoBean.getId()))
                        list.add(videoBean.getId());
                }
            }
            return list;
        }
        return null;
    }

    private void getCommentCount(List<ColumnContentBean> data) {
        // 暂不查询评论数
    }
    // 获取操作Id列表信息
    private void getContentUserInfo(List<ColumnContentBean> data) {
        // Operate info is per user, so nothing is asked for when logged out.
        if (!UserData.getInstance().isLogin()) {
            return;
        }
        queryUserOperateInfo(getContentIdsStr(getProgramIds(data)));
    }

    /**
     * Joins the non-empty ids as ",a,b" and drops the leading comma. For example, ["a", "", "b"]
     * becomes "a,b"; null or empty input gives "".
     */
    private String getContentIdsStr(List<String> contentIds) {
        if (contentIds != null && contentIds.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int dataSize = contentIds.size();
            for (int i = 0; i < dataSize; i++) {
                String id = contentIds.get(i);
                if (!TextUtils.isEmpty(id)) {
                    sb.append(",");
                    sb.append(id);
                }
            }
            String str = sb.toString();
            if (str.startsWith(",")) {
                str = str.substring(1);
            }
            return str;
        }
        return "";
    }

    @Override
    protected int getAdapterDataCnt() {
        // Counts every adapter item through getItemCount, unlike getDataSize, which uses getCount
        // minus the extra items.
        if (mRecycleAdapter != null) {
            return mRecycleAdapter.getItemCount();
        }
        return 0;
    }

    @Override
    protected void onBackDeleteEvent(String dynamicId) {
        mRecycleAdapter.removeItem(dynamicId);
    }

    @Override
    protected void onBackRefreshEvent(String txt, int commentCount) {
        mRecycleAdapter.updateCommentCnt(txt, commentCount);
    }

    /**
     * Only the first page is stored locally, so only positions below the page size (20) are edited
     * in the cache. An edit at position 25 changes just the on-screen row.
     */
    private BaseRecyclerViewAdapter.onRefreshCacheData refreshCacheDataListener = new BaseRecyclerViewAdapter.onRefreshCacheData() {
        @Override
        public void removeCacheData(int position) {
            KLog.d(position);
            if (position < getPageSize()) {
                bizFragmt.removeCacheData(createFakeColumnId(), position);
            }
        }

        @Override
        public void updateViewCacheData(int position, int viewCnt) {

        }

        @Override
        public void updateCommentCacheData(int position, String commentCnt) {
            KLog.d(position + "|" + commentCnt);
            if (position < getPageSize()) {
                bizFragmt.updateCacheData(createFakeColumnId(), position, commentCnt);
            }
        }
    };


    /**
     * Returns null when no channels are loaded. In all-anchor mode an empty search returns the
     * shared static list itself; any other search returns a filtered copy.
     */
    private List<ChannelBean> getShowAnchorData(String searchStr) {
        if (ANCHOR_CHANNEL_DATA_LIST != null && ANCHOR_CHANNEL_DATA_LIST.size() > 0) {
            if (allAnchorFlag) {
                if (TextUtils.isEmpty(searchStr)) {
                    return ANCHOR_CHANNEL_DATA_LIST;
                }
                List<ChannelBean> filterChannels = new ArrayList<>();
                filterChannels.addAll(ANCHOR_CHANNEL_DATA_LIST);
                // Walks backwards so that removing index i never shifts the entries still to be
                // checked. The match is a case-sensitive substring test on the name.
                for (int i = filterChannels.size() - 1; i >= 0; i--) {
                    ChannelBean channelBean = filterChannels.get(i);
                    if (channelBean == null || !channelBean.getName().contains(searchStr)) {
                        filterChannels.remove(i);
                    }
                }
                return filterChannels;
            } else {
                // 随机获取8个数据
                if (ANCHOR_CHANNEL_DATA_LIST.size() > 8) {
                    List<ChannelBean> cacheList = new ArrayList<>();
                    List<ChannelBean> showList = new ArrayList<>();
                    cacheList.addAll(ANCHOR_CHANNEL_DATA_LIST);
                    for (int i = 0; i < 8; i++) {
                        int size = cacheList.size();
                        // Math.random() is in [0, 1), so the index always falls between 0 and size
                        // - 1.
                        int index = (int) (Math.random() * size);
                        ChannelBean channelBean = cacheList.get(index);
                        cacheList.remove(index);
                        showList.add(channelBean);
                    }
                    return showList;
                }
                // With 8 or fewer channels, the shared list is returned unshuffled.
                return ANCHOR_CHANNEL_DATA_LIST;
            }
        }
        return null;
    }


    private boolean hasAnchorChannelData() {
        return ANCHOR_CHANNEL_DATA_LIST != null && ANCHOR_CHANNEL_DATA_LIST.size() > 0;
    }

    /**
     * Callbacks the adapter uses, both for user actions and for reading the static caches of
     * counts and flags when it binds rows.
     */
    public interface AnchorRecmLiveOperateListener {
        // 搜索是否输入内容
        void onSearchInput(String txt);
        void onSearchClick();
        void onAllChannelClick();
        // 频道关注列表点击
        void onChannelViewClick(String channelId);
        // 关注点击
        void onSubsribeClick(int operateType, String channelId);
        // 分享
        void onShareClick(ColumnContentBean data, int position);
        // 添加收藏
        void onCollectClick(int operateType, String contentId, int position);
        // 点赞动画
        void onHeartClick(ProgramBean bean, TextView view);
        // 评论数量
        long getCommentCount(ProgramBean data);
        // 收藏标记
        int getCollectFlag(String contentId);
        // 关注标记
        int getConcernFlag(String channelId);
        // 关注标记
        int getConcernFlag(String contentId, String channelId);
        // 打开评论界面
        void onCommentClick(ProgramBean bean);
        // 获取点赞数量
        int getPraisedCount(String contentId);
        // 获取点赞标记
        int getPraisedFlag(String contentId);
        // 添加点赞
        void onPraiseClick(int operateType, String contentId, int position);

    }

    /**
     * Lookups return 0 when nothing is known or, for flags, when logged out, so rows bind with a
     * default state until the operate info arrives.
     */
    private AnchorRecmLiveOperateListener operateListener = new AnchorRecmLiveOperateListener() {

        @Override
        public void onCommentClick(ProgramBean bean) {

        }

        @Override
        public void onSearchClick() {
            GotoActivityHelper.gotoChannelQueryActivity(getActivity());
        }

        @Override
        public void onSearchInput(String txt) {
            KLog.d("onSearchInput txt:" + txt);
            // Search runs only in all-anchor mode. The trimmed text is compared with the last
            // search, so "abc " after "abc" does not rebuild the list.
            if (!allAnchorFlag) {
                return;
            }
            if (txt == null) {
                return;
            } else {
                if (searchTxt.equals(txt.trim())) {
                    return;
                } else {
                    searchTxt = txt.trim();
                    ((AnchorRecmondContentListAdapter)mRecycleAdapter).setChannelData(getShowAnchorData(getSearchTxt()), allAnchorFlag);
                }
            }
        }

        @Override
        public void onChannelViewClick(String channelId) {
            GotoActivityHelper.gotoChannelDetailAcitivity(getContext(), channelId);
        }

        @Override
        public void onSubsribeClick(int operateType, String channelId) {
            doConcernOperate(operateType, channelId);
        }
        @Override
        public void onShareClick(ColumnContentBean data, int position) {
            // Type 2 shares a program and type 5 a video. Any other type leaves shareInfo null and
            // shows a toast instead of the dialog.
            if (data != null) {
                ShareDataBean shareInfo = null;
                int contentType = 0;
                // This local dataType shadows the fragment field of the same name.
                int dataType = data.getType();
                if (2 == dataType) {
                    shareInfo = ShareDialogBuilder.getShareBeanFromDataBean(data.parseContent(ProgramBean.class));
                    contentType = 2;
                }
                if (5 == data.getType()) {
                    shareInfo = ShareDialogBuilder.getShareBeanFromDataBean(data.parseContent(VideoBean.class));
                    contentType = 5;
                }
                if (shareInfo == null) {
                    showToast("当前没有节目，无法分享");
                    return;
                }
                final String contentId = data.getContentId();
                ShareDialogBuilder.with(getActivity())
                        .setShareData(shareInfo)
                        .setFullScreen(false)
                        .setShowCollection(true)
                        .setCollected(getCollectFlag(contentId) == 1 ? true:false)
                        .setCollectInterface(new BaseShareDialogBuilder.CollectInterface() {
                            @Override
                            public void onCollectEvent(boolean isCollect) {
                                // The dialog's collect toggle is turned into operate type 2 when
                                // isCollect is true and 1 otherwise, then goes through the same
                                // path as onCollectClick.
                                int operateType = isCollect ? 2 : 1;
                                if (!TextUtils.isEmpty(contentId)) {
                                    doCollectOperate(operateType, contentId, position);
                                }
                            }
                        })
                        .setShareContentType(contentType)
                        .build().show();
            }
        }


        @Override
        public void onCollectClick(int operateType, String contentId, int position) {
            if (!TextUtils.isEmpty(contentId)) {
                doCollectOperate(operateType, contentId, position);
            }
        }
        @Override
        public void onHeartClick(ProgramBean bean, TextView textView) {
            // The heart count shown goes up by one locally whenever doAddHeart returns true. That
            // happens once the request is issued, without waiting for the server.
            if (bean != null && !TextUtils.isEmpty(bean.getId())) {
                boolean result = doAddHeart(bean.getId(), 1);
                if (result) {
                    bean.setHeartCount(bean.getHeartCount() + 1);
                    if (textView != null) {
                        textView.setText(StringHelper.getUIFormatCount(bean.getHeartCount()));
                        textView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        @Override
        public long getCommentCount(ProgramBean data) {
            // Counts are keyed by topic id in commentCountMap, which getCommentCountFromService
            // fills; unknown topics give 0.
            if (data != null && !TextUtils.isEmpty(data.getTopicid())) {
                if (commentCountMap.containsKey(data.getTopicid())) {
                    return commentCountMap.get(data.getTopicid());
                }
            }
            return 0;
        }

        @Override
        public int getCollectFlag(String importIts) {
            if (!UserData.getInstance().isLogin()) {
                return 0;
            }
            if (!TextUtils.isEmpty(importIts)) {
                if (opInfoMap.containsKey(importIts)) {
                    return opInfoMap.get(importIts).getCollectFlag();
                }
            }
            return 0;
        }

        @Override
        public int getConcernFlag(String channelId) {
            if (!UserData.getInstance().isLogin()) {
                return 0;
            }
            if (!TextUtils.isEmpty(channelId)) {
                return getConcernFlagFromMemory(channelId);
            }
            return 0;
        }

        @Override
        public int getConcernFlag(String contentId, String channelId) {
            if (!UserData.getInstance().isLogin()) {
                return 0;
            }
            if (!TextUtils.isEmpty(contentId)) {
                int concernFlag = getConcernFlagFromMemory(channelId);
                if (concernFlag > 0) {
                    return concernFlag;
                } else {
                    if (channelConcernMap.containsKey(channelId)) {
                        return channelConcernMap.get(channelId).concernFlag;
                    } else if (opInfoMap.containsKey(contentId)) {
                        return opInfoMap.get(contentId).getConcernFlag();
                    }
                }
            }
            return 0;
        }

        @Override
        public void onAllChannelClick() {
            // Posts an event and leaves switching to the all-anchor view to whoever listens for
            // it.
            EventBusHelper.postEvent(new LocAllAnchorEvent());
        }

        @Override
        public int getPraisedCount(String importIts) {
            if (!TextUtils.isEmpty(importIts)) {
                if (opInfoMap.containsKey(importIts)) {
                    return opInfoMap.get(importIts).getPraiseNum();
                }
            }
            return 0;
        }
        @Override
        public int getPraisedFlag(String importIts) {
            if (!UserData.getInstance().isLogin()) {
                return 0;
            }
            if (!TextUtils.isEmpty(importIts)) {
                if (opInfoMap.containsKey(importIts)) {
                    return opInfoMap.get(importIts).getPraiseFlag();
                }
            }
            return 0;
        }
        @Override
        public void onPraiseClick(int operateType, String importIts, int position) {
            if (!TextUtils.isEmpty(importIts)) {
                doPraiseOperate(operateType, importIts, position);
            }
        }

    };

    /**
     * Returns the flag of the first channel whose id matches. It returns -1 when there is no
     * match, so callers can tell "unknown" apart from a flag of 0.
     */
    private int getConcernFlagFromMemory(String channelId) {
        if (!TextUtils.isEmpty(channelId) && ANCHOR_CHANNEL_DATA_LIST != null && ANCHOR_CHANNEL_DATA_LIST.size() > 0) {
            for (ChannelBean channelBean: ANCHOR_CHANNEL_DATA_LIST) {
                if (channelBean != null && channelBean.getId().equals(channelId)) {
                    return channelBean.getConcernFlag();
                }
            }
        }
        return -1;
    }
    /**
     * No early return, so every entry with a matching id is updated.
     */
    private void updateConcernFlag(String channelId, int concernFlag) {
        if (!TextUtils.isEmpty(channelId) && ANCHOR_CHANNEL_DATA_LIST != null && ANCHOR_CHANNEL_DATA_LIST.size() > 0) {
            for (ChannelBean channelBean: ANCHOR_CHANNEL_DATA_LIST) {
                if (channelBean != null && channelBean.getId().equals(channelId)) {
                    channelBean.setConcernFlag(concernFlag);
                }
            }
        }
    }

    /*******************事件处理*************************/
    public void onEventMainThread(final CollectResultEvent event) {
        // Only content already in opInfoMap is updated. The event's contentIds string is used as a
        // single map key.
        if (event != null
                && !TextUtils.isEmpty(event.contentIds)
                && opInfoMap.containsKey(event.contentIds)) {
            opInfoMap.get(event.contentIds).setCollectFlag(event.collectState);
            if (mRecycleAdapter != null) {
                ((AnchorRecmondContentListAdapter)mRecycleAdapter).updateAllItem();
            }
        }
    }
    public void onEventMainThread(final ConcernResultEvent event) {
        // The event is always stored in channelConcernMap. The static list flag is updated and
        // rows redrawn only when the adapter exists.
        if (event != null
                && !TextUtils.isEmpty(event.channelId)
                ) {
            channelConcernMap.put(event.channelId, event);
            if (mRecycleAdapter != null) {
                updateConcernFlag(event.channelId, event.concernFlag);
                ((AnchorRecmondContentListAdapter)mRecycleAdapter).updateAllItem();
            }
        }
    }

    public void onEventMainThread(final UserLoginEvent event) {
        if (event != null) {
            // Login type 1 with an active session fetches the channels again and asks for operate
            // info for the ids the adapter holds. Any other type clears both user caches.
            if (event.getLoginType() == 1) {
                if (UserData.getInstance().isLogin()) {
                    getAllAnchorList();
                    if (mRecycleAdapter != null) {
                        queryUserOperateInfo(getContentIdsStr(((AnchorRecmondContentListAdapter)mRecycleAdapter).getContentIds()));
                    }
                }
            } else {
                channelConcernMap.clear();
                opInfoMap.clear();
            }
        }
    }

    /**
     * Content mode always uses an empty search, so getShowAnchorData picks random channels instead
     * of filtering.
     */
    private String getSearchTxt() {
        if (allAnchorFlag) {
            return searchTxt;
        }
        return "";
    }

    private void getAllAnchorList() {
        // Sends the OAuth token when one exists, with request id 1001. The response data is a JSON
        // object whose "rows" field holds the channel array.
        String token = UserData.getInstance().getOauthToken();
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetAllAnchorChannelListRequest();
        List<NameValuePair> paramList = new ArrayList<>();
        if (!TextUtils.isEmpty(token)) {
            paramList.add(new NameValuePair("token", token));
        }
        HttpRequestManager.addRequestParams(request, paramList);
        HttpRequestManager.getInstance().addToRequestQueue(1001, request, new BaseOnResponseListener(){
            @Override
            protected void onSuccess(int what, BaseRespBean response) {
                super.onSuccess(what, response);
                if (response != null) {
                    JSONObject object = JSON.parseObject(response.getData());
                    String channels = null;
                    if (object != null) {
                        channels = object.getString("rows");
                    }
                    if (!TextUtils.isEmpty(channels)) {
                        List<ChannelBean> data = JSON.parseArray(channels, ChannelBean.class);
                        // The static list is refilled in place, so a list returned earlier by
                        // getShowAnchorData reflects the new content.
                        ANCHOR_CHANNEL_DATA_LIST.clear();
                        ANCHOR_CHANNEL_DATA_LIST.addAll(data);
                        // In content mode the anchor block is attached only when the adapter
                        // already has items; otherwise loadCacheData or
                        // cacheAndRefreshFirstPageData attach it later.
                        if (mRecycleAdapter != null && (allAnchorFlag || mRecycleAdapter.getCount() > 0)) {
                            ((AnchorRecmondContentListAdapter) mRecycleAdapter).setChannelData(getShowAnchorData(getSearchTxt()), allAnchorFlag);
                        }
                        if (allAnchorFlag) {
                            if (ANCHOR_CHANNEL_DATA_LIST.size() > 0) {
                                mRecyclerView.showRecycler();
                            } else {
                                mRecyclerView.showEmpty();
                            }
                        }
                    } else {
                        // An empty or missing "rows" field clears the shared list and removes the
                        // anchor items from the adapter.
                        ANCHOR_CHANNEL_DATA_LIST.clear();
                        if (mRecycleAdapter != null) {
                            ((AnchorRecmondContentListAdapter)mRecycleAdapter).removeAllAnchorItem();
                        }
                        if (allAnchorFlag) {
                            mRecyclerView.showEmpty();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<BaseRespBean> response) {
                super.onFailed(what, response);
                // Only all-anchor mode shows the error view, because content mode still has its
                // own rows to show.
                if (allAnchorFlag) {
                    mRecyclerView.showError();
                }
            }
        });
    }

    private void getCommentCountFromService(final String[] topicIds) {
        // Does nothing without network or topic ids. Otherwise it stores each returned count under
        // its topic id and redraws every row.
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return;
        }
        if (topicIds == null || topicIds.length == 0) {
            KLog.d("无有效数据，不用查");
            return;
        } else {
            TopicAbilityHelper.getInstance().getTopicMsgCount(topicIds, 1, new OnResponseListener<BasePostRespBean>() {

                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<BasePostRespBean> response) {
                    KLog.d("http request succeed:" + what);
                    BasePostRespBean resp = response.get();
                    if (resp == null) {
                        // 请求失败
                        return;
                    }
                    if (resp.isSuccess()) {
                        List<MsgCountBean> msgCountList = resp.parseDataList(MsgCountBean.class);
                        if (msgCountList != null && msgCountList.size() > 0) {
                            for (MsgCountBean bean : msgCountList) {
                                if (bean != null) {
                                    commentCountMap.put(bean.getTopicid(), bean.getMsgcount());
                                }
                            }

                            if (mRecycleAdapter != null) {
                                ((AnchorRecmondContentListAdapter)mRecycleAdapter).updateAllItem();
                            }
                        }
                    }

                }

                @Override
                public void onFailed(int what, Response<BasePostRespBean> response) {

                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }


    private void queryUserOperateInfo(final String contentIds) {
        // Needs a login and network. The ids go as one comma-separated string with the fixed
        // arguments 0, "2", "3" and "4".
        if (!GotoActivityHelper.checkLogin(AppApplication.getApp())) {
            KLog.d("还未登录，不用查");
            return;
        }
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return;
        }
        if (!TextUtils.isEmpty(contentIds)) {
            ContentUserOprateHelper.requestContentUserOprInfo(new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
                @Override
                public void onContentUserOprInfoResp(int resultCode, List<ContentOperateInfoBean> opInfoList) {
                    if (opInfoList != null && opInfoList.size() > 0) {
                        // 更新到缓存
                        for (ContentOperateInfoBean bean : opInfoList) {
                            // Replies are merged into opInfoMap by content id, replacing older
                            // entries, and then every row is redrawn.
                            opInfoMap.put(bean.getContentId(), bean);
                        }
                        if (mRecycleAdapter != null) {
                            ((AnchorRecmondContentListAdapter)mRecycleAdapter).updateAllItem();
                        }
                    }
                }
            }, 0, contentIds, "2", "3", "4");
        }
    }

    // 收藏操作，成功后更新缓存中的收藏标记
    private void doCollectOperate(final int operateType, final String programId, final int position) {
        // Only the collect flag of an entry already in opInfoMap changes; unknown content is not
        // added. Only the row at position is redrawn.
        if (!TextUtils.isEmpty(programId)) {
            ContentUserOprateHelper.collect(operateType, programId, false,
                new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
                    @Override
                    public void onContentUserOprInfoResp(int resultCode, List<ContentOperateInfoBean> opInfoList) {
                            if (opInfoList != null && opInfoList.size() > 0) {
                                for (ContentOperateInfoBean bean : opInfoList) {
                                    if (bean != null && bean.getContentId().equals(programId)) {
                                        ContentOperateInfoBean cacheBean = opInfoMap.get(programId);
                                        if (cacheBean != null) {
                                            cacheBean.setCollectFlag(bean.getCollectFlag());
                                            // 更新收藏数据
                                            if (mRecycleAdapter != null) {
                                                ((AnchorRecmondContentListAdapter)mRecycleAdapter).updateItemByPosition(position);
                                            }
                                        }
                                    }
                                }
                            }
                    }
                });
        }
    }
    // 点赞操作，成功后更新缓存中的点赞标记和数量
    private void doPraiseOperate(final int operateType, final String importIts, final int position) {
        // Same pattern as doCollectOperate, but both the praise flag and the praise count are
        // copied from the reply.
        if (!TextUtils.isEmpty(importIts)) {
            ContentUserOprateHelper.praise(operateType, importIts,
                    new ContentUserOprateHelper.ReqContentUserOprInfoCallback() {
                        @Override
                        public void onContentUserOprInfoResp(int resultCode, List<ContentOperateInfoBean> opInfoList) {
                                if (opInfoList != null && opInfoList.size() > 0) {
                                    for (ContentOperateInfoBean bean : opInfoList) {
                                        if (bean != null && bean.getContentId().equals(importIts)) {
                                            ContentOperateInfoBean cacheBean = opInfoMap.get(importIts);
                                            if (cacheBean != null) {
                                                cacheBean.setPraiseFlag(bean.getPraiseFlag());
                                                cacheBean.setPraiseNum(bean.getPraiseNum());
                                                // 更新点赞数据
                                                if (mRecycleAdapter != null) {
                                                    ((AnchorRecmondContentListAdapter) mRecycleAdapter).updateItemByPosition(position);
                                                }
                                            }
                                        }
                                    }
                                }
                        }
                    });
        }
    }

    /**
     * Returns false without login or network. Otherwise it returns true as soon as the request is
     * issued; all callbacks are empty, so the server's answer is not used.
     */
    private boolean doAddHeart(final String importIts, final int heartCount) {
        if (!GotoActivityHelper.checkLogin(AppApplication.getApp())) {
            KLog.d("还未登录，不用查");
            return false;
        }
        if (!NetWorkUtil.checkNetworkConnected(AppApplication.getApp())) {
            KLog.d("无网络连接，不能调用接口");
            return false;
        }
        BizPort.doRequestProgramAddHeart(importIts, heartCount, new BizPort.PortCallBack() {
            @Override
            public void onStart(int what) {

            }
            @Override
            public void onSuccess(BaseRespBean respBean) {

            }
            @Override
            public void onFail(int what, String errMsg) {

            }
            @Override
            public void onFinish(int what) {

            }
        });
        return true;
    }

    private void doConcernOperate(final int operateType, final String importIts) {
        // Only forwards the request; no local flag changes here. The concern cache is updated by
        // onEventMainThread(ConcernResultEvent).
        if (!TextUtils.isEmpty(importIts)) {
            ContentUserOprateHelper.concern(importIts, operateType);
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.column_content_main;
    }

    @Override
    protected int getPageSize() {
        // Also sets the first-page limit that refreshCacheDataListener checks.
        return 20;
    }

    @Override
    protected int getSwipeToLoadLayoutRes() {
        return R.id.swipeToLoadLayout;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected boolean needLazyLoad() {
        return false;
    }

    @Override
    protected void preInit() {

    }

    @Override
    protected boolean shouldRefreshOnInit() {
        return false;
    }

}
