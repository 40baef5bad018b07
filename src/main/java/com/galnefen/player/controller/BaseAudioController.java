/*
 * Audio version of the status controller: switching full screen does nothing and needDisplayFrame
 * reports false. Each constructor chains to the three-argument one, with null attributes and style
 * 0.
 */
package com.galnefen.player.controller;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 音频播放控制器
 *
 */

public abstract class BaseAudioController extends StatusPlayerController {
    public BaseAudioController(Context context) {
        this(context, null);
    }

    public BaseAudioController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void doStartStopFullScreen() {
        //audio do nothing
    }

    @Override
    public boolean needDisplayFrame() {
        return false;
    }
}
