/*
 * Shows one column's services as tappable icon grids, either as one merged grid or as one titled
 * grid per category with a sliding tab strip kept in step with scrolling. On lazy load it reads
 * the user's locally selected services and any cached column content from CacheDao, then requests
 * fresh content from the server. Each successful response is cached per column id, and views are
 * rebuilt only when its JSON text differs from what was last shown. After each rebuild, the local
 * selection drops services that no longer exist and takes on changed names, icons or urls; when
 * anything changed it is saved back with a HotAppRefreshEvent. The swipe-to-refresh layout, the
 * default-page controller and the response callbacks all work through the single in-flight
 * request.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.bean.TitleBean;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.GovEntServiceView;
import com.elnenix.yangfan.component.ScrollChangedScrollView;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.CacheDao;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.HotAppRefreshEvent;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.InnerLinkHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.PageServiceBean;
import com.elnenix.yangfan.http.bean.ServiceBean;
import com.elnenix.yangfan.http.bean.ServiceCategoryBean;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.ArrayList;
import java.util.List;

/**
 * 收费栏目
 */
public class FeeColumnFragment extends BehaviorColumnFragmt implements GovEntServiceView.Callback, ScrollChangedScrollView.ScrollViewListener, OnTabSelectListener, OnRefreshListener {
    /**
     * Fallback grid column count, used when the arguments carry no displayColumnNum or carry 0.
     */
    private static final int DEFAULT_COL_NUM = 4;
    /**
     * Argument key; when true, onCreate starts loading at once and every category gets its own
     * titled grid even without the tab strip.
     */
    public static final String IN_ACTIVITY = "in.activity.mode";
    /**
     * Argument key passed through to every GovEntServiceView to show a selection icon on each
     * service.
     */
    public static final String SHOW_SELECT_ICON = "show.select.icon";
    private LinearLayout feeLayout;

    private SlidingTabLayout slidingTabLayout = null;

    private ScrollChangedScrollView scrollChangedScrollView;

    private int columnStyle = 0;
    private String columnName;
    private int columnType;
    private String columnId;
    private String fragmentName;
    private String fragmentId;

    private boolean inActMode = false;
    private boolean showSelectIcon = false;


    /**
     * Nonzero enables the top tab strip (see supportTopNavi); it defaults to 1, so tabs show
     * unless the arguments explicitly pass 0.
     */
    private int mShowCategoryFlag;
    private int mDisplayColumnNum;

    /**
     * The only request kept; requestData and onDestroyView cancel it so a stale response cannot
     * overwrite newer data or reach released views.
     */
    private Request<BaseRespBean> request;

    protected BizControlDefaultPage mDefaultPage = null;

    private SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * In-memory copy of the user's selected services, matched by id; it is filled from the cache
     * in initSelectedService and written back only by saveSelectedService.
     */
    private List<ServiceBean> localSelectServiceList = new ArrayList<>();

    /**
     * Raw JSON of the content last passed to showServiceView; an identical cached and network
     * payload therefore builds the views only once.
     */
    private String loadedDataJsonStr = null;

    public FeeColumnFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The default-page controller is wired to the swipe layout and to the loading, empty and
        // error views, whose ids come from the overridable getters at the end of the class.
        super.onCreateView(inflater, container, savedInstanceState);
        View contentView = null;

        contentView = inflater.inflate(R.layout.column_content_fee, container, false);

        feeLayout = (LinearLayout) contentView.findViewById(R.id.fee_layout);

        slidingTabLayout = (SlidingTabLayout) contentView.findViewById(R.id.services_tab_layout);

        scrollChangedScrollView = (ScrollChangedScrollView) contentView.findViewById(R.id.scroll_view);

        mSwipeToLoadLayout = (SwipeToLoadLayout) contentView.findViewById(R.id.swipeToLoadLayout);
        mSwipeToLoadLayout.setRefreshEnabled(true);
        mSwipeToLoadLayout.setOnRefreshListener(this);

        // The tab row and the scroll listener exist only when categories are shown as tabs, so
        // onScrollChanged and onTabSelect never fire otherwise.
        if (supportTopNavi()) {
            contentView.findViewById(R.id.tab_ll).setVisibility(View.VISIBLE);
            slidingTabLayout.setOnTabSelectListener(this);
            scrollChangedScrollView.setScrollViewListener(this);
        } else {
            contentView.findViewById(R.id.tab_ll).setVisibility(View.GONE);
        }

