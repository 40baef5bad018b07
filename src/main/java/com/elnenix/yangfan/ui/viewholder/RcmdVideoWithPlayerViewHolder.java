/*
 * Shows one recommended column item whose layout holds an inline video player beside its title,
 * channel, time, comment count and share action. bindRcmdVideoViewHolder fills the text from the
 * item's VideoBean when the type is 5, sends row and cover clicks to the detail screen, and gives
 * the player view its config, controller and play URL. It must run before the start button or
 * player callbacks fire, because onClick and onPrepared read the stored item. Pressing start
 * releases any other player, then either plays inline and requests preview thumbnails and focus
 * points, or opens detail for charged videos. When playback is prepared, the view count is raised
 * locally and a history record and browse report go out on a background task.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.task.BackgroudTaskManager;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.player.bean.VideoFocusBean;
import com.galnefen.player.bean.VideoThumBean;
import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.manager.VideoViewManager;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.BrowseContentRequestHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.http.bean.VideoFocusListBean;
import com.elnenix.yangfan.player.GalnefenPreviewLoader;
import com.elnenix.yangfan.player.ColumnRcmdVideoController;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.biz.BizGetDotList;
import com.elnenix.yangfan.ui.biz.BizGetImageThum;

import java.util.List;

/*****************************
 * 播放器和信息同布局
 *
 * ***************************
 */
