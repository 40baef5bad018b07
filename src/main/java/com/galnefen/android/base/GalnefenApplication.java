package com.galnefen.android.base;

import android.app.Application;

import com.galnefen.android.util.CommonUtil;
import com.tencent.mmkv.MMKV;

/**
 * Base Application of the library: keeps the running instance, sets up MMKV and holds the
 * app-wide display style read by the screens.
 */
public class GalnefenApplication extends Application {

    private static GalnefenApplication app;

    private MMKV defaultMMKV;

    /**
     * 应用展示：0正常、1黑白、-1夜间，其他为自定义. "0" until the system params set it.
     */
    private String appStyle = "0";
    /**
     * Custom style colours ("#RRGGBB"), set from the style config.
     */
    private String titleColor;
    private String bottomBtnTextColor;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Subclasses read MMKV stores (user data) right after super.onCreate.
        MMKV.initialize(this);
        defaultMMKV = MMKV.defaultMMKV();
    }

    public static GalnefenApplication getApp() {
        return app;
    }

    public MMKV getDefaultMMKV() {
        return defaultMMKV;
    }

    public String getAppStyle() {
        return appStyle;
    }

    public void setAppStyle(String appStyle) {
        this.appStyle = appStyle;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getBottomBtnTextColor() {
        return bottomBtnTextColor;
    }

    public void setBottomBtnTextColor(String bottomBtnTextColor) {
        this.bottomBtnTextColor = bottomBtnTextColor;
    }

    /**
     * Dark status bar text suits the light title bars; night mode (the night style or the night
     * switch) has dark title bars and gets light text.
     */
    public boolean getStatusBarIsDark() {
        return !"-1".equals(appStyle) && !CommonUtil.checkIsNightMode();
    }
}
