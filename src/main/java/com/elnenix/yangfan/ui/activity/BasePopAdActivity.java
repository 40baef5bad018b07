/*
 * Fetches pop-up ads from the server and shows at most one per answer as a PopAdDialog. Both
 * request methods set mCurrentId, send an adsType 2 request through the shared queue and use one
 * listener. A successful answer is parsed and its first row with adsType 2 is shown unless its
 * sign was already shown for the current id. Shown signs are kept per id in a static map, so they
 * survive across instances until clearDisplayList empties it.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;

import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.yangfan.component.PopAdDialog;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BannerAdBean;
import com.elnenix.yangfan.http.bean.BannerAdListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity基类
 *     主要是处理广告请求，广告数据的解析以及广告UI显示
 */
public abstract class BasePopAdActivity extends BaseActivity {
    protected final static String MAIN_FRAGMENT_ACTIVITY_ID = "main_fragment_activity_id";

    private final static int REQUEST_POP_AD_CODE = 1;
    private final static int REQUEST_MAIN_AD_CODE = 2;

    /**
     * Maps a request id, MAIN_FRAGMENT_ACTIVITY_ID or a content id, to the signs of ads already
     * shown for it; static, so shared by every instance.
     */
    private static Map<String, List<String>> mDisplayedMap = new HashMap<>();
    /**
     * Id of the latest request, read when its answer arrives in showPopAdView; cleared after an ad
     * is shown.
     */
    private String mCurrentId;

    public static void clearDisplayList() {
        mDisplayedMap.clear();
    }

    /**
     * Main-screen request: only the type parameter, answered under REQUEST_MAIN_AD_CODE.
     */
    protected void getmainAdData() {
        mCurrentId = MAIN_FRAGMENT_ACTIVITY_ID;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetBannerAdsRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("adsType", 2));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_MAIN_AD_CODE, request, mListener);
    }

    /**
     * Content request: adds contentId and records the id so shown ads are tracked per content.
     */
    protected void getAdDataById(String id) {
        mCurrentId = id;
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetBannerAdsRequest();
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("adsType", 2));
        params.add(new NameValuePair("contentId", id));
        HttpRequestManager.addRequestParams(request, params);
        HttpRequestManager.getInstance().addToRequestQueue(REQUEST_POP_AD_CODE, request, mListener);
    }

    private OnResponseListener<BaseRespBean> mListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i("start http request");
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功");
            BaseRespBean baseRespBean = response.get();
            // A null body, or later an unsuccessful one, ends handling without showing anything.
            if (baseRespBean == null) {
                return;
            }

            if (baseRespBean.isSuccess()) {
                // Only the two ad request codes are parsed, and both take the same path.
                if (what == REQUEST_POP_AD_CODE || what == REQUEST_MAIN_AD_CODE ) {
                    BannerAdListBean bannerAdListBean = baseRespBean.parseData(BannerAdListBean.class);
                    parseListData(bannerAdListBean);
                }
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

    private void parseListData(BannerAdListBean bannerAdListBean) {
        // Missing or empty rows mean no ad.
        if (bannerAdListBean == null || bannerAdListBean.getRows() == null || bannerAdListBean.getRows().size() <= 0) {
            return;
        }
        for (BannerAdBean bannerAdBean : bannerAdListBean.getRows()) {
            // Rows of other types are skipped and only the first type-2 row is shown.
            if (bannerAdBean.getAdsType() == 2) {//显示弹窗广告
                showPopAdView(bannerAdBean);
                break;
            }
        }
    }

    private void showPopAdView(BannerAdBean bannerAdBean) {
        List<String> list;
        // An ad whose sign is already recorded for this id is not shown again; after sign A is
        // shown for content 7, a later answer for content 7 with A shows nothing, while content 8
        // can still show A.
        if (mDisplayedMap.containsKey(mCurrentId)) {
            list = mDisplayedMap.get(mCurrentId);
            if (list.contains(bannerAdBean.getSign())) return;
        } else {
            list = new ArrayList<>();
            mDisplayedMap.put(mCurrentId, list);
        }

        PopAdDialog popAdDialog = new PopAdDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pop_ad_data", bannerAdBean);
        popAdDialog.setArguments(bundle);
        // Allows state loss: an answer that comes while the screen is stopped shows the ad when it
        // starts again, and one that comes after it is destroyed is dropped.
        getSupportFragmentManager().beginTransaction().add(popAdDialog, BasePopAdActivity.class.getSimpleName()).commitAllowingStateLoss();
        // Recorded after the dialog is committed, so the same ad is suppressed next time for this
        // id.
        list.add(bannerAdBean.getSign());
        // Reset after showing; each request method sets it again before sending.
        mCurrentId = null;
    }
}
