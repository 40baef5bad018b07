/*
 * Builds resized image URLs and loads images into ImageViews with Glide, and can switch a view
 * between gray-scale and normal colors. getResizedImgUrl adds an image processing query to
 * matching host URLs, and both resized loaders pass its result to Glide. Every loader keeps the
 * source data in the disk cache (DiskCacheStrategy.DATA). Each also catches any Exception from
 * Glide and logs it instead of throwing.
 */
package com.galnefen.android.helper;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;

import java.util.Locale;

public class ImageHelper {

    /**
     * 根据控件及图片大小 获取较为合适的图片加载尺寸
     * 及更改链接后缀
     */
    public static String getResizedImgUrl(String rawUrl, int desireWidth) {
        String url = rawUrl;
        if (!TextUtils.isEmpty(rawUrl)) {
            String urlLC = rawUrl.toLowerCase();        //url全部小写
            // Only http(s) URLs on a galnefen.com or homecdn.com subdomain get a processing command,
            // and only once: a URL already containing cmd=imageprocess is left alone. Matching
            // uses the lowercased copy, but the result keeps the original casing.
            if (CommonUtil.checkRegexMatch("^(https|http)://.+\\.(butel|homecdn)\\.com.*", urlLC)
                    && !urlLC.contains("cmd=imageprocess")
            ) {
                //设置优化过的url
                String imageSizeCmdStr = "";
                if (!urlLC.contains("?")) {
                    imageSizeCmdStr += "?";
                } else {
                    imageSizeCmdStr += "&";
                }
                // Below API 17 the command asks for jpg, otherwise for webp. Locale.US makes %d
                // print ASCII digits whatever the device locale is.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {//4.2以下
                    imageSizeCmdStr += "cmd=imageprocess/processtype/2/format/jpg/quality/80/width/%d";
                } else {
                    imageSizeCmdStr += "cmd=imageprocess/processtype/2/format/webp/quality/80/width/%d";
                }
                url = rawUrl +
                        String.format(Locale.US, imageSizeCmdStr, desireWidth);

            }
        }
        // Logs on every call, including calls whose URL was left unchanged.
        KLog.d("getResizedWidthImgUrl:" + url);
        return url;
    }

    /**
     * 加载图片
     * @param target 资源容器
     * */
    public static void loadImage(Context context, ImageView target, String url){
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).load(url).apply(options).into(target);
        } catch (Exception e){
            KLog.e(e);
        }
    }

    /**
     * 加载图片
     * @param target 资源容器
     * */
    public static void loadImage(Context context, ImageView target, Drawable url){
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).load(url).apply(options).into(target);
        } catch (Exception e){
            KLog.e(e);
        }
    }

    /**
     * 加载图片
     * @param target 资源容器
     * */
    public static void loadImage(Context context, ImageView target, byte[] res){
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).load(res).apply(options).into(target);
        } catch (Exception e){
            KLog.e(e);
        }
    }

    /**
     * 根据控件及图片大小 获取较为合适的图片加载尺寸
     * 及更改链接后缀
     * @param desireWidth desireWidth 期望咋加载的图片宽度
     *
     * @param target 资源容器
     * @param placeHolder 占位图
     * */
    public static void loadReSizedImage(Context context, ImageView target, String url, int desireWidth, int placeHolder){
        // This method only resizes the URL. The five-argument loadImage it calls also sets a
        // desireWidth by desireWidth target size and shows placeHolder while loading and on error.
        loadImage(context, target, getResizedImgUrl(url, desireWidth),desireWidth, placeHolder);
    }

    /**
     * 加载图片 尺寸按desireWidth进行加载
     *
     * @param target 资源容器
     * */
    public static void loadResizedImage(Context context, ImageView target, String url, int desireWidth){
        // Like loadReSizedImage, it resizes the URL and sets the square target size, but it sets
        // no placeholder or error image.
        try {
            RequestOptions options = new RequestOptions()
                    .override(desireWidth, desireWidth)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
            Glide.with(context).load(getResizedImgUrl(url, desireWidth)).apply(options).into(target);
        } catch (Exception e){
            KLog.e(e);
        }
    }

    /**
     * 加载图片
     * @param target 资源容器
     * @param placeHolder 占位图
     * */
    public static void loadImage(Context context, ImageView target, String url, int placeHolder){
        // The same resource serves as the placeholder during loading and as the image shown when
        // the load fails.
        try {
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(placeHolder)
                    .error(placeHolder);
            Glide.with(context).load(url).apply(options).into(target);
        } catch (Exception e){
            KLog.e(e);
        }
    }

    /**
     *
     * @param target 资源容器
     * @param placeHolder 占位图
     * */
    public static void loadImage(Context context, ImageView target, String url, int desireWidth, int placeHolder){
        // override asks Glide to size the result for a desireWidth by desireWidth target instead
        // of the view's measured size.
        try {
            RequestOptions options = new RequestOptions()
                    .override(desireWidth, desireWidth)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(placeHolder)
                    .error(placeHolder);
            Glide.with(context).load(url).apply(options).into(target);
        } catch (Exception e){
            KLog.e(e);
        }
    }
    /**
     * 彩色转为黑白色
     */
    public static void setImageColor2Gray(ImageView target) {
        // A null target is ignored, here and in setImageColor2Nor.
        if(null == target){
            return;
        }
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns each pixel into its gray level. setImageColor2Nor undoes this by
        // clearing the filter.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        target.setColorFilter(f);
    }

    /**
     * 正常图片
     */
    public static void setImageColor2Nor(ImageView target){
        if(null == target){
            return;
        }
        target.clearColorFilter();
    }

}
