/*
 * Watches every activity of the app for two purposes: tracking whether the app is in the
 * foreground, and laying a translucent dark overlay over activities while night mode is on.
 * Started/stopped callbacks move a visible-page counter that drives the static APP_IN_BACKGROUND
 * flag. Created/destroyed callbacks keep a list of live activities and add or remove overlays. The
 * constructor registers the instance as a skin observer, so a skin change re-checks night mode and
 * adds or removes overlays on every live activity. checkNightMode and updateSkin read and change
 * the overlay map under this object's lock.
 */
package com.elnenix.yangfan;

import android.app.Activity;
import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.service.YangFanAppManager;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;
import skin.support.observe.SkinObservable;
import skin.support.observe.SkinObserver;

/**
 * Description of use：生命周期监控类
 */

public class AppLifecycle implements Application.ActivityLifecycleCallbacks, SkinObserver {
    /**
     * Number of started but not yet stopped activities. Example: A started (1), B started (2), A
     * stopped (1), B stopped (0), and the app counts as backgrounded.
     */
    private int mShowPageCount = 0;
    /**
     * Set false on every activity start, and true when the counter falls to zero or below.
     */
    public static boolean APP_IN_BACKGROUND = false;

    /**
     * 存储需要进行夜间模式处理的Activity
     */
    private WeakHashMap<Activity, View> nightModeHashMap = new WeakHashMap<>();

    /**
     * 存储已经创建的的Activity(用于夜间模式在已经进入的页面生效)
     */
    private List<Activity> mLiveActivities = new ArrayList<>();

    public AppLifecycle() {
        // Registering here means the instance created in AppApplication.onCreate receives every
        // skin change while the process lives.
        SkinCompatManager.getInstance().addObserver(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        KLog.d("AppLifecycle onActivityCreated : " + activity.getClass().getSimpleName());

        // Recorded before the night-mode check, so a later skin change also reaches this activity.
        mLiveActivities.add(activity);

        // An activity created while night mode is already on gets its overlay at once.
        checkNightMode(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        KLog.d("AppLifecycle onActivityStarted : " + activity.getClass().getSimpleName());
        mShowPageCount++;
        APP_IN_BACKGROUND = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        KLog.d("AppLifecycle onActivityResumed : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        KLog.d("AppLifecycle onActivityPaused : " + activity.getClass().getSimpleName());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        KLog.d("AppLifecycle onActivityStopped : " + activity.getClass().getSimpleName());
        mShowPageCount--;
        // Uses <= so a count that has dropped below zero still counts as background.
        if (mShowPageCount <= 0) {
            APP_IN_BACKGROUND = true;
            // Runs every time the count reaches zero, that is, on each move to background.
            YangFanAppManager.startCommend(10);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        KLog.d("AppLifecycle onActivityDestroyed : " + activity.getClass().getSimpleName());
        if (mLiveActivities.contains(activity)) {
            mLiveActivities.remove(activity);
        }

        // 释放List中的键值的对应
        if (nightModeHashMap.containsKey(activity)) {
            // The overlay is removed from the window manager while the activity is being
            // destroyed, so no window outlives it. The map entry is then dropped.
            closeNightMode(activity, nightModeHashMap.get(activity));
            nightModeHashMap.remove(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    /**
     * A null activity is ignored. Under the lock, an overlay is added only when night mode is on
     * and the activity has none yet, so repeated calls never stack overlays.
     */
    public void checkNightMode(Activity activity) {
        if (null == activity) {
            return;
        }

        synchronized (this) {
            if (CommonUtil.checkIsNightMode() && !nightModeHashMap.containsKey(activity)) {
                nightModeHashMap.put(activity, openNightMode(activity));
            }
        }
    }

    private View openNightMode(final Activity activity) {
        // 窗口对用户不可触摸即不聚焦
        final WindowManager.LayoutParams l = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                PixelFormat.TRANSPARENT
        );

        l.width = WindowManager.LayoutParams.MATCH_PARENT;
        l.height = WindowManager.LayoutParams.MATCH_PARENT;
        l.gravity = Gravity.CENTER;

        // 夜间模式遮罩视图
        View view = new View(activity);
        view.setBackgroundColor(activity.getResources().getColor(R.color.black_30));
        // Added as a separate application-type window through the activity's own window manager.
        // It therefore covers only that activity and sits above its content.
        activity.getWindowManager().addView(view, l);
        return view;
    }

    private void closeNightMode(Activity activity, View view) {
        // Detaches synchronously, so the view is gone before the caller drops the map entry.
        activity.getWindowManager().removeViewImmediate(view);
    }

    /**
     * 皮肤切换之后的监听
     */
    @Override
    public void updateSkin(SkinObservable observable, Object o) {
        KLog.d();

        // Both branches touch only activities in mLiveActivities. Night mode on adds overlays to
        // live activities that lack one; night mode off removes each overlay and its map entry.
        synchronized (this) {
            if (CommonUtil.checkIsNightMode()) {
                for (Activity act : mLiveActivities) {
                    if (!nightModeHashMap.containsKey(act)) {
                        nightModeHashMap.put(act, openNightMode(act));
                    }
                }
            } else {
                for (Activity act : mLiveActivities) {
                    if (nightModeHashMap.containsKey(act)) {
                        closeNightMode(act, nightModeHashMap.get(act));
                        nightModeHashMap.remove(act);
                    }
                }
            }
        }
    }
}
