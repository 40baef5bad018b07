/*
 * Thin static wrappers that pass an ImageView, a URL and a drawable resource to ImageHelper,
 * taking the application context from AppApplication so callers need no Context of their own.
 */
package com.elnenix.yangfan.helper;

import android.widget.ImageView;

import com.galnefen.android.helper.ImageHelper;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;

/**
 * description : 图片处理帮助类
 */
public class ImageProcessHelper {

    /**
     * Returns whatever ImageHelper builds from the URL and target width; nothing is added here.
     */
    public static String getResizedWidthImgUrl(String originUrl, int finalWidth) {
        return ImageHelper.getResizedImgUrl(originUrl, finalWidth);
    }

    public static void loadUserLogoImg(ImageView imageView, String imgUrl) {
        ImageHelper.loadImage(AppApplication.getApp().getApplicationContext(), imageView,
                imgUrl, R.drawable.user_icon_default);
    }

	public static void loadLogoImg(ImageView imageView, String imgUrl, int width, int height) {
		ImageHelper.loadReSizedImage(AppApplication.getApp().getApplicationContext(), imageView, imgUrl, width, height);
	}

    public static void loadLogoImg(ImageView imageView, String imgUrl) {
        ImageHelper.loadImage(AppApplication.getApp().getApplicationContext(), imageView,
                imgUrl, R.drawable.channel_logo_default);
    }

    /**
     * The caller's resource goes in the slot before channel_logo_default, while the two-argument
     * overload passes only channel_logo_default.
     */
    public static void loadLogoImg(ImageView imageView, String imgUrl, int failedPlaceHolder) {
        ImageHelper.loadImage(AppApplication.getApp().getApplicationContext(), imageView,
                imgUrl, failedPlaceHolder, R.drawable.channel_logo_default);
    }

}
