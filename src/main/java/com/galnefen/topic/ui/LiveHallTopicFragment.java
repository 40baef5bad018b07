/*
 * Lists the messages of a live hall topic on BaseGalnefenTopicFragment, supplying LiveHallAdapter,
 * the swipe layout and list ids, and the error, empty and progress layouts. It asks for 20
 * messages a page with both pull-to-refresh and load-more on, and withIMFunction returns true.
 * refreshLiveHall switches the topic and shows the refreshing state, and pauseAudio forwards to
 * the adapter.
 */
package com.galnefen.topic.ui;

import android.os.Bundle;
import android.view.View;

import com.galnefen.android.http.NameValuePair;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.LiveHallAdapter;
import com.galnefen.topic.component.GeneralAudioPlayerView;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

// 直播间的留言板
public class LiveHallTopicFragment extends BaseGalnefenTopicFragment{
	private LiveHallAdapter adapter = null;
	
	public static String DEFAULT_TRANSFILE_URL = "#"; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here, so getAdapter and pauseAudio see null before onCreate; pauseAudio checks for
		// that.
		adapter = new LiveHallAdapter(getContext());
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		// The list gets its own error, empty and progress layouts for those states.
		recyclerView.setErrorView(R.layout.topic_swipe_error_layout);
		recyclerView.setEmptyView(R.layout.topic_livehall_nodata_layout);
		recyclerView.setProgressView(R.layout.topic_swipe_loadview_layout);
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.topic_fragment_livehall_layout;
	}
	
	@Override
	protected int getSwipeToLoadLayoutRes() {
		return R.id.swipeToLoadLayout;
	}
	
	@Override
	protected int getRecyclerViewRes() {
		return R.id.swipe_target;
	}

	@Override
	protected BaseTopicAdapter getAdapter() {
		return adapter;
	}

	@Override
	protected Request<BaseGetRespBean> getHttpRequest() {
		return TopicHttpRequestManager.getInstance().createGetMsgRequest();
	}

	@Override
	protected List<NameValuePair> getHttpRequestParams(int LoadType) {
		// Same parameters as the comment lists: topic id, ascsort false and a page size of 20.
		List<NameValuePair> params = new ArrayList<>();
		params.add((new NameValuePair("topicid", topicId)));
		params.add((new NameValuePair("ascsort", false)));
		params.add((new NameValuePair("pagesize", Integer.valueOf(getPageSize()))));
		
		// load type 2 requests the next page, starting before the oldest loaded message
		if (2 == LoadType && getMinDataTime() > 0) {
			params.add((new NameValuePair("time", getMinDataTime())));
		}
		
		return params;
	}
	

	@Override
	protected TopicType getTopicType() {
		return TopicType.LIVEHALL;
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	@Override
	protected int refreshFirstPageData(List<MsgBean> datalist) {
		adapter.setTopicData(datalist);
		// Both page handlers return the number of messages received.
		return datalist.size();
	}

	@Override
	protected int mergeNextPageData(List<MsgBean> datalist) {
		adapter.appendTopicData(datalist);
		return datalist.size();
	}

	@Override
	protected void insertNewArrivalData(MsgBean bean) {
		adapter.insertTopicData(bean);
	}

	@Override
	protected boolean supportLoadMore() {
		return true;
	}

	@Override
	protected boolean supportRefresh() {
		return true;
	}

	@Override
	protected String getParentId() {
		return null;
	}

	@Override
	protected boolean withIMFunction() {
		return true;
	}
	
	public void pauseAudio() {
		if(adapter != null) {
			// Skipped while the adapter is still null, before onCreate.
			adapter.pauseAudio();
		}
	}
	
	public void refreshLiveHall(String topicID) {
		// topicId is replaced before refreshing is shown, so requests built afterwards carry the
		// new topic.
		topicId = topicID;
		swipeToLoadLayout.setRefreshing(true);
	}
	
	/**
	 * Two callbacks keyed by an audio file path: one returns a string for it, and the other
	 * receives that file, a transcode file, a background flag and the player view to act on.
	 */
	public interface OnTranscodeFileListener 
	{
		String getTranscodeFile(String audiofile);
		
		void queryTranscodeFile(String audiofile,
								String transcodefile,
								boolean isBackground, 
								GeneralAudioPlayerView audioview);
	}
}
