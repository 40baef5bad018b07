/*
 * Drives a channel screen: it loads a channel's detail by id, builds menu structures from the
 * detail's flat column list, pages through the channel's content list and tracks the user's
 * subscription state for the channel. Results go to the UI as handler messages through sendMessage
 * with the MSG_* codes, and the UI then reads the cached data through the getters. init() starts a
 * chain: the detail request runs first, and only its success triggers the user-operation query and
 * the first content page. channelId must be set through setChannelId or getIntentData before init.
 * resetData clears the menu caches built from the detail.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ChannelDetailBean;
import com.elnenix.yangfan.http.bean.ColumnBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.LandscapeMenuBean;
import com.elnenix.yangfan.http.bean.PageColContentListBean;
import com.elnenix.yangfan.http.bean.PageColumnListBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the helper callback so that subscription info requested in resetContentUserOprInfo
 * comes back through onContentUserOprInfoResp.
 */
public class BizChannelMainAct extends BizBaseIPlayerAct implements ContentUserOprateHelper.ReqContentUserOprInfoCallback {

    /**
     * Codes posted to the owning handler. This group reports loading, success and failure of the
     * channel detail request; the failure message carries a display string in obj.
     */
    public static final int MSG_QUERY_CHANNELDETAIL_LOADING = 16;
    public static final int MSG_QUERY_CHANNELDETAIL_SUCCESS = 17;
    public static final int MSG_QUERY_CHANNELDETAIL_FAIL = 18;

    public static final int MSG_QUERY_CHANNEL_CONTENT = 19;

    public static final int MSG_QUERY_CHANNEL_CONTENT_MORE = 20;
    public static final int MSG_QUERY_CHANNEL_CONTENT_FAIL = 21;
    public static final int MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL = 22;

    public static final int MSG_INVIDCHANNEL_FINISH = 23;

    public static final int MSG_ERROR_DIALOG_DISMISS = 24;
    public static final int MSG_UPDATE_SUBSCRIPT = 25; // 更新频道订阅信息
    public static final int MSG_QUERY_CHANNEL_DESC_INFO_SUCCESS = 32;

    /**
     * Request ids passed to the request queue and handed back as `what` to contentListener and
     * showErrorViewOrToast, which use them to pick how to parse a response or report its failure.
     */
    private static final int HTTP_REQUEST_CHANNEL_CONTENT = 101;
    private static final int HTTP_REQUEST_CHANNEL_MORE_CONTENT = 102;
    private static final int HTTP_REQUEST_CHANNEL_DESC_CONTENT = 103;

    public static final String INTENT_KEY_CHANNELID = "channelId"; // 频道ID
    /**
     * Used both as the request size and to detect the end of the list: a page holding fewer than
     * 20 rows clears isLoadMore.
     */
    private static final int PAGE_SIZE = 20;//每页多少个数据

    /**
     * Request id for the detail call, whose responses go to respListener.
     */
    public static final int HTTP_REQUEST_CHANNELDETAIL = 100;

    /**
     * Login state captured by the last init(); onActivityResume compares it with the current state
     * to decide whether to reload.
     */
    private boolean isUserLogin = false;
    /**
     * Set when the detail request fails with an invalid token, so the next resume reloads
     * everything.
     */
    private boolean isTokenInvalid = false;

    private String channelId;
    private ChannelDetailBean channelDetailBean;
    /**
     * Holds only the most recently queued request, so onActivityDestory can cancel only that one.
     */
    private Request<BaseRespBean> httpRequest;

    /**
     * mCurrentIdx is the last page that loaded successfully, and queryPageIdx is the page being
     * requested. For example, after the first load mCurrentIdx is 0, a load-more asks for page 1
     * (offset 20), and mCurrentIdx becomes 1 only when that request succeeds.
     */
    private int mCurrentIdx = 0;//当前显示第几页数据，默认从0开始
    private int queryPageIdx = 0;//查询第几页数据，默认从0开始

