package com.galnefen.android.util;

import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Media file helpers.
 */
public class MUtil {

    /**
     * Joins the segment files (e.g. .ts) in list order into outPath. On failure the partial output
     * is deleted, so callers can test for the file.
     */
    public static void merge(List<String> paths, String outPath) {
        File outFile = new File(outPath);
        byte[] buffer = new byte[64 * 1024];
        OutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            for (String path : paths) {
                InputStream in = new FileInputStream(path);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
            }
            out.flush();
            out.close();
            out = null;
        } catch (IOException e) {
            KLog.e("merge failed: " + outPath, e);
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            outFile.delete();
        }
    }
}
