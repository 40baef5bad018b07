/*
 * Binds one video item from a recommendation list or from viewing history into a card with a
 * full-width cover image, duration, title and comment count. Both public bind methods accept only
 * items of type 5, unwrap a VideoBean and pass it to the private overload, which fills the shared
 * views. The public methods then attach their own click listeners, so the detail page opens from
 * either the list entry or the history record. The bound VideoBean is kept in mVideoBean so the
 * share button can build its dialog later.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

/**
 * 推荐页面
 * 视频 大图  ViewHolder
 */
public class RcmdVideoViewBigImgHolder extends RcmdVideoBaseHolder {

    public RelativeLayout imgRl;

    public GlideImageView coverIv;

    public View playIconIv;//播放按钮

    public TextView durationTv;//时长  02:41
    /**
     * Covers the card area; on each bind its click listener is replaced with one that opens the
     * detail page for that item.
     */
    public View clickView;

    /** 评论数量 */
    public TextView mCommentTv;
    /** 分享数量 */
    public TextView mShareTv;
    /** 点赞数量*/
    public TextView mPraiseTv;


    /**
     * Looks up every child view once, when the item layout is inflated, so binding only sets
     * content and listeners.
     */
    public RcmdVideoViewBigImgHolder(final View convertView) {
        super(convertView);
        imgRl = (RelativeLayout) convertView.findViewById(R.id.img_rl);
        coverIv = (GlideImageView) convertView.findViewById(R.id.cover_iv);
        playIconIv = convertView.findViewById(R.id.start_play);
        durationTv = (TextView) convertView.findViewById(R.id.duration_tv);
        clickView = convertView.findViewById(R.id.click_view);

        mCommentTv = (TextView) convertView.findViewById(R.id.tv_channel_comment_count);
        mShareTv = (TextView) convertView.findViewById(R.id.tv_channel_share_count);
        mPraiseTv = (TextView) convertView.findViewById(R.id.tv_channel_praise_count);

        // These visibilities are set once per holder and never changed on bind, so the comment and
        // share counts are always shown and the praise count is always hidden.
        mCommentTv.setVisibility(View.VISIBLE);
        mShareTv.setVisibility(View.VISIBLE);
        mPraiseTv.setVisibility(View.GONE);
    }

    /**
     * The video from the most recent bind that passed the type check. showShareDialog reads it
     * when the share button is clicked.
     */
    private VideoBean mVideoBean;

    /**
     * Binds a recommendation list item. Items whose type is not 5 return at once and leave the
     * views as they were last bound. The view content is filled first, then the listeners are
     * attached, each capturing this column bean.
     */
    public void bindRcmdVideoViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling) {
        if (bean.getType() != 5) {
            return;
        }
        // Stored in a field inherited from the base holder before any view is filled.
        columRealTimeFlag = bean.getColumRealTimeFlag();
        //是否置顶  2 表示置顶，其他 表示没有置顶
        if (bean.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else {
            topSet.setVisibility(View.GONE);
        }
        mVideoBean = bean.getContentBean(VideoBean.class);
        bindRcmdVideoViewHolder(mContext, mVideoBean, isScrolling);
        videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
        //点击视频底部区域跳转到详情页面
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
        // The dialog reads mVideoBean when the button is clicked, not when it is bound, so it
        // shares whatever video this holder shows at that moment.
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * Same steps as the column version, but detail navigation uses the history record.
     * isLookHistory is set before the type check, so it becomes true even when the record is
     * rejected.
     */
    public void bindRcmdVideoViewHolder(final Context mContext, final HistoryBean historyBean, boolean isScrolling) {
        isLookHistory = true;
        if (historyBean.getType() != 5) {
            return;
        }
        mVideoBean = historyBean.getContentBean(VideoBean.class);
        bindRcmdVideoViewHolder(mContext, mVideoBean, isScrolling);
        videoNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
        //点击视频底部区域跳转到详情页面
        btmRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击视频底部区域，跳转到各自详情界面");
                ViewHolderHelper.startDetailActivityFromHistory(mContext, historyBean);
            }
        });
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog();
            }
        });
    }

    /**
     * Fills the shared views from one video. A click on the background opens the player by video
     * id and records the click with content type "5".
     */
    private void bindRcmdVideoViewHolder(final Context mContext, final VideoBean videoBean, boolean isScrolling) {
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击item");
                GotoActivityHelper.gotoPlayVideoActivity(mContext, videoBean.getId());
                CollectBehaviorManager.getInstance().click(videoBean.getId(), "5");
            }
        });
        // The cover is requested at the full screen width in pixels and the height from the
        // dimension resource. For example, on a 1080-pixel-wide screen the URL is resized to width
        // 1080.
        int scrrenw = CommonUtil.getDeviceSize(mContext).x;
        int imgheight = mContext.getResources().getDimensionPixelOffset(R.dimen.rcmd_video_height);

        String channelName = videoBean.getChannelName();
        String videoTitle = videoBean.getName();
        String coverUrl = videoBean.getCoverUrls();
        String duration = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
        int clickCount = videoBean.getViewCount();
        int comCount = videoBean.getComments();
        String buildTime = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
        String summary = videoBean.getDescription();

        // The raw count is formatted for display by StringHelper and is not set as a plain number.
        mCommentTv.setText(StringHelper.getUIFormatCount(comCount));

        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(coverUrl, scrrenw), scrrenw, imgheight, isScrolling);
        // Paid videos get the charge tag drawn in front of the title. Other videos get the plain
        // title.
        if (videoBean.isCharged()) {
            ViewHolderHelper.appendIconToTextBefore(mContext, videoNameTv, videoTitle, R.drawable.album_chargetag);
        } else {
            ViewHolderHelper.setTextViewTxt(videoNameTv, videoTitle);
        }
        ViewHolderHelper.setTextViewTxt(durationTv, duration);
        // When the inherited summary flag is set, only the description is written. The channel,
        // time and play count views keep their earlier content.
        if (showSummury) {
            ViewHolderHelper.setTextViewTxt(summaryTv, summary);
        } else {
            ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, channelName);
            videoBuildTime.setText(buildTime);
            setPlayCount(videoBean);
        }
    }


    /**
     * The null check covers a share click before any video has been bound. Content type 5 matches
     * the video type that the bind methods accept.
     */
    private void showShareDialog() {
        // 分享数据存在时才显示分享弹窗
        if (mVideoBean != null) {
            ShareDialogBuilder.with(getContext()).setShareData(ShareDialogBuilder.getShareBeanFromDataBean(mVideoBean))
                    .setShareContentType(5).build().show();
        }
    }


}
