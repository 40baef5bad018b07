/*
 * Names the cache file that holds the compressed copy of a source image. The absolute path is
 * Base64-encoded and the file length is mixed in, so the same path with a different size gets a
 * different name. The source extension is kept, and the file is placed in a folder under the app's
 * private files directory, which is created when needed.
 */
package com.elnenix.library.tools.bitmaplib;

import android.text.TextUtils;
import android.util.Base64;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.AppApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * 提供BitmapLib的一些工具和常量
 */
public class BitmapLibTools {
    public static final String BITMAP_PATH = "/GalnefenBitmap";
    public static final String UTF_8 = "utf-8";

    /**
     * path：源文件地址，返回：生成的目标文件绝对路径
     * @param path
     * @return
     */
    public static String genFilePath(String path) {
        File file = new File(path);
        String filePath = file.getAbsolutePath();
        String newStr = null;
        try {
            newStr = Base64.encodeToString(filePath.getBytes(UTF_8), Base64.NO_WRAP);//NO_WRAP
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String newfilePath = null;
        if (!TextUtils.isEmpty(newStr)) {
            // '/' is a valid Base64 character but not a valid file name character, so each one
            // becomes the length in decimal; the length is also appended, e.g. with 52341 bytes
            // every '/' turns into "52341" and the name ends in "52341".
            String newFileName = newStr.replaceAll("/", file.length() + "") + file.length();

            String parentPath = AppApplication.getApp().getFilesDir() + BITMAP_PATH;
            File parentDir = new File(parentPath);
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    KLog.d("mkdir failed");
                    // A null return tells the caller to skip caching and use the source path.
                    return null;
                }
            }
            if (!parentDir.isDirectory()) {
                KLog.d("does not mkdir");
                return null;
            }
            newfilePath = new File(parentPath, newFileName + getFileSuffixName(path)).getAbsolutePath();
        }
        KLog.d("newfilePath: " + newfilePath);
        return newfilePath;
    }


    /**
     * 获取路径的扩展名
     * 如：/sdcard/Button1/File5/123.jpg  ===>  .jpg
     * @param path
     * @return
     */
    public static String getFileSuffixName(String path) {
        KLog.d("path: " + path);
        // Takes everything from the last dot, so "/a/b.c/photo.jpg" gives ".jpg"; a path with no
        // dot makes lastIndexOf return -1 and substring throw.
        String str = path.substring(path.lastIndexOf("."));
        KLog.d("prefix : " + str);
        return str;
    }

}
