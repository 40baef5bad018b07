/*
 * Builds the modal confirmation dialogs used by the permission and install flows. Each method
 * shows a non-cancelable light alert dialog with a positive and a negative button, and each button
 * runs a listener supplied by the caller. PermissionManager and the rationale classes pass
 * listeners that either continue the request or report failure. Because back presses and outside
 * taps cannot dismiss the dialog, the user has to press one of the buttons.
 */
package com.galnefen.android.andPermission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.galnefen.android.R;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class PermissionDialogManager {
    public static void showSettingDialog(Context context,
                                         List<String> permissions,
                                         DialogInterface.OnClickListener listener,
                                         final DialogInterface.OnClickListener cancel) {

        // Raw permission strings are turned into readable names before they are joined one per
        // line into the message.
        List<String> permissionNames = Permission.transformText(context, permissions);
        String message = context.getString(R.string.message_permission_always_failed,
                TextUtils.join("\n", permissionNames));
        // setCancelable(false) leaves the two buttons as the only way out, so one of the two
        // listeners decides how the flow continues.
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.setting, listener)
                .setNegativeButton(R.string.cancel, cancel)
                .show();
    }

    /**
     * The names are joined exactly as given and are not transformed here. RuntimeRationale passes
     * names it has already made readable.
     */
    public static void showRunTimePermissionDialog(Context context, List<String> permissions,
                                    DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener cancel) {
        String message = context.getString(R.string.message_permission_rationale,
                TextUtils.join("\n", permissions));
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(R.string.resume, listener)
                .setNegativeButton(R.string.cancel, cancel)
                .show();
    }

    /**
     * The positive button is labelled with the settings string, but it only runs the caller's
     * listener and opens nothing by itself.
     */
    public static void showInstallDialog(Context context, DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener cancel) {
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage(R.string.message_install_failed)
                .setPositiveButton(R.string.setting, listener)
                .setNegativeButton(R.string.cancel, cancel)
                .show();
    }

    /**
     * show requestWriteSystemSetting failed dialog
     */
    public static void showWriteSettingDialog(Context context, DialogInterface.OnClickListener listener, final DialogInterface.OnClickListener cancel) {
        // This dialog has the same layout as the install dialog and differs only in the
        // write-setting failure message.
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .setMessage(R.string.message_write_setting_failed)
                .setPositiveButton(R.string.setting, listener)
                .setNegativeButton(R.string.cancel, cancel)
                .show();
    }
}
