/*
 * Serves as AndPermission's rationale step for writing system settings. It reuses the install
 * dialog from PermissionDialogManager, where the positive button continues the request through
 * executor.execute() and the negative button ends it through executor.cancel().
 */
package com.galnefen.android.andPermission.rationale;

import android.content.Context;
import android.content.DialogInterface;

import com.galnefen.android.andPermission.PermissionDialogManager;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

public class WriteSettingRationale implements Rationale<Void> {
    @Override
    public void showRationale(Context context, Void data, final RequestExecutor executor) {
        // The message comes from showInstallDialog, not showWriteSettingDialog. The button wiring
        // is the same in both.
        PermissionDialogManager.showInstallDialog(context,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                });
    }
}
