/*
 * Pauses the shared video player whenever a phone-state broadcast arrives while the phone is
 * ringing; other call states, or a missing telephony service, leave playback untouched.
 */
package com.elnenix.yangfan.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.galnefen.android.log.KLog;
import com.galnefen.player.manager.VideoViewManager;

/**
 * @描述 电话状态广播
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KLog.d();
        // 来电响铃时暂停播放
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null && manager.getCallState() == TelephonyManager.CALL_STATE_RINGING) {
            VideoViewManager.instance().pausePlay(true);
        }
    }
}