public class RcmdVideoWithPlayerViewHolder extends BaseViewHolder<ColumnContentBean>
implements View.OnClickListener,VideoListener {
  public View btmRl;//底部信息区域
  public TextView videoNameTv, channelNameTv, videoBuildTime;
  public TextView viewCntTv;
  public TextView topSet;//置顶标签
  public TextView mCommentTv,mShareTv,mPraiseTv;
  public GalnefenVideoView galnefenVideoView;

  public View startPlayBtn;
  public View videoInfoView;
  /**
   * Created once per holder and reused across binds; each bind replaces its cover callback and its
   * cover, duration and title.
   */
  private ColumnRcmdVideoController videoController;
  /**
   * Device width in pixels, used to ask for a cover image resized to the screen width.
   */
  private int videoWidth = 0;
  /**
   * Built once in the constructor and attached to the player view again on every bind.
   */
  private PlayerConfig mPlayerConfig;
  /**
   * Item from the most recent bind; onClick and onPrepared read it.
   */
  private ColumnContentBean mData;
  /**
   * Copied from the bound item and passed to getRealTimeData to choose which count text is shown;
   * -1 until the first bind.
   */
  private int columRealTimeFlag = -1;
  /**
   * Set only when the bound item is a video (type 5); the share action does nothing while it is
   * null.
   */
  private VideoBean mVideoBean;

  /**
   * Finds the views once, wires the share action, and fixes the counter row so comment and share
   * are shown and praise is hidden for every bind.
   */
  public RcmdVideoWithPlayerViewHolder(View itemView) {
    super(itemView);
    btmRl = itemView.findViewById(R.id.channel_rl);
    videoNameTv = (TextView) itemView.findViewById(R.id.video_name_tv);
    channelNameTv = (TextView) itemView.findViewById(R.id.tv_channel_name);
    videoBuildTime = (TextView) itemView.findViewById(R.id.tv_channel_time);
    viewCntTv = (TextView) itemView.findViewById(R.id.tv_channel_count);
    topSet = (TextView) itemView.findViewById(R.id.topset);
    mCommentTv = (TextView) itemView.findViewById(R.id.tv_channel_comment_count);
    mShareTv = (TextView) itemView.findViewById(R.id.tv_channel_share_count);
    mPraiseTv = (TextView) itemView.findViewById(R.id.tv_channel_praise_count);
    mShareTv.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showShareDialog();
      }
    });

    mCommentTv.setVisibility(View.VISIBLE);
    mShareTv.setVisibility(View.VISIBLE);
    mPraiseTv.setVisibility(View.GONE);

    // get windows width
    videoWidth = ViewHolderHelper.getDeviceSize(getContext()).x;
    galnefenVideoView = itemView.findViewById(R.id.galnefen_video_view);
    galnefenVideoView.setVideoListener(this);
    // add controller
    videoController = new ColumnRcmdVideoController(itemView.getContext());
    videoController.setPreviewLoader(new GalnefenPreviewLoader());
    mPlayerConfig = new PlayerConfig.Builder().addToPlayerManager().autoRotate().enableCache().build();
    // The controller's start button is routed to this holder's onClick, so inline playback only
    // begins through that method.
    startPlayBtn = videoController.getStartPlayButton();
    startPlayBtn.setOnClickListener(this);
    videoInfoView = videoController.getVideoInfoView();
  }

  public void bindRcmdVideoViewHolder(final Context mContext, final ColumnContentBean bean) {
    // Final alias captured by the click listeners below, so a recycled holder opens the item it
    // was bound to last.
    final ColumnContentBean bean1 = bean;
    mData = bean1;
    columRealTimeFlag = bean.getColumRealTimeFlag();
    final int topFlag = bean1.getTopFlag();
    final int type = bean1.getType();
    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        KLog.d("点击视频播放按钮以外区域2，跳转到各自详情界面");
        ViewHolderHelper.startDetailActivity(mContext, bean1);
      }
    });
    // 动态设置点击某一个区域时的逻辑
    videoController.setCoverClickCallback(new ColumnRcmdVideoController.CoverClickCallback() {
      @Override
      public void onCoverClicked() {
        KLog.d("点击视频播放按钮以外区域1，跳转到各自详情界面");
        ViewHolderHelper.startDetailActivity(mContext, bean1);
      }
    });

    // Defaults used when the type is not 5: empty texts, an empty play URL and a comment count of
    // -1.
    String videoName = "";
    String channelName = "";
    String coverUrl = "";
    String duration = "";
    int commentCnt = -1;
    String displayTime ="";
    String playUrl = "";
    boolean charged = false;
    // Cleared first so that rebinding to a non-video item also disables sharing.
    this.mVideoBean = null;
    // Cleared here because setPlayCount runs only for videos and the holder may still show a
    // previous item's count.
    ViewHolderHelper.setTextViewTxt(viewCntTv, "");
    if (type == 5) {
      VideoBean videoBean = bean.getContentBean(VideoBean.class);
      this.mVideoBean = videoBean;
      channelName = videoBean.getChannelName();
      videoName = videoBean.getName();
      coverUrl = videoBean.getCoverUrls();
      // The length is treated as seconds and formatted into an hours-minutes-seconds string for
      // the cover overlay.
      duration = (DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false));
      charged = videoBean.isCharged();
      commentCnt = videoBean.getComments();
      displayTime = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
      playUrl = videoBean.getPlayUrl();
      setPlayCount(videoBean);
    }
    // Charged videos get the charge tag icon placed before the title.
    if (charged) {
        ViewHolderHelper.appendIconToTextBefore(mContext, videoNameTv, videoName, R.drawable.album_chargetag);
    } else {
      ViewHolderHelper.setTextViewTxt(videoNameTv, videoName);
    }
    ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, channelName);
    // Top flag 2 marks a pinned item and shows the pinned label; any other value hides it.
    if (topFlag == 2) {
      topSet.setVisibility(View.VISIBLE);
    } else {
      topSet.setVisibility(View.GONE);
    }
    videoBuildTime.setText(displayTime);
    mCommentTv.setText(StringHelper.getUIFormatCount(commentCnt));
    // Asks for the cover resized to the device width so the stage photo fills the row.
    videoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(coverUrl, videoWidth));
    videoController.setVideoInfo(duration);
    videoController.setTitle(videoName);
    // bind playerConfig and controller to view
    galnefenVideoView.setPlayerConfig(mPlayerConfig);
    galnefenVideoView.setVideoController(videoController);
    // url
    galnefenVideoView.setUrl(playUrl);
  }

  /**
   * Packs the realtime flag with view, praise and comment counts and lets getRealTimeData pick the
   * text using columRealTimeFlag; called on bind and again after the view count is raised.
   */
  private void setPlayCount(VideoBean videoBean) {
    ColumRealTimeBean realTimeBean =new ColumRealTimeBean(videoBean.getRealtimeFlag(), videoBean.getViewCount(), videoBean.getPraiseCnt(), videoBean.getComments());
    String realTimeData = ViewHolderHelper.getRealTimeData(getContext(), realTimeBean, columRealTimeFlag);
    ViewHolderHelper.setTextViewTxt(viewCntTv, realTimeData);
  }

  /**
   * Content type 5 is passed so the dialog shares the item as a video, matching the type checked
   * elsewhere.
   */
  private void showShareDialog(){
    if(mVideoBean != null){
      ShareDialogBuilder.with(getContext())
              .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(mVideoBean))
              .setShareContentType(5).build().show();
    }
  }

  /**
   * Registered only on the controller's start button; nothing happens until an item of type 5 has
   * been bound.
   */
  @Override
  public void onClick(View v) {
    if (mData != null) {
      int type = mData.getType();
      if (type == 5) {
        // stop all video
        VideoViewManager.instance().releaseVideoPlayer();
        VideoBean videoBean = mData.getContentBean(VideoBean.class);
        // Charged videos are never played inline; the detail screen is opened instead.
        if (videoBean.isCharged()) {
          ViewHolderHelper.startDetailActivity(v.getContext(), mData);
        } else {
          // play
          galnefenVideoView.start();
          getVideoThm(videoBean);
        }
      }
    }
  }

  /**
   * Starts two independent requests, thumbnails keyed by the play URL and focus points keyed by
   * the video id; each result is handed to the controller whenever its callback arrives.
   */
  private void getVideoThm(final VideoBean videoBean) {
    BizGetImageThum.getInstance().requestVideoThumbnailData(videoBean.getPlayUrl(),
        new BizGetImageThum.RequestThumSuccessCallBack() {
          @Override
          public void onSuccess(VideoThumBean whatever) {
            videoController.setPreViewData(whatever);
          }
        });
    BizGetDotList.getInstance().requestVideoDotListData(videoBean.getId(),
        new BizGetDotList.RequestDotSuccessCallBack() {
          @Override
          public void onSuccess(VideoFocusListBean whatever) {
            // A missing result, missing rows or an empty list leaves the controller's focus points
            // untouched.
            if (whatever == null) {
              return;
            }
            if (whatever.getRows() == null) {
              return;
            }
            if (whatever.getRows().size() > 0) {
              List<VideoFocusBean>  rows = whatever.getRows();
              for (VideoFocusBean bean : rows) {
                // Converts the video length from seconds to milliseconds for each point, e.g. a 90
                // second video gives 90000.
                bean.setTotalTime(videoBean.getvLength()*1000);
              }
              videoController.setFocusPointData(rows);
            }
          }
    });
  }

  /**
   * Raises the view count by one, e.g. 41 becomes 42, and writes the bean back into the item so
   * the stored data carries the new count before the label is refreshed.
   */
  @Override
  public void onPrepared() {
    VideoBean videoBean = mData.getContentBean(VideoBean.class);
    int view_count = videoBean.getViewCount();
    view_count++;
    videoBean.setViewCount(view_count);
    mData.setContentBean(videoBean);
    setPlayCount(videoBean);
    // Id and entity are built on the calling thread; the database write and browse report then run
    // on the background task manager.
    final String videoId = videoBean.getId();
    final HistoryEntity entity = new HistoryEntity(videoBean, 5);
    BackgroudTaskManager.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        HistoryDao.getDao().insertOrUpdate(entity);
        BrowseContentRequestHelper.browseContentRequest(videoId);
      }
    });
  }

  /**
   * Errors, completion, info, start, pause and stop events need no change in this holder, so these
   * callbacks are empty.
   */
  @Override
  public void onError(int what, int extra) {

  }

  @Override
  public void onComplete() {

  }

  @Override
  public void onInfo(TXVodPlayer txVodPlayer, int what, Bundle extraInfo) {

  }

  @Override
  public void onVideoStarted() {

  }

  @Override
  public void onVideoPaused() {

  }

  @Override
  public void onStopped() {

  }
}
