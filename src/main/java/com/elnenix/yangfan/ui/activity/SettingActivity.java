/*
 * Settings screen that loads and saves user preferences, shows and clears the cache, and opens
 * help pages, version checks and customer-service calls. Switches read "1"/"0" strings from
 * SettingDao on startup, and each toggle writes the new string back through onCheckedChanged.
 * Cache-size and wipe callbacks from WipeCacheManger, and version events from BizSetting, are all
 * posted to mHandler and applied in handleActMessage. onCreate registers the cache listener and
 * the BizSetting receiver, and onDestroy removes both. A long press on the title switches a stored
 * mode flag between normal and test.
 */
package com.elnenix.yangfan.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.components.SwitchButton;
import com.galnefen.android.helper.FontSizeHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.WipeCacheManger;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.ChangeFontSizeDialog;
import com.elnenix.yangfan.component.SkinSupportTitleBar;
import com.elnenix.yangfan.db.UserDBHelper;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.HtmlPageHelper;
import com.elnenix.yangfan.tpush.PushUtil;
import com.elnenix.yangfan.ui.biz.BizSetting;
import com.elnenix.yangfan.version.NewVersionDialog;
import com.elnenix.yangfan.zjupload.task.UploadLogFileTask;

public class SettingActivity extends BaseActivity implements View.OnClickListener, WipeCacheManger.CacheListener,SwitchButton.OnCheckedChangeListener{

	/**
	 * Values stored under the "mode_flag" preference: 0 means normal mode and 1 means test mode,
	 * which adds "(测试)" to the title.
	 */
	public static int defaultModFlag = 0;   //开关  调测模式，正式模式
	public static int testModeFlag = 1;
	
	/**
	 * Consecutive message codes 1000, 1001 and 1002 for cache events; handleActMessage switches on
	 * them together with BizSetting's codes, so they must not collide with those.
	 */
	private final static int CACULATE_SIZE = 1000;
	private final static int WIPE_BEGIN = CACULATE_SIZE + 1;
	private final static int WIPE_END = WIPE_BEGIN + 1;
	private final static String CALCULATE_SIZE_VALUE = "calculate.size.value";
	/**
	 * Used both as the formatting fallback for an empty cache and as the marker that doClearCache
	 * compares against, so both uses must keep the same text.
	 */
	private final static String ZERO = "0 K";

	private SkinSupportTitleBar titleBar;

	private TextView showCacheSize; //缓存大小
	private ProgressBar clearBar;  //清除缓存，水平进度条

    private TextView showFontSize;
	
	private View userFeedback; //用户反馈
	private View declarView; //免责声明
	private View versionView; //当前版本
	
	private View aboutYF; //关于
	private TextView versionTxt; //版本文本
	
	private TextView phoneNum; //客服电话

	private SwitchButton pushBtn;
	private SwitchButton allNoWifiPlayBtn;
	private SwitchButton allNoWifiUploadBtn;
	private SwitchButton allNoWifiLiveBtn;
	private SwitchButton allRecordLiveLocalBtn;
	
