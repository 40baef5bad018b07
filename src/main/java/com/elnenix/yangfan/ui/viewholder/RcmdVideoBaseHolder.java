/*
 * Shared base for video row holders. It looks up the views that every video row has and keeps the
 * summary, history and real-time flags that subclasses set before binding. setShowSummury switches
 * between the summary text and the bottom channel area. setPlayCount formats the view count
 * according to those flags.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;

/**
 * 视频holder的公共部分
 */

public class RcmdVideoBaseHolder extends BaseViewHolder<ColumnContentBean> {

    public View bgView;
    public View btmRl;
    public TextView videoNameTv;
    public TextView viewCntTv;
    public TextView channelNameTv;
    public TextView videoBuildTime;

    public TextView topSet;
    public TextView summaryTv;

    /**
     * Read by subclasses while binding to decide whether to fill the summary or the channel area.
     */
    protected boolean showSummury = false;//是否显示摘要，为false时显示频道区域
    /**
     * Column-level real-time flag passed to getRealTimeData; it stays -1 until a subclass assigns
     * it.
     */
    protected int columRealTimeFlag = -1;
    /**
     * When true, setPlayCount shows the plain formatted view count instead of the real-time text.
     */
    protected boolean isLookHistory = false; //是否是历史记录中的数据

    public RcmdVideoBaseHolder(View itemView) {
        super(itemView);
        bgView = itemView.findViewById(R.id.bg_ll);
        btmRl = itemView.findViewById(R.id.channel_rl);
        videoNameTv = (TextView) itemView.findViewById(R.id.video_name_tv);
        viewCntTv = (TextView) itemView.findViewById(R.id.tv_channel_count);
        channelNameTv = (TextView) itemView.findViewById(R.id.tv_channel_name);
        videoBuildTime = (TextView) itemView.findViewById(R.id.tv_channel_time);
        topSet = (TextView) itemView.findViewById(R.id.topset);
        summaryTv = (TextView) itemView.findViewById(R.id.summary_tv);
    }

    /**
     * Applies the visibility immediately and stores the mode for later binds.
     */
    public void setShowSummury(boolean showSummury) {
        this.showSummury = showSummury;
        if (showSummury) {
            //显示摘要
            summaryTv.setVisibility(View.VISIBLE);
            btmRl.setVisibility(View.GONE);
        } else {
            summaryTv.setVisibility(View.GONE);
            btmRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置播放的数量
     *
     * @param entry
     */
    protected void setPlayCount(VideoBean entry) {
        // The history branch formats only the raw view count. Otherwise getRealTimeData builds the
        // text from the counts, the item's realtime flag and columRealTimeFlag.
        String viewCount = "";
        if (isLookHistory) {
            viewCount = ViewHolderHelper.getFormatViewCount(getContext(), entry.getViewCount());
        } else {
            viewCount = ViewHolderHelper.getRealTimeData(getContext(),
                    new ColumRealTimeBean(entry.getRealtimeFlag(),
                            entry.getViewCount(), entry.getPraiseCnt(),
                            entry.getComments()), columRealTimeFlag);
        }
        ViewHolderHelper.setTextViewTxt(viewCntTv, viewCount);
    }
}
