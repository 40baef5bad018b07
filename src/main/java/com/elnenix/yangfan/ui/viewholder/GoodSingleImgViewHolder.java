/*
 * Binds a one-image list row for a GoodFunEatBean, coming either from a column feed item or from a
 * history record. Each outer overload first stores its mode state, then delegates to the shared
 * GoodFunEatBean overload, then points clicks on infoBg at the matching detail screen. The shared
 * overload reads showSummury, isLookHistory and columRealTimeFlag to choose between a description
 * line and a channel, time and view-count line. For that reason setShowSummury and the outer
 * overload's state must be set before it runs.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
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

public class GoodSingleImgViewHolder extends BaseViewHolder<ColumnContentBean> {

    public View contentLL;
    public GlideImageView imgIv;
    public TextView resTv;
    public TextView updateTimeTv;
    public TextView viewCntTv;
    public TextView topSet;
    public View timeChannelCountLayout;
    public TextView summuryTv;
    public ImageView imgSelect;
    public View infoBg;
    public TextView infoTitleTv;
    private boolean showSummury = false;
    /**
     * Column-level flag passed to getRealTimeData. It is -1 until a feed item is bound; the
     * history path does not set it and does not read it.
     */
    private int columRealTimeFlag = -1;    // 是否实时阅读数据
    /**
     * Set to true by the history overload and not cleared anywhere in this class. While true, the
     * count line uses the plain formatted view count.
     */
    private boolean isLookHistory = false;

    public GoodSingleImgViewHolder(View convertView) {
        super(convertView);
        infoBg = convertView.findViewById(R.id.info_bg_ll);
        infoTitleTv = convertView.findViewById(R.id.info_title_tv);
        imgIv = convertView.findViewById(R.id.img_iv);
        resTv = convertView.findViewById(R.id.tv_channel_name);
        updateTimeTv = convertView.findViewById(R.id.tv_channel_time);
        viewCntTv = convertView.findViewById(R.id.tv_channel_count);
        topSet = convertView.findViewById(R.id.topset);
        summuryTv = convertView.findViewById(R.id.summary_tv);
        timeChannelCountLayout = convertView.findViewById(R.id.channel_rl);
        // img_select may be absent from the layout, in which case imgSelect stays null.
        View v = convertView.findViewById(R.id.img_select);
        if (null != v)
            imgSelect = (ImageView) v;
        contentLL = convertView.findViewById(R.id.content_ll);

    }

    /**
     * Switches which bottom area is visible. Call it before binding, because the shared overload
     * fills only the views for the current mode.
     */
    public void setShowSummury(boolean showSummury) {
        this.showSummury = showSummury;
        if (showSummury) {
            summuryTv.setVisibility(View.VISIBLE);
            timeChannelCountLayout.setVisibility(View.GONE);
        } else {
            summuryTv.setVisibility(View.GONE);
            timeChannelCountLayout.setVisibility(View.VISIBLE);
        }
    }

    public void bindGoodSingleImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isFromCache) {
        // Stored before delegating, because the shared overload reads it when it builds the count
        // text.
        columRealTimeFlag = bean.getColumRealTimeFlag();

        // Only a top flag of exactly 2 shows the badge. Every other value hides it, which also
        // clears the badge on a reused row.
        if (bean.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else
            topSet.setVisibility(View.GONE);

        bindGoodSingleImgViewHolder(mContext, bean.getContentBean(GoodFunEatBean.class), isFromCache);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击好吃好玩-单图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    public void bindGoodSingleImgViewHolder(final Context mContext, final HistoryBean historyBean, boolean isFromCache) {
        // Must be set before delegating so the shared overload takes the history branch for the
        // count text.
        isLookHistory = true;
        bindGoodSingleImgViewHolder(mContext, historyBean.getContentBean(GoodFunEatBean.class), isFromCache);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击好吃好玩-单图");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
    }

    public void bindGoodSingleImgViewHolder(final Context context, GoodFunEatBean bean, boolean isFromCache) {
        infoTitleTv.setText(bean.getTitle());
        // 封面类型 4 不显示图片
        if (TextUtils.isEmpty(bean.getCoverUrls()) || bean.getCoverType() == 4) {
            imgIv.setVisibility(View.GONE);
        } else {
            imgIv.setVisibility(View.VISIBLE);
            // The first cover address is resized to a third of the screen width, for example 1080 /
            // 3 = 360px.
            String coverUrl = bean.getCoverUrls().split(",", 2)[0].trim();
            // The split is limited to two parts and the result is trimmed, so "a.jpg , b.jpg"
            // yields "a.jpg". A value such as "," yields an empty URL.
            imgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(coverUrl, ViewHolderHelper.getDeviceSize(imgIv.getContext()).x / 3), isFromCache);
        }
        if (showSummury) {
            ViewHolderHelper.setTextViewTxt(summuryTv, bean.getDescription());
        } else {
            String str;
            // History rows show only the formatted view count. Feed rows combine the item's
            // realtime flag, views, praises and comments with the column flag.
            if (isLookHistory) {
                str = ViewHolderHelper.getFormatViewCount(getContext(), bean.getViewCount());
            } else {
                ColumRealTimeBean colum = new ColumRealTimeBean(bean.getRealtimeFlag(), bean.getViewCount(), bean.getPraiseCnt(), bean.getComments());
                str = ViewHolderHelper.getRealTimeData(context, colum, columRealTimeFlag);
            }
            //好看阅读计数逻辑
            ViewHolderHelper.setTextViewTxt(viewCntTv, str);
            ViewHolderHelper.setTextViewTxtWithFlag(resTv, bean.getChannelName());
            ViewHolderHelper.setTextViewTxt(updateTimeTv, DateUtil.getComDateTimeStr(bean.getDisplayTime()));
        }
    }

}
