/*
 * Loads a paged announcement list from the server and reports results to the caller's handler.
 * refreshData and getMoreData both go through requestData, which uses the request type as the
 * queue "what" so that one shared listener can pick the matching success or failure code. Each
 * outcome is posted with a PageAnnouncementListBean in msg.obj; failures carry error text in that
 * bean. mNextPage is the page being requested, and it is copied into mCurrentPage only on success,
 * so a failed load-more asks for the same page again next time. Starting any request cancels the
 * one still in flight.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.os.Message;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.PageAnnouncementListBean;

import java.util.ArrayList;
import java.util.List;

public class BizAnnouncementListActivity extends BaseActivityBiz {
    // output msg
    public static final int ANNOUNCEMENT_LIST_REFRESH_SUCCESS = 1;
    public static final int ANNOUNCEMENT_LIST_REFRESH_FAILED = 2;
    public static final int ANNOUNCEMENT_LIST_LOAD_MORE_SUCCESS = 3;
    public static final int ANNOUNCEMENT_LIST_LOAD_MORE_FAILED = 4;

    /**
     * Passed as the "what" of each queued request and read back in the listener to choose between
     * refresh and load-more outcome codes.
     */
    private static final int REFRESH_TYPE = 0;
    private static final int LOAD_MORE_TYPE = 1;
    private Context mContext;
    /**
     * Last page the server returned successfully; load-more counts from here.
     */
    private int mCurrentPage = 0;//data page
    /**
     * Page of the request in flight; becomes mCurrentPage only when the response succeeds.
     */
    private int mNextPage = 0;//request page

    public BizAnnouncementListActivity(Context context, BaseHandler handler) {
        super(handler);
        mContext = context;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * request data
     */
    private Request<BaseRespBean> mAnnouncementRequest = null;
    /**
     * Shared by both request types; the switch on "what" decides which output codes are posted.
     */
    private OnResponseListener<BaseRespBean> mResponseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:" + what);
            PageAnnouncementListBean bean;
            BaseRespBean baseRespBean = response.get();
            switch (what) {
                case REFRESH_TYPE:
                    // A missing body is reported with code -1, so both texts end in "(-1)".
                    if (baseRespBean == null) {
                        bean = new PageAnnouncementListBean();
                        bean.setMsgTxt(getErrorStatusSting(R.string.show_http_unknown_error, -1));//for activity top
                        bean.setToastTxt(getErrorStatusSting(R.string.http_unknown_error, -1));//for toast
                        sendFailedMessage(ANNOUNCEMENT_LIST_REFRESH_FAILED, bean);
                    } else if (!baseRespBean.isSuccess()) {
                        // When dealRespFailState returns true, meaning BizLogin treated the state
                        // as an invalid token, no failure message is sent.
                        if (!dealRespFailState(baseRespBean.getState(), baseRespBean.getMessage())) {
                            bean = new PageAnnouncementListBean();
                            bean.setMsgTxt(getErrorStatusSting(R.string.show_http_unknown_error, baseRespBean.getState()));
                            bean.setToastTxt(getErrorStatusSting(R.string.http_unknown_error, baseRespBean.getState()));
                            sendFailedMessage(ANNOUNCEMENT_LIST_REFRESH_FAILED, bean);
                        }
                    } else {
                        // The page counter advances only here, after a successful response.
                        mCurrentPage = mNextPage;
                        bean = baseRespBean.parseData(PageAnnouncementListBean.class);
                        sendSuccessMessage(ANNOUNCEMENT_LIST_REFRESH_SUCCESS, bean);
                    }
                    break;
                case LOAD_MORE_TYPE:
                    // Load-more failures set only the title text and no toast text, unlike refresh
                    // failures.
                    if (baseRespBean == null) {
                        bean = new PageAnnouncementListBean();
                        bean.setMsgTxt(getErrorStatusSting(R.string.show_http_unknown_error, -1));
                        sendFailedMessage(ANNOUNCEMENT_LIST_LOAD_MORE_FAILED, bean);
                    } else if (!baseRespBean.isSuccess()) {
                        if (!dealRespFailState(baseRespBean.getState(), baseRespBean.getMessage())) {
                            bean = new PageAnnouncementListBean();
                            bean.setMsgTxt(getErrorStatusSting(R.string.show_http_unknown_error, baseRespBean.getState()));
                            sendFailedMessage(ANNOUNCEMENT_LIST_LOAD_MORE_FAILED, bean);
                        }
                    } else {
                        mCurrentPage = mNextPage;
                        bean = baseRespBean.parseData(PageAnnouncementListBean.class);
                        sendSuccessMessage(ANNOUNCEMENT_LIST_LOAD_MORE_SUCCESS, bean);
                    }
                    break;
                default:
                    KLog.d("unknown type : " + what);
                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("http request failed : " + what);
            // The default texts are unknown-error strings, replaced for network errors and
            // timeouts; no error code is appended in this path.
            int state = BaseHttpResponseHandler.getErrorState(response);
            String msgTextInTitle = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            String toastTxt = CommonUtil.getResourceString(R.string.http_unknown_error);
            if (state == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {// network error
                msgTextInTitle = CommonUtil.getResourceString(R.string.show_http_network_error);
                toastTxt = CommonUtil.getResourceString(R.string.http_network_error);
            } else if (state == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {// timeout
                msgTextInTitle = CommonUtil.getResourceString(R.string.show_http_timeout_error);
                toastTxt = CommonUtil.getResourceString(R.string.http_timeout_error);
            }
            PageAnnouncementListBean bean = new PageAnnouncementListBean();
            bean.setMsgTxt(msgTextInTitle);
            switch (what) {
                // Only refresh failures get toast text; the load-more failure gets the title text
                // alone.
                case REFRESH_TYPE://for top
                    bean.setToastTxt(toastTxt);//for toast
                    sendFailedMessage(ANNOUNCEMENT_LIST_REFRESH_FAILED, bean);
                    break;
                case LOAD_MORE_TYPE:
                    sendFailedMessage(ANNOUNCEMENT_LIST_LOAD_MORE_FAILED, bean);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.d(TAG, "finish http request:" + what);
        }
    };

    /**
     * Always restarts at page 0; mCurrentPage keeps its old value until the response succeeds.
     */
    public void refreshData() {
        mNextPage = 0;
        requestData(REFRESH_TYPE);
    }

    /**
     * After page 2 has loaded, this requests page 3, which requestData turns into idx 60.
     */
    public void getMoreData() {
        mNextPage = mCurrentPage + 1;
        requestData(LOAD_MORE_TYPE);
    }

    /**
     * Cancels the previous request first, so a refresh and a load-more never run together. The
     * offset is page × 20; for example, page 1 sends idx 20 with size 20.
     */
    private void requestData(int type) {
        if (mAnnouncementRequest != null) {
            mAnnouncementRequest.cancel();
        }
        mAnnouncementRequest = HttpRequestManager.getInstance().createGetNoticeListRequest();
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        nameValuePairList.add(new NameValuePair("queryType", 2));
        nameValuePairList.add(new NameValuePair("idx", mNextPage * getPageSize()));
        nameValuePairList.add(new NameValuePair("size", getPageSize()));
        HttpRequestManager.addRequestParams(mAnnouncementRequest, nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(type, mAnnouncementRequest, mResponseListener);
    }

    /**
     * Wraps the bean in msg.obj under the given code and posts it through the base sendMessage.
     */
    private void sendFailedMessage(int what, PageAnnouncementListBean bean) {
        Message msg = mHandler.obtainMessage(what);
        msg.obj = bean;
        sendMessage(msg);
    }

    private void sendSuccessMessage(int what, PageAnnouncementListBean bean) {
        Message msg = mHandler.obtainMessage(what);
        msg.obj = bean;
        sendMessage(msg);
    }

    /**
     * Appends the code in parentheses to the resource text; for example, state 500 gives the
     * resource text followed by "(500)".
     */
    private String getErrorStatusSting(int index, int errorCode) {
        return CommonUtil.getResourceString(index) + "(" + errorCode + ")";
    }

    /**
     * The error message is not used; the result is true only when BizLogin reports the code as an
     * invalid token.
     */
    protected boolean dealRespFailState(int code, String errorMessage) {
        return BizLogin.isTokenInvalid(mContext, code);
    }

    /**
     * Fixed page size, used both as the "size" parameter and to compute the "idx" offset.
     */
    private int getPageSize() {
        return 20;
    }
}
