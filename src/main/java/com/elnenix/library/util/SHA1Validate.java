/*
 * Hashes a file with SHA-1 in 8 KB chunks, writes the digest as 40 lowercase hex characters and
 * compares it, case ignored, with the trimmed expected value. A missing argument, a missing file
 * or a read error all give false.
 */
package com.elnenix.library.util;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a file against an expected SHA-1 digest.
 */
public class SHA1Validate {

    /**
     * True when the file exists and its SHA-1, in hex, equals sha1 (case ignored). An empty
     * expected value never matches.
     */
    public static boolean validationSHA1(String filePath, String sha1) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(sha1)) {
            return false;
        }
        String fileSha1 = getFileSHA1(new File(filePath));
        KLog.d("file sha1:" + fileSha1 + " expected:" + sha1);
        // The expected value is trimmed, so spaces or a newline around it still match. fileSha1 is
        // null when the path is not a regular file or reading failed.
        return fileSha1 != null && fileSha1.equalsIgnoreCase(sha1.trim());
    }

    private static String getFileSHA1(File file) {
        // Directories and missing paths return null, which makes the check false.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // b & 0xff turns each byte into 0 to 255, so every byte prints as exactly two hex
                // digits, for example 10 as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            KLog.e(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failure on close is ignored, since the digest has already been computed.
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
