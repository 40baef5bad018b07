/*
 * Fetches the startup ad list, downloads each entry's display files, and stores the list as JSON
 * in shared preferences under "boot_ads_data". For type 1 entries, each display URL is first
 * rewritten to an image URL resized to the device width. Because downloadAdsFiles runs before the
 * list is serialized, the cached JSON holds the rewritten URLs that were downloaded. Type 2
 * content is downloaded with its original URL, and content of any other type is left alone.
 */
package com.elnenix.yangfan.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BootAdsBean;
import com.elnenix.yangfan.http.bean.BootAdsContentBean;
import com.elnenix.yangfan.http.bean.BootAdsList;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取启动广告数据，下载广告文件并缓存
 */
public class InitBootAdsDataRunnable implements Runnable {

    /**
     * The listener only handles responses whose what equals REQUEST_BOOT_AD_CODE.
     */
    private final static int REQUEST_BOOT_AD_CODE = 1;
    private final static int REQUEST_BANNER_AD_CODE = 2;

    public InitBootAdsDataRunnable() {
    }

    @Override
    public void run() {
        requestBootAdsData();
    }

    private void requestBootAdsData() {
        KLog.i("开始获取启动广告");
        Request request = HttpRequestManager.getInstance().createGetStartAdsListRequest();
        List<NameValuePair> params = new ArrayList<>();
        // The parameter list is empty, so only whatever addRequestParams adds itself goes with the
        // request.
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_BOOT_AD_CODE, request, mListener);
    }

    private OnResponseListener<BaseRespBean> mListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i("start http request");
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功");
            BaseRespBean respBean = response.get();
            // Null or unsuccessful responses are dropped without logging.
            if (respBean == null) {
                return;
            }
            if (!respBean.isSuccess()) {
                return;
            }
            if (REQUEST_BOOT_AD_CODE == what) {
                BootAdsList list = respBean.parseData(BootAdsList.class);
                // Must run before the save below, because it rewrites type 1 display URLs in place
                // and those rewritten URLs are what gets cached.
                downloadAdsFiles(list);
                SPUtil.put(AppApplication.getApp(),"boot_ads_data", JSON.toJSONString(list));
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        @Override
        public void onFinish(int what) {
            KLog.i("onFinish http request");
        }
    };

    private void downloadAdsFiles(BootAdsList list){
        // A null list, null rows or empty rows give nothing to download.
        if (list == null || list.getRows() == null || list.getRows().size()<=0){
            return;
        }
        List<BootAdsBean> rows = list.getRows();
        for (int i = 0;i<rows.size();i++){
            BootAdsBean bootAdsBean = rows.get(i);
            // Ads without content rows are skipped, and the loop moves on to the next ad.
            if (bootAdsBean.getContentRows() == null || bootAdsBean.getContentRows().size() <= 0){
                continue;
            }
            for (BootAdsContentBean contentBean : bootAdsBean.getContentRows()){
                // The ad type decides the handling: type 1 gets a resized URL, type 2 keeps its
                // URL, and any other type is neither downloaded nor changed.
                if (bootAdsBean.getType() == 1){
                    String appropriateUrl = getAppropriateSizePicUrl(contentBean.getDisplayUrl());
                    // Stores the resized URL back on the bean so the cached list points to the
                    // same file that is downloaded; an empty URL becomes null here and is also
                    // passed to downLoad.
                    contentBean.setDisplayUrl(appropriateUrl);
                    NoHttpDownLoadManager.getInstance().downLoad(5,appropriateUrl);
                }else if (bootAdsBean.getType() == 2){
                    // Type 2 content is queued for download with its display URL unchanged.
                    NoHttpDownLoadManager.getInstance().downLoad(5,contentBean.getDisplayUrl());
                }
            }
        }
    }

    /**
     * Returns null for a null or empty URL; otherwise asks ImageProcessHelper for a version sized
     * to the x value of CommonUtil.getDeviceSize, the device width.
     */
    private String getAppropriateSizePicUrl(String url){
        if (TextUtils.isEmpty(url)){
            return null;
        }
        String picUrl = ImageProcessHelper.getResizedWidthImgUrl(url,
                CommonUtil.getDeviceSize(AppApplication.getApp()).x);
        return picUrl;
    }
}
