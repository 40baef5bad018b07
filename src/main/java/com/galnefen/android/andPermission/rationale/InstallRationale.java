/*
 * Serves as AndPermission's rationale step for package installs by showing
 * PermissionDialogManager's install dialog. The positive button calls executor.execute() so the
 * install request continues. The negative button calls executor.cancel(), which stops the request
 * instead. The file argument is not used.
 */
package com.galnefen.android.andPermission.rationale;

import android.content.Context;
import android.content.DialogInterface;

import com.galnefen.android.andPermission.PermissionDialogManager;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

/**
 * install permission dialog
 */
public class InstallRationale implements Rationale<File> {
    @Override
    public void showRationale(Context context, File file, final RequestExecutor executor) {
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
