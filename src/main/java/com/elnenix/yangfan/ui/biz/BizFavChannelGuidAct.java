/*
 * Loads the handpicked channel list when the activity is created and notes which channels are
 * subscribed by default. requestFavChannelData queues the request. On success, the listener parses
 * the "rows" array into channelList, collects the default-subscribed ids into rcmdChannelIdArray
 * keyed by list position, and posts LOAD_DATA_SUCCESS. Server errors and transport failures post
 * LOAD_DATA_FAIL. saveMySubscribeChannel writes the chosen channels as JSON to SharedPreferences.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.BaseOnResponseListener;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ChannelBean;

import java.util.List;

/**
 *
 * @description 喜欢频道引导页Activity业务逻辑类
 *
 */
public class BizFavChannelGuidAct extends BaseActivityBiz {
    /**
     * Handler message codes; LOAD_DATA_SUCCESS is also passed as the request code in
     * requestFavChannelData.
     */
    public static final int LOAD_DATA_SUCCESS = 0;
    public static final int LOAD_DATA_FAIL = 1;

    /**
     * Both stay null until a response with non-empty rows arrives, so getter callers must allow
     * for null.
     */
    private List<ChannelBean> channelList = null;// 优选频道
    private SparseArray<String> rcmdChannelIdArray = null;// 默认订阅频道id集合
    private Context mContext;

    // 网络请求 返回 结果处理监听
    private OnResponseListener<BaseRespBean> responseListener = new BaseOnResponseListener() {

        @Override
        protected void onSuccess(int what, BaseRespBean response) {
            super.onSuccess(what, response);

            JSONObject jsonObject = JSON.parseObject(response.getData());
            String channelListJson = null;

            if (jsonObject != null) {
                channelListJson = jsonObject.getString("rows");
            }

            // A body without rows still posts LOAD_DATA_SUCCESS and leaves the earlier lists as
            // they were, so success does not guarantee data.
            if (!TextUtils.isEmpty(channelListJson)) {
                channelList = JSON.parseArray(channelListJson, ChannelBean.class);

                if (channelList != null && channelList.size() > 0) {
                    // A new array is built for each non-empty response, keyed by position in
                    // channelList. For example, rows 0 and 3 flagged 1 give keys 0 and 3 mapped to
                    // their ids; the walk order does not change the mapping.
                    rcmdChannelIdArray = new SparseArray<>();
                    for (int i = channelList.size() - 1; i >= 0; i--) {
                        ChannelBean channel = channelList.get(i);
                        if (channel.getDefaultSubscribeFlag() == 1) {
                            rcmdChannelIdArray.put(i, channel.getId());
                        }
                    }
                }
            }

            sendMessage(LOAD_DATA_SUCCESS);
        }

        @Override
        protected void onRespError(int what, int statusCode, String errmsg) {
            super.onRespError(what, statusCode, errmsg);
            // Uses the context given to the constructor, while onFailed passes the application
            // context to HttpResponseHandler.dealOnFail.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error),
                    Toast.LENGTH_SHORT).show();
            sendMessage(LOAD_DATA_FAIL);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            sendMessage(LOAD_DATA_FAIL);
        }
    };

    public BizFavChannelGuidAct(BaseHandler handler, Context mContext) {
        super(handler);
        this.mContext = mContext;
    }

    @Override
    public void onActivityCreate() {
        // The request starts as soon as the activity is created. A later reload needs a direct
        // call to requestFavChannelData.
        requestFavChannelData();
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

    // getter
    public List<ChannelBean> getChannelList() {
        return channelList;
    }

    public SparseArray<String> getRcmdChannelIdArray() {
        return rcmdChannelIdArray;
    }

    // 加载喜欢频道数据
    public void requestFavChannelData() {
        Request request = HttpRequestManager.getInstance().createGetHandPickedChannelListRequest();
        HttpRequestManager.addRequestParams(request, null);
        HttpRequestManager.getInstance().addToRequestQueue(LOAD_DATA_SUCCESS, request, responseListener);
    }

    // 保存订阅频道到SharedPreferences
    public void saveMySubscribeChannel(List<ChannelBean> selectList) {
        KLog.i("保存我的订阅频道");
        // Saves under the key my_subscribe_data_un_login, replacing any earlier value.
        SPUtil.put(AppApplication.getApp(), "my_subscribe_data_un_login", JSON.toJSONString(selectList));
    }
}
