/*
 * Fetches the rich-text detail of a content item for a fragment and reports the result to the
 * fragment's handler with three message codes. requestSummaryRichInfo builds and queues the
 * request, and its listener parses the body into RichInfoBean. A bean is sent with the success
 * code, a null parse sends the no-data code, and server or network failures become the failed code
 * with a readable message. The lifecycle overrides only call through to the base class.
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
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.bean.RichInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 *****************************************************************************
 * 描述：节目详情
 *
 *****************************************************************************
 */
public class BizProgramSummaryFragmt extends BaseFragmentBiz {
    /**
     * Message codes for the fragment: SUCCED carries a RichInfoBean as its payload, SUCCED_NODATA
     * carries no payload, and FAILED carries a display string.
     */
    public static final int MSG_QUERYSUMMARY_SUCCED = 4102;
    public static final int MSG_QUERYSUMMARY_SUCCED_NODATA = 4103;
    public static final int MSG_QUERYSUMMARY_FAILED = 4104;

    private Context mContext;

	public BizProgramSummaryFragmt(BaseHandler baseHandler, Context context) {
        super(baseHandler);

        mContext = context;
    }

    /**
     * richInfoType is optional and sent only when non-empty; contentType is sent as an int, and no
     * token is attached.
     */
    public void requestSummaryRichInfo(String contentId, int contentType, String richInfoType) {
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createGetContentRichInfoRequest();
		List<NameValuePair> params = new ArrayList<>();

        params.add(new NameValuePair("contentId", contentId)); // 节目ID

        params.add(new NameValuePair("contentType", contentType));
        if (!TextUtils.isEmpty(richInfoType)) {
            params.add(new NameValuePair("richInfoType", richInfoType));
        }

		HttpRequestManager.addRequestParams(request, params);

		OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {
				KLog.d("start http request:" + what);
			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				BaseRespBean result = response.get();
				if (result.isSuccess()) {
                    RichInfoBean bean = result.parseData(RichInfoBean.class);
					if (bean != null) {
                        sendMessage(MSG_QUERYSUMMARY_SUCCED, bean);
					} else {
                        sendMessage(MSG_QUERYSUMMARY_SUCCED_NODATA);
					}
				} else {
					// A server failure is sent to the handler only when BizLogin.isTokenInvalid
					// returns false for its state; otherwise nothing is sent from here.
					if (!BizLogin.isTokenInvalid(AppApplication.getApp().getApplicationContext(), result.getState())) {
                        sendMessage(MSG_QUERYSUMMARY_FAILED, result.getMessage());
					}
				}
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				// The exception is classified in this order: NetworkError first, then TimeoutError
				// or any message containing "timeout" in any letter case (for example "Read
				// TIMEOUT"), and everything else gets the unknown-error string.
				Exception e = response.getException();
				String warnText = e.getMessage();
				KLog.d(TAG, "http request failed, " + HttpResponseHandler.getResponseLog(response));

				if (e instanceof NetworkError) {// 网络不好
                    sendMessage(MSG_QUERYSUMMARY_FAILED,
                            CommonUtil.getResourceString(R.string.show_http_network_error));
				} else if (e instanceof TimeoutError
						|| (warnText != null && warnText.toLowerCase().contains("timeout"))) {// 请求超时
                    sendMessage(MSG_QUERYSUMMARY_FAILED,
                            CommonUtil.getResourceString(R.string.show_http_timeout_error));
				} else { // 所有剩余的异常归为未知异常处理
                    sendMessage(MSG_QUERYSUMMARY_FAILED,
                            CommonUtil.getResourceString(R.string.show_http_unknown_error));
				}
			}

			@Override
			public void onFinish(int what) {
				KLog.d("finish http request:" + what);
			}
		};
		HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
	}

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
