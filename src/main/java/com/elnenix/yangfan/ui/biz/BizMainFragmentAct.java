/*
 * Runs the main screen's background work: checking for a new app version and exit handling. On
 * resume the version check is requested once through a posted runnable (request id 1); its reply
 * stores or clears version settings, and checkNewVersionThread then decides off the main thread
 * whether to send HANDLER_MSG_SHOW_NEW_VERSION_DIALOG. isVersionUpdateGet marks that a successful
 * reply arrived, so later resumes only re-evaluate the stored result. The static isQuitApp flag
 * and an exit broadcast both lead to HANDLER_MSG_CLOSE_MAIN_PAGE. The lifecycle callbacks use
 * mContext, so the two-argument constructor is needed.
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
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.SPUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.elnenix.library.base.BaseActivityBiz;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.creditstask.CreditsTaskHelper;
import com.elnenix.yangfan.creditstask.TaskType;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.http.HttpResponseHandler;
import com.elnenix.yangfan.version.CheckNewVersionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理MainFragmentActivity的后台任务
 */
public class BizMainFragmentAct extends BaseActivityBiz {


    /**
     * Handler message codes this class sends to the main screen.
     */
    public static final int HANDLER_MSG_CLOSE_MAIN_PAGE = 2;
    public static final int HANDLER_MSG_SHOW_NEW_VERSION_DIALOG = 3;

    private Context mContext;
    private String currentTag = "";
    // 检查新版本接口是否返回过
    public boolean isVersionUpdateGet = false;
    /**
     * Kept so cancelCheckVersionTry can remove a still-pending check.
     */
    private Runnable newVersionRetry = null;
    /**
     * Static, so it can be set without a reference to this object; the next resume consumes it by
     * resetting it to false and closing the page instead of checking versions.
     */
    public static boolean isQuitApp;

    public BizMainFragmentAct(BaseHandler handler) {
        super(handler);
    }

    public BizMainFragmentAct(BaseHandler handler, Context context) {
        this(handler);
        mContext = context;
    }

    @Override
    public void onActivityPause() {


    }

    @Override
    public void onActivityResume() {
        // Until a successful reply sets isVersionUpdateGet, each resume sends a new request; after
        // that it only re-checks the stored settings.
        if (!isQuitApp) {
            KLog.d("onResume，尝试弹出新版本对话框");
            if (!isVersionUpdateGet) {
                //1.更新
                checkUpgrade();
            } else {
                //2.检查已获取的版本升级
                checkNewVersionThread();
            }
        } else {
            isQuitApp = false;
            sendMessage(HANDLER_MSG_CLOSE_MAIN_PAGE);
        }
    }

