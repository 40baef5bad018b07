/*
 * Shows a topic's comments under an optional caller-supplied head view and a title row, both added
 * as adapter headers of one RecyclerView. When a head view is present, the empty and error states
 * are also shown as header items, so the head stays on screen. initView reads setHeadView and
 * setTitle once, so both must be called before it, while mShowBtn and mCommentDialogType are read
 * each time they are used. Paging, sending and praising run through BaseGalnefenTopicFragment via
 * the overrides here, with 20 messages a page, load-more on and refresh off. A go-to-top button
 * follows the scroll position, and the locate hooks bring position getHeaderCount() to the top.
 */
package com.galnefen.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.BaseTopicAdapter;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.component.CustomEmptyItemView;
import com.galnefen.topic.component.CustomErrorItemView;
import com.galnefen.topic.component.CustomHeadItemView;
import com.galnefen.topic.component.OnItemViewBindLinstener;
import com.galnefen.topic.constans.TopicType;
import com.galnefen.topic.http.TopicHttpRequestManager;
import com.galnefen.topic.http.bean.BaseGetRespBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;
import java.util.List;

public class CustomHeadTopicFragment extends BaseGalnefenTopicFragment implements OnItemViewBindLinstener {
	
	/**
	 * When non-null it becomes the first header and switches every withHead check to the
	 * head-aware path.
	 */
	private View headView = null;
	private CommentTopicAdapter commentTopicAdapter;
	private String mTitle;
	private CustomHeadItemView mHeaderTileItem = null;
	private CustomHeadItemView mHeaderItem = null;
	/**
	 * At most one of mEmptyItem and mErrorItem is set at a time, since each init method removes
	 * the other first; both are cleared again once the adapter holds data.
	 */
	private CustomEmptyItemView mEmptyItem = null;
	private CustomErrorItemView mErrorItem = null;
	private RelativeLayout mFragmentParent;
	private BImageView mGoTopBtn;
	private boolean mShowBtn = false;
	/**
	 * Chooses the input in handleTopicInput: 3 opens NewCommentActivity, 2 the text input dialog,
	 * and any other value, including the default 0, the single-line dialog.
	 */
	private int mCommentDialogType;
	
	private static final int REQUEST_NEWCOMMENT_CODE 	= 10001;
	private static final int REQUEST_COMMENTDETAIL_CODE = 10002;
	
	public void setHeadView(View headView) {
		this.headView = headView;
	}
	
	public void setTitle(String title) {
		this.mTitle = title;
	}
	
	public void setShowTopBtn(boolean showTopBtn) {
		this.mShowBtn = showTopBtn;
	}
	
	private boolean withHead() {
		return headView != null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commentTopicAdapter = new CommentTopicAdapter(getContext());
		commentTopicAdapter.setOperateListener(new CommentTopicAdapter.OnCommentOperateListener() {
			@Override
			public void onPraiseClick(MsgBean bean) {
				praiseComment(bean.getMsgid(), !bean.isPraised());
			}
		});
	}

	@Override
	protected int getContentViewRes() {
		return R.layout.topic_fragment_comment_withhead_layout;
	}

	@Override
	protected int getRecyclerViewRes() {
		return R.id.recyclerView;
	}

