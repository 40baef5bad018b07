/*
 * Wraps AndPermission requests for runtime permissions, package installs and writing system
 * settings, and reports each outcome through a two-method PermissionCallBack. A runtime request
 * lets RuntimeRationale explain itself when the library asks for it. On denial, if a permission
 * was refused permanently, a dialog offers to open the app's settings screen. That settings path
 * first registers a one-shot result callback on the hosting Galnefen activity, then starts
 * settings with REQUEST_CODE_SETTING, and re-reads the permissions when the matching result
 * arrives. A null callBack is accepted everywhere, and the outcome is then silently dropped.
 */
package com.galnefen.android.andPermission;

import android.content.Context;
import android.content.DialogInterface;

import com.galnefen.android.andPermission.rationale.InstallRationale;
import com.galnefen.android.andPermission.rationale.RuntimeRationale;
import com.galnefen.android.andPermission.rationale.WriteSettingRationale;
import com.galnefen.android.base.GalnefenActivity;
import com.galnefen.android.base.GalnefenNoCompatActivity;
import com.galnefen.android.base.OnActivityResultCallBack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

public class PermissionManager {

    /**
     * Request code for the settings screen, which the registered activity callbacks match to
     * recognise the returning result.
     */
    public static final int REQUEST_CODE_SETTING = 1111;

    /**
     * permission callback interface
     */
    public interface PermissionCallBack {
        /**
         * Called once the requested permissions or the install are granted, including after a
         * successful trip to settings.
         */
        void onPositive();

        /**
         * Called on denial, on cancelling a dialog, or when settings cannot be opened from the
         * given context.
         */
        void onNegative();
    }

    public static void requestPermission(final Context context,
                                         final PermissionCallBack callBack,
                                         final String... permissions) {
        // The permissions are requested together, so onGranted runs only when the library reports
        // all of them granted.
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (callBack != null) {
                            callBack.onPositive();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // A permission refused with "don't ask again" can no longer be prompted
                        // for, so only the settings screen can grant it. Ordinary denials go
                        // straight to onNegative.
                        if (AndPermission.hasAlwaysDeniedPermission(context, permissions)) {
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the denied permissions are passed on, so the recheck
                                    // after settings looks at those and not the ones already
                                    // granted.
                                    setPermission(context, callBack, permissions);
                                }
                            };
                            DialogInterface.OnClickListener cancel = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (callBack != null) {
                                        callBack.onNegative();
                                    }
                                }
                            };
                            PermissionDialogManager.showSettingDialog(context, permissions, listener, cancel);

                        } else {
                            if (callBack != null) {
                                callBack.onNegative();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * Only GalnefenActivity and GalnefenNoCompatActivity can relay the settings result back. Any other
     * context gets onNegative right away and settings are never opened.
     */
    private static void setPermission(final Context context, final PermissionCallBack callBack, final List<String> permissions) {
        if (context instanceof GalnefenActivity || context instanceof GalnefenNoCompatActivity) {
            // The callback is registered before settings is started, so the result is not missed
            // when the activity resumes.
            if (context instanceof GalnefenActivity) {
                ((GalnefenActivity)context).setActivityResuleCallBack(new OnActivityResultCallBack() {
                    @Override
                    public void onActivityResult(int requestCode) {
                        // Results with other request codes are ignored and leave this callback
                        // registered. A matching code clears it, so it fires at most once.
                        if (requestCode == REQUEST_CODE_SETTING) {
                            ((GalnefenActivity)context).setActivityResuleCallBack(null);
                            // The settings screen's own result is not used. The permission state
                            // is read again, and onPositive needs every previously denied
                            // permission to be held now.
                            if (checkPermission(context, permissions)) {
                                if (callBack != null) {
                                    callBack.onPositive();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onNegative();
                                }
                            }
                        }
                    }
                });
            }
            // Same registration as above for the non-compat base activity. At most one of the two
            // casts applies to a given context.
            if (context instanceof GalnefenNoCompatActivity) {
                ((GalnefenNoCompatActivity)context).setActivityResuleCallBack(new OnActivityResultCallBack() {
                    @Override
                    public void onActivityResult(int requestCode) {
                        if (requestCode == REQUEST_CODE_SETTING) {
                            ((GalnefenNoCompatActivity)context).setActivityResuleCallBack(null);
                            if (checkPermission(context, permissions)) {
                                if (callBack != null) {
                                    callBack.onPositive();
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onNegative();
                                }
                            }
                        }
                    }
                });
            }
            // REQUEST_CODE_SETTING ties the returning settings result to the callback registered
            // just above.
            AndPermission.with(context)
                    .runtime()
                    .setting()
                    .start(REQUEST_CODE_SETTING);
        } else {
            if (callBack != null) {
                callBack.onNegative();
            }
        }
    }

    /**
     * Check whether there is this permission or not
     */
    public static boolean checkPermission(Context context, List<String> permissions) {
        // The list is converted to an array for the varargs check. The result is true only if all
        // listed permissions are held.
        return AndPermission.hasPermissions(context,
                permissions.toArray(new String[permissions.size()]));
    }

    /**
     * Check whether there is this permission or not
     */
    public static boolean checkPermission(Context context, String permission) {
        // Single-permission form of the same check.
        return AndPermission.hasPermissions(context,
                permission);
    }

    /**
     * install package
     */
    public static void installPackage(final Context context, File file, final PermissionCallBack callBack) {
        // Requests installing the given package file. InstallRationale is shown when the library
        // asks for a rationale, and grant or denial maps to onPositive or onNegative.
        AndPermission.with(context)
                .install()
                .file(file)
                .rationale(new InstallRationale())
                .onGranted(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        if (callBack != null) {
                            callBack.onPositive();
                        }
                    }
                })
                .onDenied(new Action<File>() {
                    @Override
                    public void onAction(File data) {
                        if (callBack != null) {
                            callBack.onNegative();
                        }
                    }
                })
                .start();
    }

    /**
     * request WriteSystemSetting
     */
    private void requestWriteSystemSetting(final Context context, final PermissionCallBack callBack) {
        // Requests permission to write system settings, with WriteSettingRationale as the
        // explanation dialog. Grant and denial map to the callback the same way as for installs.
        AndPermission.with(context)
                .setting()
                .write()
                .rationale(new WriteSettingRationale())
                .onGranted(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        if (callBack != null) {
                            callBack.onPositive();
                        }
                    }
                })
                .onDenied(new Action<Void>() {
                    @Override
                    public void onAction(Void data) {
                        if (callBack != null) {
                            callBack.onNegative();
                        }
                    }
                })
                .start();
    }

}
