/*
 * Shows a column's video in a list row as an inline player. The constructor sizes the player to
 * the given width at 16:9 and creates one controller and one player config that every bind reuses.
 * bindData fills the controller with cover, title, duration, publish time and a play-count text,
 * then hands the config, controller and URL to the player. setPlayCount later refreshes only the
 * count text, using the real-time flag kept from the last bind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.player.ColumnVideoController;

/**
 * the view holder to show a column video
 */
public class ColumnVideoViewHolder extends BaseViewHolder<ColumnContentBean> {
    public GalnefenVideoView galnefenVideoView;//播放器
    private ColumnVideoController videoController;//视频控制控件
    private PlayerConfig mPlayerConfig;
    public ImageView startPlayBtn;//开始播放的按钮
    public View videoInfoView;//视频信息控件
    private int videoWidth = 0;
    /**
     * This flag is copied from the content bean in bindData and stays -1 until the first bind, so
     * setPlayCount should follow bindData.
     */
    private int columRealTimeFlag = -1;//实时和真实数据展示标识

    /**
     * create view
     */
    public ColumnVideoViewHolder(View view, int videoWidth) {
        super(view);
        this.videoWidth = videoWidth;
        galnefenVideoView = (GalnefenVideoView) view.findViewById(R.id.galnefen_video_view);
        // The height is an integer 9/16 of the width, e.g. a width of 720 gives 405.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(this.videoWidth, videoWidth * 9 / 16);
        galnefenVideoView.setLayoutParams(lp);
        videoController = new ColumnVideoController(view.getContext());

        // The config is built once here rather than per bind, so every item bound to this holder
        // shares it.
        mPlayerConfig = new PlayerConfig.Builder()
                .addToPlayerManager()//加入到播放器管理器中
                .enableCache()//启用缓存
                .build();
        startPlayBtn = videoController.getStartPlayButton();
        videoInfoView = videoController.getVideoInfoView();
    }

    /**
     * 绑定视频视图数据
     */
    public void bindData(ColumnContentBean contentBean) {
        columRealTimeFlag = contentBean.getColumRealTimeFlag();//实时和真实数据展示标识
        VideoBean bean = null;
        // 只有 5:VIDEO 视频 才取内容数据，其余为空数据
        if (contentBean.getType() == 5) {
            bean = contentBean.getContentBean(VideoBean.class);
        } else {
            // Non-video types get a fresh VideoBean, so the calls below read its default fields
            // rather than a null bean.
            bean = new VideoBean();
        }
        videoController.setBackVisibility(View.GONE);
        videoController.setIvStagePhoto(ImageProcessHelper.getResizedWidthImgUrl(bean.getStills(), videoWidth));
        // ViewHolderHelper builds the count text from the item's real-time flag and its view,
        // praise and comment counts, together with the column's flag.
        String playCount = ViewHolderHelper.getRealTimeData(getContext(), new ColumRealTimeBean(bean.getRealtimeFlag(),
                bean.getViewCount(), bean.getPraiseCnt(), bean.getComments()), columRealTimeFlag);
        videoController.setVideoInfo(bean.getName(), DateUtil.formatSec2HHMMSS(bean.getvLength(), false), DateUtil.getComDateTimeStr(bean.getDisplayTime()), playCount);
        videoController.setTitle(bean.getName());
        galnefenVideoView.setPlayerConfig(mPlayerConfig);//设置播放器配置
        galnefenVideoView.setVideoController(videoController);
        galnefenVideoView.setUrl(bean.getPlayUrl());
    }

    /**
     * 设置播放量
     * @param bean
     */
    public void setPlayCount(VideoBean bean) {
        String playCount = ViewHolderHelper.getRealTimeData(getContext(), new ColumRealTimeBean(bean.getRealtimeFlag(),
                bean.getViewCount(), bean.getPraiseCnt(), bean.getComments()), columRealTimeFlag);
        videoController.setPlayCountTxt(playCount);
    }
}
