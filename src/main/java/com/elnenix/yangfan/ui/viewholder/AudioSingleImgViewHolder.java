/*
 * Binds an audio entry as a list row with a single small cover image beside the text. Column items
 * and history records each unwrap their AudioBean and delegate to the AudioBean overload for the
 * title, image and info text. Each then attaches a click handler that opens the detail page from
 * the matching source. Unlike the big-image holder, this one leaves the image box size to the
 * layout and hides the box when the cover URL is empty.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

public class AudioSingleImgViewHolder extends AudioBaseViewHolder{

    public RelativeLayout img_rl;
    public GlideImageView imgIv;

    public AudioSingleImgViewHolder(View mView) {
        super(mView);
        img_rl = (RelativeLayout) mView.findViewById(R.id.img_rl);
        imgIv = (GlideImageView)mView.findViewById(R.id.img_iv);
    }

    public void bindAudioViewHolder(final Context mContext,final ColumnContentBean bean, boolean renovate) {
        // Saved for getRealTimeData in the AudioBean overload. For items whose type is not 24,
        // this field is the only thing updated.
        columRealTimeFlag = bean.getColumRealTimeFlag();
        // 24: 音频类型
        if(bean.getType() == 24) {

            // topFlag 2 shows the pin tag and any other value hides it, so a recycled row does not
            // keep a stale tag.
            if(bean.getTopFlag() == 2) {//2置顶显示 0不显示
                topSet.setVisibility(View.VISIBLE);
            } else {
                topSet.setVisibility(View.GONE);
            }

            // The column bean, not the unwrapped AudioBean, is captured by the click handler for
            // opening details.
            bindAudioViewHolder(mContext,bean.getContentBean(AudioBean.class), renovate);
            infoBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击音频");
                    ViewHolderHelper.startDetailActivity(mContext, bean);
                }
            });

        }

    }

    public void bindAudioViewHolder(final Context mContext,final HistoryBean historyBean, boolean renovate) {
        // The history flag is set first so that the shared overload formats the plain view count
        // instead of real-time data.
        isLookHistory = true;
        bindAudioViewHolder(mContext, historyBean.getContentBean(AudioBean.class), renovate);
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击音频");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
    }

    /**
     * Shared rendering. It sets no click listener itself, so a direct caller must attach one if
     * the row should respond to taps.
     */
    public void bindAudioViewHolder(Context context, final AudioBean audio, boolean renovate) {
        String audioName            = audio.getName();
        String channelName          = audio.getChannelName();
        String updateDateTimeStr    = DateUtil.getComDateTimeStr(audio.getDisplayTime());
        String imgurl               = audio.getCoverUrls();


        // 1 标题
        if (audio.isCharged()) {
            ViewHolderHelper.appendIconToTextBefore(context,infoTitleTv, audioName, R.drawable.album_chargetag);
        }else {
            infoTitleTv.setText(audioName);
        }

        // 2 图标
        if(!TextUtils.isEmpty(imgurl)){
            img_rl.setVisibility(View.VISIBLE);
            // The cover is requested at a third of the screen width, e.g. 360 px on a 1080 px
            // screen. The whole coverUrls string is passed to the resizer.
            imgurl = ImageProcessHelper.getResizedWidthImgUrl(imgurl, CommonUtil.getDeviceSize(imgIv.getContext()).x / 3);
            imgIv.loadImageUrl(imgurl,renovate);
        }else {
            // An empty or null cover URL hides the image area. Setting GONE on every such bind
            // also undoes a VISIBLE left by an earlier item.
            img_rl.setVisibility(View.GONE);
        }

        // 4 类型 根据 是否 显示简介来设置 不同的内容
        if (showSummury) {       // 显示简介 隐藏 时间 浏览量 电台
            String description = audio.getDescription();
            ViewHolderHelper.setTextViewTxt(summuryTv, description);
        } else {        // 设置 栏目信息 时间 浏览量， 隐藏 简介
            String strCount = "";
            if(isLookHistory){
                // History rows show only the formatted view count, taken through the holder's own
                // context.
                strCount = ViewHolderHelper.getFormatViewCount(getContext(), audio.getViewCount());
            }else {
                ColumRealTimeBean crtb = new ColumRealTimeBean(audio.getRealtimeFlag(), audio.getViewCount(),
                        audio.getPraiseCnt(), audio.getComments());
                // Non-history rows combine the audio's realtime flag, view, praise and comment
                // counts with the column's real-time flag to build the count text.
                strCount = ViewHolderHelper.getRealTimeData(context, crtb, columRealTimeFlag);
            }
            ViewHolderHelper.setTextViewTxt(viewCntTv, strCount);
            ViewHolderHelper.setTextViewTxt(updateTimeTv, updateDateTimeStr);
            ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, channelName);
        }
    }
}
