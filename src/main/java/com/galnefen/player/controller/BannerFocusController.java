/*
 * Shows a cover image over the video and switches it by playback state: visible while idle,
 * preparing, completed or after an error, hidden once playing, while paused and buffering only
 * log. initView looks the image up in the controller layout, and both setCover and setPlayState
 * use it, so they rely on initView having run. The controller gives no state-view container and
 * opts out of the network check.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.player.R;
import com.galnefen.player.view.BaseVideoView;

public class BannerFocusController extends BaseVideoController {

    private GlideImageView mImg;

    public BannerFocusController(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_focus_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        // mImg stays null until this line runs, so a setCover or setPlayState call before initView
        // would throw a NullPointerException.
        mImg = controllerView.findViewById(R.id.cover);
    }

    public void setCover(String url) {
        KLog.d(url);
        mImg.loadImageUrl(url);
    }

    @Override
    public void setPlayState(int playerState) {
        // Only the visibility of the cover changes here; states with no case, such as
        // STATE_PREPARED, leave it as it was.
        switch (playerState) {
            case BaseVideoView.STATE_IDLE:
                KLog.d("播放界面初始化STATE_IDLE");
                mImg.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_PLAYING:

                mImg.setVisibility(GONE);
                break;
            case BaseVideoView.STATE_PAUSED:
                KLog.d("STATE_PAUSED");
                break;
            case BaseVideoView.STATE_PREPARING:
                KLog.d("播放正在准备中STATE_PREPARING");
                mImg.setVisibility(VISIBLE);
                break;

            case BaseVideoView.STATE_PLAYBACK_COMPLETED:
                KLog.d("播放完成STATE_PLAYBACK_COMPLETED");
                mImg.setVisibility(VISIBLE);
                break;
            case BaseVideoView.STATE_BUFFERING:
                KLog.d("缓冲开始STATE_BUFFERING");
                break;
            case BaseVideoView.STATE_BUFFERED:
                KLog.d("缓冲结束STATE_BUFFERED");
                break;
            case BaseVideoView.STATE_ERROR:
                KLog.d("播放出错STATE_ERROR");
                mImg.setVisibility(VISIBLE);
                break;
        }
        // The base handling runs after the cover visibility is set, so it sees the cover already
        // updated for the new state.
        super.setPlayState(playerState);
    }

    @Override
    public ViewGroup getStateViewContainer() {
        // Returns null, not a container, unlike FloatController, which returns itself.
        return null;
    }

    @Override
    public boolean ignoreCheckNetwork() {
        return true;
    }
}
