/*
 * Shows an image loaded by Glide over a placeholder layer. Two stacked round-cornered image views
 * fill the layout: the back one shows the placeholder or error icon on a background colour, and
 * the front one receives the loaded image. Each load first resets to the placeholder state, then
 * Glide's listener switches to the error state or the success state. Placeholder, error and corner
 * settings are read from XML attributes in init, and the setters only change what later state
 * switches show. An optional callback receives the intrinsic height and width of each loaded
 * drawable.
 */
package com.galnefen.android.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.R;
import com.galnefen.android.log.KLog;

import skin.support.widget.SkinCompatSupportable;

/**
 * Glide 图片组件
 *
 */
public class GlideImageView extends RelativeLayout implements SkinCompatSupportable {

    private static final String TAG = "GlideImageView";

    /**
     * Shows the placeholder or error icon; it is visible only while the front view is GONE, and
     * the reverse.
     */
    private RoundCornerImageView backImageView;
    /**
     * Receives the loaded image; it is the only child built with the XML attributes.
     */
    private RoundCornerImageView frontImageView;

    /**
     * Drawable resource ids and colours, overwritten in init with attribute values or defaults and
     * used by onLoadStart and onLoadFail.
     */
    private int placeHolderIcon = 0;
    private int placeHolderBgColor = 0;
    private int errorIcon = 0;
    private int errorBgColor = 0;

    /**
     * Radii in pixels; cornerRadius goes to setRound and the four others to the per-corner
     * setters, on both children alike, so the placeholder and the image keep the same shape.
     */
    private int cornerRadius = 0;
    private int leftUpCornerRadius = 0;
    private int leftBottomCornerRadius = 0;
    private int rightUpCornerRadius = 0;
    private int rightBottomCornerRadius = 0;

    public GlideImageView(Context context) {
        super(context);
        init(null);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * 初始化
     * @param attrs cusAttr
     */
    private void init(AttributeSet attrs) {
        // When attrs is null, as from the one-argument constructor, every lookup below falls back
        // to its given default.
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,  R.styleable.GlideImageView, 0, 0);

        placeHolderBgColor = typedArray.getColor(R.styleable.GlideImageView_placeHolderBgColor,
                ContextCompat.getColor(getContext(),R.color.img_bg));
        placeHolderIcon = typedArray.getResourceId(R.styleable.GlideImageView_placeHolderIcon, R.drawable.img_default_icon);

        errorBgColor = typedArray.getColor(R.styleable.GlideImageView_errorBgColor,
                ContextCompat.getColor(getContext(),R.color.img_bg));
        errorIcon = typedArray.getResourceId(R.styleable.GlideImageView_errorIcon, R.drawable.img_default_icon);

        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.GlideImageView_xcornerRadius,0);
        leftUpCornerRadius = typedArray.getDimensionPixelSize(R.styleable.GlideImageView_xleftUpCornerRadius,0);
        leftBottomCornerRadius = typedArray.getDimensionPixelSize(R.styleable.GlideImageView_xleftBottomCornerRadius,0);
        rightUpCornerRadius = typedArray.getDimensionPixelSize(R.styleable.GlideImageView_xrightUpCornerRadius,0);
        rightBottomCornerRadius = typedArray.getDimensionPixelSize(R.styleable.GlideImageView_xrightBottomCornerRadius,0);

        // Recycled only after every read, since the array must not be used afterwards.
        typedArray.recycle();


        // Added first, so the front view added later draws on top of it; both children match the
        // parent's size.
        backImageView = new RoundCornerImageView(getContext());
        backImageView.setRound(cornerRadius);
        backImageView.setLeftUpCornerRadius(leftUpCornerRadius);
        backImageView.setLeftBottomCornerRadius(leftBottomCornerRadius);
        backImageView.setRightUpCornerRadius(rightUpCornerRadius);
        backImageView.setRightBottomCornerRadius(rightBottomCornerRadius);
        // CENTER_INSIDE only scales the icon down, while the front view uses CENTER_CROP to fill
        // the area.
        backImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        backImageView.setBackgroundColor(placeHolderBgColor);
        backImageView.setImageResource(placeHolderIcon);
        backImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(backImageView);


