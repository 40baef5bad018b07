/*
 * Loads images from the APK's assets folder as Drawables, mainly the navigation bar background for
 * a numbered theme. The theme lookup lists the theme folder, picks a file by its name, and hands
 * the path to the general loader. The loader decodes and closes the stream.
 */
package com.elnenix.library.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtil {

    public static final String ASSETS_FILE_THEME = "appskin/skin";

    /**
     * 从assets目录下读取对应的drawable
     *
     * @param context
     * @param path
     * @return
     */
    public static Drawable getAssetsDrawable(Context context, String path) {
        // Also covers the case where the theme lookup found no matching file and passed an empty
        // path.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        AssetManager assetManager = context.getAssets();
        try {
            is = assetManager.open(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Passing the Resources lets the drawable scale by the screen density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 获取导航栏的背景图
     *
     * @param mContext
     * @param theme
     */
    public static Drawable getNavBackGroundDrawable(Context mContext, String theme) {
        Drawable drawable = null;
        // Themes "0" and "1" have no asset background and return null.
        if (!"0".equals(theme) && !"1".equals(theme)) {
            // The theme is appended without a separator, e.g. theme "3" reads folder
            // "appskin/skin3".
            String ASSETS_PATH = ASSETS_FILE_THEME + theme;
            /**
             * 在主题目录下找到以 nav_title 开头的 png 作为导航栏的背景图
             */
            AssetManager assetManager = mContext.getAssets();
            String[] files = null;
            try {
                files = assetManager.list(ASSETS_PATH);
            } catch (IOException e) {
                e.printStackTrace();
            }
            String resFile = "";
            // Takes the first entry in list order that is a PNG whose name starts with nav_title;
            // if none matches, resFile stays empty and the result is null.
            for (int i = 0; i < files.length; i++) {
                if (files[i].endsWith(".png")) {
                    if (files[i].startsWith("nav_title")) {
                        resFile = ASSETS_PATH + File.separator + files[i];
                        break;
                    }
                }
            }
            drawable = AssetsUtil.getAssetsDrawable(mContext, resFile);
        }
        return drawable;
    }
}
