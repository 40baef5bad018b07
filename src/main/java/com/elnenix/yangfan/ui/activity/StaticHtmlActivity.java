/*
 * Shows a web page whose address and title are passed as intent extras. initView reads
 * YANG_FAN_URL and YANG_FAN_H5_TITLE, loads the address into the inherited webView, and puts the
 * passed title in the title bar. When no title was passed, the first non-empty title the page
 * reports is used instead. The back button is routed to onBackPressed.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.R;

public class StaticHtmlActivity extends BaseHtmlActivity {

	public static final String YANG_FAN_URL = "yang_fan_url";
	public static final String YANG_FAN_H5_TITLE = "yang_fan_h5_title";

	/**
	 * Holds the page's own title once it has been adopted; loadUrl resets it to empty so each new
	 * load can adopt a title again.
	 */
	private String receivedTitle;

	private String yfTitle;
	protected String yfUrl;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.d("BEGIN:");
		super.onCreate(savedInstanceState);
		getSkinTitleBar().enableBack(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		KLog.d("END:");
	}

	@Override
	protected void initView() {
		KLog.d("");

		Intent intent = getIntent();
		//url和title参数
		yfUrl = intent.getStringExtra(YANG_FAN_URL);
		yfTitle = intent.getStringExtra(YANG_FAN_H5_TITLE);
		
		KLog.d("url:"+yfUrl+" | yfTitle:"+yfTitle);

		loadUrl();
		
		getSkinTitleBar().setTitleVisibility(View.VISIBLE);
		getSkinTitleBar().setTitle(yfTitle);
		setImmersionTitle(getSkinTitleBar().getTitle());
	}
	
	@Override
	protected void onChromeReceivedTitle(WebView view, String title) {
		super.onChromeReceivedTitle(view, title);
		// Adopts the page title only when no title was passed in, the page title is non-empty, and
		// none has been adopted since the last loadUrl.
		if (TextUtils.isEmpty(yfTitle) && !TextUtils.isEmpty(title) && TextUtils.isEmpty(receivedTitle)) {
			receivedTitle = title;
			getSkinTitleBar().setTitle(receivedTitle);
		}
	}

	@Override
	protected void onResume() {
		KLog.d("BEGIN:");
		super.onResume();
		KLog.d("END:");
	}
	
	/**
	 * Protected, so subclasses can change what gets loaded; an override should still reset
	 * receivedTitle.
	 */
	protected void loadUrl(){
		receivedTitle="";
	    webView.loadUrl(yfUrl);
	}
	
	@Override
	protected int getContentViewRes() {
		return R.layout.webview_layout;
	}

	@Override
	protected int getWebLayoutRes() {
		return R.id.web_layout;
	}

	@Override
	protected boolean isTitleAchieveBar() {
		return true;
	}
}
