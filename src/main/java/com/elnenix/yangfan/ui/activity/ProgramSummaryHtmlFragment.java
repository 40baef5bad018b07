/*
 * Shows a program's rich-text summary as HTML in a WebView, fetched by content id. onCreate builds
 * the biz helper with the fragment's handler. onCreateView then reads the arguments, inflates the
 * layout, sets up the WebView and a default-page controller that switches between loading,
 * content, empty and error views, and sends the request. The biz helper answers by posting
 * messages, which handleFragmentMessage turns into loaded HTML or an empty or error view.
 * Lifecycle callbacks are forwarded to the biz helper, and the WebView is released on destroy.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.RichInfoBean;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizProgramSummaryFragmt;

public class ProgramSummaryHtmlFragment extends BaseFragment {

	private WebView web_summary;
	private RelativeLayout mRlLoadview;
	private BizProgramSummaryFragmt mBiz;
	private String contentId;
	private int contentType;
	private String richInfoType;
	private BizControlDefaultPage mControlDefaultPage;
	/**
	 * Argument keys a caller uses to pass the content id, content type and rich-info type; a
	 * missing type key reads back as 0 through getInt.
	 */
	public static final String KEY_DATA_CONTENTID = "key_data_contentid"; 
	public static final String KEY_DATA_CONTENTTYPE = "key_data_contenttype"; 
	public static final String KEY_DATA_RICHINFOTYPE = "key_data_richinfotype"; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mBiz = new BizProgramSummaryFragmt(mHandler, getContext());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
        // Arguments must be read before initData runs, because an empty contentId means no request
        // is sent and the loading view stays up.
        getIntentArgs();		
		View root = inflater.inflate(R.layout.fragment_programsummary_html_layout, container, false);
		initView(root);
		initData();
		return root;
	}
	private void initView(View root) {
		// If the view is rebuilt while this fragment instance lives on, the previous WebView is
		// released before the field is overwritten.
		if (web_summary != null) {
			CommonUtil.releaseWebView(web_summary);
		}
		web_summary = (WebView) root.findViewById(R.id.web_summary);
		mRlLoadview = (RelativeLayout) root.findViewById(R.id.rl_loadview);
		CommonUtil.initWebviewSetting(web_summary);
		web_summary.getSettings().setSupportZoom(false);

		mControlDefaultPage = new BizControlDefaultPage(getActivity(), web_summary,  root.findViewById(R.id.noDataView),
				root.findViewById(R.id.loadView),root.findViewById(R.id.errorView),(TextView) root.findViewById(R.id.error_msg), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry puts the loading view back and repeats the request with the same
				// arguments.
				mControlDefaultPage.showLoadingView();
				initData();

			}
		});
		mControlDefaultPage.setNoDataView(R.drawable.summary_no_data, getResources().getString(R.string.string_empty_summary), false);
		mControlDefaultPage.showLoadingView();
	}
	private void initData() {
		if (!TextUtils.isEmpty(contentId)) {
			mBiz.requestSummaryRichInfo(contentId, contentType, richInfoType);
		}
	}

	private void getIntentArgs() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			contentId = bundle.getString(KEY_DATA_CONTENTID);
			contentType = bundle.getInt(KEY_DATA_CONTENTTYPE);
			richInfoType = bundle.getString(KEY_DATA_RICHINFOTYPE);
		}
	}

	private void loadRichData(String richInfo) {
		if (!TextUtils.isEmpty(richInfo)) {
			KLog.d("加载富文本内容");
			// The HTML string is rendered directly as UTF-8; relative links in it resolve against
			// the given base URL, and no history URL is set.
			web_summary.loadDataWithBaseURL("http://null", richInfo, "text/html","UTF-8", null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mBiz.onFragmtPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mBiz.onFragmtDestroyed();

		if (web_summary != null) {
			CommonUtil.releaseWebView(web_summary);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		mBiz.onFragmtResume();
	}
	/**
	 * Handles the result messages posted by mBiz. A success whose bean has empty rich info gets
	 * the same empty view as the explicit no-data message. On failure, msg.obj is taken as the
	 * error text for both arguments.
	 */
	protected void handleFragmentMessage(Message msg){
		super.handleFragmentMessage(msg);
		switch (msg.what) {
		// rich info received
		case BizProgramSummaryFragmt.MSG_QUERYSUMMARY_SUCCED:
			RichInfoBean bean = (RichInfoBean)msg.obj;
			if(bean != null && !TextUtils.isEmpty(bean.getRichInfo())){
				loadRichData(bean.getRichInfo());
				mControlDefaultPage.showListView();
			}else{
				mControlDefaultPage.showNoDateView();
			}
			break;
		// request failed
		case BizProgramSummaryFragmt.MSG_QUERYSUMMARY_FAILED:
			mControlDefaultPage.showErrorViewOrToastError((String)msg.obj, (String)msg.obj);
			break;
		// no data
		case BizProgramSummaryFragmt.MSG_QUERYSUMMARY_SUCCED_NODATA:
			mControlDefaultPage.showNoDateView();
			break;
		}

	}

}
