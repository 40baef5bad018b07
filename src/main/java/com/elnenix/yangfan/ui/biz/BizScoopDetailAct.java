/*
 * Fetches one scoop's detail from the server and turns each outcome into a numbered message for
 * the UI handler; it also pulls image URLs out of HTML content. requestDetailInfo attaches the
 * user's OAuth token and the scoop id to a request, queues it, and the listener maps its outcomes
 * onto the four MSG_QUERYDETAIL_* codes through sendMessage. These outcomes are server success,
 * empty data, a content-missing state, token expiry and transport errors. filterImages is static
 * and uses no instance state, and the lifecycle hooks do nothing.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.text.TextUtils;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.ScoopBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BizScoopDetailAct extends BaseActivityBiz {

	/** 查询详情 失败*/
	public static final int MSG_QUERYDETAIL_FAILED = 4099;
	/** 查询详情 成功*/
	public static final int MSG_QUERYDETAIL_SUCCEED = 4100;
	/** 查询详情 成功，但未查询到数据*/
	public static final int MSG_QUERYDETAIL_SUCCEED_NODATA = 4101;
	/** 查询详情 内容不存在*/
	public static final int MSG_QUERYDETAIL_CONTENT_NOT_EXIST = 4102;
	
	private Context mContext;

	public BizScoopDetailAct(BaseHandler uiHandler, Context context) {
		super(uiHandler);
		mContext = context;
	}

	@Override
	public void onActivityCreate() {
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public void onActivityDestory() {
		
	}
	
	/**
	 * 查询详情
	 * 
	 * @param scoopId
	 */
	public void requestDetailInfo(String scoopId) {
		Request<BaseRespBean> request = HttpRequestManager.getInstance()
				.createGetScoopDetailRequest();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new NameValuePair("token", UserData.getInstance()
				.getOauthToken()));
		paramList.add(new NameValuePair("scoopId", scoopId));
		// Parameters must be attached before the request is queued on the next line, since the
		// queued request is sent as it stands.
		HttpRequestManager.addRequestParams(request, paramList);

		HttpRequestManager.getInstance().addToRequestQueue(0, request,
				new OnResponseListener<BaseRespBean>() {

					@Override
					public void onStart(int what) {
						KLog.d("start http request:" + what);
					}

					@Override
					public void onSucceed(int what, Response<BaseRespBean> response) {
						BaseRespBean baseRespBean = response.get();
						// A null body is reported as an unknown error instead of being
						// dereferenced below.
						if (baseRespBean == null) {
							sendMessage(MSG_QUERYDETAIL_FAILED, CommonUtil.getResourceString(R.string.show_http_unknown_error));
							return;
						}
						if (baseRespBean.isSuccess()) {
							ScoopBean scoopBean = baseRespBean
									.parseData(ScoopBean.class);
							// A success state whose data does not parse into a ScoopBean sends the
							// no-data code with no payload, so the UI cannot rely on an object for
							// that code.
							if(scoopBean != null){
								sendMessage(MSG_QUERYDETAIL_SUCCEED, scoopBean);
							} else {
								sendMessage(MSG_QUERYDETAIL_SUCCEED_NODATA);
							}
						} else { // 请求服务器返回错误
							// States are tested in order: the content-missing code first, then the
							// token check. When isTokenInvalid reports true, no message at all
							// goes to the UI for this request.
							if (81002 == baseRespBean.getState()) { 
								//81002 内容不存在
								sendMessage(MSG_QUERYDETAIL_CONTENT_NOT_EXIST, baseRespBean.getMessage());
							} else if (BizLogin
									.isTokenInvalid(AppApplication.getApp().getApplicationContext(),
											baseRespBean.getState())) {
								// token失效，不再发送失败消息
							} else {
								sendMessage(MSG_QUERYDETAIL_FAILED, baseRespBean.getMessage());
							}
						}
					}
					
					@Override
					public void onFailed(int what, Response<BaseRespBean> response) {
						Exception exception = response.getException();
						String message = exception.getMessage();
						KLog.d(TAG, "http request failed, "+HttpResponseHandler.getResponseLog(response));
						// Network errors are tested before timeouts. A timeout is recognised by
						// its type or by a message containing "timeout" in any case; for example,
						// "Connect Timeout" lowercases to a match.
						if (exception instanceof NetworkError) {// 网络不好
							sendMessage(MSG_QUERYDETAIL_FAILED, CommonUtil.getResourceString(R.string.show_http_network_error));
						} else if (exception instanceof TimeoutError
								|| (message != null && message.toLowerCase()
										.contains("timeout"))) {// 请求超时
							sendMessage(MSG_QUERYDETAIL_FAILED, CommonUtil.getResourceString(R.string.show_http_timeout_error));
						} else {
							sendMessage(MSG_QUERYDETAIL_FAILED, CommonUtil.getResourceString(R.string.show_http_unknown_error));
						}
					}

					@Override
					public void onFinish(int what) {
						KLog.d("finish http request:" + what);
					}
				});
	}
	
	/** 从html文本中过滤出所有的 图片的地址 */
	public static ArrayList<String> filterImages(String contentText) {
		ArrayList<String> imageUrls = new ArrayList<String>();
		// Empty or tag-free input returns an empty list, never null, so callers can iterate
		// without checks.
		if (TextUtils.isEmpty(contentText)
				|| !contentText.contains("<img")) {// 不包含图片标签，下面的代码不需要再往下做了，不然也匹配不到
			return imageUrls;
		}
		// The first pattern finds whole img tags whose src value is quoted with either a double
		// quote or ‘.
		Pattern p = Pattern
				.compile("<img[^>]+src\\s*=\\s*[‘\"]([^‘\"]+)[‘\"][^>]*>"); // 需要解决部分图片传过来的地址是用‘’，而不是 双引号“”
		Matcher m = p.matcher(contentText);
		String q = "src" + "\\s*=\\s*[\"|‘](https?://[^\"|‘]+)[\"|‘]";
		Pattern imgP = Pattern.compile(q);
		while (m.find()) {
			String img = m.group();
			Matcher imgM = imgP.matcher(img);
			// Only the first src match in each tag is kept.
			if (imgM.find()) {
				KLog.d("poe " + imgM.group(1));
				imageUrls.add(imgM.group(1));
			}
		}
		return imageUrls;
	}
}
