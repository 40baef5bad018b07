/*
 * Builds the views for a post's attachments: a grid of up to six images, a 16:9 video cover, and
 * an audio player. Each builder sizes its children from a caller-supplied pixel width and hooks
 * clicks to one OnContextClickListener. That listener receives the tapped image index, the video
 * URL, or a pre-play check. For a single image, the grid is first laid out at 16:9 and then
 * rebuilt at the image's real aspect ratio once the loader reports its intrinsic size.
 */
package com.galnefen.topic.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.component.GeneralAudioPlayerView;

import java.util.ArrayList;

/**
 * <p>帖子附件样式构建</p>
 */
public class MediaAttachViewBuilder {

    /**
     * Returns null for a null context, an empty or null list, or a non-positive width. With width
     * 300 and separate 6, the three-column cell is (300-12)/3=96 and the two-column cell is
     * (300-6)/2=147.
     */
    public static View createImageView(Context context, final ArrayList<String> imgList, final int width, final int separate, final OnContextClickListener listener) {
        //判断内容是否有效
        if (context == null || imgList == null || imgList.size() == 0 || width <= 0) {
            return null;
        }
        //根据图片个数计算item宽度和布局高度
        int itemWidth = (width - separate * 2) / 3;
        int doubleItemWidth = (width - separate) / 2;

        final int length = imgList.size();
        int tempHeight = width;
        // Frame height by image count, for width 300 and separate 6: 1 image gives 168 (16:9), 2
        // gives 147, 3 gives 96, 4 gives 300, 5 gives 96+6+147=249, and 6 or more gives 198 (two
        // rows).
        switch (length) {
            case 1:
                tempHeight = width * 9 / 16;
                break;
            case 2:
                tempHeight = doubleItemWidth;
                break;
            case 3:
                tempHeight = itemWidth;
                break;
            case 4:
                tempHeight = 2 * doubleItemWidth + separate;
                break;
            case 5:
                tempHeight = itemWidth + separate + doubleItemWidth;
                break;
            default:
                tempHeight = itemWidth * 2 + separate;
                break;
        }
        KLog.i("frame width:" +
                width +
                " height:" +
                tempHeight);
        //根据不同的布局方式排列图片
        final FrameLayout gridFrame = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, tempHeight);
        gridFrame.setLayoutParams(params);
        // Images past the sixth are never drawn, although clicks still report the full list.
        for (int i = 0; i < length && i < 6; i++) {
            String imgUrl = imgList.get(i);

            int imgWidth = itemWidth;
            int imgHeight = itemWidth;

            // Default three-column placement: i=4 lands at left 96+6=102 and top 102.
            int left = (i % 3) * itemWidth + (i % 3) * separate;
            int top = i / 3 * itemWidth + i / 3 * separate;

            //1张的时候
            if (length == 1 && i == 0) {
                imgWidth = width;
                imgHeight = tempHeight;
                left = 0;
                top = 0;

            }
            //2 5张的时候的前两张  4张
            if ((length == 2 || length == 5) && i < 2 || length == 4) {
                left = (i % 2) * doubleItemWidth + (i % 2) * separate;
                top = i / 2 * doubleItemWidth + i / 2 * separate;

                imgWidth = doubleItemWidth;
                imgHeight = doubleItemWidth;
            }
            //5张偏移的那一张
            if (length == 5 && i > 1) {
                // The last three images of a 5-image post fill a row below the two large cells;
                // i=4 gives left 192+12=204 and top 147+6=153.
                left = (i - 2) * itemWidth + ((i - 2) % 3) * separate;
                top = doubleItemWidth + separate;
                imgWidth = itemWidth;
                imgHeight = itemWidth;
            }

            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(imgWidth, imgHeight);
            params1.gravity = Gravity.TOP | Gravity.LEFT;
            params1.setMargins(left, top, 0, 0);
            final GlideImageView imgView = new GlideImageView(context);
            gridFrame.addView(imgView, params1);
            // The URL stored as the tag is how the click handler finds which image was tapped.
            imgView.setTag(imgUrl);

            imgView.setPlaceHolder(Color.parseColor("#F0F0F0"), 0);
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are dropped.
                    if (CommonUtil.isFastDoubleClick()) {
                        return;
                    }
                    String imgUrl = (String) v.getTag();
                    // indexOf returns the first match, so a duplicated URL always reports the
                    // position of its first occurrence.
                    final int position = imgList.indexOf(imgUrl);
                    if (listener != null) {
                        listener.onImageClick(imgList, position);
                    }
                }
            });
            final int finalImgWidth = imgWidth;
            final int finalImgHeight = imgHeight;
            imgView.setSizeCallBack(new GlideImageView.ImageSizeCallBack() {
                @Override
                public void intrinsicSize(GlideImageView imageView, int intrinsicWidth, int instrinsicHeight) {
                    // Only a single image is resized to its own aspect ratio; grid cells keep
                    // their fixed squares.
                    if (1 == length) {
                        if (imageView == null) {
                            return;
                        }
                        // The image view is already a child of the frame, so it must be detached
                        // before it is re-added with new params.
                        gridFrame.removeAllViews();
                        // 按图片原始宽高比计算显示高度
                        int imgHeight = (int) (((float) instrinsicHeight / intrinsicWidth) * width);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, imgHeight);
                        gridFrame.setLayoutParams(params);

                        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, imgHeight);
                        params1.gravity = Gravity.TOP | Gravity.LEFT;
                        params1.setMargins(0, 0, 0, 0);
                        gridFrame.addView(imageView, params1);
                    }
                }
            });
            // The single image is loaded without a size bound so its intrinsic size can drive the
            // relayout above; grid images load at their cell size.
            if (1 == length) {
                imgView.loadImageUrl(imgUrl,false);
            } else {
                imgView.loadImageUrl(imgUrl, finalImgWidth, finalImgHeight,false);
            }
        }
        return gridFrame;
    }

    public static View createVideoView(Context context, final String coverImgUrl, String videoName, final String videoUrl, final int width, final OnContextClickListener listener) {
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflated without a parent, so the caller must attach the returned view.
        View view = factory.inflate(R.layout.topic_media_attach_vedio, null, false);
        if (view != null) {
            RelativeLayout coverLayout = view.findViewById(R.id.cover_rl);
            final GlideImageView coverIv = view.findViewById(R.id.cover_iv);
            TextView nameTv = view.findViewById(R.id.name_tv);

            nameTv.setVisibility(View.GONE);
            //设置宽高
            int imgWidth = width;
            // The cover is forced to 16:9 of the given width, for example 300x168.
            int imgHeight = width * 9 / 16;
            ViewGroup.LayoutParams coverIvParams = coverIv.getLayoutParams();
            coverIvParams.width = imgWidth;
            coverIvParams.height = imgHeight;
            coverIv.setLayoutParams(coverIvParams);

            // This cast requires the cover_rl layout's parent in the inflated XML to be a
            // LinearLayout; any other parent throws ClassCastException.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) coverLayout.getLayoutParams();
            lp.width = imgWidth;
            lp.height = imgHeight;
            coverLayout.setLayoutParams(lp);

            coverIv.loadImageUrl(coverImgUrl, imgWidth, imgHeight);

            coverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Position is always 0 because a post shows a single video cover.
                        listener.onVideoClick(videoUrl, coverImgUrl, 0);
                    }
                }
            });
        }

        return view;
    }


    public static View createAudioView(Context context, final String audioUrl, long length, int index, final OnContextClickListener listener) {
        final GeneralAudioPlayerView playerView = new GeneralAudioPlayerView(context);
        playerView.initData(audioUrl, length);
        //播放前检查
        playerView.setCheckListener(new GeneralAudioPlayerView.PreCheckListener() {
            @Override
            public boolean enableClicked(boolean isAdmin) {
                if (listener != null) {
                    return listener.onAudioPlayClick(playerView, audioUrl, isAdmin);
                }
                return true;
            }
        });
        return playerView;
    }

    /**
     * Callbacks the hosting screen implements; the builders above invoke the image, video and
     * audio ones from their click and pre-play hooks.
     */
    public interface OnContextClickListener {
        void onImageClick(ArrayList<String> imgUrls, int position);

        void onVideoClick(String videoUrl, String imgUrl, int position);


        boolean onAudioPlayClick(GeneralAudioPlayerView audioPlayer, String audioUrl, boolean cover);

        void onOtherViewClick();
    }
}
