/*
 * Loads the channels related to one channel for a fragment and reports back through handler
 * messages. getBundleData reads the channel type and id, and then requestBroadcastContentData
 * queues a request with the token, type and id; when the id is empty it only posts
 * MSG_QUERY_BROADCAST_NOCHANNELID. contentListener clears mData when the request starts, fills it
 * from the rows of a successful response and posts MSG_QUERY_BROADCAST_REFRESH_SUCCESS. Every
 * error path posts MSG_QUERY_BROADCAST_REFRESH_FAILED with a text in obj, except an unsuccessful
 * state that BizLogin treats as an invalid token.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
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
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.RelatedChannelBean;

import java.util.ArrayList;
import java.util.List;

public class BizBroadcastRelativedFragment extends BaseFragmentBiz{
    private static final int HTTP_REQUEST_BROADCAST_CONTENT = 0;

    public static final int MSG_QUERY_BROADCAST_NOCHANNELID = 0x01;
    public static final int MSG_QUERY_BROADCAST_REFRESH_SUCCESS = 0x02;
    public static final int MSG_QUERY_BROADCAST_REFRESH_FAILED = 0x03;

    public static final String BROADCAST_RELATIVED_CHANNELTYPE = "channelType";
    public static final String BROADCAST_RELATIVED_CHANNELID = "channelId";

    private Request<BaseRespBean> mHttpRequest;
    /**
     * getData returns this same list, so the fragment sees it emptied at the start of each request
     * and refilled on success.
     */
    private List<ChannelBean> mData = new ArrayList<>();

    private int mChannelType;
    private String mChannelId;

    public BizBroadcastRelativedFragment(Context context, BaseHandler handler){
        super(handler);
        mContext = context;
    }

    public void getBundleData(Bundle bundle){
        // Missing keys give 0 for the type and null for the id, and a null id makes the next
        // request post MSG_QUERY_BROADCAST_NOCHANNELID.
        mChannelType = bundle.getInt(BROADCAST_RELATIVED_CHANNELTYPE);
        mChannelId = bundle.getString(BROADCAST_RELATIVED_CHANNELID);
        KLog.d("channelType : " + mChannelType + " channelId : " + mChannelId);
    }

    public List<ChannelBean> getData() {
        return mData;
    }

    public void requestBroadcastContentData(){
        if(TextUtils.isEmpty(mChannelId)){
            sendMessage(MSG_QUERY_BROADCAST_NOCHANNELID);
            return;
        }
        String token = UserData.getInstance().getOauthToken();
        mHttpRequest = HttpRequestManager.getInstance().createGetRelatedChannelList();
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("token", token));
        nameValuePairs.add(new NameValuePair("channelType", Integer.valueOf(mChannelType)));
        nameValuePairs.add(new NameValuePair("channelId", mChannelId));
        HttpRequestManager.addRequestParams(mHttpRequest, nameValuePairs);
        HttpRequestManager.getInstance().addToRequestQueue(HTTP_REQUEST_BROADCAST_CONTENT, mHttpRequest, contentListener);
    }

    private OnResponseListener<BaseRespBean> contentListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("request data start : " + what);
            // Because the list is cleared here, a failed request leaves it empty rather than still
            // showing the previous rows.
            mData.clear();
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("request data success : " + what);
            BaseRespBean bean = response.get();
            if(bean == null){

                // A null body is reported with state -1, which gives the unknown-error text
                // followed by (-1).
                String str = getErrorStatusSting(R.string.show_http_unknown_error, -1);
                showErrorViewOrToast(str);
                return;
            }
            if(!bean.isSuccess()){
                // An invalid-token state posts nothing, so the fragment gets neither success nor
                // failure for this request.
                if(!BizLogin.isTokenInvalid(mContext, bean.getState())){
                    String str = getErrorStatusSting(R.string.show_http_unknown_error, bean.getState());
                    showErrorViewOrToast(str);
                }
                return;
            }

            RelatedChannelBean relatedChannelBean = bean.parseData(RelatedChannelBean.class);
            // Rows are appended only when present; a response without rows still posts success
            // with an empty list.
            if (relatedChannelBean.getRows() != null) {
                mData.addAll(relatedChannelBean.getRows());
            }
            sendMessage(MSG_QUERY_BROADCAST_REFRESH_SUCCESS);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Transport failures carry no state number: the text is the network or timeout
            // message, or the unknown-error message for any other state.
            int errorState = BaseHttpResponseHandler.getErrorState(response);
            String strId = CommonUtil.getResourceString(R.string.show_http_unknown_error);
            if (errorState == BaseHttpResponseHandler.ERROR_STATE_NETWORK) {
                strId = CommonUtil.getResourceString(R.string.show_http_network_error);
            } else if (errorState == BaseHttpResponseHandler.ERROR_STATE_TIMEOUT) {
                strId = CommonUtil.getResourceString(R.string.show_http_timeout_error);
            }
            showErrorViewOrToast(strId);
        }

        @Override
        public void onFinish(int what) {

        }
    };

    private String getErrorStatusSting(int resId, int stateId){
        // For example, a state of 8101 gives the resource text followed by (8101).
        return CommonUtil.getResourceString(resId) + "(" + stateId + ")";
    }

    private void showErrorViewOrToast(String str){
        // The text is carried in obj of a message obtained from mHandler, so the receiver reads it
        // from there.
        Message message = mHandler.obtainMessage(MSG_QUERY_BROADCAST_REFRESH_FAILED);
        message.obj = str;
        sendMessage(message);
    }
}
