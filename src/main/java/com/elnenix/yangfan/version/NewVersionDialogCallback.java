package com.elnenix.yangfan.version;

/**
 * Both methods receive the forceupdate flag the dialog was created with.
 */
public interface NewVersionDialogCallback {

    /**
     * 确定按钮回调
     * @param forceupdate
     */
    void positiveButtonClickedListener(boolean forceupdate);

    /**
     * 取消按钮回调
     * @param forceupdate
     */
    void cancleButtonClickedListener(boolean forceupdate);
}
