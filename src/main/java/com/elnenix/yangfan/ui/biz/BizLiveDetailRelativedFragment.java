/*
 * Loads programs related to a live program, by tag, in pages of PAGE_SIZE (20), and reports to the
 * fragment through handler messages. The setters for program id, tag id and both flags must be
 * called before any request. requestChannelContentData resets paging and asks for offset 0.
 * loadMoreChannelContentData moves to the next page's offset. Both send the same parameters and
 * share contentListener, which uses the request id to pick the first-page or load-more message. A
 * missing tag id, or an open flag other than 1, stops either call with MSG_QUERY_CHANNEL_NOTAGID.
 */
package com.elnenix.yangfan.ui.biz;

import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.RelatedProgramBean;

import java.util.ArrayList;
import java.util.List;

public class BizLiveDetailRelativedFragment extends BaseFragmentBiz {


    /**
     * Argument keys for the tag id, real-time/rolling flag, program id and open flag. None of them
     * are read in this class.
     */
    public static final String KEY_TAGID = "key_tagid";   // 标签id

    public static final String KEY_FLAG = "key_auto_relate_flag";  // flag实时/滚动

    public static final String KEY_ID = "key_id";  // 节目id

    public static final String KEY_OPEN_FLAG = "key_open_flag";  // 是否开放相关节目展示 1 开放

    // 获取频道内容列表
    public static final int MSG_QUERY_CHANNEL_CONTENT = 1;
    // 获取频道内容列表-加载更多数据
    public static final int MSG_QUERY_CHANNEL_CONTENT_MORE = 2;
    // 获取频道内容列表 网络请求失败
    public static final int MSG_QUERY_CHANNEL_CONTENT_FAIL = 3;
    // 加载更多数据 网络请求失败
    public static final int MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL = 4;
    // 全部加载完成，取消加载更多数据
    public static final int MSG_QUERY_CHANNEL_LOAD_ALL_CANCLE = 5;
    // 没有tagId
    public static final int MSG_QUERY_CHANNEL_NOTAGID= 6;


    /**
     * Offset sent with the first-page request. It is only ever set to 0 here.
     */
    private int index = 0;
    /**
     * Zero-based page counter for load-more. The request offset is this value times PAGE_SIZE.
     */
    private int queryPageIdx = 0;
    private static final int PAGE_SIZE = 20;// 每页节目数量

    /**
     * Reset to true by requestChannelContentData. It is cleared only when the first page comes
     * back with no rows or fewer than PAGE_SIZE rows. Load-more responses never change it.
     */
    public boolean isLoadMore = true;// 是否还有更多数据刷新


    /**
     * Request ids passed to the queue. contentListener compares them to choose messages and to
     * decide whether to roll back queryPageIdx.
     */
    private static final int HTTP_REQUEST_CHANNEL_CONTENT = 1; // 请求频道内容数据
    private static final int HTTP_REQUEST_MORE_DATA = 2;  //加载更多数据

    private int mAutoRelatedFlag; // 0实时、1滚动
    private String programid; // 节目id
    private String tagId;  // 标签id

    private int mOpenFlag;  // 是否开放相关节目展示 1 开放

    public BizLiveDetailRelativedFragment(BaseHandler baseHandler) {
        super(baseHandler);
    }

