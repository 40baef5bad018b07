/*
 * Scrub preview that crops one thumbnail from a sprite sheet laid out as a 10 by 10 grid and shows
 * it with an optional title and a time text. showPreData derives the cell's column and row from
 * the index, loads the whole sheet at original size through Glide, crops the cell in the load
 * callback and posts the crop to the ImageView. setSize resizes the ImageView when the cell size
 * changes. An empty image URL leaves the view unchanged.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.galnefen.android.log.KLog;
import com.galnefen.player.R;

public class VideoPreView extends LinearLayout {

    //每个缩略图中有多少个小图
    private static final int MAX_LINES = 10;
    private static final int MAX_COLUMNS = 10;

    private Context mContext;
    private TextView mPreFocusTitle;
    private ImageView mPreImage;
    private TextView mPreTime;
    /**
     * Column and row of the requested cell, written by showPreData and read later in the load
     * callback, so an earlier load that finishes late crops whichever index was set last.
     */
    private int x;
    private int y;
    private int mWidth;
    private int mHeight;

    public VideoPreView(Context context) {
        this(context, null);
    }

    public VideoPreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    private void createView(Context context) {
        mContext = context;
        View parent = inflate(context, R.layout.video_preview_layout, this);
        mPreFocusTitle = parent.findViewById(R.id.pre_focus_title);
        mPreImage = parent.findViewById(R.id.preview_img);
        mPreTime = parent.findViewById(R.id.pre_time);
    }

    public void showPreData(String imageUrl, int index, String title,String time) {
        if(!TextUtils.isEmpty(imageUrl)){
            if(TextUtils.isEmpty(title)){
                mPreFocusTitle.setText("");
                mPreFocusTitle.setVisibility(INVISIBLE);
            }else{
                mPreFocusTitle.setText(title);
                mPreFocusTitle.setVisibility(VISIBLE);
            }
            // Both constants are 10. Example: index 37 gives row 3, column 7; the index must be 0
            // to 99 for the crop to stay inside the sheet.
            y = index / MAX_LINES;
            x = index % MAX_COLUMNS;
            // Original size keeps the grid arithmetic in the sheet's own pixels rather than a
            // downsampled copy.
            RequestOptions options = new RequestOptions().override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            Glide.with(mContext).asBitmap().load(imageUrl).apply(options).listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // A failed load leaves the previous preview in place.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // Example: a 1600x900 sheet gives 160x90 cells, and index 37 crops from (1120,
                    // 270).
                    int width = resource.getWidth()/MAX_LINES;
                    int height = resource.getHeight()/MAX_COLUMNS;
                    // Both sides must be positive and both must differ from the cached size for
                    // setSize to run.
                    if(width > 0 && width != mWidth && height > 0 && height != mHeight){
                        mWidth = width;
                        mHeight = height;
                        setSize(width,height);
                    }
                    final Bitmap bitmap = Bitmap.createBitmap(resource, x * width, y * height, width, height);
                    final Target<Bitmap> sheetTarget = target;
                    mPreImage.post(new Runnable() {
                        @Override
                        public void run() {
                            mPreImage.setImageBitmap(bitmap);
                            // The sheet is released only after the cropped bitmap has been set on
                            // the view.
                            Glide.with(mContext).clear(sheetTarget);
                        }
                    });
                    return false;//必须返回false
                }
            }).submit();

            // The time text is set at once, before the image arrives.
            mPreTime.setText(time);
        }
    }

    /**
     * 强制设置图片大小(不会无缘无故放大)
     */
    private void setSize(final int width, final int height) {
        KLog.d("width : " + width + " height : " + height);
        mPreImage.post(new Runnable() {
            @Override
            public void run() {
                // Limits come from the same thumbnail dimensions used for the focus point image.
                int maxWidth = mContext.getResources().getDimensionPixelOffset(R.dimen.player_thum_width);
                int maxHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.player_thum_height);
                float value = 1;
                // Scales up only when both sides are below the limits, by the smaller ratio so the
                // aspect ratio holds. Example: a 160x90 cell with a 320x240 limit gives ratios 2
                // and 2.67, so 320x180; a cell at least as wide as the limit keeps its own size.
                if (width < maxWidth && height < maxHeight) {
                    float value1 = maxWidth * 1.0f / width;
                    float value2 = maxHeight * 1.0f / height;
                    value = Math.min(value1, value2);
                }
                ViewGroup.LayoutParams params = mPreImage.getLayoutParams();
                params.width = (int) (width * value);
                params.height = (int) (height * value);
                mPreImage.setLayoutParams(params);
            }
        });
    }
}
