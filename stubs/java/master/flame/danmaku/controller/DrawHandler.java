// Replacement for DanmakuFlameMaster (master.flame.danmaku, not served), written from the app's calls:
// the clock and frame driver of a DanmakuView, and the callback through which the view reports.
package master.flame.danmaku.controller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler extends Handler {

    public interface Callback {
        /** The view is prepared and may be started. */
        void prepared();

        /** Once per frame while started, with the current danmaku time. */
        void updateTimer(DanmakuTimer timer);

        /** An item appeared on screen for the first time. */
        void danmakuShown(BaseDanmaku danmaku);

        /** No item is left to draw. */
        void drawingFinished();
    }

    private static final int MSG_FRAME = 1;
    private static final long FRAME_MS = 16;

    private final View mView;
    private final DanmakuTimer mTimer = new DanmakuTimer();
    private Callback mCallback;
    private boolean mStarted;
    private long mStartUptime;

    public DrawHandler(View view) {
        super(Looper.getMainLooper());
        mView = view;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Starts (or goes on with) the clock and the frames. */
    public void start() {
        if (!mStarted) {
            mStarted = true;
            mStartUptime = SystemClock.uptimeMillis() - mTimer.currMillisecond;
        }
        resumeFrames();
    }

    /** Stops the frames and sets the clock back to 0. */
    public void stop() {
        mStarted = false;
        mTimer.update(0);
        pauseFrames();
    }

    /** Stops redrawing; the clock keeps running. */
    public void pauseFrames() {
        removeMessages(MSG_FRAME);
    }

    public void resumeFrames() {
        if (mStarted && !hasMessages(MSG_FRAME)) {
            sendEmptyMessage(MSG_FRAME);
        }
    }

    /** @return ms since start, 0 before it */
    public long getCurrentTime() {
        return mStarted ? SystemClock.uptimeMillis() - mStartUptime : mTimer.currMillisecond;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_FRAME || !mStarted) {
            return;
        }
        mTimer.update(getCurrentTime());
        if (mCallback != null) {
            mCallback.updateTimer(mTimer);
        }
        mView.invalidate();
        sendEmptyMessageDelayed(MSG_FRAME, FRAME_MS);
    }

    public Callback getCallback() {
        return mCallback;
    }
}
