/*
 * Binds a three-image list row for a GoodFunEatBean, coming either from a column feed item or from
 * a history record. Each outer overload records its mode state, delegates to the shared
 * GoodFunEatBean overload, and then attaches a click on infoBg that opens the matching detail
 * screen. The shared overload spreads up to three cover URLs across the three image views, each
 * resized to a third of the screen width. It then fills either the description or the channel,
 * time and view-count line, depending on the fields set earlier. setShowSummury must run before
 * binding for the right views to be filled.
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

public class GoodThreeImgViewHolder extends BaseViewHolder<ColumnContentBean> {
    public View contentLL;
    public GlideImageView img1Iv;
    public GlideImageView img2Iv;
    public GlideImageView img3Iv;
    public TextView resTv;
    public TextView updateTimeTv;
    public TextView viewCntTv;
    public TextView topSet;
    public View timeChannelCountLayout;
    public View imgsLL;
    public TextView summuryTv;
    public ImageView imgSelect;
    public View infoBg;
    public TextView infoTitleTv;
    private boolean showSummury = false;
    /**
     * Column-level flag read when feed rows build their count text. It stays -1 until a feed item
     * is bound.
     */
    private int columRealTimeFlag = -1;    // 是否实时阅读数据
    /**
     * Only the history overload sets this to true, and this class never sets it back to false.
     */
    private boolean isLookHistory = false;

    public GoodThreeImgViewHolder(View view) {
        super(view);
        infoBg = view.findViewById(R.id.info_bg_ll);
        infoTitleTv = view.findViewById(R.id.info_title_tv);
        imgsLL = view.findViewById(R.id.imgs_ll);
        img1Iv = view.findViewById(R.id.img1_iv);
        img2Iv = view.findViewById(R.id.img2_iv);
        img3Iv = view.findViewById(R.id.img3_iv);
        resTv = view.findViewById(R.id.tv_channel_name);
        updateTimeTv = view.findViewById(R.id.tv_channel_time);
        viewCntTv = view.findViewById(R.id.tv_channel_count);
        topSet = view.findViewById(R.id.topset);
        summuryTv = view.findViewById(R.id.summary_tv);
        timeChannelCountLayout = view.findViewById(R.id.channel_rl);
        // img_select is optional in the layout; without it, imgSelect remains null.
        View v = view.findViewById(R.id.img_select);
        if (null != v)
            imgSelect = (ImageView) v;
        contentLL = view.findViewById(R.id.lt_main_view);

    }

    /**
     * Shows the description and hides the channel row, or the reverse. The shared overload checks
     * the same flag, so set it before binding.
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

    public void bindGoodThreeImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isFromCache) {
        // Saved before delegating because the shared overload needs it for the real-time count
        // text.
        columRealTimeFlag = bean.getColumRealTimeFlag();

        // Any top flag other than 2 hides the badge, which resets it on a reused row.
        if (bean.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else
            topSet.setVisibility(View.GONE);

        bindGoodThreeImgViewHolder(mContext, bean.getContentBean(GoodFunEatBean.class), isFromCache);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    public void bindGoodThreeImgViewHolder(final Context mContext, final HistoryBean historyBean, boolean isFromCache) {
        // Set before delegating so the shared overload uses the plain view-count format.
        isLookHistory = true;
        bindGoodThreeImgViewHolder(mContext, historyBean.getContentBean(GoodFunEatBean.class), isFromCache);

        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
    }

    /**
     * Unlike the single-image holder, this one always loads all three image views and checks no
     * cover type. Any missing slot receives an empty URL.
     */
    public void bindGoodThreeImgViewHolder(final Context context, GoodFunEatBean bean, boolean isFromCache) {
        ViewHolderHelper.setTextViewTxt(infoTitleTv, bean.getTitle());
        String[] urls = null;
        if (!TextUtils.isEmpty(bean.getCoverUrls())) {
            // The pattern [,]+ treats a run of commas as one separator, so "a,,b" gives [a, b]. A
            // leading comma, as in ",a,b", still produces an empty first entry.
            urls = bean.getCoverUrls().split("[,]+");
        }
        String url1 = "";
        String url2 = "";
        String url3 = "";
        // Slots beyond the array length keep "". For example, two URLs leave url3 empty.
        if (urls != null) {
            int count = urls.length;
            if (count > 0) {
                url1 = urls[0];
            }
            if (count > 1) {
                url2 = urls[1];
            }
            if (count > 2) {
                url3 = urls[2];
            }
        }
        // Each image requests a width of one third of the screen, for example 1080 / 3 = 360px.
        img1Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(url1, ViewHolderHelper.getDeviceSize(img1Iv.getContext()).x / 3), isFromCache);
        img2Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(url2, ViewHolderHelper.getDeviceSize(img2Iv.getContext()).x / 3), isFromCache);
        img3Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(url3, ViewHolderHelper.getDeviceSize(img3Iv.getContext()).x / 3), isFromCache);
        if (showSummury) {
            ViewHolderHelper.setTextViewTxt(summuryTv, bean.getDescription());
        } else {
            String str;
            // History rows show only the formatted view count. Feed rows pass the item's counts
            // and realtime flag, together with the column flag, to getRealTimeData.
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
