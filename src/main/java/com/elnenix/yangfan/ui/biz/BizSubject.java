/*
 * Loads a subject page's detail over HTTP, flattens it into a typed list of RawBean rows for a
 * list adapter, pages in more items per column, tracks comment counts and reports the collect
 * state. Results reach the UI as handler messages through sendMessage, and the getters expose the
 * state the listener wrote. onFragmtCreate records the login state and starts the detail fetch.
 * onFragmtResume asks again for the collect info after a token failure or a fresh login. One
 * shared listener handles detail, comment, send-comment and more-comment replies by their request
 * code, while more-column pages use their own listener that edits the adapter directly.
 */
package com.elnenix.yangfan.ui.biz;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ContentOperateInfoBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.SubjectDetailBean;
import com.elnenix.yangfan.share.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.adapter.SubjectContentListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the operate-info callback so that collect-state lookups come back through
 * onContentUserOprInfoResp.
 */
public class BizSubject extends BaseFragmentBiz implements ContentUserOprateHelper.ReqContentUserOprInfoCallback {
	private String TAG = BizSubject.class.getSimpleName();

	/**
	 * One display row: rawType picks the view type from the SUBJECT_* codes, and rawData holds
	 * that row's bean or a list of beans. style holds the column style, except on load-more rows,
	 * where it is the next idx to request.
	 */
	public static class RawBean {
		public int rawType;
		public Object rawData = null;
		public int style;
	}

	/**
	 * Request codes passed as "what" with each request and matched in the listeners to pick the
	 * message sent back.
	 */
	public final int REQUEST_CODE_GET_DETAIL = 0;
	public final int REQUEST_CODE_GET_COMMENT = 1;
	public final int REQUEST_CODE_SEND_COMMENT = 2;
	public final int REQUEST_CODE_GET_MORE = 3;
	public final int REQUEST_CODE_GET_MORE_COLUMN_DATA = 4;
	private final int REQUEST_CONTENT_OPR_USER_INFO_COLLECT = 4;

	/**
	 * Row types stored in RawBean.rawType.
	 */
	public static final int SUBJECT_BASE = 1000;
	public static final int SUBJECT_PIC = SUBJECT_BASE + 1;

	public static final int SUBJECT_LABEL = SUBJECT_BASE + 3; //标签
	public static final int SUBJECT_ROW_TITLE = SUBJECT_BASE + 4; //标题
	public static final int SUBJECT_ROW_DATA = SUBJECT_BASE + 5; //专栏内容

	public static final int SUBJECT_COMMENT = SUBJECT_BASE + 6;

	public static final int SUBJECT_SL_BIG = SUBJECT_BASE + 9;
	public static final int SUBJECT_SL_SMALL = SUBJECT_BASE + 10;
	public static final int SUBJECT_ROW_LOAD_MORE = SUBJECT_BASE + 11;


	private String subjectId = "";

	public static final int STYLE_MIXED = 2000;
	public static final int STYLE_SL_LIVE = 2001;
	public static final int STYLE_SL_XIU = 2002;
	public static final int STYLE_SL_AV = 2003;

	/**
	 * Items per page, sent as contentSize for the detail call and as size for a column page. A
	 * column reply shorter than this ends paging for that column.
	 */
	public static final int PAGE_SIZE = 6;
	private List<RawBean> rawBeanList = new ArrayList<>();
	private SubjectDetailBean bean = null;
	private SubjectDataBean.DetailBean detailBean = null;
	private List<SubjectDataBean.RowBean> rowBeanList = null;

	private List<SubjectDataBean.CommentBean> commentList = null;
	private String title = "";
	/**
	 * Comment total from the latest comment reply; getTotalCount adds countOfSent to it.
	 */
	private int totalCount = 0;
	private int countOfSent = 0;
	/**
	 * Comments loaded so far; isMoreData compares it with totalCount.
	 */
	private int countOfComment = 0;
	/**
	 * Index in rawBeanList of the row just after the label row, or 0 or 1 when there is no label
	 * row.
	 */
	private int labelPosition = 0;
	/**
	 * 消息
	 */
	public static final int MSG_GET_CONTENT_SUCC = 200;
	public static final int MSG_GET_CONTENT_FAIL = 201;

	public static final int MSG_GET_COMMENT_SUCC = 202;
	public static final int MSG_GET_COMMENT_FAIL = 203;

