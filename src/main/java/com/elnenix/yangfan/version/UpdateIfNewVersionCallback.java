package com.elnenix.yangfan.version;

/**
 * Hooks a screen implements to react when a newer version is found. completeInterface reports that
 * the check has finished.
 */
public interface UpdateIfNewVersionCallback {

    /**
     * 有新版本时候处理点击升级按钮的操作
     */
    void doClickEventifNewVersion();

    /**
     * 有新版本时候更新界面
     */
    void updateUIifNewVersion();

    /**
     * 有新版本时候自动弹出升级框
     * @param forceupdate 是否强制更新
     * @param text 内容
     */
    void autoShowDialogIfNewVersion(boolean forceupdate, String text);


    /**
     * 请求操作已执行完毕
     *
     * @param isAutoUpgrade 是否需要自动升级
     * @param isForceUpdate 是否强制升级
     * @param text 提示内容
     */
    void completeInterface(boolean isAutoUpgrade, boolean isForceUpdate, String text);
}