    /**
     * Caches the content module id found by getColumnId, so later pages skip the search; resetData
     * clears it.
     */
    private String mChildId; // 缓存的内容栏目id
    /**
     * Read by the UI to decide whether to offer load-more; cleared when a page returns fewer than
     * PAGE_SIZE rows or no rows.
     */
    public boolean isLoadMore = true; // 是否需要加载更多

    /**
     * Holds only the rows of the latest page that loaded successfully; each success replaces the
     * list rather than appending to it.
     */
    private List<ColumnContentBean> columnContentBeanList;

    /**
     * Both are built lazily by getMenuData and stay null until the channel detail with menus has
     * arrived.
     */
    private List<LandscapeMenuBean> mLandscapeMenuData;
    private Map<LandscapeMenuBean, PageColumnListBean> mPageData;

    /**
     * Null until the user-operation response arrives; the subscription getters return -1 in that
     * case.
     */
    private ContentOperateInfoBean contentOperateInfoBean;

    public BizChannelMainAct(BaseHandler handler) {
        super(handler);
    }

    public void setChannelId(String id) {
        channelId = id;
    }

    /**
     * Keeps the previous channelId when the extra is missing or empty.
     */
    public void getIntentData(Intent intent) {
        String id = intent.getStringExtra(INTENT_KEY_CHANNELID);
        if (!TextUtils.isEmpty(id)) {
            channelId = id;
        }
    }

    /**
     * Clears only the caches derived from the detail, so that the next getMenuData and getColumnId
     * rebuild them; channelId, paging state and subscription info are left as they are.
     */
    public void resetData() {
        channelDetailBean = null;
        mLandscapeMenuData = null;
        mPageData = null;
        mChildId = null;
    }

    public String getChannelId() {
        return channelId;
    }

    public ChannelDetailBean getChannelDetailBean() {
        return channelDetailBean;
    }

    /**
     * On the first call after the detail has loaded, this keeps the function-category columns as
     * menu entries and maps each entry to the columns whose parentId equals the entry's id, each
     * with its level-3 children attached. For example, menus A (function, id 1), B (parent 1, id
     * 5) and C (level 3, parent 5) give one entry A, whose rows are [B] and whose B holds modules
     * [C]. It returns null while the detail is missing, and a later call tries again.
     */
    public List<LandscapeMenuBean> getMenuData() {
        if (null == mLandscapeMenuData) {
            if (channelDetailBean != null && channelDetailBean.getMenus() != null) {
                List<ColumnBean> cols = channelDetailBean.getMenus();
                mLandscapeMenuData = new ArrayList<>();
                //从menu中筛选出：nSectionCategory = 2 的栏目
                for (ColumnBean bean : cols) {
                    if (null == bean) {
                        continue;
                    }

                    if (bean.getSectionCategory() == ValueConstant.SECTION_CATEGORY_FUCTION) {
                        LandscapeMenuBean menuBean = new LandscapeMenuBean();
                        menuBean.setTitle(bean.getName());
                        menuBean.setIcon(bean.getIcon());
                        menuBean.setContentInfo(bean);
                        mLandscapeMenuData.add(menuBean);
                    }
                }

                // Keyed by the LandscapeMenuBean instances built above, so getPageDataByParentData
                // only finds entries when given those same objects.
                mPageData = new HashMap<>();
                for (LandscapeMenuBean bean : mLandscapeMenuData) {
                    ColumnBean tempBelong = (ColumnBean) bean.getContentInfo();
                    List<ColumnBean> temp = new ArrayList<>();
                    for (ColumnBean tempCol : cols) {
                        if (null == tempCol) {
                            continue;
                        }

                        if (!TextUtils.isEmpty(tempCol.getParentId()) && tempCol.getParentId().equals(tempBelong.getId())) {
                            // This attaches children to the ColumnBean inside channelDetailBean
                            // itself, so the change is visible to every other reader of the menus.
                            tempCol.setModulesOfColumn(get3LevelModuleBean(tempCol.getId()));
                            temp.add(tempCol);
                        }
                    }

                    PageColumnListBean pace = new PageColumnListBean();
                    pace.setRows(temp);
                    mPageData.put(bean, pace);
                }
            }
        }

        return mLandscapeMenuData;
    }

