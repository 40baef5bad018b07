/*
 * Binds one article card with a single wide cover image in a recycler list. Two entry overloads
 * take either a column content item or a history record. Each unwraps the ArticleAtlasBean, passes
 * it to the third overload to fill the views, and then sets a click listener on the card that
 * opens the matching detail screen. The three private fields carry state between these calls, so
 * setShowSummury and the outer overload must run before the article overload reads them.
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
import com.elnenix.yangfan.http.bean.ArticleAtlasBean;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

public class InfoBigImgViewHolder extends BaseViewHolder<ColumnContentBean> {

    public View infoBg;

    public TextView infoTitleTv;

    public GlideImageView img;

    public TextView topSet;

    public TextView resTv;

    public View timeChannelCountLayout;

    public TextView updateTimeTv;

    public TextView viewCntTv;

    public TextView summuryTv;

    public ImageView imgSelect;

    public View contentLL;

    /**
     * When true, the description replaces the view count, channel and time row; bind only reads
     * it, and setShowSummury switches the views.
     */
    private boolean showSummury = false;
    /**
     * Stays -1 until the column overload copies the item's flag; it is passed to getRealTimeData
     * to pick what the count text shows.
     */
    private int columRealTimeFlag = -1;

    /**
     * Only the history overload sets this, switching the count text to a plain formatted view
     * count.
     */
    private boolean isLookHistory = false;

    public InfoBigImgViewHolder(View itemView) {
        super(itemView);

        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        img = (GlideImageView) itemView.findViewById(R.id.img_iv);
        resTv = (TextView) itemView.findViewById(R.id.tv_channel_name);
        timeChannelCountLayout = itemView.findViewById(R.id.channel_rl);
        updateTimeTv = (TextView) itemView.findViewById(R.id.tv_channel_time);
        viewCntTv = (TextView) itemView.findViewById(R.id.tv_channel_count);
        topSet = (TextView) itemView.findViewById(R.id.topset);
        summuryTv = (TextView) itemView.findViewById(R.id.summary_tv);

        // Some layouts have no img_select view, so the cast happens only when it is found, and
        // imgSelect may stay null.
        View imgSelectView = itemView.findViewById(R.id.img_select);
        if (imgSelectView != null) {
            imgSelect = (ImageView) imgSelectView;
        }
        contentLL = itemView.findViewById(R.id.lt_main_view);
    }

    /**
     * Shows the summary and hides the time, channel and count row, or the reverse; call it before
     * binding, since the bind branches on the stored flag.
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
    public void bindInfoBigImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean useJpgFmt) {
        // Stored before delegating because the article overload reads it when it builds the
        // real-time text.
        columRealTimeFlag = bean.getColumRealTimeFlag();
        // Only a top flag of 2 shows the pin label; the else branch must hide it, because a
        // recycled holder may still show it from an earlier item.
        if (bean.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else {
            topSet.setVisibility(View.GONE);
        }
        bindInfoBigImgViewHolder(mContext, bean.getContentBean(ArticleAtlasBean.class), useJpgFmt);

        // Set after the content bind; the listener keeps the full column bean so the detail screen
        // gets more than the article part.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-大图");

                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * 绑定图文资讯
     *
     * @param mContext     context
     * @param historyBean  图文资讯内容
     */
    public void bindInfoBigImgViewHolder(final Context mContext, final HistoryBean historyBean, boolean useJpgFormat) {
        // Must be set before delegating, so the article overload takes the history path for the
        // count text.
        isLookHistory = true;
        bindInfoBigImgViewHolder(mContext, historyBean.getContentBean(ArticleAtlasBean.class), useJpgFormat);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-大图");

                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
    }

    /**
     * 绑定图文资讯
     *
     * @param mContext  context
     * @param bean      图文资讯内容
     */
    public void bindInfoBigImgViewHolder(final Context mContext, final ArticleAtlasBean bean, boolean useJpgFmt) {

        // Width is the screen width minus the left and right padding, and height is 9/16 of that.
        // For example, a 1080 px screen with 30 px padding gives a width of 1020 and a height of
        // 573, since 573.75 is truncated.
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width = ViewHolderHelper.getDeviceSize(mContext).x
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2;
        layoutParams.height = (int) (layoutParams.width * 0.5625f);
        img.setLayoutParams(layoutParams);

        // 资讯标题
        ViewHolderHelper.setTextViewTxt(infoTitleTv, bean.getTitle());

        // 资讯图标
        if (!TextUtils.isEmpty(bean.getCoverUrls())) {
            img.setVisibility(View.VISIBLE);
            // The URL is resized to the computed width, and the load gets both box sizes so the
            // image fits the 16:9 area.
            String coverUrl = ImageProcessHelper.getResizedWidthImgUrl(bean.getCoverUrls(), layoutParams.width);
            img.loadImageUrl(coverUrl, layoutParams.width, layoutParams.height, useJpgFmt);
        } else {
            // With no cover the image is hidden, but the layout params above are still applied.
            img.setVisibility(View.GONE);
        }

        // In summary mode the count, channel and time views are not updated; setShowSummury keeps
        // them hidden.
        if (showSummury) {
            ViewHolderHelper.setTextViewTxt(summuryTv, bean.getDescription());
        } else {
            // 阅读数
            String txt;
            // History items use the holder's own context and only the view count. Column items
            // pack the flag, views, supports and comments so the helper can choose between them
            // using columRealTimeFlag.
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
