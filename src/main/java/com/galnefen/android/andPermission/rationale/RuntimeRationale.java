/*
 * Serves as AndPermission's rationale step for runtime permissions by showing a dialog that lists
 * the requested permissions. Confirming calls executor.execute() to go on with the system prompt,
 * and cancelling calls executor.cancel().
 */
package com.galnefen.android.andPermission.rationale;

import android.content.Context;
import android.content.DialogInterface;

import com.galnefen.android.andPermission.PermissionDialogManager;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

/**
 * describe why we need this permission dialog
 */
public final class RuntimeRationale implements Rationale<List<String>> {

    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        // The raw permission strings are converted to readable names here, because
        // showRunTimePermissionDialog joins whatever it receives without converting it.
        PermissionDialogManager.showRunTimePermissionDialog(context, Permission.transformText(context, permissions),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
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