	public static final int MSG_SEND_COMMENT_SUCC = 204;
	public static final int MSG_SEND_COMMENT_FAIL = 205;

	public static final int MSG_COMMENT_SENDING = 206;

	public static final int MSG_GET_MORE_SUCC = 207;
	public static final int MSG_GET_MORE_FAIL = 208;

	public static final int MSG_GET_CONTENT_FAIL_DELETED = 209;
	public static final int MSG_UPDATE_COLLECT = 210;

	/**
	 * Set when a failed reply's state marks the token as invalid, so the next resume fetches the
	 * collect info again.
	 */
	private boolean isTokenInvalid = false;
	/**
	 * Login state last seen, so that a login made while the page was hidden can be detected on
	 * resume.
	 */
	private boolean isUserLogin = false;
	private ContentOperateInfoBean contentOperateInfoBean;

	public BizSubject(BaseHandler handler) {
		super(handler);
	}


	/**
	 * Login state is captured before the fetch so that onFragmtResume compares against the state
	 * at creation.
	 */
	public void onFragmtCreate() {
		isUserLogin = UserData.getInstance().isLogin();
		getSpecialContent();
	}

	@Override
	public void onFragmtResume() {
		// After a token failure the info is fetched again whatever the login state now is.
		if (isTokenInvalid) {
			isTokenInvalid = false;
			isUserLogin = UserData.getInstance().isLogin();
			getContentUserOprInfo();
		} else {
			// Only a change from logged out to logged in triggers a new request; a logout does
			// not.
			if (!isUserLogin && UserData.getInstance().isLogin()) {
				isUserLogin = UserData.getInstance().isLogin();
				getContentUserOprInfo();
			}
		}
	}

	/**
	 * Returns false for an empty or unchanged id, so the caller can skip reloading. On true the
	 * counters and beans are cleared, but no request is sent here.
	 */
	public boolean setSubjectId(String newSubjectId) {
		if (TextUtils.isEmpty(newSubjectId) || newSubjectId.equals(subjectId)) return false;

		KLog.i("");
		subjectId = newSubjectId;
		KLog.i("subjectId " + subjectId);
		reset();
		return true;
	}

	private void reset() {
		totalCount = 0;
		countOfSent = 0;
		countOfComment = 0;
		detailBean = null;
		rowBeanList = null;
		commentList = null;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public String getTitle() {
		// Falls back to a fixed title when the title is empty or only whitespace.
		return TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim()) ? "专题" : title;
	}

	public int getTotalCount() {
		return totalCount + countOfSent;
	}

	public boolean isMoreData() {
		return countOfComment < totalCount;
	}

	public ShareDataBean getSharaDataBean() {
		return ShareDialogBuilder.getShareBeanFromDataBean(detailBean);
	}

	public List<RawBean> getRawBeanList() {
		return rawBeanList;
	}

	public SubjectDataBean.DetailBean getSpecialDetail() {
		return detailBean;
	}

	public int getCommentFlag() {
		// Returns 0 until a detail has been loaded.
		return detailBean != null ? detailBean.getCommentFlag() : 0;
	}

	public int getLabelPosition() {
		return labelPosition;
	}

