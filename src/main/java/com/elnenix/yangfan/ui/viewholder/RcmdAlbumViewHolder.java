/*
 * Binds a recommended-album list row from either a column content item or a history record. Both
 * public binders unwrap an AlbumBean and pass it to one private binder, which fills in the name
 * and a 16:9 cover sized to the screen width. It then fills either the summary or the date,
 * channel and view-count line, following the mode set by setShowSummury, so that mode must be set
 * before binding. The public binders attach the name and big-image taps, and the private binder
 * attaches the row and channel taps.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

/**
 * 描述: 推荐专辑
 */

public class RcmdAlbumViewHolder extends BaseViewHolder<ColumnContentBean> {
    /**
     * Whole-row container. Tapping it opens the album detail page for the album id and records a
     * click for that id with content type "4".
     */
    public View bgView;
    //频道
    public View channelRl;
    public RelativeLayout coverRl;
    public TextView albumNameTv;
    //封面
    public GlideImageView coverIv;
    //时间
    public TextView albumDateTv;
    public TextView channelNameTv;
    public TextView viewCntTv;
    /**
     * Overlay on the cover. Both public binders make it open the same detail page as tapping the
     * album name.
     */
    public View clickView;
    //置顶
    public TextView topSet;
    //简介
    public TextView summaryTv;

    /**
     * Read by the private binder to choose between filling the summary and filling the date,
     * channel and count line. Only a setShowSummury call made before binding affects what is
     * filled.
     */
    private boolean showSummury = false;//简介的状态;
    /**
     * Column real-time display flag. It is copied from a type-4 column item and passed to
     * getRealTimeData, and stays -1 until such an item is bound.
     */
    private int columRealTimeFlag = -1;
    /**
     * Set by the history binder. When true, the view count comes from the plain formatter instead
     * of the real-time display.
     */
    private boolean isLookHistory = false;

    public RcmdAlbumViewHolder(View view) {
        super(view);

        bgView = view.findViewById(R.id.bg_ll);

        channelRl = view.findViewById(R.id.channel_rl);
        coverRl = (RelativeLayout) view.findViewById(R.id.cover_rl);

        albumNameTv = (TextView) view.findViewById(R.id.album_name_tv);
        coverIv = (GlideImageView) view.findViewById(R.id.cover_iv);

        albumDateTv = (TextView) view.findViewById(R.id.tv_channel_time);

        channelNameTv = (TextView) view.findViewById(R.id.tv_channel_name);

        viewCntTv = (TextView) view.findViewById(R.id.tv_channel_count);

        clickView = view.findViewById(R.id.click_view);

        topSet = (TextView) view.findViewById(R.id.topset);

        summaryTv = (TextView) view.findViewById(R.id.summary_tv);

    }

    /**
     * Only switches visibility between the summary and the channel area. The text inside the
     * chosen area is written by the next bind call.
     */
    public void setShowSummury(boolean showSummury) {
        this.showSummury = showSummury;
        if(showSummury) {
            summaryTv.setVisibility(View.VISIBLE);
            channelRl.setVisibility(View.GONE);
        } else {
            summaryTv.setVisibility(View.GONE);
            channelRl.setVisibility(View.VISIBLE);
        }
    }

    public void bindRcmdAlbumViewHolder(final Context mContext, final ColumnContentBean bean, boolean needAnim) {//我的频道，首页频道栏目用
        // Only type 4 items unwrap album content. Other types skip content binding but still get
        // the pinned label and the click listeners below.
        if (bean.getType() == 4) {
            columRealTimeFlag = bean.getColumRealTimeFlag();
            bindRcmdAlbumViewHolder(mContext, bean.getContentBean(AlbumBean.class), needAnim);
        }
        // A top flag of 2 shows the pinned label. Any other value hides it, so a recycled row does
        // not keep a stale label.
        if (bean.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else {
            topSet.setVisibility(View.GONE);
        }

        albumNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑名称");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * Marks the holder as a history row before binding. Name and big-image taps then go through
     * the history variant of the detail launcher instead of the column one.
     */
    public void bindRcmdAlbumViewHolder(final Context mContext, final HistoryBean historyBean, boolean needAnim) {//历史
        isLookHistory = true;
        if (historyBean.getType() == 4) {
            bindRcmdAlbumViewHolder(mContext, historyBean.getContentBean(AlbumBean.class), needAnim);
        }
        albumNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑名称");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });

    }

    private void bindRcmdAlbumViewHolder(final Context mContext, final AlbumBean albumBean, boolean needAnim) {


        channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击频道，跳转到频道主页");
                String channelId = albumBean.getChannelId();
                // A null or empty channel id makes the tap do nothing.
                if (!TextUtils.isEmpty(channelId)) {
                    GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), channelId);
                }
            }
        });

        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KLog.d("点击item");
                GotoActivityHelper.gotoAlbumDetailActivity(mContext, albumBean.getId());
                CollectBehaviorManager.getInstance().click(albumBean.getId(), "4");
            }
        });

        //显示专辑名称
        ViewHolderHelper.setTextViewTxt(albumNameTv, albumBean.getAlbumName());

        //设置封面
        ViewGroup.LayoutParams layoutParams = coverRl.getLayoutParams();
        // The cover spans the screen width minus the left and right padding. For example, a 1080
        // px screen with 24 px padding gives a width of 1032 px and a height of 1032*9/16 = 580
        // px, since integer division drops the .5.
        int width = ViewHolderHelper.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        int height = width * 9 / 16;
        layoutParams.width = width;
        layoutParams.height = height;
        coverRl.setLayoutParams(layoutParams);
        // The same width is given to the URL resize helper and to the loader, together with the
        // computed height.
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(albumBean.getAlbumCover(), width), width, height, needAnim);

        if (showSummury) {
            //显示专辑简介
            ViewHolderHelper.setTextViewTxt(summaryTv, albumBean.getAlbumDesc());

        } else {
            //显示推荐时间
            albumDateTv.setVisibility(View.VISIBLE);
            albumDateTv.setText(DateUtil.getComDateTimeStr(albumBean.getDisplayTime()));
            //设置栏目名称
            ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, albumBean.getChannelName());


            //显示观看人数
            String formatViewCount = isLookHistory ? ViewHolderHelper.getFormatViewCount(mContext, albumBean.getViewCount()) :   ViewHolderHelper.getRealTimeData(mContext, new ColumRealTimeBean(albumBean.getRealtimeFlag(),albumBean.getViewCount(),-1,-1), columRealTimeFlag);
            // For history rows the text comes from the plain formatter. Otherwise it comes from
            // getRealTimeData, given the album's real-time flag, its view count, -1 in the praise
            // and comment slots, and the column flag.
            ViewHolderHelper.setTextViewTxt(viewCntTv,formatViewCount);
        }


    }


}
