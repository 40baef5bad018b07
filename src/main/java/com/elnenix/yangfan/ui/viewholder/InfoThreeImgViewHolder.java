/*
 * Binds one article card that shows up to three cover images in a row in a recycler list. A column
 * overload and a history overload each unwrap the ArticleAtlasBean and delegate to the article
 * overload, then attach a click listener that opens the matching detail screen. The article
 * overload splits the comma-separated cover list into three slots, loads every slot, and fills
 * either the summary or the count, channel and time row. The mode flags are private fields set by
 * setShowSummury and the outer overloads before the article overload reads them.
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

public class InfoThreeImgViewHolder extends BaseViewHolder<ColumnContentBean> {

    public View infoBg;

    public TextView infoTitleTv;

    public View imgsLL;

    public GlideImageView img1Iv;

    public GlideImageView img2Iv;

    public GlideImageView img3Iv;

    public TextView topSet;

    public TextView resTv;

    public View timeChannelCountLayout;

    public TextView updateTimeTv;

    public TextView viewCntTv;

    public TextView summuryTv;

    public ImageView imgSelect;

    public View contentLL;

    /**
     * Chooses between the description and the count, channel and time row at bind time;
     * setShowSummury keeps the visibility in step.
     */
    private boolean showSummury = false;

    /**
     * -1 until a column item is bound; passed to the real-time helper to choose the count text.
     */
    private int columRealTimeFlag = -1;

    /**
     * Set only by the history overload, which switches the count text to a plain view count.
     */
    private boolean isLookHistory = false;

    public InfoThreeImgViewHolder(View itemView) {
        super(itemView);

        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        imgsLL = itemView.findViewById(R.id.imgs_ll);
        img1Iv = (GlideImageView) itemView.findViewById(R.id.img1_iv);
        img2Iv = (GlideImageView) itemView.findViewById(R.id.img2_iv);
        img3Iv = (GlideImageView) itemView.findViewById(R.id.img3_iv);
        resTv = (TextView) itemView.findViewById(R.id.tv_channel_name);
        updateTimeTv = (TextView) itemView.findViewById(R.id.tv_channel_time);
        viewCntTv = (TextView) itemView.findViewById(R.id.tv_channel_count);
        topSet = (TextView) itemView.findViewById(R.id.topset);
        summuryTv = (TextView) itemView.findViewById(R.id.summary_tv);
        timeChannelCountLayout = itemView.findViewById(R.id.channel_rl);

        // Not every layout has img_select, so imgSelect may stay null.
        View imgSelectView = itemView.findViewById(R.id.img_select);
        if (imgSelectView != null) {
            imgSelect = (ImageView) imgSelectView;
        }
        contentLL = itemView.findViewById(R.id.lt_main_view);
    }

    /**
     * Must run before binding, because the article overload branches on the flag stored here.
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
    public void bindInfoThreeImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean useJpgFmt) {
        // Stored before delegating, since the article overload needs it for the real-time text.
        columRealTimeFlag = bean.getColumRealTimeFlag();
        // Only a top flag of 2 shows the pin label; other values hide it, so a reused holder
        // clears its old state.
        if (bean.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else {
            topSet.setVisibility(View.GONE);
        }
        bindInfoThreeImgViewHolder(mContext, bean.getContentBean(ArticleAtlasBean.class), useJpgFmt);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-三图");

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
    public void bindInfoThreeImgViewHolder(final Context mContext, final HistoryBean historyBean, boolean useJpgFormat) {
        // Set before the delegated bind so it takes the history path for the count text.
        isLookHistory = true;
        bindInfoThreeImgViewHolder(mContext, historyBean.getContentBean(ArticleAtlasBean.class), useJpgFormat);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d("点击资讯-三图");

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
    public void bindInfoThreeImgViewHolder(final Context mContext, final ArticleAtlasBean bean, boolean useJpgFmt) {
        // 资讯标题
        ViewHolderHelper.setTextViewTxt(infoTitleTv, bean.getTitle());

        // Stays null when the cover list is empty, and then all three slots keep their empty
        // defaults.
        String[] coverIds = null;

        // 资讯图片
        String coverUrls = bean.getCoverUrls();
        // Empty defaults mean a slot with no cover still gets a load call, with an empty id.
        String id1 = "";
        String id2 = "";
        String id3 = "";
        if (!TextUtils.isEmpty(coverUrls)) {
            // The pattern treats a run of commas as one separator, so "a,,b" gives ["a","b"]. A
            // leading comma still gives an empty first element: ",a" gives ["","a"]. Trailing
            // empty parts are dropped by String.split.
            coverIds = bean.getCoverUrls().split("[,]+");
        }
        if (coverIds != null) {
            int count = coverIds.length;

            // Each slot is filled only if the array is long enough. For example, "a,b" fills id1
            // and id2 and leaves id3 empty, and a fourth or later id is ignored.
            if (count > 0) {
                id1 = coverIds[0];
            }
            if (count > 1) {
                id2 = coverIds[1];
            }
            if (count > 2) {
                id3 = coverIds[2];
            }
        }

        // All three views are always loaded, each resized to a third of the screen width (360 px
        // on a 1080 px screen); their visibility is never changed here.
        img1Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(id1, ViewHolderHelper.getDeviceSize(img1Iv.getContext()).x / 3), useJpgFmt);
        img2Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(id2, ViewHolderHelper.getDeviceSize(img2Iv.getContext()).x / 3), useJpgFmt);
        img3Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(id3, ViewHolderHelper.getDeviceSize(img3Iv.getContext()).x / 3), useJpgFmt);

        // Summary mode fills only the description; the count, channel and time views keep whatever
        // they held before.
        if (showSummury) {
            ViewHolderHelper.setTextViewTxt(summuryTv, bean.getDescription());
        } else {
            // 阅读数
            String txt;
            // History shows the plain view count. Column items pass the flag, views, supports and
            // comments to the helper, which picks the text by columRealTimeFlag.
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