    /**
     * Holds the last request built. It is replaced on every first-page or load-more call.
     */
    private Request<BaseRespBean> httpRequest;
    private OnResponseListener<BaseRespBean> contentListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("request data what : " + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            BaseRespBean respBean = response.get();
            // Only load-more rolls back, and only for a null body or a failure state. A failed
            // first page leaves queryPageIdx at 0.
            if (what == HTTP_REQUEST_MORE_DATA && (respBean == null || !respBean.isSuccess())) {
                queryPageIdx--;
            }
            if (respBean == null) {
                // A null body is reported with code -1 as a failure of the request that was made.
                sendMessage(what == HTTP_REQUEST_CHANNEL_CONTENT ? BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_FAIL : BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL, getErrorStatusSting(R.string.show_http_unknown_error, -1));
                return;
            }
            if (respBean.isSuccess()) {

                if (what == HTTP_REQUEST_CHANNEL_CONTENT) {
                    RelatedProgramBean liveChannelBean = respBean.parseData(RelatedProgramBean.class);
                    // A short page ends paging. For example, 13 rows is fewer than 20, so
                    // isLoadMore becomes false and the UI can stop offering more.
                    if (liveChannelBean.getRows() == null || liveChannelBean.getRows().size() < PAGE_SIZE) {
                        isLoadMore = false;
                    }
                    sendMessage(BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT, liveChannelBean);
                } else {
                    // Load-more results are passed on without checking their size, so isLoadMore
                    // stays as the first page left it.
                    RelatedProgramBean liveChannelBean = respBean.parseData(RelatedProgramBean.class);
                    sendMessage(BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_MORE, liveChannelBean);
                }
            } else {
                KLog.d(TAG, "moreResponseListener 接口返回state：" + respBean.getState() + "|message：" + respBean.getMessage());
                // Token-invalid states send no failure message. Other states use the failure
                // message of the request that was made.
                if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), respBean.getState())){
                    sendMessage(what == HTTP_REQUEST_CHANNEL_CONTENT ? BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_FAIL : BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL, getErrorStatusSting(R.string.show_http_unknown_error, respBean.getState()));
                }
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport errors map to network, timeout or unknown text. Unlike failures inside a
            // response body, no status code is appended.
            int errorType = BaseHttpResponseHandler.getErrorState(response);
            String errorString = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            if (errorType == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {
                errorString = CommonUtil.getResourceString(R.string.show_http_network_error);
            } else if (errorType == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {
                errorString = CommonUtil.getResourceString(R.string.show_http_timeout_error);
            }
            if (what == HTTP_REQUEST_CHANNEL_CONTENT) {
                sendMessage(BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_FAIL, errorString);
            } else {
                // Same rollback as in onSucceed, so the next load-more asks for the page that
                // failed.
                queryPageIdx--;
                sendMessage(BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_CONTENT_MORE_FAIL, errorString);
            }
        }

        @Override
        public void onFinish(int what) {
        }
    };

    /**
     * @param strId 资源文件id
     * @param code  状态码
     * @Description: 获取通用错误返回字符串
     */
    private String getErrorStatusSting(int strId, int code) {
        // Appends the code in brackets to the resource text. For example, code 2064 gives the
        // unknown-error text followed by "(2064)".
        return CommonUtil.getResourceString(strId) + "(" + code + ")";
    }

    public void setProgramid(String programid) {
        this.programid = programid;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setAutoRelatedFlag(int autoRelatedFlag) {
        mAutoRelatedFlag = autoRelatedFlag;
    }

    public void setOpenFlag(int openFlag){
        this.mOpenFlag=openFlag;
    }

    /**
     * @Description: 根据标签id, 获取相关节目列表
     */
    public void requestChannelContentData() {
        // When this guard returns, the paging state is left unchanged.
        if(TextUtils.isEmpty(tagId)|| mOpenFlag!=1){
            sendMessage(BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_NOTAGID);
            return;
        }
        // All paging state is reset, so a refresh starts again at offset 0 with load-more allowed.
        queryPageIdx = 0;
        isLoadMore = true;
        index = 0;
        String token = UserData.getInstance().getOauthToken();
        httpRequest = HttpRequestManager.getInstance().createGetRelatedProgramList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("tagId", tagId));
        params.add(new NameValuePair("programId", programid));
        params.add(new NameValuePair("autoRelatedFlag", mAutoRelatedFlag));
        params.add(new NameValuePair("token", token));
        // Always 0 here, because index was just reset.
        params.add(new NameValuePair("idx", index));
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(httpRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_CHANNEL_CONTENT, httpRequest, contentListener);
    }

    /**
     * @Description: 加载更多 节目信息
     */
    public void loadMoreChannelContentData() {
        // The guard runs before the increment, so a rejected call does not move the page counter.
        if (TextUtils.isEmpty(tagId)|| mOpenFlag!=1) {
            sendMessage(BizLiveDetailRelativedFragment.MSG_QUERY_CHANNEL_NOTAGID);
            return;
        }
        // Incremented before sending and rolled back on any failure, so the next load-more asks
        // for the same page again.
        queryPageIdx++;
        String oauthToken = UserData.getInstance().getOauthToken();
        httpRequest = HttpRequestManager.getInstance().createGetRelatedProgramList();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("tagId", tagId));
        params.add(new NameValuePair("programId", programid));
        params.add(new NameValuePair("autoRelatedFlag", mAutoRelatedFlag));
        params.add(new NameValuePair("token", oauthToken));
        // Read after the increment. The first load-more after a refresh gives 1 × 20 = 20.
        params.add(new NameValuePair("idx", getStartQueryIndex()));
        params.add(new NameValuePair("size", PAGE_SIZE));
        HttpRequestManager.addRequestParams(httpRequest, params);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_MORE_DATA, httpRequest, contentListener);
    }

    /**
     * @return int
     * @Description: 获得json串中数据的起始索引
     */
    private int getStartQueryIndex() {
        // Page 0 gives offset 0, page 1 gives 20, page 2 gives 40. After a failed load-more rolls
        // back from 2 to 1, the retry asks for 40 again.
        return queryPageIdx * PAGE_SIZE;
    }


}