	/**
	 * Order of rows: the picture row when a detail exists, then for each column its title row, its
	 * content rows, its small-item pairs and an optional load-more row. The label row is inserted
	 * last, at labelPosition. Example: with a detail, the picture sits at 0 and labelPosition is
	 * 1. The first title goes to index 1 and its label records size 2. Once the label row is
	 * inserted at 1, that title moves to index 2, so the recorded positions match the final
	 * indexes.
	 */
	public void convert2RawBeanList(SubjectDetailBean bean) {
		rawBeanList.clear();
		if (bean == null) return;

		detailBean = bean.getDetailBean();
		rowBeanList = bean.getRowList();
		if (detailBean != null) {
			RawBean rawBean = new RawBean();
			rawBean.rawType = SUBJECT_PIC;
			rawBean.rawData = detailBean;
			rawBeanList.add(rawBean);
		}

		// rawBeanList is never null, so this is the list size: 1 if the picture row was added,
		// else 0.
		labelPosition = rawBeanList != null ? rawBeanList.size() : 0;
		List<SubjectDataBean.LabelBean> labelBeanList = new ArrayList<>();
		if (rowBeanList != null && rowBeanList.size() > 0) {
			int size = rowBeanList.size();
			for (SubjectDataBean.RowBean row : rowBeanList) {
				RawBean rawBean = new RawBean();
				rawBean.rawType = SUBJECT_ROW_TITLE;
				rawBean.rawData = row;

				// A column with an id gets a title row even with no content. rawBean is then
				// nulled so the content branch below does not add it a second time.
				if (!TextUtils.isEmpty(row.getColumnId())) {
					rawBeanList.add(rawBean);
					addManualLabel(labelBeanList, rawBeanList.size(), row.getColumnName(), row.getColumnId());
					rawBean = null;
				}
				List<SubjectDataBean.RowContentBean> contentBeanList = row.getContentList();
				if (contentBeanList != null && contentBeanList.size() > 0) {
					// A column without an id gets a title row only when it has content.
					if (rawBean != null) {
						rawBeanList.add(rawBean);
						addManualLabel(labelBeanList, rawBeanList.size(), row.getColumnName(), row.getColumnId());
					}
					int columnStyle = row.getColumnStyle();
					List<SubjectDataBean.RowContentBean> beanList = null;
					List<SubjectDataBean.RowContentBean> smallList = new ArrayList<>();
					for (SubjectDataBean.RowContentBean contentBean : contentBeanList) {
						RawBean contentRawBean = new RawBean();
						contentRawBean.rawType = SUBJECT_ROW_DATA;
						contentRawBean.rawData = contentBean;
						contentRawBean.style = row.getColumnStyle();
						// Style 1 and any unknown style give one SUBJECT_ROW_DATA row per item.
						// Styles 2 to 4 give big-image items their own SUBJECT_SL_BIG rows and
						// hold the other items back for pairing, so small pairs always follow all
						// of that column's big rows.
						if (columnStyle == 1) {
							rawBeanList.add(contentRawBean);
						} else if (columnStyle == 2 || columnStyle == 3 || columnStyle == 4) {
							if (contentBean.getIsBigImg() == 1) {
								contentRawBean.rawType = SUBJECT_SL_BIG;
								rawBeanList.add(contentRawBean);
							} else {
								smallList.add(contentBean);
							}
						} else {
							rawBeanList.add(contentRawBean);
						}
					}

					// small items are grouped two per row
					if (smallList != null && smallList.size() > 0) {
						// Example: 5 small items give rows of 2, 2 and 1. The extra i += 1 plus
						// the loop step skips the item already paired.
						size = smallList.size();
						for (int i = 0; i < size; i++) {
							beanList = new ArrayList<>();
							beanList.add(smallList.get(i));
							if ((i + 1) < size) {
								beanList.add(smallList.get(i + 1));
								i += 1;
							}
							RawBean smallRawBean = new RawBean();
							smallRawBean.rawType = SUBJECT_SL_SMALL;
							smallRawBean.rawData = beanList;
							smallRawBean.style = columnStyle;
							rawBeanList.add(smallRawBean);
						}
					}
				}

				// A load-more row is added when the column's total exceeds the 6 items sent on the
				// first page. Its style starts at 6 and is sent as idx for the next page.
				if (row.getTotalCount() > 6) {
					RawBean moreRawBean = new RawBean();
					moreRawBean.rawType = SUBJECT_ROW_LOAD_MORE;
					moreRawBean.rawData = row;
					moreRawBean.style = 6;
					rawBeanList.add(moreRawBean);
				}
			}
		}

		if (labelBeanList.size() > 0) {
			RawBean labelRawBean = new RawBean();
			labelRawBean.rawType = SUBJECT_LABEL;
			labelRawBean.rawData = labelBeanList;
			rawBeanList.add(labelPosition, labelRawBean);
			labelPosition++;
		}
	}

	/**
	 * Rows without a column name get no label. The label's position and id are both the list size
	 * just after its title row was added.
	 */
	private void addManualLabel(List<SubjectDataBean.LabelBean> labelBeanList, int size, String title, String id) {
		if (labelBeanList == null || TextUtils.isEmpty(title)) return;
		SubjectDataBean.LabelBean label = new SubjectDataBean.LabelBean();
		label.setPosition(size);
		label.setColumnId(id);
		label.setName(title);
		label.setId(size + "");

		labelBeanList.add(label);
	}

