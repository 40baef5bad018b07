/*
 * Converts strings or bytes to Base64 text and back, using the NO_WRAP flag so the encoded output
 * contains no line breaks.
 */
package com.galnefen.android.upload.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public final class UrlSafeBase64 {

    public static final String UTF_8 = "utf-8";

    public static String encodeToString(String str) {

        try {
            return encodeToString(str.getBytes(UTF_8));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only if the UTF-8 charset is unsupported, so callers can get null.
        return null;
    }

    public static String encodeToString(byte[] bytes) {

        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
