package com.galnefen.player.manager;

import com.galnefen.player.view.BaseVideoView;

/**
 * Keeps the one video view that is playing under the manager (views built with
 * PlayerConfig.addToPlayerManager), so starting another one, leaving a page or a call can stop it.
 */
public class VideoViewManager {

    private static volatile VideoViewManager INSTANCE;

    private BaseVideoView mPlayer;

    private VideoViewManager() {
    }

    public static VideoViewManager instance() {
        if (INSTANCE == null) {
            synchronized (VideoViewManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VideoViewManager();
                }
            }
        }
        return INSTANCE;
    }

    public void setCurrentVideoPlayer(BaseVideoView player) {
        mPlayer = player;
    }

    /**
     * Releases the current view and forgets it; does nothing when there is none or it is released
     * already (no engine), as is the view that starts again after its own release: a second
     * release would only report idle to the controller it has taken since (an ad's countdown).
     */
    public void releaseVideoPlayer() {
        BaseVideoView player = mPlayer;
        mPlayer = null;
        if (player != null && player.isPlayerInit()) {
            player.release();
        }
    }

    /**
     * @param isActive whether the pause counts as the user's own (see BaseVideoView#pause)
     */
    public void pausePlay(boolean isActive) {
        if (mPlayer != null) {
            mPlayer.pause(isActive);
        }
    }

    /**
     * @return true when the current view consumed the back press (e.g. left full screen)
     */
    public boolean onBackPressed() {
        return mPlayer != null && mPlayer.onBackPressed();
    }
}
