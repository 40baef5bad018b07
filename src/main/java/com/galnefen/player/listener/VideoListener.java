/*
 * Video playback callbacks for start, pause, stop, completion, preparation, two-code errors, and
 * raw Tencent VOD player info events with their Bundle.
 */
package com.galnefen.player.listener;

import android.os.Bundle;

import com.tencent.rtmp.TXVodPlayer;

public interface VideoListener {

    void onVideoStarted();

    void onComplete();

    void onStopped();

    void onError(int reason, int extra);

    void onVideoPaused();

    void onPrepared();

    void onInfo(TXVodPlayer player, int event, Bundle bundle);
}