    /**
     * 通过一级菜单的id 获取一级菜单
     */
    public LandscapeMenuBean getMenuBeanById(String id) {
        // Iterates the field directly, so getMenuData must have built the list first. The match
        // compares the id of each entry's underlying column.
        for (LandscapeMenuBean bean : mLandscapeMenuData) {
            ColumnBean tempBelong = (ColumnBean) bean.getContentInfo();
            if (tempBelong.getId().equals(id)) {
                return bean;
            }
        }

        return null;
    }

    /**
     * 通过id获取第3级菜单
     */
    public List<ColumnBean> get3LevelModuleBean(String id) {
        // Builds a new list of the level-3 columns whose parentId equals id. The list is empty
        // when there are none, and the method returns null when the detail or its menus are
        // absent.
        if (channelDetailBean != null && channelDetailBean.getMenus() != null) {
            List<ColumnBean> cols = channelDetailBean.getMenus();

            List<ColumnBean> temp = new ArrayList<>();
            for (ColumnBean bean : cols) {
                if (null == bean) {
                    continue;
                }

                if (bean.getLevel() == 3) {//三级栏目
                    //父栏目就是二级栏目
                    if (!TextUtils.isEmpty(bean.getParentId()) && bean.getParentId().equals(id)) {
                        temp.add(bean);
                    }

                }
            }

            return temp;
        }

        return null;
    }

