package com.elnenix.yangfan.tpush;

import android.os.Build;

import java.util.Locale;

/**
 * Tells the phone maker apart (from Build.MANUFACTURER and Build.BRAND), which login reports so the
 * backend can pick the maker's push channel.
 */
public class QMUIDeviceHelper {

    public static boolean isXiaomi() {
        return isMaker("xiaomi", "redmi");
    }

    public static boolean isHuawei() {
        return isMaker("huawei", "honor");
    }

    public static boolean isMeizu() {
        return isMaker("meizu");
    }

    private static boolean isMaker(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }
}
