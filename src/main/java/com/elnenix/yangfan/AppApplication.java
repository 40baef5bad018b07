/*
 * Initializes app-wide services when the process starts and exposes the application instance to
 * other code. onCreate first runs the steps every process needs: user data, MobSDK, the version
 * string and the crash handler. It then compares the current process name with the package name.
 * Only the main process sets up skinning, the activity lifecycle watcher, HTTP, push, the topic/IM
 * setup and the broadcast receivers. Any other process only gets its own WebView data directory.
 * The server time is plain state that other code stores and reads through getApp().
 */
package com.elnenix.yangfan;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.webkit.WebView;

import com.galnefen.android.base.GalnefenApplication;
import com.galnefen.android.base.CrashHandler;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.tencentIM.business.InitBusiness;
import com.galnefen.topic.tencentIM.manager.TopicImManager;
import com.mob.MobSDK;
import com.elnenix.library.tools.ToolPhoneInfo;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.data.UserData;
import com.elnenix.yangfan.helper.GalnefenTopicHelper;
import com.elnenix.yangfan.helper.NetBroadcastReceiver;
import com.elnenix.yangfan.http.HttpRequestManager;
import com.elnenix.yangfan.receiver.PhoneStateReceiver;
import com.elnenix.yangfan.receiver.TokenInvalidReceiver;
import com.elnenix.yangfan.tpush.PushUtil;

import skin.support.SkinCompatManager;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;
import skin.support.flycotablayout.app.SkinFlycoTabLayoutInflater;

/**
 * Description of use：Application 类
 */

public class AppApplication extends GalnefenApplication {
    public static boolean SHOW_MEDIA_INFO = false; // 显示视频信息的调试
    public static boolean MAIN_ACTIVITY_INIT_FLAG = false;
    /**
     * Empty until onCreate fills it from the installed package's versionName.
     */
    public static String appVersion = "";

    @Override
    public void onCreate() {
        // Base-class setup comes first, ahead of every step below that calls getApp().
        super.onCreate();
        KLog.i("onCreate begin");

        // 初始化单例保持常驻内存
        UserData.getInstance().init();

        // 初始化MobSDK
        MobSDK.init(this);
        appVersion = CommonUtil.getPackageInfo().versionName;

        // 初始化错误捕获工具
        CrashHandler.getInstance().init(getApp());
        // Every process of the app creates its own Application and runs onCreate. The process name
        // for the current pid decides which setup this instance does.
        String Pid = ToolPhoneInfo.getProcessName(this, android.os.Process.myPid());
        KLog.i("Pid对应的进程名称：" + Pid);
        // When the name cannot be resolved, neither branch runs and only the common setup above
        // has been done.
        if (Pid != null) {
            // The main process is the one named after the package. Services with UI or long-lived
            // state are set up only here, so secondary processes don't start them again.
            if (Pid.equals(getPackageName())) {
                // 皮肤切换框架初始化
                SkinCompatManager.withoutActivity(this)                         // 基础控件换肤初始化
                        .addInflater(new SkinMaterialViewInflater())        // material design 控件换肤初始化[可选]
                        .addInflater(new SkinConstraintViewInflater())      // ConstraintLayout 控件换肤初始化[可选]
                        .addInflater(new SkinCardViewInflater())            // CardView v7 控件换肤初始化[可选]
                        .addInflater(new SkinFlycoTabLayoutInflater())      // FlycoTabLayout 控件换肤初始化[可选]
                        .setSkinStatusBarColorEnable(false)                 // 关闭状态栏换肤，默认打开[可选]
                        .setSkinWindowBackgroundEnable(false)               // 关闭windowBackground换肤，默认打开[可选]
                        .loadSkin();


                // 初始化生命周期监听
                registerActivityLifecycleCallbacks(new AppLifecycle());

                // 网络请求框架初始化
                HttpRequestManager.getInstance().init(getApp());

                // Push推送初始化
                PushUtil.init(this);

                // 初始化注册话题监听回调
                GalnefenTopicHelper.registerCallBack();
                //腾讯im,讨论话题
                InitBusiness.initTUIKit(getApp());
                TopicImManager.getInstance().initailIM();//im
                // These receivers are registered on the application object, so they stay
                // registered for as long as it lives.
                initAppBroadcast();
            } else {
                KLog.d("其他进程名称：" + Pid);
                // From API 28 a WebView data directory cannot be shared between processes. Each
                // non-main process therefore uses its own process name as the directory suffix.
                if (Build.VERSION.SDK_INT >= 28) {
                    WebView.setDataDirectorySuffix(Pid);
                }
            }
        }
        KLog.i("onCreate end");
    }

    /**
     * 初始化应用的广播
     */
    private void initAppBroadcast() {
        //注册登录状态等变化的广播
        TokenInvalidReceiver receiver = new TokenInvalidReceiver();
        // A single receiver instance handles all eight custom actions added below.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galnefen.intellipeony2.broadcast.token.invalid");
        filter.addAction("com.galnefen.intellipeony2.broadcast.loginout.succ.result");
        filter.addAction("com.galnefen.intellipeony2.broadcast.login.succ.result");
        filter.addAction("com.galnefen.intellipeony2.broadcast.programreservation.result");
        filter.addAction("com.galnefen.intellipeony2.broadcast.channelreceivenotice.result");
        filter.addAction("com.galnefen.intellipeony2.broadcast.jpush.remove.onetag");
        filter.addAction("com.galnefen.intellipeony2.broadcast.jpush.get.alltag");
        filter.addAction("com.galnefen.intellipeony2.broadcast.jpush.custommsg.received");
        registerReceiver(receiver, filter);

        //注册网络变化的广播
        NetBroadcastReceiver netBroadcastReceiver = new NetBroadcastReceiver();
        IntentFilter netFilter = new IntentFilter();
        // On Android 7.0 and later this action reaches only receivers registered at runtime, as
        // this one is.
        netFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netBroadcastReceiver, netFilter);


        //注册电话状态变化的广播
        PhoneStateReceiver phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter phoneFilter = new IntentFilter();
        // PHONE_STATE broadcasts are delivered only when the app holds the phone-state permission.
        phoneFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, phoneFilter);
    }

    /**
     * Narrows the base class's stored instance to this type, so callers can reach members such as
     * the server time.
     */
    public static AppApplication getApp() {
        return (AppApplication) GalnefenApplication.getApp();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 0 means no caller has stored the server time through the setter yet.
     */
    private long openAppServerTime = 0L;   //App服务器时间

    public void setOpenAppServerTime(long openAppServerTime) {
        this.openAppServerTime = openAppServerTime;
    }

    public long getOpenAppServerTime() {
        return openAppServerTime;
    }
}
