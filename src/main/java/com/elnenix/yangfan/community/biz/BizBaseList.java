/*
 * Shared paging logic for community list screens. Subclasses supply the request, its parameters
 * and a request code; callers start a refresh with requsetFirstPageData or the next page with
 * requestMoreData. Both cancel the previous request, build a new one tagged with the query type,
 * and queue it with the common listener. That listener forwards start, error, failure and finish
 * to the screen's ResponseListener. On success the requested page becomes current before the
 * subclass's doSuccessOperate parses the rows.
 */
package com.elnenix.yangfan.community.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;

import java.util.List;

/**
 * 分页列表Biz Model，列表业务类继承此类
 */
public abstract class BizBaseList extends BaseFragmentBiz {

    protected static final int CODE_GET_MY_COMMUNITY_CONTENT_LIST = 17;
    protected static final int CODE_GET_MY_COMMUNITY_LAST_MESSAGE_LIST = 18;
    protected static final int CODE_GET_MY_COMMUNITY_FOCUS_CONTENT_LIST = 19;
    protected static final int CODE_GET_COMMUNITY_HOME_CONTENT = 20;
    protected static final int CODE_GET_COMMUNITY_BLOCKCONTENT_LIST = 21;

    public static final int QUERY_TYPE_REFRESH = 1;
    public static final int QUERY_TYPE_LOADMORE = 2;
    // 分页
    protected int mCurrentPage = 0;
    /**
     * Page index of the request in flight, read through getPageQueryStartIdx when the subclass
     * builds its parameters.
     */
    private int mQueryPageIdx = 0;
    // 数据请求
    protected Request<BaseRespBean> mDataRequest;
    // 数据返回
    protected OnResponseListener mRespListener = new BaseOnResponseListener() {
        @Override
        public void onStart(int what) {
            super.onStart(what);
            doStart(what);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            super.onFailed(what, response);
            doFailed(what, response);
        }

        @Override
        public void onFinish(int what) {
            super.onFinish(what);
            doFinish(what);
        }

        @Override
        protected void onRespError(int what, int state, String message) {
            super.onRespError(what, state, message);
            doStateErrorOperate(what, state, message);
        }

        @Override
        protected void onSuccess(int what, BaseRespBean respBean) {
            super.onSuccess(what, respBean);
            // Commits the page only on success. For example, with current page 1, load-more
            // requests page 2, and only a successful reply makes 2 current.
            mCurrentPage = mQueryPageIdx;
            doSuccessOperate(what, respBean);
        }
    };
    // ResponseListener
    protected ResponseListener mResponseListener;
    /**
     * Fixed page size of 20, used both for the size parameter and for the start offset.
     */
    public int getListSize() {
        return 20;
    }

    public BizBaseList(BaseHandler base) {
        super(base);
    }

    public void requsetFirstPageData() {
        // Must be set before requestData, because getHttpRequestParams reads it through
        // getPageQueryStartIdx.
        mQueryPageIdx = 0;
        cancelRefreshRequest();
        cancelLoadMoreRequest();

        requestData(QUERY_TYPE_REFRESH);
    }

    public void requestMoreData() {
        mQueryPageIdx = mCurrentPage + 1;

        cancelRefreshRequest();
        cancelLoadMoreRequest();
        requestData(QUERY_TYPE_LOADMORE);
    }

    /***
     * 取消刷新请求
     */
    protected void cancelRefreshRequest() {
        // Only the request now held in mDataRequest is asked to cancel by the refresh sign that
        // requestData gave it; earlier requests are no longer referenced.
        if (mDataRequest != null) {
            KLog.d(TAG, "cancelRefreshRequest");
            mDataRequest.cancelBySign(QUERY_TYPE_REFRESH);
        }
    }

    /**
     * 取消加载更多
     */
    protected void cancelLoadMoreRequest() {
        if (mDataRequest != null) {
            KLog.d(TAG, "cancelLoadMoreRequest");
            mDataRequest.cancelBySign(QUERY_TYPE_LOADMORE);
        }
    }

    /**
     * 列表数据请求
     */
    private void requestData(int type) {
        mDataRequest = getHttpRequest();
        HttpRequestManager.addRequestParams(mDataRequest, getHttpRequestParams());
        mDataRequest.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
        // Tags the request with QUERY_TYPE_REFRESH or QUERY_TYPE_LOADMORE so the two cancel
        // methods can tell them apart.
        mDataRequest.setCancelSign(type);
        HttpRequestManager.getInstance().addToRequestQueue(getHttpRequestCode(), mDataRequest, mRespListener);
    }

    protected abstract Request<BaseRespBean> getHttpRequest();

    protected abstract List<NameValuePair> getHttpRequestParams();
    protected abstract int getHttpRequestCode();

    /**
     * 分页查询起始位置
     */
    public int getPageQueryStartIdx() {
        // Item offset of the requested page: page 2 with size 20 starts at 40, and a refresh
        // always starts at 0.
        return mQueryPageIdx * getListSize();
    }

    public void doStart(int what) {
        if (mResponseListener != null) {
            mResponseListener.onStartCallBack(what);
        }
    }

    public void doStateErrorOperate(int what, int state, String message) {
        if (mResponseListener != null) {
            mResponseListener.onStateErrorCallBack(what, state, message);
        }
    }

    public abstract void doSuccessOperate(int what, BaseRespBean respBean);

    public void doFailed(int what, Response<BaseRespBean> response) {
        // The failed response is reduced to an error state code before it reaches the screen.
        int failed = BaseHttpResponseHandler.getErrorState(response);
        if (mResponseListener != null) {
            mResponseListener.onFailedCallBack(what, failed);
        }
    }

    public void doFinish(int what) {
        if (mResponseListener != null) {
            mResponseListener.onFinishCallBack(what);
        }
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.mResponseListener = responseListener;
    }

    /**
     * Screen-side callbacks. onSuccessCallBack is never called by this class, only by the
     * subclasses' doSuccessOperate.
     */
    public interface ResponseListener {
        void onStartCallBack(int what);

        void onStateErrorCallBack(int what, int state, String message);


        void onFailedCallBack(int what, int failedState);

        void onFinishCallBack(int what);

        void onSuccessCallBack(int total, List rows);
    }
}
