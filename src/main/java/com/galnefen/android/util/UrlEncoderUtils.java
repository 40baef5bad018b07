package com.galnefen.android.util;

/**
 * URL-encoding checks.
 */
public class UrlEncoderUtils {

    /**
     * True when the text holds at least one percent escape (% and two hex digits), i.e. it has
     * already been URL-encoded.
     */
    public static boolean hasUrlEncoded(String str) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i + 2 < str.length(); i++) {
            if (str.charAt(i) == '%' && isHex(str.charAt(i + 1)) && isHex(str.charAt(i + 2))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isHex(char c) {
        return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
