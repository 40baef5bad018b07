/*
 * Runs the launch screen: on first start it asks for privacy consent, then initialises app
 * services, waits with a percentage readout until section data and a pass token are stored, and
 * shows a cached boot ad before opening the main screen. After consent, every stage is driven
 * through one Handler: each stage posts a message constant that MyHandler sends back to an
 * activity method, so layout changes, ad display and the countdown happen in a fixed order on the
 * main thread. The ad is picked on a background task from JSON kept in shared preferences, and
 * only ads whose image or video file is already on disk are shown. skipToMain is the single exit
 * and runs at most once, whether it is reached by the skip button, an ad tap, a playback error, a
 * failed ad lookup or the end of the countdown.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.base.GalnefenNoCompatActivity;
import com.galnefen.android.helper.DeviceRootHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.InstantTaskManager;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.android.util.SPUtil;
import com.galnefen.android.util.ToastUtil;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.PrivacyDialog;
import com.elnenix.yangfan.db.dao.CategoryDao;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.download.NoHttpDownLoadManager;
import com.elnenix.yangfan.helper.AppDirectoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.InnerLinkHelper;
import com.elnenix.yangfan.helper.ReportAdHelper;
import com.elnenix.yangfan.http.bean.BootAdsBean;
import com.elnenix.yangfan.http.bean.BootAdsContentBean;
import com.elnenix.yangfan.http.bean.BootAdsList;
import com.elnenix.yangfan.http.bean.XQInforBean;
import com.elnenix.yangfan.service.InitializeService;
import com.elnenix.yangfan.service.YangFanAppManager;
import com.elnenix.yangfan.userbehavior.BehaviorConstant;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 欢迎闪屏页面
 */
public class WelcomeActivity extends GalnefenNoCompatActivity {
	/** 跳转到下个界面 */
	public static final int MSG_SKIP_TO_NEXT_PAGE = 20;
	/** 展示加载中进度 */
	public static final int MSG_LOADING_PROGRESS = 21;
	/** 跳转到闪屏广告页 */
	public static final int MSG_SHOW_BOOT_ADS_PIC = 22;
	/** 展示图片广告 */
	public static final int MSG_SHOW_ADS_PICS = 23;
	/** 展示视频广告 */
	public static final int MSG_SHOW_ADS_VOD = 24;
	/** 切换轮播广告 */
	public static final int MSG_SWITCH_ADS_PIC = 25;
	/** 是否需要显示引导页 */
	private static final boolean verNeedShowGuide = false;
	/** 启动视频广告 */
	private VideoView videoView;
	/** 启动引导图片 */
	private ImageView bootImage;
	/** 倒计时秒数 */
	private int time;
	/** 倒计时实例 */
	private Runnable countDownRunnable;
	/** 当前广告数据对象 */
	private BootAdsBean curAdsBean;
	/**
	 * Set only when initData inflates the loading layout; showLoadingMsg writes the percentage
	 * into it.
	 */
	private TextView loadingProgressTv = null;
	/**
	 * Assigned in showBootAdsPic. startSkipTimer shows or hides it according to the ad's skip
	 * flag, and countDown writes the remaining seconds into it.
	 */
	private TextView skipBtn;
	/** 图片广告数据集合 */
	private List<BootAdsContentBean> adsPicsContentList = new ArrayList<BootAdsContentBean>();
	/** 视频广告数据对象 */
	private BootAdsContentBean adsVodContent = null;
	/** 当前展示图片广告的下标 */
	private int curAdsPicIndex = -1;
	/** 视频广告暂停时的播放位置 */
	private int videoPosition = -1;
	/** 是否停止倒计时 */
	private boolean stopCountDown = false;
	/** 上报id列表 */
	private List<String> reportIdList = new ArrayList<String>();

	/**
	 * The handler holds the activity only through a weak reference, so delayed messages still in
	 * the queue do not keep a closed activity alive. Every stage change is posted through it.
	 */
	private Handler mHandler = new MyHandler(this);

	/**
	 * Set when the launch is handed to an already initialised main screen. The lifecycle callbacks
	 * then return early, and neither initData nor the ad flow is started.
	 */
	private boolean flashOut = false;
	/** 是否已经执行过onResume，用于判断是否从后台返回 */
	boolean hasResumed = false;
	/**
	 * Milliseconds of loading shown so far. It grows by 600 on each tick and is capped at 3000
	 * when displayed.
	 */
	private int loadingTime = 0;

