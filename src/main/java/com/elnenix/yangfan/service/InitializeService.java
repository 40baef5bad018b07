/*
 * Runs app start-up initialization on an IntentService worker thread. initApp sends an explicit
 * intent with the init action, and onHandleIntent acts only on that action. performInit sets up
 * local parameters, the default EventBus, the map, speech, behavior collection, the read-history
 * cache, player callbacks and the X5 web kernel, then configures the HTTP host. The
 * shared-preferences flag need_reset_web carries the X5 load result from one start to the next, so
 * a failed kernel load triggers a reset on the following launch.
 */
package com.elnenix.yangfan.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.galnefen.player.callback.PlayerCallback;
import com.galnefen.player.manager.PlayerManager;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.data.SystemParamData;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import de.greenrobot.event.EventBus;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class InitializeService extends IntentService{

    /**
     * onHandleIntent ignores any intent that lacks this action.
     */
    private static final String ACTION_INIT_WHEN_APP_CREATE = "com.galnefen.intellipeony2.service.action.INIT";

    private static String X5TAG = "X5WebView";

    public InitializeService() {
        super("InitializeService");
    }

    public static void initApp(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT_WHEN_APP_CREATE);
        // setPackage keeps the intent inside this app.
        intent.setPackage(context.getPackageName());
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles intents one at a time, so repeated initApp calls run one after
        // another; null intents and other actions do nothing.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_INIT_WHEN_APP_CREATE.equals(action)) {
                performInit();
            }
        }
    }

    private void performInit() {
        KLog.i();
        initMainProc();
        HttpRequestManager.configHttpHost();
    }

    private void initMainProc() {
        KLog.i();
        // Loads parameters from local storage first; InitSystemParamsRunnable calls init again
        // once server values arrive.
        SystemParamData.init();
        configEventBus();

        SDKInitializer.initialize(getApplicationContext());

        SpeechUtility.createUtility(AppApplication.getApp(), "appid=YOUR_IFLYTEK_APP_ID");

        CollectBehaviorManager.getInstance().startup();

        ClickHistoryHelper.initReadCache();

        KLog.d("BuildConfig.OPEN_EVENT_LOG : false");

        initPlayer();

        // The flag defaults to true, so the first launch resets X5 once. It stays cleared until a
        // failed view init sets it again.
        if ((Boolean) SPUtil.get(this,"need_reset_web",true)){
            QbSdk.reset(this,true);
            SPUtil.put(this,"need_reset_web",false);
        }

        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败
                KLog.i(X5TAG, " onViewInitFinished is " + arg0);
                if(!arg0){
                    // Marks the next launch to reset X5 before initializing it.
                    SPUtil.put(InitializeService.this,"need_reset_web",true);
                }
            }

            @Override
            public void onCoreInitFinished() {
                KLog.i(X5TAG, " onCoreInitFinished");

            }
        };

        // 设置x5内核下载监听
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                KLog.i(X5TAG, "onDownloadFinish is " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                KLog.i(X5TAG, "onInstallFinish is " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                KLog.i(X5TAG, "onDownloadProgress:" + i);
            }
        });
        //x5内核初始化接口
        QbSdk.initX5Environment(AppApplication.getApp(), preInitCallback);

    }

    private void initPlayer() {
        PlayerManager.getInstance().registerCallback("callback_player", new PlayerCallback() {
            @Override
            public boolean allowNoWifiPlay() {
                // Non-WiFi playback is allowed only when the stored setting is exactly "1"; a
                // missing setting reads as "0".
                String allowedNoWifiPlay = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
                if ("1".equals(allowedNoWifiPlay)) {
                    KLog.d("允许非wifi网络播放打开状态");
                    return true;
                }
                return false;
            }

            @Override
            public int getPlayUrlProtectSwitch() {
                // The static field is read on each call rather than captured at registration.
                return SystemParamData.PLAYURL_PROTECT_SWITCH;
            }

            @Override
            public int getPlayUrlProtectTimeout() {
                return SystemParamData.PLAYURL_PROTECT_TIMEOUT;
            }
        });
    }

    private void configEventBus() {
        // installDefaultEventBus throws if a default EventBus already exists in the process, so a
        // second run only logs the exception.
        try {
            EventBus.builder()
                    .logNoSubscriberMessages(false)
                    .logSubscriberExceptions(false)
                    .sendNoSubscriberEvent(false)
                    .throwSubscriberException(false)
                    .installDefaultEventBus();
        } catch (Exception ex) {
            KLog.e(ex);
        }
    }
}
