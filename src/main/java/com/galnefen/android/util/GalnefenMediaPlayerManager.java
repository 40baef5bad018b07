/*
 * Plays one sound at a time, from a raw resource or a path/URL, through a single static
 * MediaPlayer owned by a lazily created singleton. Each start call creates the player if needed,
 * reinstalls its callbacks, resets it and prepares synchronously. play, and the URL variant when
 * auto-playing, start a one-second Timer whose task posts to handler, which reports position and
 * duration to the custom listener. pause, stopPlayVoice and release cancel that timer, and the
 * last two also tell the custom listener to reset its UI; the end of a non-looping sound notifies
 * both listeners.
 */
package com.galnefen.android.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.galnefen.android.log.KLog;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class GalnefenMediaPlayerManager {

    private final int MSG_UPDATE_DURATION = 2018;
    /**
     * Static fields, so every caller shares one player and one pair of listeners; the context
     * stays the one passed to the first getInstance call.
     */
    private static Context mContext;
    private static MediaPlayer mMediaPlayer;
    private static OnGalnefenCompletionListener mListener;
    private static OnCustomListener customListener;
    private static GalnefenMediaPlayerManager mMediaPlayerManager;
    /**
     * Non-null while progress ticks are scheduled; addTimer won't start a second timer while this
     * is set.
     */
    private Timer timer;

    /**
     * Lazy singleton with no synchronization; later calls ignore their context argument.
     */
    public static GalnefenMediaPlayerManager getInstance(Context context){
        if(mMediaPlayerManager == null){
            mMediaPlayerManager=new GalnefenMediaPlayerManager(context);
        }
        return mMediaPlayerManager;
    }
    private GalnefenMediaPlayerManager(Context context){
        mContext=context;
    }

    public void setOnCompletionListener(OnGalnefenCompletionListener listener){
        mListener = listener;
    }

    /**
     * The old listener is told to reset its UI before it is replaced, so only the newest one
     * reflects playback.
     */
    public void setCustomListener(OnCustomListener listener) {
        if (customListener != null) {
            customListener.onResetUI();
        }
        customListener = listener;
    }

    /**
     * The descriptor is closed in the inner finally right after setDataSource, even if that
     * throws. On IOException the player is released and nulled, so the next call builds a new one.
     * This variant starts no progress timer.
     */
    public  void startPlayVoice(int resId,boolean isLoop){
        if(mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // Callbacks are reinstalled on every start because the completion callback captures this
        // call's isLoop.
        initListener(isLoop);
        // reset returns a reused player to the idle state so that a new data source can be set.
        mMediaPlayer.reset();
        AssetFileDescriptor afd = mContext.getResources().openRawResourceFd(resId);
        try {
            try {
                mMediaPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(),afd.getLength());
            } finally {
                afd.close();
            }
            mMediaPlayer.setLooping(isLoop);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            KLog.e("IOException " + e.getLocalizedMessage());
            mMediaPlayer.release();
            mMediaPlayer = null;
            e.printStackTrace();
        }
    }

    /**
     * Same flow for a path or URL; prepare is synchronous, so a network source blocks the calling
     * thread until ready.
     */
    public void startPlayVoice(String url,boolean isLoop){
        if(mMediaPlayer == null){
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        initListener(isLoop);
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setLooping(isLoop);
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (IOException e) {
            KLog.e("IOException " + e.getLocalizedMessage());
            mMediaPlayer.release();
            mMediaPlayer = null;
            e.printStackTrace();
        }
    }

    /**
     * Can prepare without starting: with isAutoPlay false, the caller later calls play, which
     * starts both playback and the timer.
     */
    public void startPlayVoice(String url, boolean isLoop, boolean isAutoPlay) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        initListener(isLoop);
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setLooping(isLoop);
            mMediaPlayer.prepare();
            if (isAutoPlay) {
                mMediaPlayer.start();
                addTimer();
            }
        } catch (IOException e) {
            KLog.e("IOException " + e.getLocalizedMessage());
            mMediaPlayer.release();
            mMediaPlayer = null;
            cancelTimer();
            e.printStackTrace();
        }
    }

    public void play(){
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        // Runs even when no player exists; the handler then skips updates because mMediaPlayer is
        // null.
        addTimer();
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        cancelTimer();
    }

    public void seekTo(int mss) {
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo(mss);
        }
    }

    /**
     * Stops without releasing, so the player must be reset and prepared again (the next
     * startPlayVoice does this) before it can play.
     */
    public void stopPlayVoice(){
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            mMediaPlayer.stop();
        }
        cancelTimer();
        if (customListener != null) {
            customListener.onResetUI();
        }
    }


    /**
     * Frees the native player and nulls the field; the next start call creates a fresh one.
     */
    public void release(){
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
            }
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        cancelTimer();
        if (customListener != null) {
            customListener.onResetUI();
        }
    }

    public interface OnGalnefenCompletionListener {
        void onCompletion();
    }

    public interface OnCustomListener {
        void onCompletion();

        void onPrepared();

        void onError();

        void onDuration(int position, int duration);

        void onResetUI();
    }

    private void initListener(boolean isLoop) {
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // With looping on, completion is ignored and the timer keeps running.
                if (!isLoop) {
                    if (mListener != null) {
                        mListener.onCompletion();
                    }
                    if (customListener != null) {
                        customListener.onCompletion();
                    }
                    cancelTimer();
                }
            }
        });

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (customListener != null) {
                    customListener.onPrepared();
                }
            }
        });
        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (customListener != null) {
                    customListener.onError();
                }
                // Returning false makes MediaPlayer also call the completion callback, so
                // listeners get onError followed by onCompletion.
                return false;
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
            }
        });

    }

    /**
     * The first tick comes after 1000 ms and then every 1000 ms on the Timer's own thread; the
     * task only posts a message, so the player is read on the handler's thread.
     */
    public void addTimer() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(MSG_UPDATE_DURATION);
                }
            }, 1000, 1000);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (handler != null) {
            // Also drops ticks already queued, so no update arrives after cancelling.
            handler.removeMessages(MSG_UPDATE_DURATION);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the manager, and
     * it reports position and duration in milliseconds.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_DURATION) {
                if (customListener != null && mMediaPlayer != null) {
                    int duration = mMediaPlayer.getDuration();
                    int currentPosition = mMediaPlayer.getCurrentPosition();
                    if (customListener != null) {
                        customListener.onDuration(currentPosition, duration);
                    }
                }
            }
        }
    };


}
