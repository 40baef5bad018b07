/*
 * Binds one article card with a small cover image beside the text in a recycler list. A column
 * overload and a history overload each unwrap the ArticleAtlasBean, fill the views through the
 * article overload, and then attach a click listener that opens the matching detail screen. Shared
 * private flags carry the summary mode, the column's real-time flag and history mode from the
 * outer calls into the article overload, so they must be set before it runs.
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
import com.elnenix.yangfan.http.bean.ArticleAtlasBean;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

public class InfoSingleImgViewHolder extends BaseViewHolder<ColumnContentBean> {

    public View infoBg;

    public TextView infoTitleTv;

    public GlideImageView imgIv;

    public TextView resTv;

    public TextView topSet;

    public TextView updateTimeTv;

    public TextView viewCntTv;
    public TextView summuryTv;

    public View timeChannelCountLayout;

    public ImageView imgSelect;

    public View contentLL;

    /**
     * Read during bind to choose between the description and the count, channel and time row;
     * setShowSummury also flips the two views.
     */
    private boolean showSummury = false;
    /**
     * -1 until a column item is bound; the real-time helper uses it to decide what the count text
     * shows.
     */
    private int columRealTimeFlag = -1;

    /**
     * Set only by the history overload; it makes the count text a plain formatted view count.
     */
    private boolean isLookHistory = false;

    public InfoSingleImgViewHolder(View itemView) {
        super(itemView);

        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        imgIv = (GlideImageView) itemView.findViewById(R.id.img_iv);
        resTv = (TextView) itemView.findViewById(R.id.tv_channel_name);
        updateTimeTv = (TextView) itemView.findViewById(R.id.tv_channel_time);
        viewCntTv = (TextView) itemView.findViewById(R.id.tv_channel_count);
        topSet = (TextView) itemView.findViewById(R.id.topset);
        summuryTv = (TextView) itemView.findViewById(R.id.summary_tv);

        timeChannelCountLayout = itemView.findViewById(R.id.channel_rl);

        // img_select exists only in some layouts, so imgSelect can remain null.
        View imgSelectView = itemView.findViewById(R.id.img_select);
        if (imgSelectView != null) {
            imgSelect = (ImageView) imgSelectView;
        }
        contentLL = itemView.findViewById(R.id.content_ll);
    }

    /**
     * Call before binding: the article overload reads the flag, and this method sets which of the
     * two areas is visible.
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

    /**
     * 绑定图文资讯
     *
     * @param mContext  context
     * @param bean      图文资讯内容
     */
    public void bindInfoSingleImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean useJpgFmt) {
        // Copied before delegating, because the article overload builds the real-time text from
        // it.
        columRealTimeFlag = bean.getColumRealTimeFlag();
        // A top flag of 2 shows the pin label; any other value hides it, so a recycled holder does
        // not keep an old label.
        if (bean.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else {
            topSet.setVisibility(View.GONE);
        }

        bindInfoSingleImgViewHolder(mContext, bean.getContentBean(ArticleAtlasBean.class), useJpgFmt);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-单图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * 绑定图文资讯
     *
     * @param mContext  context
     * @param bean      图文资讯内容
     */
    public void bindInfoSingleImgViewHolder(final Context mContext, final HistoryBean bean, boolean useJpgFmt) {
        // Set first so the delegated bind takes the history branch for the count text.
        isLookHistory = true;
        bindInfoSingleImgViewHolder(mContext, bean.getContentBean(ArticleAtlasBean.class), useJpgFmt);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-单图");

                ViewHolderHelper.startDetailActivityFromHistory(mContext, bean);
            }
        });
    }

    /**
     * 绑定图文资讯
     *
     * @param mContext  context
     * @param bean      图文资讯内容
     */
    public void bindInfoSingleImgViewHolder(final Context mContext, final ArticleAtlasBean bean, boolean useJpgFmt) {
        // 资讯标题
        infoTitleTv.setText(bean.getTitle());

        // 资讯图标
        if (!TextUtils.isEmpty(bean.getCoverUrls()) && bean.getCoverType() != 4) {
            imgIv.setVisibility(View.VISIBLE);
            // Resized to a third of the screen width; on a 1080 px screen that is 360 px. Unlike
            // the big-image card, no target height is passed to the load.
            String coverUrl = ImageProcessHelper.getResizedWidthImgUrl(bean.getCoverUrls(), ViewHolderHelper.getDeviceSize(imgIv.getContext()).x / 3);
            imgIv.loadImageUrl(coverUrl, useJpgFmt);
        } else {
            imgIv.setVisibility(View.GONE);
        }


        // Summary mode fills only the description and leaves the hidden count, channel and time
        // views as they were.
        if (showSummury) {
            ViewHolderHelper.setTextViewTxt(summuryTv, bean.getDescription());
        } else {
            // 阅读数
            String txt;
            // History shows the view count alone. Column items hand the flag, views, supports and
            // comments to the helper, which picks the text using columRealTimeFlag.
            if (isLookHistory) { // 历史
                txt = ViewHolderHelper.getFormatViewCount(getContext(), bean.getViewCount());
            } else {
                ColumRealTimeBean realTimeBean = new ColumRealTimeBean(bean.getRealtimeFlag(), bean.getViewCount(), bean.getSupports(), bean.getComments());
                txt = ViewHolderHelper.getRealTimeData(mContext, realTimeBean, columRealTimeFlag);
            }
            ViewHolderHelper.setTextViewTxt(viewCntTv, txt);

            // 频道
            ViewHolderHelper.setTextViewTxtWithFlag(resTv, bean.getChannelName());

            // 时间
            ViewHolderHelper.setTextViewTxt(updateTimeTv, DateUtil.getComDateTimeStr(bean.getDisplayTime()));
        }
    }
}
