/*
 * Builds one page of a slide-to-switch short video list. The constructor inflates
 * item_shortvideo_slide, finds the video view and attaches one ShortVideoController and a player
 * configuration to it. bindData then fills that same controller and video view for each VideoBean.
 * The back-icon visibility given at construction is kept in a field and applied both at setup and
 * on every bind.
 */
package com.elnenix.yangfan.shortvideo.viewholder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.player.listener.VideoListener;
import com.galnefen.player.view.GalnefenVideoView;
import com.galnefen.player.view.PlayerConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.BrowseContentRequestHelper;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.player.ShortVideoController;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;

/**
 * 滑动切换的视频ViewHolder
 */
public class ShortVideoSlideViewHolder extends RecyclerView.ViewHolder {

    private GalnefenVideoView galnefenVideoView;
    private ShortVideoController videoController;
    /**
     * Visibility value for the controller's back icon, fixed for this holder at construction and
     * reused on every bind.
     */
    private int backIconVisible = 0;

    public ShortVideoSlideViewHolder(ViewGroup parent, int photoBackVisibility) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shortvideo_slide, parent, false));
        backIconVisible = photoBackVisibility;
        // initView must run before initData, because initData hands the controller and config to
        // galnefenVideoView.
        initView(itemView);
        initData(parent.getContext());
    }

    public View getItemView() {
        return itemView;
    }

    private void initView(View view) {
        galnefenVideoView = view.findViewById(R.id.galnefen_video_view);
    }

    private void initData(Context context) {
        /**
         * 控制器
         */
        videoController = new ShortVideoController(context);
        videoController.setBackVisibility(backIconVisible);
        /**
         * 播放控件
         */
        galnefenVideoView.setVideoController(videoController);
        /**
         * 播放器配置
         */
        PlayerConfig playerConfig = new PlayerConfig.Builder()
                .addToPlayerManager()
                .enableCache()
                .savingProgress(false)
                .setLooping()
                .build();

        // The config registers the player with the player manager, enables caching, turns off
        // progress saving and loops playback.
        galnefenVideoView.setPlayerConfig(playerConfig);
    }

    /**
     * Called for each item shown. scene decides whether preparation is reported, and callBack
     * receives clicks from the info view created here.
     */
    public void bindData(Context context, VideoBean videoBean, VideoInfoView.onVideoInfoViewClickCallBack callBack, int scene) {
        videoController.setIvStagePhoto(videoBean.getStills(), videoBean.getStillsWidth(), videoBean.getStillsHeight());
        videoController.setTitle(videoBean.getName());
        // Reapplied on every bind so the controller keeps the back-icon visibility set for this
        // holder.
        videoController.setBackVisibility(backIconVisible);
        videoController.showTitle();
        // A new VideoInfoView is created and handed to the controller on each bind, carrying the
        // bean's details and the click callback.
        VideoInfoView videoInfoView = new VideoInfoView(context);
        videoInfoView.setClickCallBack(callBack);
        videoInfoView.bindDetailInfoData(videoBean);
        videoInfoView.setShareContentType(31);
        videoController.addVideoInfoView(videoInfoView);
        galnefenVideoView.setUrl(videoBean.getPlayUrl());
        // Only onPrepared acts; the other callbacks are left empty.
        galnefenVideoView.setVideoListener(new VideoListener() {
            @Override
            public void onVideoStarted() {

            }

            @Override
            public void onPrepared() {
                // Only scene 1 reports a browse for this video's id, each time the player signals
                // it is prepared.
                if (1 == scene) {
                    BrowseContentRequestHelper.browseContentRequest(videoBean.getId());
                }
            }

            @Override
            public void onVideoPaused() {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onStopped() {

            }

            @Override
            public void onInfo(TXVodPlayer txVodPlayer, int i, Bundle bundle) {

            }

            @Override
            public void onError(int code, int extra) {

            }
        });
    }

}
