/*
 * Base fragment for a paged list: a RecyclerView inside a SwipeToLoadLayout, where pull-to-refresh
 * fetches page zero and load-more fetches the next page, both through one shared response
 * listener. onCreateView wires the layout and a default-page controller that switches between
 * loading, empty, error and list views. onActivityCreated loads cached data first, then initData
 * decides whether to send the first request. Subclasses supply the request, its parameters and the
 * page size, and merge each response into their adapter, returning the page's item count.
 * curPageIdx, queryPageIdx, hasLoadAllData and explicitRefresh are shared between the trigger
 * methods and the response callbacks.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.ui.biz.BizControlDefaultPage;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.util.List;

public abstract class SwipeToLoadFragmt extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
	/**
	 * Each query type is used both as the request's what tag and as its cancel sign, so responses
	 * and cancellations are routed by type.
	 */
	public final static int QUERY_TYPE_REFRESH = 1;
	public final static int QUERY_TYPE_LOADMORE = 2;

	/** 调用Handler来显示“已加载全部” */
	public final static int SHOW_LOAD_ALL_UI = 0x11;

	protected SwipeToLoadLayout swipeToLoadLayout = null;

	protected RecyclerView mRecyclerView = null;
	
	protected BizControlDefaultPage mDefaultPage = null;

	// 当前请求到第几页数据
	private int curPageIdx = 0;

	// 当前查询的是第几页数据
	private int queryPageIdx = 0;

	/**
	 * When false (a refresh started without the spinner), a successful refresh does not scroll the
	 * list to the top; every response sets it back to true.
	 */
	private boolean explicitRefresh = true;

	/**
	 * Set when a page returns fewer items than getPageSize(); onLoadMore then sends no request.
	 */
	public boolean hasLoadAllData = false; // 是否已加载完所有数据

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		KLog.d(TAG);
		View v = inflater.inflate(getContentViewRes(), container, false);
		swipeToLoadLayout = (SwipeToLoadLayout) v.findViewById(getSwipeToLoadLayoutRes());
		// The content layout must hold its list under the id swipe_target. The cast assumes the
		// default item animator, and disabling change animations stops cross-fades on updated
		// items.
		mRecyclerView = (RecyclerView) v.findViewById(R.id.swipe_target);
		DefaultItemAnimator animator = (DefaultItemAnimator) mRecyclerView.getItemAnimator();
		animator.setSupportsChangeAnimations(false);

		swipeToLoadLayout.setRefreshEnabled(supportRefresh());
		// Load-more is turned on only after a successful response, in onSucceed, and only when
		// supportLoadMore() is true.
		swipeToLoadLayout.setLoadMoreEnabled(false); // 在onCreateView事件下还不是设置LoadMore的时机，更多时机推后
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);

		// The retry click shows the loading view and sends a refresh query directly, skipping
		// onRefresh, refreshPreCheck and the cancellation of earlier requests.
		mDefaultPage = new BizControlDefaultPage(getActivity(), swipeToLoadLayout, v.findViewById(getNoDataViewRes()), 
				v.findViewById(getLoadingViewRes()), v.findViewById(getErrorViewRes()), (TextView)v.findViewById(getShowErrorMsgRes()), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDefaultPage.showLoadingView();
				queryPageData(QUERY_TYPE_REFRESH);
			}
		});

		initView(v);
		
		return v;
	}

	protected abstract int getSwipeToLoadLayoutRes();

	protected abstract int getNoDataViewRes();

	protected abstract int getLoadingViewRes();

	protected abstract int getErrorViewRes();

	protected abstract int getShowErrorMsgRes();

	public void setNoDataView(int imgRes, String text, boolean mustBtn) {
		mDefaultPage.setNoDataView(imgRes, text, mustBtn);
	}

	public boolean isRefreshing() {
		return swipeToLoadLayout != null && swipeToLoadLayout.isRefreshing();
	}
	
	/** 取消刷新状态UI */
	public void cancelRefreshingUI() {
		if (swipeToLoadLayout != null) {
			swipeToLoadLayout.setRefreshing(false);
		}
	}		

	protected abstract int getContentViewRes();

	protected abstract void initView(View rootView);

	protected abstract int getAdapterDataCnt();

	/**
	 * 直接显示UI数据列表，此种情况业务代码确保数据是有的
	 * 适用于不需要知道分页加载状态等相关UI状态
	 */
	protected void showDataPage() {
		mDefaultPage.showListView();
	}
	
	/**
	 * 直接显示UI没有数据提示页面
	 * 适用于不需要知道分页加载状态等相关UI状态
	 */	
	protected void showNoDataPage() {
		mDefaultPage.showNoDateView();
	}
	
	/**
	 * 直接显示接口调用失败页面
	 * 适用于不需要知道分页加载状态等相关UI状态
	 */
	protected void showErrorViewPage() {
		mDefaultPage.showErrorViewOrToastError("接口调用失败", "接口调用失败");
	}	
	
	/**
	 * 直接显示接口调用中页面
	 * 适用于不需要知道分页加载状态等相关UI状态
	 */	
	protected void showLoadingViewPage() {
		mDefaultPage.showLoadingView();
	}	

	/**
	 * 某些情况下，刷新最新数据，比如插入了一条数据
	 * 
	 * @param showLoading
	 *            刷新时是否显示刷新图标
	 */
	@Override
	public void refreshCurrentPage(boolean showLoading) {
		KLog.d(TAG, "refreshCurrentPage，showLoading:" + showLoading);
		// 如果允许刷新, 且当前未处于刷新状态
		if (this.supportRefresh() && swipeToLoadLayout != null && !swipeToLoadLayout.isRefreshing()) {
			KLog.d(TAG, "can refresh current page");
			if (showLoading) {
				explicitRefresh = true;
				swipeToLoadLayout.setRefreshing(true);
			} else {
				explicitRefresh = false;				
				onRefresh();
			}
		}
	}

	/** 是否支持下拉刷新 */
	protected abstract boolean supportRefresh();

	/**
	 * 本地加载缓存数据
	 * 
	 * @return 本地缓存数据条数
	 */
	protected abstract int loadCacheData();

	protected abstract Request<BaseRespBean> getHttpRequest();

	protected abstract List<NameValuePair> getHttpRequestParams();

	protected abstract int getPageSize();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		KLog.d(TAG);

		// Cached rows are loaded before initData so getAdapterDataCnt counts them when choosing
		// the first view.
		loadCacheData();
		
		initData(shouldRefreshOnInit());		
	}
	
	/**
	 * Chooses the first view from the adapter count and the refresh flag. Example: with refresh
	 * support, 5 cached items and refresh true, it shows the list and turns on the refresh
	 * spinner. With 0 items and refresh false, it shows the empty view. Without refresh support, a
	 * non-empty list calls onRefresh directly with no spinner.
	 */
	public void initData(boolean refresh) {
		KLog.d("initData:" + refresh);
		
		queryPageIdx = 0;
		int adapterDataCnt = getAdapterDataCnt();
		// 如果允许刷新
		if (supportRefresh() && adapterDataCnt == 0) {
			if (refresh) {
				mDefaultPage.showLoadingView();
				onRefresh();
			} else {
				mDefaultPage.showNoDateView();
			}
		} else if (supportRefresh() && adapterDataCnt != 0) {
			mDefaultPage.showListView();
			if (refresh) {
				swipeToLoadLayout.setRefreshing(true);
			}
		} else if (!supportRefresh() && adapterDataCnt == 0) {
			if (refresh) {
				mDefaultPage.showLoadingView();
				onRefresh();
			} else {
				mDefaultPage.showNoDateView();
			}
		} else if (!supportRefresh() && adapterDataCnt != 0) {
			mDefaultPage.showListView();
			if (refresh) {
				onRefresh();
			}
		}	
	}	

	protected boolean shouldRefreshOnInit() {
		return true;
	}

	/**
	 * Item offset of the page being queried: queryPageIdx 2 with page size 20 gives 40. Subclasses
	 * can use it in their request parameters.
	 */
	protected int getPageQueryStartIdx() {
		return queryPageIdx * getPageSize();
	}

	/**
	 * Holds only the latest request, which is used for cancelBySign; each query replaces it.
	 */
	private Request<BaseRespBean> request;

	private void queryPageData(int queryType) {
		request = getHttpRequest();		
		HttpRequestManager.addRequestParams(request, getHttpRequestParams());
		// Network only, so a cached HTTP response never stands in for a fresh page.
		request.setCacheMode(CacheMode.ONLY_REQUEST_NETWORK);
		// Using the query type as the cancel sign lets refresh and load-more requests be cancelled
		// separately.
		request.setCancelSign(queryType);
		
		HttpRequestManager.getInstance().addToRequestQueue(queryType, request, responseListener);
	}

	/**
	 * Both merge methods return the number of items in the received page. That count is compared
	 * with getPageSize() to detect the last page.
	 */
	protected abstract int mergeNextPageData(BaseRespBean resp);

	protected abstract int cacheAndRefreshFirstPageData(BaseRespBean resp);

	/**
	 * 将列表多页数据合并后，重新设置UI显示
	 * 只在有多页加载才需要重写
	 */	
	protected void refreshMoreData() {
		
	}
	
	/************** 网址请求结果处理  **************************/
	/**
	 * 网络请求成功，重新为layout设置不同的布局（数据为空，显示详情数据，显示加载框）
	 */
	protected void resetDataLayout() {
		if (getAdapterDataCnt() == 0) {
			mDefaultPage.showNoDateView();
		} else {
			mDefaultPage.showListView();
		}
	}	
	
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
		/**
		 * Start request, here real network requests begin.
		 * 
		 * @param what
		 *            flag request, when many requests call the same onResponse, 
		 *            you can use the flag to distinguish between different requests.
		 */
		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
			// 当前处于加载页面状态时显示加载框
			if (mDefaultPage.getShowStatus() == 1002 
					|| mDefaultPage.getShowStatus() == 1001) {
				mDefaultPage.showLoadingView();
			}
		}
		/**
		 * Response succeed, the result is returned here.
		 * 
		 * @param what     flag request, when many requests call the same onResponse, you can use the flag to distinguish between different requests.
		 * @param response 服务器返回的数据, 一般是json.
		 */

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			
            // isVisible表示当前Fragment是否对用户可见
			boolean isVisible = !isHidden && isVisibleToUser;
			KLog.d(TAG, "isFragmtVisible:" + isVisible);
			BaseRespBean resp = response.get();
			// do/while(false) lets each failure branch break out to the shared explicitRefresh
			// reset below.
			do {
				// 如果返回的结果是空
				if (resp == null) {
					mDefaultPage.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, -1), isVisible ? getErrorStatusSting(R.string.http_unknown_error, -1) : null);	
					onHttpRequestFinished(what);
					break;
				}
				// 如果返回结果是失败
				if (!resp.isSuccess()) {
					// If dealRespFailState reports the state as handled, for example an invalid
					// token, no error view or toast is shown.
					if (!dealRespFailState(resp.getState(), resp.getMessage())) {
						mDefaultPage.showErrorViewOrToastError(getErrorStatusSting(R.string.show_http_unknown_error, resp.getState()), isVisible ? getErrorStatusSting(R.string.http_unknown_error, resp.getState()) : null);	
					}	
					onHttpRequestFinished(what);
					break;
				}
				// 如果正常返回, what只处理两种情况
				switch (what) {
				case QUERY_TYPE_REFRESH:
					KLog.d(TAG, "下拉刷新接口调用成功");
					int startIdx = 0;
					curPageIdx = startIdx;// 刷新后当前页索引归零
					// 合并数据
					int pageDataCnt = cacheAndRefreshFirstPageData(resp);
					// Scrolls to the top only for a refresh that showed the spinner, and only when
					// the new page has items.
					if(explicitRefresh && pageDataCnt > 0) {
						mRecyclerView.scrollToPosition(0);
					}
					resetDataLayout();

					swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
					if(supportLoadMore()) {
						// Example: page size 20 and 12 items received marks all data as loaded.
						// Exactly 20 leaves load-more open, so one more empty page may still be
						// requested.
						if (pageDataCnt < getPageSize()) {
							hasLoadAllData = true;
							swipeToLoadLayout.setHasLoadAll(true);
						} else {
							hasLoadAllData = false;
							swipeToLoadLayout.setHasLoadAll(false);
						}						
					}

					// 请在此方法中通知Activity/Fragment刷新UI
					if (swipeToLoadLayout.isRefreshing()) {
						swipeToLoadLayout.setRefreshing(false, pageDataCnt);
					}
					break;
				case QUERY_TYPE_LOADMORE:
					KLog.d(TAG, "加载更多接口调用成功");
					// curPageIdx advances only on success, so a failed load-more asks for the same
					// page again next time.
					curPageIdx = queryPageIdx;
					pageDataCnt = mergeNextPageData(resp);
					// An empty extra page leaves the current view unchanged.
					if(pageDataCnt > 0) {
						mDefaultPage.showListView();
					}
					swipeToLoadLayout.setLoadMoreEnabled(supportLoadMore());
					if(supportLoadMore()) {
						if (pageDataCnt < getPageSize()) {
							hasLoadAllData = true;
							swipeToLoadLayout.setHasLoadAll(true);
						} else {
							hasLoadAllData = false;
							swipeToLoadLayout.setHasLoadAll(false);
						}						
					}
					//请在此方法中通知Activity/Fragment刷新UI
					if (swipeToLoadLayout.isLoadingMore()) {
						swipeToLoadLayout.setLoadingMore(false, pageDataCnt);
					}					
					break;
				default:
					// nothing	
				}
			} while(false);
			
			// 将强制刷新clear，避免影响之后强制fresh
			explicitRefresh = true;				
		}
		
		/**
		 * Response failed, you can get the error here.
		 *  
		 * @param what
		 *            flag request, when many requests call the same onResponse, 
		 *            you can use the flag to distinguish between different requests.
		 * @param response
		 *            the error info.
		 */			
		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			Exception e = response.getException();
			String errMsg = e.getMessage();
			KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));

            // isVisible表示当前Fragment是否对用户可见
			boolean isVisible = !isHidden && isVisibleToUser;
			KLog.d(TAG, "isFragmtVisible:" + isVisible);
			// 网络异常
			String errorString;
			int errorResId;
			if(e instanceof NetworkError) {
				errorString = CommonUtil.getResourceString(R.string.show_http_network_error);
				errorResId = R.string.http_network_error;
				mDefaultPage.showErrorViewOrToastError(errorString, isVisible ? CommonUtil.getResourceString(errorResId) : null);
			} else if(e instanceof TimeoutError || (errMsg != null && errMsg.toLowerCase().contains("timeout"))) { //请求超时
				errorString = CommonUtil.getResourceString(R.string.show_http_timeout_error);
				errorResId = R.string.http_timeout_error;
				mDefaultPage.showErrorViewOrToastError(errorString, isVisible ? CommonUtil.getResourceString(errorResId) : null);
			} else {  // 其它请求失败
				mDefaultPage.showErrorViewOrToastError(CommonUtil.getResourceString(R.string.show_http_unknown_error), 
						isVisible? CommonUtil.getResourceString(R.string.http_unknown_error) : null);		
			}
			
			onHttpRequestFinished(what);
			
			// 将强制刷新clear，避免影响之后强制fresh
			explicitRefresh = true;				
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
		}
	};

	/**
	 * Stops the spinner that matches the request type on failure paths; success paths stop it
	 * themselves and pass the item count.
	 */
	private void onHttpRequestFinished(int what) {
		switch (what) {
		case QUERY_TYPE_REFRESH:
			if (swipeToLoadLayout.isRefreshing()) {
				swipeToLoadLayout.setRefreshing(false);
			}
			break;
		case QUERY_TYPE_LOADMORE:
			if (swipeToLoadLayout.isLoadingMore()) {
				swipeToLoadLayout.setLoadingMore(false);
			}
			break;
		default:
			// do nothing			
		}
	}

	@Override
	public void onRefresh() {
		KLog.d(TAG);

		// When the subclass check fails, the spinner is stopped and no request is sent.
		if (!refreshPreCheck()) {
			if (swipeToLoadLayout.isRefreshing()) {
				swipeToLoadLayout.setRefreshing(false);
			}
			return;
		}

		// A new refresh replaces any pending refresh and load-more, so stale pages are not merged
		// after page zero arrives.
		cancelRefreshRequest(); // 取消先前的刷新请求
		cancelLoadMore();

		queryPageIdx = 0;
		queryPageData(QUERY_TYPE_REFRESH);
		refreshMoreData();
	}
	
	protected void cancelRefreshRequest() {
		if (request != null) {
			KLog.d(TAG, "cancelRefreshRequest");
			request.cancelBySign(QUERY_TYPE_REFRESH);
		}
	}	
	
	protected void cancelLoadMoreRequest() {
		if (request != null) {
			KLog.d(TAG, "cancelLoadMoreRequest");
			request.cancelBySign(QUERY_TYPE_LOADMORE);			
		}		
	}	
	
	/**
	 * After this, load-more stays disabled until onSucceed enables it again.
	 */
	private void cancelLoadMore() {
		if (!supportLoadMore())
			return;

		// 如果正在加载更多，时，此时再触发了下拉刷新动作，
		// 没有去取消加载更多动作，这时设setLoadEnabled导致swipeToLoadLayout内部状态异常
		if (swipeToLoadLayout.isLoadingMore()) {
			// 取消加载更多
			cancelLoadMoreRequest();

			// 停止滑动加载更多的动作
			swipeToLoadLayout.setLoadingMore(false);
		}

		// 使用SwipeToLoadLayout自带的功能
		swipeToLoadLayout.setLoadMoreEnabled(false);
	}

	/**
	 * 不允许处理的时候进行响应状态的处理
	 * @param respCode
	 * @return 是否处理当前响应状态
	 */
	protected boolean dealRespFailState(int respCode, String errMsg) {
		// Returning true marks the state as handled and suppresses the generic error view.
		if(BizLogin.isTokenInvalid(getActivity(), respCode)) {
			return true;
		}
		return false;
	}

	/**
	 * 刷新前检查
	 */
	protected boolean refreshPreCheck() {
		return true;
	}

	@Override
	public void onLoadMore() {
		KLog.d(TAG);

		// With every page loaded, no request is sent; the delayed SHOW_LOAD_ALL_UI message stops
		// the load-more spinner after 100 ms.
		if (this.hasLoadAllData) {
			KLog.d("hasLoadAllData=" + this.hasLoadAllData + "|显示已加载全部");
			//临时放在此处，让他延迟一段时间后消失，后期应放在合适的地方！
			mHandler.sendEmptyMessageDelayed(SHOW_LOAD_ALL_UI, 100);
			return;
		}

		// Example: after pages 0 and 1 have loaded, curPageIdx is 1, so page 2 is requested.
		queryPageIdx = curPageIdx + 1;
		queryPageData(QUERY_TYPE_LOADMORE);
	}

	@Override
	protected void handleFragmentMessage(Message msg) {
		super.handleFragmentMessage(msg);
		
		switch (msg.what) {
		case SHOW_LOAD_ALL_UI:
			KLog.d("显示“已加载全部” 2秒时间到");
			if (swipeToLoadLayout.isLoadingMore()) {
				swipeToLoadLayout.setLoadingMore(false);
			}							
			break;
		default:
			KLog.d("No this case :what=" + msg.what);	
		} 
	}

	protected abstract boolean supportLoadMore();

	/**
	 * Appends the status in parentheses to the resource text; a null response uses status -1.
	 */
	private String getErrorStatusSting(int errStringRes, int status) {
		StringBuilder sb = new StringBuilder();
		sb.append(CommonUtil.getResourceString(errStringRes));
		sb.append("(");
		sb.append(status);
		sb.append(")");
		return sb.toString();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels in-flight queries of both types once the views are gone, so their callbacks do
		// not run against destroyed views.
		cancelRefreshRequest();
		cancelLoadMoreRequest();		
	}
}
