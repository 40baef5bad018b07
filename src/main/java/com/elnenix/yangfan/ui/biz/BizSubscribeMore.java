/*
 * Loads subscription categories and each category's channels over HTTP, caches the rows, and tells
 * the screen's handler about each result through message codes. Both requests share one listener
 * type, which tells the responses apart by their request code and stores rows only when the
 * response reports success. The handler should read getCategoryData or getChannelDataById only
 * after the matching success message. onActivityResume repeats the last channel request when the
 * user's token has changed since that request was sent.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ChannelCategoryBean;
import com.elnenix.yangfan.http.bean.PageChannelListBean;
import com.elnenix.yangfan.http.bean.SubscribeCategoryListBean;
import com.elnenix.yangfan.ui.activity.YfSubscribeMoreActvity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BizSubscribeMore extends BaseActivityBiz {

    /**
     * Codes posted to the handler; MSG_CHANNEL_SUCCESS carries the category id in msg.obj.
     */
    public static final int MSG_CATEGORY_SUCCESS = 0x100;       // 分类返回
    public static final int MSG_CATEGORY_FAILED = 0x200;        // 分类获取失败
    public static final int MSG_CHANNEL_SUCCESS = 0x300;          // 频道返回
    public static final int MSG_CHANNEL_FAILED = 0x400;         // 频道获取失败

    /**
     * Request codes passed to the queue and handed back to the listener, which uses them to route
     * each response.
     */
    public static final int GET_CATEGORY_LIST = 0;             //获取分类列表
    public static final int GET_CHANNEL_IN_COLUMN = 1;         // 获取栏目下的频道

    /**
     * Token sent with the latest channel request, kept so a resume can detect a sign-in change.
     */
    private String userToken = "";

    private String categoryId;

    /**
     * Sent as "size" with index 0, so each list is fetched as one page of up to 5000 rows.
     */
    public int pageSize = 5000;
    /**
     * Channel rows keyed by category id; a newer response for the same id replaces the older list.
     */
    private HashMap<String, List<ChannelBean>> mCategoryDatas =new HashMap<>();
    /**
     * Rows from each successful category response are appended, not replaced.
     */
    private ArrayList<ChannelCategoryBean> mCategoryList = new ArrayList<>();
    /**
     * Latest channel request, kept so the next call can cancel it before sending another.
     */
    private Request<BaseRespBean> channelRequest;

    public BizSubscribeMore(BaseHandler handler) {
        super(handler);
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityDestory() {

    }

    /**
     * 获取分类数据
     */
    public ArrayList<ChannelCategoryBean> getCategoryData() {
        // Returns the live list, which is filled only once MSG_CATEGORY_SUCCESS has been posted.
        return mCategoryList;
    }

    public List<ChannelBean> getChannelDataById(String categoryId) {
        // Returns null until a channel response for this id has been stored.
        return mCategoryDatas.get(categoryId);
    }

    public void requestCategoryList() {
        KLog.d("调用分类接口");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetCategoryList();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size",pageSize));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(GET_CATEGORY_LIST, request, new SubscribeResponseListener());

    }

    /**
     * 获取频道列表
     */
    public void requestChannelList(String id) {
        categoryId = id;
        KLog.d("调用频道接口");
        // Cancelling the previous request stops a slower, older category from posting its result
        // after the newer one was asked for.
        if (channelRequest != null){
            channelRequest.cancel();
        }
        // Captured here so onActivityResume compares against the token this request actually used.
        userToken = UserData.getInstance().getOauthToken();//当前用户token
        channelRequest = HttpRequestManager.getInstance().createGetCategoryChannelList();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new NameValuePair("categoryId",id));
        params.add(new NameValuePair("idx", 0));
        params.add(new NameValuePair("size",pageSize));
        params.add(new NameValuePair("token", userToken));
        HttpRequestManager.addRequestParams(channelRequest, params);
        // The listener keeps its own id, so rows are stored under the category they were requested
        // for even if categoryId changes meanwhile.
        HttpRequestManager.getInstance().addToRequestQueue(GET_CHANNEL_IN_COLUMN, channelRequest, new SubscribeResponseListener(id));

    }


    @Override
    public void onActivityResume() {
        String currentToken = UserData.getInstance().getOauthToken();
        // For example, if channels were loaded before signing in and the user signs in on another
        // screen, returning here reloads that category with the new token; before any channel
        // request, categoryId is still null and nothing is sent.
        if (!userToken.equals(currentToken) && !TextUtils.isEmpty(categoryId)){
            requestChannelList(categoryId);
        }
    }

    private class SubscribeResponseListener implements OnResponseListener<BaseRespBean> {
        /**
         * Stays null for category requests, which use the no-argument constructor.
         */
        private String mCategoryId;
        public SubscribeResponseListener(){
        }
        public SubscribeResponseListener(String id){
            this.mCategoryId = id;

        }
        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
            KLog.i("response=" + response);
            BaseRespBean respBean = response.get();
            // A missing body or a failed state returns without posting any message, so the screen
            // gets neither success nor failure.
            if (respBean == null) {
                return;
            }
            if (!respBean.isSuccess()) {
                KLog.i(TAG, "接口返回state：" + respBean.getState() + "|" + "message：" + respBean.getMessage());
                return;
            }
            if (what == GET_CATEGORY_LIST) {
                KLog.i("获取分类接口返回");
                SubscribeCategoryListBean data = respBean.parseData(SubscribeCategoryListBean.class);
                if (data == null) {
                    KLog.i("空指针，避免出现崩溃异常");
                    return;
                }
                List<ChannelCategoryBean> dataRows = data.getRows();
                mCategoryList.addAll(dataRows);
                sendMessage(MSG_CATEGORY_SUCCESS);
            } else if (GET_CHANNEL_IN_COLUMN == what) {
                KLog.i("获取该栏目下的频道 返回");
                PageChannelListBean data = respBean.parseData(PageChannelListBean.class);
                if (data == null) {
                    KLog.i("空指针，避免出现崩溃异常");
                    return;
                }
                mCategoryDatas.put(mCategoryId,data.getRows());
                // Obtained from the handler so the id can ride along in obj.
                Message msg = mHandler.obtainMessage(MSG_CHANNEL_SUCCESS);
                msg.obj = mCategoryId;
                sendMessage(msg);
            } else {
                KLog.i("No this http request code");
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // Shared failure handling runs first; a request code other than the two known ones
            // posts nothing.
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(),what, response);
            if (what == GET_CATEGORY_LIST) {
                sendMessage(MSG_CATEGORY_FAILED);
            } else if (GET_CHANNEL_IN_COLUMN == what) {
                sendMessage(MSG_CHANNEL_FAILED);
            }
        }

        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
        }

    }

    /**
     * Opens the subscribe-more screen from the given context.
     */
    public static final void startActivity(Context context) {
        context.startActivity(new Intent(context, YfSubscribeMoreActvity.class));
    }
}
