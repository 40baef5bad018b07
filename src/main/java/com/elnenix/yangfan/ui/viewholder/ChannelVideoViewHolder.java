/*
 * Binds one channel video entry to a card. It first removes any player view left in the image
 * area, sizes that area to a 16:9 strip across the screen, then fills title, duration, channel
 * name, view count and publish time from a type-5 content bean and loads the cover and logo
 * images. Items of any other type get empty texts and empty image URLs. Taps on the play icon or
 * on the bottom area both open the detail screen for the bound bean.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;

/**
 * the view holder  to show channel video list
 */
public class ChannelVideoViewHolder extends BaseViewHolder<ColumnContentBean> {
    View btmRl;
    RelativeLayout imgRl;
    GlideImageView coverIv;
    TextView videoNameTv;
    ImageView playIconIv;
    TextView durationTv;
    ImageView channelLogoIv;
    TextView viewCntTv;
    TextView channelNameTv;
    TextView videoBuildTime;

    public ChannelVideoViewHolder(View view) {
        super(view);
        btmRl = view.findViewById(R.id.btm_rl);
        imgRl = (RelativeLayout) view.findViewById(R.id.img_rl);
        coverIv = (GlideImageView) view.findViewById(R.id.cover_iv);

        videoNameTv = (TextView) view.findViewById(R.id.video_name_tv);
        playIconIv = (ImageView) view.findViewById(R.id.play_iv);
        durationTv = (TextView) view.findViewById(R.id.duration_tv);
        channelLogoIv = (ImageView) view.findViewById(R.id.channel_logo_iv);
        viewCntTv = (TextView) view.findViewById(R.id.view_cnt_tv);
        channelNameTv = (TextView) view.findViewById(R.id.channel_name_tv);
        videoBuildTime = (TextView) view.findViewById(R.id.video_time);
    }

    public void bindVideoViewHolder(final Context mContext, final ColumnContentBean bean) {
        //如果已经存在播放器，直接移除
        int playerId = Integer.parseInt(String.valueOf(imgRl.getTag()));
        // The image area's tag holds the id of a player view added into it, or a negative value
        // when none is attached. The tag must parse as an integer, or parseInt throws. A found
        // player is removed and the tag is reset to -1, so a recycled card starts without one.
        if (playerId >= 0) {
            imgRl.removeView(imgRl.findViewById(playerId));
            imgRl.setTag(-1);
        }

        ViewGroup.LayoutParams params = imgRl.getLayoutParams();
        int deivceWidth = ViewHolderHelper.getDeviceSize(mContext).x;
        // The height is an integer 16:9 share of the device width, e.g. 1080 wide gives 1080 * 9 /
        // 16 = 607 pixels. The same height is passed to the cover load below.
        params.height = deivceWidth * 9 / 16;
        imgRl.setLayoutParams(params);

        // These empty defaults stay in place for any non-video type, so the views below are
        // cleared rather than keeping a previous item's values.
        String channelLogo     = "";
        String viewCntFormat   = "";
        String buildTimeFormat = "";
        String videoName       = "";
        String channelName     = "";
        String coverImg        = "";
        String durationFormat  = "";

        if(bean.getType() == 5) {

            VideoBean videoBean = bean.getContentBean(VideoBean.class);

            channelLogo = videoBean.getChannelIcon();
            channelName = videoBean.getChannelName();

            videoName = videoBean.getName();
            coverImg = videoBean.getStills();
            durationFormat = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);

            // A negative view count leaves the text empty, which hides the count view below.
            if(videoBean.getViewCount() >= 0) {
                viewCntFormat = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过";
            }

            buildTimeFormat = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
        }

        ViewHolderHelper.setTextViewTxt(videoNameTv, videoName);
        ViewHolderHelper.setTextViewTxt(durationTv, durationFormat);
        ViewHolderHelper.setTextViewTxt(channelNameTv, channelName);

        if(TextUtils.isEmpty(viewCntFormat)) {
            viewCntTv.setVisibility(View.GONE);
        } else {
            viewCntTv.setVisibility(View.VISIBLE);
            viewCntTv.setText(viewCntFormat);
        }

        videoBuildTime.setText(buildTimeFormat);

        // Each URL is passed with the pixel width its view will show: the cover with the screen
        // width, the logo with the channel_logo_size dimension.
        coverImg = ImageProcessHelper.getResizedWidthImgUrl(coverImg, deivceWidth);
        coverIv.loadImageUrl(coverImg, deivceWidth, params.height);

        int logoSize = mContext.getResources().getDimensionPixelSize(R.dimen.channel_logo_size);
        channelLogo = ImageProcessHelper.getResizedWidthImgUrl(channelLogo, logoSize);
        ImageProcessHelper.loadLogoImg(channelLogoIv, channelLogo, logoSize);

        // Listeners are replaced on every bind, so a recycled card opens the bean it now shows and
        // not an earlier one.
        playIconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }
}
