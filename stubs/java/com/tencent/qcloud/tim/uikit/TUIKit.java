// Stands in for com.tencent.qcloud.tim.uikit.TUIKit (Tencent TUIKit): keeps the configs and logs in through
// the IM client stand-in (com.tencent.imsdk.TIMManager).
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();
    private static Context appContext;

    private TUIKit() {
    }

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }

    /**
     * sdkAppId is ignored and configs is not kept, so getConfigs still returns the static CONFIGS;
     * TUIKit itself keeps configs and builds a TIMSdkConfig from sdkAppId when none is set.
     */
    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        appContext = context.getApplicationContext();
        if (configs != null && configs.getSdkConfig() != null) {
            TIMManager.getInstance().init(appContext, configs.getSdkConfig());
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void login(String userid, String usersig, final IUIKitCallBack callback) {
        TIMManager.getInstance().login(userid, usersig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("TUIKit", code, desc);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }
}
