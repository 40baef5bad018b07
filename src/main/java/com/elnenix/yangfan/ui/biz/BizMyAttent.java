/*
 * Loads the logged-in user's subscribed channels in one request, with index 0, page size 5000 and
 * the token. The list is kept in mChannelBeanList, and REFRESH_CHANNEL_SUB tells the handler to
 * redraw. The list is then saved as JSON through SyncSubScripteChannelTask, which also posts an
 * update event. Failures reach the handler as MSG_UPLOAD_NETERROR_SUB with a message from
 * dealOnFail. requestData is the entry point, and the lifecycle callbacks are empty.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseHttpResponseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.service.SyncSubScripteChannelTask;

import java.util.ArrayList;
import java.util.List;

public class BizMyAttent extends BaseActivityBiz {
    private Context mContext;
    /**
     * Handler codes: a refresh after a successful load, and a failure carrying a message string.
     */
    public static final int REFRESH_CHANNEL_SUB = 257;
    public static final int MSG_UPLOAD_NETERROR_SUB = 258;
    public final int CODE_SUBSCRIBE_CHANNEL = 256;

    public BizMyAttent(BaseHandler handler, Context context) {
        super(handler);
        mContext = context;   
    }
    
    /**
     * 初始化接口請求
     */
    public void requestData() {
    	getSubscriptionChannelList();
    }

    

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    /**
     * Returns the list from the last successful response. It is null before the first success, so
     * callers should wait for REFRESH_CHANNEL_SUB.
     */
    public List<ChannelBean> getChannelBeanList() {
        return mChannelBeanList;
    }

    @Override
    public void onActivityDestory() {
    }

    @Override
    public void onActivityCreate() {
    }
    
    private List<ChannelBean> mChannelBeanList;
    /**
     * Http请求监听
     */
    private OnResponseListener<BaseRespBean> listener = new BaseOnResponseListener() {
        @Override
        protected void onSuccess(int what, BaseRespBean resp) {
            super.onSuccess(what, resp);
            switch (what) {
            // Only the subscription key is handled. A success under any other what value is
            // ignored.
            case CODE_SUBSCRIBE_CHANNEL:
                PageChannelListBean pageChannelListBean= resp.parseData(PageChannelListBean.class);
                KLog.d("list="+pageChannelListBean.getRows());
                // The list is assigned before the refresh message is sent, so a handler reading
                // getChannelBeanList on that message sees the new data.
                mChannelBeanList = pageChannelListBean.getRows();
                sendMessage(REFRESH_CHANNEL_SUB);
                //保存订阅列表并发送更新事件
                String subContent = JSON.toJSONString(mChannelBeanList);
                SyncSubScripteChannelTask.saveAndPostSubscribeUpdateEvent(subContent);
                break;
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // dealOnFail builds the user-facing text from the failed response. Nothing else is
            // done here, and the current list is left unchanged.
            String msg = BaseHttpResponseHandler.dealOnFail(mContext, what, response);
            //请求失败
            sendMessage(MSG_UPLOAD_NETERROR_SUB,msg);
        }

    };
    
    private void getSubscriptionChannelList() {
        KLog.d("BEGIN::");

        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetSubscriptionChannelListRequest();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A single page from index 0 with up to 5000 rows is requested. Rows beyond that are not
        // fetched.
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size", 5000));
        params.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
	    HttpRequestManager.addRequestParams(request, params);
	    HttpRequestManager.getInstance().addToRequestQueue(CODE_SUBSCRIBE_CHANNEL, request, listener);

        KLog.d("END::");
    }
}