	@Override
	protected void initView(View contentView) {
		super.initView(contentView);
		mFragmentParent = (RelativeLayout) contentView.findViewById(R.id.fragment_parent);
		
		// The head header is added before the title, so with a head the title sits at header
		// position 1, otherwise at 0.
		if (withHead()) {
			mHeaderItem = new CustomHeadItemView(headView);
			commentTopicAdapter.addHeader(mHeaderItem);
		}
		
		View titleView = View.inflate(getContext(), R.layout.topic_title_view, null);
		mHeaderTileItem = new CustomHeadItemView(titleView);
		commentTopicAdapter.addHeader(mHeaderTileItem);
		
		TextView title = (TextView) titleView.findViewById(R.id.title);
		View tileLine = titleView.findViewById(R.id.tile_line);
		
		// A null or empty title hides both the title text and its divider line.
		if (!TextUtils.isEmpty(mTitle)) {
			title.setText(mTitle);
			title.setVisibility(View.VISIBLE);
			tileLine.setVisibility(View.VISIBLE);
		} else {
			title.setVisibility(View.GONE);
			tileLine.setVisibility(View.GONE);
		}
		
		FrameLayout menuContainer = (FrameLayout) contentView.findViewById(R.id.menu_container);
		initActionMenuBar(menuContainer);
		mGoTopBtn = (BImageView) contentView.findViewById(R.id.go_top_btn);
		mGoTopBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick filters rapid repeat taps so a burst of taps starts one
				// scroll.
				if (!CommonUtil.isFastDoubleClick()) { 
					scrollRecycleToPosition(0);
				}
			}
		});
		
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// While mShowBtn is false nothing is checked, so the button keeps whatever
				// visibility it had.
				if (mShowBtn) {
					LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
					int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
					// A new TopicCallbackUtil is made on every scroll event to read the hiding
					// threshold.
					int labelHeight = new TopicCallbackUtil().showBtnHeight();
					View firstItem = mLayoutManager.findViewByPosition(firstVisibleItemPosition);
					// findViewByPosition returns null when the position is not laid out, for
					// example -1 with no rows; the button is then left as it is.
					if (firstItem == null) {
						return;
					}
					// Example with a head and labelHeight 200: a first item top of -150 keeps the
					// button hidden since 150 < 200, while -250 shows it; without a head any
					// offset past the very top shows it.
					int firstItemTop = firstItem.getTop();
					KLog.d("labelHeight: " + labelHeight + " firstVisibleItemPosition : " + firstVisibleItemPosition + " firstItemTop : " + firstItemTop);
					// hide the button at the top, and while the head view still shows more than the label height
					if (firstVisibleItemPosition == 0 && firstItemTop == 0) {
						mGoTopBtn.setVisibility(View.GONE);
					} else if (withHead() && (firstVisibleItemPosition == 0 && (Math.abs(firstItemTop) < labelHeight ))) {
						mGoTopBtn.setVisibility(View.GONE);
					} else {
						mGoTopBtn.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	@Override
	protected BaseTopicAdapter getAdapter() {
		return commentTopicAdapter;
	}

	@Override
	protected Request<BaseGetRespBean> getHttpRequest() {
		return TopicHttpRequestManager.getInstance().createGetMsgRequest();
	}

	@Override
	protected List<NameValuePair> getHttpRequestParams(int LoadType) {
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
		return TopicType.COMMENT;
	}

	@Override
	protected int getPageSize() {
		return 20;
	}

	@Override
	protected int refreshFirstPageData(List<MsgBean> datalist) {
		commentTopicAdapter.setTopicData(datalist);
		// removeAllItem only acts once getCount is above 0, so an empty first page leaves the
		// placeholder in place.
		removeAllItem();
		// Both page handlers return the number of messages received.
		return datalist.size();
	}

	@Override
	protected int mergeNextPageData(List<MsgBean> datalist) {
		commentTopicAdapter.appendTopicData(datalist);
		removeAllItem();
		return datalist.size();
	}

	@Override
	protected void insertNewArrivalData(MsgBean bean) {
		commentTopicAdapter.insertTopicData(bean);
		removeAllItem();
	}

	@Override
	protected boolean supportLoadMore() {
		return true;
	}

	@Override
	protected boolean supportRefresh() {
		return false;
	}

	@Override
	protected String getParentId() {
		return null;
	}

	@Override
	protected void handleTopicInput() {
		// Nothing opens while topicBusinessType is null or empty.
		if (TextUtils.isEmpty(topicBusinessType)) {
			return ;
		}
		switch (mCommentDialogType) {
			case 3:
				Intent intent = new Intent(getActivity(), NewCommentActivity.class);
				intent.putExtra("KEY_NEWCOMMENT_DATA", topicId);
				intent.putExtra("KEY_BUSINESS_TYPE", topicBusinessType);
				startActivityForResult(intent, REQUEST_NEWCOMMENT_CODE);
				break;
			case 2:
				showTextInputDialog();
				break;
			default:
				showSingleLineDialog();
				break;
		}
	}

	@Override
	protected void handleItemClick(MsgBean bean) {
		Intent targetIntent = new Intent(getActivity(), CommentDetailActivity.class);
		targetIntent.putExtra("key_detail_data", bean);
		startActivityForResult(targetIntent, REQUEST_COMMENTDETAIL_CODE);
	}

	@Override
	protected void updatePraiseInfo(int position) {
		commentTopicAdapter.updatePraiseInfo(position);
	}
	
	private void removeAllItem() {
		removeEmptyView();
		removeErrorView();
	}
	
	@Override
	protected void showEmpty() {
		// With a head, the placeholder is added as an adapter header so the head view stays
		// visible, and it is created only when none is present; without a head the base class
		// handles the empty state.
		if (withHead()) {
			if (mEmptyItem == null) {
				initEmptyView();
			}
		} else {
			super.showEmpty();
		}
	}
	
	@Override
	protected void showError(String messageRider) {
		if (withHead()) {
			// Same rule as showEmpty; the message is fixed when the error item is created.
			if (mErrorItem == null) {
				initErrorView(messageRider);
			}
		} else {
			super.showError(messageRider);
		}
	}
	
	private void initEmptyView() {
		// Removing the error header first keeps a single placeholder in the list.
		if (mErrorItem != null) {
			commentTopicAdapter.removeHeader(mErrorItem);
			mErrorItem = null;
		}
		mEmptyItem = new CustomEmptyItemView(getActivity(), this);
		commentTopicAdapter.addHeader(mEmptyItem);
	}
	
	private void initErrorView(String error) {
		if (mEmptyItem != null) {
			commentTopicAdapter.removeHeader(mEmptyItem);
			mEmptyItem = null;
		}
		mErrorItem = new CustomErrorItemView(getActivity(), this, error);
		commentTopicAdapter.addHeader(mErrorItem);
	}
	
	private void removeEmptyView() {
		// Guarded by getCount above 0, so placeholders go away only once the adapter holds data.
		if (commentTopicAdapter != null && commentTopicAdapter.getCount() > 0) {
			if (mEmptyItem != null) {
				commentTopicAdapter.removeHeader(mEmptyItem);
				mEmptyItem = null;
			}
		}
	}
	
	private void removeErrorView() {
		if (commentTopicAdapter != null && commentTopicAdapter.getCount() > 0) {
			if (mErrorItem != null) {
				commentTopicAdapter.removeHeader(mErrorItem);
				mErrorItem = null;
			}
		}
	}

	@Override
	public int getViewHeight() {
		int headerHeight = 0;
		if (withHead()) {
			headerHeight = headView.getHeight();
		}
		KLog.d("headerHeight : " + headerHeight + " fragmentHeight : " + mFragmentParent.getHeight());
		return mFragmentParent.getHeight() - headerHeight;
	}

	@Override
	protected void locateOnClick() {
		handleLocation();
	}

	@Override
	protected void locate2NewMsg() {
		handleLocation();
	}
	
	/**
	 * Brings position getHeaderCount() to the top. If it lies strictly between the first and last
	 * visible positions, its view is laid out, so scrolling by its top offset makes it flush: a
	 * top of 300 gives scrollBy(0, 300). Otherwise scrollRecycleToPosition jumps to it, which also
	 * updates the go-to-top button.
	 */
	public void handleLocation() {
		int titleViewIndex = getHeaderCount();
		LinearLayoutManager mLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
		int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
		if (firstVisiblePosition < titleViewIndex && titleViewIndex < lastVisiblePosition) {
			View targetView = mLayoutManager.findViewByPosition(titleViewIndex);
			int top = targetView.getTop();
			recyclerView.scrollBy(0, top);
		} else {
			scrollRecycleToPosition(titleViewIndex);
		}
	}
	
	@Override
	protected void scrollRecycleToPosition(int position) {
		super.scrollRecycleToPosition(position);
		// When mShowBtn is set, target 0 hides the button and any other position shows it.
		if (mShowBtn) {
			if (position == 0) {
				mGoTopBtn.setVisibility(View.GONE);
			} else {
				mGoTopBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK != resultCode) {
			return;
		}
		switch (requestCode) {
			case REQUEST_NEWCOMMENT_CODE:
				MsgBean bean = (MsgBean)data.getSerializableExtra("result_data_msg");
				handleAfterMsgSent(bean);
				break;
			case REQUEST_COMMENTDETAIL_CODE:
				String parentid = data.getStringExtra("key_child_parentid");
				@SuppressWarnings("unchecked")
				List<MsgBean> submsgs = (List<MsgBean>)data.getSerializableExtra("key_child_comment");
				// Only a non-empty parent id together with a reply list updates a row and queries
				// the count again.
				if(!TextUtils.isEmpty(parentid) && submsgs != null) {
					refreshItemifNecessary(parentid, submsgs);
					queryMsgCount();
				}
			default:
				break;
		}
	}
	
	/**
	 * Updates each loaded comment whose id equals parentid when it has no replies yet or the
	 * returned list is longer, rebuilding them as SubMsgBean copies; a returned list no longer
	 * than the current one changes nothing.
	 */
	private void refreshItemifNecessary(String parentid, List<MsgBean> submsgs) {
		List<MsgBean> listData = commentTopicAdapter.getAllData();
		for (int i = 0; i < listData.size(); i++) {
			MsgBean item = listData.get(i);
			if(item.getMsgid().equals(parentid)
					&& (item.getSubmsgs() == null
					||  submsgs.size() > item.getSubmsgs().size())) {
				List<SubMsgBean> newSubMsgs = new ArrayList<>();
				for (MsgBean temp : submsgs) {
					SubMsgBean sBean = new SubMsgBean();
					sBean.setParentid(parentid);
					sBean.setMsgid(temp.getMsgid());
					sBean.setSender(temp.getSender());
					sBean.setContent(temp.getContent());
					sBean.setTimestamp(temp.getTimestamp());
					newSubMsgs.add(sBean);
				}

				item.setSubmsgs(newSubMsgs);
				item.setSubcount(newSubMsgs.size());

				// Adapter positions count headers first, so list index i is redrawn at i +
				// getHeaderCount(): index 0 with two headers is position 2.
				commentTopicAdapter.notifyItemChanged(i + getHeaderCount(), listData);
			}
		}
	}
	
	/**
	 * Scrolls by a relative pixel amount, not to an absolute offset, and does nothing while
	 * recyclerView is null.
	 */
	public void scrollToHeight(int scrollHeight) {
		KLog.d("height : " + scrollHeight);
		if (recyclerView != null) {
			recyclerView.scrollBy(0, scrollHeight);
		}
	}
	
	public void sendTxtMessage(String content) {
		// Lets a caller outside the fragment send text through the base class's submitMessage.
		submitMessage(content);
	}
	
	public void setCommentDialogType(int type) {
		this.mCommentDialogType = type;
	}
}
