/*
 * Requests the popular search list once. On a successful response it stores the list as JSON in
 * shared preferences under hot_search_data and posts the same JSON in a HotSearchResultEvent. run
 * queues the request, and the anonymous listener drops null or unsuccessful responses before
 * dealRespBean does the storing and posting.
 */
package com.elnenix.yangfan.service;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.event.EventBusHelper;
import com.elnenix.yangfan.event.HotSearchResultEvent;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.PopularSearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门搜索数据初始化
 */
public class InitPopularSearchDataRunnable implements Runnable{
    @Override
    public void run() {
        KLog.i("开始获取热门搜索列表");
        fetchPopularSearchList();
    }

    /**
     * 获取热门搜索列表
     * */
    private void fetchPopularSearchList(){
        KLog.i("InitPopularSearchDataRunnable begin");
        Request<BaseRespBean> fetchHotSearchRequest = HttpRequestManager.getInstance().createGetPopularSearchList();
        // No parameters of its own are sent; the list is empty, so only what addRequestParams adds
        // itself goes out.
        List<NameValuePair> nameValuePairList = new ArrayList<>();
        HttpRequestManager.addRequestParams(fetchHotSearchRequest, nameValuePairList);
        HttpRequestManager.getInstance().addToRequestQueue(0, fetchHotSearchRequest, responseListener);
    }

    private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.d("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.d("http request succeed:" + what);
            BaseRespBean baseRespBean = response.get();
            if(baseRespBean == null){
                return;
            }
            // A reply whose isSuccess is false is logged with its state and message and otherwise
            // dropped, leaving any earlier stored list in place.
            if(!baseRespBean.isSuccess()){
                KLog.d("接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());
                return;
            }
            dealRespBean(baseRespBean);
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            // onFinish follows both success and failure, so this end log marks either outcome.
            KLog.d("finish http request:" + what);
            KLog.i("InitPopularSearchDataRunnable end");
        }
    };

    /**
     * 处理返回数据
     * */
    private void dealRespBean(BaseRespBean respBean){
        PopularSearchBean respData = respBean.parseData(PopularSearchBean.class);
        if(respData == null){
            return;
        }
        // The parsed bean is serialized again with fastjson, so the stored and posted text follows
        // the bean's fields, not the raw server data.
        String jsonData = JSON.toJSONString(respData);
        SPUtil.put(AppApplication.getApp(), "hot_search_data", jsonData);
        EventBusHelper.postEvent(new HotSearchResultEvent(jsonData));
    }
}
