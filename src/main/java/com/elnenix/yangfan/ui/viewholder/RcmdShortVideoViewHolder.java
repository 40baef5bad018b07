/*
 * Binds one short-video row in a list. The constructor looks up the child views, wires the share
 * button and sizes the cover to the full screen width at 16:9. Content arrives either as a column
 * item or as a history record; each one unwraps a VideoBean when its type is 31 and hands it to
 * the VideoBean overload. That overload fills the title, cover, duration, channel, release time,
 * play count and praise state. The history path sets isLookHistory, which hides the praise button
 * and switches the view-count format; the column path supplies columRealTimeFlag for the real-time
 * count.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.ContentUserOprateHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

import java.util.List;

/**
 * 短视频列表的viewholder
 */

public class RcmdShortVideoViewHolder extends BaseViewHolder {

    public View btmRl;
    public TextView videoNameTv;
    public TextView channelNameTv;
    public TextView videoBuildTime;
    public TextView viewCntTv;
    public TextView topSet;

    private TextView mDurationTv;            //播放时间
    public TextView mCommentTv;            //评论按钮
    public TextView mShareTv;             //分享

    public TextView mPraiseTv;            //点赞按钮
    private RelativeLayout mShortCoverParent;    //封面图片的父布局
    private GlideImageView mShortCover;           //封面

    private ColumnContentBean mData;
    /**
     * Set only when the bound item has type 31. The praise and share handlers read this field at
     * click time, so they act on the video from the latest bind.
     */
    private VideoBean mVideoBean;       //绑定的视频数据bean
    /**
     * Screen width in pixels, taken once in the constructor. It is the base for the 16:9 cover
     * height.
     */
    private int videoWidth = 0;         //视频的宽度
    /**
     * Copied from the column item and passed to ViewHolderHelper.getRealTimeData by setPlayCount.
     * The history path does not assign it.
     */
    private int columRealTimeFlag = -1;
    /**
     * Set to true by the history binding. setPlayCount then uses the plain formatted count, and
     * the praise button is hidden.
     */
    private boolean isLookHistory = false; //是否是历史记录中的数据
    private int scene; //场景，1时跳转上滑播放页

