// Stand-in for the Aliyun short-video demo module (com.aliyun.svideo.snap): SnapCommon, copies the recorder's
// resources (the assets folder AliyunDemo: filters and the like) into the cache folder.
package com.aliyun.svideo.snap;

import android.content.Context;
import android.content.res.AssetManager;

import com.aliyun.common.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SnapCommon {
    private static final String ASSETS_DIR = "AliyunDemo";

    /** Copies assets/AliyunDemo to &lt;cache&gt;/AliyunDemo, keeping files already there. */
    public static void copyAll(Context context) {
        File target = new File(StorageUtils.getCacheDirectory(context), ASSETS_DIR);
        try {
            copy(context.getAssets(), ASSETS_DIR, target);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String child : children) {
                copy(assets, path + "/" + child, new File(target, child));
            }
            return;
        }
        if (target.exists()) {
            return;
        }
        InputStream in;
        try {
            in = assets.open(path);
        } catch (IOException e) {
            return; // an empty or missing folder
        }
        target.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }
}
