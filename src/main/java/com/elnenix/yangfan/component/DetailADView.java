/*
 * A RelativeLayout that fetches ads of type 4 as soon as it is constructed and adds an image for
 * each suitable one to its container. createAdByData queues the request; on a successful response
 * parseListData keeps rows whose adsType is 4, and showBannerAdView posts to the view's queue so
 * setPicAdParam builds and adds a rounded, click-to-open image. Each call appends views and
 * nothing clears the container, so calling createAdByData again adds a second set.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ReportAdHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.BannerAdBean;
import com.elnenix.yangfan.http.bean.BannerAdListBean;

import java.util.ArrayList;
import java.util.List;

public class DetailADView extends RelativeLayout {
    /**
     * inflate with this as the root returns this view itself, so mAdView is the layout, not a
     * separate child.
     */
    private View mAdView;
    //图文广告容器
    private LinearLayout mAdContainer;
    public DetailADView(Context context) {
        this(context, null);
    }
    public DetailADView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Both shorter constructors end here, so every instance, including one inflated from XML,
     * starts a network request.
     */
    public DetailADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    protected void initView(Context context) {
        mAdView = inflate(context, R.layout.detail_ad_view_layout, this);
        mAdContainer = (LinearLayout) mAdView.findViewById(R.id.ad_container);
        createAdByData();
    }
    /**
     * 创建广告图文 条目
     */
    public void createAdByData() {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetBannerAdsRequest();
        List<NameValuePair> list = new ArrayList<>();
        // The request asks only for adsType 4, and parseListData checks the type again on each
        // returned row.
        list.add(new NameValuePair("adsType", 4));
        HttpRequestManager.addRequestParams(request, list);
        // The what code 0 is not read by any of the callbacks below.
        HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
            @Override
            public void onStart(int what) {
                KLog.i("start http request");
            }

            @Override
            public void onSucceed(int what, Response<BaseRespBean> response) {
                KLog.i("接口调用成功");
                BaseRespBean respBean = response.get();
                // A missing body or a non-success response leaves the container empty without
                // logging a reason.
                if (respBean == null) {
                    return;
                }
                if (respBean.isSuccess()) {//请求成功
                    BannerAdListBean bannerAdListBean = respBean.parseData(BannerAdListBean.class);
                    parseListData(bannerAdListBean);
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
        });
    }
    private void parseListData(BannerAdListBean bannerAdListBean) {
        List<BannerAdBean> bannerAdBeanList;
        // Null, missing or empty rows end here, so nothing is added.
        if (bannerAdListBean == null || bannerAdListBean.getRows() == null || bannerAdListBean.getRows().size() <= 0) {
            return;
        }
        bannerAdBeanList = bannerAdListBean.getRows();
        for (BannerAdBean bannerAdBean : bannerAdBeanList) {
            if (bannerAdBean.getAdsType() == 4) {
                showBannerAdView(bannerAdBean);
            }
        }
    }
    private void showBannerAdView(final BannerAdBean adBean) {
        // Posting puts the view work on the UI thread, whatever thread delivers the response.
        post(new Runnable() {
            @Override
            public void run() {
                //图片广告
                if (adBean.getType() == 1) {
                    // Ads of any other type are dropped and add no view.
                    setPicAdParam(adBean);
                }
            }
        });
    }
    private void setPicAdParam(final BannerAdBean adBean) {
        // An ad with an empty or null picture URL adds nothing, so a response can produce fewer
        // views than rows.
        if (!TextUtils.isEmpty(adBean.getPicUrl())) {
            RoundCornerImageView iv = new RoundCornerImageView(getContext());
            iv.setRound(getContext().getResources().getDimensionPixelOffset(R.dimen.length_4dp));
            RequestOptions options = new RequestOptions().fitCenter();
            // Glide loads the image asynchronously into the view, scaled with fitCenter to fit
            // inside its bounds.
            Glide.with(getContext()).load(adBean.getPicUrl()).apply(options).into(iv);
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转
                    if (adBean != null && adBean.getActionInfo() != null) {
                        // Opens the ad's link action first, then reports the click by ad id;
                        // without actionInfo a tap does neither.
                        GotoActivityHelper.doLinkActionRedirect(getContext(), adBean.getActionInfo());
                        ReportAdHelper.getInstance().reportClick(adBean.getId());
                    }
                }
            });
            int mLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.length_105dp);
            int height = getContext().getResources().getDimensionPixelOffset(R.dimen.length_10dp);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Leaves a 10dp gap below each image, so stacked ads do not touch.
            params.bottomMargin = height;
            // Appends to the container's existing children, so ads appear in the order the rows
            // arrive.
            mAdContainer.addView(iv,params);
        }
    }
}
