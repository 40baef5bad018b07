/*
 * Decides whether playback may go on over the current network and reports the answer through
 * OnWifiDialogBack.onSure. With no connection the answer is false, and on Wi-Fi it is true. On a
 * non-Wi-Fi connection it is true if the KEY_ALLOWED_NO_WIFI_PLAY setting is "1", or if the user
 * already chose to continue. Otherwise a dialog asks the user. That choice is kept in a static
 * flag, so all instances share it until setIsShowed resets it.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;

import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.NetWorkUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

public class WifiDialog {
    /**
     * Set only by the "continue" button or setIsShowed. It is static, so after one confirmation no
     * later WifiDialog asks again on a mobile connection.
     */
    private static boolean isShowed = false;

    private Activity mActivity;
    private OnWifiDialogBack mBack;

    public WifiDialog(Activity activity, OnWifiDialogBack back) {
        this.mActivity = activity;
        this.mBack = back;
    }

    public void show() {
        if (NetWorkUtil.isNetworkConnected(mActivity)) {
            KLog.d("有网络");
            if (NetWorkUtil.isWifiConnected(mActivity)) {
                KLog.d("wifi连接");
                mBack.onSure(true);
            } else {
                KLog.d("有网络链接，不是wifi连接");

                String flag = SettingDao.getDao().getKeyValue(ConfigType.KEY_ALLOWED_NO_WIFI_PLAY, "0");
                if ("1".equals(flag)) {
                    KLog.d("允许非wifi网络播放打开状态");
                    mBack.onSure(true);
                } else {
                    if (isShowed) {
                        KLog.d("显示过且选择确定");
                        mBack.onSure(true);
                    } else {
                        KLog.d("允许非wifi网络播放关闭状态，弹dialog询问用户是否继续使用流量播放");
                        CommonDialog dialog = new CommonDialog(mActivity);
                        dialog.setMessage(R.string.not_wifi_hint);
                        dialog.setCancleButton(new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                KLog.d("停止播放");
                                mBack.onSure(false);
                            }
                        }, "停止播放");
                        // The dialog can't be dismissed without a button, so either onSure(false)
                        // or onSure(true) is called.
                        dialog.setCancelable(false);
                        dialog.setPositiveButton(new CommonDialog.BtnClickedListener() {
                            @Override
                            public void onBtnClicked() {
                                KLog.d("继续播放");
                                isShowed = true;
                                mBack.onSure(true);
                            }
                        }, "继续播放");
                        // If the activity is finishing, no dialog is shown and onSure is never
                        // called for this show().
                        if (!mActivity.isFinishing()) {
                            dialog.showDialog();
                        }
                    }
                }
            }
        } else {
            KLog.d("无网络");
            mBack.onSure(false);
        }
    }

    public static void setIsShowed(boolean show) {
        isShowed = show;
    }

    public interface OnWifiDialogBack {
        void onSure(boolean isSure);
    }
}
