/*
 * Binds an audio entry with up to three cover images in a row. coverUrls is treated as a
 * comma-separated list, and its first three entries go to the three image views. Column items and
 * history records each unwrap their AudioBean and delegate to the AudioBean overload for title,
 * images and info text. Each then sets a click handler that opens the detail page from the
 * matching source. The column path binds nothing beyond the real-time flag unless the item type is
 * 24.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

/**
 * 音频item - 三图显示
 */
public class AudioThreeImgViewHolder extends AudioBaseViewHolder {

    public RelativeLayout img_rl;
    public GlideImageView imgIv1,imgIv2,imgIv3;

    public AudioThreeImgViewHolder(View mView) {
        super(mView);
        img_rl = (RelativeLayout) mView.findViewById(R.id.img_rl);
        imgIv1 = (GlideImageView)mView.findViewById(R.id.img_iv1);
        imgIv2 = (GlideImageView)mView.findViewById(R.id.img_iv2);
        imgIv3 = (GlideImageView)mView.findViewById(R.id.img_iv3);
    }

    public void bindAudioThreeImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean renovate) {
        // Kept for the real-time count formatting done later in the AudioBean overload.
        columRealTimeFlag = bean.getColumRealTimeFlag();
        // 24: 音频类型
        if(bean.getType() == 24) {
            // Only topFlag 2 shows the pin tag, and every other value hides it.
            if(bean.getTopFlag() == 2) {//2置顶显示 0不显示
                topSet.setVisibility(View.VISIBLE);
            } else {
                topSet.setVisibility(View.GONE);
            }
            // The handler attached after rendering captures the column bean, so the detail page
            // opens from the column item.
            bindAudioThreeImgViewHolder(mContext,bean.getContentBean(AudioBean.class), renovate);
            infoBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击音频");
                    ViewHolderHelper.startDetailActivity(mContext, bean);
                }
            });

        }
    }

    public void bindAudioThreeImgViewHolder(final Context mContext,final HistoryBean historyBean, boolean renovate) {
        // Set before delegating so that the shared overload uses the formatted plain view count.
        isLookHistory = true;
        bindAudioThreeImgViewHolder(mContext, historyBean.getContentBean(AudioBean.class), renovate);
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击音频");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
    }

    /**
     * Shared rendering. It attaches no click listener, so direct callers handle taps themselves.
     */
    public void bindAudioThreeImgViewHolder(Context context, final AudioBean audio, boolean renovate) {
        String audioName            = audio.getName();
        String channelName          = audio.getChannelName();
        String updateDateTimeStr    = DateUtil.getComDateTimeStr(audio.getDisplayTime());

        // 1 标题 以及 收费设置
        if (audio.isCharged()) {
            ViewHolderHelper.appendIconToTextBefore(context,infoTitleTv, audioName, R.drawable.album_chargetag);
        }else {
            infoTitleTv.setText(audioName);
        }

        // 2 图标
        String[] img_cover_array = null;
        if(!TextUtils.isEmpty(audio.getCoverUrls())) {
            // The split is on runs of commas, so "a,,b" gives two entries. A leading comma still
            // yields an empty first entry, and trailing commas are dropped.
            img_cover_array = audio.getCoverUrls().split("[,]+");
        }

        String img1 = "", img2 = "", img3 = "";
        // Slots with no URL stay as empty strings. For example, two URLs fill img1 and img2 and
        // leave img3 empty, and URLs past the third are ignored.
        if(img_cover_array != null) { // 有图片时取前三张
            if(img_cover_array.length > 2) {
                img1 = img_cover_array[0];
                img2 = img_cover_array[1];
                img3 = img_cover_array[2];
            } else if(img_cover_array.length > 1) {
                img1 = img_cover_array[0];
                img2 = img_cover_array[1];
            } else if(img_cover_array.length > 0) {
                img1 = img_cover_array[0];
            }
        }

        // Each slot is resized to a third of the screen width (360 px on a 1080 px screen) and
        // loaded, so all three views get a load call on every bind, including slots with empty
        // URLs.
        img1 = ImageProcessHelper.getResizedWidthImgUrl(img1, ViewHolderHelper.getDeviceSize(imgIv1.getContext()).x / 3);
        imgIv1.loadImageUrl(img1,renovate);
        img2 = ImageProcessHelper.getResizedWidthImgUrl(img2, ViewHolderHelper.getDeviceSize(imgIv2.getContext()).x / 3);
        imgIv2.loadImageUrl(img2,renovate);
        img3 = ImageProcessHelper.getResizedWidthImgUrl(img3, ViewHolderHelper.getDeviceSize(imgIv3.getContext()).x / 3);
        imgIv3.loadImageUrl(img3,renovate);

        // 5 类型 根据 是否 显示简介来设置 不同的内容
        if (showSummury) {       // 显示简介 隐藏 时间 浏览量 电台
            String description = audio.getDescription();
            ViewHolderHelper.setTextViewTxt(summuryTv, description);
        } else {        // 设置 栏目信息 时间 浏览量， 隐藏 简介
            String strCount = "";
            if(isLookHistory){
                // History rows show only the formatted view count, from the holder's own context.
                strCount = ViewHolderHelper.getFormatViewCount(getContext(), audio.getViewCount());
            }else {
                ColumRealTimeBean crtb = new ColumRealTimeBean(audio.getRealtimeFlag(), audio.getViewCount(),
                        audio.getPraiseCnt(), audio.getComments());
                // Non-history rows build the count text from the audio's counters together with
                // the column's real-time flag.
                strCount = ViewHolderHelper.getRealTimeData(context, crtb, columRealTimeFlag);
            }
            ViewHolderHelper.setTextViewTxt(viewCntTv, strCount);
            ViewHolderHelper.setTextViewTxt(updateTimeTv, updateDateTimeStr);
            // Channel name goes through the WithFlag variant, while the count and time use the
            // plain setter.
            ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, channelName);
        }
    }
}