    @Override
    public void onActivityCreate() {
        // Runs in the background to reset the shown flag for the last stored server version, so
        // the dialog can appear again in this session.
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //重置新版本对话框的显示标记
                String lastVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
                SPUtil.put(mContext, "has_shown_version_dialog_" + lastVersion, "false");
            }
        });
        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galnefen.intellipeony2.action.exit.activity");
        // Registered here and unregistered in onActivityDestory on the same mContext; the two
        // calls must stay paired.
        mContext.registerReceiver(broadcastReceiver, intentFilter);
        CreditsTaskHelper.doTask(TaskType.open_client);
    }

    @Override
    public void onActivityDestory() {
        // A pending version check is removed before teardown so it cannot run after the page is
        // gone.
        cancelCheckVersionTry();
        // 取消广播接收器
        mContext.unregisterReceiver(broadcastReceiver);
    }

    public void setCurrentTag(String currentTag) {
        this.currentTag = currentTag;
    }

    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * 新版本检测
     */
    public void checkUpgrade() {
        KLog.i("BEGIN");
        // The request is built inside the runnable, so the version and package name are read when
        // it runs.
        newVersionRetry = new Runnable() {
            @Override
            public void run() {
                KLog.i("启动页面版本检查接口");
                Context context = AppApplication.getApp().getApplicationContext();
                Request httpRequest = HttpRequestManager.getInstance().createUpgradeRequest();
                String localVersion = AppApplication.appVersion;
                KLog.i("localVersion=" + localVersion);
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new NameValuePair("version", localVersion));
                params.add(new NameValuePair("appName", context.getPackageName()));
                HttpRequestManager.addRequestParams(httpRequest, params);
                // request id 1: version check
                HttpRequestManager.getInstance().addToRequestQueue(1,
                        httpRequest, updateCheckListener);

            }
        };
        // A delay of 0 still goes through the posting queue, so the request runs after the current
        // call returns and can still be cancelled.
        postDelayed(newVersionRetry, 0);
        KLog.i("END:");
    }

    /**
     * Safe to call repeatedly; after the first call the reference is null and nothing is removed.
     */
    public void cancelCheckVersionTry() {
        if (newVersionRetry != null) {
            removeCallbacks(newVersionRetry);
            newVersionRetry = null;
        }
    }

    public void checkNewVersionThread() {
        BackgroudTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String forceUpdate = SettingDao.getDao().getKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
                boolean bForceUpdate = "1".equals(forceUpdate);
                String serverVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
                Context context = AppApplication.getApp().getApplicationContext();
                // The shown flag is keyed by server version, so a new version starts with no
                // "true" flag and falls back to "false".
                String hasShowed = (String) SPUtil.get(context, "has_shown_version_dialog_" + serverVersion, "false");

                KLog.d("hasShowed=" + hasShowed + "|force=" + bForceUpdate);
                // A forced update shows whenever a new version exists; otherwise it shows only
                // while the flag is "false". For example, force "0" with flag "true" shows
                // nothing. enableShowNewVersionDialog can still block it.
                if (CheckNewVersionManager.hasNewVersion() && (bForceUpdate || (!bForceUpdate && "false".equals(hasShowed)))) {
                    if (CheckNewVersionManager.enableShowNewVersionDialog()) {
                        sendMessage(HANDLER_MSG_SHOW_NEW_VERSION_DIALOG);
                    }
                }
            }
        });

    }

    private OnResponseListener<BaseRespBean> updateCheckListener = new OnResponseListener<BaseRespBean>() {
        @Override
        public void onStart(int what) {
            KLog.i("start http request:" + what);
        }

        @Override
        public void onSucceed(int what, Response<BaseRespBean> response) {
            KLog.i("接口调用成功 <<<<<<< http request succeed:what=" + what);
            BaseRespBean bean = response.get();
            // A null body leaves isVersionUpdateGet false, so the next resume requests again.
            if (bean == null) {
                return;
            }
            if (bean.isSuccess()) {
                KLog.i("升级接口返回状态正常,保存配置参数");
                // Set before the stored settings are updated, so later resumes skip the request
                // and only call checkNewVersionThread.
                isVersionUpdateGet = true;
                CheckNewVersionManager.onResponseSucc(bean, null, TAG);
                CheckNewVersionManager.autoDownloadWhenWifi(AppApplication.getApp().getApplicationContext());
                checkNewVersionThread();
            } else {
                // A non-success reply clears the cached version, download URL, notes and SHA1 and
                // resets force-update to "0"; isVersionUpdateGet stays false, so the next resume
                // asks again.
                KLog.i(BizRegister.getErrorMsg(bean.getState(), "服务端没有新版本"));
                KLog.i("清空本地缓存的版本信息");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_DOWNLOAD_URL, "");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION, "");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_VERSION_CONTENT, "");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_SERVER_APK_SHA1, "");
                SettingDao.getDao().setKeyValue(ConfigType.KEY_FORCE_UPDATE, "0");
            }
        }

        @Override
        public void onFailed(int what, Response<BaseRespBean> response) {
            // A failed request only logs; isVersionUpdateGet stays false, so the next resume
            // retries.
            response.getException();
            KLog.i("http request failed, " + HttpResponseHandler.getResponseLog(response));
        }

        /**
         * @param what what.
         */
        @Override
        public void onFinish(int what) {
            KLog.i("finish http request:" + what);
        }
    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the exit action registered in onActivityCreate closes the main page.
            if ("com.galnefen.intellipeony2.action.exit.activity".equals(intent.getAction())) {
                KLog.d("强制下载，空间不足，关闭页面");
                sendMessage(HANDLER_MSG_CLOSE_MAIN_PAGE);
            }
        }
    };
}
