/*
 * Binds a video item from the recommendation list or from history into a card with one small cover
 * beside the title. Both public entry points check for type 5, unwrap a VideoBean and hand it to
 * the VideoBean overload. That overload sets the background click to open the player and fills the
 * title and either the summary or the channel, time and play count. The entry points then set the
 * title and bottom-area clicks to open the matching detail page.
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
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

/**
 * 推荐页面
 * 视频 单图  ViewHolder
 */
public class RcmdVideoViewSingleImgHolder extends RcmdVideoBaseHolder {

    public RelativeLayout imgRl;

    public GlideImageView coverIv;

    /**
     * Finds the cover container and image once for this item view. The other views used here come
     * from the base holder.
     */
    public RcmdVideoViewSingleImgHolder(View convertView) {
        super(convertView);
        imgRl = (RelativeLayout) convertView.findViewById(R.id.img_rl);
        coverIv = (GlideImageView) convertView.findViewById(R.id.cover_iv);
    }

    /**
     * Binds a column entry. Any type other than 5 returns with no change to the views. The top
     * marker is shown only when the top flag equals 2.
     */
    public void bindRcmdVideoSingleImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling) {
        if (bean.getType() != 5) {
            return;
        }
        columRealTimeFlag = bean.getColumRealTimeFlag();
        //是否置顶  2 表示置顶，其他 表示没有置顶
        if (bean.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else {
            topSet.setVisibility(View.GONE);
        }
        VideoBean videoBean = bean.getContentBean(VideoBean.class);
        // The views are filled first. The listeners set below capture this bean, so the detail
        // page opens for this entry and not for a recycled one.
        bindRcmdVideoSingleImgViewHolder(mContext, videoBean, isScrolling);
        //点击视频标题跳转到详情界面
        videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
        //点击视频底部区域跳转到详情页面
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * History version. isLookHistory is set even if the type check then rejects the record. Detail
     * navigation goes through the history record instead of a column bean.
     */
    public void bindRcmdVideoSingleImgViewHolder(final Context mContext, final HistoryBean historyBean, boolean isScrolling) {
        isLookHistory = true;
        if (historyBean.getType() != 5) {
            return;
        }
        VideoBean videoBean = historyBean.getContentBean(VideoBean.class);
        bindRcmdVideoSingleImgViewHolder(mContext, videoBean, isScrolling);
        videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
        //点击视频底部区域跳转到详情页面
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
    }

    /**
     * Unlike the big-image holder, this overload is public, so it can be called directly with a
     * VideoBean. In that case the title and bottom-area listeners are not updated.
     */
    public void bindRcmdVideoSingleImgViewHolder(final Context mContext, final VideoBean videoBean, boolean isScrolling) {
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");
                GotoActivityHelper.gotoPlayVideoActivity(mContext, videoBean.getId());
                CollectBehaviorManager.getInstance().click(videoBean.getId(), "5");
            }
        });


        // The whole image area is removed from layout when there is no cover URL or when the cover
        // type is 4. The text then takes the row.
        if (TextUtils.isEmpty(videoBean.getCoverUrls()) || videoBean.getCoverType() == 4) {
            imgRl.setVisibility(View.GONE);
        } else {
            imgRl.setVisibility(View.VISIBLE);
            // The image is requested at one third of the device width. For example, a 1080-pixel
            // screen gives a 360-pixel-wide URL.
            coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getCoverUrls(), ViewHolderHelper.getDeviceSize(coverIv.getContext()).x / 3), isScrolling);
        }

        String videoTitle = videoBean.getName();
        String channelName = videoBean.getChannelName();
        String buildTime = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
        String summary = videoBean.getDescription();


        if (videoBean.isCharged()) {
            ViewHolderHelper.appendIconToTextBefore(mContext, videoNameTv, videoTitle, R.drawable.album_chargetag);
        } else {
            ViewHolderHelper.setTextViewTxt(videoNameTv, videoTitle);
        }
        // With the summary flag on, only the description is set, and the channel, time and play
        // count are left as they were.
        if (showSummury) {
            ViewHolderHelper.setTextViewTxt(summaryTv, summary);
        } else {
            ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, channelName);
            videoBuildTime.setText(buildTime);
            setPlayCount(videoBean);
        }
    }
}
