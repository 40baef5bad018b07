package com.elnenix.yangfan.component;

import android.content.Context;

/**
 * Danmu settings panel of the full-screen show player: the same controls as the normal panel,
 * shown centred over the player by its caller.
 */
public class DanMuFullScreenSettingPopWindow extends DanMuNormalSettingPopWindow {

    public DanMuFullScreenSettingPopWindow(Context context, OnDanMuSettingListener listener) {
        super(context, listener);
    }

    /** Same callbacks as the normal panel: alpha, text size, column count, speed, location code. */
    public interface OnDanMuSettingListener extends DanMuNormalSettingPopWindow.OnDanMuSettingListener {
    }
}
