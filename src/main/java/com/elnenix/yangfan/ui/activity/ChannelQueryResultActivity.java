/*
 * Shows search results for one query as category tabs in a ViewPager. onCreate reads the starting
 * category and the query from the Intent. initData builds the tab list, and initWidget then wires
 * the views. Each search, whether from the Intent or from the search button, is saved to a
 * shared-preferences history capped at ten keywords and reported to CollectBehaviorManager. It
 * then binds a ChannelQueryAdapter to the pager and tab strip. Each edit of the search box posts
 * MSG_UPDATE_VIEW through mHandler, and handleActMessage uses it to switch between the clear and
 * voice buttons.
 */
package com.elnenix.yangfan.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.component.TabPageIndicator;
import com.elnenix.yangfan.helper.SpeechRecognizerHelper;
import com.elnenix.yangfan.http.bean.PopularSearchRowsBean;
import com.elnenix.yangfan.ui.adapter.ChannelQueryAdapter;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页查询结果界面
 * 
 */
public class ChannelQueryResultActivity extends BaseActivity
{

	/**
	 * 由首页导航分类的查询结果界面,默认只显示此tab的结果
	 */
	public static final String CHANNEL_QUERY_FLAG = "channel_query_flag";

	/**
	 * 主页查询，查询条件
	 */
	public static final String CHANNEL_QUERY_SEARCHSTR = "channel_query_searchstr";

	/**
	 * 查询结果界面的分类名字
	 */
	public static final String CHANNEL_QUERY_EACH = "channel_query_each";

	/**
	 * Message code posted by queryTextWatcher after every edit and handled in handleActMessage,
	 * which refreshes the button state.
	 */
	private static final int MSG_UPDATE_VIEW = 1000;

	private SlidingTabLayout mTabLayout;


	private ViewPager	channelVPage	= null;
	private TabPageIndicator indicator = null;
	private ChannelQueryAdapter mAdapter = null;

	/** 返回按钮 */
	private Button		backBtn;

	/** 搜索文本 */
	private TextView serchBtn;
	/** 输入框 */
	private EditText serchEdit;
	/** 语音识别 */
	private ImageView audioBtn;
	/** 清除按钮 */
	private ImageView	clearBtn;

	private RelativeLayout	serchLayout;
	private View title, line;

	/**
	 * Category passed by the caller. It is always the first tab, and it decides the hint text and
	 * whether the tab strip is shown.
	 */
	private SearchType queryFlag;

	/**
	 * Categories handed to ChannelQueryAdapter, in tab order. Built once in initData, before
	 * initWidget reads its size.
	 */
	private List<SearchType> clasifyNameList = new ArrayList<SearchType>();

	/**
	 * True while the search box holds non-blank text; kept up to date by upDateViewByData.
	 */
	private boolean isSearch = false;