    /**
     * 二级菜单进去，二级菜单栏目ID获取二级菜单数据
     */
    public ColumnBean getCloumnModuleById(String id) {
        // Returns the first level-2 column with the given id, after attaching its level-3
        // children. Returns null when there is no match or no detail has loaded.
        if (channelDetailBean != null && channelDetailBean.getMenus() != null) {
            List<ColumnBean> cols = channelDetailBean.getMenus();

            for (ColumnBean bean : cols) {
                if (null == bean) {
                    continue;
                }

                if (bean.getLevel() == 2) {//二级栏目
                    if (!TextUtils.isEmpty(bean.getId()) && bean.getId().equals(id)) {
                        bean.setModulesOfColumn(get3LevelModuleBean(bean.getId()));
                        return bean;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 构建频道下的三级栏目
     */
    public List<ColumnBean> getChnModuleData() {
        // Treats the first main-category column as the channel root, then collects the level-3
        // columns whose plateId is the root's id, leaving out type 4, which is the kind
        // getColumnId uses as the content module. Each kept column is marked belong=1. The result
        // is an empty list when there is no root or no detail.
        List<ColumnBean> sec = new ArrayList<>();

        if (channelDetailBean != null && channelDetailBean.getMenus() != null) {
            List<ColumnBean> cols = channelDetailBean.getMenus();

            ColumnBean parent = null;//找到第一个频道级栏目
            for (ColumnBean bean : cols) {
                if (null != bean && bean.getSectionCategory() == ValueConstant.SECTION_CATEGORY_MAIN) {
                    parent = bean;
                    break;
                }
            }

            if (null == parent) {
                return sec;
            }

            for (ColumnBean bean : cols) {
                if (null == bean) {
                    continue;
                }

                if (!TextUtils.isEmpty(bean.getPlateId()) && bean.getPlateId().equals(parent.getId()) && bean.getLevel() == 3 && bean.getType() != 4) {
                    bean.setBelong(1);
                    sec.add(bean);
                }
            }
        }

        return sec;
    }

    private String getColumnId() {
        // Returns the cached id first. Otherwise it tries every main-category parent, not only the
        // first, and takes the first level-3 type-4 column under one of them. It returns an empty
        // string when none is found.
        if (!TextUtils.isEmpty(mChildId)) {
            return mChildId;
        }

        if (channelDetailBean != null && channelDetailBean.getMenus() != null) {
            List<ColumnBean> cols = channelDetailBean.getMenus();

            //在各频道级栏目下查找类型为4的三级栏目
            for (ColumnBean parent : cols) {
                if (null == parent || parent.getSectionCategory() != ValueConstant.SECTION_CATEGORY_MAIN) {
                    continue;
                }

                for (ColumnBean bean : cols) {
                    if (null == bean) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(bean.getPlateId()) && bean.getPlateId().equals(parent.getId()) && bean.getLevel() == 3 && bean.getType() == 4) {
                        mChildId = bean.getId();
                        return mChildId;
                    }
                }
            }
        }

        return "";
    }

    public PageColumnListBean getPageDataByParentData(LandscapeMenuBean bean) {
        // Returns null until getMenuData has built the map, or when the given bean is not one of
        // its keys.
        if (null != mPageData) {
            return mPageData.get(bean);
        }
        return null;
    }

    public void init() {
        // Posts the loading state, clears the token flag and captures the login state before the
        // detail request, so that onActivityResume compares against this call.
        sendMessage(MSG_QUERY_CHANNELDETAIL_LOADING);
        isTokenInvalid = false;
        isUserLogin = UserData.getInstance().isLogin();
        requestChannelDetailData();
    }

    private void resetContentUserOprInfo() {
        // Clearing the bean first makes the subscription getters return -1 until the new response
        // for this channel arrives.
        contentOperateInfoBean = null;
        ContentUserOprateHelper.requestContentUserOprInfo(this, 0, channelId, "1");
    }

    /**
     * Sends channelId and the OAuth token under HTTP_REQUEST_CHANNELDETAIL, and replaces
     * httpRequest with the new request.
     */
    private void requestChannelDetailData() {
        String token = UserData.getInstance().getOauthToken();
        httpRequest = HttpRequestManager.getInstance().createGetChannelDetailRequest();
        List<NameValuePair> paramsList = new ArrayList<>(2);
        paramsList.add(new NameValuePair("channelId", channelId));
        paramsList.add(new NameValuePair("token", token));
        HttpRequestManager.addRequestParams(httpRequest, paramsList);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNELDETAIL, httpRequest, respListener);
    }

    @Override
    public void onActivityCreate() {
    }

    /**
     * 登录状态切换时，刷新当前显示数据
     */
    @Override
    public void onActivityResume() {
        // Reruns the whole init chain, from the detail onward, when the token was found invalid or
        // the user logged in or out since the last init.
        if (isTokenInvalid || UserData.getInstance().isLogin() != isUserLogin) {
            KLog.d("token失效，或者登录状态改变，重新刷新界面");
            init();
        }
    }

    @Override
    public void onActivityPause() {
    }

    /**
     * 页面被销毁时，取消当前可能正在请求的网络请求
     */
    @Override
    public void onActivityDestory() {
        // Only the latest request is cancelled, since httpRequest is overwritten by each new
        // request.
        if (null != httpRequest) {
            httpRequest.cancel();
        }
    }

    /**
     * 请求选中栏目的数据
     */
    public void requestChannelContentData() {
        // A fresh load starts again from page 0, so a later load-more asks for page 1. isLoadMore
        // is set back to true here.
        isLoadMore = true;
        queryPageIdx = 0;//初始化为第一页
        mCurrentIdx = 0;

        String mToken = UserData.getInstance().getOauthToken();
        String mModule = getColumnId();
        // With no content module the fail message is posted after 100 ms instead of a request
        // being sent.
        if (TextUtils.isEmpty(mModule)) {
            sendMessageByDelayTime(MSG_QUERY_CHANNEL_CONTENT_FAIL, 100L);
            return;
        }

        httpRequest = HttpRequestManager.getInstance().createGetColumnContentListRequest();
        List<NameValuePair> paramsList = new ArrayList<>();
        if (!TextUtils.isEmpty(mToken)) {
            paramsList.add(new NameValuePair("token", mToken));
        }
        paramsList.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        paramsList.add(new NameValuePair("moduleId", mModule));
        // idx is a row offset rather than a page number; the first page always starts at offset 0.
        paramsList.add(new NameValuePair("idx", Integer.valueOf(0)));
        paramsList.add(new NameValuePair("size", Integer.valueOf(PAGE_SIZE)));
        paramsList.add(new NameValuePair("belong", Integer.valueOf(1)));

        HttpRequestManager.addRequestParams(httpRequest, paramsList);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_CONTENT, httpRequest, contentListener);
    }

    /**
     * 从当前页面选中栏目的内容加载更多数据
     */
    public void loadMoreChannelContentData() {
        // The next page is based on mCurrentIdx, which moves only on success, so a failed
        // load-more asks for the same page again next time.
        queryPageIdx = mCurrentIdx + 1;//新请求的第几页

        String mToken = UserData.getInstance().getOauthToken();
        httpRequest = HttpRequestManager.getInstance().createGetColumnContentListRequest();
        List<NameValuePair> paramsList = new ArrayList<>();
        if (!TextUtils.isEmpty(mToken)) {
            paramsList.add(new NameValuePair("token", mToken));
        }
        paramsList.add(new NameValuePair("token", UserData.getInstance().getCommonToken()));
        paramsList.add(new NameValuePair("moduleId", getColumnId()));
        // For example, queryPageIdx 2 gives offset 2 * 20 = 40.
        paramsList.add(new NameValuePair("idx", Integer.valueOf(getStartQueryIndex())));
        paramsList.add(new NameValuePair("size", Integer.valueOf(PAGE_SIZE)));
        paramsList.add(new NameValuePair("belong", Integer.valueOf(1)));

        HttpRequestManager.addRequestParams(httpRequest, paramsList);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_MORE_CONTENT, httpRequest, contentListener);
    }

    /**
     * 要请求查询的开始序号
     */
    private int getStartQueryIndex() {
        // Converts the page being requested into a row offset: page 1 starts at row 20.
        return queryPageIdx * PAGE_SIZE;
    }

    public List<ColumnContentBean> getColumnContentBeanList() {
        // Returns the rows of the latest page only; any accumulation across pages has to happen on
        // the caller's side.
        return columnContentBeanList;
    }

    /**
     * 提示错误
     *
     * @param Identity 消息标识
     * @param loadErrorMsgRes 显示错误消息，如网络异常
     * @param toastErrorMsgRes 弹出的提示消息
     */
    private void showErrorViewOrToast(int Identity, String loadErrorMsgRes, String toastErrorMsgRes) {
        // A failed first page gives a toast and a plain fail message. A failed load-more gives no
        // toast, only a message carrying the display string in obj. Any other id only shows a
        // toast.
        switch (Identity) {
            case BizChannelMainAct.HTTP_REQUEST_CHANNEL_CONTENT:// 频道栏目内容列表 加载失败
                showToast(toastErrorMsgRes);
                sendMessage(MSG_QUERY_CHANNEL_CONTENT_FAIL);
                break;
            case BizChannelMainAct.HTTP_REQUEST_CHANNEL_MORE_CONTENT: {// 频道栏目内容列表 加载更多失败
                Message msg = mHandler.obtainMessage(MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL);
                msg.obj = loadErrorMsgRes;
                sendMessage(msg);
            }
            break;
            default:
                showToast(toastErrorMsgRes);
                break;
        }
    }

    @Override
    protected ProgramBean getProgramBean() {
        return null;
    }

    /**
     * 频道详情
     */
    private OnResponseListener<BaseRespBean> respListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // A null body is ignored without posting any message, so neither success nor failure
            // reaches the UI.
            BaseRespBean content = response.get();
            if (content == null) {
                return;
            }

            // Even when parsing yields a null detail, the user-op query and the content request
            // still run; getColumnId then returns "", so the content request ends in
            // MSG_QUERY_CHANNEL_CONTENT_FAIL.
            if (content.isSuccess()) {
                channelDetailBean = content.parseData(ChannelDetailBean.class);
                if (channelDetailBean != null) {
                    sendMessage(MSG_QUERY_CHANNELDETAIL_SUCCESS);
                    // 通知订阅信息
                    sendMessage(MSG_DETAIL_API_SUCCESS);
                }

                resetContentUserOprInfo();
                requestChannelContentData();//拉取频道栏目内容
            } else {
                /*
                 * 检查token有效性
                 */
                if (content.getState() == 2012) {
                    showToast(content.getMessage());
                    // 频道未发布
                    sendMessage(MSG_INVIDCHANNEL_FINISH);
                    return;
                } else if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), content.getState())) {
                    // No toast for an invalid token; the flag makes the next onActivityResume run
                    // init again.
                    isTokenInvalid = true;
                } else {
                    showToast(content.getMessage());
                }

                // Builds the display text with the state appended, for example the unknown-error
                // text followed by "(5)" for state 5.
                String errorStr = getErrorStatusSting(R.string.show_http_unknown_error, content.getState());
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_QUERY_CHANNELDETAIL_FAIL;
                msg.obj = errorStr;
                sendMessage(msg);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Network and timeout errors get their own strings, and any other error keeps the
            // unknown-error text; the fail message is posted before the response goes to the
            // shared failure handler.
            int httpState = BaseHttpResponseHandler.getErrorState(response);
            String errorMsgRes = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            if (httpState == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {// 网络错误
                errorMsgRes = CommonUtil.getResourceString(R.string.show_http_network_error);
            } else if (httpState == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {// 超时
                errorMsgRes = CommonUtil.getResourceString(R.string.show_http_timeout_error);
            }

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_QUERY_CHANNELDETAIL_FAIL;
            msg.obj = errorMsgRes;
            sendMessage(msg);

            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
        }

        @Override
        public void onFinish(int what) {

        }
    };

    private OnResponseListener<BaseRespBean> contentListener = new OnResponseListener<BaseRespBean>() {

        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            // Serves both the first page and load-more; `what` tells them apart and decides how
            // the rows and the paging state are updated.
            BaseRespBean content = response.get();
            if (content == null) {
                // A null body is reported as an error with status -1.
                showErrorViewOrToast(what, getErrorStatusSting(R.string.show_http_unknown_error, -1), getErrorStatusSting(R.string.http_unknown_error, -1));
                return;
            }

            if (!content.isSuccess()) {
                int state = content.getState();
                // Token-invalid failures post nothing here; other failures go through
                // showErrorViewOrToast with the server state in the text.
                if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), state)) {
                    showErrorViewOrToast(what, getErrorStatusSting(R.string.show_http_unknown_error, content.getState()), getErrorStatusSting(R.string.http_unknown_error, content.getState()));
                }
                return;
            }

            if (what == HTTP_REQUEST_CHANNEL_CONTENT) {
                // 栏目内容加载成功
                PageColContentListBean resultBean = content.parseData(PageColContentListBean.class);
                //如果: size<pagesize说明不用继续加载了
                if (resultBean != null && resultBean.getRows() != null) {
                    // For example, 20 rows leave isLoadMore true, while 13 rows clear it because
                    // the server has nothing after them.
                    if (resultBean.getRows().size() < PAGE_SIZE) {
                        isLoadMore = false;//不用加载
                    }

                    columnContentBeanList = resultBean.getRows();
                    sendMessage(MSG_QUERY_CHANNEL_CONTENT);
                } else {
                    //无任何数据，也不要加载更多了
                    isLoadMore = false;//不用加载
                    sendMessage(MSG_QUERY_CHANNEL_CONTENT);
                }

            } else if (what == HTTP_REQUEST_CHANNEL_MORE_CONTENT) {
                // 栏目内容 加载更多成功
                PageColContentListBean resultBean = content.parseData(PageColContentListBean.class);
                if (resultBean != null && resultBean.getRows() != null) {
                    if (resultBean.getRows().size() < PAGE_SIZE) {
                        isLoadMore = false;
                    }
                    // The page index advances only here, after a successful response, which keeps
                    // it in step with what is actually shown.
                    mCurrentIdx = queryPageIdx;
                    columnContentBeanList = resultBean.getRows();

                    sendMessage(MSG_QUERY_CHANNEL_CONTENT_MORE);
                }
            } else if (what == HTTP_REQUEST_CHANNEL_DESC_CONTENT) {
                // This branch only posts the message and parses no data.
                sendMessage(MSG_QUERY_CHANNEL_DESC_INFO_SUCCESS);
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            int httpState = BaseHttpResponseHandler.getErrorState(response);
            String errorMsgRes = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            String toastErrorMsgRes = CommonUtil.getResourceString(R.string.http_unknown_error);
            if (httpState == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {// 网络错误
                errorMsgRes = CommonUtil.getResourceString(R.string.show_http_network_error);
                toastErrorMsgRes = CommonUtil.getResourceString(R.string.http_network_error);
            } else if (httpState == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {// 超时
                errorMsgRes = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                toastErrorMsgRes = CommonUtil.getResourceString(R.string.http_timeout_error);
            }
            showErrorViewOrToast(what, errorMsgRes, toastErrorMsgRes);
        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    public void onContentUserOprInfoResp(int htpReqId, List<ContentOperateInfoBean> beanList) {
        // Drops the response when it is empty or its first item belongs to a different channel,
        // for example when the user switched channel before the response came back.
        if (null == beanList || beanList.size() == 0 || !beanList.get(0).getContentId().equals(channelId)) {
            KLog.d("已切换频道，不处理");
            return;
        }
        contentOperateInfoBean = beanList.get(0);

        // 更新订阅数据
        updateSubscriptView(contentOperateInfoBean.getConcernFlag(), contentOperateInfoBean.getConcernNum());
    }

    /**
     * Sends the subscription flag and count in a Bundle under the keys subState and subCnt for the
     * UI to read.
     */
    private void updateSubscriptView(int subState, int subCnt) {
        Message msg = new Message();
        msg.what = MSG_UPDATE_SUBSCRIPT;
        Bundle bundle = new Bundle();
        bundle.putInt("subState", subState);
        bundle.putInt("subCnt", subCnt);

        msg.setData(bundle);
        sendMessage(msg);
    }

    public int getChannelSubscriptFlag() {
        // Both subscription getters return -1 while no operation info has arrived.
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getConcernFlag();
        }
        return -1;
    }

    public int getChannelSubscriptCount() {
        if (contentOperateInfoBean != null) {
            return contentOperateInfoBean.getConcernNum();
        }
        return -1;
    }

    /**
     * Formats the text as resource text plus the status in brackets, for example the text followed
     * by "(-1)" for a missing body.
     */
    private String getErrorStatusSting(int stringId, int status) {
        StringBuilder stringBuilder = new StringBuilder();
        String text = CommonUtil.getResourceString(stringId);
        stringBuilder.append(text);
        stringBuilder.append("(");
        stringBuilder.append(status);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    /**
     * Updates the local subscription state, creating the bean if no response has arrived yet.
     * addCount is stored as the count itself, replacing the old value rather than adding to it.
     */
    public void setSubscribeInfo(int contentType, int addCount) {
        if (contentOperateInfoBean == null) {
            contentOperateInfoBean = new ContentOperateInfoBean();
        }
        contentOperateInfoBean.setConcernFlag(contentType);
        contentOperateInfoBean.setConcernNum(addCount);
    }

}