    /**
     * scene is fixed for the life of the holder and decides which play page a row tap opens.
     */
    public RcmdShortVideoViewHolder(View itemView, int scene) {
        super(itemView);
        this.scene = scene;
        btmRl = itemView.findViewById(R.id.channel_rl);
        videoNameTv = (TextView) itemView.findViewById(R.id.video_name_tv);
        channelNameTv = (TextView) itemView.findViewById(R.id.tv_channel_name);
        videoBuildTime = (TextView) itemView.findViewById(R.id.tv_channel_time);
        viewCntTv = (TextView) itemView.findViewById(R.id.tv_channel_count);
        topSet = (TextView) itemView.findViewById(R.id.topset);
        mDurationTv = (TextView) itemView.findViewById(R.id.duration_tv);
        mCommentTv = (TextView) itemView.findViewById(R.id.tv_channel_comment_count);
        mShareTv = (TextView) itemView.findViewById(R.id.tv_channel_share_count);
        mPraiseTv = (TextView) itemView.findViewById(R.id.tv_channel_praise_count);

        //点击底部的分享
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog only if a video has been bound.
                showShareDialog();
            }
        });

        // This row type shows a share button but no comment button.
        mCommentTv.setVisibility(View.GONE);
        mShareTv.setVisibility(View.VISIBLE);

        videoWidth = ViewHolderHelper.getDeviceSize(getContext()).x;   //封面按屏幕宽度16:9显示
        mShortCoverParent = (RelativeLayout) itemView.findViewById(R.id.short_cover_parent);
        mShortCover = (GlideImageView) itemView.findViewById(R.id.iv_short_cover);
        // Integer math gives height = width * 9 / 16; for example, a 1080 px screen gives 9720 /
        // 16 = 607 px. The params are LinearLayout params, matching the cover parent's container.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(videoWidth, videoWidth * 9 / 16);
        mShortCoverParent.setLayoutParams(lp);

    }

    /**
     * 短视频上下滑动的列表
     *
     * @param mContext
     * @param entry
     * @param list
     * @param listModuleId
     * @param position
     */
    public void bindRcmdShortVideoViewHolder(final Context mContext, final ColumnContentBean entry,
                                             final List<ColumnContentBean> list, final String listModuleId, final int position) {
        mData = entry;
        // Stored before delegating so that setPlayCount, called inside the VideoBean overload,
        // sees the flag of this item.
        columRealTimeFlag = entry.getColumRealTimeFlag();
        //置顶
        if (entry.getTopFlag() == 2) {
            topSet.setVisibility(View.VISIBLE);
        } else {
            topSet.setVisibility(View.GONE);
        }
        // Only type 31 is unwrapped and bound; for any other type this method only updates mData,
        // the flag and the pin label.
        if (entry.getType() == 31) {
            mVideoBean = entry.getContentBean(VideoBean.class);
            bindRcmdShortVideoViewHolder(mContext, mVideoBean, list, listModuleId, position);
            //点赞
            mPraiseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action 1 adds a praise; action 2 removes one when the video is already
                    // praised.
                    int actionType = 1;
                    if (mVideoBean.isPraise()) {
                        //已经点赞 再次点击取消点赞
                        actionType = 2;
                    }
                    // This handler only sends the request through the helper. It does not itself
                    // change mPraiseTv's selected state or count.
                    ContentUserOprateHelper.praise(actionType, mVideoBean.getId());

                }
            });
        }
    }

    /**
     * 历史记录接口调用
     *
     * @param context 视频的上下文
     * @param entry   视频的历史记录数据
     */
    public void bindRcmdShortVideoViewHolder(Context context, HistoryBean entry) {
        isLookHistory = true;
        if (entry.getType() == 31) {
            mVideoBean = entry.getContentBean(VideoBean.class);
            // A history record has no surrounding column list, so it passes a null list, a null
            // module id and position -1.
            bindRcmdShortVideoViewHolder(context, mVideoBean, null, null, -1);
        }
    }


    /**
     * 绑定视频数据
     *
     * @param mContext
     * @param entry
     */
    public void bindRcmdShortVideoViewHolder(final Context mContext, final VideoBean entry,
                                             final List<ColumnContentBean> list, final String listModuleId, final int position) {

        // The listener is recreated on each bind so it captures this bind's list, position and
        // entry. Scene 1 opens the slide page with the whole list; any other scene opens the
        // single page by video id.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("\u70b9\u51fb\u89c6\u9891\u64ad\u653e\u6309\u94ae\u4ee5\u5916\u533a\u57df2\uff0c\u8df3\u8f6c\u5230\u5404\u81ea\u8be6\u60c5\u754c\u9762");
                if (scene == 1) {
                    //跳转到上滑播放页
                    GotoActivityHelper.gotoVideoSlidePlayActivity(mContext, list, position, listModuleId, scene);
                } else {
                    GotoActivityHelper.gotoVideoSinglePlayActivity(mContext, entry.getId());
                }
            }
        });
        String iconUrl = entry.getCoverUrls();          //获取视频的封面
        String videoTitle = entry.getName();   //获取视频的title
        String channelName = entry.getChannelName();        //获取频道的title
        // Converts the video length in seconds into clock-style text for the duration badge.
        String videoTimeLenth = DateUtil.formatSec2HHMMSS(entry.getvLength(), false);   //获取视频的总时间
        entry.getComments();
        int praiseNum = entry.getPraiseCnt();      //获取点赞数量
        String releaseTime = DateUtil.getComDateTimeStr(entry.getDisplayTime());       //获取发布的时间
        ViewHolderHelper.setTextViewTxt(videoNameTv, videoTitle);
        int height = entry.getStillsHeight();
        int width = entry.getStillsWidth();
        // Only a known landscape size is cropped. For example, 1280x720 uses CENTER_CROP, while
        // 720x1280 or a missing size (0) falls to FIT_CENTER.
        if (width > 0 && height > 0 && width > height) {
            //横图，宽度顶满，上下裁剪
            mShortCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            //其他，完整显示，留出空白
            mShortCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        mShortCover.loadImageUrl(iconUrl);
        mDurationTv.setText(videoTimeLenth);
        ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, channelName);
        videoBuildTime.setText(releaseTime);

        //设置播放数量
        setPlayCount(entry);

        //判断是否为历史记录
        if (isLookHistory) {
            //历史记录没点赞
            mPraiseTv.setVisibility(View.GONE);
        } else {
            mPraiseTv.setVisibility(View.VISIBLE);
            // The selected state mirrors the server praise flag; the count text comes from
            // StringHelper.getUIFormatCount.
            mPraiseTv.setSelected(entry.isPraise());
            mPraiseTv.setText(StringHelper.getUIFormatCount(praiseNum));
        }

    }

    /**
     * 设置播放的数量
     *
     * @param entry
     */
    protected void setPlayCount(VideoBean entry) {
        String viewCount = "";
        if (isLookHistory) {
            viewCount = ViewHolderHelper.getFormatViewCount(getContext(), entry.getViewCount());
        } else {
            // getRealTimeData builds the text from the view, praise and comment counts, the item's
            // realtime flag and the column flag.
            viewCount = ViewHolderHelper.getRealTimeData(getContext(),
                    new ColumRealTimeBean(entry.getRealtimeFlag(),
                            entry.getViewCount(), entry.getPraiseCnt(),
                            entry.getComments()), columRealTimeFlag);
        }
        ViewHolderHelper.setTextViewTxt(viewCntTv, viewCount);
    }

    /**
     * 弹出分享窗口
     */
    private void showShareDialog() {
        if (mVideoBean != null) {
            // Content type 31 matches the short-video type checked in the bind methods.
            ShareDialogBuilder.with(getContext()).setShareData(ShareDialogBuilder.getShareBeanFromDataBean(mVideoBean))
                    .setShareContentType(31).build().show();
        }
    }
}