        frontImageView = new RoundCornerImageView(getContext(), attrs);
        frontImageView.setRound(cornerRadius);
        frontImageView.setLeftUpCornerRadius(leftUpCornerRadius);
        frontImageView.setLeftBottomCornerRadius(leftBottomCornerRadius);
        frontImageView.setRightUpCornerRadius(rightUpCornerRadius);
        frontImageView.setRightBottomCornerRadius(rightBottomCornerRadius);

        frontImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frontImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(frontImageView);

    }


    /**
     * 设置图片，去掉占位图和失败图
     * @param resId
     */
    public void setImageResource(@DrawableRes int resId) {
        // An id of 0 or below is ignored and the current state stays; otherwise the back view is
        // hidden before the resource is shown.
        if (resId > 0) {
            onLoadSuccess();
            frontImageView.setImageResource(resId);
        }
    }

    public void setPlaceHolder(int bgColor, int icon) {
        this.setPlaceHolderBgColor(bgColor);
        this.setPlaceHolderIcon(icon);
    }

    /**
     * These setters only store values; they take effect at the next onLoadStart or onLoadFail, not
     * on the state already shown.
     */
    public void setPlaceHolderBgColor(int placeHolderBgColor) {
        this.placeHolderBgColor = placeHolderBgColor;
    }

    public void setPlaceHolderIcon(int placeHolderIcon) {
        this.placeHolderIcon = placeHolderIcon;
    }
    public void setErrorBgColor(int errorBgColor) {
        this.errorBgColor = errorBgColor;
    }

    public void setErrorIcon(int errorIcon) {
        this.errorIcon = errorIcon;
    }


    /**
     * Only the front view changes; the back view keeps CENTER_INSIDE for its icons.
     */
    public void setScaleType(ImageView.ScaleType type) {
        frontImageView.setScaleType(type);
    }

    /**
     * Hides the front view so a previous image is not shown while the new one loads.
     */
    private void onLoadStart() {
        Log.d(TAG, "onLoadStart");
        backImageView.setImageResource(placeHolderIcon);
        backImageView.setBackgroundColor(placeHolderBgColor);
        backImageView.setVisibility(VISIBLE);
        frontImageView.setVisibility(GONE);
    }

    /**
     * Called from Glide's failure callback; swaps the back view to the error icon and colour.
     */
    private void onLoadFail() {
        Log.d(TAG, "onLoadFail");
        backImageView.setImageResource(errorIcon);
        backImageView.setBackgroundColor(errorBgColor);
        backImageView.setVisibility(VISIBLE);
        frontImageView.setVisibility(GONE);
    }

    /**
     * Called from Glide's success callback or setImageResource.
     */
    private void onLoadSuccess() {
        Log.d(TAG, "onLoadSuccess");
        backImageView.setVisibility(GONE);
        frontImageView.setVisibility(VISIBLE);
    }

    /**
     * 加载网络图片,采用指定宽和高
     * @param imageUrl
     *
     */
    public void loadImageUrl(String imageUrl, int width, int height) {
        // Loads at once, with skipLoad false.
        loadImageUrl(imageUrl,  width, height, false);
    }

    /**
     * 加载网络图片,采用指定宽和高
     * @param imageUrl
     *
     */
    public void loadImageUrl(Uri imageUrl, int width, int height) {
        loadImageUrl(imageUrl, width, height, false);
    }

    /**
     * 加载网络图片
     * @param imageUrl
     * @param skipLoad 是否暂不加载网络请求结果
     */
    public void loadImageUrl(String imageUrl, int width, int height, boolean skipLoad) {
        // onLoadStart runs before the checks, so a skipped load or an empty URL leaves the
        // placeholder showing.
        Log.d(TAG, "imageUrl:" + imageUrl);
        onLoadStart();
        if (!skipLoad && !TextUtils.isEmpty(imageUrl) && getContext() != null) {
            // override asks Glide to decode at the given size, and Target.SIZE_ORIGINAL keeps the
            // source size; DATA caches the fetched source rather than the resized result, so loads
            // of one URL at different sizes share one download.
            RequestOptions options = new RequestOptions()
                    .priority(Priority.LOW)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(width, height)
                    .fitCenter();
            Glide.with(getContext())
                    .load(imageUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        // Returning false leaves Glide's own handling of the target in place after
                        // the state switch.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            KLog.e("loadfail: " + (e == null? "": e.getMessage())  + "||" + imageUrl);
                            onLoadFail();
                            return false;
                        }

                        // Returning false lets Glide set the drawable into frontImageView, which
                        // onLoadSuccess then makes visible.
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            KLog.d("onLoadSuccess: " + imageUrl);
                            if (resource != null) {
                                KLog.d("onLoadSuccess: height:" + resource.getIntrinsicHeight() + " width:" + resource.getIntrinsicWidth());
                                if (sizeCallBack != null) {
                                    // Passes height before width, in the interface's order.
                                    sizeCallBack.intrinsicSize(GlideImageView.this, resource.getIntrinsicHeight(), resource.getIntrinsicWidth());
                                }
                            }
                            onLoadSuccess();
                            return false;
                        }})
                    .into(frontImageView);
        } else if (getContext() != null) {
            // into() replaces the view's pending request; with no load, it is cleared here.
            Glide.with(getContext()).clear(frontImageView);
        }
    }

    /**
     * 加载网络图片
     * @param imageUrl
     * @param skipLoad 是否暂不加载网络请求结果
     */
    public void loadImageUrl(Uri imageUrl, int width, int height, boolean skipLoad) {
        Log.d(TAG, "imageUrl:" + imageUrl);
        onLoadStart();
        // A skipped load or a null Uri only resets to the placeholder; unlike the String overload,
        // no request is cleared here.
        if (!skipLoad && imageUrl != null && getContext() != null) {
            RequestOptions options = new RequestOptions()
                    .priority(Priority.LOW)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .override(width, height)
                    .fitCenter();
            Glide.with(getContext())
                    .load(imageUrl)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            KLog.e("loadfail: " + (e == null? "": e.getMessage())  + "||" + imageUrl);
                            onLoadFail();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            KLog.d("onLoadSuccess: " + imageUrl);
                            if (resource != null) {
                                KLog.d("onLoadSuccess: height:" + resource.getIntrinsicHeight() + " width:" + resource.getIntrinsicWidth());
                                if (sizeCallBack != null) {
                                    sizeCallBack.intrinsicSize(GlideImageView.this, resource.getIntrinsicHeight(), resource.getIntrinsicWidth());
                                }
                            }
                            onLoadSuccess();
                            return false;
                        }})
                    .into(frontImageView);
        }
    }
    /**
     * 加载网络图片,不固定宽高
     * @param imageUrl
     *
     */
    public void loadImageUrl(String imageUrl) {
        // Target.SIZE_ORIGINAL asks Glide for the source dimensions.
        loadImageUrl(imageUrl, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * 加载网络图片,不固定宽高
     * @param imageUrl
     *
     */
    public void loadImageUrl(Uri imageUrl) {
        loadImageUrl(imageUrl, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * 加载网络图片
     * @param imageUrl
     * @param skipLoad 是否暂不加载网络请求结果
     */
    public void loadImageUrl(String imageUrl, boolean skipLoad) {
        loadImageUrl(imageUrl,  Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL, skipLoad);
    }

    /**
     * Only the front view is passed the skin change.
     */
    @Override
    public void applySkin() {
        if (frontImageView != null) {
            frontImageView.applySkin();
        }

    }

    /**
     * Called on each successful load with a non-null drawable; height comes before width.
     */
    public interface ImageSizeCallBack {
        public void intrinsicSize(GlideImageView view, int height, int width);
    }

    /**
     * Read inside the listener when a load completes, so a callback set after a load starts still
     * receives that load's size.
     */
    private ImageSizeCallBack sizeCallBack;

    public ImageSizeCallBack getSizeCallBack() {
        return sizeCallBack;
    }

    public void setSizeCallBack(ImageSizeCallBack sizeCallBack) {
        this.sizeCallBack = sizeCallBack;
    }
}
