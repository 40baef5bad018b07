/*
 * Binds a subject row of type 12: the title, a cover sized from the screen width, and either a
 * summary or a bottom channel area with channel name and view count. Column items and history
 * records both unwrap a SubjectDataBean.DetailBean and delegate to the DetailBean overload. They
 * then install title and cover click handlers that open the detail page through ViewHolderHelper.
 * setShowSummury should run before binding, because the DetailBean overload reads showSummury to
 * choose which area to fill. The channel area's tag carries the channel id, which is read when the
 * area is clicked. getVisibleLeafViewCount decides whether that area stays visible.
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
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.util.LinkedList;

public class RcmdSubjectViewHolder extends BaseViewHolder<ColumnContentBean> {

    /**
     * Read by the DetailBean binding to choose between filling the summary and filling the channel
     * area.
     */
    private boolean showSummury = false;//是否显示摘要，为false时显示频道区域
    /**
     * Passed to getRealTimeData for the view count. Only the column-item binding assigns it.
     */
    private int columRealTimeFlag = -1;
    /**
     * Set by the history binding. It switches the view count to the plain formatted value.
     */
    private boolean isLookHistory = false; //是否是历史记录中的数据
    public View bgView;
    public RelativeLayout channelRl;
    public RelativeLayout coverRl;
    public TextView subjectNameTv;
    public GlideImageView coverIv;
    public TextView channelTimeTv;
    public TextView channelNameTv;
    public TextView viewCntTv;
    public View clickView;
    public TextView topSet;
    public TextView summaryTv;

    public RcmdSubjectViewHolder(View itemView) {
        super(itemView);
        bgView = itemView.findViewById(R.id.bg_ll);
        channelRl = (RelativeLayout) itemView.findViewById(R.id.channel_rl);
        coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
        subjectNameTv = (TextView) itemView.findViewById(R.id.subject_name_tv);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        channelTimeTv = (TextView) itemView.findViewById(R.id.tv_channel_time);
        channelNameTv = (TextView) itemView.findViewById(R.id.tv_channel_name);
        viewCntTv = (TextView) itemView.findViewById(R.id.tv_channel_count);
        clickView = itemView.findViewById(R.id.click_view);
        topSet = (TextView) itemView.findViewById(R.id.topset);
        summaryTv = (TextView) itemView.findViewById(R.id.summary_tv);
    }

    /**
     * Applies the visibility at once and records the mode for later binds. The bind methods
     * themselves never change the summary or channel-area mode.
     */
    public void setShowSummury(boolean showSummury) {
        this.showSummury = showSummury;
        if (showSummury) {
            summaryTv.setVisibility(View.VISIBLE);
            channelRl.setVisibility(View.GONE);
        } else {
            summaryTv.setVisibility(View.GONE);
            channelRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * snapshotLoadFlag is passed through to the cover image load.
     */
    public void bindRcmdSubjectData(final Context mContext, final ColumnContentBean entry, final boolean snapshotLoadFlag) {
        if (entry.getType() == 12) {
            // Set before delegating so that the view-count code in the DetailBean overload uses
            // this column's flag.
            columRealTimeFlag = entry.getColumRealTimeFlag();
            //置顶
            if (entry.getTopFlag() == 2) {
                topSet.setVisibility(View.VISIBLE);
            } else {
                topSet.setVisibility(View.GONE);
            }
            bindRcmdSubjectData(mContext, entry.getContentBean(SubjectDataBean.DetailBean.class), snapshotLoadFlag);
        } else {
            // Clears any channel id left on the recycled channel area by an earlier bind.
            channelRl.setTag("");
        }
        //点击专题名称，跳转到专题详情页
        subjectNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("\u70b9\u51fb\u4e13\u9898\u540d\u79f0");
                ViewHolderHelper.startDetailActivity(mContext, entry);
            }
        });
        //点击专题图片空白处，跳转到专题详情页
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("\u70b9\u51fb\u4e13\u9898\u5927\u56fe");
                ViewHolderHelper.startDetailActivity(mContext, entry);
            }
        });

    }

    /**
     * 历史记录接口调用
     *
     * @param context        专题的上下文
     * @param entry          专题的历史记录数据
     * @param snapshotFlag
     */
    public void bindRcmdSubjectData(final Context context, final HistoryBean entry, final boolean snapshotFlag) {
        isLookHistory = true;
        if (entry.getType() == 12) {
            // The history path does not assign columRealTimeFlag; with isLookHistory set, that
            // flag is not read.
            bindRcmdSubjectData(context, entry.getContentBean(SubjectDataBean.DetailBean.class), snapshotFlag);
        }
        //点击专题名称，跳转到专题详情页
        subjectNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("\u70b9\u51fb\u4e13\u9898\u540d\u79f0");
                ViewHolderHelper.startDetailActivityFromHistory(context, entry);
            }
        });
        //点击专题图片空白处，跳转到专题详情页
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("\u70b9\u51fb\u4e13\u9898\u5927\u56fe");
                ViewHolderHelper.startDetailActivityFromHistory(context, entry);
            }
        });
    }


    public void bindRcmdSubjectData(final Context mContext, final SubjectDataBean.DetailBean subjectBean, final boolean snapshotLoadFlag) {
        // A tap on the background opens the subject detail by id and records a click with type
        // string "12".
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("\u70b9\u51fbitem");

                GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getId());
                CollectBehaviorManager.getInstance().click(subjectBean.getId(), "12");

            }
        });
        ViewHolderHelper.setTextViewTxt(subjectNameTv, subjectBean.getSpecialName());

        //处理专题图片
        ViewGroup.LayoutParams params = coverRl.getLayoutParams();
        // The cover spans the screen minus the left and right padding, with height at 0.4 of that
        // width. For example, 1080 - 2 * 30 = 1020 px wide and (int)(1020 * 0.4) = 408 px high.
        params.width = ViewHolderHelper.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        params.height = (int) (params.width * 0.4f);
        coverRl.setLayoutParams(params);
        // An empty cover URL hides the cover area. The size is still set above, so the area keeps
        // the right shape once a later bind shows it.
        if (TextUtils.isEmpty(subjectBean.getSpecialCover())) {
            coverRl.setVisibility(View.GONE);
        } else {
            coverRl.setVisibility(View.VISIBLE);
            String cover = subjectBean.getSpecialCover();
            // Requests an image resized to the computed width, then loads it with explicit width
            // and height.
            String coverUrl = ImageProcessHelper.getResizedWidthImgUrl(cover, params.width);
            coverIv.loadImageUrl(coverUrl, params.width, params.height, snapshotLoadFlag);
        }

        // In summary mode only the summary text is set; the channel area was already hidden by
        // setShowSummury.
        if (showSummury) {
            //显示摘要
            ViewHolderHelper.setTextViewTxt(summaryTv, subjectBean.getSpecialDesc());
        } else {
            // Subjects never show a time in the channel area.
            channelTimeTv.setVisibility(View.GONE);
            // Without a channel id, the name is hidden and the tag is cleared, so a tap on the
            // channel area falls back to the subject detail page.
            if (TextUtils.isEmpty(subjectBean.getChannelId())) {
                channelNameTv.setVisibility(View.GONE);
                channelRl.setTag("");
            } else {
                ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, subjectBean.getChannelName());
                channelRl.setTag(subjectBean.getChannelId());
            }

            //设置专题观看数
            String viewCount = "";
            if (isLookHistory) {
                viewCount = ViewHolderHelper.getFormatViewCount(getContext(), subjectBean.getTotalViewCount());
            } else {
                // Passes -1 in the praise slot of ColumRealTimeBean.
                viewCount = ViewHolderHelper.getRealTimeData(mContext,
                        new ColumRealTimeBean(subjectBean.getRealtimeFlag(),
                                subjectBean.getTotalViewCount(), -1,
                                subjectBean.getComments()), columRealTimeFlag);
            }
            ViewHolderHelper.setTextViewTxt(viewCntTv, viewCount);
            //判断底部是否显示
            if (RcmdSubjectViewHolder.getVisibleLeafViewCount(channelRl) > 0) {//是否有可见的控件
                channelRl.setVisibility(View.VISIBLE);
            } else {
                channelRl.setVisibility(View.GONE);
            }

            // The tag is read at click time. A non-empty channel id opens the channel page; an
            // empty or missing tag opens this subject's detail page.
            channelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("\u70b9\u51fb\u9891\u9053\u533a\u57df\uff0c\u8df3\u8f6c\u5230\u9891\u9053\u4e3b\u9875\u6216\u4e13\u9898\u8be6\u60c5");
                    Object tag = v.getTag();
                    if (tag != null) {
                        // Each tag this class sets on channelRl is a String, either "" or a
                        // channel id.
                        String channelId = (String) tag;
                        if (!TextUtils.isEmpty(channelId)) {
                            GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), channelId);
                            return;
                        }
                    }
                    GotoActivityHelper.gotoSubjectDetailActivity(mContext, subjectBean.getId());
                }
            });
        }
    }

    /**
     * 统计view的控件树中可见的叶子控件数量
     *
     * @param view
     * @return
     */
    public static int getVisibleLeafViewCount(View view) {
        // Walks the tree breadth-first and counts only non-ViewGroup children whose own visibility
        // is VISIBLE. Child ViewGroups are always entered whatever their visibility, so a visible
        // leaf inside a GONE group still counts. A root that is not a ViewGroup gives 0.
        int count = 0;
        if (view == null) return 0;
        if (view instanceof ViewGroup) {
            LinkedList<ViewGroup> linkedList = new LinkedList<>();
            //层次遍历，非递归
            linkedList.add((ViewGroup) view);
            while (!linkedList.isEmpty()) {
                ViewGroup node = linkedList.removeFirst();
                for (int i = 0; i < node.getChildCount(); i++) {
                    View childView = node.getChildAt(i);
                    if (childView instanceof ViewGroup) {
                        linkedList.add((ViewGroup) childView);
                    } else {
                        if (childView.getVisibility() == View.VISIBLE) {
                            count++;
                        }
                    }
                }
            }
        }
        return count;
    }


}
