/*
 * Holds the play-URL protection settings in static fields and reloads them from the stored setting
 * JSON on a task manager thread. Until the task started by init has run, readers see the defaults:
 * switch off and a timeout of 1800 seconds (30 × 60).
 */
package com.elnenix.yangfan.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.task.InstantTaskManager;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

/**
 * 系统相关参数
 */

public class SystemParamData {

    public static final int SWITCH_OFF = 0;//关闭
    public static final int SWITCH_ON = 1;//打开

    /**
     * 播放地址保护功能相关
     */
    public static int PLAYURL_PROTECT_SWITCH = SWITCH_OFF;
    //时间单位：秒
    public static int PLAYURL_PROTECT_TIMEOUT = 30 * 60;
    public static final int PLAYURL_PROTECT_TIMEOUT_DEF = 30 * 60;

    /**
     * Runs asynchronously, so the values can change after init returns. Each key is read on its
     * own: a present switch with a missing timeout keeps the switch and resets the timeout to 1800
     * seconds.
     */
    public static void init() {
        InstantTaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject_protect = JSON.parseObject(SettingDao.getDao().getKeyValue(ConfigType.KEY_PLAYURL_PROTECT_SETTING, ""));
                if (jsonObject_protect != null) {
                    if (jsonObject_protect.containsKey("switch")) {
                        PLAYURL_PROTECT_SWITCH = jsonObject_protect.getIntValue("switch");
                    } else {
                        PLAYURL_PROTECT_SWITCH = SWITCH_OFF;
                    }

                    if (jsonObject_protect.containsKey("timeout")) {
                        PLAYURL_PROTECT_TIMEOUT = jsonObject_protect.getIntValue("timeout");
                    } else {
                        PLAYURL_PROTECT_TIMEOUT = PLAYURL_PROTECT_TIMEOUT_DEF;
                    }
                } else {
                    // When parsing yields no object, both fields go back to their defaults.
                    PLAYURL_PROTECT_SWITCH = SWITCH_OFF;
                    PLAYURL_PROTECT_TIMEOUT = PLAYURL_PROTECT_TIMEOUT_DEF;
                }
            }
        });
    }
}
