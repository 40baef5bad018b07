/*
 * Drives the forgot-password screen: it asks for a reset SMS through the inherited sendSms, then
 * submits the phone, the SMS code and an MD5 hash of the new password. checkSms is the entry point
 * of the submit step. It hashes and stores the values before findPwd queues the request. The
 * shared responseListener turns each reply into a toast and, for the submit request,
 * MSG_OPTION_SUCCESS or MSG_OPTION_FAILED on the handler passed to the constructor.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.MD5;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.ui.activity.ForgetPwdActivity;

import java.util.ArrayList;
import java.util.List;

public class BizForgetPwd extends BizVerify {


	/**
	 * Handler message codes sent through sendMessage, so the screen's handler can react to the
	 * outcome of the reset request.
	 */
	public static final int MSG_OPTION_SUCCESS = 0;
	public static final int MSG_OPTION_FAILED = 1;


    private String Tag = BizForgetPwd.class.getSimpleName();
    

    private Context mContext;

	/**
	 * 手机号
	 */
	private String loginPhone;
	
	private String loginPwd;


    /**
     * Receives replies for the requests queued with this listener; the what value passed to each
     * callback is the code given to addToRequestQueue.
     */
    private OnResponseListener<BaseRespBean> responseListener =
			new OnResponseListener<BaseRespBean>() {

				@Override
				public void onStart(int what) {
					KLog.d(TAG, "start http request:" + what);
				}

				@Override
				public void onSucceed(int what, Response<BaseRespBean> response) {
					KLog.d(TAG, "http request succeed:" + what);

					BaseRespBean resp = response.get();
					// A reply whose body could not be read counts as a failure: the screen is told
					// first, then a generic error toast is shown.
					if (resp == null) {
						sendMessage(MSG_OPTION_FAILED);
						Toast.makeText(mContext,
								mContext.getResources().getString(R.string.http_unknown_error), Toast
										.LENGTH_SHORT).show();
						return;
					}

					// State 1000 is the only success state here. Any other state is logged and
					// reported as a failure, with BizRegister.getErrorMsg turning the state and
					// server message into toast text.
					if (resp.getState() != 1000) {
						KLog.d(TAG, "接口返回state：" + resp.getState()
								+ "|message：" + resp.getMessage());
						sendMessage(MSG_OPTION_FAILED);
						Toast.makeText(mContext, BizRegister.getErrorMsg(resp.getState(), resp
								.getMessage()), Toast.LENGTH_SHORT).show();
						return;
					}

					// findPwd queues with code 0, so a successful reset lands in case 0.
					switch (what) {
						case 0:
							KLog.d("忘记密码 success");
							Toast.makeText(mContext, "设置密码成功", Toast.LENGTH_LONG).show();
							sendMessage(MSG_OPTION_SUCCESS);
							break;

						// A successful request with code 1 only shows the SMS-sent toast; no
						// handler message is sent for it.
						case 1:
							KLog.d("获取验证码 success");
							Toast.makeText(mContext, "验证码已发送到手机，请查收", Toast.LENGTH_LONG).show();
							break;

					}

				}

				@Override
				public void onFailed(int what, Response<BaseRespBean> response) {
					// Network-level failures are shown by HttpResponseHandler, and the screen
					// still gets MSG_OPTION_FAILED so it can leave its waiting state.
					HttpResponseHandler.dealOnFail(mContext, what, response);
					sendMessage(MSG_OPTION_FAILED);

				}

				@Override
				public void onFinish(int what) {
					KLog.d(TAG, "finish http request:" + what);

				}
			};

	/**
	 * constructor
	 *  @param handler
	 */
	public BizForgetPwd(BaseHandler handler, Context context) {
		super(handler, context);
		mContext = context;
	}

	@Override
	public void onActivityCreate() {
		super.onActivityCreate();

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
	 * Opens the forgot-password screen from any context.
	 */
	public static final void startActivity(Context context){
		Intent intent = new Intent(context, ForgetPwdActivity.class);
		context.startActivity(intent);
	}

	public void findPwd(String logName, String loginPwd, String smscode) {
		KLog.d("findPwd");
		Request request = HttpRequestManager.getInstance().createFindPwdRequest();
		List<NameValuePair> paramsList = new ArrayList<>();
		// The same value goes into both agnewpwd and newpwd, so the new password and its
		// confirmation always match.
		paramsList.add(new NameValuePair("agnewpwd", loginPwd));
		paramsList.add(new NameValuePair("login", logName));
		paramsList.add(new NameValuePair("newpwd", loginPwd));
		paramsList.add(new NameValuePair("smscode", smscode));

		HttpRequestManager.addUserRequestParams(request, paramsList);
		// Tags the request with "forget_pwd" so it can be cancelled by that sign.
		request.setCancelSign("forget_pwd");
		HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
	}

	public void checkSms(String logName, String smscode, String password) {
		KLog.d("checkSms");
		loginPhone = logName;
		// Only the MD5 hash is kept and sent; loginPwd holds the hash, never the typed password.
		// findPwd called directly sends whatever string it is given.
		loginPwd = MD5.computeOnce(password);
		findPwd(logName, loginPwd, smscode);
	}

	/**
	 * send verify sms
	 *
	 */

	public void sendSms(String phone, String sessionId, String captcha) {
		// Sends the reset SMS with the reset action constant and empty strings for the last two
		// arguments.
		sendSms(ValueConstant.ACTION_RESET, phone, sessionId, captcha, "", "");
	}
}
