/*
 * A collapsible banner that fetches an ad list over HTTP and shows the first suitable ad as either
 * an image or a text line. The response is parsed on the listener callback, and the view is
 * updated in a Runnable posted to the view. Showing an ad reports a view, and it may schedule an
 * automatic collapse through the shared mRun runnable. Taps on the ad follow its link action and
 * report a click, while the close button collapses the view at once.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.BImageView;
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

public class LandscapeADView extends UMExpandLayout implements View.OnClickListener {

	private View mAdView;
	private BImageView mAdImage;
	private TextView mAdText;
	private ImageView mAdClose;

	/**
	 * Holds the ad chosen by parseListData. Click handling and showBannerAdView read it, so it
	 * stays null until a matching ad arrives.
	 */
	private BannerAdBean mAdBean;

	public LandscapeADView(Context context) {
		this(context, null);
	}

	public LandscapeADView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LandscapeADView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);

		mAdView = inflate(context, R.layout.landscape_ad_view_layout, this);
		mAdImage = mAdView.findViewById(R.id.ad_image);
		mAdText = mAdView.findViewById(R.id.ad_text);
		mAdClose = mAdView.findViewById(R.id.ad_close);

		mAdImage.setOnClickListener(this);
		mAdText.setOnClickListener(this);
		mAdClose.setOnClickListener(this);
	}

	public void createAdByData() {
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetBannerAdsRequest();
		List<NameValuePair> params = new ArrayList<>();
		// Requests ads with adsType 1, and parseListData accepts only rows carrying that same
		// value.
		params.add(new NameValuePair("adsType", 1));
		HttpRequestManager.addRequestParams(request, params);


		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {
				KLog.i("start http request");
			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				KLog.i("接口调用成功");
				BaseRespBean baseRespBean = response.get();
				// A null body or an unsuccessful response leaves the view unchanged and logs
				// nothing extra.
				if(baseRespBean == null) {
					return;
				}

				if (baseRespBean.isSuccess()) {
					BannerAdListBean listBean = baseRespBean.parseData(BannerAdListBean.class);
					parseListData(listBean);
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

	/**
	 * Picks the first row whose ads type is 1 and stops. If no row matches, nothing is shown and
	 * mAdBean keeps its earlier value.
	 */
	private void parseListData(BannerAdListBean listBean) {
		if (listBean != null && listBean.getRows() != null
				&& listBean.getRows().size() > 0) {
			for (BannerAdBean bean : listBean.getRows()) {
				if (bean.getAdsType() == 1) {
					mAdBean = bean;
					showBannerAdView();
					break;
				}
			}
		}
	}

	private void showBannerAdView() {
		// The view work is posted to the view's message queue rather than run directly in the
		// response callback.
		post(new Runnable() {
			@Override
			public void run() {
				// Type 1 selects an image ad, and any other type is shown as text.
				if(mAdBean.getType() == 1) {
					setPicAdParam(mAdBean);
				} else {
					setTextAdParam(mAdBean);
				}
			}
		});
	}

	private void setPicAdParam(BannerAdBean bean) {
		// An image ad with an empty picture URL is skipped completely: the view is not made
		// visible and no view report is sent.
		if(!TextUtils.isEmpty(bean.getPicUrl())) {
			RequestOptions options = new RequestOptions().centerCrop();

			Glide.with(getContext())
					.load(bean.getPicUrl())
					.apply(options)
					.into(mAdImage);
			mAdImage.setVisibility(View.VISIBLE);
			mAdText.setVisibility(View.GONE);
			setAdHideAuto(bean);
		}
	}

	private void setTextAdParam(BannerAdBean bean) {
		mAdText.setText(bean.getContent());
		// A one-row text ad scrolls as a marquee. This needs a single line, the marquee ellipsize
		// mode and a selected state for the scroll to run.
		if(bean.getRowCnt() == 1) {
			mAdText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			mAdText.setSingleLine(true);
			mAdText.setSelected(true);
			mAdText.setFocusable(true);
			mAdText.setFocusableInTouchMode(true);
		}

		mAdText.setVisibility(View.VISIBLE);
		mAdImage.setVisibility(View.GONE);
		setAdHideAuto(bean);
	}

	/**
	 * Makes the banner visible and reports the view. For example, with the auto-close flag at 1
	 * and closeSeconds of 5, collapse is scheduled after 5000 ms. Otherwise any collapse still
	 * pending is cancelled.
	 */
	private void setAdHideAuto(BannerAdBean bean) {
		this.setVisibility(View.VISIBLE);
		ReportAdHelper.getInstance().reportView(bean.getId());
		// 自动收起
		if (bean.getAutoCloseFlag() == 1) {
			// closeSeconds 单位: 秒
			initCollapse(bean.getCloseSeconds() * 1000);
		} else {
			removeCallbacks(mRun);
		}
	}

	/**
	 * The single runnable behind every scheduled collapse, so each schedule or cancel replaces the
	 * earlier one.
	 */
	private Runnable mRun = new Runnable() {
		@Override
		public void run() {
			collapse();
		}
	};

	/**
	 * A pending collapse is removed before posting, so only the most recent delay takes effect.
	 */
	private void initCollapse(long duration) {
		removeCallbacks(mRun);
		postDelayed(mRun, duration);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ad_close:
				// A delay of 0 still posts the collapse, so it runs on a later pass of the message
				// queue rather than during the click.
				initCollapse(0);
				break;
			case R.id.ad_image:
			case R.id.ad_text:
				// Clicks before an ad is loaded, or on an ad without action info, do nothing and
				// report nothing.
				if(mAdBean != null && mAdBean.getActionInfo() != null) {
					// 处理跳转
					GotoActivityHelper.doLinkActionRedirect(getContext(), mAdBean.getActionInfo());
					ReportAdHelper.getInstance().reportClick(mAdBean.getId());
				}
				break;
		}
	}
}
