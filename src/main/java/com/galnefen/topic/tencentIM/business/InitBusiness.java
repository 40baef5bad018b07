/*
 * Initializes the Tencent IM SDK and its TUIKit UI layer, both keyed by the app id that
 * TopicCallbackUtil supplies. initTUIKit fills TUIKit's shared config object and hands it to
 * TUIKit.init. start routes to initImsdk, which builds a log-enabled TIMSdkConfig and returns
 * whether TIMManager accepted it.
 */
package com.galnefen.topic.tencentIM.business;

import android.content.Context;

import com.galnefen.android.log.KLog;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.config.CustomFaceConfig;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class InitBusiness {
    private static final String TAG = InitBusiness.class.getSimpleName();

    private InitBusiness() {
    }

    /**
     * TUIKit初始化
     */
    public static void initTUIKit(Context context) {
        TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
        int appId = callbackUtil.getIMAppId();
        // Mutates the config object TUIKit already holds, replacing its SDK, custom face and
        // general settings with fresh defaults before init.
        TUIKitConfigs configs = TUIKit.getConfigs();
        configs.setSdkConfig(new TIMSdkConfig(appId));
        configs.setCustomFaceConfig(new CustomFaceConfig());
        configs.setGeneralConfig(new GeneralConfig());
        TUIKit.init(context, appId, configs);
    }


    /**
     * 腾迅云iMSDK初始化
     *
     * @param context app context
     */
    public static boolean start(Context context) {
        // Uses log level 0; the overload below lets callers choose the level.
        return initImsdk(context, 0);
    }

    public static boolean start(Context context, int logLevel) {
        KLog.d("initIM");
        return initImsdk(context, logLevel);
    }

    private static boolean initImsdk(Context context, int logLevel) {
        TopicCallbackUtil callbackUtil = new TopicCallbackUtil();
        int appId = callbackUtil.getIMAppId();
        KLog.d(TAG, "appId:" + appId);
        TIMSdkConfig config = new TIMSdkConfig(appId);
        // Log printing is always switched on; only the level follows the caller's argument.
        config.enableLogPrint(true).setLogLevel(logLevel);
        TIMManager instance = TIMManager.getInstance();
        return instance.init(context, config);
    }
}
