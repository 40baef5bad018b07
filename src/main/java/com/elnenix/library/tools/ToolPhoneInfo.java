package com.elnenix.library.tools;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.io.FileInputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Facts about the device and the running process.
 */
public class ToolPhoneInfo {

    private static final String PREFS = "tool_phone_info";
    private static final String KEY_DEVICE_ID = "device_unique_id";
    /** ANDROID_ID that many devices of one old model share, so it identifies nobody. */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private static String sDeviceId;

    /**
     * An id of this installation on this device: the ANDROID_ID when the system gives a usable
     * one, otherwise a random UUID kept in preferences, so it stays the same across starts.
     */
    public static synchronized String getDeviceUniqueId(Context context) {
        if (!TextUtils.isEmpty(sDeviceId)) {
            return sDeviceId;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id) || SHARED_ANDROID_ID.equals(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            sp.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        sDeviceId = id;
        return id;
    }

    /** Name of the process with this pid, or null when it cannot be found. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // fall back to the kernel's record of the command line
        FileInputStream in = null;
        try {
            in = new FileInputStream("/proc/" + pid + "/cmdline");
            byte[] buffer = new byte[256];
            int len = in.read(buffer);
            int end = 0;
            while (end < len && buffer[end] != 0) {
                end++;
            }
            return end > 0 ? new String(buffer, 0, end, "UTF-8").trim() : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** First IPv4 address of an active, non-loopback interface, or "" when there is none. */
    public static String getIPAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            KLog.e(e);
        }
        return "";
    }

    /** Logs the device model and system version. */
    public static void printPhoneInfo() {
        KLog.i("phone info: brand=" + Build.BRAND + " manufacturer=" + Build.MANUFACTURER
                + " model=" + Build.MODEL + " release=" + Build.VERSION.RELEASE
                + " sdk=" + Build.VERSION.SDK_INT);
    }
}
