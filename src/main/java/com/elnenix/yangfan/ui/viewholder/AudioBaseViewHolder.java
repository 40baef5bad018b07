/*
 * Base holder for the audio list items. The constructor looks up the title, channel, time, view
 * count, pin tag, summary and channel-row views once. Subclasses fill those views while binding
 * and read the flags kept here. setShowSummury switches between two exclusive areas, the summary
 * text or the time/channel/count row. The subclasses check the same flag to decide which of the
 * two areas gets text, so it should be set before binding.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

/**
 * 音频item - 基类
 */
public class AudioBaseViewHolder extends BaseViewHolder<ColumnContentBean> {
    // 是否显示简介信息
    protected boolean showSummury = false;
    // 是否正在直播图标提示进行时或回看
    protected int columRealTimeFlag = -1;

    /**
     * Set to true by the subclasses' HistoryBean overloads before they delegate. While true, the
     * count text is the formatted plain view count rather than the real-time data.
     */
    protected boolean isLookHistory = false;//是否是历史查看

    /**
     * The whole-row view that gets the click listener in the subclasses.
     */
    public View infoBg;//点击监听事件

    /**
     * 1. 标题
     */
    public TextView infoTitleTv;

    /**
     * 2. 栏目名
     */
    public TextView channelNameTv;

    /**
     * 3. 发布时间
     */
    public TextView updateTimeTv;

    /**
     * 4. 浏览数
     */
    public TextView viewCntTv;

    /**
     * 5. 置顶
     */
    public TextView topSet;

    /**
     * 6. 简介
     */
    public TextView summuryTv;

    /**
     * 7. 栏目时间 名字 流量 等
     */
    public View timeChannelCountLayout;

    public AudioBaseViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = (TextView) itemView.findViewById(R.id.info_title_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.tv_channel_name);
        updateTimeTv = (TextView) itemView.findViewById(R.id.tv_channel_time);
        viewCntTv = (TextView) itemView.findViewById(R.id.tv_channel_count);
        topSet = (TextView) itemView.findViewById(R.id.topset);
        summuryTv = (TextView) itemView.findViewById(R.id.summary_tv);
        timeChannelCountLayout = itemView.findViewById(R.id.channel_rl);
    }

    /**
     * 设置 条目的 简介 内容显示 或 栏目信息显示
     * @param showSummury   是否显示简介
     */
    public void setShowSummury(boolean showSummury) {
        // The flag is stored as well as applied, because subclasses read showSummury at bind time
        // to choose which area to fill. Each branch sets both views explicitly, so a recycled row
        // never shows both areas or neither.
        this.showSummury = showSummury;
        if(this.showSummury) {
            summuryTv.setVisibility(View.VISIBLE);
            timeChannelCountLayout.setVisibility(View.GONE);
        } else {
            summuryTv.setVisibility(View.GONE);
            timeChannelCountLayout.setVisibility(View.VISIBLE);
        }
    }

}
