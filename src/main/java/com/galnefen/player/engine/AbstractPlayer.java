/*
 * Declares the playback operations the player layer calls, built around Tencent's VOD types: a
 * listener at init, a TXCloudVideoView for rendering and a snapshot listener. In KSYPlayer,
 * initPlayer has to come first because the other calls use the player it creates, and positions
 * and durations there are in milliseconds.
 */
package com.galnefen.player.engine;

import com.galnefen.player.view.PlayerConfig;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public abstract class AbstractPlayer {

    public abstract void initPlayer(PlayerConfig config, ITXVodPlayListener vodPlayListener);

    public abstract void setVideoView(TXCloudVideoView playerView);

    public abstract void pause();

    public abstract boolean start(String url);

    public abstract void resume();

    public abstract void stop(boolean isNeedClearLastImg) ;

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setMute(boolean mute);
    public abstract void setVolume(int volume);
    public abstract void setSpeed(float currentSpeed);
    public abstract void setScreenScale(int mode);
    public abstract void screenShot(TXLivePlayer.ITXSnapshotListener listener);

}
