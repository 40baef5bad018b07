/*
 * Keeps the app's external files directory path and the device's ANDROID_ID in a lazily created
 * singleton, and writes both through SPUtil. init needs a Context and must run before the fields
 * hold values in this process. Until then, each getter falls back to the value saved by an earlier
 * init, and finally to "".
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.SPUtil;

public class DeviceRootHelper {

    private final static String TAG = "DeviceRootHelper";

    public static final String DEVICE_ROOT_DIR = "device_root_dir";
    public static final String DEVICE_ANDROID_ID = "device_android_id";

    private String root_dir = "";
    private String android_id = "";

    private static DeviceRootHelper mInstance;

    /**
     * Double-checked creation: the second null test inside the lock stops two threads that both
     * saw null from building two instances.
     */
    public static DeviceRootHelper getInstance() {
        if (mInstance == null) {
            synchronized (TAG) {
                if (mInstance == null) {
                    KLog.d("DeviceRootHelper is null");
                    mInstance = new DeviceRootHelper();
                }
            }
        }
        return mInstance;
    }

    public void init(Context context) {
        root_dir = context.getExternalFilesDir("").getAbsolutePath();
        android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Saving both values lets the getters recover them in a later process before init has run.
        SPUtil.put(context, DEVICE_ROOT_DIR, root_dir);
        SPUtil.put(context, DEVICE_ANDROID_ID, android_id);
        KLog.d("ROOT_DIR : " + root_dir + " ANDROID_ID : " + android_id);
    }

    /**
     * An empty field means init has not run in this process or produced nothing; the saved path is
     * then loaded and cached in the field for later calls.
     */
    public String getRoot_dir(Context context) {
        if (TextUtils.isEmpty(root_dir)) {
            root_dir = (String) SPUtil.get(context, DEVICE_ROOT_DIR, "");
        }
        return root_dir;
    }

    /**
     * Same fallback as getRoot_dir, reading the ANDROID_ID saved under DEVICE_ANDROID_ID.
     */
    public String getAndroid_id(Context context) {
        if (TextUtils.isEmpty(android_id)) {
            android_id = (String) SPUtil.get(context, DEVICE_ANDROID_ID, "");
        }
        return android_id;
    }

}
