package com.galnefen.player.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.galnefen.player.view.BaseVideoView;

/**
 * Picture-in-picture: one floating window holding one video view, and the activity a tap on
 * "skip" returns to. The float window is closed by FloatController; nothing in this tree opens one
 * yet, so the window, the view and the activity stay empty until a caller sets them.
 */
public class PIPManager {

    private static volatile PIPManager INSTANCE;

    private final Context mContext;
    private View mFloatWindow;
    private BaseVideoView mVideoView;
    private Class<?> mActClass;

    private PIPManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static PIPManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (PIPManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PIPManager(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Takes the float window off the screen; the video view in it is kept (see reset).
     */
    public void stopFloatWindow() {
        if (mFloatWindow != null && mFloatWindow.getParent() != null) {
            WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mFloatWindow);
        }
        mFloatWindow = null;
    }

    /**
     * Releases the floating player and forgets it and its activity.
     */
    public void reset() {
        if (mVideoView != null) {
            mVideoView.release();
        }
        mVideoView = null;
        mActClass = null;
    }

    public Class<?> getActClass() {
        return mActClass;
    }
}
