/*
 * Binds a video item from the recommendation list or from history into a card with three cover
 * thumbnails in a row. The ColumnContentBean and HistoryBean overloads accept only type 5, extract
 * the VideoBean and delegate to the VideoBean overload. That overload splits the comma-separated
 * cover string into up to three URLs, loads each thumbnail, and fills the title plus either the
 * summary or the channel, time and play count. The outer overloads then route title and
 * bottom-area clicks to the detail page, and the background click opens the player directly.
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
 * 视频 三图  ViewHolder
 */
public class RcmdVideoViewThreeImgHolder extends RcmdVideoBaseHolder{

    public RelativeLayout imgRl;

    public GlideImageView coverIv1;
    public GlideImageView coverIv2;
    public GlideImageView coverIv3;

    /**
     * Resolves the three thumbnail views once per inflated item. The remaining views are inherited
     * from the base holder.
     */
    public RcmdVideoViewThreeImgHolder(View convertView) {
        super(convertView);
        imgRl = (RelativeLayout) convertView.findViewById(R.id.img_rl);
        coverIv1 = (GlideImageView) convertView.findViewById(R.id.cover_iv1);
        coverIv2 = (GlideImageView) convertView.findViewById(R.id.cover_iv2);
        coverIv3 = (GlideImageView) convertView.findViewById(R.id.cover_iv3);

    }

    /**
     * Binds a recommendation column entry. Non-video types return without touching the views. The
     * top marker is visible only when the top flag is 2.
     */
    public void bindRcmdVideoThreeImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling){
        if(bean.getType() != 5){
            return;
        }
        columRealTimeFlag = bean.getColumRealTimeFlag();
        //是否置顶  2 表示置顶，其他 表示没有置顶
        if(bean.getTopFlag() == 2){
            topSet.setVisibility(View.VISIBLE);
        }else{
            topSet.setVisibility(View.GONE);
        }
        VideoBean videoBean = bean.getContentBean(VideoBean.class);
        // The content is filled before the listeners so that both listeners capture this column
        // bean for detail navigation.
        bindRcmdVideoThreeImgViewHolder(mContext,videoBean,isScrolling);
        //点击视频标题跳转到详情界面
        videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivity(mContext,bean);
            }
        });
        //点击视频底部区域跳转到详情页面
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivity(mContext,bean);
            }
        });

    }

    /**
     * History variant. isLookHistory is set before the type check, so it is true even when the
     * record is rejected. Clicks open the detail page from the history record.
     */
    public void bindRcmdVideoThreeImgViewHolder(final Context mContext, final HistoryBean historyBean, boolean isScrolling){
        isLookHistory = true;
        if(historyBean.getType() != 5){
            return;
        }
        VideoBean videoBean = historyBean.getContentBean(VideoBean.class);
        bindRcmdVideoThreeImgViewHolder(mContext,videoBean,isScrolling);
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
     * A public overload. Calling it alone sets only the background click to the player, and the
     * title and bottom-area listeners keep whatever they had before.
     */
    public void bindRcmdVideoThreeImgViewHolder(final Context mContext, final VideoBean videoBean, boolean isScrolling){
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");
                GotoActivityHelper.gotoPlayVideoActivity(mContext,videoBean.getId());
                CollectBehaviorManager.getInstance().click(videoBean.getId(), "5");
            }
        });
            String[] imgUrls = null;
            if(!TextUtils.isEmpty(videoBean.getCoverUrls())){
               // The regex splits on runs of commas, so "a.jpg,,b.jpg" gives ["a.jpg","b.jpg"]. A
               // leading comma still gives an empty first element, because split keeps leading
               // empty strings and drops only trailing ones.
               imgUrls    = videoBean.getCoverUrls().split("[,]+");
            }
            String imageUrl1 = "";
            String imageUrl2 = "";
            String imageUrl3 = "";
            // Slots past the number of URLs stay as empty strings. For example, two URLs leave
            // imageUrl3 as "".
            if(imgUrls != null){
                int imgSize = imgUrls.length;
                imageUrl1 = (imgSize > 0 ? imgUrls[0] : "");
                imageUrl2 = (imgSize > 1 ? imgUrls[1] : "");
                imageUrl3 = (imgSize > 2 ? imgUrls[2] : "");
            }

            // All three images load on every bind, even with an empty URL, so a recycled view
            // always gets a new request. Each one is sized to one third of the device width, for
            // example 360 pixels on a 1080-pixel screen.
            coverIv1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imageUrl1, ViewHolderHelper.getDeviceSize(coverIv1.getContext()).x / 3), isScrolling);
            coverIv2.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imageUrl2, ViewHolderHelper.getDeviceSize(coverIv2.getContext()).x / 3), isScrolling);
            coverIv3.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(imageUrl3, ViewHolderHelper.getDeviceSize(coverIv3.getContext()).x / 3), isScrolling);


        String channelName = videoBean.getChannelName();
        String videoTitle = videoBean.getName();
        String buildTime = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
        String summary  = videoBean.getDescription();



        // Paid videos show the charge tag before the title. Other videos show the title alone.
        if (videoBean.isCharged()) {
            ViewHolderHelper.appendIconToTextBefore(mContext,videoNameTv,videoTitle,R.drawable.album_chargetag);
        } else {
            ViewHolderHelper.setTextViewTxt(videoNameTv,videoTitle);
        }
        // When the summary flag is on, only the description is written, and the channel, build
        // time and play count views are not updated.
        if(showSummury){
            ViewHolderHelper.setTextViewTxt(summaryTv,summary);
        }else {
            ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv,channelName);
            videoBuildTime.setText(buildTime);
            setPlayCount(videoBean);
        }


    }
}
