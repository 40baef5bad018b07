package com.galnefen.android.upload.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Helpers of the upload code.
 */
public final class Tools {

    /** SHA-1 digest of the UTF-8 bytes of data. */
    public static byte[] sha1(String data) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        return MessageDigest.getInstance("SHA-1").digest(data.getBytes("utf-8"));
    }

    /**
     * Speed of bytes sent in millis, as text: "512B/s", "12.5KB/s" or "1.25MB/s".
     * No time gives "0B/s".
     */
    public static String formatSpeed(long bytes, long millis) {
        if (millis <= 0 || bytes <= 0) {
            return "0B/s";
        }
        double perSecond = bytes * 1000.0 / millis;
        if (perSecond < 1024) {
            return String.format(Locale.US, "%dB/s", (long) perSecond);
        }
        if (perSecond < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB/s", perSecond / 1024);
        }
        return String.format(Locale.US, "%.2fMB/s", perSecond / (1024 * 1024));
    }
}
