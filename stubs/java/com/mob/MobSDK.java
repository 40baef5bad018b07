// Stand-in for MobSDK (com.mob): MobSDK, set-up of the Mob services (ShareSDK). The privacy-policy answer is
// kept here; nothing is sent anywhere.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;
    private static boolean sAllowDialog;
    private static Boolean sPolicyGranted;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void setAllowDialog(boolean allow) {
        sAllowDialog = allow;
    }

    /** Records whether the user granted the privacy policy; the callback hears that it is recorded. */
    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        sPolicyGranted = granted;
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
