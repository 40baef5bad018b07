package com.elnenix.library.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The rich-text html template, copied from the assets or unzipped from a download.
 * Template layout: getCashDir holds the folder TEMPLATE_DIR (copied from the assets folder of the
 * same name, or unzipped there from a server zip), which holds TEMPLATE_HTML.
 */
public class SnapCommon {

    private static final String CASH_DIR = "h5template";
    private static final String TEMPLATE_DIR = "richtext";
    private static final String TEMPLATE_HTML = "index.html";

    /** Folder that holds the template folder; created when missing. */
    public static String getCashDir(Context context) {
        File dir = new File(context.getFilesDir(), CASH_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Folder of the template html, the base for its relative links (ends with a separator). */
    public static String getLocalTemplateHtmlDir(Context context) {
        return getCashDir(context) + File.separator + TEMPLATE_DIR + File.separator;
    }

    /** Path of the template html, or "" while it has not been copied or unzipped yet. */
    public static String getLocalTemplateHtmlPath(Context context) {
        File html = new File(getLocalTemplateHtmlDir(context), TEMPLATE_HTML);
        return html.isFile() ? html.getAbsolutePath() : "";
    }

    /** Copies the template folder from the assets as it is (no zip). */
    public static void copyLocalXMLWithOutUnzip(Context context) {
        copyAssetDir(context.getAssets(), TEMPLATE_DIR, new File(getCashDir(context), TEMPLATE_DIR));
    }

    /** Unzips the zip file zipPath into the folder outDir; entries leading outside it are skipped. */
    public static void UnZipFolder(String zipPath, String outDir) throws IOException {
        File root = new File(outDir);
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zin.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = zin.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zin.close();
        }
    }

    private static void copyAssetDir(AssetManager assets, String assetPath, File dest) {
        try {
            String[] children = assets.list(assetPath);
            if (children == null || children.length == 0) {
                copyAssetFile(assets, assetPath, dest);
                return;
            }
            dest.mkdirs();
            for (String child : children) {
                copyAssetDir(assets, assetPath + "/" + child, new File(dest, child));
            }
        } catch (IOException e) {
            KLog.e(e);
        }
    }

    private static void copyAssetFile(AssetManager assets, String assetPath, File dest) {
        if (TextUtils.isEmpty(assetPath)) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetPath);
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // a missing asset leaves nothing to copy
            KLog.d(assetPath + " not copied: " + e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