	private String customNum = "01000000000";
	/**
	 * Public static flag checked in onResume: once set to true, the screen closes itself the next
	 * time it resumes.
	 */
	public static boolean isFinish = false;
	private TextView enterprise;
	private BizSetting mBiz;
	private TextView icNew; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.d("BEGIN::");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_set_layout);
		initTitleBar();
		// Widgets are built before the cache listener and BizSetting are attached, because their
		// messages end up writing to showCacheSize, clearBar and icNew.
		initSwitchBtn();
		initWidget();//初始化一些控件
		
		WipeCacheManger.getInstance().addCacheListener(this);
		
		mBiz = new BizSetting(mHandler);
		mBiz.onActivityCreate();
		mBiz.registerReceiver(this);
		KLog.d("END:::");
	}
	
	private void initTitleBar() {
		titleBar = getSkinTitleBar();
		titleBar.enableBack();
		// With no stored value, the default 0 keeps the normal title.
		int currentModFlag = (Integer)SPUtil.get(this, "mode_flag", defaultModFlag);
		if (currentModFlag == defaultModFlag) {
			titleBar.setTitle(this.getResources().getString(R.string.set_title));
		} else {
			titleBar.setTitle(this.getResources().getString(R.string.set_title)+"(测试)");
		}
		titleBar.enableLongCenterBtn(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Re-reads the stored flag on each long press rather than caching it, so every
				// press flips whatever is currently saved: 0 becomes 1 and 1 becomes 0.
				int flag = (Integer)SPUtil.get(SettingActivity.this, "mode_flag", defaultModFlag);
				if (flag == defaultModFlag) {
					titleBar.setTitle(SettingActivity.this.getResources().getString(R.string.set_title)+"(测试)");
					SPUtil.put(SettingActivity.this, "mode_flag", testModeFlag);
				} else {
					titleBar.setTitle(SettingActivity.this.getResources().getString(R.string.set_title));
					SPUtil.put(SettingActivity.this, "mode_flag", defaultModFlag);
				}

				// Returning false leaves the long press unconsumed, so other handling of the same
				// touch can still run.
				return false;
			}
		});
		setImmersionTitle(getSkinTitleBar().getTitle());
	}

	private void initSwitchBtn(){
		KLog.d("BEGIN:::");
		//推送通知
		pushBtn = (SwitchButton) findViewById(R.id.push_btn);
		// The listener is attached before setChecked; if SwitchButton reports programmatic
		// changes, onCheckedChanged writes the loaded value straight back.
		pushBtn.setOnCheckedChangeListener(this);
		// Push defaults to on ("1") when nothing is stored; the other switches below default to
		// off ("0").
		String pushStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH,"1");
		KLog.d("推送通知：pushStatus="+pushStatus);
		pushBtn.setChecked("1".equals(pushStatus));
		
		//允许非wifi网络播放
		allNoWifiPlayBtn = (SwitchButton) findViewById(R.id.all_no_wifi_play_btn);
		allNoWifiPlayBtn.setOnCheckedChangeListener(this);
		String allNoWifiPlayStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
		KLog.d("允许非wifi网络播放:allNoWifiPlayStatus="+allNoWifiPlayStatus);
		allNoWifiPlayBtn.setChecked("1".equals(allNoWifiPlayStatus));
		
		//允许非wifi网络上传
		allNoWifiUploadBtn = (SwitchButton) findViewById(R.id.all_no_wifi_upload_btn);
		allNoWifiUploadBtn.setOnCheckedChangeListener(this);
		String allNoWifiUploadStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, "0");
		KLog.d("允许非wifi网络上传:allNoWifiUploadStatus="+allNoWifiUploadStatus);
		allNoWifiUploadBtn.setChecked("1".equals(allNoWifiUploadStatus));
		
		//允许非wifi网络直播
		allNoWifiLiveBtn = (SwitchButton) findViewById(R.id.all_no_wifi_live_btn);
		allNoWifiLiveBtn.setOnCheckedChangeListener(this);
		String allNoWifiLiveStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE, "0");
		KLog.d("允许非wifi网络直播:allNoWifiLiveStatus="+allNoWifiLiveStatus);
		allNoWifiLiveBtn.setChecked("1".equals(allNoWifiLiveStatus));

		//允许直播保存至本地
		allRecordLiveLocalBtn = (SwitchButton )findViewById(R.id.all_record_live_local_btn);
		allRecordLiveLocalBtn.setOnCheckedChangeListener(this);
		String allRecordLiveLocalStatus = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, "0");
		KLog.d("允许直播保存至本地:allRecordLiveLocalStatus="+allRecordLiveLocalStatus);
		allRecordLiveLocalBtn.setChecked("1".equals(allRecordLiveLocalStatus));
	}
	
	/**
	 * <p>初始化控件和事件</p>
	 */
	private void initWidget(){
		KLog.d("BEGIN:::");
		findViewById(R.id.clear_cache).setOnClickListener(this);//清除缓存

		showCacheSize = (TextView) findViewById(R.id.show_cache_size);
		clearBar = (ProgressBar) findViewById(R.id.clear_bar);
		
		findViewById(R.id.font_size).setOnClickListener(this); //字体大小

        showFontSize = (TextView) findViewById(R.id.show_font_size);
        showFontSize.setText(FontSizeHelper.getFontSizeString(this));

		userFeedback = findViewById(R.id.user_feedback); //用户反馈
		userFeedback.setOnClickListener(this);
		
		declarView = findViewById(R.id.declaration); //免责声明
		declarView.setOnClickListener(this);
		
		versionView = findViewById(R.id.version_view); //当前版本
		versionView.setOnClickListener(this);

		//检测到新版本时，显示小红点
		icNew = (TextView)findViewById(R.id.ic_new);
		
		aboutYF = findViewById(R.id.about_yf); //关于海豚世界
		aboutYF.setOnClickListener(this);
		
		findViewById(R.id.contact).setOnClickListener(this);//电话客服
		// The customer-service row is hidden when no phone number is stored, so the contact click
		// only happens when a number exists.
		findViewById(R.id.call_phone_rl).setVisibility(TextUtils.isEmpty(getSerVicePhone()) ? View.GONE : View.VISIBLE);
		phoneNum = (TextView) findViewById(R.id.phone_num); //显示客服电话
		phoneNum.setText(getSerVicePhone());


		versionTxt = (TextView) findViewById(R.id.version); //当前版本号显示
		versionTxt.setText("v" + AppApplication.appVersion);
		enterprise = (TextView) findViewById(R.id.enterprise);
		enterprise.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				KLog.d("长按弹出秘籍");
				// Hidden long press on the enterprise label copies the user database out, then
				// packages and uploads log files on a background task.
				UserDBHelper.copyDBFormRomToSDCard();
				showToast("开始打包上传日志文件");
				BackgroudTaskManager.getInstance().execute(new UploadLogFileTask());
				return true;
			}
		});
	}
	
	private String getSerVicePhone() {
		return SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVICE_PHONE, "");
	}
	
	@Override
	protected void handleActMessage(Message msg) {
		KLog.d();
		switch (msg.what) {
		case CACULATE_SIZE:
		    // The formatted size arrives in the message bundle under CALCULATE_SIZE_VALUE, as
		    // packed by onCalculateArrived.
		    showCacheSize.setText(msg.getData().getString(CALCULATE_SIZE_VALUE));
		    break;
		case WIPE_BEGIN:
		    // During a wipe, the size text is swapped for the progress bar; WIPE_END swaps them
		    // back.
		    showCacheSize.setVisibility(View.GONE);
		    clearBar.setVisibility(View.VISIBLE);
		    break;
		case WIPE_END:
		    showCacheSize.setVisibility(View.VISIBLE);
		    clearBar.setVisibility(View.GONE);
		    ToastUtil.showToast("清除缓存成功");
		    // Shows ZERO right away so that a second tap on clear cache hits the "no cache" branch
		    // in doClearCache.
		    showCacheSize.setText(ZERO);
			WipeCacheManger.getInstance().getCacheSize();
		    break;
		case BizSetting.UPDATE_UI_BY_NEW_VERSION: //显示新版本小红点
			icNew.setVisibility(View.VISIBLE);
			break;
		case BizSetting.SHOW_NEW_VERSION_DIALOG: //显示新版本对话框
			SettingDao settingDao = SettingDao.getDao();
			String forceUpdaVal = settingDao.getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
			KLog.d("forceUpdate="+forceUpdaVal);
			// Only the stored string "1" forces the update; a missing value defaults to "0", so
			// the update is optional.
			boolean force_update = "1".equals(forceUpdaVal)?true:false;
			String versionContent = settingDao.getKeyValue(ConfigType.KEY_VERSION_CONTENT,"");
			new NewVersionDialog(this, force_update, versionContent , mBiz).showDialog();
			break;
		case BizSetting.CLOSE_ABOUT_PAGE: //关闭页面
		    finish();
		    break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_cache: //清除缓存
			KLog.d("点击 清理缓存");
			clearCache();
			break;
		case R.id.font_size: //字体大小
			KLog.d("点击 字体大小");
			new ChangeFontSizeDialog(this, new ChangeFontSizeDialog.ChangesizeInterface() {
				@Override
				public void smallEvent() {
					// Indices 0, 1 and 2 pick small, middle and large; the label is refreshed only
					// when changeFontSize returns true. larggerEvent has no action.
					if (FontSizeHelper.changeFontSize(SettingActivity.this, 0)) {
						showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
					}
				}

				@Override
				public void middleEvent() {
					if (FontSizeHelper.changeFontSize(SettingActivity.this, 1)) {
						showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
					}
				}

				@Override
				public void largeEvent() {
					if (FontSizeHelper.changeFontSize(SettingActivity.this, 2)) {
						showFontSize.setText(FontSizeHelper.getFontSizeString(SettingActivity.this));
					}
				}

				@Override
				public void larggerEvent() {

				}
			}).show();
			break;
		case R.id.user_feedback: //用户反馈
			KLog.d("点击 用户反馈");
			GotoActivityHelper.gotoFeedbackActivity(this);
			break;
		case R.id.declaration: //免责声明
			KLog.d("点击 免责声明");
			// Appending the current time in milliseconds as "?t=" makes every opening a distinct
			// URL, so the web view fetches the page again instead of reusing a cached copy.
			GotoActivityHelper.gotoStaticWebAcitivity(this,
					HtmlPageHelper.getDeclarePageUrl() + "?t=" + System.currentTimeMillis(),
					getString(R.string.set_declaration));
			break;
		case R.id.version_view: //当前版本
			KLog.d("点击  当前版本");
			checkVersion();
			break;
		case R.id.about_yf: //关于
			KLog.d("点击 关于海豚世界");
			GotoActivityHelper.gotoStaticWebAcitivity(this,
					HtmlPageHelper.getAboutPageUrl() + "?t=" + System.currentTimeMillis(),
					getString(R.string.set_about_yf));
			break;
		case R.id.contact: //联系客服
			KLog.d("点击 立即拨打");
			String servicePhone = getSerVicePhone();
			if (!TextUtils.isEmpty(servicePhone)) {
				playPhone(servicePhone);
			}
			break;
		default:
			break;
		}
	}
	
	private void playPhone(final String servicePhone) {
		PermissionManager.requestPermission(SettingActivity.this, new PermissionManager.PermissionCallBack() {
			@Override
			public void onPositive() {
				KLog.i("requestPermission onPositive");
				// ACTION_CALL dials straight away instead of opening the dialer, which is why
				// CALL_PHONE is requested first.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+servicePhone));
				KLog.d("拨打客服:" + servicePhone);
				startActivity(intent);
			}

			@Override
			public void onNegative() {
				KLog.i("requestPermission onNegative");
				Toast.makeText(SettingActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
			}
		}, Manifest.permission.CALL_PHONE);
	}
	
	private void checkVersion() {
		// A visible red dot means a new version is already known, so its dialog is shown directly;
		// otherwise BizSetting is asked to check.
		if (icNew.getVisibility() == View.VISIBLE) {
			mHandler.sendEmptyMessage(BizSetting.SHOW_NEW_VERSION_DIALOG);
		} else {
			mBiz.doClickEventifNewVersion();
		}
	}
	
	/** 清除缓存 */
	private void clearCache() {
		KLog.d("点击“清除缓存”一栏");
		// Clearing is only offered after WRITE_EXTERNAL_STORAGE is granted; a refusal shows a
		// toast and clears nothing.
		PermissionManager.requestPermission(SettingActivity.this, new PermissionManager.PermissionCallBack() {
			@Override
			public void onPositive() {
				KLog.d("requestPermission onPositive");
				doClearCache();
			}

			@Override
			public void onNegative() {
				KLog.i("requestPermission onNegative");
				Toast.makeText(SettingActivity.this, getString(R.string.string_request_permission_failed), Toast.LENGTH_SHORT).show();
			}
		}, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	private void doClearCache() {
		// Relies on the displayed text: a cache that formats to "0 K" gives a toast instead of the
		// confirmation dialog.
		if (showCacheSize.getText().toString().equals(ZERO)) {
			ToastUtil.showToast("您没有缓存");
		} else {
			wipeCacheDialog();
		}
	}
	
	/** 确认是否清除缓存 */
	private void wipeCacheDialog() {
		KLog.d("显示清除缓存对话框");
		CommonDialog commonDialog = new CommonDialog(this);
		commonDialog.setTitle(R.string.commomdialog_title);
		commonDialog.setMessage(this.getResources().getString(R.string.set_sure_clear_cache));
		commonDialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
			@Override
			public void onBtnClicked() {
				// The application context is passed so the wipe does not hold on to this activity;
				// progress comes back through onWipeBegin and onWipeEnd.
				WipeCacheManger.getInstance().wipeCache(getApplicationContext()); //清除缓存
			}
		}, this.getResources().getString(R.string.confirm_message));
		commonDialog.setCancleButton(null, this.getResources().getString(R.string.cancel_message));
		commonDialog.showDialog();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The cache size is recomputed each time the screen becomes visible, so the shown size
		// reflects changes made elsewhere.
		showCacheSize.setText(WipeCacheManger.FormatFileSize(WipeCacheManger.getInstance().getCacheSize(), ZERO));//显示缓存大小
		if (isFinish) {
		    finish();
		}
	}

	@Override
	public void onCalculateArrived(long size) {
		String caculate_size = WipeCacheManger.FormatFileSize(size, ZERO);
		KLog.d(caculate_size);
		
		// The result is not written to the TextView here; it is posted to mHandler and applied in
		// handleActMessage.
		Message msg = new Message();
		msg.what = CACULATE_SIZE;
		Bundle b = new Bundle();
		b.putString(CALCULATE_SIZE_VALUE, caculate_size);
		msg.setData(b);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onWipeBegin() {
		KLog.d("");
		mHandler.sendEmptyMessage(WIPE_BEGIN);
	}

	@Override
	public void onWipeEnd() {
		KLog.d("");
		// The 3000 ms delay keeps the progress bar on screen for three seconds after the wipe
		// ends, before the size resets to ZERO.
		mHandler.sendEmptyMessageDelayed(WIPE_END, 3000);
	}

	@Override
	public void onCheckedChanged(SwitchButton view, boolean isChecked) {
		switch (view.getId()) {
		case R.id.push_btn: //推送通知
			KLog.d("点击 推送通知 开关:isChecked="+isChecked);
			// Each switch stores "1" for checked and "0" for unchecked, the same encoding
			// initSwitchBtn reads.
			SettingDao.getDao().setKeyValue(ConfigType.KEY_PUSH_SWITCH, isChecked?"1":"0");
			if (isChecked) {
				PushUtil.resumePush(AppApplication.getApp());
			} else {
				PushUtil.stopPush(AppApplication.getApp());
				// Turning push off also resets the saved-tags flag to false.
				SPUtil.put(AppApplication.getApp(), "tpush.alltag.saved", false);
			}
			break;
		case R.id.all_no_wifi_play_btn: //非wifi网络播放
			KLog.d("点击 允许非WiFi网络播放 开关:isChecked="+isChecked);
			SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, isChecked?"1":"0");
			break;
		case R.id.all_no_wifi_upload_btn: //非wifi网络上传
			KLog.d("点击 允许非WiFi网络上传 开关:isChecked="+isChecked);
			SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_UPLOAD, isChecked?"1":"0");
			break;
		case R.id.all_no_wifi_live_btn: //非wifi网络直播
			KLog.d("点击 允许非WiFi网络直播 开关:isChecked="+isChecked);
			SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_LIVE, isChecked?"1":"0");
			break;
		case R.id.all_record_live_local_btn: //允许直播保存本地
			KLog.d("点击 允许直播保存至本地 开关:isChecked="+isChecked);
			SettingDao.getDao().setKeyValue(ConfigType.KEY_ALLOWED_RECORD_LIVE_LOCAL, isChecked?"1":"0");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		KLog.d("BEGIN:");
		// Undoes the registrations from onCreate so neither the receiver nor WipeCacheManger keeps
		// a reference to this destroyed activity.
		mBiz.unregisterReceiver(this);
		WipeCacheManger.getInstance().removeCacheListener(this);
	}

	@Override
	protected boolean isTitleAchieveBar() {
		return true;
	}
}
