/*
 * Static helpers that look up host callbacks in PlayerManager by string key and fall back to
 * defaults when none is registered: playback allowed, no floating window showing, and closing does
 * nothing.
 */
package com.galnefen.player.callback;

import android.content.Context;

import com.galnefen.player.manager.PlayerManager;

public class CallbackUtil {
    //提示无网络流量播放
    public static boolean isAllowedNoWifiPlay(Context context) {
        // The cast fails if another Callback type is registered under this key.
        PlayerCallback playerCallback = (PlayerCallback) PlayerManager.getInstance().getCallback("callback_player");
        if (playerCallback == null) {//没有设置回调默认播放
            return true;
        }
        return playerCallback.allowNoWifiPlay();
    }

    //判断是否有视频悬浮窗口
    public static boolean isFloatShowing() {
        FloatCallback floatCallback = (FloatCallback) PlayerManager.getInstance().getCallback("callback_float");
        if (floatCallback != null)
            return floatCallback.isShowing();
        return false;
    }

    //关闭视频悬浮窗口
    public static void cloasFloatView(){
        FloatCallback floatCallback = (FloatCallback) PlayerManager.getInstance().getCallback("callback_float");
        if (floatCallback != null){
           floatCallback.closeFloatView();
        }
    }
}
