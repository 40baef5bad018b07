/*
 * Binds an audio entry as a large cover image whose box spans the screen width minus both side
 * paddings, at a 16:9 ratio. There are two entry points, one for a column content item and one for
 * a history record. Each unwraps its AudioBean and delegates to the AudioBean overload for the
 * shared rendering. It then sets a click handler that opens the detail page from the matching
 * source. The column path first records the column's real-time flag and sets the pin tag, and it
 * binds nothing else unless the item type is 24.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
 * 音频item - 大图显示
 */
public class AudioBigImgViewHolder extends AudioBaseViewHolder {

    public RelativeLayout img_rl;
    public GlideImageView imgIv;

    public AudioBigImgViewHolder(View mView) {
        super(mView);
        img_rl = (RelativeLayout) mView.findViewById(R.id.img_rl);
        imgIv = (GlideImageView)mView.findViewById(R.id.img_iv);
    }

    public void bindAudioBigImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean renovate) {
        // Stored before the type check, so it is updated even when the item is not audio. The
        // AudioBean overload later passes it to getRealTimeData.
        columRealTimeFlag = bean.getColumRealTimeFlag();
        // 24: 音频类型
        if(bean.getType() == 24) {

            // Only topFlag 2 shows the pin tag. Any other value hides it, which also clears a tag
            // left visible by an earlier item in this holder.
            if(bean.getTopFlag() == 2) {//2置顶显示 0不显示
                topSet.setVisibility(View.VISIBLE);
            } else {
                topSet.setVisibility(View.GONE);
            }

            // Rendering happens before the listener is attached. The listener captures the column
            // bean rather than the AudioBean, so the detail page is opened from the original
            // column item.
            bindAudioBigImgViewHolder(mContext,bean.getContentBean(AudioBean.class), renovate);
            infoBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击音频");
                    ViewHolderHelper.startDetailActivity(mContext, bean);
                }
            });
        }
    }

    public void bindAudioBigImgViewHolder(final Context mContext,final HistoryBean historyBean, boolean renovate) {
        // Set before delegating because the AudioBean overload reads it to pick the plain view
        // count for history rows.
        isLookHistory = true;
        bindAudioBigImgViewHolder(mContext, historyBean.getContentBean(AudioBean.class), renovate);
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击音频");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
    }

    /**
     * Shared rendering behind both entry points. If it is called directly, no click listener is
     * set and isLookHistory keeps whatever value it already has.
     */
    public void bindAudioBigImgViewHolder(Context context, final AudioBean audio, boolean renovate) {

        /*布局LayoutParams*/
        ViewGroup.LayoutParams lp_rl = img_rl.getLayoutParams();
        //宽 = 屏幕宽 - 左右内边距
        lp_rl.width = ViewHolderHelper.getDeviceSize(context).x -
                context.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr)* 2;
        //默认 高 = 宽*9/16
        lp_rl.height = lp_rl.width * 9 / 16;
        // For example, a 1080 px wide screen with a 30 px side padding gives a box 1080 − 60 =
        // 1020 px wide and 1020 × 9 / 16 = 573 px high. The integer division drops the fraction.
        img_rl.setLayoutParams(lp_rl);

        final String audioName      = audio.getName();
        String channelName          = audio.getChannelName();
        String updateDateTimeStr    = DateUtil.getComDateTimeStr(audio.getDisplayTime());
        String img_cover_urls       = audio.getCoverUrls();


        // 1 标题 以及 收费设置
        if (audio.isCharged()) {
            // Charged audio gets the charge tag icon placed before the title text.
            ViewHolderHelper.appendIconToTextBefore(context,infoTitleTv, audioName, R.drawable.album_chargetag);
        }else {
            infoTitleTv.setText(audioName);
        }

        // 2 图标
        final String img_cover = ImageProcessHelper.getResizedWidthImgUrl(img_cover_urls, lp_rl.width);
        // The cover URL is requested at the box width, and the loader gets the same width and
        // height so the image matches the box. renovate is passed through unchanged.
        imgIv.loadImageUrl(img_cover,lp_rl.width,lp_rl.height,renovate);

        // 5 类型 根据 是否 显示简介来设置 不同的内容
        if (showSummury) {       // 显示简介 隐藏 时间 浏览量 电台
            String description = audio.getDescription();
            ViewHolderHelper.setTextViewTxt(summuryTv, description);
        } else {        // 设置 栏目信息 时间 浏览量， 隐藏 简介
            String strCount = "";
            if(isLookHistory){
                // History rows show only the formatted view count. This uses the holder's own
                // getContext(), not the context parameter.
                strCount = ViewHolderHelper.getFormatViewCount(getContext(), audio.getViewCount());
            }else {
                ColumRealTimeBean crtb = new ColumRealTimeBean(audio.getRealtimeFlag(), audio.getViewCount(),
                        audio.getPraiseCnt(), audio.getComments());
                // Otherwise the audio's realtime flag, view, praise and comment counts are packed
                // into a ColumRealTimeBean. That bean is formatted together with the column's
                // real-time flag stored at bind time.
                strCount = ViewHolderHelper.getRealTimeData(context, crtb, columRealTimeFlag);
            }
            ViewHolderHelper.setTextViewTxt(viewCntTv, strCount);
            ViewHolderHelper.setTextViewTxt(updateTimeTv, updateDateTimeStr);
            ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, channelName);
        }
    }

}
