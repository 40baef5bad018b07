/*
 * Sends a request to cancel a program reservation and reports the outcome to the rest of the app
 * as a program-reservation broadcast. cancelBookProgram stops without a request when
 * GotoActivityHelper.checkLogin returns false. Otherwise the response listener builds a message
 * and a result flag and broadcasts them with operation 2 and the program id. A transport failure
 * goes to HttpResponseHandler.dealOnFail and sends no broadcast.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseFragmentBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的预约Biz
 */
public class BizMyOrder extends BaseFragmentBiz {
	
	/**
	 * Context used for the login check and for reading the success text.
	 */
	private Context mContext;

	public BizMyOrder(Context context, BaseHandler handler) {
		super(handler);
		mContext = context;
	}
	
	/** 取消预约节目 */
	public void cancelBookProgram(final String programId) {
		if (!GotoActivityHelper.checkLogin(mContext)) {
            return;
        }

		Request request = HttpRequestManager.getInstance().createReservationProgramRequest();
		List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
		// Operation code 2 selects cancellation; the broadcast below reports the same code.
		nvpList.add(new NameValuePair("operate", 2));
		nvpList.add(new NameValuePair("programId", programId));
		nvpList.add(new NameValuePair("token", UserData.getInstance().getOauthToken()));
		HttpRequestManager.addRequestParams(request, nvpList);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, new OnResponseListener<BaseRespBean>() {
			
			@Override
			public void onStart(int what) {

			}
			
			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				BaseRespBean baseBean = response.get();
                // A response without a body ends here with no broadcast.
                if(baseBean == null) {
                	return;
                }
                String msg = null;
                boolean result = false;
				
				int state = baseBean.getState();
				if (baseBean.isSuccess()) {
					result = true;
					msg = mContext.getResources().getString(R.string.live_unreservation);
				} else {
                    // Example: a failed state 5 with message "x" broadcasts "x(5)" with result
                    // false; when the state counts as an invalid token the broadcast still goes
                    // out, with a null message.
                    if(!BizLogin.isTokenInvalid(mContext, state)) {
                        msg = response.get().getMessage() + "(" + state + ")";
                    }
                }
				// 2：取消预约
				BroadcastHelper.sendProgramReservationBroadcast(AppApplication.getApp().getApplicationContext(), 
						2, programId,msg, result);
			}
			
			@Override
			public void onFinish(int what) {
				
			}
			
			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
			}
		});
		
	}

}
