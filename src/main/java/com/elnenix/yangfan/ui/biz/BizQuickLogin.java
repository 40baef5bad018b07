/*
 * Handles phone-number login with an SMS code: sendSms asks the server to send a code, and
 * quickLogin logs in with the phone number and that code. Both requests share one listener and are
 * told apart by their queue ids, 0 for login and 1 for the SMS request. A reply counts as success
 * only when its state is 1000. On login success the user bean is saved, the handler gets
 * MSG_OPTION_SUCCESS, and behavior collection is told of the login; SMS success only shows a
 * toast. Failures show a toast or go through dealOnFail, and send MSG_OPTION_FAILED.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.UserBean;
import com.elnenix.yangfan.tpush.PushUtil;
import com.elnenix.yangfan.ui.activity.QuickLoginActivity;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速（短信验证码登录
 */
public class BizQuickLogin extends BaseActivityBiz {

	private String smsCode;// 验证码
	private String loginPhone; // 手机号码
	private Context mContext;

    /**
     * FAILED is sent for both requests but SUCCESS only for login, so a failed SMS request also
     * reaches the handler as MSG_OPTION_FAILED.
     */
    public static final int MSG_OPTION_SUCCESS = 0; // 操作成功
    public static final int MSG_OPTION_FAILED = 1; //操作失败

	public BizQuickLogin(BaseHandler baseHandler, Context context) {
		super(baseHandler);
		mContext = context;
	}

	@Override
	public void onActivityCreate() {
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityDestory() {
	}

	/**
	 * Static launcher for the quick-login screen; under Android rules, dstContext must be able to
	 * start an activity, which a non-activity context can do only with a new-task flag.
	 */
	public static final void startActivity(Context dstContext) {
		dstContext.startActivity(new Intent(dstContext, QuickLoginActivity.class));
	}


    /**
     * 快速登录
     *
     * @param login   手机号码
     * @param smsCode 验证码
     */
    public void quickLogin(String login, String smsCode) {
		KLog.d("quickLogin");
		// istemporary 1 and the normal user type are fixed values; the push registration id and
		// the device info from BizLogin.appendDeviceInfo are added to every login request.
		Request request = HttpRequestManager.getInstance().createLoginRequest();
		List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("istemporary", 1));
		params.add(new NameValuePair("login", login)); // 手机ID
        params.add(new NameValuePair("userType", ValueConstant.USER_TYPE_NORMAL)); // 用户类型
		params.add(new NameValuePair("pushToken", PushUtil.getRegId(AppApplication.getApp())));// push
		params.add(new NameValuePair("smscode", smsCode)); //  验证码
		BizLogin.appendDeviceInfo(params);
        // The cancel sign lets a pending login be cancelled by sign; queue id 0 sends the reply to
        // the login branch of the listener.
        request.setCancelSign("quick_login");
        HttpRequestManager.addUserRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(0, request, responseListener);
	}


    /**
     * 验证验证码是否正确
     *
     * @param phone    手机号码
     * @param smsCode  验证码
     */
    public void checkSms(String phone, String smsCode) {
		KLog.d("checkSms");
		// Stores the phone and code in fields and then calls quickLogin, which is the only request
		// this method sends.
		this.loginPhone = phone;
		this.smsCode = smsCode;
		quickLogin(loginPhone, smsCode);
	}


    /**
     * 发送短信（获取验证码）
     *
     * @param phone  手机号码
     */
    public void sendSms(String phone) {
		KLog.d("sendSms");
        Request<BaseRespBean> request = HttpRequestManager.getInstance().createSendSmsRequest();
		List<NameValuePair> params = new ArrayList<>();
        // Sends the temporary-login action with the phone number; queue id 1 sends the reply to
        // the SMS branch of the listener.
        params.add(new NameValuePair("action", ValueConstant.ACTION_TEMPORARY_LOGIN));
		params.add(new NameValuePair("login", phone)); // 手机ID
		HttpRequestManager.addUserRequestParams(request, params);
		HttpRequestManager.getInstance().addToRequestQueue(1, request, responseListener);
	}

	/**
	 * Field initialisers run before the constructor body, but the listener reads mContext only
	 * when a reply arrives, and by then the constructor has set it.
	 */
	private OnResponseListener<BaseRespBean> responseListener = new OnResponseListener<BaseRespBean>() {
		@Override
		public void onStart(int what) {
			KLog.d(TAG, "start http request:" + what);
		}

		@Override
		public void onSucceed(int what, Response<BaseRespBean> response) {
			KLog.d(TAG, "http request succeed:" + what);
			BaseRespBean result = response.get();
            // A null body shows the generic unknown-error string and sends the failure code.
            if (result == null) {
				sendMessage(MSG_OPTION_FAILED);
				Toast.makeText(mContext, mContext.getResources().getString(R.string.http_unknown_error),
						Toast.LENGTH_SHORT).show();
                return;
            }
            // Any state other than 1000 is a failure; BizRegister.getErrorMsg picks the toast text
            // from the state and the server message.
            if (result.getState() != 1000) {
                KLog.d(TAG, "接口返回state：" + result.getState() + "|message：" + result.getMessage());
                sendMessage(MSG_OPTION_FAILED);
                Toast.makeText(mContext, BizRegister.getErrorMsg(result.getState(), result.getMessage()), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
			switch (what) {
			case 0:
				KLog.d("快速登录 success");
				Toast.makeText(mContext, "登录成功", Toast.LENGTH_LONG).show();
				// 保存用户信息
				UserBean bean = result.parseData(UserBean.class);
				// The user bean is saved before MSG_OPTION_SUCCESS is sent, so the handler can
				// read the logged-in user from UserData.
				UserData.getInstance().saveUserBean(bean);

				sendMessage(MSG_OPTION_SUCCESS);
				CollectBehaviorManager.getInstance().login();
				break;
			case 1:
				KLog.d("获取验证码 success");
				Toast.makeText(mContext, "验证码已发送到手机，请查收", Toast.LENGTH_LONG).show();
				break;
			}
		}

		@Override
		public void onFailed(int what, Response<BaseRespBean> response) {
			// Transport failures go to dealOnFail with the request id, and MSG_OPTION_FAILED is
			// then sent for both the login and SMS requests.
			HttpResponseHandler.dealOnFail(AppApplication.getApp().getApplicationContext(), what, response);
            sendMessage(MSG_OPTION_FAILED);
		}

		@Override
		public void onFinish(int what) {
			KLog.d(TAG, "finish http request:" + what);
		}
	};
	private String Tag = BizQuickLogin.class.getSimpleName();
}