	/**
	 * Initial query from the Intent. It can be null when the extra is absent, which
	 * TextUtils.isEmpty treats as empty.
	 */
	private String searchStr = "";



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.i("BEGIN::");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.query_result_layout);
		queryFlag = (SearchType) getIntent().getSerializableExtra(CHANNEL_QUERY_FLAG);
		searchStr = getIntent().getStringExtra(CHANNEL_QUERY_SEARCHSTR);
		// initData must run before initWidget, because initWidget sets the pager's off-screen
		// limit from clasifyNameList.size().
		initData();
		initWidget();
	}

	private void initData()
	{
		// Example: SEARCH_VOD gives the single tab [SEARCH_VOD]. SEARCH_ALL gives nine tabs:
		// SEARCH_ALL followed by the eight specific categories in enum order.
		clasifyNameList.add(queryFlag);
		if(queryFlag == SearchType.SEARCH_ALL)
		{
			clasifyNameList.add(SearchType.SEARCH_INFOR);
			clasifyNameList.add(SearchType.SEARCH_VOD);
			clasifyNameList.add(SearchType.SEARCH_PROGRAM);
			clasifyNameList.add(SearchType.SEARCH_ALBUM);
			clasifyNameList.add(SearchType.SEARCH_SUBJECT);
			clasifyNameList.add(SearchType.SEARCH_AUDIO);
			clasifyNameList.add(SearchType.SEARCH_ASK_REPLY);
			clasifyNameList.add(SearchType.SEARCH_SEEK_HELP);
		}
	}

	/**
	 * 记录搜索记录 如果全部搜索记录数量大于10条时，则只保留最前面的10条
	 */
	private void saveSearchRecord(String targetStr) {
		// 记录搜索数据
		List<PopularSearchRowsBean> dataList = JSON.parseArray((String) SPUtil.get(this, "history_search_data", ""), PopularSearchRowsBean.class);
		// History is a JSON array of PopularSearchRowsBean stored under "history_search_data",
		// newest keyword first.
		boolean isExtist = false;
		if ((dataList != null) && (dataList.size() > 0)) {
			for (int i = 0; i < dataList.size(); i++) {
				PopularSearchRowsBean dataBean = dataList.get(i);
				// An existing keyword is moved to the front rather than added again, so each
				// keyword appears once. The break is needed because the list was just modified.
				if (targetStr.equals(dataBean.getKeyword())) {
					dataList.remove(dataBean);
					dataList.add(0, dataBean);
					isExtist = true;
					break;
				}
			}
			// A keyword not yet in the history goes in at index 0 as the newest entry.
			if (!isExtist) {
				PopularSearchRowsBean dataBean = new PopularSearchRowsBean();
				dataBean.setKeyword(targetStr);
				dataList.add(0, dataBean);
			}
		} else {
			// No usable stored history, so the list starts with just this keyword.
			dataList = new ArrayList<PopularSearchRowsBean>();
			PopularSearchRowsBean dataBean = new PopularSearchRowsBean();
			dataBean.setKeyword(targetStr);
			dataList.add(0, dataBean);

		}
		if ((dataList != null)) {
			// Example: ten saved keywords plus one new one gives 11, and subList(0, 10) drops the
			// oldest entry at the end.
			if (dataList.size() > 10) {
				dataList = dataList.subList(0, 10);
			}
			SPUtil.put(AppApplication.getApp(), "history_search_data",
					JSON.toJSONString(dataList));
		}
	}


	public void initWidget()
	{
		channelVPage = (ViewPager)findViewById(R.id.querypager);
		mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);

		serchLayout = (RelativeLayout)findViewById(R.id.channel_query_text_rl);
		audioBtn = (ImageView)findViewById(R.id.channel_query_audio);
		clearBtn = (ImageView)findViewById(R.id.channel_query_clear);
		serchEdit = (EditText)findViewById(R.id.channel_query_et);
		serchBtn = (TextView) findViewById(R.id.channel_query_back);
		backBtn  = (Button) findViewById(R.id.back_btn);

		title = findViewById(R.id.title);
		SkinSupportTitleBar.setTitleColorByTheme(title);
		setImmersionTitle(title);

		// SEARCH_ALL gets the plain hint. Other categories append their title through toString, so
		// SEARCH_VOD shows "搜索视频".
		if(queryFlag == SearchType.SEARCH_ALL)
		{
			serchEdit.setHint("搜索");
		}
		else
		{
			serchEdit.setHint(String.format("搜索%s",queryFlag.toString()));
		}

		line = findViewById(R.id.line1);

		// The watcher is attached before setText in the Intent branch, so the initial query also
		// posts MSG_UPDATE_VIEW and shows the clear button.
		serchEdit.addTextChangedListener(queryTextWatcher);
		serchEdit.setFocusable(true);
		serchEdit.setSelection(0);
		CommonUtil.showSoftInputFromWindow(this);

		// Keeps every category page alive so that switching tabs does not rebuild them; with
		// SEARCH_ALL the limit is 9.
		channelVPage.setOffscreenPageLimit(clasifyNameList.size());

		// A query that came with the Intent runs at once: it is recorded, the adapter is bound,
		// the box is filled with the cursor at the end, and the search is logged.
		if(!TextUtils.isEmpty(searchStr)){
			saveSearchRecord(searchStr);
			mAdapter = new ChannelQueryAdapter(getSupportFragmentManager(), queryFlag,searchStr);
			mAdapter.setData(clasifyNameList);
			serchEdit.setText(searchStr);
			serchEdit.setSelection(searchStr.length());
			channelVPage.setAdapter(mAdapter);
			mTabLayout.setViewPager(channelVPage);
			CollectBehaviorManager.getInstance().search(searchStr);
		}
		// The tab strip and its divider appear only for SEARCH_ALL, because a single-category
		// search has one tab.
		if(queryFlag == SearchType.SEARCH_ALL)
		{
			mTabLayout.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
		}
		else
		{
			mTabLayout.setVisibility(View.GONE);
			line.setVisibility(View.GONE);
		}

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Taps that come too quickly after the previous one are ignored.
				if(CommonUtil.isFastDoubleClick()) {
					return;
				}
				finish();
			}
		});

		serchBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				CommonUtil.hideSoftInputFromWindow(ChannelQueryResultActivity.this);
				// The query is trimmed. Blank input stops after hiding the keyboard, so it is
				// neither saved nor searched.
				String query = serchEdit.getText().toString().trim();
				if(TextUtils.isEmpty(query))
				{
					return;
				}
				else
				{
					CollectBehaviorManager.getInstance().search(query);
					saveSearchRecord(query);

					// The first search creates and binds the adapter. Later searches reuse it:
					// they clear the pager views and the adapter's fragments, reset the tab, set
					// the new keyword and reattach the adapter so every page reloads for the new
					// text.
					if(mAdapter == null)
					{
						mAdapter = new ChannelQueryAdapter(getSupportFragmentManager(), queryFlag, serchEdit.getText().toString().trim());
						mAdapter.setData(clasifyNameList);
						channelVPage.setAdapter(mAdapter);
						mTabLayout.setViewPager(channelVPage);
					}
					else
					{
						channelVPage.removeAllViews();
						mAdapter.clearFragments();
						mTabLayout.resetCurrentTab();
						mAdapter.setSerchStr(serchEdit.getText().toString().trim());
						channelVPage.setAdapter(mAdapter);
						mTabLayout.setViewPager(channelVPage);
					}
				}
			}
		});

		audioBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Voice input first empties the box, then fills it with the recognised text,
				// cursor at the end. It does not start a search; the search button must still be
				// tapped.
				serchEdit.setText(null);
				SpeechRecognizerHelper.getInstance().showRecognizerDialog(com.elnenix.yangfan.ui.activity.ChannelQueryResultActivity
						.this, new SpeechRecognizerHelper.MyRecognizerDialogListener(){

					@Override
					public void onResult(String showResult)
					{
						serchEdit.setText(showResult);
						serchEdit.setSelection(serchEdit.length());
					}
				});
			}
		});

		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				// Clearing fires the watcher, which hides the clear button and shows the voice
				// button again.
				serchEdit.setText(null);
			}
		});


	}

	private void showTabLayout()
	{
		CommonUtil.hideSoftInputFromWindow(
				ChannelQueryResultActivity.this);
	}

	/**
	 * Non-blank text shows the clear button and hides the voice button; blank text does the
	 * reverse. Called only through MSG_UPDATE_VIEW.
	 */
	public void upDateViewByData()
	{
		if(!TextUtils.isEmpty(serchEdit.getText().toString().trim()))
		{
			isSearch = true;
			clearBtn.setVisibility(View.VISIBLE);
			audioBtn.setVisibility(View.GONE);
		}
		else
		{
			isSearch = false;
			clearBtn.setVisibility(View.GONE);
			audioBtn.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void handleActMessage(Message msg) {
		super.handleActMessage(msg);
		switch(msg.what)
		{
			case MSG_UPDATE_VIEW:
				upDateViewByData();
				break;

		}
	}

	@Override
	protected boolean isTitleAchieveBar() {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 查询界面数据类型标签
	 */
	public enum SearchType
	{

		/** 全部 */
		SEARCH_ALL("综合"),

		/** 资讯 */
		SEARCH_INFOR("资讯"),
		/** 视频 */
		SEARCH_VOD("视频"),

		/** 直播 */
		SEARCH_PROGRAM("直播"),

		/** 专辑 */
		SEARCH_ALBUM("专辑"),

		/** 专题 */
		SEARCH_SUBJECT("专题"),

		/** 音频 */
		SEARCH_AUDIO("音频"),

		/** 问政 */
		SEARCH_ASK_REPLY("问政"),

		/** 求助 */

		SEARCH_SEEK_HELP("求助");

		/**
		 * Chinese label returned by toString, used for the category hint in initWidget.
		 */
		private String title;

		SearchType(String title)
		{
			this.title = title;
		}

		@Override
		public String toString()
		{
			return title;
		}

	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the shared speech recognizer together with this screen.
		SpeechRecognizerHelper.getInstance().destroy();
	}


	private TextWatcher queryTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Posts a message through the activity handler instead of changing views inside the
			// TextWatcher callback.
			mHandler.sendEmptyMessage(MSG_UPDATE_VIEW);
		}
	};

}
