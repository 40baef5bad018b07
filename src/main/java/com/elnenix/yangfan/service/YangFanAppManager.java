/*
 * Turns integer command codes into background work: startCommend picks the Runnable that matches a
 * code and hands it to BackgroudTaskManager for execution.
 */
package com.elnenix.yangfan.service;

import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.elnenix.library.tools.ToolPhoneInfo;

/**
 * 功能描述：阳帆app管理类<br/>
 */

public class YangFanAppManager {

    /**
     * The codes are distinct but not consecutive, so callers must use these constants rather than
     * counting.
     */
    public static final int COMMAND_INIT_SYSTEMPARAMS = 1;
    public static final int COMMAND_INIT_COLUMNDATA = 2;
    public static final int COMMAND_GET_LATEST_USERINFO = 5;
    public static final int COMMAND_UPLOAD_CONTRACT_INFO = 4;

    public static final int COMMAND_INIT_POPULARSEARCH_DATA = 9;     //热门搜索数据

    public static final int COMMAND_DOWNLOAD_BOOT_ADS = 10;     //启动广告页

    /**
     * 在后台执行命令对应的任务，未知命令不做处理
     */
    public static void startCommend(int command) {
        // Each case only queues its task and returns at once, so startCommend never waits for the
        // work to finish.
        KLog.d(command);
        switch (command) {
            case COMMAND_INIT_SYSTEMPARAMS:
                KLog.i("初始化系统参数");
                BackgroudTaskManager.getInstance().execute(new InitSystemParamsRunnable());
                // Phone info is printed on the calling thread right after the task is queued, so
                // it may run before or alongside InitSystemParamsRunnable.
                ToolPhoneInfo.printPhoneInfo();
                break;
            case COMMAND_INIT_COLUMNDATA:
                KLog.i("初始化栏目数据");
                BackgroudTaskManager.getInstance().execute(new InitColumnsDataRunnable());
                break;
            case COMMAND_DOWNLOAD_BOOT_ADS:
                KLog.i("初始化启动广告信息");
                BackgroudTaskManager.getInstance().execute(new InitBootAdsDataRunnable());
                break;
            case COMMAND_INIT_POPULARSEARCH_DATA:
                KLog.i("初始化热门搜索信息");
                BackgroudTaskManager.getInstance().execute(new InitPopularSearchDataRunnable());
                break;
            case COMMAND_GET_LATEST_USERINFO:
                KLog.i("获取最新用户信息");
                BackgroudTaskManager.getInstance().execute(new GetLatestUserInfoRunnable());
                break;
            // A code without a case falls through here and starts nothing, with no error raised.
            default:
                break;

        }
    }

}
