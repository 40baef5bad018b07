package com.elnenix.yangfan.tpush;

import android.content.Context;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.BroadcastHelper;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's entry to the push service: start-up, the device's push registration id (sent to the
 * backend as pushToken / jpushRegistId) and the user's push on/off switch.
 */
public class PushUtil {

    /** Starts the push service; a user who switched push off in the settings stays off. */
    public static void init(Context context) {
        JPushInterface.init(context);
        if ("0".equals(SettingDao.getDao().getKeyValue(ConfigType.KEY_PUSH_SWITCH, "1"))) {
            JPushInterface.stopPush(context);
        }
        KLog.d("push init, regId=" + getRegId(context));
    }

    /** The registration id the push server gave this device, "" while it has none. */
    public static String getRegId(Context context) {
        String regId = JPushInterface.getRegistrationID(context);
        return regId == null ? "" : regId;
    }

    public static void stopPush(Context context) {
        JPushInterface.stopPush(context);
    }

    /** Turns push on again and has the alias and tags set up again (they were marked unsaved at stop). */
    public static void resumePush(Context context) {
        JPushInterface.resumePush(context);
        BroadcastHelper.sendGetAllTagBroadcast(context);
    }
}
