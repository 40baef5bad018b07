// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp, not served): the on-demand player.
// Nothing is fetched or decoded. startPlay first checks in the background that the source can be
// reached: a local path (or file:// URL) must name an existing file, and for http, https and rtmp
// URLs a TCP connection to the host and port must open within the config timeout. Otherwise a play
// error event is sent (-2303 file not found, -2301 network unreachable). A reachable source is
// "played" on a main-Looper timer over a duration taken from the URL: the "duration" query
// parameter in seconds when present, 0 for rtmp:// (a live stream: no end, duration 0), else a
// nominal 60 s. Events reach the listener on the main thread, each bundle with "EVT_MSG":
// 2013 prepared, 2004 play begin (also on resume), 2005 progress every 500 ms with
// "EVT_PLAY_PROGRESS_MS", "EVT_PLAY_DURATION_MS" (total) and "EVT_PLAYABLE_DURATION_MS" (buffered
// up to, 10 s ahead of the position), 2006 end (unless looping).
package com.tencent.rtmp;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TXVodPlayer {

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    private static final int PLAY_EVT_PLAY_END = 2006;
    private static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;
    private static final int PLAY_ERR_NET_DISCONNECT = -2301;
    private static final int PLAY_ERR_FILE_NOT_FOUND = -2303;

    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final long NOMINAL_DURATION_MS = 60000;
    private static final long BUFFER_AHEAD_MS = 10000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXVodPlayConfig mConfig = new TXVodPlayConfig();
    private ITXVodPlayListener mListener;
    private TXCloudVideoView mPlayerView;
    private boolean mLoop;
    private boolean mAutoPlay = true;
    private boolean mMute;
    private boolean mHardwareDecode;
    private int mRenderMode;
    private int mVolume = 100;
    private float mRate = 1f;
    private float mStartTime;
    private String mToken;

    /** Raised by every start and stop, so results of an earlier start are dropped. */
    private int mSession;
    private boolean mPrepared;
    private boolean mPlaying;
    private long mDurationMs;
    /** Position at the uptime mPositionAt; while playing it advances from there at mRate. */
    private long mPositionMs;
    private long mPositionAt;

    private final Runnable mProgressTick = new Runnable() {
        @Override
        public void run() {
            onProgressTick();
        }
    };

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config != null ? config : new TXVodPlayConfig();
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public boolean enableHardwareDecode(boolean enable) {
        mHardwareDecode = enable;
        return true;
    }

    public void setPlayerView(TXCloudVideoView playerView) {
        mPlayerView = playerView;
    }

    /** @param startTime position in seconds the next startPlay begins at */
    public void setStartTime(float startTime) {
        mStartTime = startTime;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setAudioPlayoutVolume(int volume) {
        mVolume = volume;
    }

    public void setRate(float rate) {
        mPositionMs = currentPositionMs();
        mPositionAt = SystemClock.uptimeMillis();
        mRate = rate;
    }

    /**
     * @return 0 when the source is being opened (the outcome comes as events), -1 for an empty URL
     */
    public int startPlay(final String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        stopPlay(false);
        final int session = mSession;
        final int timeoutMs = Math.max(1, mConfig.mTimeout) * 1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int error = checkSource(url, timeoutMs);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (session != mSession) {
                            return;
                        }
                        if (error != 0) {
                            sendEvent(error, error == PLAY_ERR_FILE_NOT_FOUND ? "file not found" : "network unreachable", null);
                        } else {
                            onSourceReady(url, session);
                        }
                    }
                });
            }
        }, "TXVodPlayer-open").start();
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        mSession++;
        mHandler.removeCallbacks(mProgressTick);
        mPrepared = false;
        mPlaying = false;
        mPositionMs = 0;
        mDurationMs = 0;
        return 0;
    }

    public void pause() {
        if (mPlaying) {
            mPositionMs = currentPositionMs();
            mPlaying = false;
            mHandler.removeCallbacks(mProgressTick);
        }
    }

    public void resume() {
        if (mPrepared && !mPlaying) {
            mPlaying = true;
            mPositionAt = SystemClock.uptimeMillis();
            sendEvent(PLAY_EVT_PLAY_BEGIN, "play begin", null);
            scheduleProgress();
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /** @param time position in seconds, kept within the duration */
    public void seek(float time) {
        if (!mPrepared) {
            return;
        }
        mPositionMs = clampToDuration((long) (time * 1000));
        mPositionAt = SystemClock.uptimeMillis();
    }

    /** @return position in seconds */
    public float getCurrentPlaybackTime() {
        return currentPositionMs() / 1000f;
    }

    /** @return duration in seconds, 0 before prepared and for live streams */
    public float getDuration() {
        return mDurationMs / 1000f;
    }

    /**
     * No frame is decoded, so the listener gets null.
     */
    public void snapshot(final TXLivePlayer.ITXSnapshotListener listener) {
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(null);
            }
        });
    }

    private void onSourceReady(String url, int session) {
        mDurationMs = durationOf(url);
        mPositionMs = clampToDuration((long) (mStartTime * 1000));
        mPositionAt = SystemClock.uptimeMillis();
        mPrepared = true;
        // Playing is set before the prepared event, as the listener may pause right away.
        mPlaying = mAutoPlay;
        sendEvent(PLAY_EVT_VOD_PLAY_PREPARED, "prepared", null);
        if (session != mSession || !mPlaying) {
            return;
        }
        sendEvent(PLAY_EVT_PLAY_BEGIN, "play begin", null);
        if (session == mSession && mPlaying) {
            scheduleProgress();
        }
    }

    private void onProgressTick() {
        if (!mPlaying) {
            return;
        }
        long position = currentPositionMs();
        boolean ended = mDurationMs > 0 && position >= mDurationMs;
        sendProgress(ended ? mDurationMs : position);
        if (!mPlaying) {
            return;
        }
        if (ended) {
            if (mLoop) {
                mPositionMs = 0;
                mPositionAt = SystemClock.uptimeMillis();
            } else {
                mPositionMs = mDurationMs;
                mPlaying = false;
                sendEvent(PLAY_EVT_PLAY_END, "play end", null);
                return;
            }
        }
        scheduleProgress();
    }

    private void scheduleProgress() {
        mHandler.removeCallbacks(mProgressTick);
        mHandler.postDelayed(mProgressTick, PROGRESS_INTERVAL_MS);
    }

    private void sendProgress(long position) {
        Bundle bundle = new Bundle();
        long playable = mDurationMs > 0 ? Math.min(mDurationMs, position + BUFFER_AHEAD_MS) : position + BUFFER_AHEAD_MS;
        bundle.putInt("EVT_PLAY_PROGRESS_MS", (int) position);
        bundle.putInt("EVT_PLAY_DURATION_MS", (int) mDurationMs);
        bundle.putInt("EVT_PLAYABLE_DURATION_MS", (int) playable);
        sendEvent(PLAY_EVT_PLAY_PROGRESS, "play progress", bundle);
    }

    private void sendEvent(int event, String message, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("EVT_MSG", message);
        if (mListener != null) {
            mListener.onPlayEvent(this, event, bundle);
        }
    }

    private long currentPositionMs() {
        if (!mPlaying) {
            return mPositionMs;
        }
        long elapsed = SystemClock.uptimeMillis() - mPositionAt;
        return clampToDuration(mPositionMs + (long) (elapsed * mRate));
    }

    private long clampToDuration(long position) {
        if (position < 0) {
            return 0;
        }
        return mDurationMs > 0 ? Math.min(position, mDurationMs) : position;
    }

    /**
     * Milliseconds: the "duration" query parameter (seconds), 0 for rtmp live streams, or the
     * nominal length.
     */
    private static long durationOf(String url) {
        Uri uri = Uri.parse(url);
        if ("rtmp".equalsIgnoreCase(uri.getScheme())) {
            return 0;
        }
        try {
            String duration = uri.getQueryParameter("duration");
            if (duration != null) {
                return Math.max(0, (long) (Float.parseFloat(duration) * 1000));
            }
        } catch (RuntimeException e) {
            // not a hierarchical URL or not a number: the nominal length applies
        }
        return NOMINAL_DURATION_MS;
    }

    /**
     * @return 0 when reachable, otherwise the error event to send
     */
    private static int checkSource(String url, int timeoutMs) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.isEmpty() || "file".equals(scheme)) {
            String path = scheme.isEmpty() ? url : uri.getPath();
            return path != null && new File(path).exists() ? 0 : PLAY_ERR_FILE_NOT_FOUND;
        }
        int port;
        if ("http".equals(scheme)) {
            port = 80;
        } else if ("https".equals(scheme)) {
            port = 443;
        } else if ("rtmp".equals(scheme)) {
            port = 1935;
        } else {
            return 0;
        }
        if (uri.getPort() > 0) {
            port = uri.getPort();
        }
        if (TextUtils.isEmpty(uri.getHost())) {
            return PLAY_ERR_NET_DISCONNECT;
        }
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), timeoutMs);
            return 0;
        } catch (IOException | RuntimeException e) {
            return PLAY_ERR_NET_DISCONNECT;
        }
    }
}