	/**
	 * Fetches the next page of one column, using oldRawBean.style as idx. It builds rows by the
	 * same style rules as convert2RawBeanList and inserts them into the adapter at position, where
	 * the load-more row sits.
	 */
	public void getSpecialColumnContentMoreData(final SubjectDataBean.RowBean rowBean, final RawBean oldRawBean, final int position, final SubjectContentListAdapter adapter) {
		UserData.getInstance().getOauthToken();
		Request reqHttp = HttpRequestManager.getInstance().createGetSpecialColumnContentList();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("specialId", subjectId));
		param.add(new NameValuePair("columnId", rowBean.getColumnId()));
		param.add(new NameValuePair("idx", Integer.valueOf(oldRawBean.style)));
		param.add(new NameValuePair("size", Integer.valueOf(PAGE_SIZE)));
		HttpRequestManager.addRequestParams(reqHttp, param);

		OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int i) {

			}

			@Override
			public void onSucceed(int i, Response<BaseRespBean> response) {
				KLog.d("response=" + response);
				BaseRespBean baseRespBean = response.get();
				if (baseRespBean == null) {
					ToastUtil.showToast(CommonUtil.getResourceString(R.string.show_http_unknown_error));
					return;
				}

				KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());

				if (baseRespBean.isSuccess()) {
					SubjectDataBean.ColumnRowBean bean = baseRespBean.parseData(SubjectDataBean.ColumnRowBean.class);
					if (bean == null) {
						ToastUtil.showToast(CommonUtil.getResourceString(R.string.show_http_unknown_error));
						return;
					}
					List<SubjectDataBean.RowContentBean> beanList = bean.getRows();
					if (beanList != null && beanList.size() > 0) {
						List<SubjectDataBean.RowContentBean> smallList = new ArrayList<>();
						List<RawBean> rawBeanList = new ArrayList<>();
						int columnStyle = rowBean.getColumnStyle();
						int size = beanList.size();
						for (SubjectDataBean.RowContentBean contentBean : beanList) {
							RawBean contentRawBean = new RawBean();
							contentRawBean.rawType = SUBJECT_ROW_DATA;
							contentRawBean.rawData = contentBean;
							contentRawBean.style = rowBean.getColumnStyle();
							if (columnStyle == 1) {
								rawBeanList.add(contentRawBean);
							} else if (columnStyle == 2 || columnStyle == 3 || columnStyle == 4) {
								if (contentBean.getIsBigImg() == 1) {
									contentRawBean.rawType = SUBJECT_SL_BIG;
									rawBeanList.add(contentRawBean);
								} else {
									smallList.add(contentBean);
								}
							} else {
								rawBeanList.add(contentRawBean);
							}
						}

						if (smallList != null && smallList.size() > 0) {
							List<SubjectDataBean.RowContentBean> beanContentList = null;
							size = smallList.size();
							for (int j = 0; j < size; j++) {
								beanContentList = new ArrayList<>();
								beanContentList.add(smallList.get(j));
								if ((j + 1) < size) {
									beanContentList.add(smallList.get(j + 1));
									j += 1;
								}
								RawBean smallRawBean = new RawBean();
								smallRawBean.rawType = SUBJECT_SL_SMALL;
								smallRawBean.rawData = beanContentList;
								smallRawBean.style = columnStyle;
								rawBeanList.add(smallRawBean);
							}
						}

						if (rawBeanList.size() > 0) {
							// A short page is the last one, so the load-more row is removed.
							// Otherwise idx moves on by the count received, for example from 6 to
							// 12.
							if (beanList.size() < PAGE_SIZE) {
								adapter.removeNotify(position);
							} else {
								oldRawBean.style += beanList.size();
							}

							adapter.insertAll(rawBeanList, position);
						}
					} else {
						// An empty page also removes the load-more row and tells the user there is
						// no more data.
						adapter.removeNotify(position);
						ToastUtil.showToast("没有更多数据了");
					}
				} else {
					ToastUtil.showToast(baseRespBean.getMessage());
				}
			}

			// Transport failures send no message and no toast, and the load-more row stays in
			// place.
			@Override
			public void onFailed(int i, Response<BaseRespBean> response) {

			}

			@Override
			public void onFinish(int i) {

			}
		};

		HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_MORE_COLUMN_DATA, reqHttp, listener);
	}

	/**
	 * Also refreshes the collect info. The token is sent only when present, and the reply goes to
	 * the shared listener under REQUEST_CODE_GET_DETAIL.
	 */
	public void getSpecialContent() {
		getContentUserOprInfo();
		String sToken = UserData.getInstance().getOauthToken();
		Request reqHttp = HttpRequestManager.getInstance().createGetSpecialContentList();
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new NameValuePair("specialId", subjectId));
		param.add(new NameValuePair("detailTag", Integer.valueOf(1)));
		if (!TextUtils.isEmpty(sToken)) {
			param.add(new NameValuePair("token", sToken));
		}
		param.add(new NameValuePair("contentSize", Integer.valueOf(PAGE_SIZE)));
		HttpRequestManager.addRequestParams(reqHttp, param);

		HttpRequestManager.getInstance().addToRequestQueue(REQUEST_CODE_GET_DETAIL, reqHttp, listener);
	}


	/**
	 * Writes the viewed subject to the local history table through insertOrUpdate; a null entity
	 * is only logged.
	 */
	private void addLookHistory(HistoryEntity contentHistoryBean) {
		if (contentHistoryBean != null) {
			KLog.d(contentHistoryBean.toContentValue().toString());
			HistoryDao.getDao().insertOrUpdate(contentHistoryBean);
		} else {
			KLog.d("error entity null");
		}
	}

	/**
	 * Shared by every request sent with it, and branches on "what" to choose which message to
	 * send.
	 */
	private OnResponseListener<BaseRespBean> listener = new OnResponseListener<BaseRespBean>() {

		@Override
		public void onStart(int what) {
			KLog.d("start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d("接口调用成功 <<<<<<< http request succeed:what=" + what);
			KLog.d("response=" + response);

			BaseRespBean baseRespBean = response.get();
			// An empty body counts as a failure of whichever request it answers.
			if (baseRespBean == null) {
				if (what == REQUEST_CODE_GET_DETAIL) {
					sendMessage(MSG_GET_CONTENT_FAIL);
				} else if (REQUEST_CODE_GET_COMMENT == what) {
					sendMessage(MSG_GET_COMMENT_FAIL);
				} else if (REQUEST_CODE_SEND_COMMENT == what) {
					sendMessage(MSG_SEND_COMMENT_FAIL);
				} else if (REQUEST_CODE_GET_MORE == what) {
					sendMessage(MSG_GET_MORE_FAIL);
				}
				return;
			}

			KLog.d(TAG, "接口返回state：" + baseRespBean.getState() + "|message：" + baseRespBean.getMessage());

			if (!baseRespBean.isSuccess()) {
				if (what == REQUEST_CODE_GET_DETAIL) {
					// For the detail request, state 2063 is reported as
					// MSG_GET_CONTENT_FAIL_DELETED instead of a general failure.
					if (baseRespBean.getState() == 2063) {
						sendMessage(MSG_GET_CONTENT_FAIL_DELETED);
					} else {
						sendMessage(MSG_GET_CONTENT_FAIL);
					}
				} else if (REQUEST_CODE_GET_COMMENT == what) {
					sendMessage(MSG_GET_COMMENT_FAIL);
				} else if (REQUEST_CODE_SEND_COMMENT == what) {
					sendMessage(MSG_SEND_COMMENT_FAIL);
				} else if (REQUEST_CODE_GET_MORE == what) {
					sendMessage(MSG_GET_MORE_FAIL);
				}
				// The token check runs after the failure message, whatever the request code.
				if (BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), baseRespBean.getState())) {
					isTokenInvalid = true;
				}
				return;
			}

			if (what == REQUEST_CODE_GET_DETAIL) {
				// The parsed detail is kept in bean, and convert2RawBeanList fills detailBean,
				// rowBeanList and the rows before the success message, so the handler sees a
				// complete list.
				bean = baseRespBean.parseData(SubjectDetailBean.class);
				if (bean != null) {
					convert2RawBeanList(bean);

					if (detailBean != null) {
						title = detailBean.getChannelName();
						int categoryId = 12;
						HistoryEntity entity = new HistoryEntity(detailBean, categoryId);
						addLookHistory(entity); // 保存到历史记录数据库
					}
					sendMessage(MSG_GET_CONTENT_SUCC);
				} else {
					sendMessage(MSG_GET_CONTENT_FAIL);
				}
			} else if (REQUEST_CODE_GET_COMMENT == what) {
				SubjectDataBean.CommentRawBean bean = baseRespBean.parseData(SubjectDataBean.CommentRawBean.class);
				if (bean != null) {
					// Example: a total of 20 with a first page of 10 sets countOfComment to 10, so
					// isMoreData is true. An empty page leaves countOfComment as it was.
					totalCount = bean.getTotalCount();
					synchronized (this) {
						commentList = bean.getCommentList();
						if (commentList != null && commentList.size() > 0) {
							countOfComment = commentList.size();
						}
					}
					sendMessage(MSG_GET_COMMENT_SUCC);
				} else {
					sendMessage(MSG_GET_COMMENT_FAIL);
				}
			} else if (REQUEST_CODE_SEND_COMMENT == what) {
				sendMessage(MSG_SEND_COMMENT_SUCC);
			} else if (REQUEST_CODE_GET_MORE == what) {
				SubjectDataBean.CommentRawBean bean = baseRespBean.parseData(SubjectDataBean.CommentRawBean.class);
				if (bean != null) {
					synchronized (this) {
						// commentList holds only the latest page. Example: a second page of 10
						// lifts countOfComment from 10 to 20, and isMoreData becomes false.
						commentList = bean.getCommentList();
						if (commentList != null && commentList.size() > 0) {
							int size = commentList.size();
							countOfComment += size;
						}
					}
					sendMessage(MSG_GET_MORE_SUCC);
				} else {
					sendMessage(MSG_GET_MORE_FAIL);
				}
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// For the detail request the message text depends on the error type. A timeout is also
			// detected by "timeout" appearing in the exception text, in any case.
			Exception ex = response.getException();
			String sMsg = ex.getMessage();

			KLog.d("http request failed, " + HttpResponseHandler.getResponseLog(response));
			if (what == REQUEST_CODE_GET_DETAIL) {
				String errorMsg;
				if (ex instanceof NetworkError) {// 请求网络失败时出现的错误
					errorMsg = CommonUtil.getResourceString(R.string.show_http_network_error);
				} else {
					if (ex instanceof TimeoutError || (sMsg != null && sMsg.toLowerCase().contains("timeout"))) {// 请求超时错误
						errorMsg = CommonUtil.getResourceString(R.string.show_http_timeout_error);
					} else {// 未知错误
						errorMsg = CommonUtil.getResourceString(R.string.show_http_unknown_error);
					}
				}
				sendMessage(MSG_GET_CONTENT_FAIL, errorMsg);
			} else if (REQUEST_CODE_GET_COMMENT == what) {
				sendMessage(MSG_GET_COMMENT_FAIL);
			} else if (REQUEST_CODE_SEND_COMMENT == what) {
				sendMessage(MSG_SEND_COMMENT_FAIL);
			} else if (REQUEST_CODE_GET_MORE == what) {
				sendMessage(MSG_GET_MORE_FAIL);
			}
		}

		@Override
		public void onFinish(int what) {
			KLog.d("finish http request:" + what);
		}
	};

	/**
	 * 获取内容操作相关信息
	 */
	private void getContentUserOprInfo() {
		// Cleared first, so getSubjectCollectFlag returns 2 until the reply arrives.
		contentOperateInfoBean = null;
		ContentUserOprateHelper.requestContentUserOprInfo(this, REQUEST_CONTENT_OPR_USER_INFO_COLLECT, subjectId, "3");
	}

	/**
	 * Passes the collect flag to the handler in a Bundle under the key "collectState".
	 */
	private void updateCollectView(int collectFlag) {
		Message msg = new Message();
		msg.what = MSG_UPDATE_COLLECT;
		Bundle bundle = new Bundle();
		bundle.putInt("collectState", collectFlag);
		msg.setData(bundle);
		sendMessage(msg);
	}

	public int getSubjectCollectFlag() {
		if (contentOperateInfoBean != null) {
			return contentOperateInfoBean.getCollectFlag();
		}
		// 2 is returned while no operate info is held.
		return 2;
	}

	@Override
	public void onContentUserOprInfoResp(int i, List<ContentOperateInfoBean> list) {
		// Only the first entry of a reply for the collect request code is used; replies under
		// other codes are ignored.
		if (list == null || list.size() == 0) {
			KLog.d("contentOperateInfoBeanList == null or size == 0");
		} else if (REQUEST_CONTENT_OPR_USER_INFO_COLLECT == i) {
			contentOperateInfoBean = list.get(0);
			updateCollectView(contentOperateInfoBean.getCollectFlag());
		}
	}
}