	boolean hasFirstBootPic = false;
	/**
	 * Read and set inside the synchronized skipToMain so that the main screen is opened only once.
	 */
	boolean hasSkipped = false;

	/**
	 * Consent is stored under show_privacy_policy_flag. Once it is true, later launches skip the
	 * dialog and go straight to initApp.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		KLog.i("BEGIN::");
		super.onCreate(savedInstanceState);
		boolean showPrivacyPolicy = (Boolean) SPUtil.get(AppApplication.getApp(), "show_privacy_policy_flag", false);
		if (showPrivacyPolicy) {
			initApp();
		} else {
			showPrivacyDialog();
		}
		KLog.i("END::");
	}

	/**
	 * Agreeing records the grant and continues start-up. Cancelling closes the screen without
	 * initialising anything.
	 */
	private void showPrivacyDialog() {
		PrivacyDialog dialog = new PrivacyDialog(this);
		//设置按钮事件监听
		dialog.setPositiveButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				privacyClick(true);
				dialog.dismiss();
			}
		});
		dialog.setCancleButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});
		dialog.showDialog();
	}

	/**
	 * The grant is submitted to the SDK asynchronously and only logged. The flag is saved and init
	 * starts right away without waiting for the callback, so a failed submission does not block
	 * start-up.
	 */
	private void privacyClick(boolean grantResult) {
		MobSDK.setAllowDialog(true);
		MobSDK.submitPolicyGrantResult(grantResult, new OperationCallback<Void>() {
			@Override
			public void onComplete(Void data) {
				KLog.d("隐私协议授权结果提交：成功");
			}

			@Override
			public void onFailure(Throwable t) {
				KLog.d("隐私协议授权结果提交：失败");
			}
		});
		SPUtil.put(AppApplication.getApp(), "show_privacy_policy_flag", true);
		initApp();
	}

	/**
	 * Posting defers the heavy initialisation until after onCreate returns, so it runs on a later
	 * pass of the main loop.
	 */
	private void initApp() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				doInitApp();
			}
		});
	}

	/**
	 * Order matters here: directories must exist before the logger is pointed at the appLog
	 * folder. checkOpenType may set flashOut and finish, and in that case no layout or ad flow is
	 * started.
	 */
	private void doInitApp() {
		DeviceRootHelper.getInstance().init(this);
		AppDirectoryHelper.init(this);
		KLog.init(true, this, AppDirectoryHelper.getDir("appLog"));
		InitializeService.initApp(AppApplication.getApp());
		// 请求系统数据（分区/配置）
		initSystemData();
		checkOpenType();
		if (!flashOut) {
			// 初始化数据
			initData();
		}
	}

	private void initSystemData() {
		YangFanAppManager.startCommend(2);
		YangFanAppManager.startCommend(1);
	}

	/**
	 * If the launch intent carries an inner link and the main screen is already initialised, the
	 * link is opened at once and this screen closes. Otherwise the link is queued for later
	 * handling. A plain ACTION_MAIN start while the main screen is initialised also just closes
	 * this screen instead of showing the splash again.
	 */
	private void checkOpenType() {
		XQInforBean xqInforBeans = InnerLinkHelper.getOfflineXQInforBean(getIntent());
		KLog.d("XQInforBean : " + xqInforBeans);
		if (xqInforBeans != null) {
			if (AppApplication.MAIN_ACTIVITY_INIT_FLAG) {
				InnerLinkHelper.dealInnerLink(WelcomeActivity.this, xqInforBeans);
				flashOut = true;
				finish();
			} else {
				InnerLinkHelper.addDelayXGInforList(xqInforBeans);
			}
		} else {
			if (getIntent() != null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
				if (AppApplication.MAIN_ACTIVITY_INIT_FLAG) {
					flashOut = true;
					finish();
				}
			}
		}
	}

	/**
	 * Saves the video position before pausing so that onResume can continue from the same point.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (flashOut) {
			return;
		}
		if (null != videoView) {
			videoPosition = videoView.getCurrentPosition();
			videoView.pause();
			KLog.i("videoPosition=" + videoPosition);
		}
	}

	/**
	 * The first onResume comes right after onCreate and must not seek. Only later calls, after a
	 * return from the background, restore the saved position.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (flashOut) {
			return;
		}
		//从后台返回时恢复视频广告播放
		if (!hasResumed) {
			hasResumed = true;
		} else {
			// A videoPosition of -1 means no position has been saved yet, so nothing is restored.
			if (null != videoView && videoPosition >= 0) {
				KLog.i("videoPosition=" + videoPosition);
				videoView.seekTo(videoPosition);
				videoView.start();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (flashOut) {
			return;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// With data already stored, the loading layout is skipped and the ad screen is requested
		// after 200 ms. Otherwise the loading layout is shown and polled every 600 ms.
		if (hasInitData()) {
			KLog.d("已有栏目数据，跳转到下个界面");
			//已有栏目数据，通知跳转到下个界面
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_BOOT_ADS_PIC, 200);
		} else {
			KLog.d("无栏目数据，3秒加载栏目数据，且显示加载进度");
			// 加载布局
			setContentView(R.layout.welcome_activity_layout);
			loadingProgressTv = (TextView) findViewById(R.id.loading_progress_tv);
			// Shows 0% before the first tick arrives.
			showLoadingMsg(loadingTime);
			// 不在一瞬间跳转，给点网络时间
			mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 600);
		}
	}

	/**
	 * 判断是否有数据：有栏目数据 + 有passToken
	 * @return
	 */
	private boolean hasInitData() {
		// Both conditions must hold: stored section data and a non-empty pass token setting. If
		// either is missing, the loading loop keeps running.
		return CategoryDao.getDao().hasSectionData()
				&& !TextUtils.isEmpty(SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN,""));
	}

	/**
	 * 展示加载进度
	 */
	public void showLoadingProgress() {
		// Each tick adds 600 ms. Without data the readout reaches 100% after five ticks (3000 ms),
		// but polling continues until data arrives or onDestroy removes the messages.
		showLoadingMsg(loadingTime += 600);
		//还未加载到数据，继续等待
		if (!hasInitData()) {
			KLog.i("未加载到数据，继续等待加载");
			mHandler.sendEmptyMessageDelayed(MSG_LOADING_PROGRESS, 600);
		} else {
			KLog.i("已有数据，直接100%进度，并跳转到下个界面");
			// Jumps to 3000 so the readout shows 100% before leaving, even if fewer ticks have
			// passed.
			loadingTime = 3000;
			showLoadingMsg(loadingTime);
			// 进入开机广告界面
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_BOOT_ADS_PIC, 200);
		}
	}

	/**
	 * Example: 1800 ms gives 1800*100/3000 = 60%. Any value of 3000 or more shows 100%.
	 */
	private void showLoadingMsg(int loading) {
		KLog.i("loadingTime:" + loading);
		int loadingMills = loading;
		if(loading > 3000) loadingMills = 3000;
		loadingProgressTv.setText("正在加载数据..." + (loadingMills >= 3000 ? 100 : (loadingMills * 100 / 3000)) + "%");
	}

	/**
	 * 显示开机广告页面
	 */
	public void showBootAdsPic() {
		// Replaces whichever layout was shown before. The background image starts disabled so that
		// taps do nothing until a picture ad is displayed.
		setContentView(R.layout.ads_activity_layout);
		bootImage = (ImageView) findViewById(R.id.iv_background);
		// 重置点击恢复默认即可
		bootImage.setEnabled(false);
		// The larger skip area forwards a tap to the button only while the button is visible, so
		// ads that cannot be skipped cannot be skipped through this area either. skipBtn is
		// assigned below, before any click can reach this listener.
		findViewById(R.id.skip_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(skipBtn.getVisibility() == View.VISIBLE){
					skipBtn.performClick();
				}
			}
		});
		skipBtn = (TextView) findViewById(R.id.skip_btn);
		skipBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.d("点击 跳过 按钮");
				//如果点击结束，则不倒计时
				cancelCountDown();

				//跳转到MainActivity
				skipToMain(null);
			}
		});
		initAdsData();
	}

	/**
	 * 初始化广告信息
	 */
	private void initAdsData() {
		// Parsing and file checks run on a background task. Results reach the UI only through
		// handler messages, which are handled on the main thread where the handler was created.
		InstantTaskManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				//判断是否展示启动广告：判断展示的范围是否在缓存的对应启动广告的区域
				String adsData = (String) SPUtil.get(WelcomeActivity.this, "boot_ads_data", "");
				KLog.d("开始解析启动广告数据：" + adsData);
				if (!TextUtils.isEmpty(adsData)) {
					try {
						BootAdsList bootAdsEntity = JSON.parseObject(adsData, BootAdsList.class);

						List<BootAdsBean> bootAdsArray = bootAdsEntity != null ? bootAdsEntity.getRows() : null;
						if (bootAdsArray != null && bootAdsArray.size() > 0) {
							BootAdsBean defaultBootAds = null;
							// Dates and times are compared as strings: the first 8 characters give
							// the day and the next 4 give hours and minutes. String order matches
							// time order only if the stored values use the same fixed-width
							// digits.
							String currentTimeString = DateUtil.getCurrentTimeSpecifyFormat("yyyyMMddHHmmss");
							//当前日期
							String dateString = currentTimeString.substring(0, 8);
							//当前时间
							String timeString = currentTimeString.substring(8, 12);
							// The outer loop does not stop at a match. A later eligible ad
							// overwrites curAdsBean, so the last matching non-default ad in the
							// list wins. The default ad (isDefault 1) is only kept as the
							// fallback.
							for (int i = 0; i < bootAdsArray.size(); i++) {
								BootAdsBean bootAds = bootAdsArray.get(i);

								//是否默认：1代表是默认
								int isDefault = bootAds.getIsDefault();
								if (isDefault == 1) {
									defaultBootAds = bootAds;
									continue;
								}

								//为空不展示
								if (TextUtils.isEmpty(bootAds.getStartDate()) || TextUtils.isEmpty(bootAds.getStopDate()) || TextUtils.isEmpty(bootAds.getEffectiveTime())) {
									continue;
								}

								//不在范围内不展示
								if (dateString.compareTo(bootAds.getStartDate()) < 0 || dateString.compareTo(bootAds.getStopDate()) > 0) {
									continue;
								}
								try {
									// effectiveTime holds a JSON array of objects with start and
									// stop. The ad matches if the current time string lies inside
									// any one window, bounds included. A malformed array only
									// drops this ad.
									JSONArray effectTimes = new JSONArray(bootAds.getEffectiveTime());
									if (effectTimes.length() > 0) {
										for (int j = 0; j < effectTimes.length(); j++) {
											JSONObject effectTime = effectTimes.optJSONObject(j);
											String startTime = effectTime.optString("start");
											String stopTime = effectTime.optString("stop");
											if (timeString.compareTo(startTime) < 0 || timeString.compareTo(stopTime) > 0) {
												continue;
											}
											curAdsBean = bootAds;
											break;
										}
									}
								} catch (org.json.JSONException e) {
									KLog.e(e);
								}
							}
							// If the chosen ad has no usable file on disk, the default ad is tried
							// next. If that also fails, the user is sent on to the main screen.
							boolean showAds = showAdsBean();
							if (!showAds) {
								curAdsBean = defaultBootAds;
								showAds = showAdsBean();
							}
							if (!showAds) {
								KLog.d("未成功显示广告，跳转到下一页");
								mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
							}
						} else {
							KLog.d("暂无启动广告数据，跳转到下个界面");
							mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
						}

					} catch (Exception e){
						KLog.e("加载启动广告数据失败，跳转到下个界面：" + e.getMessage());
						mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
					}

				} else {
					KLog.d("暂无启动广告数据，跳转到下个界面");
					mHandler.sendEmptyMessage(MSG_SKIP_TO_NEXT_PAGE);
				}
			}
		});
	}

	/**
	 * 跳转广告选择图片还是视频
	 * @return 是否成功展示广告
	 */
	private boolean showAdsBean() {
		// Returns false without posting anything when nothing is usable, which lets the caller
		// fall back. Type 1 collects every image row whose downloaded file exists. Type 2 uses
		// only the first row as the video. Any other type is not shown.
		if (curAdsBean == null) {
			return false;
		}
		if (curAdsBean.getType() == 1) {
			//图片资源
			List<BootAdsContentBean> contentRows = curAdsBean.getContentRows();
			if (contentRows != null && contentRows.size() > 0) {
				for (BootAdsContentBean bootAdsContent : contentRows) {
					String dispPicUrl = bootAdsContent.getDisplayUrl();
					KLog.d("dispPicUrl:" + dispPicUrl);

					if (!TextUtils.isEmpty(dispPicUrl)) {
						File file = new File(NoHttpDownLoadManager.getDownloadFilePath(dispPicUrl));
						if (file.exists() && file.isFile()) {
							adsPicsContentList.add(bootAdsContent);
						}
					}
				}
			}
			if(adsPicsContentList.size() <= 0){
				return false;
			}
			// In probability mode, one available image is picked uniformly at random and the
			// rotation shrinks to that single picture. Example: with 3 files, num is 0, 1 or 2.
			if (curAdsBean.isProbability()) {
				//随机
				int size = adsPicsContentList.size();
				int num = (int) (0 + Math.random() * (size - 0));
				KLog.d("Probability num:" + num);
				BootAdsContentBean bootAdsContent = adsPicsContentList.get(num);
				adsPicsContentList.clear();
				adsPicsContentList.add(bootAdsContent);
			}
			//===============显示启动广告（图片资源）=======================
			mHandler.sendEmptyMessage(MSG_SHOW_ADS_PICS);
		} else if (curAdsBean.getType() == 2) {
			// 视频资源
			List<BootAdsContentBean> contentRows = curAdsBean.getContentRows();
			if (contentRows != null && contentRows.size() > 0) {
				BootAdsContentBean bootAdsContent = contentRows.get(0);
				String contentUrl = bootAdsContent.getDisplayUrl();
				KLog.d("contentUrl:" + contentUrl);

				if (!TextUtils.isEmpty(contentUrl)) {
					File file = new File(NoHttpDownLoadManager.getDownloadFilePath(contentUrl));
					if (file.exists() && file.isFile()) {
						adsVodContent = bootAdsContent;
					}
				}
			}
			if( adsVodContent == null){
				return false;
			}
			//=================显示启动广告（视频资源）==========================
			mHandler.sendEmptyMessage(MSG_SHOW_ADS_VOD);
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 显示广告：图片
	 */
	public void showAdsPics() {
		// The first MSG_SWITCH_ADS_PIC moves curAdsPicIndex from -1 to 0, so the first image loads
		// at once. A tap then opens the main screen with the picture currently shown, if it has an
		// action URL.
		KLog.i();
		// 开始轮播
		mHandler.sendEmptyMessage(MSG_SWITCH_ADS_PIC);
		//====================================
		bootImage.setEnabled(true);
		bootImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BootAdsContentBean contentBean = adsPicsContentList.get(curAdsPicIndex);
				if(contentBean == null){
					return;
				}
				String url = contentBean.getActionInfo().getActionUrl();
				if (TextUtils.isEmpty(url)) {
					return;
				}
				skipToMain(contentBean);
			}
		});
		startSkipTimer();
	}

	/**
	 * Each call moves to the next index and loads that picture from its local download path.
	 * submit() does not bind the image to a view, so onResourceReady sets the drawable itself, and
	 * exposure is recorded and reported only once the image is ready.
	 */
	private void switchAdsPic() {
		curAdsPicIndex++;
		KLog.d(curAdsPicIndex);
		if (curAdsPicIndex < adsPicsContentList.size()) {
			final BootAdsContentBean contentBean = adsPicsContentList.get(curAdsPicIndex);
			final RequestOptions options = new RequestOptions().priority(Priority.IMMEDIATE).diskCacheStrategy(DiskCacheStrategy.DATA);

			Glide.with(this).load(NoHttpDownLoadManager.getDownloadFilePath(contentBean.getDisplayUrl())).apply(options).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					bootImage.setImageDrawable(resource);
					// 收集广告曝光
					CollectBehaviorManager.getInstance().view(BehaviorConstant.getAdViewContentId(contentBean), "launchAd");
					ReportAdHelper.getInstance().reportView(contentBean.getId());
					return false;
				}
			}).submit();

			// 如果 curAdsPicIndex 是最后一个，则不用继续轮播
			if (curAdsPicIndex < adsPicsContentList.size() - 1) {
				// The total duration (3 s by default) is split evenly across the pictures.
				// Example: 6 s and 3 pictures switch every 2000 ms. The last picture schedules no
				// further switch and stays until the countdown ends.
				int duration = curAdsBean.getDuration() > 0 ? curAdsBean.getDuration() : 3;
				mHandler.sendEmptyMessageDelayed(MSG_SWITCH_ADS_PIC, ((duration * 1000) / adsPicsContentList.size()));
			}
		}
	}

	/**
	 * 显示广告：视频
	 */
	public void showAdsVod() {
		// The view shows a placeholder background until rendering begins. On completion, playback
		// restarts with looping turned on so the video repeats for the whole countdown. A playback
		// error leaves for the main screen.
		videoView = (VideoView) findViewById(R.id.video_view);
		videoView.setBackgroundResource(R.drawable.welcome_bg);
		videoView.setVisibility(View.VISIBLE);
		// 设置视频循环播放
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.start();
				mp.setLooping(true);
			}
		});

		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				KLog.i("onError");
				// 出错，跳转到下个界面
				skipToMain(null);

				return true;
			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// 第一帧上报曝光率
				if (adsVodContent != null){
					String id = adsVodContent.getId();
					// reportIdList keeps onPrepared, which may fire more than once, from reporting
					// the same exposure twice.
					if (!TextUtils.isEmpty(id) && !reportIdList.contains(id)) {
						ReportAdHelper.getInstance().reportView(id);
						KLog.d("wealconme report ad" + id);
						reportIdList.add(id);
					}
				}
				// 按视频与屏幕的宽高比调整布局，使视频铺满屏幕
				int videoWidth = mp.getVideoWidth();
				int videoHeight = mp.getVideoHeight();
				double videoRatio = (videoWidth * 1.0f) / (videoHeight * 1.0f);

				KLog.d("视频尺寸：x=" + videoWidth + "|y=" + videoHeight + "|ratio=" + videoRatio);
				int deviceWidth = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
				int deviceHeight = CommonUtil.getDeviceSize(AppApplication.getApp()).y;
				double deviceRatio = (deviceWidth * 1.0f) / (deviceHeight * 1.0f);
				KLog.d("手机尺寸：x=" + deviceWidth + "|y=" + deviceHeight + "|ratio=" + deviceRatio);
				// 控制视频充满手机，显示中间部分，这里的重新布局根据实际情况来定义
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				//left、right、top、bottom为视频相对于手机布局边缘的偏移量
				if (videoRatio > deviceRatio) {
					// 视频宽高比大的时候，高填满屏幕
					int displayWidth = (videoWidth * deviceHeight) / videoHeight;
					// Equal negative side margins centre the scaled video and crop what overflows.
					// Example: a 1920x1080 video on a 1080x1920 screen has a ratio of 1.78, above
					// 0.56, so displayWidth = 1920*1920/1080 = 3413 and each margin is
					// -(3413-1080)/2 = -1166.
					layoutParams.leftMargin = ((displayWidth - deviceWidth) / 2) * (-1);
					layoutParams.rightMargin = layoutParams.leftMargin;
					deviceWidth = displayWidth;
				} else {
					// 视频宽高比小的时候，宽填满屏幕
					int displayHeight = (videoHeight * deviceWidth) / videoWidth;
					// For a video narrower than the screen, the width fills the screen and the
					// extra height is cropped evenly at top and bottom.
					layoutParams.topMargin = ((displayHeight - deviceHeight) / 2) * (-1);
					layoutParams.bottomMargin = layoutParams.topMargin;
					deviceHeight = displayHeight;
				}
				KLog.d("显示尺寸：x=" + deviceWidth + "|y=" + deviceHeight);
				videoView.setLayoutParams(layoutParams);
				// On these API levels the placeholder background stays until the player reports
				// info code 3. On older levels it is cleared as soon as the video is prepared.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

						@Override
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							if (what == 3) {
								videoView.setBackgroundColor(0);
							}

							return true;
						}
					});
				} else {
					videoView.setBackgroundColor(0);
				}
			}
		});
		// A touch on a video ad that has an action URL opens the main screen with that ad.
		// Returning false leaves the event to the view.
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(TextUtils.isEmpty(adsVodContent.getActionInfo().getActionUrl())){
					return false;
				}
				skipToMain(adsVodContent);
				return false;
			}
		});
		// 播放视频
		videoView.setVideoPath(NoHttpDownLoadManager.getDownloadFilePath(adsVodContent.getDisplayUrl()));
		videoView.requestFocus();
		videoView.start();
		// The countdown starts together with playback, not when the first frame appears.
		startSkipTimer();
		//收集广告曝光
		CollectBehaviorManager.getInstance().view(BehaviorConstant.getAdViewContentId(adsVodContent), "launchAd");
	}

	/**
	 * 重新设置视频layout参数
	 * 
	 * @param width
	 *            视频宽度
	 * @param height
	 *            视频高度
	 */
	private void resetVideoviewLayoutParam(int width, int height) {
		// Applies the same cover fit as the prepared listener to the given video size. Here the
		// view is also set to MATCH_PARENT before the negative margins are applied.
		double videoRatio = (width * 1.0f) / (height * 1.0f);

		KLog.d("视频尺寸：x=" + width + "|y=" + height + "|ratio=" + videoRatio);
		int deviceWidth = CommonUtil.getDeviceSize(AppApplication.getApp()).x;
		int deviceHeight = CommonUtil.getDeviceSize(AppApplication.getApp()).y;
		double deviceRatio = (deviceWidth * 1.0f) / (deviceHeight * 1.0f);
		KLog.d("手机尺寸：x=" + deviceWidth + "|y=" + deviceHeight + "|ratio=" + deviceRatio);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.width=RelativeLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height=RelativeLayout.LayoutParams.MATCH_PARENT;
		if (videoRatio > deviceRatio) {
			//视频宽高比大的时候，高填满屏幕
			int displayWidth = (width * deviceHeight) / height;
			layoutParams.leftMargin = ((displayWidth - deviceWidth) / 2) * (-1);
			layoutParams.rightMargin = layoutParams.leftMargin;
			deviceWidth = displayWidth;
		} else {
			//视频宽高比小的时候，宽填满屏幕
			int displayHeight = (height * deviceWidth) / width;
			layoutParams.topMargin = ((displayHeight - deviceHeight) / 2) * (-1);
			layoutParams.bottomMargin = layoutParams.topMargin;
			deviceHeight = displayHeight;
		}
		KLog.d("显示尺寸：x=" + deviceWidth + "|y=" + deviceHeight);
		videoView.setLayoutParams(layoutParams);
	}

	/**
	 * 开始跳过倒计时
	 */
	private void startSkipTimer() {
		KLog.i("BEGIN:开始倒计时");
		// 判断是否支持跳过
		int isSkip = curAdsBean.getIsSkip();
		KLog.i("isSkip:" + isSkip);
		if (isSkip == 0) {
			// 不支持跳过，则 跳过按钮 隐藏
			skipBtn.setVisibility(View.GONE);
		} else {
			skipBtn.setVisibility(View.VISIBLE);
		}

		// 获取倒计时秒数
		if (curAdsBean.getDuration() > 0) {
			time = curAdsBean.getDuration();
		} else {
			time = 3;
		}
		countDown();
	}

	/**
	 * 倒计时
	 */
	private void countDown() {
		// Each call draws the remaining seconds and schedules itself one second later with time
		// lowered by one. At 1 or below it draws the value and leaves. Example: a duration of 3
		// shows 3, 2 and 1, then opens the main screen about 2 s after the start.
		KLog.d("time:" + time + ",stopCountDown=" + stopCountDown);
		if (time > 1) {
			// stopCountDown ends the chain even if a run was already executing when
			// cancelCountDown removed the pending callback.
			if (!stopCountDown) {
				SpannableStringBuilder text = new SpannableStringBuilder(String.format(getResources().getString(R.string.skip_second), time));
				// Colours the characters from index 2 up to the one before last, so the formatted
				// skip_second string must put the number in that range.
				text.setSpan(new ForegroundColorSpan(getDigitColor()), 2, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				skipBtn.setText(text);

				countDownRunnable = new Runnable() {

					@Override
					public void run() {
						time--;
						countDown();
					}
				};
				mHandler.postDelayed(countDownRunnable, 1000);
			}

		} else {
			SpannableStringBuilder text = new SpannableStringBuilder(String.format(getResources().getString(R.string.skip_second), time));
			text.setSpan(new ForegroundColorSpan(getDigitColor()), 2, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			skipBtn.setText(text);
			// 倒计时结束，跳转到下个界面
			skipToMain(null);
		}
	}

	/**
	 * Style "1" selects the gray theme colour. Every other value, including null, uses the main
	 * theme colour.
	 */
	private int getDigitColor() {
		String styleType = AppApplication.getApp().getAppStyle();
		int colorRes = R.color.main_theme;
		if ("1".equals(styleType)) {
			colorRes = R.color.main_theme2_gray;
		}
		return getResources().getColor(colorRes);
	}

	/**
	 * 取消倒计时
	 */
	private void cancelCountDown() {
		// stopCountDown is set only if a countdown was ever started.
		if (countDownRunnable != null) {
			mHandler.removeCallbacks(countDownRunnable);
			// 停止倒计时
			stopCountDown = true;
		}
	}

	/**
	 * 闪屏跳转到下个界面
	 */
	private synchronized void skipToMain(BootAdsContentBean contentBean) {
		// The hasSkipped check under synchronized lets the skip, countdown, error, tap and handler
		// paths open the main screen only once. removeMsgs then stops stage messages still queued,
		// such as picture switches.
		if(hasSkipped){
			return;
		}
		hasSkipped = true;
		removeMsgs();

		// 停止后台视频播放
		if(videoView != null && videoView.canPause()){
			videoView.pause();
		}

		String loginVersionAfterKilled = (String) SPUtil.get(WelcomeActivity.this, "last_login_app_version", "");
		String currentVersion = AppApplication.appVersion;
		KLog.i("showGuideThisTime=" + verNeedShowGuide);
		// With an ad, the ad is passed on to the main screen and its click is collected and
		// reported by id. Without one, the main screen opens plainly.
		if (contentBean != null) {
			GotoActivityHelper.goToMainFragmentActivity(WelcomeActivity.this, contentBean);
			//收集广告点击
			CollectBehaviorManager.getInstance().click(contentBean.getId(), "15");
			ReportAdHelper.getInstance().reportClick(contentBean.getId());
		}else {
			GotoActivityHelper.goToMainFragmentActivity(WelcomeActivity.this);
		}
		finish();
		// 动画效果
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}

	/**
	 * Removes queued stage messages and the countdown so that nothing runs against the finished
	 * activity. This is skipped in the flash-out case, where the ad flow was never started.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (flashOut) {
			return;
		}
		removeMsgs();
		cancelCountDown();
	}

	private void removeMsgs(){
		if (mHandler != null) {
			mHandler.removeMessages(MSG_SKIP_TO_NEXT_PAGE);
			mHandler.removeMessages(MSG_LOADING_PROGRESS);
			mHandler.removeMessages(MSG_SHOW_BOOT_ADS_PIC);
			mHandler.removeMessages(MSG_SHOW_ADS_PICS);
			mHandler.removeMessages(MSG_SHOW_ADS_VOD);
			mHandler.removeMessages(MSG_SWITCH_ADS_PIC);
		}
	}

	/**
	 * 快捷键事件监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. The first press, or a press more than IntervalTime (2000 ms)
		// after the previous one, only shows a toast. A second press within that window finishes
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (0 == lastPressBackKeyTime) {
				//如果是第一次按返回键
				lastPressBackKeyTime = System.currentTimeMillis();
				ToastUtil.showToast(getString(R.string.back_btn_twice));
				KLog.d("Toast:再按一次退出");
				return true;
			}
			//如果2次按键时间间隔大于2秒，则不退出
			if (System.currentTimeMillis() - lastPressBackKeyTime > IntervalTime) {
				lastPressBackKeyTime = System.currentTimeMillis();
				ToastUtil.showToast(getString(R.string.back_btn_twice));
				KLog.d("Toast:再按一次退出");
				return true;
			}
			lastPressBackKeyTime = 0;
			//两次按键小于2秒时，退出应用
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A value of 0 means no earlier back press has been recorded.
	 */
	private long lastPressBackKeyTime = 0;
	private long IntervalTime = 2000;

	/**
	 * Sends each stage message to the matching activity method on the handler's looper. Messages
	 * that arrive after the activity has been collected are dropped.
	 */
	private static class MyHandler extends Handler {

		private final WeakReference<Activity> mActivityReference;

		MyHandler(Activity activity) {
			this.mActivityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast is valid because the only instance is built with this WelcomeActivity.
			WelcomeActivity activity = (WelcomeActivity) mActivityReference.get();
			if (activity == null) {
				return;
			}
			KLog.i("msg.what=" + msg.what);
			switch (msg.what) {
			case MSG_SWITCH_ADS_PIC:
				activity.switchAdsPic();
				break;

			case MSG_SKIP_TO_NEXT_PAGE:
				activity.skipToMain(null);
				break;

			case MSG_LOADING_PROGRESS:
				activity.showLoadingProgress();
				break;
			case MSG_SHOW_BOOT_ADS_PIC:
				activity.showBootAdsPic();
				break;
			case MSG_SHOW_ADS_PICS:
				activity.showAdsPics();
				break;
			case MSG_SHOW_ADS_VOD:
				activity.showAdsVod();
				break;

			default:
				break;
			}
		}
	}

}
