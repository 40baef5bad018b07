/*
 * Base for video controllers. It holds the shared show and hide state (mShowing, isLocked) and the
 * auto-hide Runnable, and it switches the attached media player in or out of full screen.
 * Subclasses post mFadeOut after a delay, by default sDefaultTimeout, to hide their controls.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;

public abstract class BaseVideoController extends StatusPlayerController {
    /**
     * Auto-hide delay in milliseconds; FloatController.show() passes it on, so the controls fade
     * 5000 ms after being shown.
     */
    protected int sDefaultTimeout = 5000;
    protected boolean mShowing;
    /**
     * Calls the subclass's hide(), so removing this callback before posting it again restarts the
     * countdown rather than adding a second one.
     */
    protected final Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    protected boolean isLocked;

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public void doStartStopFullScreen() {
        // Reads the player's current mode, so each call switches it the other way; this requires
        // mediaPlayer to be attached, because it is not checked for null here the way it is in
        // isFullScreen.
        if (mediaPlayer.isFullScreen()) {
            mediaPlayer.stopFullScreen();
        } else {
            mediaPlayer.startFullScreen();
        }
    }

    public boolean isFullScreen() {
        if (mediaPlayer != null) {
            return mediaPlayer.isFullScreen();
        }
        return false;
    }
    @Override
    public boolean needDisplayFrame() {
        return true;
    }
}
