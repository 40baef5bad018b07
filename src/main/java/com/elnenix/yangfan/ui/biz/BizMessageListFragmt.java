/*
 * Deletes a single user message over HTTP and reports the outcome to the screen's BaseHandler as
 * message codes. requestDelUserMessage sends the login token and the message id, and its listener
 * turns the response into a success or failure code. A failure code carries a display string. The
 * lifecycle overrides only delegate to the base class.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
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
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表业务逻辑处理
 */
public class BizMessageListFragmt extends BaseFragmentBiz {
	private Context mContext;
	
	/**
	 * Result codes sent to the handler. Only the FAILED code carries a payload, which is a
	 * user-facing string: the server message or a localized network error text.
	 */
	public static final int MSG_DELUSERMSG_SUCCEED = 1005;
	public static final int MSG_DELUSERMSG_FAILED = 1004;
	
	public BizMessageListFragmt(Context context, BaseHandler handler) {
		
		super(handler);
		mContext =  context;
	}
	
	// 删除单条用户消息
	public void requestDelUserMessage(String msgId){
		// The token is read when the method is called, so a logout or token refresh between calls
		// is picked up by the next request.
		Request<BaseRespBean> request = HttpRequestManager.getInstance().createDeleteUserMessageRequest();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
        nvps.add(new NameValuePair("msgId", msgId));

        HttpRequestManager.addRequestParams(request, nvps);
        
        // The what key 0 is not read by any of the callbacks below, so each callback treats every
        // response as a delete result.
        HttpRequestManager.getInstance().addToRequestQueue(0,request, new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {
				// Posted when the request starts. onFinish posts MSG_WAITDIALOG_DISMISS, so the handler gets these
				// two messages around any result message.
				sendMessage(MSG_WAITDIALOG_SHOW);
			}
			
			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				BaseRespBean resp = response.get();

                // isSuccess decides the outcome for a response that arrives. Only a non-success
                // state goes on to the token check and then to the server's own message.
                if (resp.isSuccess()) {
                	sendMessage(MSG_DELUSERMSG_SUCCEED);					
				} else {
					// token失效时由isTokenInvalid处理，不再提示
					if(BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), resp.getState())) {
					    // Nothing is sent in this branch. For an invalid token the handler gets
					    // only MSG_WAITDIALOG_SHOW and MSG_WAITDIALOG_DISMISS, with no result code.
					    ;
                    } else {
                    	sendMessage(MSG_DELUSERMSG_FAILED, resp.getMessage());               	
                    }
				}
			}
			
			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				// Failures are classified in a fixed order: NetworkError first, then TimeoutError
				// or a message containing "timeout" in any case (for example "Read Timeout"), and
				// otherwise the unknown-error text. The raw details go only to the debug log.
				Exception exception = response.getException();
				String failMsg = exception.getMessage();
				KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));	
				    
				if (exception instanceof NetworkError) {
					sendMessage(MSG_DELUSERMSG_FAILED, CommonUtil.getResourceString(R.string.show_http_network_error));
				} else if (exception instanceof TimeoutError || (failMsg != null && failMsg.toLowerCase().contains("timeout"))) {
					sendMessage(MSG_DELUSERMSG_FAILED, CommonUtil.getResourceString(R.string.show_http_timeout_error));
				} else {
					sendMessage(MSG_DELUSERMSG_FAILED, CommonUtil.getResourceString(R.string.show_http_unknown_error));
				}
				
			}

			@Override
			public void onFinish(int what) {
				sendMessage(MSG_WAITDIALOG_DISMISS);
			}
		});
	}
	
	

	/**
	 * These lifecycle hooks add nothing to the base class and exist only to satisfy
	 * BaseFragmentBiz.
	 */
	@Override
	public void onFragmtResume() {		
		super.onFragmtResume();
	}

	@Override
	public void onFragmtPause() {
		super.onFragmtPause();
	}

	@Override
	public void onFragmtDestroyed() {
		super.onFragmtDestroyed();
	}

}
