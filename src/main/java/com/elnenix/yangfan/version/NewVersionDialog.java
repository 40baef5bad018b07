/*
 * Shows a non-dismissable upgrade dialog for the server's latest version. Before it appears, it
 * records in SPUtil that the dialog has been shown for that version. The positive button first
 * requests storage permissions; only when they are granted does it start the APK download and
 * notify the callback. The cancel button passes the forceupdate flag straight to the callback, and
 * that flag also decides whether the button reads as pause or exit.
 */
package com.elnenix.yangfan.version;

import android.content.Context;

import com.galnefen.android.andPermission.PermissionManager;
import com.galnefen.android.components.CommonDialog;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

/**
 * 新版本升级对话框
 */

public class NewVersionDialog {
    private Context mContext = null;
    private boolean forceupdate = false;
    private String text;
    private NewVersionDialogCallback callback;

    public NewVersionDialog(Context mContext, boolean forceupdate, String text, NewVersionDialogCallback callback) {
        this.mContext = mContext;
        this.forceupdate = forceupdate;
        this.text = text;
        this.callback = callback;
    }

    public void showDialog() {
        // Defaults to an empty string when no server version is stored; the same value forms the
        // shown-flag key suffix and is appended to the title.
        final String serverSoftVersion = SettingDao.getDao().getKeyValue(ConfigType.KEY_SERVER_SOFT_VERSION,"");
        // 标识已经显示过升级框
        SPUtil.put(mContext, "has_shown_version_dialog_" + serverSoftVersion, "true");
        // A forced update turns the secondary button into an exit button, so the caller can tell
        // the two cases apart through the forceupdate argument it receives.
        int cancelStingId = R.string.update_dialog_pause;
        if (forceupdate) {
            cancelStingId = R.string.update_dialog_exit;
        }
        KLog.d("版本升级对话框");
        CommonDialog commondialog = new CommonDialog(mContext);
        //点击空白部分不能取消对话框
        commondialog.getDialog().setCanceledOnTouchOutside(false);
        //点击返回键 不能取消对话框
        commondialog.getDialog().setCancelable(false);
        commondialog.setTitle(mContext.getResources().getString(R.string.find_new_version) + serverSoftVersion);
        commondialog.showDialogTitle();
        commondialog.setMessage(text);
        commondialog.setMessageTxtSize(16);
        commondialog.setPositiveButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                KLog.d("软件升级点击升级按钮");
                updateApk();
            }
        }, R.string.update_dialog_ok);
        commondialog.setCancleButton(new CommonDialog.BtnClickedListener() {

            @Override
            public void onBtnClicked() {
                // The callback is optional; without one, pressing cancel has no effect in this
                // class.
                if (callback != null) {
                    callback.cancleButtonClickedListener(forceupdate);
                }
            }
        }, cancelStingId);

        commondialog.showDialog();
    }

    private void updateApk() {
        // Both storage permissions are requested together, and the download starts only from
        // onPositive.
        PermissionManager.requestPermission(mContext, new PermissionManager.PermissionCallBack() {
            @Override
            public void onPositive() {
                KLog.d("requestPermission onPositive");
                //申请权限成功才会执行  开始升级
                CheckNewVersionManager.startDownloadApk(mContext);
                // The callback hears about the upgrade only after the download has been started;
                // on denial only a toast is shown and the callback is never called.
                if (callback != null) {
                    callback.positiveButtonClickedListener(forceupdate);
                }
            }

            @Override
            public void onNegative() {
                KLog.d("requestPermission onNegative");
                CommonUtil.showToast(mContext.getString(R.string.string_request_permission_failed));
            }
        }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }
}
