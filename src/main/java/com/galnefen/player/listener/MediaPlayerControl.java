/*
 * Playback contract a player view offers its controllers: play state, seeking, full screen, speed,
 * mute, scaling, definitions, lifecycle and video size. Screenshots come back through the Tencent
 * live player's snapshot listener. getDefinitionData returns a LinkedHashMap, so callers read
 * definitions in the order they were inserted.
 */
package com.galnefen.player.listener;

import com.tencent.rtmp.TXLivePlayer;

import java.util.LinkedHashMap;

public interface MediaPlayerControl {
    boolean isPlaying();

    void start();

    void pause(boolean userControlled);

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isFullScreen();

    void startFullScreen();

    void stopFullScreen();

    void doScreenShot(TXLivePlayer.ITXSnapshotListener snapshotListener);

    void setSpeed(float speed);

    void setMute(boolean isMute);

    void setIstimeShift(boolean timeShift);

    boolean isMute();

    String getPlayUrl();

    void setScreenScale(int screenScale);

    int getBufferPercentage();

    LinkedHashMap<String, String> getDefinitionData();

    void switchDefinition(String definition);

    void reload();

    void stop(boolean isNeedClearLastImg);

    void refresh();

    void startPrepare();

    void manualExitFullScreen();

    void setLock(boolean isLocked);

    void release();

    void retry();

    int getVideoHeight();

    int getVideoWidth();

    long getPlayTime();
}
