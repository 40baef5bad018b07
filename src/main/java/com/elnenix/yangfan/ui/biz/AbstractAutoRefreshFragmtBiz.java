/*
 * Runs a periodic refresh for a fragment and defers it while the fragment is paused, hidden or
 * reported not visible. A Timer task either refreshes at once or stops its Timer and sets a
 * waiting flag. Later calls to setUserVisible, setFragmtHidden or onFragmtResume then run the
 * deferred refresh and start a new Timer. The host calls initFragmt to start, reports visibility
 * and lifecycle changes, and calls onFragmtDestroyed to stop.
 */
package com.elnenix.yangfan.ui.biz;

import com.galnefen.android.base.BaseHandler;
import com.galnefen.android.log.KLog;
import com.elnenix.library.base.BaseFragmentBiz;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 需要自动刷新的Fragment业务类的抽象类。
 * 自动刷新时判断Fragment的可见性，若Fragment非可见时则不刷新，直到可见时才刷新。
 */
public abstract class AbstractAutoRefreshFragmtBiz extends BaseFragmentBiz {
    private Timer refreshTimer = null;
    private AutoRefreshTimerTask timerTask = null;
    private FragmtCallback fragmtCallback = null;

    private boolean isFragmtPaused = false;
    private boolean isFragmtVisibleToUser = true;
    /**
     * Volatile because the Timer thread sets it while the UI-side callers read and clear it.
     */
    private volatile boolean isWaitingAutoRefresh = false;

    protected abstract void excAutoRefresh();

    protected abstract long getAutoRefreshRate();

    protected abstract void initFragmtData();


    protected AbstractAutoRefreshFragmtBiz(BaseHandler mhandler) {
        super(mhandler);
    }

    public void setFragmtCallback(FragmtCallback callback) {
        fragmtCallback = callback;
    }


    /**
     * 初始化：启动新的自动刷新定时器，并加载页面数据
     */
    public void initFragmt() {
        KLog.d();

        // Any earlier Timer is cancelled first, so repeated init calls do not leave two schedules
        // running.
        cancelRefreshTimer();

        refreshTimer = new Timer();
        timerTask = new AutoRefreshTimerTask();
        // The delay and period are both the rate in milliseconds: a rate of 60000 gives the first
        // run after one minute and then one every minute. Timer rejects a rate of zero or less.
        refreshTimer.scheduleAtFixedRate(timerTask, getAutoRefreshRate(), getAutoRefreshRate());

        initFragmtData();
    }

    /**
     * 设置Fragment对用户是否可见，可见且未暂停时执行等待中的刷新
     */
    public void setUserVisible(boolean isVisibleToUser) {
        KLog.d("isVisibleToUser:" + isVisibleToUser);

        this.isFragmtVisibleToUser = isVisibleToUser;

        if (isVisibleToUser && !isFragmtPaused) {
            doWaitingAutoRefresh();
        }
    }

    /**
     * 设置Fragment是否隐藏，显示且未暂停时执行等待中的刷新
     */
    public void setFragmtHidden(boolean isHidden) {
        KLog.d("isFragmtHidden:" + isHidden);
        // Shares the same flag as setUserVisible, so whichever is called last decides visibility.
        this.isFragmtVisibleToUser = !isHidden;

        if (isFragmtVisibleToUser && !isFragmtPaused) {
            doWaitingAutoRefresh();
        }
    }


    private void doWaitingAutoRefresh() {
        if (isWaitingAutoRefresh) {

            KLog.d(TAG, "变为可见状态时，刷新界面");

            this.isWaitingAutoRefresh = false;
            excAutoRefresh();

            // A cancelled Timer cannot accept new tasks, so a new one is created to restart the
            // schedule.
            refreshTimer = new Timer();
            timerTask = new AutoRefreshTimerTask();
            refreshTimer.scheduleAtFixedRate(timerTask, getAutoRefreshRate(), getAutoRefreshRate());
        }
    }


    @Override
    public void onFragmtResume() {

        this.isFragmtPaused = false;

        if (isFragmtVisibleToUser) {
            doWaitingAutoRefresh();
        }

    }

    @Override
    public void onFragmtPause() {
        this.isFragmtPaused = true;
    }

    /**
     * 停止刷新定时器
     */
    @Override
    public void onFragmtDestroyed() {
        cancelRefreshTimer();
    }

    /**
     * Marks the task as cancelled before stopping it so isAutoRefreshTaskCanceled reports true
     * afterwards.
     */
    private void cancelRefreshTimer() {
        if (refreshTimer != null) {
            if (timerTask != null) {
                timerTask.isCanceled = true;
                timerTask.cancel();
            }
            refreshTimer.cancel();
            refreshTimer.purge();//清除canceled的任务
        }
    }


    public boolean isAutoRefreshTaskCanceled() {
        // Returns true before any task exists. A Timer stopped by the task itself while waiting
        // leaves this false.
        if (null != timerTask) {
            return timerTask.isCanceled;
        }
        return true;
    }

    public interface FragmtCallback {
        public boolean isFragmtVisible();
    }

    /**
     * 自动刷新的任务
     */
    class AutoRefreshTimerTask extends TimerTask {
        public boolean isCanceled = false;

        @Override
        public void run() {
            // All four conditions must hold. This runs on the Timer's thread, so excAutoRefresh is
            // called off the UI thread.
            if (null != fragmtCallback && fragmtCallback.isFragmtVisible() && !isFragmtPaused && isFragmtVisibleToUser) {
                KLog.d(TAG, " 可见状态，立即刷新");

                isWaitingAutoRefresh = false;
                excAutoRefresh();
            } else {
                KLog.d(TAG, " 不可见状态，显示时刷新");

                //停止刷新定时器，等到可见时再重新启动
                if (refreshTimer != null) {
                    // Cancelling from inside the running task ends this Timer after the current
                    // run, and the waiting flag hands the restart to doWaitingAutoRefresh.
                    refreshTimer.cancel();
                    refreshTimer.purge();
                }
                isWaitingAutoRefresh = true;
            }
        }
    }


}
