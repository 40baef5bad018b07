/*
 * Shows a large-image item: a title, the first cover image scaled to a 16:9 box inside the side
 * paddings, and either a summary or a row of channel name, time and view count. Two entry points
 * take a column content bean or a history record. Each unwraps a GoodFunEatBean, runs the shared
 * bind, then sets a tap handler that opens the matching detail screen. setShowSummury must run
 * before binding, because the shared bind reads that flag to pick which texts to fill.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.GoodFunEatBean;

/**
 * the view holder to show the image list which title is 好吃好玩
 */
public class GoodBigImgViewHolder extends BaseViewHolder<ColumnContentBean> {
    public GlideImageView img;
    public TextView topSet;
    public TextView infoTitleTv;
    public TextView summuryTv;
    public TextView resTv;
    public ImageView imgSelect;
    public TextView viewCntTv;
    public TextView updateTimeTv;
    public View infoBg;
    public View timeChannelCountLayout;
    public View contentLL;
    private boolean showSummury = false;//是否展示摘要
    private int columRealTimeFlag = -1;//实时和真实数据展示标识
    private boolean isLookHistory = false;

    /**
     * create view
     */
    public GoodBigImgViewHolder(View view) {
        super(view);
        infoBg = view.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) view.findViewById(R.id.info_title_tv);
        img = (GlideImageView) view.findViewById(R.id.img_iv);

        resTv = (TextView) view.findViewById(R.id.tv_channel_name);
        timeChannelCountLayout = view.findViewById(R.id.channel_rl);
        updateTimeTv = (TextView) view.findViewById(R.id.tv_channel_time);
        viewCntTv = (TextView) view.findViewById(R.id.tv_channel_count);
        topSet = (TextView) view.findViewById(R.id.topset);
        summuryTv = (TextView) view.findViewById(R.id.summary_tv);
        // The selection image is optional in the layout, so imgSelect stays null when that view is
        // missing.
        View v = view.findViewById(R.id.img_select);
        if (v != null) {
            imgSelect = (ImageView) v;
        }
        contentLL = view.findViewById(R.id.lt_main_view);
    }

    //真实展示，还是摘要展示
    public void setShowSummury( boolean isShowSummury) {
        // This only toggles visibility; the summary text itself is filled during the next bind.
        showSummury = isShowSummury;
        if (showSummury) {
            summuryTv.setVisibility(View.VISIBLE);
            timeChannelCountLayout.setVisibility(View.GONE);
        } else {
            summuryTv.setVisibility(View.GONE);
            timeChannelCountLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 绑定图片视图数据：图片、栏目超越播放(热度)数量、图片描述
     */
    public void bindGoodBigImgViewHolder(final Context mContext, final ColumnContentBean contentBean, boolean canShowAnim) {
        columRealTimeFlag = contentBean.getColumRealTimeFlag();//实时和真实数据展示标识
        // A top flag of 2 shows the top label. Any other value hides it, which also clears it on
        // recycled rows.
        if(contentBean.getTopFlag()==2){
            topSet.setVisibility(View.VISIBLE);
        }else{
            topSet.setVisibility(View.GONE);
        }
        // The column flag is stored before this call because the shared bind reads it when
        // choosing the count text.
        bindGoodBigImgViewHolder(mContext, contentBean.getContentBean(GoodFunEatBean.class), canShowAnim);
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击好吃好玩-大图");
                ViewHolderHelper.startDetailActivity(mContext, contentBean);
            }
        });

    }


    public void bindGoodBigImgViewHolder(final Context mContext, final HistoryBean historyBean, boolean canShowAnim) {
        // Marks this holder as showing browsing history, so the shared bind uses the plain view
        // count.
        isLookHistory = true;
        bindGoodBigImgViewHolder(mContext,
                historyBean.getContentBean(GoodFunEatBean.class), canShowAnim);
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击好吃好玩-大图");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });

    }

    /**
     * 设置图文数据 ，按16:9 来适配
     */
    public void bindGoodBigImgViewHolder(final Context context, final GoodFunEatBean goodFunEatBean, boolean canShowAnim) {
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width = ViewHolderHelper.getDeviceSize(context).x;
        // The width is the screen minus padding on both sides, e.g. 1080 - 2 * 30 = 1020, giving a
        // height of (int)(1020 * 0.5625) = 573.
        layoutParams.width = layoutParams.width - (context.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2);
        layoutParams.height = (int) (layoutParams.width * 0.5625f);//按16：9来展示
        img.setLayoutParams(layoutParams);
        ViewHolderHelper.setTextViewTxt(infoTitleTv, goodFunEatBean.getTitle());
        String coverUrls = goodFunEatBean.getCoverUrls();
        if (!TextUtils.isEmpty(coverUrls)) {
            img.setVisibility(View.VISIBLE);
            // Cover URLs come as a comma-separated list, and only the first entry, trimmed, is
            // loaded; e.g. "a.jpg, b.jpg" loads "a.jpg". An empty list hides the image.
            coverUrls = ImageProcessHelper.getResizedWidthImgUrl(coverUrls.split(",", 2)[0].trim(), layoutParams.width);
            img.loadImageUrl(coverUrls, layoutParams.width, layoutParams.height, canShowAnim);
        } else {
            img.setVisibility(View.GONE);
        }
        // In summary mode only the description is written. The channel name, time and count views
        // keep whatever they held, since they are hidden.
        if (showSummury) {
            ViewHolderHelper.setTextViewTxt(summuryTv, goodFunEatBean.getDescription());
        }else {
            // 浏览历史只展示浏览数，否则按实时数据标识展示
            String playCount;
            if (isLookHistory) {
                playCount = ViewHolderHelper.getFormatViewCount(getContext(), goodFunEatBean.getViewCount());
            } else {
                // Outside history, the count text combines the item's real-time flag and counts
                // with the column flag stored by the content-bean bind.
                playCount = ViewHolderHelper.getRealTimeData(context, new ColumRealTimeBean(goodFunEatBean.getRealtimeFlag(),
                        goodFunEatBean.getViewCount(), goodFunEatBean.getPraiseCnt(), goodFunEatBean.getComments()), columRealTimeFlag);
            }
            ViewHolderHelper.setTextViewTxt(viewCntTv, playCount);

            ViewHolderHelper.setTextViewTxtWithFlag(resTv, goodFunEatBean.getChannelName());
            ViewHolderHelper.setTextViewTxt(updateTimeTv, DateUtil.getComDateTimeStr(goodFunEatBean.getDisplayTime()));
        }

    }
}