        // 初始化默认界面控制
        mDefaultPage = new BizControlDefaultPage(getActivity(), mSwipeToLoadLayout, contentView.findViewById(getNoDataViewRes()),
                contentView.findViewById(getLoadingViewRes()), contentView.findViewById(getErrorViewRes()),
                (TextView) contentView.findViewById(getShowErrorMsgRes()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view: show the loading view first so the response handlers
                // see the loading state and may report a new error.
                mDefaultPage.showLoadingView();
                requestData();
            }
        });

        return contentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.d();

        // With no arguments every field keeps its default: columnId stays null and the flag is 0,
        // so no tab strip is shown.
        Bundle args = getArguments();
        if (args != null) {
            columnName = args.getString("columnName");
            columnStyle = args.getInt("columnStyle");
            columnId = args.getString("columnId");
            columnType = args.getInt("columnType");
            fragmentId = args.getString("fragmentId");
            mShowCategoryFlag = args.getInt("showCategoryFlag", 1);
            mDisplayColumnNum = args.getInt("displayColumnNum", DEFAULT_COL_NUM);
            // Example: an explicit displayColumnNum of 0 gives a grid of 4 columns, the same as
            // leaving the key out.
            if (mDisplayColumnNum == 0) {
                mDisplayColumnNum = DEFAULT_COL_NUM;
            }

            inActMode = args.getBoolean(IN_ACTIVITY, false);
            showSelectIcon = args.getBoolean(SHOW_SELECT_ICON, false);

            KLog.d(columnId + " | " + columnName + " | " + columnStyle + " | "
                    + mShowCategoryFlag + " | " + mDisplayColumnNum);
            // 在Activity中使用时直接执行懒加载
            if (inActMode) {
                onLazyLoad();
                isDataInited = true;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KLog.d(TAG);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The selection must be loaded before any content is shown, because reCreateServiceView
        // prunes it against the fresh service list.
        initSelectedService();

        // 页面初始化完成之后，发请求拉后台数据。
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                int size = loadCacheData(); // 先加载本地缓存数据。
                if (size > 0) {
                    mDefaultPage.showListView();
                } else {
                    mDefaultPage.showLoadingView();
                }
                requestData();
            }
        });
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void refreshCurrentPage(boolean manulRefresh) {
        KLog.d(TAG,"refreshCurrentPage，showLoading:" + manulRefresh);
        // Skipped while a refresh is already running. A manual refresh puts the layout into its
        // refreshing state; otherwise requestData is called directly with no spinner.
        if (mSwipeToLoadLayout != null && !mSwipeToLoadLayout.isRefreshing()) {
            KLog.d(TAG,"can refresh current page");
            if (manulRefresh) {
                mSwipeToLoadLayout.setRefreshing(true);
            } else {
                onRefresh();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling here keeps the response callbacks from touching mDefaultPage or the layouts
        // after the views are gone.
        if (request != null) {
            request.cancel();
        }
    }

    private boolean supportTopNavi() {
        return (mShowCategoryFlag != 0);
    }

    /**
     * 加载本地缓存中栏目下内容信息
     *
     * @return 缓存中的内容条数
     */
    private int loadCacheData() {
        // Reads the raw payload that requestData stores under the same key and column id, so it
        // holds the last successful server response for this column.
        String cacheData = CacheDao.getDao().getCache("key_get_column_channel_list", columnId);

        KLog.d(TAG ,"栏目下内容缓存数据：" + columnId + " | " + cacheData);


        if (!TextUtils.isEmpty(cacheData)) {
            BaseRespBean resBean = new BaseRespBean();

            resBean.setData(cacheData);
            PageColContentListBean pageBean = resBean.parseData(PageColContentListBean.class);
            List<ColumnContentBean> columnList = pageBean.getRows();
            if (columnList != null && columnList.size() > 0) {
                // An empty or row-less cache returns 0 without building views, so the local
                // selection is left untouched until the network result arrives.
                showServiceView(cacheData, columnList);
                return columnList.size();
            }
        }
        return 0;
    }

    private void requestData() {
        KLog.d();
        // Cancelling the earlier request first means only the latest call's callbacks deliver
        // content.
        if (request != null) {
            request.cancel();
        }
        request = HttpRequestManager.getInstance().createGetColumnContentListRequest();
        List<NameValuePair> params = new ArrayList<>();
        String token = UserData.getInstance().getOauthToken();
        // When an OAuth token exists, two "token" parameters are sent, the OAuth token first and
        // then the common token; without it, only the common token is sent.
        if (!TextUtils.isEmpty(token)) {
            params.add(new NameValuePair("token", token));
        }
        params.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        params.add(new NameValuePair("moduleId", columnId));

        // 请求服务列表
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 5000));

        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(0, request,
                new OnResponseListener<BaseRespBean>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<BaseRespBean> response) {
                        KLog.d(TAG, "http request succeed:" + what);
                        // The error view is shown only when the default page reports status 1003;
                        // a toast message is passed only while the fragment is visible, and
                        // otherwise errorMsg stays null.
                        boolean isFragmtVisible = !isHidden && isVisibleToUser;
                        KLog.d(TAG,"isFragmtVisible:" + (isFragmtVisible));
                        BaseRespBean body = response.get();
                        if (body == null) {
                            if (mDefaultPage.getShowStatus() == 1003) {
                                String msg = getErrorStatusSting(R.string.show_http_unknown_error, -1);
                                String errorMsg = null;
                                if (isFragmtVisible){
                                    errorMsg = getErrorStatusSting(R.string.http_unknown_error, -1);
                                }
                                mDefaultPage.showErrorViewOrToastError(msg, errorMsg);
                            }
                        } else {
                            if (body.isSuccess()) {
                                // The raw data string is cached before parsing, so a payload that
                                // parses to no rows still replaces the cache and clears the shown
                                // views.
                                String dataJsonStr = body.getData(); // 栏目ID与列表的对应关系缓存
                                CacheDao.getDao().setCache("key_get_column_channel_list", columnId, dataJsonStr);

                                PageColContentListBean pageBean = body.parseData(PageColContentListBean.class);
                                List<ColumnContentBean>  columnList = null;
                                boolean isReampty = true;

                                if (pageBean != null) {
                                    columnList = pageBean.getRows();
                                    if (columnList != null && columnList.size() > 0) {
                                        isReampty = false;
                                    }
                                }

                                // Called even when the list is empty, so the views are cleared and
                                // the local selection is emptied through checkRemovedService.
                                showServiceView(dataJsonStr, columnList);
                                if (!isReampty) {
                                    mDefaultPage.showListView();
                                } else {
                                    mDefaultPage.showNoDateView();
                                }
                            } else {
                                // 如果是token失效，统一处理
                                if (!BizLogin.isTokenInvalid(getActivity(), body.getState())) {
                                    if (mDefaultPage.getShowStatus() == 1003) {
                                        // Example: a failed state of 500 shows the unknown-error
                                        // text followed by "(500)".
                                        String msg = getErrorStatusSting(R.string.show_http_unknown_error, body.getState());
                                        String errorMsg = null;
                                        if (isFragmtVisible){
                                            errorMsg = getErrorStatusSting(R.string.http_unknown_error, body.getState());
                                        }
                                        mDefaultPage.showErrorViewOrToastError(msg, errorMsg);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<BaseRespBean> response) {
                        // Failures fall into three groups: NetworkError, a timeout (TimeoutError
                        // or any message containing "timeout" in any case), and everything else.
                        // Each group shows its own text in the error view and, while visible, a
                        // toast.
                        Exception e = response.getException();
                        String exceptionDetail = e.getMessage();

                        KLog.d(TAG,"http request failed, " + HttpResponseHandler.getResponseLog(response));
                        if (mDefaultPage.getShowStatus() == 1003) {
                            boolean isFragmtVisible = !isHidden && isVisibleToUser;
                            KLog.d(TAG,"isFragmtVisible:" + (isFragmtVisible));

                            if (e instanceof NetworkError) {
                                String errorMsg = null;
                                if (isFragmtVisible){
                                    errorMsg = CommonUtil.getResourceString(R.string.http_network_error);
                                }
                                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_network_error), errorMsg);
                            } else if (e instanceof TimeoutError ||
                                    (exceptionDetail != null && exceptionDetail.toLowerCase().contains("timeout"))) {
                                String errorMsg = null;
                                if (isFragmtVisible){
                                    errorMsg = CommonUtil.getResourceString(R.string.http_timeout_error);
                                }
                                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_timeout_error), errorMsg);
                            } else {
                                String errorMsg = null;
                                if (isFragmtVisible){
                                    errorMsg = CommonUtil.getResourceString(R.string.http_unknown_error);
                                }
                                mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error), errorMsg);
                            }
                        }
                    }

                    @Override
                    public void onFinish(int what) {
                        KLog.d("onFinish:" + what);
                        // Runs after both success and failure, so the pull-to-refresh spinner
                        // always stops whatever the outcome.
                        if (mSwipeToLoadLayout != null && mSwipeToLoadLayout.isRefreshing()) {
                            mSwipeToLoadLayout.setRefreshing(false);
                        }
                    }
                });
    }

    private void showServiceView(String dataJsonStr, List<ColumnContentBean> columnList) {
        KLog.d(dataJsonStr);

        // Compares raw JSON text, not parsed content. Example: the cache is loaded first, then the
        // network returns the same string, so the second call returns here and the views are not
        // rebuilt.
        if (TextUtils.isEmpty(loadedDataJsonStr)) {
            loadedDataJsonStr = dataJsonStr;
        } else {
            if (loadedDataJsonStr.equals(dataJsonStr)) {
                KLog.d("数据相同，已加载，不再重新加载：" + dataJsonStr);
                return;
            } else {
                loadedDataJsonStr = dataJsonStr;
            }
        }

        final List<ColumnContentBean> contentBeanList = columnList;

        // The string is recorded before this check, so a result that arrives after the activity
        // has finished still counts as loaded.
        Activity actRef = getActivity();
        if (actRef == null || actRef.isFinishing() || actRef.isDestroyed()) {
            return;
        }

        actRef.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reCreateServiceView(contentBeanList);
            }
        });
    }

    /**
     * Rebuilds every grid from scratch; it runs on the UI thread because showServiceView posts it
     * through runOnUiThread.
     */
    private synchronized void reCreateServiceView(List<ColumnContentBean> columnList) {

         feeLayout.removeAllViews();

        List<TitleBean> titles = null;
        List<ServiceBean> allServiceList = new ArrayList<>();
        if (columnList != null && columnList.size() > 0) {
            // Merged mode: with no tabs and outside activity mode, all categories' services go
            // into one untitled grid. Otherwise each category gets its own titled grid and tab
            // title in the same order, which is the child-index/tab-index pairing that the scroll
            // and tab handlers rely on.
            if (!supportTopNavi() && !inActMode) {
                List<ServiceBean> serviceList = new ArrayList<>();
                for (ColumnContentBean columnBean : columnList) {
                    ServiceCategoryBean serviceCategory = columnBean.getContentBean(ServiceCategoryBean.class);
                    serviceList.addAll(serviceCategory.getServiceList());
                    allServiceList.addAll(serviceCategory.getServiceList());
                }
                GovEntServiceView serviceViewGroup = new GovEntServiceView(getActivity());
                serviceViewGroup.setCallback(FeeColumnFragment.this);
                serviceViewGroup.setShowSelectIcon(showSelectIcon);
                serviceViewGroup.setData(false, mDisplayColumnNum, "", serviceList);
                feeLayout.addView(serviceViewGroup);
            } else {
                titles = new ArrayList<>();
                for (ColumnContentBean columnBean : columnList) {
                    ServiceCategoryBean serviceCategory = columnBean.getContentBean(ServiceCategoryBean.class);
                    allServiceList.addAll(serviceCategory.getServiceList());
                    GovEntServiceView serviceViewGroup = new GovEntServiceView(getActivity());
                    serviceViewGroup.setCallback(this);
                    serviceViewGroup.setShowSelectIcon(showSelectIcon);
                    serviceViewGroup.setData(true, mDisplayColumnNum, serviceCategory.getCategoryName(), serviceCategory.getServiceList());
                    feeLayout.addView(serviceViewGroup);
                    titles.add(new TitleBean(serviceCategory.getCategoryName()));
                }
                // In activity mode without tabs the per-category grids are still built, but the
                // titles are not shown in a tab strip.
                if (supportTopNavi()) {
                    slidingTabLayout.setVisibility(View.VISIBLE);
                    slidingTabLayout.setTitles(titles);
                }
            }
        } else {
            if (supportTopNavi()) {
                slidingTabLayout.setVisibility(View.GONE);
            }
        }
        // Always pruned against the services just shown; with an empty column this clears and
        // saves the whole local selection.
        checkRemovedService(allServiceList);
        allServiceList.clear();
    }

    /**
     * Builds the shown error text as the resource string followed by the code in parentheses; -1
     * is used when the response has no body.
     */
    private String getErrorStatusSting(int resId, int code) {
        String statusStr = CommonUtil.getResourceString(resId);
        statusStr += ("(" + code + ")");
        return statusStr;
    }

    @Override
    public void onItemClicked(ServiceBean service) {
        KLog.i(service.getName() + ":" + service.getUrl());
        String url = service.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Only columnType 6 and 7 open anything; for any other type a tap does nothing.
        if (columnType == 6) {
            // Links with this scheme go to InnerLinkHelper. If Uri.parse throws, the error is
            // logged and null is passed on. Other urls open in the common web page with the
            // service name.
            if (url.startsWith("mdrmapp:")) {
                Uri uri = null;
                try {
                    uri = Uri.parse(url);
                } catch (Exception e) {
                    KLog.e(e);
                }
                InnerLinkHelper.dealInnerLinkUri(getActivity(), uri, false);
            } else {
                GotoActivityHelper.gotoComWebPage(FeeColumnFragment.this.getActivity(), url, service.getName(), true);
            }

        } else if (columnType == 7) {
            GotoActivityHelper.gotoChannelDetailAcitivity(FeeColumnFragment.this.getActivity(), url);
        }
    }

    @Override
    public void onSelectIvClicked(ServiceBean service, boolean isChecked) {
        // Selection changes apply only for columnType 6 and stay in memory until
        // saveSelectedService is called.
        if (columnType == 6) {
            selectService(service, isChecked);
        }
    }

    @Override
    public boolean isLocalSelected(ServiceBean service) {
        return isSelected(service);
    }

    /**
     * Matches by id, not by object, so a freshly parsed ServiceBean for the same service counts as
     * selected.
     */
    private boolean isSelected(ServiceBean service) {
        if (localSelectServiceList != null && service != null) {
            final int size = localSelectServiceList.size();
            for (int i = 0; i < size; i++) {
                ServiceBean item = localSelectServiceList.get(i);
                if (item != null) {
                    if (item.getId().equals(service.getId())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Keeps ids unique. Example: selecting an id already in the list, or deselecting one that is
     * absent, changes nothing; deselecting removes the first entry with that id.
     */
    private void selectService(ServiceBean service, boolean isSelect) {
        if (localSelectServiceList != null && service != null) {
            final int size = localSelectServiceList.size();
            for (int i = 0; i < size; i++) {
                ServiceBean item = localSelectServiceList.get(i);
                if (item != null) {
                    if (item.getId().equals(service.getId())) {
                        if (!isSelect) {
                            localSelectServiceList.remove(i);
                        }
                        return;
                    }
                }
            }
            if (isSelect) {
                localSelectServiceList.add(service);
            }
        }
    }

    private void initSelectedService() {
        // Uses the same cache key and column id that saveSelectedService writes, as a
        // PageServiceBean JSON. The rows are appended to whatever the list already holds.
        final String selectServiceList = CacheDao.getDao().getCache("key_get_hot_app_list_local", columnId);
        if (!TextUtils.isEmpty(selectServiceList)) {
            BaseRespBean resBean = new BaseRespBean();
            resBean.setData(selectServiceList);
            PageServiceBean pageBean = resBean.parseData(PageServiceBean.class);
            localSelectServiceList.addAll(pageBean.getRows());
        }
    }

    /**
     * Public so the hosting screen can save; the HotAppRefreshEvent is posted after the cache
     * write so listeners reload data that is already stored.
     */
    public void saveSelectedService() {
        PageServiceBean pageBean = new PageServiceBean();
        pageBean.setRows(localSelectServiceList);
        // DisableCircularReferenceDetect makes fastjson write repeated objects in full instead of
        // as $ref references, so the stored JSON parses back into independent rows.
        String dataStr = JSON.toJSONString(pageBean, SerializerFeature.DisableCircularReferenceDetect);
        CacheDao.getDao().setCache("key_get_hot_app_list_local", columnId, dataStr);
        EventBusHelper.postEvent(new HotAppRefreshEvent());
    }

    /**
     * 检查本地已选是否有已被删除的，如果有，则本地删除；信息有变化的则更新
     *
     * @param curServiceList 当前服务列表
     */
    private void checkRemovedService(List<ServiceBean> curServiceList) {
        boolean hasRemove = false;
        int localSelectServiceSize = localSelectServiceList.size();
        if (curServiceList == null || curServiceList.size() == 0) {
            localSelectServiceList.clear();
            saveSelectedService();
            return;
        }

        int remoteCnt = curServiceList.size();
        // Walks the selection backwards so that remove(localIndex) never shifts entries not yet
        // visited. Null or empty remote entries are skipped during matching.
        for (int localIndex = localSelectServiceSize - 1; localIndex >= 0; localIndex--) {
            ServiceBean localService = localSelectServiceList.get(localIndex);
            int collectIndex = 0;
            for (collectIndex = 0; collectIndex < remoteCnt; collectIndex++) {
                ServiceBean collectServiceBean = curServiceList.get(collectIndex);
                if (collectServiceBean == null || collectServiceBean.isEmpty()) {
                    continue;
                }
                if (collectServiceBean.getId().equals(localService.getId())) {
                    // On a match, any change of name, icon url or url is copied into the local
                    // entry. The flag is also set for these updates, so the list is saved even
                    // when nothing was removed.
                    if (!collectServiceBean.getName().equals(localService.getName())
                            || !collectServiceBean.getIconUrl().equals(localService.getIconUrl())
                            || !collectServiceBean.getUrl().equals(localService.getUrl())) {
                        localService.setName(collectServiceBean.getName());
                        localService.setIconUrl(collectServiceBean.getIconUrl());
                        localService.setUrl(collectServiceBean.getUrl());
                        hasRemove = true;
                    }
                    break;
                }
            }
            // The inner loop only reaches remoteCnt when no remote service has this id. Example:
            // the selection holds ids A and B and the remote list holds only A, so B is removed
            // and the list is saved.
            if (collectIndex == remoteCnt) {
                localSelectServiceList.remove(localIndex);
                hasRemove = true;
            }
        }
        if (hasRemove) {
            saveSelectedService();
        }
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
        KLog.d(y);
        // Picks the last child whose top is at or above the scroll position. Example: child tops
        // 0, 400 and 900 with scrollY 500 select tab 1; the tab is updated only when it differs
        // from the current one.
        if (feeLayout.getChildCount() > 0) {
            int scrollY = scrollView.getScrollY();
            for (int i = feeLayout.getChildCount() - 1; i >= 0; i--) {
                if (scrollY >= feeLayout.getChildAt(i).getTop()) {
                    if (slidingTabLayout.getCurrentTab() != i) {
                        slidingTabLayout.setCurrentTab(i);
                        slidingTabLayout.updateTabSelection(i);
                        slidingTabLayout.scrollToCurrentTab();
                        slidingTabLayout.invalidate();
                    }
                    return;
                }
            }
        }
    }

    @Override
    public void onScrollStop(boolean scrollTo) {
        KLog.d(scrollTo);
    }

    @Override
    public void onTabSelect(int position) {
        KLog.d(position);
        slidingTabLayout.updateTabSelection(position);
        slidingTabLayout.scrollToCurrentTab();
        slidingTabLayout.invalidate();
        // The scroll listener is detached during the programmatic scroll so the scroll it causes
        // cannot feed back into onScrollChanged and move the tab selection; the check covers a tab
        // index with no matching child.
        if (feeLayout.getChildCount() > position) {
            int childTop = feeLayout.getChildAt(position).getTop();
            scrollChangedScrollView.setScrollViewListener(null);
            scrollChangedScrollView.scrollTo(0, childTop);
            scrollChangedScrollView.setScrollViewListener(this);
        }
    }

    @Override
    public void onTabReselect(int position) {
        KLog.d(position);

        // Reselecting a tab scrolls back to the top of its category, with the listener detached in
        // the same way as in onTabSelect.
        if (feeLayout.getChildCount() > position){
            int childTop = feeLayout.getChildAt(position).getTop();
            scrollChangedScrollView.setScrollViewListener(null);
            scrollChangedScrollView.scrollTo(0, childTop);
            scrollChangedScrollView.setScrollViewListener(this);
        }

    }

    /**
     * These four ids are read in onCreateView to build mDefaultPage; being protected, subclasses
     * can bind the default-page views to other ids.
     */
    protected int getErrorViewRes() {
        return R.id.errorView;
    }

    protected int getLoadingViewRes() {
        return R.id.loadView;
    }

    protected int getNoDataViewRes() {
        return R.id.noDataView;
    }

    protected int getShowErrorMsgRes() {
        return R.id.error_msg;
    }
}
