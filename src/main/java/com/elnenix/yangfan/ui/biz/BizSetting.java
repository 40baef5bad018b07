/*
 * Runs the settings screen's version check and turns its results into UI messages and toasts.
 * checkNewVersion sends the local version and package name; a success state goes to
 * CheckNewVersionManager, and any other state clears the cached version keys in SettingDao.
 * completeInterface then shows toasts only when checkedByManual is set. isChecking, set in onStart
 * and cleared in onFinish, stops a second request from being queued while one is in flight. A
 * receiver added by registerReceiver and removed by unregisterReceiver turns the exit-activity
 * broadcast into CLOSE_ABOUT_PAGE, which a cancelled forced upgrade also sends.
 */
package com.elnenix.yangfan.ui.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.http.BaseRespBean;
import com.galnefen.android.http.NameValuePair;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.version.CheckNewVersionManager;
import com.elnenix.yangfan.version.NewVersionDialogCallback;
import com.elnenix.yangfan.version.UpdateIfNewVersionCallback;

import java.util.ArrayList;
import java.util.List;

public class BizSetting extends BaseActivityBiz implements
		UpdateIfNewVersionCallback , NewVersionDialogCallback{
	
	public static final int CLOSE_ABOUT_PAGE = 1;
	
	/*校验更新*/
	public static final int SHOW_NEW_VERSION_DIALOG = 16;
	public static final int UPDATE_UI_BY_NEW_VERSION = 17;
	
	/*核验更新标识，区分用户主动点击，自动弹框核验*/
	private boolean checkedByManual = false;
	/*核验更新正在网络请求中*/
	private boolean isChecking = false;

	/**
	 * Nothing here resets the flag after a check. Once it is true, for example after
	 * doClickEventifNewVersion, later automatic checks also show toasts until it is set false
	 * again.
	 */
	public void setCheckedByManual(boolean checkedByManual) {
		this.checkedByManual = checkedByManual;
	}

	private MyBroadCastReceiver receiver;

	private class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action must match the string added to the filter in registerReceiver exactly, or
			// the message is never sent.
			if ("com.galnefen.intellipeony2.action.exit.activity".equals(intent.getAction())) {
				KLog.d("强制下载，空间不足，关闭页面");
				sendMessage(CLOSE_ABOUT_PAGE);
			}
		}

	}

	public BizSetting(BaseHandler uiHandler) {
		super(uiHandler);
	}
	public void registerReceiver(Context context) {
		receiver = new MyBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.galnefen.intellipeony2.action.exit.activity");
		context.registerReceiver(receiver, filter);
	}

	/**
	 * Clearing the field makes a repeated call a no-op; Android throws IllegalArgumentException
	 * when unregistering a receiver that is not registered.
	 */
	public void unregisterReceiver(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
	
	/**
	 * Both fields are replaced on every checkNewVersion call, including calls that find a check in
	 * flight and queue nothing.
	 */
	private Request<BaseRespBean> request;
	private OnResponseListener<BaseRespBean> listener;
	public void checkNewVersion(){
		final Context context = AppApplication.getApp().getApplicationContext();
		request = HttpRequestManager.getInstance().createUpgradeRequest();
		// 拼接参数
		String localVersion = AppApplication.appVersion;
		String packageName = context.getPackageName();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new NameValuePair("version", localVersion));
		paramList.add(new NameValuePair("appName", packageName));
		KLog.d("localVersion="+localVersion+"|appName="+packageName);
		HttpRequestManager.addRequestParams(request, paramList);

		listener = new OnResponseListener<BaseRespBean>() {
			@Override
			public void onStart(int what) {
				KLog.d("start http request:" + what);
				isChecking = true;
			}

			@Override
			public void onSucceed(int what, Response<BaseRespBean> response) {
				KLog.d("http request succeed:what=" + what + "\nresponse=" + response);
				BaseRespBean baseRespBean = response.get();
				// A null body returns without calling completeInterface, so even a manual check
				// shows no result toast.
				if(baseRespBean == null){
					return;
				}
				if(baseRespBean.isSuccess()){
					//1 服务端返回状态码正常，交由CheckNewVersionManager处理
					KLog.d("升级接口返回状态正常,保存配置参数");
					CheckNewVersionManager.onResponseSucc(baseRespBean, BizSetting.this, TAG);
				} else {
					//2 服务端返回状态码异常，不存在更新版本，清空之前保存的缓存
					KLog.d(BizRegister.getErrorMsg(baseRespBean.getState(), "服务端没有新版本"));
					KLog.d("清空本地缓存的版本信息");
					// Blanking these keys and setting the force flag to "0" removes any previously
					// cached upgrade. completeInterface(true, false) then shows the up-to-date
					// toast for a manual check.
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
					SettingDao.getDao().setKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
					completeInterface(true, false, TAG);
				}
			}

			@Override
			public void onFinish(int what) {
				KLog.d("finish http request:" + what);
				isChecking = false;
			}

			@Override
			public void onFailed(int what, Response<BaseRespBean> response) {
				response.getException();
				KLog.d("http request failed, "+HttpResponseHandler.getResponseLog(response));
				// Transport failure passes success=false, which shows the check-error toast only
				// for manual checks.
				completeInterface(false, false, TAG);
			}
		};
		// While a request is in flight, the checking toast is shown whether or not the check is
		// manual, and no new request is queued.
		if (isChecking) {
			KLog.d("正在检查中...");
			ToastUtil.showToast(context.getResources().getString(R.string.checking_version));
		} else {
			KLog.d("调用版本检查接口");
		    HttpRequestManager.getInstance().addToRequestQueue(0, request, listener);
		    // Automatic checks queue silently; only manual ones announce the start with a toast.
		    if (checkedByManual) {
                ToastUtil.showToast(context.getResources().getString(R.string.checking_version));
            }
		}
	}
	
	/**
	 * 检查新版本 
	 */
	@Override
	public void onActivityCreate() {
		// The check runs 500 ms after creation through postDelayed, not during onActivityCreate
		// itself.
		postDelayed( new Runnable() {
			@Override
			public void run() {
				KLog.d("进入设置界面，延时500ms,进行一次版本检查");
				checkNewVersion();
			}
		}, 500);
	}

	// 选择弹框　确定／取消 按钮
	@Override
	public void positiveButtonClickedListener(boolean isForceUpdate) {
		KLog.d("forceupdate:"+isForceUpdate);
	}
	
	@Override
	public void cancleButtonClickedListener(boolean isForceUpdate) {
		KLog.d("forceupdate:"+isForceUpdate);
		// A declined optional upgrade only logs. A declined forced upgrade sets the app-quit flag
		// and closes the page.
		if(!isForceUpdate){
			KLog.d("软件升级稍候再说");
		}else {
			KLog.d("软件升级强制退出");
			BizMainFragmentAct.isQuitApp = true;
			sendMessage(CLOSE_ABOUT_PAGE);
		}
	}

	@Override
	public void updateUIifNewVersion() {
		KLog.d("有新版本 刷新界面");
		sendMessage(UPDATE_UI_BY_NEW_VERSION);
	}

	@Override
	public void doClickEventifNewVersion() {
		KLog.d("BEGIN:::");
		// The flag is set before calling checkNewVersion so that its start toast and
		// completeInterface's result toasts appear.
		checkedByManual = true;
		checkNewVersion();
	}

	@Override
	public void autoShowDialogIfNewVersion(boolean forceupgrade, String text) {
		KLog.d("forceupdate:"+forceupgrade+"|text:"+text);
	}

	@Override
	public void completeInterface(boolean success, boolean forceupgrade, String TAG) {
		final Context context = AppApplication.getApp().getApplicationContext();
		// Automatic checks show nothing here. A successful manual check with forceupgrade true
		// also shows no toast, because only the non-forced case is handled.
		if (checkedByManual) {
			if (!success){
				ToastUtil.showToast(context.getResources().getString(R.string.checking_version_error));
				return;
			}
			if(success && !forceupgrade){
				ToastUtil.showToast(context.getResources().getString(R.string.current_version_new));
			}
		}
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

}
