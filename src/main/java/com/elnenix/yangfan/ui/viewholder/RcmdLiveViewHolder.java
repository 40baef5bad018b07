/*
 * Binds a recommended live or replay program row from a column content item or a history record.
 * Each public binder unwraps a ProgramBean, keeps it in mProgramBean for the share button, and
 * hands it to one private binder. That binder sizes the cover by the program's hsvs flag and sets
 * the status label, replay length, comment count and name. It then fills either the summary or the
 * start time, view count and channel name, depending on the setShowSummury mode. Row and channel
 * taps open a full-screen or detail page by the same flag, while name and big-image taps use the
 * public binders' detail launchers.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

/**
 * 描述: 推荐直播/回看
 */

public class RcmdLiveViewHolder extends BaseViewHolder<ColumnContentBean> {
    /**
     * Whole-row container. Tapping it opens the full-screen page when the program's hsvs flag is
     * 2, otherwise the program detail page, and records a click for the program id with content
     * type "2".
     */
    public View bgView;
    public RelativeLayout coverRl;
    public TextView programNameTv;
    public GlideImageView coverIv;
    public ImageView programStatusIconIv;
    public TextView channelNameTv;
    public TextView viewCntTv;
    public TextView lengthTv;
    public View clickView;
    /**
     * Channel area with the same tap behavior as the whole row. setShowSummury hides it in summary
     * mode.
     */
    public View channelRl;
    //开始时间
    public TextView programStartTime;
    //置顶
    public TextView topSet;
    //简介
    public TextView summaryTv;
    //评论数
    public TextView mCommentTv;
    //赞
    public TextView mPraiseTv;
    //分享
    public TextView mShareTv;

    /**
     * Program from the last successful bind. The share button reads it when tapped, so sharing is
     * skipped while it is still null.
     */
    private ProgramBean mProgramBean;
    private boolean showSummury = false;
    /**
     * Column real-time display flag copied from a type-2 column item and passed to
     * getRealTimeData. It stays -1 until such an item is bound.
     */
    private int columRealTimeFlag = -1;
    private boolean isLookHistory = false;

    public RcmdLiveViewHolder(View view) {
        super(view);

        bgView = view.findViewById(R.id.bg_ll);
        coverRl = (RelativeLayout) view.findViewById(R.id.cover_rl);
        programNameTv = (TextView) view.findViewById(R.id.program_name_tv);
        coverIv = (GlideImageView) view.findViewById(R.id.cover_iv);
        programStatusIconIv = (ImageView) view.findViewById(R.id.program_status_icon);
        channelNameTv = (TextView) view.findViewById(R.id.tv_channel_name);
        viewCntTv = (TextView) view.findViewById(R.id.tv_channel_count);
        lengthTv = (TextView) view.findViewById(R.id.length_tv);
        clickView = view.findViewById(R.id.click_view);
        channelRl = view.findViewById(R.id.channel_rl);
        programStartTime = (TextView) view.findViewById(R.id.tv_channel_time);

        topSet = (TextView) view.findViewById(R.id.topset);

        summaryTv = (TextView) view.findViewById(R.id.summary_tv);

        mCommentTv = (TextView) view.findViewById(R.id.tv_channel_comment_count);
        mPraiseTv = (TextView) view.findViewById(R.id.tv_channel_praise_count);
        mShareTv = (TextView) view.findViewById(R.id.tv_channel_share_count);
        // Set once here because the listener reads mProgramBean at tap time, so it shares
        // whichever program was bound last.
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        // Every row of this holder shows the comment and share counts, and hides the praise count.
        mCommentTv.setVisibility(View.VISIBLE);
        mShareTv.setVisibility(View.VISIBLE);
        mPraiseTv.setVisibility(View.GONE);
    }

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

    public void bindRcmdLiveViewHolder(final Context mContext, final ColumnContentBean bean, boolean needAnim) {//我的频道，首页等栏目用
        // Everything here, including the pinned label and the click listeners, is bound only for
        // type 2. Other types leave the row's previous content and listeners in place.
        if (bean.getType() == 2) {
            columRealTimeFlag = bean.getColumRealTimeFlag();
            if (bean.getTopFlag() == 2) {
                topSet.setVisibility(View.VISIBLE);
            } else {
                topSet.setVisibility(View.GONE);
            }
            mProgramBean = bean.getContentBean(ProgramBean.class);
            bindRcmdLiveViewHolder(mContext, mProgramBean, needAnim);
            programNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击节目名");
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
    }

    public void bindRcmdLiveViewHolder(final Context mContext, final HistoryBean historyBean, boolean needAnim) {//历史

        isLookHistory = true;
        // The history flag is set before this check, so any later type-2 bind uses the plain
        // view-count formatter. Only type 2 entries are bound.
        if (historyBean.getType() == 2) {
            mProgramBean = historyBean.getContentBean(ProgramBean.class);
            bindRcmdLiveViewHolder(mContext, mProgramBean, needAnim);
            programNameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    KLog.d("点击节目名");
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
    }

    private void bindRcmdLiveViewHolder(final Context mContext, final ProgramBean programBean, boolean needAnim) {

        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");
                // A null program makes the tap do nothing.
                if (programBean != null) {
                    if (programBean.getHsvsFlag() == 2) {
                        GotoActivityHelper.gotoShowFullScreenActivity(mContext, programBean.getId());
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(mContext, programBean.getId());
                    }
                    CollectBehaviorManager.getInstance().click(programBean.getId(), "2");
                }
            }
        });

        channelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (programBean != null) {
                    if (programBean.getHsvsFlag() == 2) {
                        GotoActivityHelper.gotoShowFullScreenActivity(mContext, programBean.getId());
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(mContext, programBean.getId());
                    }
                    CollectBehaviorManager.getInstance().click(programBean.getId(), "2");
                }
            }
        });

        //隐藏状态图标
        programStatusIconIv.setVisibility(View.GONE);
        // The status label and length are hidden first, so a recycled row shows them only when the
        // status below calls for them.
        lengthTv.setVisibility(View.GONE);

        //显示封面
        int width = ViewHolderHelper.getDeviceSize(mContext).x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        // A flag of 2 uses a taller box at 0.8 of the width, and any other value uses 16:9
        // (0.5625). For example, a width of 1000 gives 800 or 562 px after truncation. Only the
        // height is written to the layout params here.
        int height = programBean.getHsvsFlag() != 2 ? (int) (width * 0.5625f) : (int) (width * 0.8f);
        ViewGroup.LayoutParams layoutParams = coverRl.getLayoutParams();
        layoutParams.height = height;
        coverRl.setLayoutParams(layoutParams);
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programBean.getStills(), width), width, height, needAnim);

        // The comment count is set in both summary and normal mode, using StringHelper's display
        // format.
        mCommentTv.setText(StringHelper.getUIFormatCount(programBean.getComments()));
        //处理状态
        if (programBean.getStatus() == 1) { //即将开播
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.label_soon);
        } else if (programBean.getStatus() == 2) {//直播中
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.label_live);
        } else if (programBean.getStatus() == 3) {//已回看
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.label_huikan);

            lengthTv.setVisibility(View.VISIBLE);
            // The replay length is the difference in seconds between the start and end times, both
            // parsed as yyyyMMddHHmmss, then formatted by formatSec2HHMMSS. For example, a start
            // of 200000 and an end of 213015 on the same day give 5415 seconds.
            lengthTv.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(programBean.getStartTime(),"yyyyMMddHHmmss",programBean.getEndTime(),"yyyyMMddHHmmss"),false));
        }

        //节目名
        if (TextUtils.isEmpty(programBean.getProgramName())) {
            programNameTv.setVisibility(View.GONE);
        } else {
            programNameTv.setVisibility(View.VISIBLE);
            programNameTv.setText(programBean.getProgramName());
        }
        if (showSummury) {
            //显示简介
            ViewHolderHelper.setTextViewTxt(summaryTv,programBean.getProgramDesc());
        } else {
            //开播时间
            String showDate = DateUtil.getComDateTimeStr(programBean.getStartTime());
            // When the start time produces an empty string, the placeholder text is shown in the
            // style-dependent color. Otherwise the date is shown in black.
            if (!TextUtils.isEmpty(showDate) && showDate.length() > 0) {
                programStartTime.setText(showDate);
                programStartTime.setTextColor(mContext.getResources().getColor(R.color.black_c11));
            } else {//敬请期待
                programStartTime.setText("敬请期待");
                programStartTime.setTextColor(getrightBtnColor());
            }

            //处理播放量
            String viewCountText = isLookHistory ? ViewHolderHelper.getFormatViewCount(mContext, programBean.getViewCount()) : ViewHolderHelper.getRealTimeData(mContext, new ColumRealTimeBean(programBean.getRealtimeFlag(),programBean.getViewCount(),programBean.getPraiseCnt(),programBean.getComments()), columRealTimeFlag);
            // History rows use the plain formatted count. Others pass the program's real-time
            // flag, view count, praise count and comment count, plus the column flag, to
            // getRealTimeData.
            ViewHolderHelper.setTextViewTxt(viewCntTv, viewCountText);
            ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, programBean.getChannelName());
        }


    }

    private void showShareDialog() {
        // Builds the share dialog from the holder's context and the last bound program, with
        // content type 5. Nothing happens if no program has been bound yet.
        if (mProgramBean != null) {
            ShareDialogBuilder.with(getContext())
                    .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(mProgramBean))
                    .setShareContentType(5)
                    .build()
                    .show();
        }

    }

    /**
     * Chooses the color for the placeholder start time from the app style. Style "1" gets the gray
     * theme color, and any other style gets the main theme color.
     */
    private int getrightBtnColor() {
        AppApplication appApplication = AppApplication.getApp();
        String appStyle = appApplication.getAppStyle();
        int colorId;
        switch (appStyle) {
            case "1":
                colorId = R.color.main_theme2_gray;
                break;
            default:
                colorId = R.color.main_theme2;
                break;
        }
        return getContext().getResources().getColor(colorId);
    }
}
